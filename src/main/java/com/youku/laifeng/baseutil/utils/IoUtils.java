package com.youku.laifeng.baseutil.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoUtils {

    /**
     * Closes the stream, ignoring null and any failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
