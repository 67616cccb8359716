/*
 * Draws a loading indicator on a ring of radius orbitRadius: a red dot fixed at 0° and a green dot
 * fixed at 180°, a blue ball driven forward by rotateAnimator, and a yellow ball driven backward
 * by sweepAnimator. When a ball is near a dot, or the two balls are near each other, gradient
 * bands join them, and short curved slivers shrink back after they part; spinAnimator also turns
 * the whole canvas. start() shows the view and runs a short intro whose end listener starts the
 * endless loop. Each rotate frame calls setProgress, whose postInvalidate is what redraws the
 * view. stop() and setEndAction fade the alpha to zero, then tear down the animators, run the end
 * action once and hide the view. The dots exist only after onSizeChanged has run.
 */
package cn.meltalia.reader.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The state fields are written by animator update listeners and read in onDraw; both run on the
 * Looper thread that started the animators, normally the UI thread.
 */
public class LeBezierLoadingView extends View {

    private  final  int defaultSize=recalculateDp(55);//宽高默认尺寸
    private  final  int defaultGap=recalculateDp(12);

    /**
     * 消融对象集合
     */
    private List<ValueAnimator> animators;
    /**
     * Set only in onSizeChanged; they are zero until the first layout, so anything computed from
     * them before then is centred at (0,0).
     */
    private int viewWidth, viewHeight;

    /**
     * Integer halves of the view size (see recalculate), used as the centre of the ring.
     */
    private    float centerX;
    private    float centerY;

    /**
     * 内外环半径
     */
    private float expandRadius;
    /**
     * Written only by the two radius animators in createRadiusAnimators and by recalculate; with
     * dotRadius 15 they stay between 1.5 and 21.
     */
    private float contractRadius;



    /**
     * Raw pixels, not dp; it is also the half-width of every band, because each band edge is
     * offset by dotRadius on each side of the centre line.
     */
    private  float dotRadius;
    /**
     * 绘制画笔
     */
    private   Paint paint;

    /**
     * Parsed once in init; the gradients and the solid "merged" circles in the draw methods use
     * these fields.
     */
    private int blueColor;
    private int greenColor;

    private int yellowColor ;
    private int redColor ;

    /**
     * Ring radius in raw pixels; with dotRadius 15, balls reach 65 px from the centre, so a view
     * smaller than about 130 px square cuts them at its edges.
     */
    private  float  orbitRadius;

    /**
     * 圆点集合
     */
    private List<BallPoint> dots;

    /**
     * Used as cycle: the radius progress restarts every 180° of the blue ball.
     */
    private final int halfTurn = 180;

    /**
     * Holds the intro animator first and the endless loop animator later; the fade end and
     * onDetachedFromWindow act on whichever is current.
     */
    private ValueAnimator rotateAnimator;

    /**
     * Angle of the blue ball in whole degrees, 0..360, truncated from the animated float.
     */
    int currentAngle = 0;

    /**
     * Value of the current sweepAnimator; headAngle is derived from it in the same listener.
     */
    private float sweepProgress;
    private int tailOffset;
    /**
     * True from start() until the fade finishes or the view detaches; it keeps start() from
     * stacking a second set of animators.
     */
    private boolean isStarted;
    /**
     * Read by the intro animator's end listener; clearing it before that animator ends stops the
     * hand-over to startLoopAnimation.
     */
    private boolean isLooping;

    private ValueAnimator sweepAnimator;
    /**
     * Angle of the yellow ball; it decreases over time and wraps from 0 to 360.
     */
    private int headAngle;
    private ValueAnimator spinAnimator;
    /**
     * Degrees applied to the whole canvas in onDraw, so every shape turns together.
     */
    private int spinAngle;


    /**
     * One-shot callback: fadeOutAndHide runs it at the end of the fade and then clears it.
     */
    private Runnable endAction;
    /**
     * Kept so start() can cancel a fade that is still running.
     */
    private ValueAnimator fadeAnimator;

    public LeBezierLoadingView(Context context) {
        this(context, null);
    }

    public LeBezierLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * init runs after super, so the paint, colours and lists exist before any size or draw
     * callback reaches this view.
     */
    public LeBezierLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    class Circle {
        // 圆心坐标
        private float centerX, centerY;
        // 半径
        private float radius;
        private int color;

        Circle(float radius, float x, float y,int color) {
            this.radius = radius;
            this.centerX = x;
            this.centerY = y;
            this.color=color;
        }


        public float getCenterY() {
            return centerY;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public String toString() {
            return "Circle{" +
                    "centerX=" + centerX +
                    ", centerY=" + centerY +
                    ", r=" + radius +
                    '}';
        }
    }


    /**
     * 初始化
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        // Both lists are needed by onSizeChanged (createDots) and by the rotate listener
        // (createRadiusAnimators), so they are created here rather than lazily.
        animators = new ArrayList<>();
        dots = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        // One paint serves every circle and band; its shader and colour are switched per shape,
        // and that state carries over between draw calls.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Neither value goes through recalculateDp, so the figure has the same pixel size on every
        // screen density.
        dotRadius = 15;
        orbitRadius = 50;
        greenColor = Color.parseColor("#88d221");
        blueColor= Color.parseColor("#35adf2");
        redColor= Color.parseColor("#f0425a");
        yellowColor= Color.parseColor("#ffc321");

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The dots' positions depend on the centre, so they are rebuilt on every size change.
        recalculate();
    }

    /**
     * 只有在start的时候才显示View
     */
    public void start() {
        // A view hidden as GONE by an earlier fade becomes visible again here.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // A start during the stop's fade drops the fade, so the animators run on and the view
        // stays shown. endAction waits for a later stop.
        if (fadeAnimator != null && fadeAnimator.isStarted()) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            setAlpha(1.f);
        }

        // Only a view that is not already running creates animators; a start during a fade skips
        // this block because isStarted is still true.
        if (!isStarted) {

            // A completed fade leaves alpha at 0f, its end value, so without this reset a
            // restarted view would animate while invisible.
            if (getAlpha() != 1.f) {
                setAlpha(1.f);
            }

            // startIntroAnimation also switches phase to PHASE_LOOPING, and onDraw draws nothing
            // before that.
            startIntroAnimation();
            startSpinAnimation();

            isStarted = true;
        }
    }

    /**
     * LoadingView消失动画
     */
     void stop() {
        // On a view that was never started, nothing happens, and an end action set through
        // setEndAction stays pending until a later start and stop.
        if (isStarted) {
            fadeOutAndHide();
        }
    }

    private void fadeOutAndHide() {
        // Assigned to the field so that start() can find and cancel this fade.
        ValueAnimator animator = fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        // 250 ms with an AccelerateInterpolator: alpha stays near 1 early on and drops fastest at
        // the end.
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //停止所有动画
                if (rotateAnimator != null && rotateAnimator.isStarted()) {
                    // Cleared before end(), because ending the intro animator fires its
                    // onAnimationEnd, which would otherwise start the loop animators.
                    isLooping = false;
                    // The reference is dropped afterwards, so a later start() builds fresh
                    // animators and these checks skip the old ones.
                    rotateAnimator.end();
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                if (sweepAnimator != null && sweepAnimator.isStarted()) {
                    sweepAnimator.end();
                    sweepAnimator.cancel();
                    sweepAnimator = null;
                }
                // Spin only needs cancelling; it has no end listener that depends on the order.
                if (spinAnimator != null && spinAnimator.isStarted()) {
                    spinAnimator.cancel();
                    spinAnimator = null;
                }
                // Cleared only after the fade has fully run, so a start() during the fade still
                // sees the view as running.
                isStarted = false;
                //产生回调
                if (endAction != null) {
                    // Runs once; clearing it keeps a later stop from calling it again.
                    endAction.run();
                    endAction = null;
                }
                if (getVisibility() != GONE) {
                    // GONE also frees the layout space; start() makes the view VISIBLE again.
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    public void setEndAction(Runnable endAction) {
        // Replaces any pending action and triggers the fade at once when the view is running;
        // otherwise the action waits for a later stop.
        this.endAction = endAction;
        stop();
    }






    /**
     * 绘制圆点和消融的线条
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // phase becomes PHASE_LOOPING in startIntroAnimation and is never set back, so nothing is
        // drawn before the first start().
        if (phase==PHASE_LOOPING)
        {
            // The pivot uses integer halves of the size, so for a width of 201 it is 100; every
            // shape drawn after this call turns by spinAngle.
            canvas.rotate(spinAngle,viewWidth/2,viewHeight/2);
            // Balls are drawn first and the bands second, so the bands and their redrawn circles
            // cover the plain balls.
            drawBalls(canvas);
            // dots is filled only in onSizeChanged; if a frame comes first, dots.get throws
            // IndexOutOfBoundsException and the catch keeps just the balls for that frame.
            try {
            // Order sets the layers: blue-to-dot bands, then yellow-to-dot bands, then the
            // blue-to-yellow band on top.
            drawFirstTails(canvas);
            drawSecondTails(canvas);
            drawLinkBridges(canvas);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

    private void drawBalls(Canvas canvas) {

        //===========Draw::L1======================
        paint.setShader(null);
        // The shader is cleared first because the band methods leave a LinearGradient on the
        // shared paint, which would otherwise tint these balls.
        paint.setColor(yellowColor);

        // Yellow goes first and blue last, so where they overlap, blue is on top.
        canvas.drawCircle(orbitX(headAngle), orbitY(headAngle), dotRadius, paint);

        for (int i = 0; i < dots.size(); i++) {
            paint.setColor(dots.get(i).getColor());
            canvas.drawCircle(dots.get(i).getX(), dots.get(i).getY(), dotRadius, paint);
        }

        paint.setColor(blueColor);

        canvas.drawCircle(orbitX(currentAngle), orbitY(currentAngle), dotRadius, paint);

    }

    private  Path path = new Path();

    /**
     * 绘制蓝色球与固定圆点之间的连接线
     *
     * @param canvas
     */
    private void drawFirstTails(Canvas canvas) {
        // path is shared by all three band methods; each resets it on entry so outlines from the
        // previous method are not drawn again.
        path.reset();
        // Band from blue to the red dot while blue is within 50° of 0 on either side; 310..360
        // covers the wrap past 360.
        if (currentAngle<=50||currentAngle>=310)
        {
            float x2=orbitX(currentAngle);
            float y2=orbitY(currentAngle);
            float x1=dots.get(0).getX();
            float y1=dots.get(0).getY();
            //计算出y坐标是dotRadius的y轴间距，采用三角形公式
            //注意x/y轴变换，所得出来的y轴间距实际上时处于y轴的间距
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            // alpha is the slope angle of the centre line, so (-sin, cos) is a unit normal: point1
            // and point2 sit dotRadius to one side of the two centres, point4 and point3 to the
            // other. For a horizontal line alpha is 0, so point1 = (x1, y1+15) and point4 = (x1,
            // y1-15).
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            // Both curved sides use the midpoint of the centres as control point, which pinches
            // the band. At t = 0.5 a quadratic curve lies at 0.25·P0 + 0.5·C + 0.25·P2, which is
            // the midpoint plus half the offset, so the waist is 7.5 px on each side instead of
            // 15.
            PointF mid =new PointF( (x1+x2)/2f ,(y1+y2)/2f);

            // Outline: curve along one side from the dot to the ball, straight across the ball to
            // point3, curve back along the other side to point4, then straight across the dot.
            path.moveTo(point1.x,point1.y);
            path.quadTo(mid.x,mid.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            path.quadTo(mid.x,mid.y, point4.x,point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();


            int[] linearGradientArray = new int[]{
                    dots.get(0).getColor(), blueColor};
            // The gradient runs along one edge from point1 (dot colour) to point2 (blue); CLAMP
            // keeps the end colours beyond those points.
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);


            // The shader stays on the paint after this method returns, so the circles in the else
            // branch below are filled with the same gradient.
            paint.setShader(linearGradient);
            canvas.drawPath(path,paint);

            // Dot 0 has degree 0: currentAngle 10 gives |10| < 20, so both circles are solid blue;
            // 350 fails that test but passes > 340; 30 keeps the gradient.
            if (Math.abs(currentAngle - dots.get(0).getDegree()) < 20 || currentAngle > 340) {
                paint.setShader(null);
                paint.setColor(blueColor);
                canvas.drawCircle(orbitX(currentAngle), orbitY(currentAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);
            } else {
                canvas.drawCircle(orbitX(currentAngle), orbitY(currentAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);
            }

        }
        // Parting phase against the red dot: instead of one band, two thin slivers are drawn whose
        // tips pull back into their own circles as blue moves from 50° to 80°.
        if (currentAngle>=50&&currentAngle<=80)
        {
            float x2=orbitX(currentAngle);
            float y2=orbitY(currentAngle);
            float x1=dots.get(0).getX();
            float y1=dots.get(0).getY();
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            float diff = currentAngle;
            float dx = x2 - x1;
            float dy = y2 - y1;
            // ctrl1 = p1 + d·(angle/30 − 1.6667), with d from dot to ball: at 50 the factor is 0
            // (the dot centre), at 65 it is 0.5 (the midpoint), and at 80 it is 1 (the blue
            // centre). ctrl2 moves the same way from the blue centre back to the dot.
            PointF ctrl1=  new PointF((float) (dx / 30f * diff + (x1 - dx * 1.6667)),(float) (dy / 30f * diff + (y1 - dy * 1.6667)));

            float reverseDx = x1 - x2;
            float reverseDy = y1 - y2;
            PointF  ctrl2 =new PointF((float) (reverseDx / 30f * diff + (x2 - reverseDx * 1.6667)),(float) (reverseDy / 30f * diff + (y2 - reverseDy * 1.6667)));

            // Each moveTo starts a separate closed sliver: the first hugs the ball between point3
            // and point2, the second hugs the dot between point4 and point1.
            path.moveTo(point3.x,point3.y);
            //one side
            path.quadTo(ctrl1.x,ctrl1.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            //另一侧
            path.moveTo(point4.x,point4.y);
            path.quadTo(ctrl2.x,ctrl2.y, point1.x,point1.y);
            path.lineTo(point4.x, point4.y);
            path.close();
            int[] linearGradientArray = new int[]{
                    dots.get(0).getColor(), blueColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);

            paint.setShader(linearGradient);

            canvas.drawPath(path,paint);

        }
        // Band from blue to the green dot, whose degree is 180, over 130..240.
        if (currentAngle >=130&&currentAngle <=240)
        {
            float x2=orbitX(currentAngle);
            float y2=orbitY(currentAngle);
            float x1=dots.get(1).getX();
            float y1=dots.get(1).getY();
            //计算出y坐标是dotRadius的y轴间距，采用三角形公式
            //注意x/y轴变换，所得出来的y轴间距实际上时处于y轴的间距
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            PointF mid =new PointF( (x1+x2)/2f ,(y1+y2)/2f);

            path.moveTo(point1.x,point1.y);
            path.quadTo(mid.x,mid.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            path.quadTo(mid.x,mid.y, point4.x,point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();


            int[] linearGradientArray = new int[]{
                    dots.get(1).getColor(), blueColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);


            paint.setShader(linearGradient);
            canvas.drawPath(path,paint);

            // Within 20° of 180, that is 161..199, both circles turn solid blue.
            if (Math.abs(currentAngle - dots.get(1).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(blueColor);
                canvas.drawCircle(orbitX(currentAngle), orbitY(currentAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            } else {
                canvas.drawCircle(orbitX(currentAngle), orbitY(currentAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            }

        }



        // Same parting shape with divisor 40 and offset 6: the factor angle/40 − 6 is 0 at 240,
        // 0.5 at 260 and 1 at 280.
        if (currentAngle >=240&&currentAngle <=280)
        {
            float x2=orbitX(currentAngle);
            float y2=orbitY(currentAngle);
            float x1=dots.get(1).getX();
            float y1=dots.get(1).getY();
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            float diff = currentAngle ;
            float dx = x2 - x1;
            float dy = y2 - y1;
            PointF ctrl1=  new PointF(dx / 40f * diff + (x1 - dx * 6f), dy / 40f * diff + (y1 - dy * 6f));

            float reverseDx = x1 - x2;
            float reverseDy = y1 - y2;
            PointF  ctrl2 =new PointF(reverseDx / 40f * diff + (x2 - reverseDx * 6f), reverseDy / 40f * diff + (y2 - reverseDy * 6f));

            path.moveTo(point3.x,point3.y);
            //one side
            path.quadTo(ctrl1.x,ctrl1.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            //另一侧
            path.moveTo(point4.x,point4.y);
            path.quadTo(ctrl2.x,ctrl2.y, point1.x,point1.y);
            path.lineTo(point4.x, point4.y);
            path.close();
            int[] linearGradientArray = new int[]{
                    dots.get(1).getColor(), blueColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);

            paint.setShader(linearGradient);

            canvas.drawPath(path,paint);

        }



    }

    /**
     * 绘制蓝色球与黄色球之间的桥接线
     *
     * @param canvas
     */
    private void drawLinkBridges(Canvas canvas) {

        path.reset();
        // The difference is not taken modulo 360, so blue at 355 and yellow at 5 count as 350
        // apart and get no band.
        if (Math.abs(currentAngle - headAngle) <= 50) {
            float x2=orbitX(currentAngle);
            float y2=orbitY(currentAngle);
            float x1=orbitX(headAngle);
            float y1=orbitY(headAngle);
            //计算出y坐标是dotRadius的y轴间距，采用三角形公式
            //注意x/y轴变换，所得出来的y轴间距实际上时处于y轴的间距
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            PointF mid =new PointF( (x1+x2)/2f ,(y1+y2)/2f);

            path.moveTo(point1.x,point1.y);
            path.quadTo(mid.x,mid.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            path.quadTo(mid.x,mid.y, point4.x,point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();


            int[] linearGradientArray = new int[]{
                     yellowColor, blueColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);

            paint.setShader(linearGradient);
            canvas.drawPath(path,paint);



            // When the balls are within 20°, both are filled solid blue.
            if (Math.abs(currentAngle - headAngle) <= 20) {
                paint.setShader(null);
                paint.setColor(blueColor);
                canvas.drawCircle(orbitX(headAngle), orbitY(headAngle), dotRadius, paint);
                canvas.drawCircle(orbitX(currentAngle), orbitY(currentAngle), dotRadius, paint);
            } else {
                canvas.drawCircle(orbitX(headAngle), orbitY(headAngle), dotRadius, paint);
                canvas.drawCircle(orbitX(currentAngle), orbitY(currentAngle), dotRadius, paint);
            }
        }
        else
        {

            // These parting ranges are keyed on currentAngle alone, not on the distance between
            // the balls; with 4.3333 the factor angle/30 − 4.3333 is 0 at 130 (ctrl1 at yellow)
            // and 1 at 160 (ctrl1 at blue).
            if (currentAngle>=130&&currentAngle<=160)
            {
                float x2=orbitX(currentAngle);
                float y2=orbitY(currentAngle);
                float x1=orbitX(headAngle);
                float y1=orbitY(headAngle);
                //计算出y坐标是dotRadius的y轴间距，采用三角形公式
                //注意x/y轴变换，所得出来的y轴间距实际上时处于y轴的间距
                double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
                float v = (float) Math.sin(alpha);
                float  v1=  (float) Math.cos(alpha);
                PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
                PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
                PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
                PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
                float diff = currentAngle;
                float dx = x2 - x1;
                float dy = y2 - y1;
                PointF ctrl1=  new PointF((float) (dx / 30f * diff + (x1 - dx * 4.3333)),(float) (dy / 30f * diff + (y1 - dy * 4.3333)));

                float reverseDx = x1 - x2;
                float reverseDy = y1 - y2;
                PointF  ctrl2 =new PointF((float) (reverseDx / 30f * diff + (x2 - reverseDx * 4.33333)),(float) (reverseDy / 30f * diff + (y2 - reverseDy * 4.3333)));

                path.moveTo(point3.x,point3.y);
                //one side
                path.quadTo(ctrl1.x,ctrl1.y, point2.x,point2.y);
                path.lineTo(point3.x,point3.y);
                //另一侧
                path.moveTo(point4.x,point4.y);
                path.quadTo(ctrl2.x,ctrl2.y, point1.x,point1.y);
                path.lineTo(point4.x, point4.y);
                path.close();
                int[] linearGradientArray = new int[]{
                        yellowColor, blueColor};
                LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);

                paint.setShader(linearGradient);

                canvas.drawPath(path,paint);
            }

            // With 10.3333 the factor is 0 at 310 (310/30) and 1 at 340, so the tips retract over
            // that 30° span.
            if (currentAngle>=310&&currentAngle<=340)
            {
                float x2=orbitX(currentAngle);
                float y2=orbitY(currentAngle);
                float x1=orbitX(headAngle);
                float y1=orbitY(headAngle);
                double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
                float v = (float) Math.sin(alpha);
                float  v1=  (float) Math.cos(alpha);
                PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
                PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
                PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
                PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
                float diff = currentAngle;
                float dx = x2 - x1;
                float dy = y2 - y1;
                PointF ctrl1=  new PointF((float) (dx / 30f * diff + (x1 - dx * 10.3333)),(float) (dy / 30f * diff + (y1 - dy * 10.3333)));

                float reverseDx = x1 - x2;
                float reverseDy = y1 - y2;
                PointF  ctrl2 =new PointF((float) (reverseDx / 30f * diff + (x2 - reverseDx * 10.33333)),(float) (reverseDy / 30f * diff + (y2 - reverseDy * 10.3333)));

                path.moveTo(point3.x,point3.y);
                //one side
                path.quadTo(ctrl1.x,ctrl1.y, point2.x,point2.y);
                path.lineTo(point3.x,point3.y);
                //另一侧
                path.moveTo(point4.x,point4.y);
                path.quadTo(ctrl2.x,ctrl2.y, point1.x,point1.y);
                path.lineTo(point4.x, point4.y);
                path.close();
                int[] linearGradientArray = new int[]{
                        yellowColor, blueColor};
                LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);

                paint.setShader(linearGradient);

                canvas.drawPath(path,paint);
            }

        }
    }

    private void drawSecondTails(Canvas canvas) {
        path.reset();
        // Band from yellow to the red dot while yellow is within 50° of 0 on either side.
        if (headAngle<=50||headAngle>=310)
        {
            float x2=orbitX(headAngle);
            float y2=orbitY(headAngle);
            float x1=dots.get(0).getX();
            float y1=dots.get(0).getY();
            //计算出y坐标是dotRadius的y轴间距，采用三角形公式
            //注意x/y轴变换，所得出来的y轴间距实际上时处于y轴的间距
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            PointF mid =new PointF( (x1+x2)/2f ,(y1+y2)/2f);

            path.moveTo(point1.x,point1.y);
            path.quadTo(mid.x,mid.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            path.quadTo(mid.x,mid.y, point4.x,point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();
            int[] linearGradientArray = new int[]{
                    dots.get(0).getColor(), yellowColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);


            paint.setShader(linearGradient);
            canvas.drawPath(path,paint);

            // Outside 20..340, that is within 20° of 0, both circles turn solid red; for example
            // headAngle 10 is red, 45 keeps the gradient.
            if (headAngle >= 20 && headAngle <= 340) {

                canvas.drawCircle(orbitX(headAngle), orbitY(headAngle), dotRadius, paint);

                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);
            } else {
                paint.setShader(null);
                paint.setColor(redColor);

                canvas.drawCircle(orbitX(headAngle), orbitY(headAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(0).getX(), dots.get(0).getY(), dotRadius, paint);

            }

        }

        // dx here runs from yellow to the dot, so ctrl1 = p1 + (p1 − p2)·(angle/30 − 10.3333): at
        // 310 it is p1 (the red centre), at 290 the factor is −0.667, putting it two thirds of the
        // way toward yellow. headAngle decreases, so the tip pulls back toward yellow as it leaves
        // the dot.
        if (headAngle<=310&&headAngle>=290)
        {
            float x2=orbitX(headAngle);
            float y2=orbitY(headAngle);
            float x1=dots.get(0).getX();
            float y1=dots.get(0).getY();
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            float diff = headAngle ;
            float dx = x1 - x2;
            float dy = y1 - y2;
            PointF ctrl1=  new PointF((float) (dx / 30f * diff + (x1 - dx * 10.3333)),(float) (dy / 30f * diff + (y1 - dy * 10.3333)));

            float reverseDx = x2 - x1;
            float reverseDy = y2 - y1;
            PointF  ctrl2 =new PointF((float) (reverseDx / 30f * diff + (x2 - reverseDx * 10.3333)),(float) (reverseDy / 30f * diff + (y2 - reverseDy * 10.3333)));
            path.moveTo(point3.x,point3.y);
            //one side
            path.quadTo(ctrl1.x,ctrl1.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            //另一侧
            path.moveTo(point4.x,point4.y);
            path.quadTo(ctrl2.x,ctrl2.y, point1.x,point1.y);
            path.lineTo(point4.x, point4.y);
            path.close();
            int[] linearGradientArray = new int[]{
                    dots.get(0).getColor(), yellowColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawPath(path,paint);

        }

        // Band from yellow to the green dot over 130..230.
        if (headAngle >=130&&headAngle <=230)
        {
            float x2=orbitX(headAngle);
            float y2=orbitY(headAngle);
            float x1=dots.get(1).getX();
            float y1=dots.get(1).getY();
            //计算出y坐标是dotRadius的y轴间距，采用三角形公式
            //注意x/y轴变换，所得出来的y轴间距实际上时处于y轴的间距
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
            PointF mid =new PointF( (x1+x2)/2f ,(y1+y2)/2f);

            path.moveTo(point1.x,point1.y);
            path.quadTo(mid.x,mid.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            path.quadTo(mid.x,mid.y, point4.x,point4.y);
            path.lineTo(point1.x, point1.y);
            path.close();


            int[] linearGradientArray = new int[]{
                    dots.get(1).getColor(), yellowColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);


            paint.setShader(linearGradient);
            canvas.drawPath(path,paint);

            // Within 20° of 180, that is 161..199, both circles turn solid green.
            if (Math.abs(headAngle - dots.get(1).getDegree()) < 20) {
                paint.setShader(null);
                paint.setColor(greenColor);
                canvas.drawCircle(orbitX(headAngle), orbitY(headAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            } else {
                canvas.drawCircle(orbitX(headAngle), orbitY(headAngle), dotRadius, paint);
                canvas.drawCircle(dots.get(1).getX(), dots.get(1).getY(), dotRadius, paint);
            }

        }


        // With the reversed dx and 4.3333, the factor is 0 at 130 (ctrl1 on the green centre) and
        // −1 at 100, which puts ctrl1 on yellow's centre.
        if (headAngle <=130&&headAngle>=100)
        {
            float x2=orbitX(headAngle);
            float y2=orbitY(headAngle);
            float x1=dots.get(1).getX();
            float y1=dots.get(1).getY();
            double alpha = angleBetween(new PointF(x1,y1),new PointF(x2,y2));
            float v = (float) Math.sin(alpha);
            float  v1=  (float) Math.cos(alpha);
            PointF point1 =new PointF(x1-dotRadius*v,y1+dotRadius*v1);
            PointF point2 =new PointF(x2-dotRadius*v,y2+dotRadius*v1);
            PointF point3 =new PointF (x2+dotRadius*v,y2-dotRadius*v1);
            PointF point4 =new PointF(x1+dotRadius*v,y1-dotRadius*v1);
           float diff = headAngle;
            float dx = x1 - x2;
            float dy = y1 - y2;
            PointF ctrl1=  new PointF((float) (dx / 30f * diff + (x1 - dx * 4.3333)),(float) (dy / 30f * diff + (y1 - dy * 4.3333)));
            float reverseDx = x2 - x1;
            float reverseDy = y2 - y1;
            PointF  ctrl2 =new PointF((float) (reverseDx / 30f * diff + (x2 - reverseDx * 4.3333)),(float) (reverseDy / 30f * diff + (y2 - reverseDy * 4.3333)));
            path.moveTo(point3.x,point3.y);
            //one side
            path.quadTo(ctrl1.x,ctrl1.y, point2.x,point2.y);
            path.lineTo(point3.x,point3.y);
            //另一侧
            path.moveTo(point4.x,point4.y);
            path.quadTo(ctrl2.x,ctrl2.y, point1.x,point1.y);
            path.lineTo(point4.x, point4.y);
            path.close();
            int[] linearGradientArray = new int[]{
                    dots.get(1).getColor(), yellowColor};
            LinearGradient linearGradient = new LinearGradient(point1.x,point1.y,point2.x,point2.y,linearGradientArray,null,Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            canvas.drawPath(path,paint);
        }



    }


    /**
     * 创建内外环半径的动画对象
     */
    private void createRadiusAnimators() {
        // Before the first size change there are no dots, so the radius fields keep their values.
        if (dots.isEmpty()) return;
        if (animators == null) return;

        // Called on every rotate frame through setProgress, so two new animators replace the old
        // pair each time.
        animators.clear();


        //外环从最大半径变为minR
          ValueAnimator maximumThenMinimum = ValueAnimator.ofFloat(getMaxInternalRadius(),getMinInternalRadius());
        // No interpolator is set, so ValueAnimator's default AccelerateDecelerateInterpolator
        // applies; with dotRadius 15 this goes from 21 to 1.5 over 2700 ms.
        maximumThenMinimum.setDuration(LOOP_DURATION);
        maximumThenMinimum.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contractRadius = (float) animation.getAnimatedValue();
            }
        });

        animators.add(maximumThenMinimum);

        //内环minR变成大圆
        ValueAnimator minimumThenMaximum = ValueAnimator.ofFloat( getMinInternalRadius(),getMaxInternalRadius());
        minimumThenMaximum.setDuration(LOOP_DURATION);
        minimumThenMaximum.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expandRadius = (float) animation.getAnimatedValue();
            }
        });

        animators.add(minimumThenMaximum);

    }

    /**
     * 按进度设置所有半径动画的播放时间
     */
    private void seekAnimators(float animationProgress) {
        for (ValueAnimator animator : animators) {
            // setCurrentPlayTime on an animator that has not started computes the value for that
            // time and calls its update listeners right away. Progress 0.5 gives 1350 ms, fraction
            // 0.5, and both radii equal 21 − 19.5·0.5 = 11.25.
            animator.setCurrentPlayTime((long) (LOOP_DURATION * animationProgress));
        }
    }

    /**
     * 外部设置LoadingView动画进度
     *
     * @param animationProgress
     */
    public void setProgress(float animationProgress) {
        // The rotate listeners call this once per frame, and its postInvalidate is the only redraw
        // request while the view runs; the sweep and spin listeners only store their angles and
        // rely on it.
        createRadiusAnimators();
        seekAnimators(animationProgress);
        postInvalidate();
    }

    /**
     * 重新计算尺寸
     */
    private void recalculate() {

        // Integer division: a width of 201 gives 100, not 100.5.
        centerX =  viewWidth / 2;
        centerY=  viewHeight / 2;

        // createDots reads centerX and centerY through orbitX and orbitY, so it must come after
        // the centre is set.
        createDots();

        if (!dots.isEmpty()) {
            // Start values: expandRadius 21 and contractRadius 1.5 for dotRadius 15.
            expandRadius = getMaxInternalRadius();
            contractRadius = getMinInternalRadius();
            //重画
            postInvalidate();
        }

    }

    /**
     * 圆心处计算
     */
    private void createDots() {
        dots.clear();
        // Degree 0 is the point (centerX + orbitRadius, centerY), right of the centre; the stored
        // degree is what the band methods compare the ball angles against.
        BallPoint point1 = new BallPoint(orbitX(0),orbitY(0),0,redColor);
        dots.add(point1);
        BallPoint point2 = new BallPoint(orbitX(180),orbitY(180),180,greenColor);
        dots.add(point2);


    }





    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before cancel() because it fires the intro animator's onAnimationEnd, which
        // would otherwise start the loop animators again. A later start() begins anew.
        isLooping = false;
        // Cleared so a later start() runs the full intro again instead of being skipped.
        isStarted = false;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        // The radius animators are rebuilt by the next rotate frame anyway.
        if (animators != null) {
            animators.clear();
        }
    }

    /**
     * A fixed dot: its position is computed once in createDots and its degree is used for the
     * nearness tests in the band methods.
     */
    class BallPoint
    {
        private float x;
        private float y;
        private int degree;
        private  int color;

        public BallPoint(float x, float y, int degree,int color) {
            this.x = x;
            this.y = y;
            this.degree = degree;
            this.color=color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public int getDegree() {
            return degree;
        }

        public void setDegree(int degree) {
            this.degree = degree;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    ", degree=" + degree +
                    '}';
        }
    }


    /**
     * 根据圆心角计算y值
     * @param degree
     * @return
     */
    private float orbitY(int degree)
    {
        // Degrees become radians by multiplying by 3.14/180. Screen y grows downward, so degree 90
        // lies below the centre: 90·3.14/180 = 1.57, sin ≈ 1, giving centerY + 50.
        return centerY+orbitRadius*(float) Math.sin(degree*3.14/180.0);
    }

    /**
     * 根据圆心角计算x值
     * @param degree
     * @return
     */
    private float orbitX(int degree)
    {
        // Degree 0 gives centerX + 50 and degree 180 gives about centerX − 50.
        return centerX+orbitRadius*(float) Math.cos(degree*3.14/180.0);
    }

    /**
     * 根据两个坐标点求夹角
     * @param end
     * @param start
     * @return
     */
    private double angleBetween(PointF end,PointF start)
    {
        // atan of the slope returns a value in (−π/2, π/2) whichever way the segment points, which
        // is enough because the callers only need its normal; with dx 0 the float division gives
        // ±Infinity and atan returns ±π/2.
        return Math.atan((end.y-start.y)/(end.x-start.x));
    }




    /**
     * 获取实际展示的消融圆的外侧半径 14/10dotRadius
     *
     * @return
     */
    private float getMaxInternalRadius() {
        // With dotRadius 15: 1.5 · 14 = 21 px.
        return (dotRadius / 10f) * 14 ;
    }

    /**
     * 获取实际展示的消融圆的内测半径
     *
     * @return
     */
    private float getMinInternalRadius() {
        // With dotRadius 15: 1.5 px.
        return (dotRadius / 10f);
    }


    /**
     * dp转换为px
     */
    private int recalculateDp(float size) {
        Resources resources = getContext().getResources();
        float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12 dp at density 1.5 gives
        // 18.5, which becomes 18.
        return (int) (size * scale + 0.5f);
    }


    /**
     * 900 ms per full spin of the canvas against 2700 ms per blue revolution, so the figure spins
     * three times per orbit.
     */
    private static final int SPIN_DURATION = 900;
    private static final int LOOP_DURATION = 2700;
    private static final int SHORT_DURATION = 300;

    private static final int ARC_SWEEP = 50;

    private static final int PHASE_INTRO = 1;
    private static final int PHASE_LOOPING = 2;
    /**
     * Starts as PHASE_INTRO and switches to PHASE_LOOPING in startIntroAnimation; onDraw draws
     * only in PHASE_LOOPING.
     */
    private int phase = PHASE_INTRO;
    /**
     * 180° per radius cycle, so the radii run through two cycles in each full revolution of the
     * blue ball.
     */
    private int cycle =  halfTurn;

    private void startIntroAnimation() {
        // Switched before the animators start, so the first postInvalidate from the rotate
        // listener already draws.
        phase = PHASE_LOOPING;

        // Lets this intro's end listener pass into the endless loop unless a fade or detach clears
        // it first.
        isLooping = true;
        // Blue covers 90..360 in 0.75 × 2700 = 2025 ms, the same speed as the loop's 360° in 2700
        // ms, and it ends at 360, where the loop restarts from 0.
        rotateAnimator = ValueAnimator.ofFloat(90 , 360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration((long) (LOOP_DURATION * 0.75f));
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                currentAngle = (int) angle;

                // Integer remainder, then float division: currentAngle 270 gives 90 / 180 = 0.5.
                float animationProgress = (float) (currentAngle % cycle) / cycle;
                setProgress(animationProgress);
            }
        });

        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(isLooping){
                    // The loop's rotate animator has no end listener, so this hand-over happens
                    // only once per start.
                    startLoopAnimation();
                }
            }
        });

        rotateAnimator.start();



        // Same 2025 ms as the intro rotation; 0.75 puts yellow at 90 beside blue, and the end
        // value 0 leaves it at 180, where the loop sweep begins.
        sweepAnimator = ValueAnimator.ofFloat(0.75f, 0f);
        sweepAnimator.setInterpolator(new AccelerateInterpolator());
        sweepAnimator.setDuration((long) (LOOP_DURATION * 0.75f));

        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepProgress = (float) animation.getAnimatedValue();

                // Maps 1..0 onto a backward turn: 0.75 → 90 and 0.5 → 0 in the else branch, then
                // 0.49 → 356 and 0 → 180, so yellow wraps from 0 to 360.
                if (sweepProgress < 0.5) {
                    headAngle = (int) (sweepProgress * 360 + 180);
                } else {
                    headAngle = (int) (sweepProgress * 360 - 180);
                }

            }
        });
        sweepAnimator.start();
    }



    private void startLoopAnimation() {

         // Starts at 0, the intro's end point of 360 modulo a full turn, so the blue ball does not
         // jump.
         rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(LOOP_DURATION);
        // Repeats until the fade's end listener or onDetachedFromWindow cancels it.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                currentAngle = (int) angle;

                float animationProgress = (float) (currentAngle % cycle) / cycle;
                setProgress(animationProgress);
            }
        });
        rotateAnimator.start();


        // With the AccelerateInterpolator the value is 1 − f²: at 1350 ms, f = 0.5 gives 0.75, so
        // yellow is at 90 while blue is at 180.
        sweepAnimator = ValueAnimator.ofFloat(1f, 0.0f);
        sweepAnimator.setInterpolator(new AccelerateInterpolator());
        sweepAnimator.setDuration(LOOP_DURATION);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);

        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepProgress = (float) animation.getAnimatedValue();

                if (sweepProgress < 0.5) {
                    // Same mapping as the intro; each repeat restarts at 1, that is at 180.
                    headAngle = (int) (sweepProgress * 360 + 180);

                    if (sweepProgress <= 0.25) {
                        tailOffset = (int) (-1.6 * dotRadius * sweepProgress + 1.4 * dotRadius);
                    } else {
                        tailOffset = (int) (1.6 * dotRadius * sweepProgress + 0.6 * dotRadius);
                    }
                } else {
                    headAngle = (int) (sweepProgress * 360 - 180);

                    if (sweepProgress <= 0.75) {
                        tailOffset = (int) (-1.6 * dotRadius * sweepProgress + 2.2 * dotRadius);
                    } else {
                        tailOffset = (int) (1.6 * dotRadius * sweepProgress - 0.2 * dotRadius);
                    }
                }
            }
        });
        sweepAnimator.start();
    }

    private void startSpinAnimation() {
        // One full turn every 900 ms, linear and endless.
        spinAnimator = ValueAnimator.ofFloat(0, 360);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(SPIN_DURATION);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                // Truncated to whole degrees before onDraw uses it in canvas.rotate.
                spinAngle = (int) angle;
            }
        });
        spinAnimator.start();
    }
}
