/*
 * Declares hooks for reporting events, page starts and ends, errors and sign-in state, plus
 * setters for location, latency window, encryption, exception catching, debug mode and device
 * checks. Event reporting comes in five forms: by id, by id with a label, by id with a string map,
 * by map with an int value, or by key path.
 */
package com.youku.laifeng.lib.diff.service.mobclick;

import android.content.Context;
import java.util.List;
import java.util.Map;
import javax.microedition.khronos.opengles.GL10;

public interface IMobclickAgent {
    void onPause(Context context);
    void onResume(Context context);
    void setLocation(double latitude, double longitude);
    void setLatencyWindow(long latency);
    void enableEncrypt(boolean enable);
    void setCatchUncaughtExceptions(boolean enable);
    void setWrapper(String type, String version);
    void setSecret(Context context, String secret);
    void onPageStart(String pageName);
    void onPageEnd(String pageName);
    void setCheckDevice(boolean check);
    /**
     * Takes the GL10 handle from the javax.microedition OpenGL ES binding that Android ships.
     */
    void setOpenGLContext(GL10 gl);
    void openActivityDurationTrack(boolean open);
    void setDebugMode(boolean debug);
    void reportError(Context context, String error);
    void reportError(Context context, Throwable throwable);
    /**
     * This is the only overload keyed by a list of strings, given with an int value and a label,
     * rather than by a single event id.
     */
    void onEvent(Context context, List<String> keyPath, int value, String label);
    void onEvent(Context context, String eventId);
    void onEvent(Context context, String eventId, String label);
    void onEvent(Context context, String eventId, Map<String, String> params);
    void onEventValue(Context context, String eventId, Map<String, String> params, int value);
    void onKillProcess(Context context);
    void onProfileSignIn(String userId);
    void onProfileSignIn(String provider, String userId);
    void onProfileSignOff();
}
