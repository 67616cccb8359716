/*
 * Read once per CommonNavigator build; getTitleView must return a View, and getIndicator may
 * return null for no indicator.
 */
package cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies a navigator with its titles, one a page, and the indicator drawn under them.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract TitleViewBase getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);
}
