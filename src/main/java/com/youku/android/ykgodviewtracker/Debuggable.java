/*
 * Holds whether the host application was built debuggable, read once from its ApplicationInfo
 * flags by init and returned by isDebug.
 */
package com.youku.android.ykgodviewtracker;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Debuggable {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Stays false until init succeeds, so isDebug reports false if it is called before init.
     */
    private static boolean DEBUG;

    Debuggable() {
    }

    public static boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62863")) {
            return ((Boolean) ipChange.ipc$dispatch("62863", new Object[0])).booleanValue();
        }
        return DEBUG;
    }

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62881")) {
            ipChange.ipc$dispatch("62881", new Object[]{application});
            return;
        }
        try {
            // If reading it throws, DEBUG keeps its
            // previous value.
            DEBUG = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
    }
}
