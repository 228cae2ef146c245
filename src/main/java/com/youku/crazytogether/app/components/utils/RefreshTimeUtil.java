package com.youku.crazytogether.app.components.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.crazytogether.app.application.LiveBaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** When each pull-to-refresh list was last refreshed, kept under its key, and the label its list header shows. */
public class RefreshTimeUtil {

    public static final String KEY_MY_PACKAGE = "refresh_time_my_package";
    public static final String KEY_PODCAST_HOMEPAGE = "refresh_time_podcast_homepage";
    public static final String KEY_USER_MESSAGE = "refresh_time_user_message";
    /** The older lobby's original list (lobby/activity/GarbetoOriginalActivity). */
    public static final String ORIGINAL_LIST_KEY = "refresh_time_original_list";
    /** The older lobby's list pages keep their times under numbers. */
    public static final int REFRESH_KEY_DISCOVERY_WEB = 1;
    public static final int KEY_DISCOVERY_PC = 2;
    public static final int KEY_DISCOVERY_MOBILE = 3;
    public static final int KEY_DISCOVERY_RECOMMEND = 4;
    public static final int KEY_DISCOVERY_VARIETY_SHOW = 5;
    /** The public numbers' post feed (pub_world/MyAllPublicNumberAttentionFragment). */
    public static final int MY_ATTENTION = 6;
    /** The room's web tab (module/room/livehouse/viewer/show/WebViewFragment). */
    public static final int KEY_WEB_VIEW = 7;

    private static final RefreshTimeUtil INSTANCE = new RefreshTimeUtil();

    public static RefreshTimeUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return LiveBaseApplication.getAppContext().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
    }

    public void saveRefreshTime(String key) {
        preferences().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public void saveRefreshTime(int key) {
        saveRefreshTime("refresh_time_" + key);
    }

    public String getRefreshTimeLabel(int key) {
        return getLastUpdatedLabel("refresh_time_" + key);
    }

    /** "最后更新：" and the time of the last refresh, or empty before the first one. */
    public String getLastUpdatedLabel(String key) {
        long time = preferences().getLong(key, 0L);
        return time == 0L ? "" : "最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** The anchor's rank list page (the older room). */
    public static final String KEY_ACTOR_RANK_LIST = "refresh_time_actor_rank_list";
    /** The anchor room's fans tab (the older room). */
    public static final String FANS_TAB_KEY = "refresh_time_fans_tab";
}
