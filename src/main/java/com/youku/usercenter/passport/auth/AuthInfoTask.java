package com.youku.usercenter.passport.auth;

import android.os.AsyncTask;

/**
 * Loads what an auth page shows about the app that asks for the account, off the main thread, with
 * the parameters it was made with.
 */
public abstract class AuthInfoTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final Params[] mParams;

    public AuthInfoTask(Params[] params) {
        mParams = params;
    }

    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mParams);
    }
}
