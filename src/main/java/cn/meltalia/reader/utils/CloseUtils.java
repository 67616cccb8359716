/*
 * Closes any Closeable and only prints an IOException, so cleanup code in finally blocks needs no
 * try of its own.
 */
package cn.meltalia.reader.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
