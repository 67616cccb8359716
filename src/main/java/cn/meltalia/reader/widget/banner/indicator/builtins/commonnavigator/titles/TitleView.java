/*
 * A centred, single-line text with 10 dp of side padding that stores the two colours subclasses
 * apply in onSelected and onDeselected.
 */
package cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.meltalia.reader.widget.banner.indicator.builtins.commonnavigator.abs.TitleViewBase;

/**
 * A centred text title with a normal and a selected colour.
 */
public abstract class TitleView extends TextView implements TitleViewBase {
    protected int mNormalColor;
    protected int mSelectedColor;

    public TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // The normal colour shows at once, while the selected colour is only stored until a
        // subclass applies it.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
