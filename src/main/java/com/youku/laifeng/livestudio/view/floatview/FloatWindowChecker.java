package com.youku.laifeng.livestudio.view.floatview;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the float ball's menu may show: the app must be allowed to draw over other apps.
 */
public class FloatWindowChecker {

    public boolean check(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
