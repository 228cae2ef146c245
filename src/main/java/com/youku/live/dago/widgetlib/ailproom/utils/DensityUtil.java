/*
 * Gives static helpers that convert between dp, sp and px, and that read window or screen sizes in
 * pixels. The three conversions round differently: dip2px truncates the product, while px2dip and
 * sp2px add 0.5 before casting. The size methods use the display of a passed Activity or Context,
 * or for the screen variants the application Context from AppContextUtils. Each method first
 * checks the runtime for a registered dispatch on its key and, when one is registered, returns
 * that dispatched result instead.
 */
package com.youku.live.dago.widgetlib.ailproom.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

/**
 * 提供标准的屏幕计算、尺寸等获取方法.
 */
public class DensityUtil {

    private static transient IpChange $ipChange;

    /**
     * 根据dp值转换为相应的像素.
     *
     * @param context 上下文参数
     * @param dpValue dp值
     * @return 单位为px的像素值
     */
    public static int dip2px(Context context, float dpValue) {
        if (!AndroidInstantRuntime.support($ipChange, "35345")) {
            // applyDimension multiplies dpValue by the display density, and the int cast
            // truncates; for example 10.5dp at density 3.0 gives 31.5, returned as 31.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                    context.getResources().getDisplayMetrics());
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35345", new Object[]{context, new Float(dpValue)})).intValue();
        }
    }

    /**
     * 根据px像素值转换为dp值.
     *
     * @param context 上下文参数
     * @param pxValue 单位为px的像素值
     * @return 单位为dp的值
     */
    public static int px2dip(Context context, float pxValue) {
        if (!AndroidInstantRuntime.support($ipChange, "35349")) {
            // Density is px per dp, so dividing converts back to dp.
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds positive results half up: 100px at density 3.0 gives 33.33 + 0.5,
            // so 33, and 101px gives 34. For negative input the cast truncates toward zero, so
            // -100px gives -32.
            return (int) (pxValue / scale + 0.5f);
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35349", new Object[]{context, new Float(pxValue)})).intValue();
        }
    }

    /**
     * 将sp值转换为px值，保证文字大小不变.
     *
     * @param context 上下文参数
     * @param spValue sp值
     * @return px值
     */
    public static int sp2px(Context context, float spValue) {
        if (!AndroidInstantRuntime.support($ipChange, "35354")) {
            // scaledDensity also reflects the user's font scale, which keeps text sized to that
            // setting; for example 14sp at scaledDensity 3.3 gives 46.2 + 0.5, returned as 46.
            final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * scaledDensity + 0.5f);
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35354", new Object[]{context, new Float(spValue)})).intValue();
        }
    }

    /**
     * 获取窗口宽度.
     *
     * @param activity 当前活动的Activity
     * @return 窗口宽度
     */
    @SuppressWarnings("deprecation")
    public static int getWindowWidth(Activity activity) {
        if (!AndroidInstantRuntime.support($ipChange, "35357")) {
            DisplayMetrics metric = new DisplayMetrics();
            // getMetrics fills the supplied DisplayMetrics in place, and widthPixels is then read
            // from it.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            return metric.widthPixels;
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35357", new Object[]{activity})).intValue();
        }
    }

    /**
     * 获取窗口宽度.
     *
     * @param context 上下文参数
     * @return 窗口宽度
     */
    @SuppressWarnings("deprecation")
    public static int getWindowWidth(Context context) {
        if (!AndroidInstantRuntime.support($ipChange, "35360")) {
            // Needs a Context whose WINDOW_SERVICE is a WindowManager; the deprecated
            // Display.getWidth is why the warning is suppressed.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getWidth();
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35360", new Object[]{context})).intValue();
        }
    }

    /**
     * 获取窗口高度.
     *
     * @param activity 当前活动的Activity
     * @return 窗口高度
     */
    @SuppressWarnings("deprecation")
    public static int getWindowHeight(Activity activity) {
        if (!AndroidInstantRuntime.support($ipChange, "35364")) {
            DisplayMetrics metric = new DisplayMetrics();
            // Same metrics path as the Activity width variant, but reads heightPixels.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            return metric.heightPixels;
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35364", new Object[]{activity})).intValue();
        }
    }

    /**
     * 获取窗口高度.
     *
     * @param context 上下文参数
     * @return 窗口高度
     */
    @SuppressWarnings("deprecation")
    public static int getWindowHeight(Context context) {
        if (!AndroidInstantRuntime.support($ipChange, "35366")) {
            // Deprecated Display.getHeight, read through the Context's window service just as the
            // width variant does.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getHeight();
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35366", new Object[]{context})).intValue();
        }
    }

    /**
     * 获得屏幕宽度.
     *
     * @return 屏幕宽度
     */
    public static final int getScreenWidth() {
        if (!AndroidInstantRuntime.support($ipChange, "35372")) {
            // Uses the Context from AppContextUtils.getApp(), so no caller Context is needed; the
            // result reflects the default display's metrics.
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) AppContextUtils.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(metric);
            return metric.widthPixels;
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35372", new Object[0])).intValue();
        }
    }

    /**
     * 获得屏幕高度.
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        if (!AndroidInstantRuntime.support($ipChange, "35375")) {
            // Mirrors getScreenWidth, but returns heightPixels from the same default-display
            // metrics.
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager) AppContextUtils.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(metric);
            return metric.heightPixels;
        } else {
            return ((Integer)$ipChange.ipc$dispatch("35375", new Object[0])).intValue();
        }
    }
}
