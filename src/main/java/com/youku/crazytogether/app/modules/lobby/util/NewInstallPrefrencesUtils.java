/*
 * Lazily created singleton that reads and writes one boolean flag in the private "setting"
 * shared-preferences file, using the application context taken from LFBaseWidget when first built.
 */
package com.youku.crazytogether.app.modules.lobby.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

public class NewInstallPrefrencesUtils {
    private Context context;
    public static final String SAVEFILENAME = "setting";
    private static final String IS_NEWINSTALLED = "isNewInstalled";
    private static NewInstallPrefrencesUtils mSharedPreferencesUntil;

    private NewInstallPrefrencesUtils() {
        context = LFBaseWidget.getApplicationContext();
    }

    public static NewInstallPrefrencesUtils getInstance() {
        if (mSharedPreferencesUntil == null) {
            synchronized (NewInstallPrefrencesUtils.class) {
                if (mSharedPreferencesUntil == null) {
                    mSharedPreferencesUntil = new NewInstallPrefrencesUtils();
                }
            }
        }
        return mSharedPreferencesUntil;
    }

    public boolean isNewInstall() {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        // A missing key reads as false, so the flag is false until setNewInstalled(true) has been
        // called.
        return sp.getBoolean(IS_NEWINSTALLED, false);
    }

    public void setNewInstalled(boolean isnew) {
        SharedPreferences sp = context.getSharedPreferences(SAVEFILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_NEWINSTALLED, isnew);
        // apply() writes to disk asynchronously, but the in-memory value is visible at once to
        // later isNewInstall calls in this process.
        editor.apply();
    }


}
