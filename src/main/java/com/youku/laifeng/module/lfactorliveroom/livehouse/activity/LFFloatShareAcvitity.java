/*
 * A plain activity with a translucent status bar that keeps its most recently created instance in
 * a static field and clears that field when an instance is destroyed.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import android.view.WindowManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class LFFloatShareAcvitity extends Activity {
    private static transient IpChange $ipChange;
    /**
     * Set to the instance in onCreate and back to null in onDestroy; it is null before any
     * instance is created.
     */
    private static Activity shareFloatActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10338")) {
            ipChange.ipc$dispatch("10338", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so the window can draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LogUtil.d("ShareFloatWindow", "onCreate.........");
        shareFloatActivity = this;
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10340")) {
            ipChange.ipc$dispatch("10340", new Object[]{this});
            return;
        }
        super.onDestroy();
        LogUtil.d("ShareFloatWindow", "onDestroy.........");
        // Cleared after the base onDestroy, so the field never keeps pointing at a destroyed
        // instance.
        shareFloatActivity = null;
    }
}
