/*
 * Cancels the given OkHttp call when run, unless the call is null or already cancelled; when the
 * runtime supports the ipChange hook for this method, the run is handed to that hook instead.
 */
package com.youku.laifeng.baselib.support.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import okhttp3.Call;

public class CancelCallTask implements Runnable {
    private static transient IpChange $ipChange;
    private Call mCallForCancel = null;

    public CancelCallTask(Call call) {
        this.mCallForCancel = call;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7188")) {
            ipChange.ipc$dispatch("7188", new Object[]{this});
        } else if (this.mCallForCancel != null && !this.mCallForCancel.isCanceled()) {
            this.mCallForCancel.cancel();
        }
    }
}
