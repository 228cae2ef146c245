package com.youku.laifeng.libcuteroom.model.loader;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

/**
 * The older data loaders' HTTP clients: one for the back-end's requests and one for play
 * addresses, each shared by the loaders' threads; setTimeout sets the connect and read time of
 * the back-end's client.
 */
class BaseHttpClient {
    private static BaseHttpClient sInstance;

    private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
    private final DefaultHttpClient playClient = new DefaultHttpClient(new PoolingClientConnectionManager());

    static synchronized BaseHttpClient getHttpObject() {
        if (sInstance == null) {
            sInstance = new BaseHttpClient();
        }
        return sInstance;
    }

    DefaultHttpClient getHttpClient() {
        return httpClient;
    }

    DefaultHttpClient getPlayClient() {
        return playClient;
    }

    void setTimeout(long millis) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), (int) millis);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), (int) millis);
    }
}
