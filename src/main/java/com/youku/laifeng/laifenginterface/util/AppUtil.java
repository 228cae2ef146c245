/*
 * Looks up the app's version name from the package manager and caches it in a static field after
 * the first lookup that yields a non-empty name.
 */
package com.youku.laifeng.laifenginterface.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.app.IAppInfoImpl;

public class AppUtil {

    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    private static String sSimpleVersionName;

    public static String getSimpleVersionName() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17918")){
            return (String)ipChange.ipc$dispatch("17918",new Object[0]);
        }
        // An empty cache counts as unset, so a lookup that produced an empty name is retried on
        // the next call.
        if (TextUtils.isEmpty(sSimpleVersionName)) {
            String version = "";
            Context context = IAppInfoImpl.getInstance().getApplicationContext();
            // Without a context, nothing is cached and an empty string is returned. A missing
            // package leaves version empty. A null versionName is stored and returned as null, and
            // both cases are retried on the next call.
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    version = pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                sSimpleVersionName = version;
            }
            return version;
        }
        return sSimpleVersionName;
    }
}
