/*
 * Redraws after every new title list, colour set or scroll event, keeping only the latest position
 * and offset. At draw time it reads the left and right edges of the current title and of the next
 * title. It blends those edges by the offset, then paints a bar of fixed height along the bottom
 * of the view.
 */
package cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.PagerIndicator;

import java.util.List;

/**
 * A line along the bottom edge under the current title; while the pager scrolls it slides
 * toward the next title.
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private Integer[] mColors = {Color.BLACK};
    private List<View> mTitleViews;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Three density-independent pixels, fixed at construction.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * One colour a page; pages past the last colour start over from the first.
     */
    public void setColors(Integer... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before titles arrive or when there are none.
        if (mTitleViews == null || mTitleViews.isEmpty()) {
            return;
        }
        // Clamped so the last page, or a position past the last title, uses the last title for
        // both ends and the line stops there.
        View current = mTitleViews.get(Math.min(mPosition, mTitleViews.size() - 1));
        View next = mTitleViews.get(Math.min(mPosition + 1, mTitleViews.size() - 1));
        // With current left 0, next left 200 and offset 0.25, the line starts at 50; the right end
        // moves the same way, so the width changes between titles of different widths.
        float left = current.getLeft() + (next.getLeft() - current.getLeft()) * mPositionOffset;
        float right = current.getRight() + (next.getRight() - current.getRight()) * mPositionOffset;
        // The colour follows the current page only, so it switches at a page change with no blend
        // between colours.
        mPaint.setColor(mColors[mPosition % mColors.length]);
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
