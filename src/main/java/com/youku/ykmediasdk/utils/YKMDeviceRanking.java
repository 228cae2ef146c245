/*
 * Computes a hardware score for the device. getDeviceScore locates the running Application by
 * reflection through getApplicationInner, publishes it in the shared Global.context field, and
 * builds a HardWareInfo from it to read the score. Global.context is overwritten on every call.
 */
package com.youku.ykmediasdk.utils;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardWareInfo;
import com.youku.ykmediasdk.deviceevaluator.util.Global;

import java.lang.reflect.Method;

public class YKMDeviceRanking {
    private static transient /* synthetic */ IpChange $ipChange;

    public float getDeviceScore() {
        IpChange anon = $ipChange;
        if (AndroidInstantRuntime.support(anon, "1718")) {
            return (float) anon.ipc$dispatch("1718", new Object[]{this});
        } else {
            // If getApplicationInner returns null, the next line throws NullPointerException from
            // getApplicationContext().
            Global.context = getApplicationInner();
            HardWareInfo hardWareInfo = new HardWareInfo(Global.context.getApplicationContext());
            return hardWareInfo.getScore();
        }
    }

    public static Application getApplicationInner() {
        IpChange anon = $ipChange;
        if (AndroidInstantRuntime.support(anon, "1722")) {
            return (Application) anon.ipc$dispatch("1722", new Object[]{});
        } else {
            Class activityThreadClass = null;

            Application application;
            try {
                // Obtain the current Application via the hidden ActivityThread API
                activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
                // currentActivityThread is static, so it is invoked with a null receiver;
                // currentApplication is then invoked on the instance it returns.
                Object activityThread = method.invoke((Object) null);
                method = activityThreadClass.getDeclaredMethod("currentApplication");
                Object result = method.invoke(activityThread);
                application = (Application) result;
                return application;
            } catch (Exception e) {
                e.printStackTrace();
                application = null;
                return application;
            }
        }
    }
}
