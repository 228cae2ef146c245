/*
 * Fallback 64-bit support that does nothing: unless the patch hook takes over a call, it always
 * reports false and never shows a panel.
 */
package com.youku.live.dsl.differences;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IYoukuSupport64VirtualImp implements IYoukuSupport64{
    private static transient IpChange $ipChange;

    @Override
    public boolean isDevice32Install64Apk() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37562")) {
            return (Boolean) change.ipc$dispatch("37562", new Object[]{this});
        }
        // No device check is made; the answer here is always false.
        return false;
    }

    @Override
    public void showGuideUpGradePanel(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37570")) {
            change.ipc$dispatch("37570", new Object[]{this, activity});
        }
    }
}
