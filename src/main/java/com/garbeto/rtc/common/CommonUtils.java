package com.garbeto.rtc.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device and network helpers of the RTP live and play engines.
 */
public class CommonUtils {

    private static final Pattern IP_ADDR = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /** 0: no network, 1: wifi, 2: mobile. */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getNetworkType(Context context) {
        return ReporterUtils.getNetworkType(context);
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Device model and system, e.g. "Pixel 3|Android 9". */
    public static String getOsVersionName() {
        return Build.MODEL + "|" + getOsVersion();
    }

    public static String getAppVersionName(Context context) {
        return ReporterUtils.getVersionName(context);
    }

    public static boolean isIpAddr(String addr) {
        return addr != null && IP_ADDR.matcher(addr).matches();
    }

    /** An id made from the device's build fields, the same on every run on one device. */
    public static String getUniquePsuedoID() {
        String devIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(devIdShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /** The digits of the pseudo id's second half, the numeric user id the play engine sends. */
    public static String getUniqueUserId() {
        String id = getUniquePsuedoID().replaceAll("-", "");
        return id.substring(id.length() / 2).replaceAll("[^0-9]", "");
    }
}
