/*
 * RecyclerView's DividerItemDecoration fixed to the vertical orientation, drawing the theme's
 * divider between rows.
 */
package cn.meltalia.reader.widget.divider;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's list divider between the rows of a vertical list.
 */
public class LinearDividerDecoration extends DividerItemDecoration {

    public LinearDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
