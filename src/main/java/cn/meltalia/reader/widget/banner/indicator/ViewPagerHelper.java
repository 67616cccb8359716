/*
 * Connects a pager to a MagicIndicator with one page-change listener; binding the same pair twice
 * adds a second listener.
 */
package cn.meltalia.reader.widget.banner.indicator;

import android.support.v4.view.ViewPager;

/**
 * Lets an indicator follow a pager: every scroll and page change of the pager reaches it.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // The listener fires only on later changes, so the current page is pushed once now to mark
        // the right title from the start.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
