/*
 * Forwards tagged messages to android.util.Log at the matching priority, dropping every call while
 * this instance's enableLog flag is false.
 */
package com.youku.middlewareservice_impl.provider;

import android.util.Log;

import com.youku.middleware.provider.AppInfoProviderProxy;
import com.youku.middleware.provider.LogProvider;

public class LogProviderImpl implements LogProvider {
    /**
     * Per-instance switch checked by every log method.
     */
    private boolean enableLog;

    public LogProviderImpl() {
        // Starts from AppInfoProviderProxy.isDebuggable(); enableLog can later switch it for this
        // instance only, since the flag is not static.
        this.enableLog = AppInfoProviderProxy.isDebuggable();
    }

    public void enableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void logi(String tag, String s) {
        if (this.enableLog) {
            Log.i(tag, s);
        }
    }

    public void logv(String tag, String s) {
        if (this.enableLog) {
            Log.v(tag, s);
        }
    }

    public void logw(String tag, String s) {
        if (this.enableLog) {
            Log.w(tag, s);
        }
    }

    public void logd(String tag, String s) {
        if (this.enableLog) {
            Log.d(tag, s);
        }
    }

    public void loge(String tag, String s) {
        if (this.enableLog) {
            Log.e(tag, s);
        }
    }

    /**
     * The throwable's stack trace is appended by Log.e.
     */
    public void loge(String tag, String s, Throwable e) {
        if (this.enableLog) {
            Log.e(tag, s, e);
        }
    }
}
