package com.youku.crazytogether.app.modules.push.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's local push state (in no file; written from its caller, the user guide, which sets state 0 when a screen
 * comes to the front): kept in the app's preferences.
 */
public class LocalPushManager {

    private final SharedPreferences preferences;

    private LocalPushManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("local_push", Context.MODE_PRIVATE);
    }

    public static LocalPushManager getInstance(Context context) {
        return new LocalPushManager(context);
    }

    public void updateState(int state) {
        preferences.edit().putInt("state", state).apply();
    }
}
