/*
 * A click listener that debounces taps. onClick calls onSingleClick when more than timeInterval
 * milliseconds (default 1000) have passed since the last accepted click, and calls onFastClick
 * otherwise.
 */
package com.youku.live.dago.widgetlib.view.bottombar;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class CustomClickListener implements View.OnClickListener {

    private static transient IpChange $ipChange;
    private long timeInterval = 1000;
    private long mLastClickTime;

    public CustomClickListener() {
    }

    public CustomClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "32391")) {
            $ipChange.ipc$dispatch("32391", new Object[]{this, v});
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Only accepted clicks update mLastClickTime, and the test is strictly greater. With the
        // default 1000 ms, clicks 600 ms and 1100 ms after an accepted one give fast and then
        // single, and a click exactly 1000 ms later counts as fast.
        if (nowTime - mLastClickTime > timeInterval) {
            onSingleClick();
            mLastClickTime = nowTime;
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
