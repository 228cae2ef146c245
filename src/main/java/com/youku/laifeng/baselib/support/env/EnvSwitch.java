package com.youku.laifeng.baselib.support.env;

/**
 * The server environment switches that requests read.
 */
public class EnvSwitch {

    /** Called before a request that depends on the environment; the online one needs no setup. */
    public static void prepare() {
    }

    /** user (issue 13): whether the online servers are used; the debug screen that switches them is not built. */
    public static boolean isOnline() {
        return true;
    }
}
