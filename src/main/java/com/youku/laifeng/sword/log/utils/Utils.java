package com.youku.laifeng.sword.log.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.youku.laifeng.baselib.utils.DESUtils;

/**
 * Helpers of the log writer: storage check, the system info heading a new file, and the
 * encryption of each entry (the app's DES text).
 */
public class Utils {

    public static boolean sdAvailible() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String buildSystemInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("package:").append(context.getPackageName()).append('\n');
        builder.append("model:").append(Build.MODEL).append('\n');
        builder.append("android:").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        return builder.toString();
    }

    public static String encrypt(String text) {
        return DESUtils.encrypt(text);
    }
}
