package com.garbeto.rtc.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Device, network and app facts that the stream and player reports carry.
 */
public class ReporterUtils {

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version name cut to its first three parts, e.g. "7.8.1.20190101" gives "7.8.1". */
    public static String getEasyVersionName(Context context) {
        String name = getVersionName(context);
        String[] parts = name.split("\\.");
        if (parts.length <= 3) {
            return name;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    public static String getGUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getCpuInfo() {
        return Build.HARDWARE + "|" + Runtime.getRuntime().availableProcessors();
    }

    /** Total and available device memory in MB, as "total/available". */
    public static String getMemoryMessage(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info == null) {
            return "";
        }
        return (info.totalMem >> 20) + "/" + (info.availMem >> 20);
    }

    /** The first DNS server the system reports, or "" when none is known. */
    public static String getDnsInfo() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            Object dns = get.invoke(null, "net.dns1");
            return dns == null ? "" : dns.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Percent of the device memory in use. */
    public static int getAllMemoryUsageRatio(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info == null || info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** Percent of the app's heap limit in use. */
    public static int getAppMemoryUsageRatio(Context context) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (int) (used * 100 / runtime.maxMemory());
    }

    /** The app's heap in use, in KB. */
    public static int getAppMemoryUsage(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) >> 10);
    }

    /** The cameras the device has, e.g. "back,front". */
    public static String getCameraName() {
        StringBuilder sb = new StringBuilder();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
            }
        } catch (Exception e) {
            // no camera service
        }
        return sb.toString();
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
