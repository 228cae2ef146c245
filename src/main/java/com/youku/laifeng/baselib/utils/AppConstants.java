package com.youku.laifeng.baselib.utils;

/**
 * The app keys that the security component signs with: the daily (test) environment has its own.
 * Both are placeholders until the build supplies the real keys.
 */
public class AppConstants {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String TEST_APP_KEY = "YOUR_TEST_APP_KEY";
}
