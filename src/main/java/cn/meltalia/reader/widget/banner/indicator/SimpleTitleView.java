/*
 * Uses TitleView's two colours as the whole selection effect, switching the text colour when
 * CommonNavigator reports selection; the index and count are ignored.
 */
package cn.meltalia.reader.widget.banner.indicator;

import android.content.Context;

import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.titles.TitleView;

/**
 * A title that shows the selected colour while its page is current and the normal colour otherwise.
 */
public class SimpleTitleView extends TitleView {

    public SimpleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
