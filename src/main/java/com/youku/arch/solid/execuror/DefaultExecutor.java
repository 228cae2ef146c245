/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread that each
 * instance creates and starts once; execute only posts to that thread's Handler and returns
 * without waiting for the task.
 */
package com.youku.arch.solid.execuror;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executor;

public class DefaultExecutor implements Executor {
    private static transient IpChange $ipChange;

    private final Handler mHandler;

    public DefaultExecutor() {
        // The thread is started before getLooper is called so that its looper exists, and nothing
        // here ever quits it.
        HandlerThread handlerThread = new HandlerThread("SolidDefaultExecutor");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }
    @Override
    public void execute(@NonNull Runnable command) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52471")) {
            change.ipc$dispatch("52471", new Object[]{this, command});
            return;
        }
        mHandler.post(command);
    }
}
