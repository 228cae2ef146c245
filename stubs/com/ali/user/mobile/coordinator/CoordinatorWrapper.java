// Stand-in for the account SDK's task coordinator (com.ali.user.mobile, not served): runs tasks on
// the pool the app injected (ExecutorInjector), else on the shared AsyncTask pool.
package com.ali.user.mobile.coordinator;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class CoordinatorWrapper<Params> {
    private static Executor executor() {
        Executor injected = ExecutorInjector.getInjectThreadPoolExecutor();
        return injected != null ? injected : AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(executor(), params);
    }

    public void execute(Runnable runnable) {
        executor().execute(runnable);
    }
}
