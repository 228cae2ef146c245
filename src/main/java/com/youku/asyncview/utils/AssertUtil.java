/*
 * Throws an IllegalStateException, with no message, whenever the given condition is true.
 */
package com.youku.asyncview.utils;

public final class AssertUtil {
    public static void throwIf(boolean condition) {

        if (condition) {
            throw new IllegalStateException();
        }
    }
}
