/*
 * Closes a Closeable, swallowing any IOException, and does nothing for null; other exceptions
 * still propagate.
 */
package com.youku.laifeng.sword.log.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers of the log writer.
 */
public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
