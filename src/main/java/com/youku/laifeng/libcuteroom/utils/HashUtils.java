package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baseutil.utils.MD5Util;

/**
 * The digest of the older library's request signatures (the current client signs with the same).
 */
public class HashUtils {

    public static String hash(String value) {
        return MD5Util.ToMD5(value);
    }
}
