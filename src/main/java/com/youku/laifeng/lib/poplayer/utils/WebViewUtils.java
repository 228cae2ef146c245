package com.youku.laifeng.lib.poplayer.utils;

/**
 * WindVane set-up for the PopLayer H5 layers.
 */
public class WebViewUtils {

    /**
     * GarbetoPopLayer runs this on a thread of its own after registering its WindVane plugin. The
     * WindVane in the build (a stand-in) needs no set-up beyond the plugin registration.
     */
    public static void initWindVane() {
    }
}
