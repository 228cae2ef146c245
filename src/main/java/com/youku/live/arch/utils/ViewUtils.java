/*
 * Static helpers that find the activity behind a context, force portrait or fullscreen, and read
 * screen width, navigation bar height and the screen's aspect ratio. Each works on the given
 * context at call time and keeps no state.
 */
package com.youku.live.arch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen and activity helpers of the live pages.
 */
public class ViewUtils {

    /**
     * The activity a context stands for, unwrapping context wrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        // Walks down the wrapper chain: a ContextThemeWrapper around an activity yields the
        // activity after one step, while an application context ends with null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void forceActivityOrientationPortrait(Activity activity) {
        // Only calls setRequestedOrientation when the orientation differs, so an activity already
        // held in portrait is left untouched.
        if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setFullScreen(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own dimen by name; returns 0 when the system has no such
        // resource.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * True for a screen taller than 1.97 times its width (an all-screen phone).
     */
    public static boolean isAllScreenDevice(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // Real size includes the system bars, and taking min and max makes the check the same in
        // either orientation: 1080 by 2160 gives 2.0 and counts, while 1080 by 1920 gives about
        // 1.78 and does not.
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        return width > 0 && height / width >= 1.97f;
    }
}
