/*
 * Paints a bitmap, or a solid colour, inside a rounded rectangle, with an optional border ring
 * drawn underneath in its own paint. The bitmap reaches the canvas through a BitmapShader whose
 * local matrix is rebuilt by updateShaderMatrix whenever the bounds, the scale type or the bitmap
 * size change. That method also fixes borderRect, the outer shape, and contentRect, the same shape
 * inset by borderWidth on every side. The static wrap helpers rasterize arbitrary drawables,
 * including each layer of a TransitionDrawable, and wrap them. draw uses either the single
 * cornerRadius or the per-corner radii from setCornerRadii, whose paths updatePath rebuilds only
 * while the dirty flag is set.
 */
package cn.meltalia.reader.widget;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class BorderedRoundedCornersDrawable extends Drawable {
    public static final String TAG = "BorderedRoundedCornersBitmapDrawable";

    /**
     * Holds the drawable's bounds, copied in onBoundsChange; it stays empty (all zero) until
     * bounds are first set.
     */
    private final RectF viewRect = new RectF();
    private final RectF contentRect = new RectF();
    /**
     * Holds the source rectangle (0, 0, bitmapWidth, bitmapHeight) that every scale type maps
     * from.
     */
    private final RectF bitmapRect = new RectF();
    private final RectF borderRect = new RectF();

    /**
     * Maps bitmap pixel coordinates to canvas coordinates; it is reused and overwritten on every
     * update.
     */
    private final Matrix shaderMatrix = new Matrix();

    private final Paint fillPaint;
    private final Paint borderPaint;

    private int bitmapWidth;
    private int bitmapHeight;

    private int borderWidth;
    private int borderColor;

    private float cornerRadius;

    private BitmapShader bitmapShader;

    private final Path borderPath = new Path();
    private final Path clipPath = new Path();

    /**
     * When non-null, holds eight values, an x and y radius per corner in the order top-left,
     * top-right, bottom-right, bottom-left, as Path.addRoundRect expects. It overrides
     * cornerRadius in draw; innerCornerRadii is derived from it in updatePath.
     */
    public float[] innerCornerRadii = null;
    public float[] cornerRadii = null;

    private ImageView.ScaleType scaleType = ScaleType.FIT_XY;
    /**
     * Rebuilding the two paths is skipped while this flag is false, so every change to the rects
     * or radii must set it.
     */
    private boolean dirty = true;

    BorderedRoundedCornersDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, int borderColor, ScaleType scaleType) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;

        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.bitmapRect.set(0.0F, 0.0F, this.bitmapWidth, this.bitmapHeight);

        this.cornerRadius = cornerRadius;

        this.bitmapShader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setStrokeWidth(borderWidth);

        // The field already defaults to FIT_XY, so passing FIT_XY or null skips updateShaderMatrix
        // here. In that case the paint gets no shader until the first onBoundsChange.
        this.setScaleType(scaleType);
    }

    /**
     * Fills with the colour's solid value instead of a shader. The given width and height act as
     * the intrinsic size and as the source rect that the FIT and CENTER_INSIDE modes place within
     * the bounds.
     */
    BorderedRoundedCornersDrawable(ColorDrawable drawable, float cornerRadius, int borderWidth, int borderColor,
                                   int bitmapWidth, int bitmapHeight, ScaleType scaleType) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;

        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.bitmapRect.set(0.0F, 0.0F, this.bitmapWidth, this.bitmapHeight);

        this.cornerRadius = cornerRadius;

        this.bitmapShader = null;

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(drawable.getColor());

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setStrokeWidth(borderWidth);

        this.setScaleType(scaleType);
    }

    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size. If either intrinsic dimension is not positive, the result is
     * null. Rasterizing also changes the source drawable's bounds.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = null;
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }

            return bitmap;
        }
    }

    /**
     * Same as wrapWithBorder with border width 0 and border colour 0, so draw takes only the
     * no-border branches.
     */
    public static Drawable wrap(Drawable drawable, float cornerRadius, ScaleType scaleType) {
        return wrapWithBorder(drawable, cornerRadius, 0, 0, scaleType);
    }

    /**
     * Null comes back as null, and a drawable that cannot be rasterized comes back unwrapped. A
     * TransitionDrawable is changed in place and the same instance is returned: its ColorDrawable
     * layers, already-wrapped layers and layers that fail to rasterize are kept, and every other
     * layer is replaced by a wrapped copy.
     */
    public static Drawable wrapWithBorder(Drawable drawable, float cornerRadius, int borderWidth, int borderColor, ScaleType scaleType) {
        if (drawable != null) {
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                int numberOfLayers = transitionDrawable.getNumberOfLayers();
                Drawable[] drawables = new Drawable[numberOfLayers];

                int i;
                for (i = 0; i < numberOfLayers; ++i) {
                    Drawable childDrawable = transitionDrawable.getDrawable(i);
                    // Gives each layer an id equal to its index so setDrawableByLayerId in the
                    // second loop can address it; any ids the layers had before are overwritten.
                    transitionDrawable.setId(i, i);
                    Bitmap childBitmap;
                    if (!(childDrawable instanceof ColorDrawable) && !(childDrawable instanceof BorderedRoundedCornersDrawable)
                            && (childBitmap = drawableToBitmap(childDrawable)) != null) {
                        drawables[i] = new BorderedRoundedCornersDrawable(childBitmap,
                                cornerRadius, borderWidth, borderColor, scaleType);
                    } else {
                        drawables[i] = childDrawable;
                    }
                }

                for (i = 0; i < numberOfLayers; ++i) {
                    transitionDrawable.setDrawableByLayerId(i, drawables[i]);
                }

                return transitionDrawable;
            }

            Bitmap bitmap = drawableToBitmap(drawable);
            if (bitmap != null) {
                drawable = new BorderedRoundedCornersDrawable(bitmap, cornerRadius, borderWidth, borderColor, scaleType);
            }
        }

        return drawable;
    }

    /**
     * With a bitmap shader installed, the shader supplies the colour and only this colour's alpha
     * still affects the fill.
     */
    public void setFillColor(int color) {
        this.fillPaint.setColor(color);
    }

    /**
     * A null bitmap is ignored. When the size matches the old one, the existing matrix is reused
     * as is. A new size updates the intrinsic size and bitmapRect, then recomputes the matrix,
     * which also installs the new shader.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmapShader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth == this.bitmapWidth && bitmapHeight == this.bitmapHeight) {
                this.bitmapShader.setLocalMatrix(this.shaderMatrix);
                this.fillPaint.setShader(this.bitmapShader);
            } else {
                this.bitmapWidth = bitmap.getWidth();
                this.bitmapHeight = bitmap.getHeight();
                this.bitmapRect.set(0.0F, 0.0F, this.bitmapWidth, this.bitmapHeight);
                this.updateShaderMatrix();
            }
        }
    }

    protected ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    /**
     * Null falls back to FIT_XY, and the matrix is recomputed only when the type really changes.
     */
    protected void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ScaleType.FIT_XY;
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            this.updateShaderMatrix();
        }

    }

    /**
     * For CENTER, CENTER_CROP and FIT_XY, the border follows the bounds. For CENTER_INSIDE and the
     * FIT modes, it follows where the bitmap would land, and the bitmap is then stretched into
     * that area inset by the border. Example FIT_CENTER: bounds 200x100, bitmap 50x50, border 5
     * gives borderRect (50,0,150,100), contentRect (55,5,145,95), and the bitmap scaled to 90x90.
     */
    private void updateShaderMatrix() {
        switch (this.scaleType) {
        case CENTER:
            this.borderRect.set(this.viewRect);
            this.contentRect.set(this.borderRect.left + this.borderWidth, this.borderRect.top + this.borderWidth,
                    this.borderRect.right - this.borderWidth, this.borderRect.bottom - this.borderWidth);
            this.shaderMatrix.set(null);
            // No scaling is applied; the offset is rounded to whole pixels and taken from the
            // content area's corner. Example: content 100 wide, bitmap 60, so the offset is 20.
            this.shaderMatrix.setTranslate(this.contentRect.left + (int) ((this.contentRect.width() - this.bitmapWidth) * 0.5F + 0.5F),
                    this.contentRect.top + (int) ((this.contentRect.height() - this.bitmapHeight) * 0.5F + 0.5F));
            break;
        case CENTER_CROP:
            this.borderRect.set(this.viewRect);
            this.contentRect.set(this.borderRect.left + this.borderWidth, this.borderRect.top + this.borderWidth,
                    this.borderRect.right - this.borderWidth, this.borderRect.bottom - this.borderWidth);
            this.shaderMatrix.set(null);
            float dx = 0.0F;
            float dy = 0.0F;
            float scale;
            // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to
            // the content height and centred horizontally; otherwise it is scaled to the width.
            // Example: content 100x100, bitmap 200x100 gives scale 1 and dx -50, so the middle
            // half shows.
            if (this.bitmapWidth * this.contentRect.height() > this.contentRect.width() * this.bitmapHeight) {
                scale = this.contentRect.height() / this.bitmapHeight;
                dx = (this.contentRect.width() - this.bitmapWidth * scale) * 0.5F;
            } else {
                scale = this.contentRect.width() / this.bitmapWidth;
                dy = (this.contentRect.height() - this.bitmapHeight * scale) * 0.5F;
            }

            this.shaderMatrix.setScale(scale, scale);
            // The offset is rounded to whole pixels and shifted to the content area's corner.
            this.shaderMatrix.postTranslate((int) (dx + 0.5F) + this.contentRect.left, (int) (dy + 0.5F) + this.contentRect.top);
            break;
        case CENTER_INSIDE:
            this.shaderMatrix.set(null);
            float scale1;
            // Never enlarges: scale stays 1 when the bitmap already fits, and otherwise the
            // smaller ratio is used. Example: bitmap 400x100 in a 200x200 view gives scale 0.5,
            // size 200x50, dx 0, dy 75.
            if (this.bitmapWidth <= this.viewRect.width() && this.bitmapHeight <= this.viewRect.height()) {
                scale1 = 1.0F;
            } else {
                scale1 = Math.min(this.viewRect.width() / this.bitmapWidth, this.viewRect.height() / this.bitmapHeight);
            }

            dx = (int) ((this.viewRect.width() - this.bitmapWidth * scale1) * 0.5F + 0.5F);
            dy = (int) ((this.viewRect.height() - this.bitmapHeight * scale1) * 0.5F + 0.5F);
            this.shaderMatrix.setScale(scale1, scale1);
            this.shaderMatrix.postTranslate(dx + this.viewRect.left, dy + this.viewRect.top);
            // The placement matrix is used only to locate borderRect; it is then replaced by one
            // that fills the bitmap into the inset contentRect, so the border shrinks the image
            // instead of covering it.
            this.borderRect.set(this.bitmapRect);
            this.shaderMatrix.mapRect(this.borderRect);
            this.contentRect.set(this.borderRect.left + this.borderWidth, this.borderRect.top + this.borderWidth,
                    this.borderRect.right - this.borderWidth, this.borderRect.bottom - this.borderWidth);
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.contentRect, Matrix.ScaleToFit.FILL);
            break;
        case FIT_CENTER:
            this.borderRect.set(this.bitmapRect);
            // CENTER centres the fitted bitmap; END and START below align it to the bottom-right
            // and the top-left.
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewRect, Matrix.ScaleToFit.CENTER);
            this.shaderMatrix.mapRect(this.borderRect);
            this.contentRect.set(this.borderRect.left + this.borderWidth, this.borderRect.top + this.borderWidth,
                    this.borderRect.right - this.borderWidth, this.borderRect.bottom - this.borderWidth);
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.contentRect, Matrix.ScaleToFit.FILL);
            break;
        case FIT_END:
            this.borderRect.set(this.bitmapRect);
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewRect, Matrix.ScaleToFit.END);
            this.shaderMatrix.mapRect(this.borderRect);
            this.contentRect.set(this.borderRect.left + this.borderWidth, this.borderRect.top + this.borderWidth,
                    this.borderRect.right - this.borderWidth, this.borderRect.bottom - this.borderWidth);
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.contentRect, Matrix.ScaleToFit.FILL);
            break;
        case FIT_START:
            this.borderRect.set(this.bitmapRect);
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewRect, Matrix.ScaleToFit.START);
            this.shaderMatrix.mapRect(this.borderRect);
            this.contentRect.set(this.borderRect.left + this.borderWidth, this.borderRect.top + this.borderWidth,
                    this.borderRect.right - this.borderWidth, this.borderRect.bottom - this.borderWidth);
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.contentRect, Matrix.ScaleToFit.FILL);
            break;
        case FIT_XY:
        // Scale types with no case of their own, such as MATRIX, get the same stretch-to-fill as
        // FIT_XY.
        default:
            this.borderRect.set(this.viewRect);
            this.contentRect.set(this.borderRect.left + this.borderWidth, this.borderRect.top + this.borderWidth,
                    this.borderRect.right - this.borderWidth, this.borderRect.bottom - this.borderWidth);
            this.shaderMatrix.set(null);
            this.shaderMatrix.setRectToRect(this.bitmapRect, this.contentRect, Matrix.ScaleToFit.FILL);
        }

        // The rects may have moved, so the per-corner paths must be rebuilt; a colour-only
        // drawable has no shader to install.
        this.dirty = true;
        if (this.bitmapShader != null) {
            this.bitmapShader.setLocalMatrix(this.shaderMatrix);
            this.fillPaint.setShader(this.bitmapShader);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.viewRect.set(bounds);
        // The matrix is recomputed on every bounds change because all three rects depend on
        // viewRect.
        this.updateShaderMatrix();
    }

    /**
     * Per-corner radii take precedence over cornerRadius. The border paint keeps Paint's default
     * fill style, so the border is a filled outer shape that the content then covers, leaving a
     * ring borderWidth wide. Example: radius 12 with border 4 draws the content with radius 8 so
     * that the ring stays even.
     */
    public void draw(Canvas canvas) {
        if (this.cornerRadii != null) {
            // The paths are brought up to date before drawing because changing the bounds or the
            // radii only marks them dirty.
            this.updatePath();
            if (this.borderWidth > 0) {
                canvas.drawPath(this.borderPath, this.borderPaint);
                canvas.drawPath(this.clipPath, this.fillPaint);
            } else {
                canvas.drawPath(this.clipPath, this.fillPaint);
            }
        } else if (this.borderWidth > 0) {
            canvas.drawRoundRect(this.borderRect, this.cornerRadius, this.cornerRadius, this.borderPaint);
            canvas.drawRoundRect(this.contentRect, Math.max(this.cornerRadius - this.borderWidth, 0.0F),
                    Math.max(this.cornerRadius - this.borderWidth, 0.0F), this.fillPaint);
        } else {
            canvas.drawRoundRect(this.contentRect, this.cornerRadius, this.cornerRadius, this.fillPaint);
        }

    }

    /**
     * Alpha and the colour filter apply to the fill only; the border paint keeps its own colour
     * and alpha.
     */
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.fillPaint.setColorFilter(cf);
    }

    /**
     * Rounded corners always leave transparent pixels, so the drawable never reports itself as
     * opaque.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The intrinsic size is the bitmap's (or the one given to the colour constructor), with no
     * extra room for the border.
     */
    public int getIntrinsicWidth() {
        return this.bitmapWidth;
    }

    public int getIntrinsicHeight() {
        return this.bitmapHeight;
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Switches back to uniform-radius mode by dropping the per-corner radii and clearing both
     * paths.
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        this.innerCornerRadii = null;
        this.borderPath.reset();
        this.cornerRadii = null;
        this.clipPath.reset();
        this.dirty = true;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.dirty = true;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        this.borderPaint.setColor(this.borderColor);
    }

    /**
     * Each corner gets equal x and y radii; note that the array stores bottom-right before
     * bottom-left, unlike the parameter order.
     */
    public void setCornerRadii(int tl, int tr, int bl, int br) {
        float[] radii = new float[]{ tl, tl, tr, tr, br, br, bl, bl };
        this.applyCornerRadii(radii);
    }

    /**
     * A null array means uniform mode with cornerRadius 0, which gives square corners.
     */
    private void applyCornerRadii(float[] radii) {
        this.cornerRadii = radii;
        this.dirty = true;
        if (radii == null) {
            this.cornerRadius = 0.0F;
        }

    }

    /**
     * With a border, innerCornerRadii holds each radius minus borderWidth, floored at 0; these
     * shape the content path, and cornerRadii shapes the border path. Example: 10 with border 4
     * gives a border radius of 10 and a content radius of 6.
     */
    private void updatePath() {
        if (this.dirty) {
            // Both paths are reset first because addRoundRect appends, so stale shapes would
            // otherwise pile up.
            this.borderPath.reset();
            this.clipPath.reset();
            if (this.cornerRadii != null) {
                // With no border, innerCornerRadii is not refreshed and borderPath stays empty.
                if (this.borderWidth != 0) {
                    this.innerCornerRadii = this.cornerRadii.clone();

                    for (int i = 0; i < this.cornerRadii.length; ++i) {
                        this.innerCornerRadii[i] = Math.max(this.cornerRadii[i] - this.borderWidth, 0.0F);
                    }

                    this.borderPath.addRoundRect(this.borderRect, this.cornerRadii, Direction.CW);
                }

                this.clipPath.addRoundRect(this.contentRect, this.borderWidth != 0 ? this.innerCornerRadii : this.cornerRadii, Direction.CW);
            }

            this.dirty = false;
        }

    }
}
