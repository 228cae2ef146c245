package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.youku.usercenter.passport.PassportManager;

/**
 * Sizes of the passport screens: the font scale the app chose for them and the system bars.
 */
public class ScaleUtil {

    /**
     * Puts the passport's font scale into the activity's configuration; unless forced, only when it
     * differs.
     */
    public static void applyScale(Activity activity, boolean force) {
        float scale = PassportManager.getFontScale();
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        if (force || conf.fontScale != scale) {
            conf.fontScale = scale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
