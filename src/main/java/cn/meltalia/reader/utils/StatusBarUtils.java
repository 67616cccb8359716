/*
 * Sets an opaque status bar colour, darkened by mixing it toward black.
 */
package cn.meltalia.reader.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar, darkened by statusBarAlpha (0 = the colour itself, 255 = black).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, and the window paints the bar's
        // background only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flag changes must come
        // before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    private static int darken(int color, int alpha) {
        // Each channel is scaled by what alpha leaves: alpha 112 keeps about 0.561, so red 200
        // becomes 112; the + 0.5 rounds to nearest, and Color.rgb drops the input colour's own
        // alpha.
        float keep = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
