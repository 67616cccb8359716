/*
 * Supplies a GridView as the refreshable view of PullToRefreshBase.
 */
package cn.meltalia.reader.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView. An empty view given to the grid without a parent is placed
 * over it here, so the grid can show it.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshableView(new GridView(context) {
            @Override
            public void setEmptyView(View emptyView) {
                // The parent check skips an empty view that is already placed, such as one from a
                // layout file, since a view with a parent cannot be added again. A null value only
                // clears the grid's empty view.
                if (emptyView != null && emptyView.getParent() == null) {
                    getRefreshableViewWrapper().addView(emptyView);
                }
                super.setEmptyView(emptyView);
            }
        });
    }
}
