/*
 * Reads whether the running application is flagged debuggable and caches the answer in the shared
 * static sDebug. isDebugBuild re-reads the flag and logs it on each call, while isDebuggable reads
 * it only while sDebug is still null, so each method sees what the other stored.
 */
package com.youku.laifeng.baseutil.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;

public class DebugHelp {
    private static transient IpChange $ipChange;
    private static final String TAG = "DebugHelp";
    /**
     * Null means not yet resolved; it is public, so code elsewhere can also set it.
     */
    public static Boolean sDebug = null;

    public static boolean isDebugBuild() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3013")) {
            return ((Boolean) ipChange.ipc$dispatch("3013", new Object[0])).booleanValue();
        }
        Log.i(TAG, "sDebug = " + sDebug);
        try {
            Application application = AppContext.getApplication();
            if (application != null) {
                ApplicationInfo applicationInfo = application.getApplicationInfo();
                if (applicationInfo != null) {
                    // If the application or its info is null, sDebug keeps whatever value it
                    // already held.
                    sDebug = Boolean.valueOf((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
            }
            if (sDebug == null) {
                sDebug = false;
            }
            Log.i(TAG, "debug : " + sDebug);
        } catch (Throwable th) {
            Log.i(TAG, "debug help exeption message : " + th.getMessage());
            // Any failure resolves to false, so the unboxing on return never meets null.
            sDebug = false;
        }
        return sDebug.booleanValue();
    }

    public static boolean isDebuggable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3015")) {
            return ((Boolean) ipChange.ipc$dispatch("3015", new Object[0])).booleanValue();
        }
        if (sDebug == null) {
            Application application = AppContext.getApplication();
            if (application != null) {
                // The literal 2 is the value of ApplicationInfo.FLAG_DEBUGGABLE.
                sDebug = Boolean.valueOf((application.getApplicationInfo().flags & 2) != 0);
            }
        }
        // With no application yet, sDebug stays null and the answer is false without being cached,
        // so a later call tries again.
        return sDebug != null && sDebug.booleanValue();
    }
}
