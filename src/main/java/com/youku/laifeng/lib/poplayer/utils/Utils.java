package com.youku.laifeng.lib.poplayer.utils;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the app can be seen by the user, for the pop layer config refresh.
 */
public class Utils {

    /** The screen is on and not locked. */
    public static boolean isApplicationShowing(Application application) {
        PowerManager pm = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        boolean screenOn = pm == null || pm.isInteractive();
        boolean locked = km != null && km.isKeyguardLocked();
        return screenOn && !locked;
    }

    /** The app's process is the one in front. */
    public static boolean isRunningForeground(Application application) {
        return com.youku.laifeng.baselib.utils.Utils.isAppOnForeground(application);
    }
}
