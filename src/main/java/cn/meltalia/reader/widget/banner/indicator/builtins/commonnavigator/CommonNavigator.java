/*
 * Builds its children from a NavigatorAdapter each time it is attached to a MagicIndicator. The
 * titles go in a LinearLayout first. The adapter's indicator is drawn over them and gets the same
 * list of title views to measure against. The selected index survives a rebuild and is reapplied
 * to the new titles. Scroll events reach only the indicator, and selection events reach only the
 * titles. Every title must be both a View and a TitleViewBase, as the casts below require.
 */
package cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.NavigatorAdapter;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.PagerIndicator;
import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.TitleViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's titles out in one row of equal widths, with its indicator drawn over them.
 * Built when it is attached to a MagicIndicator.
 */
public class CommonNavigator extends FrameLayout {
    private NavigatorAdapter mAdapter;
    private final List<View> mTitleViews = new ArrayList<>();
    private PagerIndicator mIndicator;
    private int mSelectedIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(NavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Drops all earlier views and state, so this can run again after the adapter changes; with no
     * adapter the navigator stays empty.
     */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mTitleViews.clear();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        LinearLayout titleContainer = new LinearLayout(getContext());
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            // Zero width with weight 1 shares the row equally among all titles.
            titleContainer.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTitleViews.add(title);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The indicator keeps this list; a rebuild clears and refills the same list object.
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        // Reapplies the last selection, including one recorded before any titles existed.
        onPageSelected(mSelectedIndex);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Stored even while there are no titles yet, so the next build marks it.
        mSelectedIndex = position;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            TitleViewBase title = (TitleViewBase) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}
