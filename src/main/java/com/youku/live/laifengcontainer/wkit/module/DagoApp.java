/*
 * Weex module that tells script whether an app with a given package name is installed. check()
 * answers false at once for an empty name. Otherwise it posts the lookup to a worker thread and
 * invokes the callback from there with the result of isAppHasInstall, which scans the package
 * manager's list of installed packages.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.live.widgets.BackgroundTaskHub;

import java.util.List;

public class DagoApp extends WXModule {
    private static transient /* synthetic */ IpChange $ipChange;

    @JSMethod
    public void check(final String packageName, final JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42680")) {
            ipChange.ipc$dispatch("42680", new Object[]{this, packageName, callback});
            return;
        }
        if (TextUtils.isEmpty(packageName) && callback != null) {
            callback.invoke(Boolean.valueOf(false));
            return;
        }
        // The package list query runs off the calling thread, so the callback fires later, from
        // the worker thread.
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42641")) {
                    ipChange.ipc$dispatch("42641", new Object[]{this});
                } else if (DagoApp.this.isAppHasInstall(packageName)) {
                    if (callback != null) {
                        callback.invoke(Boolean.valueOf(true));
                    }
                } else if (callback != null) {
                    callback.invoke(Boolean.valueOf(false));
                }
            }
        });
    }

    /**
     * Returns true only on an exact, case-sensitive match of packageName; an empty name, a missing
     * application context, a null list or any exception during the query all yield false.
     */
    private boolean isAppHasInstall(String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42683")) {
            return ((Boolean) ipChange.ipc$dispatch("42683", new Object[]{this, packageName})).booleanValue();
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            // Flag 0 requests plain PackageInfo entries, which is enough for comparing
            // packageName.
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            if (installedPackages != null && installedPackages.size() > 0) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    if (installedPackages.get(i) != null && packageName.equals(installedPackages.get(i).packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
