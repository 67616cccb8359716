/*
 * Gives every item of a RecyclerView the same inset on all four sides.
 */
package cn.meltalia.reader.widget.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a list: horizontal pixels between columns, vertical pixels between rows,
 * each split over the two neighbours.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public SpaceDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side so neighbours add up to the full gap: 20 gives 10 + 10, while an odd
        // 15 gives 7 + 7 = 14. The outer edges get the half gap too.
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
    }
}
