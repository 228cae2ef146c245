package com.youku.alixplayer.opensdk.constants;

/**
 * Which app the player runs in, told by the application's package name.
 */
public enum ClientType {
    YOUKU,
    GARBETO,
    YOUKU_HWBAIPAI,
    DAMAI,
    OTHER
}
