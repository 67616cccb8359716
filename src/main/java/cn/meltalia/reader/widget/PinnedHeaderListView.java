/*
 * Draws a pinned section header over a ListView after the list has drawn its rows. On each draw it
 * finds the section of the first visible adapter position and gets that section's header view from
 * the SectionedAdapter. It measures and lays that view out by hand and paints it at the top. When
 * the next section's header row reaches it, the pinned header is shifted up by the overlap, and
 * setting a new adapter drops the cached header view.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of a SectionedAdapter that draws the header of the section at the top over the
 * list, so it stays in sight while the section's rows scroll; the next section's header pushes it
 * up.
 */
public class PinnedHeaderListView extends ListView {
    private SectionedAdapter mSectionAdapter;
    private int mPinnedHeaderMode;
    /**
     * The header view last drawn, handed back to the adapter as convertView so it is reused across
     * draws.
     */
    private View mPinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    /**
     * @param mode 0 pins nothing; any other value pins the current section's header
     */
    public void setPinnedHeaderMode(int mode) {
        // Redraws now, so the change shows without waiting for a scroll.
        mPinnedHeaderMode = mode;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter turns pinning off, as dispatchDraw returns when mSectionAdapter is
        // null.
        mSectionAdapter = adapter instanceof SectionedAdapter ? (SectionedAdapter) adapter : null;
        // A view from the old adapter must not be passed as convertView to the new one.
        mPinnedHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the header on top of the rows.
        super.dispatchDraw(canvas);
        if (mPinnedHeaderMode == 0 || mSectionAdapter == null || getChildCount() == 0) {
            return;
        }
        // Views added with addHeaderView come before the adapter's positions, so they are
        // subtracted; while one of them is still first, nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= mSectionAdapter.getCount()) {
            return;
        }
        int section = mSectionAdapter.getSectionForPosition(first);
        // A section without a header row has nothing to pin.
        if (section < 0 || !mSectionAdapter.isSticky(section)) {
            return;
        }
        // The header is drawn straight onto the canvas and not added as a child here, so it must
        // be measured and laid out by hand below.
        mPinnedHeader = mSectionAdapter.getHeaderView(section, mPinnedHeader, this);
        ViewGroup.LayoutParams params = mPinnedHeader.getLayoutParams();
        // A fixed height in the header's layout params is used exactly; otherwise the header takes
        // the height its content asks for.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mPinnedHeader.getMeasuredHeight();
        // Laid out at the origin; the canvas translation below places it inside the list's
        // padding.
        mPinnedHeader.layout(0, 0, width, height);

        // The next section's header, once it reaches the pinned one, pushes it up.
        int offset = 0;
        // Child 1 is the row after the first visible one. Example: header height 40 and that row a
        // section header with top 25 give an offset of 25 − 40 = −15, so the pinned header is
        // drawn 15 px higher.
        View next = getChildAt(1);
        if (next != null && first + 1 < mSectionAdapter.getCount()
                && mSectionAdapter.isSectionHeader(first + 1) && next.getTop() < height) {
            offset = next.getTop() - height;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        // The clip keeps the header's drawing inside its own box at the top.
        canvas.clipRect(0, 0, width, height);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
