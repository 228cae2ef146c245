package com.youku.laifeng.baseutil.utils;

/**
 * Whether protocol events also carry the new protocol string. No remote switch source is in the
 * tree, so the old protocol alone is used.
 */
public class ProtocolUtil {

    public static boolean isNewProtocolEnabled() {
        return false;
    }
}
