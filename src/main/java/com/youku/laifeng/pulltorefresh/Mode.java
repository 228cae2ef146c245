package com.youku.laifeng.pulltorefresh;

/**
 * Which pulls a refreshable list allows: none, pull down to refresh from the start, pull up to
 * load more from the end, or both.
 */
public enum Mode {
    DISABLED,
    PULL_FROM_START,
    PULL_FROM_END,
    BOTH
}
