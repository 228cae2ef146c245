/*
 * Shared OkHttp wrapper for asynchronous GET requests whose results reach a RequestListener
 * through a handler. getSync builds the URL plus an encoded query from a map and enqueues the call
 * on a client with fixed timeouts and HttpsInterceptor. It records the call in mCalls under the
 * URL without its query. OkHttp's callback thread reads the body and posts onFailed or onResponse
 * through weakHandler. cancel and cancelAll use those mCalls keys, so they only reach calls made
 * through the same instance.
 */
package com.youku.laifeng.baselib.support.http.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.support.http.interceptor.HttpsInterceptor;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LFSimpleHttpClient {
    private static final int CONNECT_TIME_OUT = 5;
    private static final int READ_TIME_OUT = 10;
    public static final int TIMEOUT = 300;
    private static final int WRITE_TIME_OUT = 10;
    private static transient /* synthetic */ IpChange $ipChange;
    private static volatile LFSimpleHttpClient instance;
    /**
     * Keyed by the bare URL passed to getSync, so a second request to the same URL replaces the
     * first entry and cancel then reaches only the later call.
     */
    private ConcurrentHashMap<String, Call> mCalls = new ConcurrentHashMap();
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * WeakHandler built with no arguments binds to the looper of the thread constructing the
     * singleton, so listener callbacks run on the thread that first called getInstance.
     */
    private WeakHandler weakHandler = new WeakHandler();

    public interface RequestListener {
        void onFailed(IOException exception);

        void onResponse(String result);
    }

    private LFSimpleHttpClient() {
        // Connect timeout 5 s, write and read 10 s each, matching the constants above.
        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder().connectTimeout((long) 5, TimeUnit.SECONDS).writeTimeout((long) 10, TimeUnit.SECONDS).readTimeout((long) 10, TimeUnit.SECONDS);
        okbuilder.addInterceptor(new HttpsInterceptor());
        this.mOkHttpClient = okbuilder.build();
        LFHttpUtils.supportHTTPS(this.mOkHttpClient);
    }

    public static LFSimpleHttpClient getInstance() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7303")) {
            // Double-checked locking: the volatile field makes the instance fully visible to
            // threads that skip the synchronized block.
            if (instance == null) {
                synchronized (LFSimpleHttpClient.class) {
                    if (instance == null) {
                        instance = new LFSimpleHttpClient();
                    }
                }
            }
            return instance;
        }
        return (LFSimpleHttpClient) ipChange.ipc$dispatch("7303", new Object[0]);
    }

    /**
     * Returns without waiting: the request is enqueued and the listener hears about it later,
     * through weakHandler. A null listener is allowed.
     */
    public void getSync(String url, HashMap<String, String> map, RequestListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7311")) {
            ipChange.ipc$dispatch("7311", new Object[]{this, url, map, listener});
            return;
        }
        Request request = null;
        try {
            // If the builder rejects the URL, the error is printed, reported to the listener as
            // an IOException, and the method returns.
            request = new Request.Builder().url(url + getQueryParamsByMap(map)).build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(new IOException(e));
            }
            return;
        }
        Call call = this.mOkHttpClient.newCall(request);
        // Stored right after the call is created so cancel(url) can find it while it is queued or
        // running.
        this.mCalls.put(url, call);
        final RequestListener requestListener = listener;
        call.enqueue(new Callback() {
            private static transient /* synthetic */ IpChange $ipChange;

            // Runs on an OkHttp thread, so the listener is called only after posting to
            // weakHandler.
            public void onFailure(Call call, final IOException e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7406")) {
                    ipChange.ipc$dispatch("7406", new Object[]{this, call, e});
                } else if (requestListener != null) {
                    LFSimpleHttpClient.this.weakHandler.post(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "7411")) {
                                ipChange.ipc$dispatch("7411", new Object[]{this});
                                return;
                            }
                            requestListener.onFailed(e);
                        }
                    });
                }
            }

            public void onResponse(Call call, final Response response) throws IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7407")) {
                    ipChange.ipc$dispatch("7407", new Object[]{this, call, response});
                } else if (requestListener != null) {
                    // The body is read here, on the callback thread, before posting. If the body
                    // is null, or reading it throws IOException, onResponse is never called.
                    String body = null;
                    try {
                        if (response.body() != null) {
                            body = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                    final String result = body;
                    LFSimpleHttpClient.this.weakHandler.post(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "7434")) {
                                ipChange.ipc$dispatch("7434", new Object[]{this});
                                return;
                            }
                            if (result != null) {
                                requestListener.onResponse(result);
                            }
                        }
                    });
                } else if (response.body() != null) {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Example: {a=1, b=x y} first becomes "&a=1&b=x+y", then "?a=1&b=x+y". Entry order follows
     * HashMap iteration and is not fixed. Keys are appended as-is; only values are URL-encoded as
     * UTF-8. A null or empty map gives an empty string.
     */
    private String getQueryParamsByMap(HashMap<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7317")) {
            return (String) ipChange.ipc$dispatch("7317", new Object[]{this, map});
        }
        StringBuilder query = new StringBuilder("");
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    query.append("&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(query.toString())) {
                // Inserting "?" at index 0 shifts the leading "&" to index 1, which indexOf then
                // finds and deletes.
                query.replace(0, 0, "?").deleteCharAt(query.indexOf("&"));
            }
        }
        return query.toString();
    }

    public synchronized void cancel(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7324")) {
            ipChange.ipc$dispatch("7324", new Object[]{this, url});
            return;
        }
        // Cancelling an unknown URL is a no-op; the entry is removed either way.
        Call call = this.mCalls.get(url);
        if (call != null) {
            call.cancel();
        }
        this.mCalls.remove(url);
    }

    public synchronized void cancelAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7335")) {
            ipChange.ipc$dispatch("7335", new Object[]{this});
            return;
        }
        // ConcurrentHashMap iterators tolerate removal during iteration, so entries can be removed
        // while looping without ConcurrentModificationException.
        Iterator<Map.Entry<String, Call>> it = this.mCalls.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Call> entry = it.next();
            String url = entry.getKey();
            Call call = entry.getValue();
            if (!(call == null || url == null)) {
                call.cancel();
                this.mCalls.remove(url);
            }
        }
    }
}
