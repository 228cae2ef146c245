/*
 * Receives broadcasts and checks whether the first one arrives within five seconds of the receiver
 * being created, timed on the elapsed-realtime clock. Both methods first offer the call to the
 * IpChange hook and run their own body only when the hook declines it.
 */
package com.youku.live.dago.oneplayback.player.plugins.freeflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.liveservice.utils.Logger;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;
    private boolean firstCallbackPending = true;
    /**
     * Taken once at construction, on the monotonic elapsed-realtime clock, so wall-clock changes
     * cannot shift the five-second window.
     */
    private long initTime = SystemClock.elapsedRealtime();

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42943")) {
            ipChange.ipc$dispatch("42943", new Object[]{this, context, intent});
        } else if (isSpuriousFirstCallback()) {
        }
    }

    /**
     * Only the first call can return true, and only if it comes less than 5000 ms after
     * construction. That first call clears the flag either way, so every later call returns false.
     * Example: created at 10000 ms and first call at 13000 ms gives 3000 < 5000, so it logs and
     * returns true; a first call at 16000 ms returns false.
     */
    private boolean isSpuriousFirstCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42975")) {
            return ((Boolean) ipChange.ipc$dispatch("42975", new Object[]{this})).booleanValue();
        } else if (!this.firstCallbackPending) {
            return false;
        } else {
            this.firstCallbackPending = false;
            if (SystemClock.elapsedRealtime() - this.initTime < 5000) {
                Logger.d("NetworkBroadcastReceiver", "短时间内首次回调,认为无效");
                return true;
            }
            return false;
        }
    }
}
