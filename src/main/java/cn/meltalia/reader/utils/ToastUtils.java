/*
 * Shows a short toast through the application context, so no activity is needed; it must be called
 * on a thread with a Looper, such as the main thread.
 */
package cn.meltalia.reader.utils;

import android.widget.Toast;

import cn.meltalia.reader.App;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
