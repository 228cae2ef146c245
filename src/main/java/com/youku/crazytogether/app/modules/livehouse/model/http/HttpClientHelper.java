/*
 * Hands out one lazily created instance that wraps one apache client, so a timeout set through it
 * changes the client for every caller.
 */
package com.youku.crazytogether.app.modules.livehouse.model.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One shared apache http client and its connect and read timeout.
 */
public class HttpClientHelper {

    /**
     * Volatile, so the double check in getInstance never hands out a half-built instance.
     */
    private static volatile HttpClientHelper sInstance;

    private final DefaultHttpClient mHttpClient = new DefaultHttpClient();

    public static HttpClientHelper getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientHelper.class) {
                if (sInstance == null) {
                    sInstance = new HttpClientHelper();
                }
            }
        }
        return sInstance;
    }

    public DefaultHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Sets the same value, in milliseconds, as both the connect and the socket timeout. The cast
     * to int wraps values above Integer.MAX_VALUE.
     */
    public void setTimeout(long timeout) {
        HttpParams params = mHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, (int) timeout);
        HttpConnectionParams.setSoTimeout(params, (int) timeout);
    }
}
