/*
 * Keeps one shared instance that, when switched offline, rewrites service URLs by swapping a known
 * domain for a fixed IP address. Callers set the mode with setOnline, then pass each URL through
 * getRealUrl, which returns it unchanged while online.
 */
package com.youku.laifeng.baselib.support.data;

import android.util.Log;

public class StreamAPI {
    private static final String TAG = "StreamAPI";
    public static final String LIAPI_IP = "203.0.113.10";
    public static final String LIAPI_DOMAIN = "svc-b.example";
    public static final String LAPI_IP = "203.0.113.10";
    public static final String LAPI_DOMAIN = "svc-a.example";
    public static final String LUS_IP = "203.0.113.10";
    public static final String LUS_DOMAIN = "svc-c.example";
    public static final String LPS_IP = "203.0.113.10";
    public static final String LPS_DOMAIN = "svc-d.example";

    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile StreamAPI instance = null;
    /**
     * Starts true, so URLs pass through untouched until setOnline(false) is called.
     */
    private boolean isOnline = true;

    public static StreamAPI getInstance() {
        if (instance == null) {
            synchronized (StreamAPI.class) {
                if (instance == null) {
                    instance = new StreamAPI();
                    Log.d(TAG, "StreamAPI new:" + instance);
                }
            }
        }
        return instance;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * 开发用接口，线下使用ip访问
     *
     * @param url
     * @return
     */
    public String getRealUrl(String url) {
        if (!isOnline) {
            if (url.contains(LIAPI_DOMAIN)) {
                url = url.replace(LIAPI_DOMAIN, LIAPI_IP);
            } else if (url.contains(LAPI_DOMAIN)) {
                url = url.replace(LAPI_DOMAIN, LAPI_IP);
            } else if (url.contains(LUS_DOMAIN)) {
                url = url.replace(LUS_DOMAIN, LUS_IP);
            } else if (url.contains(LPS_DOMAIN)) {
                url = url.replace(LPS_DOMAIN, LPS_IP);
            }
        }
        return url;
    }

    public boolean isOnline() {
        return isOnline;
    }
}
