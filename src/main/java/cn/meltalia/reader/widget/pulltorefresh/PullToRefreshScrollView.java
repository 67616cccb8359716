/*
 * Supplies a ScrollView as the refreshable view. A ScrollView holds only one direct child, so that
 * limit also applies to views added to this layout.
 */
package cn.meltalia.reader.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; views added to it go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshableView(new ScrollView(context));
    }
}
