package com.youku.kubus;

/**
 * Where a subscriber method is called: on the thread that posts, or on the main thread.
 */
public enum ThreadMode {
    POSTING,
    MAIN
}
