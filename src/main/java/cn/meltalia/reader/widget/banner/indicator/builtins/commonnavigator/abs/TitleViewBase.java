/*
 * A CommonNavigator title; after each selection exactly one title gets onSelected and the rest
 * onDeselected.
 */
package cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs;

/**
 * A navigator's title, told when its page becomes current and when it stops being so.
 */
public interface TitleViewBase {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
