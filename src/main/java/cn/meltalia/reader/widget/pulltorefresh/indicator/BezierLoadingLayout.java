/*
 * Draws a pull-to-refresh indicator into an offscreen bitmap and hands that bitmap to the
 * inherited image view after every frame. While the user pulls, onPull turns the pull fraction
 * into a height. drawFrame then draws either a Bezier bump or, past a threshold, a single circle.
 * Release starts a chain of value animators that all write the shared progress field and redraw:
 * the drop runs progress from 0.5 to 0, the wave then swings it between 0 and 1 until stopped, it
 * is eased back to 0.5, and the finish animation shrinks the shape and notifies refreshListener.
 * The dropStarted and pullReleased flags gate each link of that chain, and headCircle carries the
 * drop's position from one stage to the next.
 */
package cn.meltalia.reader.widget.pulltorefresh.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshBase;

public class BezierLoadingLayout extends LoadingLayout {

    /**
     * Width in the units that toPixels scales; toPixels of it is the pixel width of the bitmap and
     * of the image view.
     */
    private static final int BASE_WIDTH_DP = 360;

    // 画布底色（透明）
    private static final int ERASE_COLOR = 0x00ffffff;

    // 静态常数都以DP为单位，整个layout宽度360，高度会变化
    // 波浪高度
    private static final float WAVE_OFFSET_DP = 14F;

    // 波浪起始时两个滴的半径
    private static final float RIPPLE_RADIUS_DP = 21F;

    // 波浪跳动的高度
    private static final float WAVE_HEIGHT_DP = 14F;

    // 下拉高度不超过此值时绘制波浪，超过后绘制圆滴
    private static final float PULL_THRESHOLD_DP = 90F;

    // 两球靠近时圆滴的最大放大比例
    private static final float SPREAD_RATIO = 0.3f;

    /**
     * Evaluates to 80; toPixels of it sets how far the bump's base ends and side controls sit from
     * the centre.
     */
    private static final float HALF_WIDTH_DP = BASE_WIDTH_DP / 4.5F;

    private static final float SCALE_TWO = 2F;

    /**
     * Offscreen bitmap of width by height pixels, erased and redrawn on every frame and then set
     * on imageView.
     */
    private Bitmap bm = null;

    /**
     * Bound to bm, so anything drawn on it changes the bitmap that imageView shows.
     */
    private Canvas canvas = null;

    // 波浪动画结束时的进度
    private float waveStartProgress = 0F;

    // 是否开始了小球滴落动画
    private boolean dropStarted = false;

    /**
     * Bitmap size in pixels, fixed in initialize; height is also the pull height at which
     * drawFrame stops moving the shape.
     */
    private int width, height;

    /**
     * Reused end, control and tip points of the two cubic curves that updatePath joins into the
     * bump; updatePoints and updatePointsFinish rewrite them for each frame.
     */
    private Point startPoint, endPoint, startControl, leftControl, rightControl, topPoint, endControl;


    /**
     * Each is built on first use and reused; animateBackToCenter makes a new animator per call and
     * keeps no reference to it.
     */
    private ValueAnimator waveAnimator, dropAnimator, finishAnimator;

    // 整体进度，取值0到1
    private float progress;


    /**
     * The one fill paint for every shape, so the bump, the circles and the bridge between them
     * share one colour.
     */
    private Paint paint;

    /**
     * 100 in compact mode, otherwise 126, in toPixels units; it sets the bitmap height.
     */
    private float baseHeight; // 基本高度

    /**
     * Converted by toPixels, it sets the head circle's y when the drop starts and caps that y in
     * drawFrame.
     */
    private float dropRadius;

    /**
     * Bump outline reused by drawFrame and drawFinish; drawMetaballs builds its own path.
     */
    private Path path;

    /**
     * headCircle is the drop that stays near the centre; tailCircle is the ball that drawWave
     * swings sideways. Both are rewritten in place on each frame.
     */
    private Circle headCircle, tailCircle;

    // 是否计入下方提示组件的高度，并决定波浪的方向
    private boolean includeUnderLayout = true;

    // 是否进入了刷新状态
    private boolean pullReleased = false;

    /**
     * initialize must run before initLayoutParams, which reads the baseHeight it sets.
     */
    public BezierLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                               TypedArray attrs, boolean includeUnderLayout) {
        super(context, mode, scrollDirection, attrs);
        this.includeUnderLayout = includeUnderLayout;
        initialize();
        initLayoutParams();
    }

    /**
     * Compact mode uses a lower height with a larger share for the drop depth: 100 × 0.63 = 63
     * against 126 × 0.55 = 69.3.
     */
    private void initialize() {

        if (compact) {
            baseHeight = 100F;
            dropRadius = (float) (baseHeight * 0.63);
        } else {
            baseHeight = 126F;
            dropRadius = (float) (baseHeight * 0.55);
        }

        paint = new Paint();
        paint.setColor(Color.parseColor("#D8D8D8"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setAntiAlias(true);

        // On a 1080 px wide screen this gives 360 by 126 pixels, or 360 by 100 in compact mode.
        width = (int) toPixels(BASE_WIDTH_DP);
        height = (int) toPixels(baseHeight);


        // The bitmap and its canvas are made once here, and every draw method relies on them.
        if (bm == null && width > 0 && height > 0) {
            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (canvas == null)
                canvas = new Canvas(bm);
        }

        initPoints();

    }

    /**
     * Creates the shared path, points and circles once; the pull frames only mutate them.
     */
    private void initPoints() {

        path = new Path();
        startPoint = new Point();
        startControl = new Point();
        leftControl = new Point();
        topPoint = new Point();
        rightControl = new Point();
        endControl = new Point();
        endPoint = new Point();
        headCircle = new Circle();
        tailCircle = new Circle();

    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // toPixels is linear, so twice the half equals the full size apart from the int cast. For
        // example, 126 gives 126 on a 1080 px wide screen and 84 on a 720 px one.
        params.width = (int) (SCALE_TWO * toPixels(BASE_WIDTH_DP / SCALE_TWO));
        params.height = (int) (SCALE_TWO * toPixels(baseHeight / SCALE_TWO));
        imageView.setLayoutParams(params);
    }



    @Override
    protected void onPull(float value) {
        // The text view is shown on the first pull callback and then left visible.
        if (textView != null && textView.getVisibility() != VISIBLE) {
            textView.setVisibility(VISIBLE);
        }
        int textViewHeight = 0;
        // Only with includeUnderLayout does the hidden band take in the text view, the custom
        // under-layout view and a 20-unit gap, so the bump stays hidden while those are pulled
        // into view.
        if (textView != null && getCustomUnderLoadLayoutView() != null && includeUnderLayout) {
            int offset = (int) toPixels(20);
            textViewHeight = offset + textView.getHeight() + getCustomUnderLoadLayoutView().getHeight();
        }
        // 用于控制全部高度的基准，-textViewHeight指让波浪完全隐藏到下方提示组件的上方
        float totalHeight = ((height) + textViewHeight) * value - textViewHeight;
        // With height 126 and a hidden band of 74, value 0.37 gives 0 and value 1 gives 126; below
        // 0.37 the result is negative and the last frame drawn stays as it is.
        if (totalHeight >= 0) {
            drawFrame(totalHeight);
        }
        // Pulling back under the full height stops any drop or wave animation and clears
        // dropStarted, so a later release can start the drop again.
        if (totalHeight < height) {
            cancelAnimations();
        }

    }

    /**
     * Below height the shape follows the pull: up to the threshold the bump is drawn, and above it
     * a single circle whose size and place come from the control points. At or past height the
     * points are left alone and headCircle is redrawn as last set, by this method or by the drop
     * animation.
     */
    private void drawFrame(float totalHeight) {
        // 清除画布
        bm.eraseColor(ERASE_COLOR);
        canvas.drawColor(ERASE_COLOR);


        if (totalHeight < height) {
            updatePoints(totalHeight);
            if (totalHeight <= toPixels(PULL_THRESHOLD_DP)) {
                updatePath();
                canvas.drawPath(path, paint);
            } else {
                // The radius grows with the control spread; on a 1080 px screen a pull of 100
                // gives a spread of about 53.3 + 40 = 93.3 px, so the radius is about 18.7.
                float radius = (rightControl.getX() - leftControl.getX()) / 5f;
                headCircle.setRadius(radius);
                headCircle.setX(topPoint.getX());
                // Takes the smaller of the tip's y and toPixels(dropRadius); with
                // includeUnderLayout on a 1080 px screen a pull of 100 puts the tip at 94, so the
                // cap of about 69.3 is used.
                float y = topPoint.getY() > toPixels(dropRadius) ? toPixels(dropRadius) : topPoint.getY();
                headCircle.setY(y);
                canvas.drawCircle(headCircle.getX(), headCircle.getY(), headCircle.getRadius(), paint);
            }

        } else {
            canvas.drawCircle(headCircle.getX(), headCircle.getY(), headCircle.getRadius(), paint);
        }
        imageView.setImageBitmap(bm);
    }

    /**
     * 更新波浪上的各个点
     *
     * @param totalHeight 手拉高度
     */
    private void updatePoints(float totalHeight) {


        // With includeUnderLayout the base line rises from the bottom edge as the pull grows, and
        // the tip sits 0.32 of the pull above the bottom; without it the base stays on the top
        // edge and the tip hangs 0.49 of the pull below it.
        if (includeUnderLayout) {
            // Base ends start half the base span each side of the centre and move inward by 0.08
            // of the pull, while the side controls move outward by 0.2, so the bump narrows at its
            // foot and bulges at its sides as it grows.
            startPoint.setX((float) (width / 2 - toPixels(HALF_WIDTH_DP) / 2 + totalHeight * 0.08));
            startPoint.setY(height - totalHeight);

            endPoint.setX((float) (width / 2 + toPixels(HALF_WIDTH_DP) / 2 - totalHeight * 0.08));
            endPoint.setY(startPoint.getY());

            topPoint.setX(width / 2);
            topPoint.setY((float) (height - totalHeight * 0.32));

            leftControl.setX((float) (width / 2 - toPixels(HALF_WIDTH_DP) / 3 - totalHeight * 0.2));
            leftControl.setY((float) (height - totalHeight * 0.4));

            rightControl.setX((float) (width / 2 + toPixels(HALF_WIDTH_DP) / 3 + totalHeight * 0.2));
            rightControl.setY(leftControl.getY());

            // Base controls lie on the base line, 0.85 of the pull inward from the side controls,
            // which rounds the foot of each curve.
            startControl.setX((float) (leftControl.getX() + totalHeight * 0.85));
            startControl.setY(startPoint.getY());

            endControl.setX((float) (rightControl.getX() - totalHeight * 0.85));
            endControl.setY(endPoint.getY());
        } else {

            // On a 1080 px screen a pull of 90 puts the base ends at about 147.2 and 212.8 on y 0,
            // the tip at (180, 44.1) and the side controls at about 135.3 and 224.7 on y 36.
            startPoint.setX((float) (width / 2 - toPixels(HALF_WIDTH_DP) / 2 + totalHeight * 0.08));
            startPoint.setY(0);

            endPoint.setX((float) (width / 2 + toPixels(HALF_WIDTH_DP) / 2 - totalHeight * 0.08));
            endPoint.setY(startPoint.getY());

            topPoint.setX(width / 2);
            topPoint.setY((float) (totalHeight * 0.49));

            leftControl.setX((float) (width / 2 - toPixels(HALF_WIDTH_DP) / 3 - totalHeight * 0.2));
            leftControl.setY((float) (totalHeight * 0.4));

            rightControl.setX((float) (width / 2 + toPixels(HALF_WIDTH_DP) / 3 + totalHeight * 0.2));
            rightControl.setY(leftControl.getY());

            startControl.setX((float) (leftControl.getX() + totalHeight * 0.85));
            startControl.setY(startPoint.getY());

            endControl.setX((float) (rightControl.getX() - totalHeight * 0.85));
            endControl.setY(endPoint.getY());
        }
    }


    /**
     * Builds a closed outline from startPoint over topPoint to endPoint as two cubic curves; close
     * adds the straight base edge so the bump can be filled.
     */
    private void updatePath() {

        path.reset();
        path.moveTo(startPoint.getX(), startPoint.getY());
        path.cubicTo(startControl.getX(), startControl.getY(),
                leftControl.getX(), leftControl.getY(),
                topPoint.getX(), topPoint.getY());

        path.cubicTo(rightControl.getX(), rightControl.getY(),
                endControl.getX(), endControl.getY(),
                endPoint.getX(), endPoint.getY());

        path.close();
    }


    /**
     * A reset stops the whole animation chain and clears dropStarted.
     */
    @Override
    protected void onReset() {

        cancelAnimations();

    }

    /**
     * pullReleased is set first because startFinishAnimation does nothing without it. The drop is
     * posted only if release has not already started it, and startDropAnimation leaves a running
     * drop alone.
     */
    @Override
    protected void onRefreshing() {

        pullReleased = true;
        if (!dropStarted) {
            // 延迟20ms后开始圆滴动画
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDropAnimation();
                    dropStarted = true;
                }
            }, 20);
        }
    }

    /**
     * The drop can start here, before refreshing begins, and dropStarted then keeps onRefreshing
     * from starting it again.
     */
    @Override
    protected void onReleaseToRefresh() {

        // 直接开始圆滴动画
        if (!dropStarted) {

            startDropAnimation();
            dropStarted = true;
        }

    }

    /**
     * Falling back below the release point stops the animation chain.
     */
    @Override
    protected void onPullToRefresh() {

        cancelAnimations();

    }

    /**
     * Moves progress from 0.5 to 0 over 300 ms with deceleration, so tailCircle travels from the
     * centre to toPixels(PULL_THRESHOLD_DP) left of it. The animator and its listeners are built
     * once; later calls restart it only when it is not running.
     */
    private void startDropAnimation() {

        if (dropAnimator == null) {

            dropAnimator = ValueAnimator.ofFloat(0.5f, 0);
            dropAnimator.setDuration(300);
            dropAnimator.setInterpolator(new DecelerateInterpolator());
            dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    progress = (Float) animation.getAnimatedValue();

                    drawWave();

                }
            });
            dropAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Places headCircle at the centre with the ripple radius and the dropRadius
                    // depth, which every later stage reads.
                    headCircle.setRadius(toPixels(RIPPLE_RADIUS_DP));
                    headCircle.setX(width / 2);
                    headCircle.setY(toPixels(dropRadius));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A drop cancelled by cancelAnimations also ends here, with dropStarted cleared.
                    if (dropStarted)
                        startWaveAnimation();

                }
            });

            dropAnimator.start();
        } else {

            if (!dropAnimator.isStarted()) {
                dropAnimator.start();
            }
        }
    }


    /**
     * 开始波浪动画
     */
    private void startWaveAnimation() {

        // Swings progress from 0 to 1 and back every 500 ms without end, eased by
        // CircleInterpolator. It stops only through cancel, whose end listener records progress
        // and eases back to the centre.
        if (waveAnimator == null) {

            waveAnimator = ValueAnimator.ofFloat(0F, 1F);
            waveAnimator.setDuration(500);
            waveAnimator.setInterpolator(new CircleInterpolator());
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    progress = (Float) animation.getAnimatedValue();
                    drawWave();
                }
            });
            waveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    waveStartProgress = progress;

                    animateBackToCenter();
                }

            });
            waveAnimator.start();
        } else {

            if (!waveAnimator.isStarted()) {
                waveAnimator.start();
            }
        }

    }

    /**
     * 波浪滚动到中心
     */
    private void animateBackToCenter() {

        // Runs linearly from the saved progress to 0.5 at 580 ms per unit of distance: a stop at
        // 0.1 takes 0.4 × 580 = 232 ms, and a stop at 0.5 takes 0 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(waveStartProgress, 0.5f);
        animator.setDuration((long) (Math.abs(waveStartProgress - 0.5) * 580));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                drawWave();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a stop from completeRefresh, with dropStarted still true, goes on to the
                // finish animation; cancelAnimations clears the flag beforehand.
                if (dropStarted)
                    startFinishAnimation();
            }
        });

        animator.start();

    }




    /**
     * Two quarter-circle arcs meeting at (0.5, 0.5): the first rises slowly and then steeply, the
     * second steeply and then slowly, so the wave slows at each end of its swing.
     */
    private class CircleInterpolator implements Interpolator {

        CircleInterpolator() {

        }

        CircleInterpolator(Context context, AttributeSet attrs) {

        }

        /**
         * 由两段圆弧组成的缓动曲线
         */
        @Override
        public float getInterpolation(float input) {

            float y;
            // Input is doubled so each half maps to one arc. Input 0.25 gives y = (1 − 0.866) ×
            // 0.5 ≈ 0.067, input 0.75 gives x −0.5 after the shift and y = (0.866 + 1) × 0.5 ≈
            // 0.933, and inputs 0.5 and 1 give 0.5 and 1.
            float x = (float) (input / 0.5);
            if (x < 1) {
                y = (float) ((Math.sqrt(1 - x * x) - 1) * -0.5);
                return y;
            } else {
                x -= 2;
                y = (float) ((Math.sqrt(1 - x * x) + 1) * 0.5);
                return y;
            }
        }

    }


    /**
     * Mutable centre and radius; headCircle is written by drawFrame, the drop start and
     * drawMetaballs, and read by the finish stage.
     */
    class Circle {

        private float x;

        private float y;

        private float radius;

        Circle() {

        }

        Circle(float x, float y, float radius) {

            this.x = x;
            this.y = y;
            this.radius = radius;
        }




        float getX() {
            return x;
        }

        void setX(float x) {
            this.x = x;
        }

        float getY() {
            return y;
        }

        void setY(float y) {
            this.y = y;
        }



        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }

    /**
     * Mutable coordinate pair, reused on every frame instead of making new points.
     */
    class Point {

        private float x;
        private float y;

        Point() {

        }

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Places tailCircle from progress, then draws it joined to headCircle through drawMetaballs; x
     * moves linearly with progress, while y and radius peak at 0.5 along a parabola.
     */
    private void drawWave() {
        // 清除画布
        bm.eraseColor(ERASE_COLOR);
        canvas.drawColor(ERASE_COLOR);

        // On a 1080 px screen the offset is 180 × progress − 90, so progress 0, 0.5 and 1 put the
        // tail at x 90, 180 and 270.
        float horizontalSprit = toPixels(PULL_THRESHOLD_DP) * 2 * progress - toPixels(PULL_THRESHOLD_DP);
        tailCircle.setX(width / 2 + horizontalSprit);
        // At progress 0.5 the tail is level with headCircle; at 0 or 1 it sits
        // toPixels(WAVE_OFFSET_DP) higher, 14 px on a 1080 px screen.
        float verticalSprit = (float) ((progress - 0.5) * (progress - 0.5) * (-4) * toPixels(WAVE_OFFSET_DP) + headCircle.getY());
        tailCircle.setY(verticalSprit);
        // The −8 term is in raw pixels, so the radius is toPixels(WAVE_OFFSET_DP) at 0.5 and 2 px
        // less at either end.
        float radius = (float) ((progress - 0.5) * (-8) * (progress - 0.5) + toPixels(WAVE_OFFSET_DP));
        tailCircle.setRadius(radius);

        canvas.drawCircle(tailCircle.getX(), tailCircle.getY(), tailCircle.getRadius(), paint);

        // The stick distance is four ripple radii, 84 px on a 1080 px screen.
        drawMetaballs(canvas, 0.6f, 2, toPixels(RIPPLE_RADIUS_DP) * 4);

        imageView.setImageBitmap(bm);

    }

    /**
     * 绘制粘滞球
     *
     * @param canvas            绘制对象
     * @param maxHandleLenRatio 连接点角度的插值比例，参考值0.6
     * @param maxDistRatio      与maxHandleLenRatio相乘得到控制柄长度的上限，参考值2
     * @param sticky            两球开始粘连的最大间距
     */
    private void drawMetaballs(Canvas canvas, float maxHandleLenRatio, float maxDistRatio, float sticky) {

        // The rectangles serve only to recover each circle's centre and radius from its bounds.
        RectF rect1 = new RectF();

        rect1.left = tailCircle.getX() - tailCircle.getRadius();
        rect1.top = tailCircle.getY() - tailCircle.getRadius();
        rect1.right = rect1.left + tailCircle.getRadius() * 2;
        rect1.bottom = rect1.top + tailCircle.getRadius() * 2;

        RectF rect2 = new RectF();
        rect2.left = headCircle.getX() - headCircle.getRadius();
        rect2.top = headCircle.getY() - headCircle.getRadius();
        rect2.right = rect2.left + headCircle.getRadius() * 2;
        rect2.bottom = rect2.top + headCircle.getRadius() * 2;


        float[] c1 = new float[]{rect1.centerX(), rect1.centerY()};
        float[] c2 = new float[]{rect2.centerX(), rect2.centerY()};
        float d = distance(c1, c2);

        float r1 = rect1.width() / 2;
        float r2 = rect2.width() / 2;

        if (d > sticky) {// 间距过大，不绘制拉伸过程和滴落。
            // Out of reach, the head is drawn at its plain radius and the checks below return
            // before any bridge is drawn.
            canvas.drawCircle(rect2.centerX(), rect2.centerY(), headCircle.getRadius(), paint);
        } else { // 画圆滴
            // Within reach the head is shifted 15 raw pixels left at progress 0, up to 15 right at
            // 1. The new x goes back into headCircle, so next frame's rect2 starts from it, while
            // c2 keeps this frame's centre.
            float stretch = progress * 30 - 15;
            headCircle.setX(width / 2 + stretch);
            // 当间距d为0时，r2*1.3，当d接近sticky时，r2为原始值
            r2 = r2 * (1 + ((1 - d / sticky)) * SPREAD_RATIO);
            canvas.drawCircle(headCircle.getX(), rect2.centerY(), r2, paint);
        }

        // With a zero radius there is nothing to join, and r2 of zero would also divide by zero in
        // the overlap angle.
        if (r1 == 0 || r2 == 0) {
            return;
        }

        if (d > sticky) {
            return;
        }

        // 当两圆非常接近重叠时，不绘制粘连部分
        if (d <= Math.abs(r1 - r2)) {

            // With one circle inside the other, the tangent angle acos((r1 − r2) / d) would have
            // no real value.
            return;
        }

        float totalRadius = r1 + r2;
        // 如果两圆相离，则夹角为0
        float u1 = 0;
        // u1 is the angle at the head centre, found by the law of cosines, between the centre line
        // and a point where the two outlines cross.
        if (d < totalRadius) {
            u1 = (float) Math.acos((r2 * r2 + d * d - r1 * r1) /
                    (2 * r2 * d));
        }

        float[] p = new float[]{c2[0] - c1[0], c2[1] - c1[1]};

        // u2 is the direction from tail to head, and u3 the angle between that line and the radius
        // to an outer common tangent point; for equal radii u3 is π/2.
        float u2 = (float) Math.atan2(p[1], p[0]);
        float u3 = (float) Math.acos((r1 - r2) / d);

        // Each join angle lies 0.6 of the way from the crossing angle toward the tangent angle:
        // u1_ and u2_ on the tail on either side of the centre line, and u3_ and u4_ on the head,
        // turned back by π.
        float u1_ = u2 + u1 + (u3 - u1) * maxHandleLenRatio;
        float u2_ = u2 - u1 - (u3 - u1) * maxHandleLenRatio;
        float u3_ = (float) (u2 + Math.PI - u1 - (Math.PI - u1 - u3) * maxHandleLenRatio);
        float u4_ = (float) (u2 - Math.PI + u1 + (Math.PI - u1 - u3) * maxHandleLenRatio);

        float[] p1 = polarToCartesian(u1_, r1);
        float[] p2 = polarToCartesian(u2_, r1);
        float[] p3 = polarToCartesian(u3_, r2);
        float[] p4 = polarToCartesian(u4_, r2);

        // The polar offsets become absolute points by adding each circle's centre.
        float[] pp1 = new float[]{p1[0] + c1[0], p1[1] + c1[1]};
        float[] pp2 = new float[]{p2[0] + c1[0], p2[1] + c1[1]};
        float[] pp3 = new float[]{p3[0] + c2[0], p3[1] + c2[1]};
        float[] pp4 = new float[]{p4[0] + c2[0], p4[1] + c2[1]};

        // 控制两圆间粘滞效果
        float d2 = Math.min(maxHandleLenRatio * maxDistRatio, length(new float[]{pp1[0] - pp3[0], pp1[1] - pp3[1]}) / totalRadius);

        // 两圆距离/两圆相离时的距离
        float d1 = Math.min(1, d * 2 / totalRadius);

        // 控制柄长度
        r1 = r1 * (d2 * d1);
        // r1 and r2 now hold handle lengths; d2 is capped at 0.6 × 2 = 1.2 and d1 at 1, so r1 12,
        // r2 21 and d 10 give d1 = min(1, 20 / 33) ≈ 0.61.
        r2 = r2 * (d2 * d1);
        // The bridge is drawn only while the head handle is shorter than the ripple radius.
        if (r2 < toPixels(RIPPLE_RADIUS_DP)) {
            // Each handle is turned π/2 from its join's radius, so each curve leaves its circle
            // along the outline.
            float[] p1p = polarToCartesian(u1_ - (float) (Math.PI / 2), r1);
            float[] p2p = polarToCartesian(u3_ + (float) (Math.PI / 2), r2);
            float[] p3p = polarToCartesian(u4_ - (float) (Math.PI / 2), r2);
            float[] p4p = polarToCartesian(u2_ + (float) (Math.PI / 2), r1);

            Path path = new Path();
            // The outline runs from tail join pp1 to head join pp3, straight to pp4, curves back
            // to tail join pp2 and goes straight to pp1.
            path.moveTo(pp1[0], pp1[1]);
            path.cubicTo(pp1[0] + p1p[0], pp1[1] + p1p[1],
                    pp3[0] + p2p[0], pp3[1] + p2p[1],
                    pp3[0], pp3[1]);
            path.lineTo(pp4[0], pp4[1]);
            path.cubicTo(pp4[0] + p3p[0], pp4[1] + p3p[1],
                    pp2[0] + p4p[0], pp2[1] + p4p[1],
                    pp2[0], pp2[1]);
            path.lineTo(pp1[0], pp1[1]);
            path.close();
            canvas.drawPath(path, paint);
        }

    }

    /**
     * 向量的模
     *
     * @param v1 向量
     * @return 模
     */
    private float length(float[] v1) {
        return (float) Math.sqrt(v1[0] * v1[0] + v1[1] * v1[1]);
    }

    /**
     * 根据极坐标系的角度和半径计算x和y坐标
     *
     * @param angle  角度
     * @param radius 半径
     * @return 向量
     */
    private float[] polarToCartesian(float angle, float radius) {
        float x = (float) (radius * Math.cos(angle));
        float y = (float) (radius * Math.sin(angle));
        return new float[]{x, y};
    }

    /**
     * 两点距离
     *
     * @param a 点a
     * @param b 点b
     * @return 距离
     */
    private float distance(float[] a, float[] b) {
        float xSqr = a[0] - b[0];
        xSqr *= xSqr;
        float ySqr = a[1] - b[1];
        ySqr *= ySqr;
        return (float) Math.sqrt(xSqr + ySqr);
    }

    @Override
    protected void onLoadingDrawableSet(Drawable d) {


    }

    @Override
    protected int getDefaultDrawableResId() {
        return cn.meltalia.reader.R.drawable.le_ptr_rotate;
    }

    @Override
    public void completeRefresh() {

        // A drop still running is ended first, which starts the wave. Cancelling the wave fires
        // its onAnimationEnd, which saves progress and runs animateBackToCenter. That then starts
        // the finish animation, which reports completion.
        postDelayed(



                new Runnable() {
                    @Override
                    public void run() {

                        if (dropAnimator != null && dropAnimator.isStarted())
                            dropAnimator.end();
                        if (waveAnimator != null) {

                            waveAnimator.cancel();
                        }
                    }
                }, 20);

    }




    /**
     * Moves the depth from headCircle's y to 0 over 600 ms with deceleration, shrinking the shape
     * onto the top edge. The start value is read when the animator is first built and kept for
     * later runs.
     */
    private void startFinishAnimation() {
        // 只有进入刷新状态后才执行
        if (!pullReleased)
            return;

        if (finishAnimator == null) {

            finishAnimator = ValueAnimator.ofFloat(headCircle.getY(), 0f);
            finishAnimator.setInterpolator(new DecelerateInterpolator());
            finishAnimator.setDuration(600);
            finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float y = (float) animation.getAnimatedValue();
                    drawFinish(y);
                }
            });
            finishAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // A cancel from cancelAnimations also ends here, so the listener is called and
                    // both flags cleared in that case too.
                    if (refreshListener != null)
                        refreshListener.onRefreshComplete();
                    dropStarted = false;
                    pullReleased = false;
                }
            });
            finishAnimator.start();
        } else
            if (!finishAnimator.isStarted())
            finishAnimator.start();
    }





    /**
     * Up to the threshold depth the bump is drawn, and deeper than that the head circle is drawn
     * at that depth. At 0 every point has y 0, so the bump is flat and nothing shows.
     */
    private void drawFinish(float y) {
        // 清除画布
        bm.eraseColor(ERASE_COLOR);
        canvas.drawColor(ERASE_COLOR);
        updatePointsFinish(y);
        updatePath();
        if (y <= toPixels(PULL_THRESHOLD_DP)) {
            canvas.drawPath(path, paint);
            imageView.setImageBitmap(bm);
            return;
        }
        canvas.drawCircle(headCircle.getX(), y, headCircle.getRadius(), paint);
        imageView.setImageBitmap(bm);
    }

    /**
     * Points hang from the top edge as in updatePoints, but the base ends move inward by 0.1 of
     * the depth, the tip sits at 0.6 and the side controls at 0.5. The base controls start a third
     * of the base span from the centre and move 0.8 of the depth.
     */
    private void updatePointsFinish(float totalHeight) {

        startPoint.setX((float) (width / 2 - toPixels(HALF_WIDTH_DP) / 2 + totalHeight * 0.1));
        startPoint.setY(0);

        endPoint.setX((float) (width / 2 + toPixels(HALF_WIDTH_DP) / 2 - totalHeight * 0.1));
        endPoint.setY(0);

        topPoint.setX(width / 2);
        topPoint.setY((float) (totalHeight * 0.6));

        leftControl.setX((float) (width / 2 - toPixels(HALF_WIDTH_DP) / 3 - totalHeight * 0.2));
        leftControl.setY((float) (totalHeight * 0.5));

        rightControl.setX((float) (width / 2 + toPixels(HALF_WIDTH_DP) / 3 + totalHeight * 0.2));
        rightControl.setY(leftControl.getY());

        startControl.setX((float) (width / 2 - toPixels(HALF_WIDTH_DP) / 3 + totalHeight * 0.8));
        startControl.setY(0);

        endControl.setX((float) (width / 2 + toPixels(HALF_WIDTH_DP) / 3 - totalHeight * 0.8));
        endControl.setY(0);
    }

    private float toPixels(float scale) {
        // Values are drawn for a screen 1080 px wide and scale with the width. For example, 360
        // becomes 240 on a screen 720 px wide.
        return scale * getResources().getDisplayMetrics().widthPixels / 1080f;
    }

    /**
     * Animations stop when the view leaves the window, so their update listeners stop drawing into
     * the bitmap.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    /**
     * 取消所有动画
     */
    private void cancelAnimations() {
        // Cleared first because cancelling the wave runs animateBackToCenter and cancelling the
        // drop ends it. With dropStarted false, the one stops short of the finish animation and
        // the other of the wave.
        dropStarted = false;
        if (waveAnimator != null && waveAnimator.isStarted()) {

            waveAnimator.cancel();
        }

        if (finishAnimator != null && finishAnimator.isStarted()) {

            finishAnimator.cancel();
        }

        if (dropAnimator != null && dropAnimator.isStarted()) {


            dropAnimator.cancel();

        }

    }

}
