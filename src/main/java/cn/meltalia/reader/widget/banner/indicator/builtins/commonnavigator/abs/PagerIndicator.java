/*
 * CommonNavigator adds the indicator as a View over its titles, hands it the title list once per
 * build, then passes on scroll events.
 */
package cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark that a navigator draws over its titles, moved as the pager scrolls.
 */
public interface PagerIndicator {

    /**
     * The titles, in page order, whose bounds the mark follows.
     */
    void onPositionDataProvide(List<View> titleViews);

    /**
     * Receives the page position and the fraction of the way toward the next page, as ViewPager
     * reports them.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
