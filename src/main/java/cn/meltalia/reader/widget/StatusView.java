/*
 * Draws a status icon in the view's bottom-right corner and, for statuses that show progress, a
 * dimmed overlay plus a circular progress arc around the icon. onSizeChanged works out the icon,
 * arc and dim rectangles, and onDraw and onTouchEvent then read them. onDraw reads the status, so
 * setStatus must be called before the view is first drawn. setStatus and setProgress trigger a
 * redraw. Only touches inside the icon rectangle are handled.
 */
package cn.meltalia.reader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.meltalia.reader.R;
import cn.meltalia.reader.utils.DensityUtils;

/**
 * 图标状态View
 * 各个状态见{@link Status}
 * 当状态为 下载 暂停 等待 时可以显示进度
 */
public class StatusView extends View {
    private static final int FULL_CIRCLE_DEGREES = 360;
    /**
     * With one pixel per dp, a 200x100 view gets an icon rectangle of (164, 64, 194, 94): 30 px
     * square, 6 px in from the right and bottom edges.
     */
    private static final int ICON_WIDTH = DensityUtils.dpToPx(30);
    private static final int ICON_HEIGHT = DensityUtils.dpToPx(30);
    private static final int MARGIN = DensityUtils.dpToPx(6);
    private static final int SCRIM_COLOR = Color.parseColor("#33000000");
    private static final int STROKE_WIDTH = DensityUtils.dpToPx( 3);

    private Paint dimPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private Paint progressPaint = new Paint();

    private Rect dimRect = new Rect();
    private Rect srcRect = new Rect();

    private RectF iconBounds = new RectF();
    private RectF arcBounds = new RectF();

    private Status status;

    private int progress;
    /**
     * A value of zero or less turns off the dim and arc, even for statuses that show progress.
     */
    private int progressMax;

    /**
     * Stored so drawDim can turn progress into a vertical offset.
     */
    private int viewHeight;

    public enum Status {

        // 准备就绪
        UPGRADE(R.drawable.ic_upgrade, true),
        // 正在等待
        WAITING(R.drawable.ic_waiting, true),
        // 正在下载
        DOWNLOADING(R.drawable.ic_paused, true),
        // 下载暂停
        PAUSED(R.drawable.ic_downloading, true),
        // 下载完成
        DOWNLOADED(R.drawable.ic_downloaded, false),
        // 当前章节
        CURRENT(R.drawable.ic_current, false);

        private int iconRes;
        private boolean showsProgress;

        Status(int iconRes, boolean showsProgress) {
            this.iconRes = iconRes;
            this.showsProgress = showsProgress;
        }

        public int getIconRes() {
            return iconRes;
        }

        public boolean showsProgress() {
            return showsProgress;
        }
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(STROKE_WIDTH);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);

        dimPaint.setColor(SCRIM_COLOR);
    }

    /**
     * Wraps the callback so the listener receives this StatusView and not a plain View.
     */
    public void setOnClickListener(final OnStatusClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onStatusClick(StatusView.this);
            }
        });
    }

    public interface OnStatusClickListener {
        void onStatusClick(StatusView v);
    }

    public void setStatus(Status s) {
        this.status = s;
        invalidate();
    }

    public Status getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Does not redraw by itself; the new maximum is used on the next draw, for example after
     * setProgress.
     */
    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Moving the arc in by half the stroke keeps the whole stroke inside the icon rectangle.
        // Integer division drops the fraction, so a 3 px stroke gives an inset of 1 px.
        int halfStroke = STROKE_WIDTH / 2;
        iconBounds.set(w - MARGIN - ICON_WIDTH, h - MARGIN - ICON_HEIGHT,
                w - MARGIN, h - MARGIN);
        arcBounds.set(iconBounds.left + halfStroke, iconBounds.top + halfStroke,
                iconBounds.right - halfStroke, iconBounds.bottom - halfStroke);
        viewHeight = h;
        dimRect.set(0, 0, w, h);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The positive-maximum check keeps drawProgress and drawDim from dividing by zero.
        if (status.showsProgress() && progressMax > 0) {
            drawDim(canvas);
            drawIcon(canvas);
            drawProgress(canvas);
        } else {
            drawIcon(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 只有点击了图标才视为点击有效
        if (iconBounds.contains(event.getX(), event.getY())) {
            // Touches inside the icon go through normal View handling, which fires the click
            // listener.
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    private void drawProgress(Canvas canvas) {
        // For example, progress 25 of a maximum of 100 gives a 90-degree sweep. Starting at -90
        // degrees puts the start at the top, and the arc grows clockwise.
        float sweepDegrees = progress * (float) FULL_CIRCLE_DEGREES / progressMax;
        canvas.drawArc(arcBounds, -90, sweepDegrees, false, progressPaint);
    }

    private void drawIcon(Canvas canvas) {
        // The drawable is looked up on every draw and cast to BitmapDrawable. The whole bitmap is
        // scaled into the icon rectangle.
        Bitmap bitmap = ((BitmapDrawable) getContext().getDrawable(status.getIconRes())).getBitmap();
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, srcRect, iconBounds, bitmapPaint);
    }

    private void drawDim(Canvas canvas) {
        // The dim covers the view from this offset down to the bottom. With a height of 100,
        // progress 30 of 100 sets the top to 30, so the lower 70 pixels are dimmed; the float
        // result is truncated to an int.
        dimRect.top = (int) ((float) viewHeight * progress / progressMax);
        canvas.drawRect(dimRect, dimPaint);
    }
}
