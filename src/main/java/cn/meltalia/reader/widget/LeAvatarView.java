/*
 * An ImageView drawn inside a circle with a thin outline. The constructor picks the border color
 * and a stroke of 1 dp. onLayout rebuilds a clip circle and a border circle sized to the padded
 * content, and draw clips to the first, draws the image, then strokes the second over it.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import cn.meltalia.reader.R;

public class LeAvatarView extends ImageView {

    private final Paint borderPaint;
    private Path outerPath = new Path();
    private Path borderPath = new Path();

    public LeAvatarView(Context context) {
        this(context, null);
    }

    public LeAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeAvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LeAvatarView, defStyleAttr, defStyleRes);
        ColorStateList colorStateList = context.getColorStateList(R.color.le_avatar_border);
        // leAvatarBorderColor overrides le_avatar_border. Only the state list's default color is used, so
        // view states never change the border.
        ColorStateList stateList = array.hasValue(R.styleable.LeAvatarView_leAvatarBorderColor) ?
                array.getColorStateList(R.styleable.LeAvatarView_leAvatarBorderColor) :
                colorStateList;
        array.recycle();
        float stroke = 1;
        // Converts 1 dp to pixels for the display, so the border is 2 px wide at density 2.
        stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stroke, getResources().getDisplayMetrics());
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(stateList.getDefaultColor());
        borderPaint.setStrokeWidth(stroke);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Skips the redraw when the color is unchanged.
     */
    public void setBorderColor(int color) {
        if (color == borderPaint.getColor()) {
            return;
        }
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outerPath.reset();
        // Example: a 100 px square with padding 10 on each side gives wl 80, radius 40 and a
        // center at 50 plus the scroll offset; integer division drops a half pixel for odd sizes.
        int wl = getWidth() - getPaddingLeft() - getPaddingRight();
        int hl = getHeight() - getPaddingBottom() - getPaddingTop();
        int radius = Math.min(wl, hl) / 2;
        float cx = getScrollX() + getPaddingLeft() + wl / 2;
        float cy = getScrollY() + getPaddingTop() + hl / 2;
        outerPath.addCircle(cx, cy, radius, Path.Direction.CW);
        borderPath.reset();
        // The border is inset by half the stroke so the whole stroke lies inside the clip circle:
        // radius 40 with a 2 px stroke gives 39.
        borderPath.addCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The border is drawn after the content so it sits on top, and restore removes the clip
        // before the caller continues drawing.
        canvas.save();
        canvas.clipPath(outerPath);
        super.draw(canvas);
        canvas.drawPath(borderPath, borderPaint);

        canvas.restore();
    }
}
