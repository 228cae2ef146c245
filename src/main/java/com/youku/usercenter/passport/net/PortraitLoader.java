package com.youku.usercenter.passport.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Downloads an account's portrait off the main thread and hands its bytes (and the answer's
 * headers) to the listener, on the download thread. stop() drops an answer still to come.
 */
public class PortraitLoader {
    private static final int TIMEOUT = 10000;

    /**
     * Told how a portrait download ended. Callers name the success onSuccess or onPortraitLoaded;
     * the loader calls onSuccess, which hands on to onPortraitLoaded unless it is overridden.
     */
    public interface PortraitListener {
        default void onSuccess(Map<String, List<String>> headers, byte[] data) {
            onPortraitLoaded(headers, data);
        }

        default void onPortraitLoaded(Map<String, List<String>> headers, byte[] data) {
        }

        void onFailure(int errorCode);
    }

    private volatile PortraitListener mListener;
    private volatile boolean mStopped;

    public PortraitLoader(Context context) {
    }

    public void setListener(PortraitListener listener) {
        mListener = listener;
    }

    public void loadPortrait(String url, PortraitListener listener) {
        load(url, listener);
    }

    public void load(final String url, PortraitListener listener) {
        mListener = listener;
        mStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }, "passport-portrait").start();
    }

    public void stop() {
        mStopped = true;
    }

    private void download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            PortraitListener listener = mListener;
            if (!mStopped && listener != null) {
                listener.onSuccess(connection.getHeaderFields(), out.toByteArray());
            }
        } catch (Exception e) {
            fail(-1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int code) {
        PortraitListener listener = mListener;
        if (!mStopped && listener != null) {
            listener.onFailure(code);
        }
    }
}
