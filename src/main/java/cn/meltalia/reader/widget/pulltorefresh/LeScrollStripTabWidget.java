/*
 * Every child added becomes a tab that reports its current index to the click listener. The
 * strip's position is one float, a tab index plus a fraction, shared by three ways of moving it.
 * setCurrentTab jumps there, setScrollStripOffset follows a drag without changing the selection,
 * and animateScrollStripTo glides there. Each of them first cancels a running animation, so only
 * one source writes the position. onDraw turns that float into pixel bounds by blending the edges
 * of the tab under the strip with those of the next tab.
 */
package cn.meltalia.reader.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Row of tabs with a full-width bottom strip and a strip under the current tab. The strip
 * position is a tab index plus a fraction toward the next tab, so it can follow a pager's scroll.
 */
public class LeScrollStripTabWidget extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private int scrollStripHeight;
    private Drawable scrollStripDrawable;
    private int bottomStripHeight;
    private Drawable bottomStripDrawable;
    private int scrollStripLenExtensionPx;
    private boolean scrollStripLenChangeable = true;
    private float stripPosition;
    private ValueAnimator stripAnimator;
    private OnTabClickListener onTabClickListener;

    public LeScrollStripTabWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and without this the strips would never appear.
        setWillNotDraw(false);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(indexOfChild(v));
            }
        });
    }

    public int getTabCount() {
        return getChildCount();
    }

    public void setCurrentTab(int index) {
        cancelStripAnimation();
        selectChild(index);
        setStripPosition(index);
    }

    /**
     * Moves only the strip; the selected tab stays as it was until setCurrentTab or
     * animateScrollStripTo.
     */
    public void setScrollStripOffset(int tabIndex, float offset) {
        cancelStripAnimation();
        setStripPosition(tabIndex + offset);
    }

    public void animateScrollStripTo(int index, int durationMs) {
        cancelStripAnimation();
        // The selected state changes at once, while the strip catches up over durationMs.
        selectChild(index);
        // Starts from wherever the strip is now, including a position reached mid-drag or
        // mid-animation.
        stripAnimator = ValueAnimator.ofFloat(stripPosition, index);
        stripAnimator.setDuration(durationMs);
        stripAnimator.addUpdateListener(animation -> setStripPosition((float) animation.getAnimatedValue()));
        stripAnimator.start();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setScrollStripHeight(int scrollStripHeight) {
        this.scrollStripHeight = scrollStripHeight;
        invalidate();
    }

    public void setScrollStripDrawable(Drawable scrollStripDrawable) {
        this.scrollStripDrawable = scrollStripDrawable;
        invalidate();
    }

    public void setBottomStripHeight(int bottomStripHeight) {
        this.bottomStripHeight = bottomStripHeight;
        invalidate();
    }

    public void setBottomStripDrawable(Drawable bottomStripDrawable) {
        this.bottomStripDrawable = bottomStripDrawable;
        invalidate();
    }

    /**
     * Pixels the scroll strip reaches past each side of its tab.
     */
    public void setScrollStripLenExtensionPx(int scrollStripLenExtensionPx) {
        this.scrollStripLenExtensionPx = scrollStripLenExtensionPx;
        invalidate();
    }

    /**
     * True: the strip takes the width of the tab under it; false: the first tab's width.
     */
    public void setScrollStripLenChangeable(boolean scrollStripLenChangeable) {
        this.scrollStripLenChangeable = scrollStripLenChangeable;
        invalidate();
    }

    private void selectChild(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    private void setStripPosition(float position) {
        stripPosition = position;
        invalidate();
    }

    /**
     * Cancelled before any new position is set, so an older animation cannot overwrite it on its
     * next frame.
     */
    private void cancelStripAnimation() {
        if (stripAnimator != null) {
            stripAnimator.cancel();
            stripAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Drawn first across the full width, so the scroll strip paints over it.
        if (bottomStripDrawable != null && bottomStripHeight > 0) {
            bottomStripDrawable.setBounds(0, height - bottomStripHeight, getWidth(), height);
            bottomStripDrawable.draw(canvas);
        }
        int count = getChildCount();
        if (scrollStripDrawable == null || scrollStripHeight <= 0 || count == 0) {
            return;
        }
        // A stripPosition of 1.3 gives tab 1 and fraction 0.3. Values below 0 or past the last tab
        // clamp to the end tabs with fraction 0 or 1. On the last tab, next is the same view, so
        // the fraction has no effect.
        int index = Math.max(0, Math.min(count - 1, (int) stripPosition));
        float fraction = Math.max(0, Math.min(1, stripPosition - index));
        View tab = getChildAt(index);
        View next = getChildAt(Math.min(count - 1, index + 1));
        // With tab 1 at 100-200, tab 2 at 200-350 and fraction 0.3, the strip spans 130 to 245.
        float left = tab.getLeft() + (next.getLeft() - tab.getLeft()) * fraction;
        float right = tab.getRight() + (next.getRight() - tab.getRight()) * fraction;
        if (!scrollStripLenChangeable) {
            // A fixed length always uses the first tab's width, wherever the strip is.
            right = left + getChildAt(0).getWidth();
        }
        // The extension widens both ends, and the int casts drop the fractional pixel.
        scrollStripDrawable.setBounds((int) left - scrollStripLenExtensionPx, height - scrollStripHeight,
                (int) right + scrollStripLenExtensionPx, height);
        scrollStripDrawable.draw(canvas);
    }
}
