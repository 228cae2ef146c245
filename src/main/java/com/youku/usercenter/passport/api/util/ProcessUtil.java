/*
 * Finds the current process's name by matching its pid in the activity manager's running-process
 * list, falling back to an empty string. It also pairs that name with the pid for logs.
 */
package com.youku.usercenter.passport.api.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * The process the passport runs in.
 */
public class ProcessUtil {

    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list is fetched again for the loop. A null context, manager or list, or no matching
        // pid, all yield "".
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * The process's name and id, for the log.
     */
    public static String getProcessInfo(Context context) {
        // A process named "app" with pid 1234 gives "app(1234)", and an unknown name gives
        // "(1234)".
        return getProcessName(context) + "(" + Process.myPid() + ")";
    }
}
