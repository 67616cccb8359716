/*
 * Supplies a plain ListView as the refreshable view of PullToRefreshBase.
 */
package cn.meltalia.reader.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshableView(new ListView(context));
    }

    /**
     * Passes the adapter straight to the inner ListView.
     */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
