/*
 * Moves HTTP calls off the caller's thread. Each method wraps one call in a Runnable, posts it to
 * the worker thread of the shared BackgroundTaskHub executor and returns at once. On the worker,
 * post, get, getAsync and postAsync call the LFHttpClient method of the same name with the same
 * activity, url, params and listener, while doRequest calls the LFMtopHttpHelper singleton. The
 * outer method and its Runnable check separate $ipChange keys: a hook on the outer key skips
 * posting entirely, and a hook on the inner key replaces the request on the worker. Nothing is
 * returned, so results reach the caller only through the listener.
 */
package com.youku.live.laifengcontainer.wkit.utils;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.live.widgets.BackgroundTaskHub;

import java.util.Map;

public class LFHttpClientHelper {
    private static transient IpChange $ipChange;

    public static void post(final Activity activity, final String url, final Map<String, String> params, final LFHttpClient.RequestListener<?> requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41309")) {
            ipChange.ipc$dispatch("41309", new Object[]{activity, url, params, requestListener});
        } else {
            // The anonymous Runnable captures the final parameters and holds the caller's own map
            // and Activity until it runs, so the map should not be changed before then.
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41363")) {
                        ipChange.ipc$dispatch("41363", new Object[]{this});
                        return;
                    }
                    // This runs on the worker thread, not the caller's; LFHttpClient decides which
                    // thread the listener is called on.
                    LFHttpClient.getInstance().post(activity, url, params, requestListener);
                }
            });
        }
    }

    public static void get(final Activity activity, final String url, final Map<String, String> params, final LFHttpClient.RequestListener<?> requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41310")) {
            ipChange.ipc$dispatch("41310", new Object[]{activity, url, params, requestListener});
        } else {
            // Same pattern as post, but the worker calls get.
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41277")) {
                        ipChange.ipc$dispatch("41277", new Object[]{this});
                        return;
                    }
                    LFHttpClient.getInstance().get(activity, url, params, requestListener);
                }
            });
        }
    }

    public static void getAsync(final Activity activity, final String url, final Map<String, String> params, final LFHttpClient.RequestListener<?> requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41312")) {
            ipChange.ipc$dispatch("41312", new Object[]{activity, url, params, requestListener});
        } else {
            // getAsync is also posted to the worker, so even the async variant is started from a
            // background thread.
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41367")) {
                        ipChange.ipc$dispatch("41367", new Object[]{this});
                        return;
                    }
                    LFHttpClient.getInstance().getAsync(activity, url, params, requestListener);
                }
            });
        }
    }

    public static void postAsync(final Activity activity, final String url, final Map<String, String> params, final LFHttpClient.RequestListener<?> requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41313")) {
            ipChange.ipc$dispatch("41313", new Object[]{activity, url, params, requestListener});
        } else {
            // Same wrapping as the other methods; the worker calls postAsync.
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41258")) {
                        ipChange.ipc$dispatch("41258", new Object[]{this});
                        return;
                    }
                    LFHttpClient.getInstance().postAsync(activity, url, params, requestListener);
                }
            });
        }
    }

    /**
     * This goes through MtopClient rather than LFHttpClient and holds no Activity. The flag isGet is
     * passed through unchanged.
     */
    public static void doRequest(final String url, final Map<String, String> params, final boolean isGet, final IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41315")) {
            // isGet is boxed with Boolean.valueOf only for the hook's Object array.
            ipChange.ipc$dispatch("41315", new Object[]{url, params, Boolean.valueOf(isGet), listener});
        } else {
            // The task captures url, params, the primitive isGet and the listener, and makes the
            // request from the worker thread without any Activity.
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41345")) {
                        ipChange.ipc$dispatch("41345", new Object[]{this});
                        return;
                    }
                    LFMtopHttpHelper.getInstance().doRequest(url, params, isGet, listener);
                }
            });
        }
    }
}
