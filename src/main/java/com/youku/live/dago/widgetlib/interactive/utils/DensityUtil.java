/*
 * Converts between dp, sp and pixels using a Context's display metrics, and reads the pixel width
 * and height of the default display. It reaches that display either through an Activity's window
 * manager or through the system window service. Each method first asks whether $ipChange supports
 * its dispatch key; if it does, the arguments go there and the boxed Integer it returns is unboxed
 * as the result. The unit conversions round by adding 0.5 and then truncating to int. That gives
 * round-half-up for positive values. For negative values it rounds toward zero, because the cast
 * truncates.
 */
package com.youku.live.dago.widgetlib.interactive.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DensityUtil {
    private static transient IpChange $ipChange;

    public DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34476")) {
            return ((Integer) ipChange.ipc$dispatch("34476", new Object[]{context, Float.valueOf(dpValue)})).intValue();
        }
        // Example: 10dp at density 2.75 gives 27.5, plus 0.5 is 28.0, so 28px. For -10dp: -27.5 +
        // 0.5 is -27.0, so -27.
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34485")) {
            return ((Integer) ipChange.ipc$dispatch("34485", new Object[]{context, Float.valueOf(pxValue)})).intValue();
        }
        // Example: 28px at density 2.75 gives about 10.18, plus 0.5 is about 10.68, truncated to
        // 10dp.
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34493")) {
            return ((Integer) ipChange.ipc$dispatch("34493", new Object[]{context, Float.valueOf(spValue)})).intValue();
        }
        // This uses scaledDensity rather than density, so the user's font-size setting scales the
        // result. Example: 14sp at scaledDensity 3.0 gives 42 + 0.5, truncated to 42px.
        return (int) ((spValue * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's own window manager and returns its
     * widthPixels.
     */
    public static int getWindowWidth(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34502")) {
            return ((Integer) ipChange.ipc$dispatch("34502", new Object[]{activity})).intValue();
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34522")) {
            return ((Integer) ipChange.ipc$dispatch("34522", new Object[]{context})).intValue();
        }
        // Reads the width directly from the Display object, which the system window service
        // supplies through a cast of getSystemService's result to WindowManager.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static int getWindowHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34533")) {
            return ((Integer) ipChange.ipc$dispatch("34533", new Object[]{activity})).intValue();
        }
        // Same path as the Activity width overload, but returns heightPixels instead.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getWindowHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34536")) {
            return ((Integer) ipChange.ipc$dispatch("34536", new Object[]{context})).intValue();
        }
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static final int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34543")) {
            return ((Integer) ipChange.ipc$dispatch("34543", new Object[]{context})).intValue();
        }
        // Takes the same route as the Context overload of getWindowWidth, but fills DisplayMetrics
        // rather than calling getWidth on the display.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34552")) {
            return ((Integer) ipChange.ipc$dispatch("34552", new Object[]{context})).intValue();
        }
        // Height counterpart of getScreenWidth, reading heightPixels from the same kind of filled
        // DisplayMetrics.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
