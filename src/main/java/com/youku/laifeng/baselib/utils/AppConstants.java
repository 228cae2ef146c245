package com.youku.laifeng.baselib.utils;

import android.content.Context;

import com.youku.laifeng.baselib.support.storagedata.SettingConfig;

/**
 * The app keys that the security component signs with: the daily (test) environment has its own.
 * Both are placeholders until the build supplies the real keys.
 */
public class AppConstants {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String TEST_APP_KEY = "YOUR_TEST_APP_KEY";

    /** The key of the environment the app runs against. */
    public static String getAppKey(Context context) {
        return SettingConfig.isDaily() ? TEST_APP_KEY : APP_KEY;
    }

    /** Keys of the topic lists' last-refresh times (short videos and posts): all topics, publishable topics, live topics. */
    public static final int CACHE_TYPE_ALL_TOPIC = 1;
    public static final int TOPIC_CACHE_TYPE = 2;
    public static final int LIVE_TOPIC_CHOICE_TYPE = 3;
}
