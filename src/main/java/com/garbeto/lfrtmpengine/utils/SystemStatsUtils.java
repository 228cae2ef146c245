package com.garbeto.lfrtmpengine.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;


/**
 * Memory figures of the system and of this app for the push statistics, in MB.
 */
public class SystemStatsUtils {
    /** The memory in use on the device, in MB. */
    public static long getSystemMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return (info.totalMem - info.availMem) / 1024 / 1024;
    }

    /** This app's memory (proportional set size), in MB. */
    public static long getAppMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        return infos != null && infos.length > 0 && infos[0] != null ? infos[0].getTotalPss() / 1024 : 0;
    }
}
