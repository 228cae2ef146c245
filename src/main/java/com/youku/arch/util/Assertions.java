package com.youku.arch.util;

/**
 * Checks of the feed framework's state: each one throws when the state is wrong.
 */
public class Assertions {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T notNull(T value) {
        return checkNotNull(value);
    }

    /**
     * Throws when the condition holds (work that must not run on the main thread, say).
     */
    public static void throwIf(boolean condition) {
        if (condition) {
            throw new IllegalStateException();
        }
    }
}
