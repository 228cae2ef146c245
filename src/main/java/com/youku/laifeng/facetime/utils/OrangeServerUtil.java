/*
 * Reads the facetime settings from the remote Orange config service. Every setting lives under one
 * namespace, SERVER_NAME, and has its own key constant. Each getter asks OrangeConfig on every
 * call, so it returns the latest pushed value, or its built-in default when the key is absent.
 * Values come back as strings even when they are numeric, and callers do any parsing.
 */
package com.youku.laifeng.facetime.utils;

import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baseutil.utils.DebugHelp;

public class OrangeServerUtil {

    public static final String SERVER_NAME = "android_garbeto_ddshow_facetime"; //server name
    public static final String ROOT_WEEX_APPID = "ft_agora_appid";
    public static final String ROOT_WEEX_STREAM = "ft_stream";
    public static final String ROOT_WEEX_PROFILE = "ft_video_profile";
    public static final String ROOT_WEEX_HB = "ft_hb_interval";
    public static final String ROOT_WEEX_HB_FAIL = "ft_hb_fail_time";


    /**
     * Created lazily by getInstance(); the class itself keeps no other state.
     */
    public static OrangeServerUtil mOrangeServerAPIUtil;

    private OrangeServerUtil() {
    }

    /**
     * Uses double-checked locking, so only the first calls that race on a null instance take the
     * class lock.
     */
    public static OrangeServerUtil getInstance() {
        if (mOrangeServerAPIUtil == null) {
            synchronized (OrangeServerUtil.class) {
                if (mOrangeServerAPIUtil == null) {
                    mOrangeServerAPIUtil = new OrangeServerUtil();
                }
            }
        }
        return mOrangeServerAPIUtil;
    }

    public String getAppId() {
        // The fallback app id differs between debug and release builds. A value pushed through
        // config overrides either one.
        String appId = OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_APPID,
                DebugHelp.isDebugBuild()? "YOUR_AGORA_DEBUG_APP_ID" : "YOUR_AGORA_APP_ID");
        return appId;
    }


    public String getFtStream() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_STREAM, "live");
    }

    public String getFtVideoProfile() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_PROFILE, "100");
    }

    /**
     * Without a pushed value this returns the string "15", and getFtHbFailTime returns "4".
     */
    public String getFtHbInterval() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_HB, "15");
    }

    public String getFtHbFailTime() {
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, ROOT_WEEX_HB_FAIL, "4");
    }
}
