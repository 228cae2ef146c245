package com.youku.laifeng.baselib.utils;

/**
 * Which real-person certification marks this build shows: the tag on the chat title and the icon
 * in the in-room chat. Both are on; a mark still shows only for a certified user.
 */
public class DeviceUtil {

    public static boolean isRealPersonTagEnabled() {
        return true;
    }

    public static boolean isRealPersonIconEnabled() {
        return true;
    }
}
