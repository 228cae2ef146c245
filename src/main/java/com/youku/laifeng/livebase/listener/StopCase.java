package com.youku.laifeng.livebase.listener;

/**
 * Why a live stream stopped, as OnLiveListener.onStop reports it.
 */
public enum StopCase {
    DISCONNECT,
    NETWORK_OFF,
    BACKGROUND_KILL,
    LOGIN_KICK_OUT,
    SOPCAST_DISCONNECT,
    SOPCAST_NETWORK_OFF,
    SOPCAST_KICK_OUT
}
