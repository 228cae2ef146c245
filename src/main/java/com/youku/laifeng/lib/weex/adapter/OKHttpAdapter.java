/*
 * Sends Weex network requests through OkHttp and reports progress and the result back to the Weex
 * listener. sendRequest signals start, then calls AddHeaders, which builds the headers, merges
 * body pairs and version and channel values into paramMap, and sets realUrl. The request builder
 * then reads realUrl at once. Request and response bodies are wrapped so their byte counts reach
 * the listener as upload and download progress. CommonCallBack turns each OkHttp outcome into a
 * WXResponse. The cookie helpers join caller cookies with session tokens taken from LFHttpClient,
 * or from LoginSessionUtils when those are empty.
 */
package com.youku.laifeng.lib.weex.adapter;

import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.lib.weex.body.IncrementaRequestBody;
import com.youku.laifeng.lib.weex.body.IncrementalResponseBody;
import com.youku.laifeng.lib.weex.listener.RequestListener;
import com.youku.laifeng.lib.weex.listener.ResponseListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class OKHttpAdapter implements IWXHttpAdapter {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    public static final String UTF_8 = "UTF-8";

    /**
     * Used as both statusCode and errorCode when the call fails with an IOException and no HTTP
     * response exists.
     */
    public static final int REQUEST_FAILURE = -100;
    /**
     * AddHeaders overwrites this on every call, and sendRequest reads it as soon as the headers
     * are built.
     */
    private String realUrl;
    /**
     * readKey fills this and mSecretKey from the login session only while either one is empty, so
     * cached values are kept otherwise.
     */
    private String mToken;
    private String mSecretKey;

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {

        if (null != listener) {
            listener.onHttpStart();
        }

        // Only numBytes is forwarded, cast to int. totalBytes and done are not passed on.
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onRequest(long numBytes, long totalBytes, boolean done) {
                if (null != listener) {
                    listener.onHttpUploadProgress((int) numBytes);
                }
            }
        };

        final ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(long numBytes, long totalBytes, boolean done) {
                if (null != listener) {
                    listener.onHttpResponseProgress((int) numBytes);
                }
            }
        };
        Request okHttpRequest;
        // A fresh client is made for each request, so the interceptor added below applies only to
        // this call.
        OkHttpClient client = new OkHttpClient();

        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The response body is swapped for a counting wrapper, so progress is reported
                // while the callback reads the body, not when the headers arrive.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new IncrementalResponseBody(originalResponse.body(), responseListener))
                        .build();
            }

        });

        // AddHeaders also computes realUrl, so it must run before url(realUrl)
        if (METHOD_GET.equalsIgnoreCase(request.method)) {
            okHttpRequest = new Request.Builder().headers(AddHeaders(request)).url(realUrl).get().build();
        } else if (METHOD_POST.equalsIgnoreCase(request.method)) {
            // The media type comes from paramMap's "Content-Type" entry and is null when absent.
            // POST URLs get no query string from AddHeaders.
            okHttpRequest = new Request.Builder().headers(AddHeaders(request)).url(realUrl)
                    .post(new IncrementaRequestBody(
                            RequestBody.create(bodyMediaType(request), request.body),
                            requestListener))
                    .build();
        } else if (!Utils.isNull(request.method)) {
            // Any other non-empty method, such as PUT, also sends request.body with progress
            // tracking.
            okHttpRequest = new Request.Builder().headers(AddHeaders(request)).url(realUrl)
                    .method(request.method, new IncrementaRequestBody(
                            RequestBody.create(bodyMediaType(request), request.body),
                            requestListener))
                    .build();
        } else {
            // A null or empty method falls back to GET.
            okHttpRequest = new Request.Builder().headers(AddHeaders(request)).get().url(realUrl).build();
        }
        // enqueue is asynchronous, so the listener's onHttpFinish runs on an OkHttp worker thread,
        // not on the caller's thread.
        client.newCall(okHttpRequest).enqueue(CommonCallBack(listener));
    }

    private boolean requestSuccess(int statusCode) {
        // The range is 200 to 299 inclusive. For example, 204 counts as success and 304 does not.
        return statusCode >= HttpURLConnection.HTTP_OK && statusCode <= 299;
    }

    private MediaType bodyMediaType(WXRequest request) {
        // The key match is exact, so a "content-type" key is not found and the body is sent with a
        // null media type.
        String type = request.paramMap == null ? null : request.paramMap.get("Content-Type");
        return TextUtils.isEmpty(type) ? null : MediaType.parse(type);
    }


    private Headers AddHeaders(WXRequest request) {
        Headers.Builder builder = new Headers.Builder();
        // If paramMap is null, no headers are added and the raw url is used unchanged.
        realUrl = request.url;
        if (request.paramMap != null) {
            if (request.paramMap.containsKey("user-agent")) {
                // Drops a caller's lowercase user-agent entry so it is neither sent as a header
                // nor appended as a query parameter, since the User-Agent built below is used
                // instead.
                request.paramMap.remove("user-agent");
            }

            Set<String> keySets = request.paramMap.keySet();
            // Headers are copied here, before the body pairs and v/cl are merged into paramMap, so
            // those later entries become query parameters but never headers.
            for (String key : keySets) {
                builder.add(key, request.paramMap.get(key));
            }
            final String model = android.os.Build.MODEL;
            // OkHttp's Headers.Builder throws IllegalArgumentException for characters not allowed
            // in a header value, so the retry replaces the device model with "unknown".
            try {
                builder.add("User-Agent", new StringBuilder().append("device::").append(model).append("|system::android_").append(android.os.Build.VERSION.RELEASE).append("|").append(Utils.getVersionName()).toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                builder.add("User-Agent", "device::unknown" + "|system::android_" + android.os.Build.VERSION.RELEASE + "|" + Utils.getVersionName());
            }


            // The body is parsed as a form: "a=1&b" stores a="1" and b="". Only the first two
            // parts of each "=" split are kept, so "k=x=y" stores k="x". Values are stored as they
            // are and URL-encoded later.
            if (!Utils.isNull(request.body)) {
                String[] resStr = request.body.split("&");
                if (resStr == null || resStr.length == 0) {
                } else {
                    int len = resStr.length;
                    for (int i = 0; i < len; i++) {
                        String temp = resStr[i];
                        String[] tempArray = temp.split("=");
                        if (tempArray == null || tempArray.length == 0) {

                        } else {
                            try {
                                request.paramMap.put(tempArray[0], tempArray.length > 1 ? tempArray[1] : "");
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // These are added after the headers are built, so for non-POST methods they reach the
            // server only through the query string.
            request.paramMap.put("v", LFBaseWidget.mVersionCode);
            request.paramMap.put("cl", LFBaseWidget.mChannel);

            String cookies = null;
            if (null != request.paramMap && request.paramMap.containsKey("cookies")) {
                cookies = request.paramMap.get("cookies");
            }

            // For URLs that LFHttpUtils.verifyUrl accepts, session cookies are appended through
            // fetchCookies. Otherwise only the caller's cookies are sent.
            String realCookie = LFHttpUtils.verifyUrl(request.url, null) ? fetchCookies(cookies) : cookies;
            if (!TextUtils.isEmpty(realCookie)) {
                builder.add("Cookie", realCookie);
            }

            String uid = LoginDBInfo.getUID();
            // Not being logged in is reported as uid "-1" in the info header.
            if (Utils.isNull(uid)) {
                uid = "-1";
            }
            builder.add("info", Utils.buildClientInfo(uid));


            String url = request.url;
            // The trailing "&" is trimmed so that appending "&key=value" pairs does not produce
            // "&&".
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
            if (METHOD_POST.equalsIgnoreCase(request.method)) {
                realUrl = url ;
            } else {
                realUrl = url + getQueryParamsByMap(request.paramMap, !url.contains("?"));
            }
        }
        return builder.build();
    }

    private Callback CommonCallBack(final OnHttpListener listener) {
        return new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (listener != null) {
                    WXResponse wxResponse = new WXResponse();
                    wxResponse.errorCode = String.valueOf(REQUEST_FAILURE);
                    wxResponse.statusCode = String.valueOf(REQUEST_FAILURE);
                    wxResponse.errorMsg = e.getMessage();
                    listener.onHttpFinish(wxResponse);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (listener != null) {
                    WXResponse wxResponse = new WXResponse();
                    wxResponse.statusCode = String.valueOf(response.code());
                    // A successful body is read whole as raw bytes. Any other status sends the
                    // body text as errorMsg. Reading either way drives the response progress
                    // callbacks.
                    if (requestSuccess(Integer.parseInt(wxResponse.statusCode))) {
                        wxResponse.originalData = response.body().bytes();
                    } else {
                        wxResponse.errorCode = String.valueOf(response.code());
                        wxResponse.errorMsg = response.body().string();
                    }
                    listener.onHttpFinish(wxResponse);
                }
            }
        };
    }

    private void readKey() {
        if (TextUtils.isEmpty(this.mToken) || TextUtils.isEmpty(this.mSecretKey)) {
            this.mSecretKey = LoginSessionUtils.getSecretKey();
            this.mToken = LoginSessionUtils.getToken();
        }
    }

    /**
     * Builds "MAC id=<token>,ts=<millis>,nonce=<random>,mac=MD5(ts+nonce+values+secret)". It
     * returns "" when the token or secret is empty or when any exception is thrown.
     */
    private String getAuthorizationByParams(Map<String, String> params, String mToken, String mSecretKey) {
        String result = "";
        try {
            String Str1 = "";
            if (params != null) {
                // Copying into a TreeMap orders the entries by key, but sort then re-sorts by
                // value, so keys play no part in the signed string.
                SortedMap<String, String> key = new TreeMap<String, String>();
                Set<Map.Entry<String, String>> set = params.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> mapentry = iterator.next();
                    key.put(mapentry.getKey(), mapentry.getValue());
                }
                Str1 = sort(key);
            }

            if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mSecretKey)) {
                return result;
            }
            String ts = String.valueOf(System.currentTimeMillis());
            String nonce = Utils.getRandomStr();
            result =
                    "MAC " + "id=" + this.mToken + "," + "ts=" + ts + "," + "nonce=" + nonce
                            + "," + "mac=" + SecurityMD5.ToMD5(ts + nonce + Str1 + this.mSecretKey);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Joins only the values in sorted order. For example, {a="z", b="m"} gives "mz".
     */
    private String sort(SortedMap<String, String> arg) {
        List<String> values = new ArrayList<String>();
        for (Map.Entry<String, String> tmp : arg.entrySet()) {
            values.add(tmp.getValue());
        }

        Collections.sort(values);
        StringBuilder builder = new StringBuilder();
        for (String tmp : values) {
            builder.append(tmp);
        }
        return builder.toString();
    }

    /**
     * For example, cookies "x=1" with a base cookie "P_sck=s; yktk=y" gives "x=1; P_sck=s;
     * yktk=y". An empty caller value gives just the base cookie.
     */
    public String fetchCookies(String cookies) {

        StringBuffer params = new StringBuffer();

        if (!TextUtils.isEmpty(cookies)) {
            // 补充的时候，用";"分割
            params.append(cookies);
        }

        if (!TextUtils.isEmpty(getBaseCookie())) {
            if (params.length() != 0) {
                params.append("; ");
            }
            params.append(getBaseCookie());
        }

        return params.toString();
    }

    public String getSToken() {

        // The LFHttpClient value wins when it is non-empty. LoginSessionUtils is the fallback.
        return TextUtils.isEmpty(LFHttpClient.getInstance().getSToken()) ?
                LoginSessionUtils.getSToken() : LFHttpClient.getInstance().getSToken();
    }

    public String getPassportYktk() {

        return TextUtils.isEmpty(LFHttpClient.getInstance().getPassportYktk()) ?
                LoginSessionUtils.getPassportYktk() : LFHttpClient.getInstance().getPassportYktk();
    }

    /**
     * Joins the non-empty session tokens, so with only yktk present the result is "yktk=y", and
     * with neither it is "".
     */
    public String getBaseCookie() {
        StringBuffer params = new StringBuffer();
        if (!TextUtils.isEmpty(getSToken())) {
            if (params.length() != 0) {
                params.append("; ");
            }
            params.append("P_sck=" + getSToken());
        }
        if (!TextUtils.isEmpty(getPassportYktk())) {
            if (params.length() != 0) {
                params.append("; ");
            }
            params.append("yktk=" + getPassportYktk());
        }

        return params.toString();
    }

    /**
     * Values are URL-encoded as UTF-8 and keys are not. Any exception, such as a null value
     * reaching URLEncoder, leaves the result "" so that no parameters are appended at all.
     */
    private String getQueryParamsByMap(Map<String, String> form, boolean normalUrl) {
        String result = "";
        if (form != null) {
            try {
                Set<Map.Entry<String, String>> set = form.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                StringBuffer sb = new StringBuffer();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> mapentry = iterator.next();
                    sb.append(
                            "&" + mapentry.getKey() + "="
                                    + URLEncoder.encode(mapentry.getValue(), UTF_8));
                }
                result = sb.toString();
                if (!TextUtils.isEmpty(result) && normalUrl) {
                    result = result.replaceFirst("&","?");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

}
