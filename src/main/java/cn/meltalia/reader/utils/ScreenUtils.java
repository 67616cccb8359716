/*
 * Computes a store image height once, at class load, from the system display: 1080 px wide at
 * density 3 gives (540 − 72) × 3 / 4 = 351 px.
 */
package cn.meltalia.reader.utils;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Height of a category image in a two-column store row: half the screen width less the
     * margins, at a 4:3 width to height ratio.
     */
    public static int topicImageHeight =
            (Resources.getSystem().getDisplayMetrics().widthPixels / 2 - DensityUtils.dpToPx(24)) * 3 / 4;
}
