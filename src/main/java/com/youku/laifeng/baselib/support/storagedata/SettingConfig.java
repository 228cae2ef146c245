/*
 * Reads and writes the switches behind the settings page as named entries in
 * SharedPreferencesUtil, with each getter and setter pair sharing one key. The daily and http
 * switches read as true only in a debug build, whatever value is stored.
 */
package com.youku.laifeng.baselib.support.storagedata;

import com.youku.laifeng.baseutil.utils.DebugHelp;

/**
 *  此类记载设置页面上面的配置信息
 *
 */
public class SettingConfig {

    /**
     * On a release build the && short-circuits, so a stored true is ignored and the preference is
     * not even read; setDaily still stores the value in any build.
     */
    public static boolean isDaily() {
        return DebugHelp.isDebugBuild() && SharedPreferencesUtil.getInstance().getBoolean("is_daily");
    }

    public static void setDaily(boolean isDaily) {
        SharedPreferencesUtil.getInstance().putBoolean("is_daily", isDaily);
    }

    public static boolean isHttp() {
        return DebugHelp.isDebugBuild() && SharedPreferencesUtil.getInstance().getBoolean("is_http");
    }

    public static void setHttp(boolean isHttp) {
        SharedPreferencesUtil.getInstance().putBoolean("is_http", isHttp);
    }

    public static boolean isUseMtop() {
        // Uses the two-argument read, so a key that was never written yields true, unlike the
        // other switches here.
        return SharedPreferencesUtil.getInstance().getBoolean("is_use_mtop", true);
    }

    public static void setUseMtop(boolean isUseMtop) {
        SharedPreferencesUtil.getInstance().putBoolean("is_use_mtop", isUseMtop);
    }

    public static int getAliEnv() {
        return SharedPreferencesUtil.getInstance().getInt("ali_env_mode");
    }

    public static void setAliEnv(int aliEnv) {
        SharedPreferencesUtil.getInstance().putInt("ali_env_mode", aliEnv);
    }

    public static boolean showMtopApi() {
        return SharedPreferencesUtil.getInstance().getBoolean("show_mtop_api");
    }

    public static void setShowMtopApi(boolean show) {
        SharedPreferencesUtil.getInstance().putBoolean("show_mtop_api", show);
    }

}
