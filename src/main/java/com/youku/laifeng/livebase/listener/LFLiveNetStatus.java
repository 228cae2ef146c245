/*
 * Network quality levels for a live stream, ordered from invalid through bad and general to good.
 */
package com.youku.laifeng.livebase.listener;

public enum LFLiveNetStatus {
    /**
     * 网络状态无效
     */
    LFLIVE_NET_INVALID,
    /**
     * 网络状态不好
     */
    LFLIVE_NET_BAD,
    /**
     * 网络状态一般
     */
    LFLIVE_NET_GENERAL,
    /**
     * 网络状态稳定
     */
    LFLIVE_NET_GOOD,
}
