/*
 * Draws a pull-to-refresh indicator of six balls on a ring into a 95x95 offscreen bitmap, which is
 * shown by the base class's ImageView. While pulling, onPullProgress redraws the bitmap so the
 * balls appear one by one in index order, with the newest one growing and then settling. onRelease
 * turns drawing off and sets spinRequested, so the next onPullProgress call starts an endless
 * ObjectAnimator on AngleHolder's angle. That angle is applied as a rotation of the image matrix
 * about the center. stopRefreshing sets stopAtUpright so the spin is cancelled near 0 degrees; if
 * start() had set refreshPending, the end listener then collapses the balls, resets state and
 * notifies the refresh listener.
 */
package cn.meltalia.reader.widget.pulltorefresh.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;

import cn.meltalia.reader.widget.DrawerArrowShape;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Ball pull indicator that extends RotateIndicator but replaces its pull, start, stop, reset and
 * release hooks with its own drawing and spin.
 */
public class BallIndicator extends RotateIndicator {
    private static final int NO_VALUE = -1;
    /**
     * Length in ms of the ring animation in playRingAnimation.
     */
    private static final int FADE_DURATION = 350;
    /**
     * Length in ms of the collapse-to-center animation in finishAnimation.
     */
    private static final int REVERSE_DURATION = 250;
    private static final float DEFAULT_ANGLE = 270;
    /**
     * Upright angle: the spin starts here, and stopping snaps back to it.
     */
    private static final float BASE_ANGLE = 0;
    /**
     * Default ms for one full 360-degree turn of the spin; changed by setDuration.
     */
    private static final int DEFAULT_DURATION = 500;
    /**
     * SIZE is divided by this to get radius: 95 / 2.2 is about 43.18.
     */
    private static final float RADIUS_RATIO = 2.2f;
    private static final float MAX_ROTATION = -330;
    private static final float MIN_ROTATION = -90;
    /**
     * Side in pixels of both the view and the bitmap the balls are drawn into.
     */
    private static final int SIZE = 95;
    private static final float STROKE_WIDTH = 2f;
  /**
   * When true, the spin's update listener cancels the spin as soon as the angle is within 10
   * degrees of 0. It is set by stopRefreshing and by a new pull during a spin, and cleared when
   * the spin ends.
   */
  public boolean stopAtUpright = false;
    /**
     * Balls sit this far inside radius. It is also the scale for ball radii, so a full ball is 10
     * / 1.4 = 7.142857.
     */
    private static final float BALL_INSET = 10f;
    /**
     * Radius of the ball that is currently growing, recomputed on each pull frame.
     */
    private float circleRadius;
    /**
     * The 6 ball colors - order is important.
     */
    private int[] ballColors = {0xFFED1E20, 0xFF6C24C6, 0xFF1AB1EB, 0xFF8AD127, 0xFFFFD800, 0xFFFF8A00};
    /**
     * Must match the length of ballColors; setBallColor rejects arrays of any other length.
     */
    private static final int BALL_COUNT = 6;
    private static final float BALL_COUNT_FLOAT = 6.0f;
    private ColorStyle colorStyle = ColorStyle.COLOR;

    /**
     * Peak growth of the partial ball: it reaches 1.4 * 0.714 * 10 = 10 before settling.
     */
    private static final float BALL_GROW_FACTOR = 1.4f;
    
    /**
     * WHITE paints every ball white; COLOR takes each ball's color from ballColors by index.
     */
    public enum ColorStyle {
        WHITE, COLOR;
    }
    /**
     * Angle at which the spin last stopped; the ring animation rotates the canvas back by this
     * amount.
     */
    private float lastRotation;
    /**
     * Each ball's x, y offset from the center with y pointing up; finishAnimation scales these
     * toward the center.
     */
    private List<PointF> ballOffsets;
    private float radius;
    private RectF bounds;

    /**
     * Absolute bitmap positions of the balls, in the same order as ballColors.
     */
    private List<PointF> ballPositions;
    private boolean paused = false;
    private int width;
    private int height;

    private float initialAngle = DEFAULT_ANGLE;

    private float startAngle;
    /**
     * Spin animator, created on the first start from idle and reused after that; null until then.
     */
    private ObjectAnimator animator;
    /**
     * Rotation applied to the ImageView; reset() puts it back to identity.
     */
    private Matrix spinMatrix = null;
    /**
     * Set on release so that the next onPullProgress call starts the spin.
     */
    private boolean spinRequested = false;
    /**
     * Used to indicate whether we should draw during a pull. Disable on
     * release etc.
     */
    private boolean drawing = true;

    /**
     * Offscreen bitmap that every frame is drawn into; initGeometry creates it only once.
     */
    private Bitmap bitmap = null;
    private Canvas canvas = null;
    private DrawerArrowShape ringDrawer = null;

    private int paintColor = Color.WHITE;
    /**
     * Set by start(). When the spin ends with this set, finishAnimation runs once and the flag is
     * cleared.
     */
    private boolean refreshPending = false;

    /**
     * True while no spin is running; startRotation acts only when idle, and the spin's end
     * listener sets it back.
     */
    private boolean idle = true;

    private int duration = DEFAULT_DURATION;

    /**
     * Shared paint; each ball draw sets its own color first.
     */
    private Paint paint = new Paint();

    /**
     * Used by the animation system to change the angle used to rotate the
     * indicator.
     */
    private AngleHolder angleHolder;

    /**
     * Switches the image to matrix scaling so the spin can rotate it through spinMatrix, then
     * fixes the view at SIZE and builds the bitmap and the ball positions.
     */
    public BallIndicator(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        paint.setColor(paintColor);
        paint.setAntiAlias(true);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        spinMatrix = new Matrix();
        imageView.setImageMatrix(spinMatrix);

        angleHolder = new AngleHolder();
        applyLayoutSize();
        initGeometry();
    }

    public BallIndicator(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs,
            int paintColor) {
        // Same as the main constructor, then replaces the paint color used for the ring.
        this(context, mode, scrollDirection, attrs);
        this.paintColor = paintColor;
        this.paint.setColor(paintColor);
    }

    /**
     * @return the ballColor
     */
    public int[] getBallColor() {
        return ballColors;
    }

    /**
     * @param ballColor
     *            the ballColor to set
     */
    public void setBallColor(int[] ballColor) {
        if (ballColor == null || ballColor.length != BALL_COUNT)
            return;
        this.ballColors = ballColor;
    }

    /**
     * Set the color to paint in at the specific position.
     * 
     * @param color
     *            The color of the particle
     * @param position
     *            Valid values 0-5
     */
    public void setColorAt(int color, int position) {
        // Positions outside 0-5 are ignored. It writes into the current array, which may be one
        // that was passed to setBallColor.
        if (position < 0 || position >= BALL_COUNT)
            return;
        this.ballColors[position] = color;
    }

    /**
     * @return the colorStyle
     */
    public ColorStyle getColorStyle() {
        return colorStyle;
    }

    /**
     * @param colorStyle
     *            the colorStyle to set
     */
    public void setColorStyle(ColorStyle colorStyle) {
        this.colorStyle = colorStyle;
    }

    /**
     * Ball drawing overrides the paint color for each ball, so this shows only where the paint is
     * used as is, as in playRingAnimation.
     */
    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        if (this.paint != null) {
            this.paint.setColor(paintColor);
        }
    }

    /**
     * @return the duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration
     *            the duration to set
     */
    public void setDuration(int duration) {
        // Takes effect the next time the spin starts from idle, because setupAnimator reads it
        // then.
        this.duration = duration;
    }

    private void applyLayoutSize() {
        final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The view is fixed at SIZE x SIZE, the size of the bitmap made in initGeometry.
        lp.height = SIZE;
        lp.width = SIZE;
        imageView.setLayoutParams(lp);
    }

    /**
     * Builds the bitmap, canvas and ring drawer once, then recomputes the ball positions on a ring
     * inside the bitmap.
     */
    private void initGeometry() {
        width = SIZE;
        height = width;
        // 95 / 2.2 gives a radius of about 43.18, so the ring of ball centers below has a radius
        // of about 33.18.
        radius = Math.min(width, height) / RADIUS_RATIO;
        if (bitmap == null && width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            if (canvas == null) {
                canvas = new Canvas(bitmap);
                bounds = new RectF((width - radius * 2.0f) / 2.0f,
                        (height - radius * 2.0f) / 2.0f, (width / 2) + radius,
                        (height / 2) + radius);
            }

            if (ringDrawer == null) {
                ringDrawer = new DrawerArrowShape(width, false, STROKE_WIDTH);
            }
        }

        ballPositions = new ArrayList<PointF>();
        ballOffsets = new ArrayList<PointF>();
        float r = radius - BALL_INSET;
        
        // Place the balls on a circle, 60 degrees apart
        for (int i = 0; i < BALL_COUNT; i++) {
            PointF p = new PointF();
            // Adding 3 to i starts at 180 degrees, so ball 0 is at the bottom (x 0, y -33.18). The
            // rest go clockwise on screen: lower left, upper left, top, upper right, lower right.
            double x = r * Math.sin((i + 3) * 60 * Math.PI / 180);
            double y = r * Math.cos((i + 3) * 60 * Math.PI / 180);
            // SIZE/2 is integer division, so the balls center on 47 while the spin pivots on 47.5.
            p.set((float) (SIZE/2+x), (float) (SIZE/2-y));
            ballPositions.add(p);
            // Offsets keep y pointing up; finishAnimation subtracts them from the center.
            ballOffsets.add(new PointF((float) x, (float) y));
        }
    }

    @Override
    protected void onPullProgress(float fraction) {
        if (drawing) {
            // Clears the bitmap to fully transparent before the frame is redrawn.
            bitmap.eraseColor(0x00FFFFFF);
            canvas.drawColor(0x00FFFFFF);

            // Past the end of the pull, fall back to a fixed fraction
            if (fraction > 1.3f)
                fraction = 0.3f;
            // Nothing shows until the fraction passes 0.2; after that, each sixth of the pull
            // shows one more ball. For example, 0.7 gives 0.5 * 6 = 3.0: three full balls and no
            // partial one.
            fraction = fraction - 0.2f;
            float ffull = fraction * BALL_COUNT_FLOAT;
            if (ffull > 0) {
                int full = (int) Math.floor(ffull);
                // Make sure we are either drawing all the fully on particles or
                // use the next one if in between
                if (full >= BALL_COUNT) {
                    full = 5;
                }
                float partial = ffull - full;
                for (int i = 0; i < full; i++) {
                    if (colorStyle == ColorStyle.WHITE) {
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(ballColors[i]);
                    }
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawCircle(ballPositions.get(i).x,
                            ballPositions.get(i).y, 7.142857f, paint);
                }

                if (partial != 0.0f) {
                    if (colorStyle == ColorStyle.WHITE) {
                        paint.setColor(Color.WHITE);
                    } else {
                        paint.setColor(ballColors[full]);
                    }

                    // 0.71428573 is 1 / 1.4, the point where the growing radius reaches 1.4 *
                    // 0.714 * 10 = 10. For example, partial 0.3 gives 4.2.
                    if (partial < 0.71428573f) {
                        // The first part of the partial will cause the circle
                        // to grow to it's full size
                        circleRadius = BALL_GROW_FACTOR * partial
                                * BALL_INSET;
                    } else {
                        // The second part makes the radius shrink back down
                        float s1 = BALL_GROW_FACTOR * partial;
                        // At partial 1.0 this gives (1.4 - 0.8) * 10 = 6.0; partial 0.9 gives
                        // (1.26 - 0.52) * 10 = 7.4.
                        float s2 = (partial - 0.71428573f) * 2.8f;
                        circleRadius = (s1 - s2) * BALL_INSET;
                    }
                    canvas.drawCircle(ballPositions.get(full).x,
                            ballPositions.get(full).y, circleRadius, paint);

                }
                // The ImageView gets the bitmap again after each redraw so the new frame shows.
                imageView.setImageBitmap(bitmap);
            } else {
                // With the fraction at or below 0.2 the bitmap stays cleared, so no balls show.
                imageView.setImageBitmap(bitmap);
            }
            // A new pull while the spin is still running and no refresh is pending asks the spin
            // to stop at upright.
            if (!refreshPending && animator != null && !idle) {
                stopAtUpright = true;
            }

        }
        // startRotation does nothing unless idle, so this starts at most one spin.
        if (spinRequested) {
            startRotation();
        }

    }

    /**
     * Runs on every start from idle, on the same animator, replacing its listeners. It rotates 0
     * to 360 degrees every duration ms and repeats until cancelled.
     */
    private void setupAnimator() {
        // Clearing first keeps listeners from piling up on the reused animator.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        // Set the interpolators according to what we require
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                idle = true;
                stopAtUpright = false;
                if (refreshPending) {
                    refreshPending = false;
                    finishAnimation();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {	        
                // Once stopAtUpright is set, the spin stops the next time the angle is within 10
                // degrees of upright. It snaps to 0 so the balls end in their resting places.
                if (stopAtUpright &&  Math.abs(angleHolder.getAngle() - BASE_ANGLE) < 10.0f ) {
                    angleHolder.setAngle(BASE_ANGLE);
                    lastRotation = angleHolder.getAngle();
                    animator.cancel();
                } 
                spinMatrix.setRotate(angleHolder.getAngle(), width / 2.0f,
                        height / 2.0f);
                imageView.setImageMatrix(spinMatrix);
            
            }
        });
    }

    /**
     * Plays the balls collapsing into the center over 250 ms, then resets state and notifies the
     * refresh listener. Without a canvas it does the reset and the notify at once.
     */
    private void finishAnimation() {
        if (canvas != null) {
            // The value runs from 1 to 0. AnticipateInterpolator first pushes it a little above 1,
            // so the balls move outward before they collapse.
            ValueAnimator reverse = ValueAnimator.ofFloat(1.0f, 0.0f);
            reverse.setInterpolator(new AnticipateInterpolator());
            reverse.setDuration(REVERSE_DURATION);
            reverse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float fraction = (Float) animation.getAnimatedValue();
                    bitmap.eraseColor(0x00FFFFFF);
                    canvas.drawColor(0x00FFFFFF);
                    // At a fraction of 1 this is 10 / 1.4 = 7.142857, the resting ball size, and
                    // it shrinks to 0.
                    float shrinkRadius = fraction * BALL_INSET
                            / BALL_GROW_FACTOR;
                    for (int i = 0; i < BALL_COUNT; i++) {
                        if (colorStyle == ColorStyle.WHITE) {
                            paint.setColor(Color.WHITE);
                        } else {
                            paint.setColor(ballColors[i]);
                        }
                        // Offsets scaled by the fraction move each ball from its ring position to
                        // the center at 47, 47.
                        canvas.drawCircle(ballOffsets.get(i).x
                                * fraction + (SIZE/2),
                                SIZE/2 - ballOffsets.get(i).y
                                        * fraction, shrinkRadius, paint);
                    }
                    imageView.setImageBitmap(bitmap);
                }
            });
            reverse.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetState();
                    if (refreshListener != null) {
                    	 stopAtUpright = false;
                    	refreshListener.onRefreshComplete();
                    }
                }
            });
            reverse.start();
        } else {
            resetState();
            if (refreshListener != null) {
                refreshListener.onRefreshComplete();
            }
        }
    }

    /**
     * Does nothing unless idle, so repeated calls while spinning do not restart the spin. The
     * animator drives AngleHolder's angle property from 0 to 360 through its getter and setter.
     */
    private void startRotation() {
        if (idle) {
            this.startAngle = BASE_ANGLE;
            if (animator == null) {
                animator = ObjectAnimator
                        .ofFloat(angleHolder, "angle", startAngle, startAngle + 360);
            }
            setupAnimator();
            idle = false;
           
            animator.start();

        }
    }

    @Override
    protected void reset() {
        drawing = true;
        spinRequested = false;
        if (spinMatrix != null && !spinMatrix.isIdentity()) {
            spinMatrix.reset();
            imageView.setImageMatrix(spinMatrix);
        }
    }

    @SuppressLint("NewApi")
	public ObjectAnimator getAnimator() {
        return animator;
    }

    /**
     * Draws all six balls at full size in their resting places and resets the start angle.
     */
    private void drawResetFrame() {
        bitmap.eraseColor(0x00FFFFFF);
        canvas.drawColor(0x00FFFFFF);

        for (int i = 0; i < BALL_COUNT; i++) {
            if (colorStyle == ColorStyle.WHITE) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(ballColors[i]);
            }

            canvas.drawCircle(ballPositions.get(i).x, ballPositions.get(i).y,
               7.142857f, paint);
        }

        imageView.setImageBitmap(bitmap);

        startAngle = BASE_ANGLE;
    }

    /**
     * Shows the full ring of balls, then spins with a refresh pending, so a later stopRefreshing
     * ends with the collapse.
     */
    public void resetAndStart() {
        drawResetFrame();
        start();

    }

    @Override
    protected void start() {
        // Marks a refresh as pending before starting, so that the end of the spin runs
        // finishAnimation.
        refreshPending = true;
        startRotation();
    }

    @SuppressLint("NewApi")
	private void playRingAnimation() {
        final AngleHolder holder = new AngleHolder();
        holder.setAngle(BASE_ANGLE);
        ObjectAnimator ringAnimator = ObjectAnimator
                .ofFloat(holder,"angle", BASE_ANGLE, 1.0f);

        ringAnimator.setDuration(FADE_DURATION);
        ringAnimator.setInterpolator(interpolator);
        // Set the color
        paint.setAntiAlias(true);
        paint.setColor(paintColor);

        ringAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                super.onAnimationEnd(arg0);
                resetState();
                if (refreshListener != null) {
                    refreshListener.onRefreshComplete();
                }
            }
        });
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ringDrawer != null) {
                    canvas.save();
                    // Counter-rotates the canvas by lastRotation about the center before drawing;
                    // restore() undoes this afterwards.
                    canvas.rotate(-lastRotation, width / 2.0f, height / 2.0f);
                    ringDrawer.drawAtProgress(canvas, paint,
                            holder.getAngle());
                    imageView.setImageBitmap(bitmap);
                    canvas.restore();
                }
            }
        });
        ringAnimator.start();

    }

    @SuppressLint("NewApi")
	@Override
    protected void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Returns the flags to their values before a pull. It does not touch the animators,
     * stopAtUpright or refreshPending.
     */
    public void resetState() {
        drawing = true;
        spinRequested = false;
        idle = true;

        startAngle = BASE_ANGLE;

    }

    @Override
    protected void onRelease() {
        spinRequested = true;
        drawing = false;
    }

    @Override
    public void stopRefreshing() {
        if (!stopAtUpright) {
            stopAtUpright = true;
        }

    }

    /**
     * Class used so that we can implement separate get/set functions instead
     * and avoid type casting.
     */
    private class AngleHolder {
        private float angle;

        public float getAngle() {
            return angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

    }

	
}
