/*
 * Turns dp into pixels with the system display density: 28 dp at density 2.0 gives 56 px, and 3 dp
 * at 1.5 rounds 4.5 up to 5.
 */
package cn.meltalia.reader.utils;

import android.content.res.Resources;

/**
 * Unit conversions that need no context, so they can run in static initialisers.
 */
public class DensityUtils {

    /**
     * Base size in dp from which layout dimensions are derived.
     */
    public static final int BASE_SIZE = 28;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
