/*
 * Puts a new PinnedHeaderListView into PullToRefreshBase at construction, as the list that the
 * pull gesture refreshes.
 */
package cn.meltalia.reader.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import cn.meltalia.reader.widget.PinnedHeaderListView;

/**
 * Pull-to-refresh around a PinnedHeaderListView.
 */
public class PullToRefreshAdapterViewLayout extends PullToRefreshBase<AbsListView> {

    public PullToRefreshAdapterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshableView(new PinnedHeaderListView(context));
    }
}
