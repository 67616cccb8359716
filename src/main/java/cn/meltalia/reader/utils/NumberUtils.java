/*
 * Small helpers: a ceiling division for counting groups, and a way to detach an AdapterView's
 * empty view.
 */
package cn.meltalia.reader.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class NumberUtils {

    /**
     * Number of groups of groupSize needed for total items: 7 items in groups of 3 give 3.
     */
    public static int groupCount(int groupSize, int total) {
        // Ceiling division without floating point: (7 + 3 - 1) / 3 = 9 / 3 = 3; a total of 0 gives
        // 0, and groupSize must not be 0.
        return (total + groupSize - 1) / groupSize;
    }

    /**
     * Takes the list's empty view off its parent and off the list, so the list shows again.
     */
    public static void removeEmptyView(AdapterView<?> view) {
        View emptyView = view.getEmptyView();
        if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        // With the empty view cleared, the AdapterView stops hiding itself when its adapter is
        // empty; the explicit VISIBLE then undoes a hide it already made.
        view.setEmptyView(null);
        view.setVisibility(View.VISIBLE);
    }
}
