package com.youku.laifeng.baselib.support.env;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

/**
 * The server environment switches that requests read.
 */
public class EnvSwitch {

    /*
     * The switches of the debug screen (DebugRestApiSelectActivity), kept in the app state file:
     * the mtop environment (0 online, 1 pre-release, 2 daily), the mtop login environment, and the
     * overlays that show mtop calls, memory and play information.
     */
    private static final String KEY_MTOP_ENV_INDEX = "env_mtop_index";
    private static final String KEY_MTOP_DAILY = "env_mtop_daily";
    private static final String KEY_MTOP_LOGIN = "env_mtop_login";
    private static final String KEY_SHOW_MTOP_API = "env_show_mtop_api";
    private static final String KEY_MTOP_API_VISIBLE = "env_mtop_api_visible";
    private static final String KEY_SHOW_MEMORY = "env_show_memory";
    private static final String KEY_SHOW_PLAY_INFO = "env_show_play_info";
    private static final String KEY_SHOW_SMALL_VIDEO_PLAY_INFO = "env_show_small_video_play_info";

    private static boolean sPrepared;

    public static int getMtopEnvIndex() {
        return AppStateHolder.getInstance().getInt(KEY_MTOP_ENV_INDEX);
    }

    public static void setMtopEnvIndex(int index) {
        AppStateHolder.getInstance().putInt(KEY_MTOP_ENV_INDEX, index);
    }

    public static void setMtopDailyEnv(boolean daily) {
        AppStateHolder.getInstance().putBoolean(KEY_MTOP_DAILY, daily);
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
