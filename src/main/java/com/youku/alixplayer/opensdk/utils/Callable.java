package com.youku.alixplayer.opensdk.utils;

/**
 * A value computed when it is asked for.
 */
public interface Callable<T> {
    T call();
}
