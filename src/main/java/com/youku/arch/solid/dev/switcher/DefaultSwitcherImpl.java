/*
 * Decides whether a development mode is on for this process: it finds the process name by matching
 * the current pid, requires the main process, then enables debuggable builds outright. Release
 * builds also need a marker file and a long enough version name. Nothing is cached, so every call
 * repeats the checks.
 */
package com.youku.arch.solid.dev.switcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.youku.arch.solid.dev.utils.DLog;

import java.io.File;
import java.util.List;

public class DefaultSwitcherImpl implements ISwitcher {

    private Context context;

    public DefaultSwitcherImpl(Context cxt) {
        context = cxt;
    }

    @Override
    public boolean isEnabled() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If no entry matches this pid, processName stays null and the main-process check below
        // disables the switch.
        List<ActivityManager.RunningAppProcessInfo> pi = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo i : pi) {
            if (i.pid == pid) {
                processName = i.processName;
                break;
            }
        }

        if (!TextUtils.equals(processName, context.getPackageName())) {
            DLog.d("Not main process, disabled.");
            return false;
        }

        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            return true;
        }

        boolean enabled = true;
        File f = new File("/data/local/tmp/so_dev_enabled");
        if (!f.isFile()) {
            enabled = false;
            DLog.d(f + " is not exist, disabled.");
        }

        // Only a release build that found the marker file reaches the version check; failing
        // either step logs why and returns false.
        if (enabled) {
            String versionName = null;
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                DLog.e("cann't get app versionName.");
            }
            if (TextUtils.isEmpty(versionName) || versionName.split("\\.").length < 4) {
                enabled = false;
                DLog.d(versionName + " segment is less than 4, disabled.");
            }
        }

        return enabled;
    }

}
