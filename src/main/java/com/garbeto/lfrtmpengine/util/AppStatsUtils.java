package com.garbeto.lfrtmpengine.util;

import android.app.ActivityManager;
import android.content.Context;

import com.garbeto.lfrtmpengine.utils.SystemStatsUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * This app's CPU and memory for the RTMP statistics: CPU in percent of all CPU time since the
 * previous reading (from /proc/stat and /proc/self/stat; 0 where they cannot be read), memory size
 * in MB and its share of the device's memory in percent.
 */
public class AppStatsUtils {
    private static long sLastTotal;
    private static long sLastApp;

    public static synchronized float getCpuUsage() {
        long total = readTotalJiffies();
        long app = readAppJiffies();
        if (total < 0 || app < 0) {
            return 0;
        }
        long totalDelta = total - sLastTotal;
        long appDelta = app - sLastApp;
        sLastTotal = total;
        sLastApp = app;
        return totalDelta > 0 ? 100f * appDelta / totalDelta : 0;
    }

    public static float getAppMemorySize(Context context) {
        return SystemStatsUtils.getAppMemory(context);
    }

    public static float getAppMemoryUsage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        long totalMb = info.totalMem / 1024 / 1024;
        return totalMb > 0 ? 100f * SystemStatsUtils.getAppMemory(context) / totalMb : 0;
    }

    private static long readTotalJiffies() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] f = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < f.length; i++) {
                total += Long.parseLong(f[i]);
            }
            return total;
        } catch (Exception e) {
            return -1;
        }
    }

    private static long readAppJiffies() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            String[] f = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
            return Long.parseLong(f[11]) + Long.parseLong(f[12]);
        } catch (Exception e) {
            return -1;
        }
    }
}
