package com.youku.laifeng.baseutil.utils;

/**
 * Whether protocol events also carry the new protocol string. No remote switch source is in the
 * tree, so the old protocol alone is used.
 */
public class ProtocolUtil {

    public static boolean isNewProtocolEnabled() {
        return false;
    }

    /** The in-app link that opens a live room, as the room lists build it: lf://room/{id}. */
    public static String getRoomProtocolUrl(String roomId) {
        return "lf://room/" + roomId;
    }
}
