/*
 * A ViewGroup that fills itself with one TextView chip per tag and lays them out in wrapping rows.
 * onMeasure and onLayout share one rule, so the measured height matches where chips are placed:
 * start a new row when the next chip would cross the right edge, unless the row is still empty.
 * Clicks go to an optional listener with the tag's text. In CHECKABLE mode a click also leaves
 * only the clicked chip selected.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meltalia.reader.R;

/**
 * Tags as small text chips laid out left to right, wrapping to a new line when a row is full.
 * In CHECKABLE mode a click also marks the clicked tag as the one selected.
 */
public class TagGroup extends ViewGroup {

    /**
     * NORMAL only reports clicks; CHECKABLE also keeps one chip selected.
     */
    public enum Mode { NORMAL, CHECKABLE }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Gap in pixels between chips in a row and between rows, 8 dp.
     */
    private final int spacing;
    private Mode mode = Mode.NORMAL;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    /**
     * Read at click time, so a change applies to chips that already exist.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTags(String... tags) {
        // The old chips, and which one was selected, are dropped with each new set.
        removeAllViews();
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // A colour state list, so a chip's text colour can follow its selected state.
            tagView.setTextColor(getResources().getColorStateList(R.color.tag_group_text, null));
            tagView.setBackgroundResource(R.drawable.tag_group_bg);
            tagView.setPadding(dp(10), dp(4), dp(10), dp(4));
            // The listener reads mode and onTagClickListener when clicked, not when the chip is
            // created.
            tagView.setOnClickListener(v -> {
                if (mode == Mode.CHECKABLE) {
                    for (int i = 0; i < getChildCount(); i++) {
                        // Selection is exclusive: every other chip is cleared, and clicking the
                        // selected chip keeps it selected.
                        getChildAt(i).setSelected(getChildAt(i) == v);
                    }
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag);
                }
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every chip fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example: content width 100, spacing 8 and chips 40 wide: the second chip starts at
            // 48 and ends at 88, and the third would start at 96 and end at 136, so it wraps. x >
            // 0 puts a chip wider than the row on its own line instead of leaving an empty line
            // above it.
            if (x > 0 && x + child.getMeasuredWidth() > contentWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // Width is taken before the spacing is added, so a row's trailing gap is not counted.
            width = Math.max(width, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row is added here, as the loop adds a row's height only when it wraps.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        width += getPaddingLeft() + getPaddingRight();
        // resolveSize caps the size at an AT_MOST limit and takes the given size under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrap rule as onMeasure, with x counted from the left padding and the edge at the
        // width less the right padding.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        // The cast truncates: 8 dp at density 1.5 gives 12, and 10 dp at 1.75 gives 17.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
