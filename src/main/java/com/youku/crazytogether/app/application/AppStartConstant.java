/*
 * Keeps process-wide start-up state in static fields: whether the launch was a cold or hot start
 * and what woke the app. The defaults are a cold start woken by other means, with hasSchema false.
 */
package com.youku.crazytogether.app.application;

public class AppStartConstant {
    public static final String START_MODE_COLD_START = "cold_start";
    public static final String START_MODE_HOT_START = "hot_start";

    public static final String WAKE_UP_MODE_SELF_PUSH = "self_push";

    public static final String WAKE_UP_MODE_OTHER = "other";

    private static String mStartMode = START_MODE_COLD_START;
    private static String mWakeUpMode = WAKE_UP_MODE_OTHER;
    public static boolean hasSchema;

    public static String getStartMode() {
        return mStartMode;
    }

    /**
     * Both setters accept any string, including ones outside the constants above.
     */
    public static void setStartMode(String startMode) {
        mStartMode = startMode;
    }

    public static String getWakeUpMode() {
        return mWakeUpMode;
    }

    public static void setWakeUpMode(String wakeUpMode) {
        AppStartConstant.mWakeUpMode = wakeUpMode;
    }
}
