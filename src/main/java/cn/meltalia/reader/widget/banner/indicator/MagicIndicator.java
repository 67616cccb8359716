/*
 * Hosts a single CommonNavigator that fills the whole frame and passes pager events on to it.
 * ViewPagerHelper.bind is what calls onPageScrolled and onPageSelected. Events that arrive while
 * no navigator is set are dropped.
 */
package cn.meltalia.reader.widget.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.CommonNavigator;

/**
 * Holds one navigator and hands it the pager's scroll and selection events.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Clears the previous navigator first; passing null leaves the indicator empty.
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called after addView so the navigator builds its titles and indicator once it is a
            // child here; its adapter must already be set by then.
            navigator.onAttachToMagicIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
