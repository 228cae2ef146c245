/*
 * Base activity for pages that draw under the status bar: onCreate hides the support action bar,
 * makes the status bar translucent and stops the root view fitting system windows. setImmersed
 * then switches the status-bar styling, exit finishes the activity once, and a static helper drops
 * launches that come too quickly.
 */
package com.youku.laifeng.personalpage.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.StatusBarUtils;

public class BaseImmersedActivity extends AppCompatActivity {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, that method
     * forwards its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static long startTime = 0L;

    // Ignores start requests that follow the previous one within 500 ms
    public static void startActivityThrottled(Intent intent, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26260")) {
            ipChange.ipc$dispatch("26260", new Object[]{intent, activity});
            return;
        }
        // startTime is static, so the 500 ms window is shared by all callers. Example: a launch
        // accepted at 1000 ms makes a call at 1300 ms get dropped without resetting the window,
        // while a call at 1500 ms goes through.
        if (System.currentTimeMillis() - startTime < 500) {
            return;
        }
        startTime = System.currentTimeMillis();
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26262")) {
            ipChange.ipc$dispatch("26262", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        StatusBarUtils.setTranslucent(this, false, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
    }

    public void setImmersed(boolean immersed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26264")) {
            ipChange.ipc$dispatch("26264", new Object[]{this, Boolean.valueOf(immersed)});
            return;
        }
        // The flag is inverted on the way in, so an immersed page asks StatusBarUtils for a
        // non-light status bar.
        if (immersed) {
            StatusBarUtils.setLightStatusBar(false, this);
        } else {
            StatusBarUtils.setLightStatusBar(true, this);
        }
    }

    public void exit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26270")) {
            ipChange.ipc$dispatch("26270", new Object[]{this});
            return;
        }
        if (!isFinishing()) {
            finish();
        }
    }
}
