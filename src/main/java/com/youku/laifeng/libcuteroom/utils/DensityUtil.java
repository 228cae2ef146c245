package com.youku.laifeng.libcuteroom.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Display;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.List;

/**
 * Screen, dimension and app helpers of the older library, written from its callers (no file held
 * it): sizes in dp turn into whole pixels through baselib's UIUtil, the app checks are baselib's
 * Utils.
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        return UIUtil.dip2px(dp);
    }

    public static int dp2px(float dp) {
        return UIUtil.dip2px(dp);
    }

    public static int dipToPx(float dp) {
        return UIUtil.dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return UIUtil.dip2px(dp);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Display display) {
        return display.getWidth();
    }

    public static int getScreenHeight(Display display) {
        return display.getHeight();
    }

    public static int getDisplayWidth(Display display) {
        return display.getWidth();
    }

    public static int getDisplayHeight(Display display) {
        return display.getHeight();
    }

    /** The dimension resource in dp (its callers turn it into pixels or use it as a dp size). */
    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().density;
    }

    public static float getDimensionDp(Context context, int resId) {
        return getDimension(context, resId);
    }

    public static float getDimen(Context context, int resId) {
        return getDimension(context, resId);
    }

    public static float getDimenDp(Context context, int resId) {
        return getDimension(context, resId);
    }

    public static float getDimenDip(Context context, int resId) {
        return getDimension(context, resId);
    }

    /** The intent made explicit with the one service of this app that answers it, or null. */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name));
        return explicitIntent;
    }

    public static Intent toExplicitIntent(Context context, Intent implicitIntent) {
        return getExplicitIntent(context, implicitIntent);
    }

    public static boolean isLocationEnabled(Activity activity) {
        return Utils.GpsIsOPen(activity);
    }

    public static boolean isAppOnForeground(Context context) {
        return Utils.isAppOnForeground(context);
    }

    /** The simple class name of the activity on top of this app's task, or null. */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        String name = tasks.get(0).topActivity.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String getVersionName() {
        return Utils.getVersionName();
    }

    public static String getAppVersion() {
        return Utils.getVersionName();
    }

    /** The device-id SDK's app key: the tree gives none, so it is empty. */
    public static String getSzlmKey() {
        return "";
    }
}
