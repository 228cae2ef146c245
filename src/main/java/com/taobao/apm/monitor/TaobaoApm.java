/*
 * Sets up performance monitoring once per process: init records the context, checks external
 * storage and enables method hooking in non-release builds, then initializes the monitor, attaches
 * one statistics object as its statistics, memory-leak and ANR listener, and starts it. It then
 * looks up a network request-timing class by reflection and keeps its instance and start and end
 * methods in public static fields for other code to invoke. setBootPath passes boot paths and
 * start time to the monitor separately.
 */
package com.taobao.apm.monitor;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.onlinemonitor.OnLineMonitorApp;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 性能监控对外主接口
 */
public final class TaobaoApm {
    static Context mContext = null;
    private static boolean isInit = false;
    /**
     * Set only in non-release builds when the external files directory exists; otherwise it stays
     * false.
     */
    public static boolean sSdCardEnable;
    /**
     * These three stay null when the reflective lookup in init fails, so callers must check them
     * before invoking.
     */
    public static Object mAnetworkInstance = null;
    public static Method mAnetworkStart = null;
    public static Method mAnetworkEnd = null;

    public static boolean sIsInTaobao = true;
    public static void setBootPath(String[] paths, long startTime){
        OnLineMonitorApp.setBootInfo(paths, startTime);
    }

    public static synchronized void init(Application application, Context context) {
        // Repeat calls, a null application or API levels below 14 return at once; synchronized
        // together with isInit keeps a finished setup from running twice.
        if (isInit || application == null || Build.VERSION.SDK_INT < 14) {
            return;
        }
        mContext = context;
        if (!OnLineMonitorApp.sPublishRelease) {
            try {
                // Errors from storage access and from hooking are swallowed so the remaining setup
                // still runs.
                File externalFilesDir = context.getExternalFilesDir("");
                if (externalFilesDir != null) {
                    externalFilesDir.getAbsolutePath();
                    sSdCardEnable = true;
                }
            } catch (Throwable e) {
            }
            try {
                DoHookMethod.doHookMethod();
            } catch (Throwable e) {
            }
        }

        OnLineMonitorApp.init(application, context, null, null, null);
        TaobaoOnlineStatistics taobaoOnlineStatistics = new TaobaoOnlineStatistics();
        // The main looper printer is attached only when the app is debuggable.
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            MainLooperPrinter mPrinter = new MainLooperPrinter();
            taobaoOnlineStatistics.initPrinter(mPrinter);
        }
        OnLineMonitor.setOnlineStatistics(taobaoOnlineStatistics);
        OnLineMonitor.setOnMemoryLeakListener(taobaoOnlineStatistics);
        OnLineMonitor.setOnAnrListener(taobaoOnlineStatistics);
        OnLineMonitor.start();
        try {
            // The class may be absent; a failed lookup is only logged and init still completes.
            Class clazz = Class.forName("anetwork.channel.statist.StatisticReqTimes");
            Method getIntance = clazz.getMethod("getIntance", new Class[]{});
            mAnetworkInstance = getIntance.invoke(null);
            mAnetworkStart = clazz.getMethod("start", new Class[]{});
            mAnetworkEnd = clazz.getMethod("end", new Class[]{});
        } catch (Exception e) {
            Log.e("OnLineMonitor", "StatisticReqTimes get failure");
        }
        // Set last, so an exception thrown earlier leaves it false and a later call can try again.
        isInit = true;
    }

}
