package com.youku.laifeng.sword.log.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the log writer puts its files: one file a day in the app's external files folder.
 */
public class LogUtils {

    public static String getLogFileName(Context context) {
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        return new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log").getAbsolutePath();
    }
}
