/*
 * Keeps one process-wide application Context in a static field. The setter stores it, and the
 * getter returns it, falling back on its first read to a reflective
 * ActivityThread.currentApplication lookup when nothing was stored. Each method first offers the
 * call to the IpChange dispatcher and, when the runtime supports that key, returns through it and
 * skips its own body.
 */
package com.youku.alixplayer.util;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

public class SystemUtil {

    private static transient IpChange $ipChange;

    private static Context sApplicationContext;

    public static void setApplicationContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4328")) {
            ipChange.ipc$dispatch("4328", new Object[]{context});
            return;
        }
        // Only the first store wins and later calls are ignored; a null context throws
        // NullPointerException while the field is still empty.
        if (sApplicationContext == null) {
            sApplicationContext = context.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4333")) {
            return (Context) ipChange.ipc$dispatch("4333", new Object[0]);
        }
        if (sApplicationContext == null) {
            try {
                Class activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentApplication");
                method.setAccessible(true);
                Application currentApplication = (Application) method.invoke(null);
                sApplicationContext = currentApplication.getApplicationContext();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sApplicationContext;
    }

}
