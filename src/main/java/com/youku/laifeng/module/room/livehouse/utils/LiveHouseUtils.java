package com.youku.laifeng.module.room.livehouse.utils;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;

import com.youku.laifeng.baselib.utils.SmartBarUtils;

/**
 * Window set-up of a room screen once it is created, as the other room screens do it: a
 * translucent window, and on devices with a smart bar the navigation bar hidden.
 */
public class LiveHouseUtils {

    public static void onActivityCreated(Activity activity) {
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (SmartBarUtils.hasSmartBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
