/*
 * Prepares network calls for HTTPS in two ways: it gives an HttpsURLConnection a socket factory
 * built from a default-initialised SSLContext plus a hostname check, and it rewrites OkHttp URLs
 * to the https scheme. The installed hostname verifier first calls verifyUrl, which tests the host
 * against a fixed domain pattern, and only then asks the platform's default verifier.
 * SettingConfig.isHttp() is the shared switch: when it is true, the connection is left alone and
 * switchHttpsUrl keeps the URL's own scheme. Each method, including the private one and the
 * anonymous verifier, first asks AndroidInstantRuntime whether $ipChange handles its key. If it
 * does, the method forwards the boxed arguments to ipc$dispatch and skips its own body.
 */
package com.youku.laifeng.baselib.support.http.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class LFHttpUtils {
    private static transient IpChange $ipChange;
    private static final String TAG = "LFHttpUtils";

    public static void supportHTTPS(OkHttpClient httpClient) {
        if (AndroidInstantRuntime.support($ipChange, "7309")) {
            $ipChange.ipc$dispatch("7309", new Object[]{httpClient});
        } else if (!SettingConfig.isHttp()) {
        }
    }

    public static void supportHTTPS(HttpsURLConnection urlConnection) {
        if (AndroidInstantRuntime.support($ipChange, "7316")) {
            $ipChange.ipc$dispatch("7316", new Object[]{urlConnection});
        } else if (!SettingConfig.isHttp()) {
            // Runs only when HTTPS is enabled; with isHttp() true, the connection keeps whatever
            // factory and verifier it already had.
            urlConnection.setSSLSocketFactory(createSSLSocketFactory());
            urlConnection.setHostnameVerifier(new HostnameVerifier() {
                private static transient IpChange $ipChange;

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if (AndroidInstantRuntime.support($ipChange, "7345")) {
                        return ((Boolean) $ipChange.ipc$dispatch("7345", new Object[]{this, hostname, session})).booleanValue();
                    }
                    // Both checks must pass. Because && stops at a failed pattern match, the
                    // default verifier runs only for hosts that verifyUrl accepts.
                    return LFHttpUtils.verifyUrl(hostname, session)
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        }
    }

    // Accepts only hosts under the trusted domains.
    public static boolean verifyUrl(String hostUrl, SSLSession session) {
        if (AndroidInstantRuntime.support($ipChange, "7320")) {
            return ((Boolean) $ipChange.ipc$dispatch("7320", new Object[]{hostUrl, session})).booleanValue();
        }
        if (!hostUrl.startsWith("http://") && !hostUrl.startsWith("https://")) {
            hostUrl = "https://" + hostUrl;
        }
        boolean ret = hostUrl.toLowerCase().matches("^(http|https)://([a-zA-Z0-9.]+\\.)?(laifeng|youku|tudou|alipay|taobao|tmall)\\.(com|test)([?/]+.*)?");
        LogUtil.i(TAG, "verifyUrl= " + hostUrl + ", match= " + String.valueOf(ret) + ", session= " + session);
        return ret;
    }

    private static SSLSocketFactory createSSLSocketFactory() {
        if (AndroidInstantRuntime.support($ipChange, "7326")) {
            return (SSLSocketFactory) $ipChange.ipc$dispatch("7326", new Object[0]);
        }
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key and trust managers make the context use the platform defaults. On any
            // exception this method logs and returns null.
            sslContext.init(null, null, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtil.e(TAG, "创建SSLContext异常");
            e.printStackTrace();
        }
        return socketFactory;
    }

    public static String switchHttpsUrl(HttpUrl httpUrl) {
        if (AndroidInstantRuntime.support($ipChange, "7333")) {
            return (String) $ipChange.ipc$dispatch("7333", new Object[]{httpUrl});
        }
        String schme;
        // The URL keeps its current scheme when HTTPS is disabled, the API host is a debug host
        // (RestAPI.setBASE) or it is already HTTPS. Otherwise the scheme is forced to "https".
        if (SettingConfig.isHttp() || RestAPI.getInstance().IS_DEBUG || httpUrl.isHttps()) {
            schme = httpUrl.scheme();
        } else {
            schme = "https";
        }
        String host = httpUrl.host();
        // A URL that keeps its scheme keeps its port too.
        if (schme.equals(httpUrl.scheme()) && httpUrl.port() != HttpUrl.defaultPort(schme)) {
            host = host + ":" + httpUrl.port();
        }
        String path = httpUrl.encodedPath();
        String query = httpUrl.encodedQuery();
        StringBuffer stringBuffer = new StringBuffer();
        // encodedQuery() returns null when the URL has no query, and TextUtils.isEmpty treats null
        // and "" alike, so no bare "?" is written. The fragment and any user info are never copied
        // into the result.
        if (TextUtils.isEmpty(query)) {
            return stringBuffer.append(schme).append("://").append(host).append(path).toString();
        }
        return stringBuffer.append(schme).append("://").append(host).append(path).append("?").append(query).toString();
    }
}
