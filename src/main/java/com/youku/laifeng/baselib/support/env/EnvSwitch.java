package com.youku.laifeng.baselib.support.env;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;

/**
 * The server environment switches that requests read.
 */
public class EnvSwitch {

    /*
     * The switches of the debug screen (DebugRestApiSelectActivity). The mtop environment (0 online,
     * 1 pre-release, 2 daily) and the daily flag are SettingConfig's, which requests read; the mtop
     * login environment and the overlays that show mtop calls, memory and play information are kept
     * in the app state file.
     */
    private static final String KEY_MTOP_LOGIN = "env_mtop_login";
    private static final String KEY_SHOW_MTOP_API = "env_show_mtop_api";
    private static final String KEY_MTOP_API_VISIBLE = "env_mtop_api_visible";
    private static final String KEY_SHOW_MEMORY = "env_show_memory";
    private static final String KEY_SHOW_PLAY_INFO = "env_show_play_info";
    private static final String KEY_SHOW_SMALL_VIDEO_PLAY_INFO = "env_show_small_video_play_info";

    private static boolean sPrepared;

    public static int getMtopEnvIndex() {
        return SettingConfig.getAliEnv();
    }

    public static void setMtopEnvIndex(int index) {
        SettingConfig.setAliEnv(index);
    }

    public static void setMtopDailyEnv(boolean daily) {
        SettingConfig.setDaily(daily);
    }

    public static boolean isMtopLoginSwitchOn() {
        return AppStateHolder.getInstance().getBoolean(KEY_MTOP_LOGIN, false);
    }

    public static void setMtopLoginSwitch(boolean on) {
        AppStateHolder.getInstance().putBoolean(KEY_MTOP_LOGIN, on);
    }

    public static boolean isShowMtopApiOn() {
        return AppStateHolder.getInstance().getBoolean(KEY_SHOW_MTOP_API, false);
    }

    public static void setShowMtopApi(boolean on) {
        AppStateHolder.getInstance().putBoolean(KEY_SHOW_MTOP_API, on);
    }

    public static void setMtopApiVisible(boolean visible) {
        AppStateHolder.getInstance().putBoolean(KEY_MTOP_API_VISIBLE, visible);
    }

    /** Whether the environment has been prepared for requests in this run. */
    public static boolean isMtopApiEnvReady() {
        return sPrepared;
    }

    public static boolean isShowMemoryOn() {
        return AppStateHolder.getInstance().getBoolean(KEY_SHOW_MEMORY, false);
    }

    public static void setShowMemory(boolean on) {
        AppStateHolder.getInstance().putBoolean(KEY_SHOW_MEMORY, on);
    }

    public static boolean isShowPlayInfoOn() {
        return AppStateHolder.getInstance().getBoolean(KEY_SHOW_PLAY_INFO, false);
    }

    public static void setShowPlayInfo(boolean on) {
        AppStateHolder.getInstance().putBoolean(KEY_SHOW_PLAY_INFO, on);
    }

    public static boolean isShowSmallVideoPlayInfoOn() {
        return AppStateHolder.getInstance().getBoolean(KEY_SHOW_SMALL_VIDEO_PLAY_INFO, false);
    }

    public static void setShowSmallVideoPlayInfo(boolean on) {
        AppStateHolder.getInstance().putBoolean(KEY_SHOW_SMALL_VIDEO_PLAY_INFO, on);
    }

    /** Called before a request that depends on the environment; the online one needs no setup. */
    public static void prepare() {
        sPrepared = true;
    }

    /** Whether the online servers are used: the mtop environment chosen on the debug screen is the first. */
    public static boolean isOnline() {
        return getMtopEnvIndex() == 0;
    }
}
