/*
 * Sends throwables and messages to the Android error log; a throwable whose message is null is
 * logged with the text "null" as its message.
 */
package cn.meltalia.reader.utils;

import android.util.Log;

/**
 * Writes errors to the log.
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void log(String tag, String message) {
        Log.e(tag, message);
    }
}
