package com.youku.laifeng.usercontent.versionupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * The installed app's version, the readable size of a download and the hand-over of a
 * downloaded apk to the system installer.
 */
public class PackageUtils {

    public static int getCurrentApkVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** size in bytes, as "12.3M" (or "456K" under a megabyte). */
    public static String getAppSize(long size) {
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%dK", size / 1024);
        }
        return String.format(Locale.getDefault(), "%.1fM", size / (1024f * 1024f));
    }

    /** Opens the system installer on the apk; false when the file is missing. */
    public static boolean install(Context context, String apkFilePath) {
        File file = new File(apkFilePath);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
