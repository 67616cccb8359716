/*
 * Base loading layout that turns its image by an angle. While pulling, onPullProgress maps the
 * pull fraction to an angle, which is applied through an image matrix around a pivot taken from
 * the drawable. start() runs an endless view animation of two turns per 1200 ms, and stopAnimation
 * clears that animation and resets the matrix. Subclasses override these hooks.
 */
package cn.meltalia.reader.widget.pulltorefresh.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;

/**
 * A simple loading layout that rotates a given image.
 **/
@SuppressLint("ViewConstructor")
public abstract class RotateIndicator extends LoadingLayout {

    /**
     * Milliseconds for each two-turn cycle of the animation in start().
     */
    static final int ROTATE_DURATION = 1200;
    /**
     * Rotation center derived from the drawable's intrinsic size; it stays 0, 0 until setDrawable
     * receives a non-null drawable.
     */
    protected float pivotX, pivotY;
    protected boolean simpleRotation;
    protected Matrix matrix;
    protected Animation rotateAnimation;

    public RotateIndicator(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // The attribute defaults to true, which selects the simple pull-to-angle mapping.
        this.simpleRotation = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        imageView.setImageMatrix(matrix);
        // Create the animation object that will be used if it is required
        rotateAnimation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(ROTATE_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void setDrawable(Drawable d) {
        if (null != d) {
            // For example, a 48x48 drawable pivots at 24, 24.
            pivotX = Math.round(d.getIntrinsicWidth() / 2f);
            pivotY = Math.round(d.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void onPullProgress(float scale) {
        final float angle;
        if (simpleRotation) {
            // The angle grows linearly; a pull of 0.5 gives 45 degrees.
            angle = scale * 90f;
        } else {
            // Stays at 0 until half the pull, then rises to 180 at a full pull; 0.75 gives 90.
            // Values are clamped to 0-180.
            angle = Math.max(0f, Math.min(180f, scale * 360f - 180f));
        }

        matrix.setRotate(angle, pivotX, pivotY);
        imageView.setImageMatrix(matrix);
    }

    @Override
    protected void start() {
        imageView.startAnimation(rotateAnimation);
    }
    
    @Override
    protected void stopAnimation() {
      imageView.clearAnimation();
      // Puts the image back at its unrotated position after the spin is removed.
      resetMatrix();
    }
    
    protected void resetMatrix() {
        if(matrix != null) {
            matrix.reset();
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    protected void reset() {
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected int getDefaultDrawableResId() {
      return R.drawable.le_ptr_rotate;
    }
}
