package cn.meltalia.reader.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Pull-to-refresh around the list given as its child in the layout XML (any AbsListView, such as
 * a PinnedHeaderListView).
 */
public class PullToRefreshAdapterViewLayout extends PullToRefreshBase<AbsListView> {

    public PullToRefreshAdapterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getRefreshableView() == null && child instanceof AbsListView) {
            setRefreshableView((AbsListView) child);
        } else {
            super.addView(child, index, params);
        }
    }

    public AbsListView getRefreshableAbsListView() {
        return getRefreshableView();
    }
}
