/*
 * Maps the running app's package name to a ClientType and builds a combined yes/no check on that
 * mapping.
 */
package com.youku.alixplayer.opensdk.utils;

import android.content.Context;

import com.youku.alixplayer.opensdk.constants.ClientType;

public class Utils {

    /**
     * Tests exact string equality against four fixed package names in order; any other name,
     * including one that only shares a prefix, falls through to OTHER.
     */
    public static ClientType getClientType(Context context) {
            String packageName = context.getApplicationInfo().packageName;
            if ("com.youku.phone".equals(packageName)) {
                return ClientType.YOUKU;
            } else if ("com.youku.crazytogether".equals(packageName)) {
                return ClientType.GARBETO;
            } else if ("com.huawei.hwvplayer.youku".equals(packageName)) {
                return ClientType.YOUKU_HWBAIPAI;
            }
            else if ("cn.damai".equals(packageName)) {
                return ClientType.DAMAI;
            }
        return ClientType.OTHER;
    }

    public static boolean isYoukuOrHuaweiBaipai(Context context) {
        // getClientType may run twice here; the second call happens only when the first result is
        // not YOUKU.
        return (getClientType(context) == ClientType.YOUKU || getClientType(context) == ClientType.YOUKU_HWBAIPAI);
    }
}
