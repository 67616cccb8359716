package cn.meltalia.reader.utils;

import android.util.Log;

import cn.meltalia.reader.App;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class LogUtils {

    public static final boolean TRACE_ENABLED = true;
    public static final boolean PRINT_ENABLED = true;

    /**
     * Only debug() checks this flag; it stays false until assigned, while info and error always
     * log.
     */
    public static boolean LOG_ENABLED;

    public static void debug(String tag, String message) {
        if (LOG_ENABLED) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Joins elements with commas between brackets: [1, 2] becomes "[1,2]", an empty one "[]".
     */
    public static <T> String toLogString(Collection<T> collection) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<T> iterator = collection.iterator(); iterator.hasNext(); ) {
            T t = iterator.next();
            if (sb.length() == 0) { sb.append("["); }
            else                  { sb.append(","); }
            sb.append(t);
        }
        return (sb.length() == 0 ? sb.append("[") : sb).append("]").toString();
    }

    public static String mapToLogString(Map map) {
        // Each entry prints with its own toString.
        return toLogString(map.entrySet());
    }

    /**
     * Keeps only frames whose class name contains the app package. The first such frame adds just
     * ">", and each later one adds "[SimpleClass:method]>" until frameCount frames are recorded,
     * giving for example ">[A:m]>[B:n]>". A frameCount of 0 or less returns "".
     */
    public static String getCallerTrace(int frameCount) {
        StringBuilder sb  = new StringBuilder();
        String        pkg = App.getContext().getPackageName();
        for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
            if (frameCount <= 0) { break; }
            else if (ste.getClassName().contains(pkg)) {
                if (sb.length() > 0) {
                    String[] parts = ste.getClassName().split("\\.");
                    sb.append("[").append(parts[parts.length - 1]).append(':').append(ste.getMethodName()).append("]");
                    frameCount -= 1;
                }
                sb.append(">");
            }
        }

        return sb.toString();
    }
}
