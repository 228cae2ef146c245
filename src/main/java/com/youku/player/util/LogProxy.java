/*
 * Holds a replaceable logging backend for the whole process. getInstance returns one lazily
 * created LogProxy. Callers fetch its LogProxyWorker with getProxy and log through it, and
 * setProxy swaps that worker for later getProxy calls. Until it is replaced, the worker forwards
 * each level and overload straight to android.util.Log and returns Log's int result.
 */
package com.youku.player.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LogProxy {

    static transient private IpChange $ipChange;

    /**
     * Default worker. Each method checks its own id against this inner $ipChange, which is
     * separate from the outer class's field, and otherwise calls the Log method with the same
     * letter and arguments.
     */
    private LogProxyWorker mProxy = new LogProxyWorker() {
        static transient private IpChange $ipChange;

        // Every override follows this shape. If the id is supported, the dispatched result is cast
        // to Integer and unboxed; otherwise Log's return value is passed through.
        @Override
        public int v(String tag, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "594")) {
                return (Integer) ipChange.ipc$dispatch("594", new Object[]{this, tag, msg});
            }
            return Log.v(tag, msg);
        }

        @Override
        public int v(String tag, String msg, Throwable tr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "610")) {
                return (Integer) ipChange.ipc$dispatch("610", new Object[]{this, tag, msg, tr});
            }
            return Log.v(tag, msg, tr);
        }

        @Override
        public int d(String tag, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "639")) {
                return (Integer) ipChange.ipc$dispatch("639", new Object[]{this, tag, msg});
            }
            return Log.d(tag, msg);
        }

        @Override
        public int d(String tag, String msg, Throwable tr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "662")) {
                return (Integer) ipChange.ipc$dispatch("662", new Object[]{this, tag, msg, tr});
            }
            return Log.d(tag, msg, tr);
        }

        @Override
        public int i(String tag, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "688")) {
                return (Integer) ipChange.ipc$dispatch("688", new Object[]{this, tag, msg});
            }
            return Log.i(tag, msg);
        }

        @Override
        public int i(String tag, String msg, Throwable tr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "702")) {
                return (Integer) ipChange.ipc$dispatch("702", new Object[]{this, tag, msg, tr});
            }
            return Log.i(tag, msg, tr);
        }

        @Override
        public int w(String tag, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "714")) {
                return (Integer) ipChange.ipc$dispatch("714", new Object[]{this, tag, msg});
            }
            return Log.w(tag, msg);
        }

        @Override
        public int w(String tag, String msg, Throwable tr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "727")) {
                return (Integer) ipChange.ipc$dispatch("727", new Object[]{this, tag, msg, tr});
            }
            return Log.w(tag, msg, tr);
        }

        @Override
        public int e(String tag, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "740")) {
                return (Integer) ipChange.ipc$dispatch("740", new Object[]{this, tag, msg});
            }

            return Log.e(tag, msg);
        }

        @Override
        public int e(String tag, String msg, Throwable tr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "762")) {
                return (Integer) ipChange.ipc$dispatch("762", new Object[]{this, tag, msg, tr});
            }
            return Log.e(tag, msg, tr);
        }
    };

    /**
     * Holder is initialized only when getInstance first reads Holder.instance, which creates the
     * single instance lazily. Class initialization runs once, so concurrent first calls share one
     * object.
     */
    private static class Holder {
        private final static LogProxy instance = new LogProxy();
    }

    /**
     * Package-private, so code outside this package reaches LogProxy only through getInstance.
     */
    LogProxy() {

    }

    public static LogProxy getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "547")) {
            return (LogProxy) ipChange.ipc$dispatch("547", new Object[0]);
        }
        return Holder.instance;
    }

    /**
     * Stores whatever is passed, including null, with no check. getProxy then returns it as is.
     */
    public void setProxy(LogProxyWorker proxy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "561")) {
            ipChange.ipc$dispatch("561", new Object[]{this, proxy});
            return;
        }
        mProxy = proxy;
    }

    /**
     * Callers that cache the result keep the old worker after a later setProxy; fetching it each
     * time picks up the replacement.
     */
    public LogProxyWorker getProxy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "572")) {
            return (LogProxyWorker) ipChange.ipc$dispatch("572", new Object[]{this});
        }
        return mProxy;
    }

    /**
     * Contract for a backend: one pair of overloads per level (verbose, debug, info, warn, error),
     * with and without a Throwable, each returning an int as Log does.
     */
    public static interface LogProxyWorker {
        int v(String tag, String msg);

        int v(String tag, String msg, Throwable tr);

        int d(String tag, String msg);

        int d(String tag, String msg, Throwable tr);

        int i(String tag, String msg);

        int i(String tag, String msg, Throwable tr);

        int w(String tag, String msg);

        int w(String tag, String msg, Throwable tr);

        int e(String tag, String msg);

        int e(String tag, String msg, Throwable tr);
    }
}
