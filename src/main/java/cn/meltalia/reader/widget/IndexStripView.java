/*
 * One index row holding a text label and an indicator view inflated from item_index_strip, with a
 * normal look and a checked look. bind stores both labels and both text colors and shows the
 * normal look; setChecked switches between the two looks.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.meltalia.reader.R;

public class IndexStripView extends FrameLayout {

    private final View indicator;
    private final TextView textView;
    private String label;
    private String checkedLabel;
    private boolean checked;
    private int normalColor;
    private int checkedColor;

    public IndexStripView(@NonNull Context context) {
        this(context, null);
    }

    public IndexStripView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexStripView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_index_strip,this,true);
        indicator = findViewById(R.id.index_strip);
        textView = findViewById(R.id.index_text);
    }

    /**
     * Only the text color depends on the checked state; the indicator color set here stays the
     * same in both states.
     */
    public void bind(String label, String checkedLabel, int normalTextColor, int checkedTextColor, int indicatorColor) {
        this.label = label;
        this.checkedLabel = checkedLabel;
        this.normalColor = normalTextColor;
        this.checkedColor = checkedTextColor;
        textView.setText(label);
        textView.setTextColor(normalTextColor);
        indicator.setBackgroundColor(indicatorColor);
    }

    /**
     * A fresh view starts unchecked, so setChecked(false) does nothing until the view has been
     * checked once. Checking shows the indicator, the checked label and color and a white
     * background; unchecking hides the indicator while keeping its space, and removes the
     * background.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (this.checked) {
            indicator.setVisibility(VISIBLE);
            textView.setTextColor(checkedColor);
            textView.setText(this.checkedLabel);
            setBackgroundColor(Color.WHITE);
        } else {
            indicator.setVisibility(INVISIBLE);
            textView.setTextColor(normalColor);
            textView.setText(this.label);
            setBackground(null);
        }
    }
}
