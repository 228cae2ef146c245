// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served): an inert stand-in; page, session
// and event reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * Unlike the real SDK, nothing is sent or stored: setCatchUncaughtExceptions installs no crash
 * handler and reportError records nothing.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void setLocation(double latitude, double longitude) {
    }

    public static void setLatencyWindow(long latency) {
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void setWrapper(String type, String version) {
    }

    public static void setSecret(Context context, String secret) {
    }

    public static void setCheckDevice(boolean check) {
    }

    public static void setOpenGLContext(GL10 gl) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void reportError(Context context, String error) {
    }
}
