package com.youku.arch.page.state;

/**
 * What a page shows: its content, or one of the states in its place.
 */
public enum State {
    SUCCESS,
    LOADING,
    FAILED,
    FAILED_WITH_DATA,
    NO_DATA,
    NO_NETWORK,
    ONLY_WIFI,
    NO_COPYRIGHT
}
