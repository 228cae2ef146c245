/*
 * Sends the app's HTTP requests through one shared OkHttp client, signs each with a MAC header
 * built from a stored access id and secret key, and turns each answer's JSON envelope into an
 * OkHttpResponse. A public get or post method calls sendRequest. sendRequest first makes sure a
 * token exists, queuing PendingRequests while one token fetch runs. buildRequest then assembles
 * the URL, headers and body, and executeCall either runs the call on the current thread or
 * enqueues it with a RequestCallback. buildResponse reads the "response" object's code, message
 * and data, parses data into the callback's type and reacts to invalid-token and upgrade codes;
 * deliverResponse and deliverError then call the callback directly or post it to the main thread.
 * Static tables shared by every caller map request ids to their URLs, their Calls and the activity
 * class that started them, so a repeated URL can be skipped, a request aborted by id, or an
 * activity's requests cancelled together.
 */
package com.youku.laifeng.libcuteroom.http;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.session.SessionHandler;
import com.youku.laifeng.libcuteroom.ClientInfo;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.libcuteroom.http.handler.ApiHandler;
import com.youku.laifeng.libcuteroom.http.handler.ApiRegistry;
import com.youku.laifeng.libcuteroom.http.provider.ExtraParamsProvider;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baselib.support.http.utils.GenericsUtil;
import com.youku.laifeng.libcuteroom.utils.HashUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * The OkHttp client and the request-tracking tables are static and shared by every caller; token
 * state, log flags and the token wait list live on the instance returned by getInstance.
 */
public class LFHttpClient {
    /**
     * Monitor for the second null check in getInstance.
     */
    private static final Object sLock = new Object();

    private static LFHttpClient sInstance;

    /**
     * 记录发起请求的url,请求完成后移除掉
     */
    private static Hashtable<Long, String> requestUrls = new Hashtable<Long, String>();

    /**
     * 缓存请求的url
     */
    private static LruCache<Long, String> urlCache = new UrlCache(15);

    /**
     * 用来存取当前请求的key-Call
     */
    private static Hashtable<Long, Call> activeCalls = new Hashtable<Long, Call>();

    /**
     * Maps an activity class name to the ids of the requests it started, for cancelRequests; only
     * cancelRequests removes entries, and ids of finished calls stay listed, where abort ignores
     * them because activeCalls no longer holds them.
     */
    private static Hashtable<String, ArrayList<Long>> activityRequests = new Hashtable<String, ArrayList<Long>>();

    /**
     * Built by initClient; every call made here, including the token fetch, goes through it and
     * its LoggingInterceptor.
     */
    private static OkHttpClient sHttpClient;

    /**
     * Ids start at 1 and grow by one per executeCall; id 0 marks responses built before any
     * request existed, such as a failed token wait or an unbuildable request.
     */
    private static AtomicLong requestIdGenerator = new AtomicLong(1);

    /**
     * Empty until ensureTokens loads it from AppPaths or saveToken sets it; sendRequest treats an
     * empty id or key as a token still to be fetched.
     */
    private String accessId = "";
    private String secretKey = "";
    private String ykToken = "";

    /**
     * Set by setLogFlags: logRequests drives the interceptor's send and receive lines,
     * logResponses the RESP lines in buildResponse and the deliver methods.
     */
    private boolean logRequests = false, logResponses = false;

    /**
     * Set by failTokenCallbacks when the token fetch ended with -4112, the code executeCall and
     * RequestCallback give an IOException; PendingRequest reads it to report -4112 rather than
     * -4113.
     */
    AtomicBoolean networkError = new AtomicBoolean(false);

    /**
     * Set once an INVALID_TOKEN answer has been handled, so later ones skip the toast and session
     * handling; most other answers clear it, but a SUCCESS from the token URL does not.
     */
    private AtomicBoolean invalidTokenHandled = new AtomicBoolean(false);

    /**
     * Requests waiting for a token; the waiter that finds the list empty starts the fetch, and
     * handleTokenResponse or failTokenCallbacks drain the list. requestToken also uses the list as
     * its lock while it checks the token and queues.
     */
    private List<TokenCallback> pendingTokenCallbacks = new CopyOnWriteArrayList<TokenCallback>();

    /**
     * Response body whose reads go through a ProgressSource, so every body the LoggingInterceptor
     * wraps reports download progress to the request's callback.
     */
    class ProgressResponseBody extends ResponseBody {

        ResponseBody responseBody;
        ResponseCallback callback;
        /**
         * Created on the first source() call and then reused, so the counting wrapper is applied
         * once and its byte total grows across all reads.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ResponseCallback callback) {
            this.responseBody = responseBody;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // ProgressSource reports only when this is above zero, so a body of unknown length
            // (-1) reports no progress.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ProgressSource(this, source);
        }
    }

    /**
     * Application interceptor on the shared client: logs timing when enabled and replaces each
     * response body with a ProgressResponseBody bound to the callback found in the request tag.
     */
    private class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            ResponseCallback callback = null;
            // buildRequest always tags a ResponseCallback (an EmptyCallback when none was given),
            // so requests built here find one; any other tag leaves callback null and no progress
            // is reported.
            Object tag = request.tag();

            if (tag != null && tag instanceof ResponseCallback) {
                callback = (ResponseCallback) tag;
            }

            if (logRequests) {
                Logger.info("LFHttpClient", String.format("Sending request %s on %s",
                        request.url(), chain.connection()));
            }

            // The nanoTime difference divided by 1e6 gives milliseconds, e.g. 12,500,000 ns is
            // logged as 12.5ms.
            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();

            if (logRequests) {
                Logger.info("LFHttpClient",
                        String.format("Received response for %s in %.1fms",
                                response.request().url(), (t2 - t1) / 1e6d));
            }

            // Only the body is swapped; status, headers and request stay those of the network
            // response.
            return response.newBuilder().body(new ProgressResponseBody(response.body(), callback)).build();
        }
    }

    /**
     * Request body that either writes a prepared body or streams a file from disk; only the file
     * case reports upload progress.
     */
    class ProgressRequestBody extends RequestBody {

        private RequestBody body;
        ResponseCallback callback;
        private String filePath;
        private File file;
        private String contentType;
        /**
         * True when no file path or no content type was given; the wrapped body then supplies
         * type, length and bytes.
         */
        private boolean useBody;
        /**
         * buildRequest passes its isSync here: true calls onProgress on the writing thread, false
         * posts a ProgressDispatcher to the main thread.
         */
        private boolean reportProgress;

        public ProgressRequestBody(RequestBody body, ResponseCallback callback, boolean reportProgress) {
            this(body, callback, null, null, reportProgress);
        }

        public ProgressRequestBody(RequestBody body, ResponseCallback callback, String filePath,
                String contentType, boolean reportProgress) {
            this.body = body;
            this.callback = callback;
            this.filePath = filePath;
            // A file is streamed only when both a path and a content type are given; buildRequest
            // throws before building the file variant when either is missing, so a null body is
            // not combined with the body fallback.
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(contentType)) {
                useBody = true;
            } else {
                useBody = false;
                file = new File(filePath);
            }
            this.contentType = contentType;
            this.reportProgress = reportProgress;
        }

        @Override
        public MediaType contentType() {
            MediaType mediaType = null;
            if (useBody) {
                mediaType = body.contentType();
            } else {
                // MediaType.parse returns null for text it cannot parse.
                mediaType = MediaType.parse(contentType);
            }
            return mediaType;
        }

        @Override
        public long contentLength() throws IOException {
            // Stays -1, which OkHttp reads as unknown length, when neither branch supplies a
            // length.
            long contentLength = -1;
            if (useBody) {
                contentLength = body.contentLength();
            } else if (file != null) {
                contentLength = file.length();
            }
            return contentLength;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;

            try {
                // A prepared body is written in one go and then returns at the null-source check,
                // so it reports no progress.
                if (useBody) {
                    body.writeTo(sink);
                } else {
                    source = Okio.source(file);
                }
                if (source == null) {
                    return;
                }
                long total = 0;
                long read;

                // Moves at most 2048 bytes per read into the sink's buffer and flushes each chunk,
                // so progress advances per chunk; e.g. a 5000-byte file read in full chunks
                // reports 2048, 4096 and 5000.
                while ((read = source.read(sink.buffer(), 2048)) != -1) {
                    total += read;
                    sink.flush();
                    final long uploadDataLen = total;
                    if (reportProgress) {
                        if (callback != null) {
                            callback.onProgress(uploadDataLen, contentLength());
                        }
                    } else {
                        // Copied into finals because the dispatcher runs later on the main thread,
                        // when total has already moved on.
                        final long contentLength = contentLength();
                        postToMain(new ProgressDispatcher(this, uploadDataLen, contentLength));
                    }
                }
            } finally {
                // Closes the file source even when reading or the callback throws; the sink
                // belongs to OkHttp.
                if (source != null) {
                    source.close();
                }
            }
        }
    }

    /**
     * Private; the instance comes from getInstance.
     */
    private LFHttpClient() {
        initClient();
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Connecting may take up to 10 seconds, and each single read or write wait up to 40
        // seconds.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(40, TimeUnit.SECONDS);
        builder.readTimeout(40, TimeUnit.SECONDS);

        builder.addInterceptor(new LoggingInterceptor());

        sHttpClient = builder.build();
        // Lets up to 15 calls to the same host run at once; further ones wait in the dispatcher's
        // queue.
        sHttpClient.dispatcher().setMaxRequestsPerHost(15);
    }

    /**
     * 绑定当前页面发送的请求,在页面销毁时取消当前activity的所有请求
     */
    public void cancelRequests(Activity activity) {
        // Requests are grouped by the activity's class name, so two live instances of one activity
        // share a list and cancelling for either aborts both; a null activity cancels nothing.
        String tag = null;
        if (activity != null) {
            tag = activity.getClass().getName();
        }
        synchronized (activityRequests) {
            if (!TextUtils.isEmpty(tag) && activityRequests.containsKey(tag)) {
                // The list is removed before aborting, so later requests from that activity start
                // a new list.
                ArrayList<Long> items = activityRequests.remove(tag);
                for (Long id : items) {
                    // abort ignores ids whose calls have already finished.
                    abort(id);
                }
            }
        }
    }

    /**
     * The unsynchronized check skips locking once the instance exists; the locked check stops two
     * first callers from both constructing.
     */
    public static LFHttpClient getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new LFHttpClient();
                }
            }
        }
        return sInstance;
    }

    private void postToMain(Runnable runnable) {
        // Posts to the application's main-thread handler; the runnable runs later, after the
        // current code returns.
        LibAppApplication.getMainHandler().post(runnable);
    }


    /**
     * Copies a request id's URL from urlCache into requestUrls, marking that URL in flight so
     * executeCall refuses another request for it until forgetRequest or abort clears the mark.
     * Once the id has left the 15-entry cache nothing is marked.
     */
    public static void rememberUrl(long requestId) {
        String url = urlCache.get(requestId);
        if (!TextUtils.isEmpty(url)) {
            requestUrls.put(requestId, url);
        }
    }

    /**
     * 设置日志开关
     */
    public void setLogFlags(boolean logRequest, boolean logResponse) {
        logRequests = logRequest;
        logResponses = logResponse;
    }

    public <T> OkHttpResponse<T> getTyped(Activity activity, String url,
            Map<String, String> params, final Class<T> clazz) {
        // The callback only carries clazz for parseBody and its onSuccess and onFailure do
        // nothing, so the caller reads the returned response, whose response field holds the
        // parsed object; the return may be null, e.g. for an empty URL or a URL already in flight.
        TypedCallback<T> callback = new TypedCallback<T>();
        callback.setType(clazz);
        return sendRequest(activity, url, params, null, callback, true, false,
                true);
    }

    /**
     * get请求
     *
     * @param activity，当前Activity
     * @param url       url地址
     * @param params    参数
     * @param callback  回调
     */
    public void getAsync(Activity activity, String url, Map<String, String> params,
            ResponseCallback<?> callback) {
        // A non-null params map is changed in place: buildRequest adds the v and cl entries and
        // may merge extra ones.
        sendRequest(activity, url, params, null, callback, true, false, false);
    }

    /**
     * post请求
     *
     * @param activity，当前Activity
     * @param url       url地址
     * @param params    参数
     * @param callback  回调
     */
    public void postAsync(Activity activity, String url, Map<String, String> params,
            ResponseCallback<?> callback) {
        sendRequest(activity, url, params, null, callback, false, false, false);
    }

    /** getAsync for the older screens' loopj handlers: told the HTTP status and the body, or the failure. */
    public void get(Activity activity, String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
        getAsync(activity, url, params, toCallback(handler));
    }

    /** postAsync for the older screens' loopj handlers. */
    public void post(Activity activity, String url, Map<String, String> params, AsyncHttpResponseHandler handler) {
        postAsync(activity, url, params, toCallback(handler));
    }

    private static ResponseCallback<String> toCallback(final AsyncHttpResponseHandler handler) {
        return new ResponseCallback<String>() {
            @Override
            public void onSuccess(OkHttpResponse<String> response) {
                // The handler gets the HTTP status and responseBody, which for an envelope answer
                // is the whole raw body, not just its data member.
                handler.onSuccess(response.code, response.responseBody);
            }

            @Override
            public void onFailure(OkHttpResponse<String> response) {
                // The status and message become the exception text; e.g. code -4113 with no
                // message gives "-4113 null".
                handler.onFailure(new IOException(response.code + " " + response.responseMessage));
            }
        };
    }

    public void getSync(Activity activity, String url, Map<String, String> params, ResponseCallback<?> callback) {
        sendRequest(activity, url, params, null, callback, true, true, false);
    }

    public void postSync(Activity activity, String url, Map<String, String> params, ResponseCallback<?> callback) {
        sendRequest(activity, url, params, null, callback, false, true, false);
    }

    public void postWithParams(Activity activity, String url, Map<String, String> params,
            LFHttpParams httpParams, ResponseCallback<?> callback, boolean isSync) {
        sendRequest(activity, url, params, httpParams, callback, false, isSync, false);
    }

    public void getDownloadSync(Activity activity, String url,
            Map<String, String> params, ResponseCallback<?> callback) {
        // Sends nothing and calls no callback unless params mark a download, by isDownload "true"
        // or a non-empty download_file_dir.
        if (isDownloadRequest(params)) {
            sendRequest(activity, url, params, null, callback, true, true, false);
        }
    }

    /**
     * 发起请求
     *
     * @param activity   当前Activity
     * @param url        url地址
     * @param params     参数
     * @param callback   回调
     * @param isGet      请求类型，Get则为true
     */
    private OkHttpResponse sendRequest(Activity activity, String url,
            Map<String, String> params, LFHttpParams httpParams,
            final ResponseCallback<?> callback, boolean isGet, boolean isSync,
            boolean isTypicial) {
        // Returns null for an empty URL without calling the callback; otherwise it returns what
        // executeCall returns: the response of a call run on the current thread, or null for an
        // enqueued call or a URL already in flight.
        OkHttpResponse response = null;
        // 参数强制性校验
        if (TextUtils.isEmpty(url)) {
            response = null;
        } else {

            // Without an id and key the request is wrapped in a PendingRequest and handed to
            // requestToken; PendingRequest.onToken sends it once a token exists, possibly later
            // and on another thread.
            if (TextUtils.isEmpty(accessId) || TextUtils.isEmpty(secretKey)) {
                // PendingRequest stores its response in this ThreadLocal; the value is visible
                // below only if onToken ran on this thread before requestToken returned, otherwise
                // get() gives null.
                final ThreadLocal<OkHttpResponse> respSync = new ThreadLocal<OkHttpResponse>();
                requestToken(new PendingRequest(this, activity, url, params, httpParams, callback, isGet, isSync, isTypicial, respSync), isTypicial);
                response = respSync.get();
            } else {
                Request request = buildRequest(activity, url, params, httpParams, callback, accessId, secretKey, isGet, isSync);
                if (request == null) {
                    // A null request means buildRequest caught an exception, e.g. an upload
                    // without upload_source_dir or content_type; the caller then gets code -4113
                    // with request id 0 through onFailure, unless the activity is finishing.
                    response = buildResponse(-4113, null, null, url, url, 0, isSync);
                    deliverError(activity, response, isSync, callback);
                    return response;
                }
                // The download flag and folder are read from params here because buildRequest
                // keeps these local keys out of the URL and signature, and RequestCallback needs
                // them to save the body.
                boolean isDownload = isDownloadRequest(params);
                String dirPath = getDownloadDir(params);
                return executeCall(activity, url, request, callback, isSync, isTypicial, isDownload, dirPath);
            }
        }
        return response;
    }

    /**
     * 判断是否是下载请求
     */
    private boolean isDownloadRequest(Map<String, String> params) {
        // {"isDownload":"true"} alone counts as a download, but RequestCallback saves a file only
        // when download_file_dir is also non-empty; without it the answer becomes a -4113 failure.
        return params != null && ("true".equals(params.get("isDownload"))
                || !TextUtils.isEmpty(params.get("download_file_dir")));
    }

    private String getDownloadDir(Map<String, String> params) {
        String downloadDir = null;
        // A key present with a null value also yields null.
        if (params != null && params.containsKey("download_file_dir")) {
            downloadDir = params.get("download_file_dir");
        }
        return downloadDir;
    }

    private boolean isLiveApi(Map<String, String> params) {
        boolean isLiveApi = false;
        // Only the exact text "true" selects the fixed live User-Agent in buildRequest.
        if (params != null && params.containsKey("is_live_api") && params
                .get("is_live_api").equals("true")) {
            isLiveApi = true;
        }
        return isLiveApi;
    }

    private boolean isUploadRequest(Map<String, String> params) {
        // Works like isDownloadRequest, for uploads; buildMacHeader signs uploads over an empty
        // value string.
        return params != null && ("true".equals(params.get("isUpload"))
                || !TextUtils.isEmpty(params.get("upload_source_dir")));
    }

    /**
     * 获取当前用户的token
     */
    private void requestToken(final TokenCallback callback, final boolean isSync) {
        // Holding the list makes the token check and the queueing one step among requestToken
        // calls, so of the callers that queue while no fetch runs, the first starts it and the
        // rest wait.
        synchronized (pendingTokenCallbacks) {
            // Loads a token saved earlier in AppPaths before deciding that a fetch is needed.
            ensureTokens();
            if (!TextUtils.isEmpty(accessId) && !TextUtils.isEmpty(secretKey)) {
                callback.onToken(accessId, secretKey);
                return;
            }
            pendingTokenCallbacks.add(callback);
            // A second waiter means a fetch is already under way; that fetch's result will wake
            // it.
            if (pendingTokenCallbacks.size() > 1) {
                return;
            }
        }

        // The token request is a GET with no activity, only the added v and cl parameters, and
        // null id and key, so buildMacHeader returns an empty Authorization value.
        final Request r = buildRequest(null, ApiUrls.getInstance().tokenUrl, null, null, null, null, null, true, true);
        // Synchronously, the answer is handled below on this thread; otherwise
        // TokenResponseCallback handles it on the OkHttp worker thread, because the enqueued
        // RequestCallback calls the callback directly.
        final OkHttpResponse response = executeCall(null, ApiUrls.getInstance().tokenUrl, r, isSync ? null : new TokenResponseCallback(this), true, isSync, false,
                "");
        // executeCall returns null for an enqueued call or a token URL already marked in flight;
        // both leave the handling to the callback or skip it here.
        if (isSync && response != null) {
            if (response.isSuccess()) {
                handleTokenResponse(response);
            } else {
                failTokenCallbacks(response);
            }
        }
    }

    private void failTokenCallbacks(OkHttpResponse response) {
        // -4112 comes from an IOException in executeCall or RequestCallback, so networkError tells
        // PendingRequest the token could not be fetched over the network.
        if (response.code == -4112) {// 异常
            networkError.set(true);
        } else {
            networkError.set(false);
        }
        while (!pendingTokenCallbacks.isEmpty()) {
            // Each waiter gets null id and key; a PendingRequest then fails its request with -4112
            // or -4113 without sending it.
            pendingTokenCallbacks.remove(0).onToken(null, null);
        }
        // Emptying the queue lets the next requestToken start a fresh fetch.
    }

    private void handleTokenResponse(OkHttpResponse response) {
        JSONObject obj = null;
        try {
            // The token fields are inside the envelope's data member, which buildResponse stored
            // as responseData; data that cannot be parsed leaves obj null and fails every waiter.
            obj = JSON.parseObject(response.responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj != null) {
            String access = obj.getString("token");
            String secret = obj.getString("secretKey");
            String ykTk = obj.getString("yktk");
            if (ykTk == null) {
                ykTk = "";
            }
            // Waiters get the token only when both values are present; otherwise they are
            // failed below.
            if (!TextUtils.isEmpty(access) && !TextUtils.isEmpty(secret)) {
                // Stores the token on this client, in AppPaths and in LFHttpClientSpec before
                // waking the waiters, so their sendRequest calls find it set.
                saveToken(access, secret, ykTk, -1);

                //通过单例保存缓存
                LFHttpClientSpec.getInstance().setToken(access, secret, ykTk, -1);

                while (!pendingTokenCallbacks.isEmpty()) {
                    // Waiters are woken in the order they queued; each PendingRequest re-enters
                    // sendRequest, which now sees the id and key.
                    pendingTokenCallbacks.remove(0).onToken(access, secret);
                }
                return;
            }
        }
        failTokenCallbacks(response);
    }

    private void ensureTokens() {
        // Loads only when a value is empty, so a token set by saveToken is not replaced.
        if (TextUtils.isEmpty(accessId) || TextUtils.isEmpty(secretKey)) {
            secretKey = AppPaths.getInstance().getSecretKey();
            accessId = AppPaths.getInstance().getAccessId();
        }
    }

    private OkHttpResponse executeCall(Activity activity, String url, Request request, ResponseCallback<?> callback, boolean isTypicial, boolean isSync, boolean isDownloadRequest, String downloadFileDir) {
        OkHttpResponse response = null;
        // Repeat guard: while a URL is marked in flight, another request for the same URL string
        // returns null with no call and no callback. The URL here is the caller's, without the
        // query, so different parameters to one endpoint also count as a repeat.
        if (requestUrls.containsValue(url)) {
            return response;
        }
        final long requestId = nextRequestId();
        // The id-to-URL entry is cached first so that rememberUrl, called from onRequestId or the
        // synchronous branch, can find it.
        urlCache.put(requestId, url);
        final RequestCallback cb = new RequestCallback(this, url, requestId, isSync, activity, isTypicial, callback, isDownloadRequest, downloadFileDir);
        if (callback != null) {
            // The default onRequestId marks the URL in flight through rememberUrl; a callback
            // overriding it without super leaves its URL unmarked, and an enqueued call with a
            // null callback is not marked.
            callback.onRequestId(requestId);
        }
        Logger.info("LFHttpClient", "ID:" + requestId + "," + request.method() + ","
                + "REQ," + (isSync ? "Sync" : "Async") + "," + request.url().toString());
        String tag = null;
        // Only requests made with an activity are recorded for cancelRequests.
        if (activity != null) {
            tag = activity.getClass().getName();
            synchronized (activityRequests) {
                if (activityRequests.containsKey(tag)) {
                    activityRequests.get(tag).add(requestId);
                } else {
                    ArrayList<Long> items = new ArrayList<Long>();
                    items.add(requestId);
                    activityRequests.put(tag, items);
                }
            }
        }
        Call call = sHttpClient.newCall(request);
        // Registered before execution so abort can cancel the call; forgetRequest removes it when
        // the call ends.
        activeCalls.put(requestId, call);
        // With isSync the call blocks this thread and the built response is returned; the callback
        // is not invoked here, only passed to buildResponse for parsing. Otherwise the call is
        // enqueued, RequestCallback delivers its result, and null is returned.
        if (isSync) {
            try {
                rememberUrl(requestId);
                Response okResponse = call.execute();
                // string() reads the whole body and closes it; the callback is passed on only for
                // a 2xx status, so a failed answer is never parsed into the callback's type.
                String responseStr = okResponse.body().string();
                ResponseCallback c = null;
                if (okResponse.isSuccessful()) {
                    c = callback;
                }
                response = buildResponse(okResponse.code(), responseStr, c, url, request.url().toString(), requestId, isSync);
            } catch (IOException e) {
                e.printStackTrace();
                response = buildResponse(-4112, e.getMessage(), null, url, request.url().toString(), requestId, isSync);
            } catch (Exception e) {
                response = buildResponse(-4113, e.getMessage(), null, url, request.url().toString(), requestId, isSync);
            } finally {
                // Clears the in-flight mark and the active call however the call ended.
                forgetRequest(requestId, url);
            }
        } else {
            call.enqueue(cb);
        }
        return response;
    }

    private void forgetRequest(long requestId, String url) {
        // Both tables are keyed by id, so the URL mark goes with its id.
        activeCalls.remove(requestId);
        requestUrls.remove(requestId);
    }

    private boolean isActivityFinished(Activity activity) {
        boolean isFinished = false;
        // Only isFinishing is checked; a null activity never stops delivery.
        if (activity != null && activity.isFinishing()) {
            isFinished = true;
            Logger.info("LFHttpClient", "activity has finish,cancel the callback");
        }
        return isFinished;
    }

    private boolean isHttpSuccess(int code) {
        return 200 <= code && code < 300;
    }

    /**
     * callback is a ResponseCallback used to parse data, a File saved by a download, or null. Text
     * shaped like a JSON object with a "response" member is read as the envelope of code, message
     * and data; anything else is plain text whose success comes from the HTTP status.
     */
    private OkHttpResponse buildResponse(int code, String body, Object callback, String url, String realUrl, long requestId, boolean isSync) {
        OkHttpResponse okResponse = new OkHttpResponse();
        okResponse.realUrl = realUrl;
        okResponse.url = url;
        okResponse.sync = isSync;
        okResponse.code = code;
        okResponse.requestId = requestId;
        // Only text starting with { and ending with } is parsed; a JSON array or plain text goes
        // to the plain-text branch.
        JSONObject respObj = isJsonObject(body) ? JSON.parseObject(body) : null;
        JSONObject resObj = respObj != null ? respObj.getJSONObject("response") : null;
        if (resObj != null) {
            okResponse.responseMessage = resObj.getString("message");
            okResponse.responseBody = body;
            okResponse.responseCode = resObj.getString("code");
            okResponse.responseData = resObj.getString("data");
            // E.g. {"response":{"code":"SUCCESS","message":"ok","data":...}} gives responseCode
            // SUCCESS, the data member as responseData, and that data parsed into the callback's
            // type.
            if (ResponseStatus.SUCCESS.getResponStatus().equals(okResponse.responseCode)) {
                // A SUCCESS from the token URL leaves the invalid-token flag as it is; only
                // answers from other URLs clear it here.
                if (!ApiUrls.getInstance().tokenUrl.equals(url)) {
                    invalidTokenHandled.set(false);
                }
                bindResponse(callback, okResponse);
                // Handlers registered for this exact URL get each successful answer after its
                // response is bound, on whichever thread built it; their exceptions are printed
                // and ignored.
                if (ApiRegistry.handlers.containsKey(url)) {
                    try {
                        ApiHandler handler = (ApiHandler) ApiRegistry.handlers.get(url).newInstance();
                        handler.handle(url, okResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (okResponse.responseCode.equals(ResponseStatus.VERSION_UPGRAD.getResponStatus())) {
                // An upgrade answer starts version-upgrade handling only when the network is
                // connected and debug mode is off.
                invalidTokenHandled.set(false);
                if (DensityUtils.isNetworkConnected(LibAppApplication.getAppContext()
                        .getApplicationContext()) && !LibAppApplication.sDebugEnabled) {
                    SessionHandler.handleVersionUpgrade(LibAppApplication.getAppContext());// 需要升级

                }
            } else if (okResponse.responseCode.equals(ResponseStatus.INVALID_TOKEN.getResponStatus())) {
                // Only the first invalid-token answer shows its message and goes to
                // SessionHandler; repeats are ignored until another answer clears the flag.
                if (!invalidTokenHandled.get()) {
                    invalidTokenHandled.set(true);
                    // URLs in silentUrls never show a toast, and neither do blank messages.
                    if (!ApiUrls.getInstance().silentUrls.contains(url) && !DensityUtils.isBlank(okResponse.responseMessage)) {
                        LibAppApplication.getInstance().showShortToast(okResponse.responseMessage);
                    }
                    SessionHandler.handleInvalidToken(LibAppApplication.getAppContext());
                }
            } else {
                invalidTokenHandled.set(false);
                // Any other business code, e.g. FAILED or PL_NO_PERMIT, shows the server's message
                // as a toast unless the URL is silent, and leaves response unbound.
                if (!ApiUrls.getInstance().silentUrls.contains(url) && !DensityUtils.isBlank(okResponse.responseMessage)) {
                    LibAppApplication.getInstance().showShortToast(okResponse.responseMessage);
                }

            }
        } else {
            invalidTokenHandled.set(false);
            // Records an analytics event for each successful plain-text answer, except those from
            // URLs containing the statistics host.
            if (isHttpSuccess(code) && !url.contains("stats.service.example")) {
                MobclickAgent.onEvent(LibAppApplication.getAppContext(), "");
            }

            // Downloads pass the HTTP reason phrase as body; only a String callback can fill an
            // empty message, so with a File or ResponseCallback an empty body leaves the message
            // null.
            if (TextUtils.isEmpty(body)) {
                if (callback instanceof String) {
                    okResponse.responseMessage = (String) callback;
                }
            } else {
                okResponse.responseMessage = body;
            }
            okResponse.responseBody = okResponse.responseMessage;
            // E.g. HTTP 404 with body "Not Found" gives responseCode FAILED and that text as
            // message and data; HTTP 200 with "ok" gives SUCCESS and a response bound from "ok".
            okResponse.responseCode = code == -4112 || !isHttpSuccess(code) ? ResponseStatus.FAILD.getResponStatus() : ResponseStatus.SUCCESS.getResponStatus();
            okResponse.responseData = body;
            if (isHttpSuccess(code)) {
                bindResponse(callback, okResponse);
                if (ApiRegistry.handlers.containsKey(url)) {
                    try {
                        ApiHandler handler = (ApiHandler) ApiRegistry.handlers.get(url).newInstance();
                        handler.handle(url, okResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Results built for calls run on the calling thread are logged here, since executeCall
        // delivers nothing for them.
        if (isSync) {
            if (logResponses) {
                if (okResponse.isSuccessCode()) {
                    Logger.info("LFHttpClient", "ID:" + requestId + "," + realUrl + " ,RESP," + String.format("%s", okResponse.responseBody));
                } else {
                    Logger.warn("LFHttpClient", "ID:" + requestId + "," + realUrl + " ,RESP," + String.format("%s,%d", okResponse.responseBody, okResponse.code));
                }
            }
        }
        return okResponse;
    }

    /**
     * Chooses what response holds: parsed data for a ResponseCallback, the object itself (a
     * downloaded File) for anything else non-null, and the raw body text when there is no
     * callback.
     */
    private void bindResponse(Object callback, OkHttpResponse okResponse) {
        if (callback instanceof ResponseCallback) {
            okResponse.response = parseBody(okResponse.responseData, (ResponseCallback) callback);
        } else if (callback != null) {
            okResponse.response = callback;
        } else {
            okResponse.response = okResponse.responseBody;
        }
    }

    private boolean isJsonObject(String json) {
        return !TextUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}");
    }

    /**
     * The target class comes from TypedCallback.getType or, for other callbacks, from the generic
     * superclass argument as GenericsUtil resolves it. A String target or an empty body keeps the
     * raw text, and any exception, such as a type that cannot be found, also returns the text.
     */
    private Object parseBody(String body, ResponseCallback<?> callback) {
        Object repsObj = body;
        try {
            if (callback != null) {

                Class clazz;

                if (callback instanceof TypedCallback) {
                    clazz = ((TypedCallback) callback).getType();
                } else {
                    clazz = GenericsUtil
                            .getSuperClassGenricType(callback.getClass());
                }

                if (!"java.lang.String".equals(clazz.getName())) {
                    if (!TextUtils.isEmpty(body)) {
                        repsObj = JsonParser.parse(body, clazz);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return repsObj;
    }

    private void deliverResponse(Activity activity, OkHttpResponse okResponse, boolean isSync,
            ResponseCallback callback) {
        // Logged even when the activity has finished and delivery is skipped.
        if (logResponses) {
            Logger.info("LFHttpClient",
                    "ID:" + okResponse.requestId + "," + okResponse.realUrl + " ,RESP," +
                            String.format("%s", okResponse.responseBody));
        }

        // If the activity is finishing, the callback is never called, not even onFailure.
        if (!isActivityFinished(activity)) {
            // True means the callback runs on the current thread; RequestCallback passes its
            // isTypicial here, so such results reach the callback on an OkHttp worker thread.
            // False posts them to the main thread.
            if (isSync) {
                if (callback != null) {
                    callback.onSuccess(okResponse);
                }
                return;
            }
            postToMain(new SuccessDispatcher(this, callback, okResponse));
        }
    }

    private void deliverError(Activity activity, OkHttpResponse okResponse, boolean isSync, ResponseCallback callback) {
        if (logResponses) {
            Logger.warn("LFHttpClient",
                    "ID:" + okResponse.requestId + "," + okResponse.realUrl + " ," +
                            "RESP," +
                            String.format("%s,%d", okResponse.responseBody, okResponse.code));
        }

        if (!isActivityFinished(activity)) {
            if (isSync) {
                if (callback != null) {
                    callback.onFailure(okResponse);
                }
                return;
            }
            postToMain(new FailureDispatcher(this, callback, okResponse));
        }
    }

    /**
     * 创建request请求
     *
     * @param httpParams 多媒体形式提交表单 可以不传
     * @param callback   回调
     * @param isGet      get请求则为true
     * @param isSync     同步请求为true
     */
    private Request buildRequest(Activity activity, String url,
            Map<String, String> params, LFHttpParams httpParams,
            ResponseCallback<?> callback, String accessId, String secretKey,
            boolean isGet, final boolean isSync) {

        // Returns null when building a POST body throws, which sendRequest turns into a -4113
        // failure. The caller's params map is changed in place: v and cl are added, extra
        // parameters are merged, and on login and register paths wtoken and sessionId are moved.
        Request.Builder requestBuilder = new Request.Builder();
        // The tag lets LoggingInterceptor find the callback for download progress;
        // ProgressRequestBody uses the same object for upload progress.
        ResponseCallback cb = callback == null ? new EmptyCallback<>() : callback;
        requestBuilder.tag(cb);

        // v and cl are written into the caller's map when one is given, so a map reused for
        // another request has them overwritten rather than duplicated.
        if (params != null) {
            params.put("v", DensityUtils.getAppVersion());
            params.put("cl", ClientInfo.getClientInfo(LibAppApplication.getAppContext()));
        } else {
            params = new HashMap<String, String>();
            params.put("v", DensityUtils.getAppVersion());
            params.put("cl", ClientInfo.getClientInfo(LibAppApplication.getAppContext()));
        }

        // An activity implementing ExtraParamsProvider adds parameters looked up by the exact URL
        // string; they overwrite caller values with the same key.
        if (activity instanceof ExtraParamsProvider) {
            Map<String, String> extraParams = null;
            Map<String, Map<String, String>> extraParamsList = ((ExtraParamsProvider) activity).getExtraParams();
            if (extraParamsList != null) {
                extraParams = extraParamsList.get(url);
            }
            if (extraParams != null && extraParams.size() > 0) {
                params.putAll(extraParams);
            }
        }

        if (isLiveApi(params)) {
            requestBuilder.addHeader("User-Agent", "Lavf53.5.0");
        } else {
            // All whitespace is removed from the device model before it goes into the header, e.g.
            // "X 12 Y" becomes "X12Y".
            String phone = Build.MODEL;
            if (phone.contains(" ")) {
                phone = phone.replaceAll("\\s*", "");
            }
            try {
                requestBuilder.addHeader("User-Agent",
                        "device::" + phone + "|system::" + "android_" + Build.VERSION.RELEASE +
                                "|" + LibAppApplication.getInstance().getVersionName());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                requestBuilder.addHeader("User-Agent",
                        "device::" + "unknown" + "|system::" + "android_" + Build.VERSION.RELEASE +
                                "|" + LibAppApplication.getInstance().getVersionName());
            }

        }
        boolean isUpload = isUploadRequest(params);
        boolean isMediaType = false;
        // 文件上传时添加头
        if (isUpload) {
            // With LFHttpParams an upload is sent as a form or multipart body; without them the
            // file named by upload_source_dir is streamed.
            isMediaType = httpParams != null;
            requestBuilder.addHeader("Connection", "keep-alive");
        }

        // wtoken and sessionId are taken out before signing so the MAC covers only the other
        // values, then put back for the query step below; sessionId returns only when non-empty.
        if (url.contains("/v2/login") || url.contains("/v2/register/m")) {
            String wtoken = params.remove("wtoken");
            String sessionId = params.remove("sessionId");
            requestBuilder.addHeader("Authorization", buildMacHeader(params, accessId, secretKey));
            params.put("wtoken", wtoken);
            if (StringUtils.isNotEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }
        } else {
            // Requests to the replay media host carry no Authorization header.
            if (!url.contains("replay.media.example")) {
                String macAuth = buildMacHeader(params, accessId, secretKey);
                requestBuilder.addHeader("Authorization", macAuth);
            }
        }

        // Every request carries the logged-in user id, or "-1" when there is none, encoded by
        // DensityUtils.encodeInfo.
        String accountInfo = LoginDBInfo.getUID();
        accountInfo = DensityUtils.isBlank(accountInfo) ? "-1" : accountInfo;
        String edInfo = DensityUtils.encodeInfo(accountInfo);
        requestBuilder.addHeader("info", edInfo);

        String cookie = null;
        // cookies is a local parameter: it is sent as the Cookie header and kept out of the query
        // and signature.
        if (params != null && params.containsKey("cookies")) {
            cookie = params.get("cookies");
        }
        if (!TextUtils.isEmpty(cookie)) {
            requestBuilder.addHeader("Cookie", cookie);
        }
        // A single trailing '&' is trimmed before the query is appended, e.g. a URL ending in
        // "?a=1&" ends in "?a=1" and then gets "&v=..." added.
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        String requestUrl = "";
        // On login and register paths wtoken and sessionId stay out of the URL; a POST carries
        // them in its multipart body below.
        if (url.contains("/v2/login") || url.contains("/v2/register/m")) {
            String wtoken = params.remove("wtoken");
            String sessionId = params.remove("sessionId");
            // The second argument is true when the URL has no '?', so the query then starts with
            // '?' instead of '&'.
            requestUrl = url + buildQuery(params, !url.contains("?"));
            params.put("wtoken", wtoken);
            if (StringUtils.isNotEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }
        } else {
            requestUrl = url + buildQuery(params, !url.contains("?"));
        }

        Request request = null;
        if (isGet) {
            requestBuilder.url(requestUrl);
            request = requestBuilder.build();
        } else {
            try {
                if (isUpload) {
                    if (isMediaType) {
                        // With file parts the body is multipart; with only string parts it is a
                        // URL-encoded form.
                        if (httpParams.fileParams.isEmpty()) {
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            for (String key : httpParams.stringParams.keySet()) {
                                formBuilder.add(key, httpParams.stringParams.get(key));
                            }
                            ProgressRequestBody progressBody = new ProgressRequestBody(formBuilder.build(), cb, isSync);
                            // Both LFHttpParams variants post to the URL without the built query,
                            // so v, cl and the other map entries are not sent with them.
                            requestBuilder.post(progressBody).url(url);
                            request = requestBuilder.build();
                        } else {
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            if (!httpParams.stringParams.isEmpty()) {
                                for (Map.Entry<String, String> entry : httpParams.stringParams.entrySet()) {
                                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                                }
                            }
                            for (Map.Entry<String, LFHttpParams.FileWrapper> entry : httpParams.fileParams
                                    .entrySet()) {
                                LFHttpParams.FileWrapper fileWrapper = entry.getValue();
                                // Each file part uses the wrapper's content type, file and file
                                // name under its map key.
                                RequestBody fileBody = RequestBody
                                        .create(fileWrapper.contentType, fileWrapper.file);
                                builder.addFormDataPart(entry.getKey(), fileWrapper.fileName, fileBody);
                            }
                            ProgressRequestBody progressBody = new ProgressRequestBody(builder.build(), cb, isSync);
                            requestBuilder.post(progressBody).url(url);
                            request = requestBuilder.build();
                        }
                    } else {
                        // The streaming upload needs both a path and a content type; missing
                        // either throws, the exception is caught below, and the request stays
                        // null.
                        String uploadFilePath = params.get("upload_source_dir");
                        String contentType = params.get("content_type");
                        if (TextUtils.isEmpty(uploadFilePath) || TextUtils.isEmpty(contentType)) {
                            throw new IllegalArgumentException(
                                    "upload file path or content type must not null.");
                        }
                        ProgressRequestBody progressBody = new ProgressRequestBody(null, cb, uploadFilePath, contentType, isSync);
                        // Unlike the LFHttpParams uploads, this one posts to requestUrl, so the
                        // map parameters travel in the query.
                        requestBuilder.post(progressBody).url(requestUrl);
                        request = requestBuilder.build();
                    }
                } else {
                    MultipartBody.Builder builder = new MultipartBody.Builder();

                    // A plain POST carries its parameters in the query. Its multipart body holds
                    // wtoken and sessionId on login and register paths, or else a single empty
                    // part, since OkHttp will not build a multipart body with no parts.
                    if (requestUrl.contains("/v2/login") || requestUrl
                            .contains("/v2/register/m")) {
                        String wtoken = params.remove("wtoken");
                        String sessionId = params.remove("sessionId");
                        // A missing wtoken is sent as an empty field; sessionId is sent only when
                        // non-empty.
                        builder.addFormDataPart("wtoken", wtoken == null ? "" : wtoken);
                        if (StringUtils.isNotEmpty(sessionId)) {
                            builder.addFormDataPart("sessionId", sessionId);
                        }
                    } else {
                        builder.addFormDataPart("", "");
                    }

                    MultipartBody multipartBuilder = builder.build();
                    requestBuilder.post(multipartBuilder).url(requestUrl);
                    request = requestBuilder.build();
                }
            } catch (Exception e) {
                // The exception is printed and request stays null.
                e.printStackTrace();
            }
        }

        return request;
    }

    /**
     * Appends each non-local entry as "&key=value" with UTF-8 URL encoding in the map's iteration
     * order, then turns the first '&' into '?' when isFirst. E.g. a map iterating a="1" then b="x
     * y" gives "?a=1&b=x+y".
     */
    private String buildQuery(Map<String, String> params, boolean isFirst) {
        String query = "";
        if (params != null) {
            try {
                for (Map.Entry<String, String> item : params.entrySet()) {
                    if (isLocalParam(item)) {
                        continue;
                    }
                    query += "&" + item.getKey() + "="
                            + URLEncoder.encode(item.getValue(), "UTF-8");
                }
                if (!TextUtils.isEmpty(query) && isFirst) {
                    query = query.replaceFirst("&", "?");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return query;
    }

    /**
     * These keys steer the client (download, upload, content type, live User-Agent, cookies) and
     * never reach the server as parameters or in the signature.
     */
    private boolean isLocalParam(Map.Entry<String, String> item) {
        return "isDownload".equals(item.getKey()) || "download_file_dir".equals(item.getKey()) || "isUpload".equals
                (item.getKey()) || "upload_source_dir".equals(item.getKey()) || "content_type".equals(item.getKey())
                || "is_live_api".equals(item.getKey())|| "cookies".equals(item.getKey());
    }

    /**
     * Produces "MAC id=<id>,ts=<millis>,nonce=<nonce>,mac=<hash>", where mac = HashUtils.hash(ts +
     * nonce + values + secret). The id and key arguments only decide whether a header is built;
     * the values written come from this client's fields. An empty string is returned when either
     * argument is empty or anything throws.
     */
    private String buildMacHeader(Map<String, String> params, String accessId, String secretKey) {
        String header = "";
        try {
            String values = "";
            if (params != null) {
                // Local parameters are dropped; only the values matter, because joinValues
                // discards the keys.
                SortedMap<String, String> sortedMapValues = new TreeMap<String, String>();
                for (Map.Entry<String, String> item : params
                        .entrySet()) {
                    if (isLocalParam(item)) {
                        continue;
                    }

                    sortedMapValues.put(item.getKey(), item.getValue());
                }
                values = joinValues(sortedMapValues);
            }
            if (!TextUtils.isEmpty(accessId) && !TextUtils.isEmpty(secretKey)) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                String nonce = DensityUtils.generateNonce();
                // Upload requests are signed over an empty value string, i.e. mac = hash(ts +
                // nonce + secret).
                String signatureValues = isUploadRequest(params) ? "" : values;
                String mac = HashUtils.hash(timestamp + nonce + signatureValues + this.secretKey);
                header = "MAC id=" + this.accessId + ",ts=" + timestamp + ",nonce=" + nonce
                        + ",mac=" + mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * Concatenates the values sorted as strings, keys ignored: {a:"10", b:"2", c:"abc"} gives
     * "102abc", since "10" sorts before "2". The second sort means the key order of the TreeMap
     * has no effect on the result.
     */
    private String joinValues(SortedMap<String, String> sortedMapValues) {
        List<String> values = new ArrayList<String>();
        for (Map.Entry<String, String> item : sortedMapValues
                .entrySet()) {
            values.add(item.getValue());
        }
        Collections.sort(values);
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value);
        }
        return builder.toString();
    }

    public long nextRequestId() {
        // getAndIncrement returns the value before adding one, so ids run 1, 2, 3 and so on across
        // all threads without repeats.
        return requestIdGenerator.getAndIncrement();
    }

    public void abort(Long requestId) {
        // Cancels only a call still registered; ids of finished or unknown requests are ignored.
        // The URL mark is cleared at once, so the same URL can be requested again, and an enqueued
        // cancelled call still ends in RequestCallback.onFailure.
        if (activeCalls.containsKey(requestId)) {
            requestUrls.remove(requestId);
            Logger.warn("LFHttpClient", "ABORT:" + requestId);
            Call call = activeCalls.remove(requestId);
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Each argument is a URL substring; for each one, the running call latest in the dispatcher's
     * list whose URL contains it is cancelled, at most one per argument. Calls still waiting in
     * the queue are not matched.
     */
    public void abortByUrl(String... urls) {
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                Dispatcher dispatcher = sHttpClient.dispatcher();
                int count = dispatcher.runningCallsCount();
                if (count > 0) {
                    List<Call> calls = dispatcher.runningCalls();
                    for (int i = calls.size() - 1; i >= 0; i--) {
                        Call call = calls.get(i);
                        String callUrl = call.request().url().toString();
                        if (callUrl.contains(url)) {
                            call.cancel();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the token in memory and stores it through AppPaths so that ensureTokens can load it
     * again later.
     */
    public void saveToken(String accessId, String secretKey, String ykToken, int code) {
        this.accessId = accessId;
        this.secretKey = secretKey;
        this.ykToken = ykToken;
        AppPaths.getInstance().saveToken(secretKey, accessId, ykToken, code);
    }

    public String getAccessId() {
        // Loads the stored token when the field is empty; the result may still be empty if none
        // was saved.
        if (TextUtils.isEmpty(accessId)) {
            ensureTokens();
        }
        return accessId;
    }

    public String getSecretKey() {
        if (TextUtils.isEmpty(secretKey)) {
            ensureTokens();
        }
        return secretKey;
    }

    /**
     * Per-thread Random, created on first get by RandomHolder.initialValue.
     */
    private ThreadLocal<Random> randomHolder = new RandomHolder(this);

    /**
     * Called with a non-empty id and key once a token is available, or with nulls when fetching it
     * failed.
     */
    interface TokenCallback {
        public void onToken(String accessId, String secretKey);
    }

    /**
     * The result handed to callbacks. url is the address the caller gave, realUrl the address
     * actually requested with its query, and code the HTTP status or -4112/-4113 for local
     * failures.
     */
    public static class OkHttpResponse<T> implements Serializable {
        public String url;
        public boolean sync;
        public String realUrl;
        public int code;
        /**
         * For plain-text answers this is SUCCESS or FAILED, taken from the HTTP status.
         */
        public String responseCode;// 业务请求状态
        /**
         * Parsed data, a downloaded File, or raw text; see bindResponse.
         */
        public T response;
        /**
         * The envelope's data member, or the whole body for a non-envelope answer.
         */
        public String responseData;
        public String responseBody;
        public String responseMessage;
        public long requestId;

        /**
         * Business success: true only when responseCode equals "SUCCESS". RequestCallback uses
         * this, not the HTTP status, to choose onSuccess or onFailure, so HTTP 200 with code
         * FAILED goes to onFailure.
         */
        public boolean isSuccess() {
            if (TextUtils.isEmpty(responseCode)) {
                return false;
            } else {
                return responseCode.equals(ResponseStatus.SUCCESS.getResponStatus());
            }
        }

        /**
         * HTTP-level 2xx check, independent of the business code.
         */
        public boolean isSuccessCode() {
            return code >= 200 && code < 300;
        }

        /**
         * Compares responseCode with a status text such as
         * ResponseStatus.INVALID_TOKEN.getResponStatus(); false when there is no code.
         */
        public boolean isEaqual(String status) {
            if (TextUtils.isEmpty(responseCode)) {
                return false;
            } else {
                return responseCode.equals(status);
            }
        }
    }

    /**
     * Callback for one request; onSuccess and onFailure run on the main thread when posted,
     * otherwise on the thread that delivers them.
     */
    public static abstract class ResponseCallback<T> {
        public abstract void onSuccess(OkHttpResponse<T> response);

        public abstract void onFailure(OkHttpResponse<T> response);

        /**
         * Download progress from ProgressSource, always posted to the main thread; rate is done
         * divided by contentLength.
         */
        public void onProgressRate(float rate, long uploadDataLen, long contentLength) {

        }

        /**
         * Upload progress from ProgressRequestBody, only for streamed files.
         */
        public void onProgress(long uploadDataLen, long contentLength) {

        }

        public void onRequestId(long requestId) {
            // Overriding onRequestId without calling super skips the in-flight mark, so repeats of
            // that URL are not refused.
            LFHttpClient.rememberUrl(requestId);
        }
    }

    /**
     * Raw subclass that only carries the class to parse into, for getTyped.
     */
    private class TypedCallback<T> extends ResponseCallback {

        public void setType(Class<T> mClass) {
            this.mClass = mClass;
        }

        public Class<T> getType() {
            return this.mClass;
        }

        private Class<T> mClass;

        @Override
        public void onSuccess(OkHttpResponse response) {
            //DO NOTHING
        }

        @Override
        public void onFailure(OkHttpResponse response) {
            //DO NOTHING
        }
    }

    /**
     * Used as the request tag when no callback was given, so the interceptor and request body
     * always find a callback object.
     */
    private class EmptyCallback<T> extends ResponseCallback<T> {

        @Override
        public void onSuccess(OkHttpResponse<T> tOkHttpResponse) {
            //DO NOTHING
        }

        @Override
        public void onFailure(OkHttpResponse<T> tOkHttpResponse) {
            //DO NOTHING
        }
    }

    public enum ResponseStatus {
        /**
         * The texts are compared with the envelope's code; FAILD's text "FAILED" is also what
         * buildResponse sets for failed plain-text answers.
         */
        SUCCESS("SUCCESS"), FAILD("FAILED"), INVALID_TOKEN("INVALID_TOKEN"), VERSION_UPGRAD(
                "VERSION_UPGRAD"), PL_NO_PERMIT("PL_NO_PERMIT");

        private String value;

        ResponseStatus(String value) {
            this.value = value;
        }

        public String getResponStatus() {
            return this.value;
        }
    }

    public static class ParamsBuilder {
        private Map<String, String> params = new HashMap<String, String>();

        /**
         * Null values are skipped; others become strings through String.valueOf, e.g. put("n", 3)
         * stores "3".
         */
        public ParamsBuilder put(String key, Object value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, and sendRequest writes into it.
         */
        public Map<String, String> build() {
            return params;
        }
    }

    /** The addresses of the latest request ids. */
    private static class UrlCache extends LruCache<Long, String> {
        /**
         * Keeps at most maxSize entries (15 for urlCache) and evicts the least recently used id,
         * after which rememberUrl cannot mark that request's URL.
         */
        UrlCache(int maxSize) {
            super(maxSize);
        }
    }

    /** One Random for each thread. */
    private static class RandomHolder extends ThreadLocal<Random> {
        RandomHolder(LFHttpClient client) {
        }

        @Override
        protected Random initialValue() {
            return new Random();
        }
    }

    /**
     * A request that waits for the client's token: sent once the token is there, or failed (with
     * -4112 when the token could not be fetched for the network, else -4113) when none came.
     */
    private static class PendingRequest implements TokenCallback {
        private final LFHttpClient client;
        private final Activity activity;
        private final String url;
        private final Map<String, String> params;
        private final LFHttpParams httpParams;
        private final ResponseCallback<?> callback;
        private final boolean isGet, isSync, isTypicial;
        /**
         * Shared with sendRequest on the calling thread; a response set here is read there only
         * when onToken runs on that same thread.
         */
        private final ThreadLocal<OkHttpResponse> respSync;

        PendingRequest(LFHttpClient client, Activity activity, String url, Map<String, String> params,
                LFHttpParams httpParams, ResponseCallback<?> callback, boolean isGet, boolean isSync,
                boolean isTypicial, ThreadLocal<OkHttpResponse> respSync) {
            this.client = client;
            this.activity = activity;
            this.url = url;
            this.params = params;
            this.httpParams = httpParams;
            this.callback = callback;
            this.isGet = isGet;
            this.isSync = isSync;
            this.isTypicial = isTypicial;
            this.respSync = respSync;
        }

        @Override
        public void onToken(String accessId, String secretKey) {
            // Empty credentials mean the token fetch failed: the request fails without being sent,
            // with request id 0 and -4112 when that fetch hit an IOException, else -4113.
            if (TextUtils.isEmpty(accessId) || TextUtils.isEmpty(secretKey)) {
                OkHttpResponse response = client.buildResponse(client.networkError.get() ? -4112 : -4113,
                        null, null, url, url, 0, isSync);
                respSync.set(response);
                client.deliverError(activity, response, isSync, callback);
                return;
            }
            // Re-enters sendRequest, which now finds the token and builds, signs and sends the
            // request.
            respSync.set(client.sendRequest(activity, url, params, httpParams, callback, isGet, isSync, isTypicial));
        }
    }

    /** The answer of the token address: the token is kept and the waiting requests go on. */
    private static class TokenResponseCallback extends ResponseCallback<String> {
        private final LFHttpClient client;

        TokenResponseCallback(LFHttpClient client) {
            this.client = client;
        }

        @Override
        public void onSuccess(OkHttpResponse<String> response) {
            // Reached when the token answer's business code is SUCCESS; handleTokenResponse still
            // fails the waiters when the data lacks a token or a secret.
            client.handleTokenResponse(response);
        }

        @Override
        public void onFailure(OkHttpResponse<String> response) {
            // Any other answer, network errors included, fails every waiting request.
            client.failTokenCallbacks(response);
        }
    }

    /**
     * The end of an enqueued call: its address is free again, its answer (or the file that a
     * download saved in its folder) goes to the callback, as success when the answer's code is
     * SUCCESS. isTypicial delivers on the calling thread.
     */
    private static class RequestCallback implements Callback {
        private final LFHttpClient client;
        private final String url;
        private final long requestId;
        private final boolean isSync;
        private final Activity activity;
        private final boolean isTypicial;
        private final ResponseCallback<?> callback;
        private final boolean isDownload;
        private final String downloadDir;

        RequestCallback(LFHttpClient client, String url, long requestId, boolean isSync, Activity activity,
                boolean isTypicial, ResponseCallback<?> callback, boolean isDownload, String downloadDir) {
            this.client = client;
            this.url = url;
            this.requestId = requestId;
            this.isSync = isSync;
            this.activity = activity;
            this.isTypicial = isTypicial;
            this.callback = callback;
            this.isDownload = isDownload;
            this.downloadDir = downloadDir;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Cancelled calls also arrive here with an IOException; the URL mark is cleared first
            // so a retry is not refused as a repeat.
            client.forgetRequest(requestId, url);
            OkHttpResponse response = client.buildResponse(-4112, e.getMessage(), null, url,
                    call.request().url().toString(), requestId, isSync);
            client.deliverError(activity, response, isTypicial, callback);
        }

        @Override
        public void onResponse(Call call, Response okResponse) throws IOException {
            // Cleared before the body is read, so the URL is free again even if reading throws.
            client.forgetRequest(requestId, url);
            String realUrl = okResponse.request().url().toString();
            OkHttpResponse response;
            if (isDownload) {
                File file;
                try {
                    // A file is saved only for a 2xx answer with a non-empty folder; the body is
                    // closed in finally whether or not saving throws.
                    file = okResponse.isSuccessful() && !TextUtils.isEmpty(downloadDir)
                            ? LoginSessionUtils.saveToFile(okResponse.body().byteStream(), url, downloadDir) : null;
                } finally {
                    okResponse.body().close();
                }
                // With a file, the code is the HTTP status, the reason phrase becomes the text and
                // the File becomes response; e.g. 200 "OK" gives SUCCESS from the plain-text
                // branch. Without a file the code is -4113 and isSuccess is false.
                response = client.buildResponse(file != null ? okResponse.code() : -4113, okResponse.message(),
                        file, url, realUrl, requestId, isSync);
            } else {
                String body = okResponse.body().string();
                // The callback is passed only for a 2xx status, so buildResponse parses data into
                // its type only then.
                response = client.buildResponse(okResponse.code(), body, okResponse.isSuccessful() ? callback : null,
                        url, realUrl, requestId, isSync);
            }
            // Success is judged by the business code, so HTTP 200 with an envelope code of FAILED
            // goes to deliverError.
            if (response.isSuccess()) {
                client.deliverResponse(activity, response, isTypicial, callback);
            } else {
                client.deliverError(activity, response, isTypicial, callback);
            }
        }
    }

    /**
     * Main-thread step of deliverResponse: calls onSuccess with the prepared response, skipping a
     * null callback.
     */
    private static class SuccessDispatcher implements Runnable {
        private final ResponseCallback callback;
        private final OkHttpResponse response;

        SuccessDispatcher(LFHttpClient client, ResponseCallback callback, OkHttpResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onSuccess(response);
            }
        }
    }

    /**
     * Main-thread step of deliverError: calls onFailure with the prepared response, skipping a
     * null callback.
     */
    private static class FailureDispatcher implements Runnable {
        private final ResponseCallback callback;
        private final OkHttpResponse response;

        FailureDispatcher(LFHttpClient client, ResponseCallback callback, OkHttpResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onFailure(response);
            }
        }
    }

    /** The upload progress of an asynchronous upload, on the main thread. */
    private static class ProgressDispatcher implements Runnable {
        /**
         * Read on the main thread after the chunk has been written.
         */
        private final ProgressRequestBody body;
        private final long uploadDataLen;
        private final long contentLength;

        ProgressDispatcher(ProgressRequestBody body, long uploadDataLen, long contentLength) {
            this.body = body;
            this.uploadDataLen = uploadDataLen;
            this.contentLength = contentLength;
        }

        @Override
        public void run() {
            if (body.callback != null) {
                body.callback.onProgress(uploadDataLen, contentLength);
            }
        }
    }

    /** Counts the bytes read of an answer and hands the share read so far to its callback, on the main thread. */
    private class ProgressSource extends ForwardingSource {
        private final ProgressResponseBody body;
        private long totalRead;

        ProgressSource(ProgressResponseBody body, Source source) {
            super(source);
            this.body = body;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // Progress is posted on every read call, including the last one that returns -1, so
            // the final rate is reported twice; e.g. a 4096-byte body read in two 2048-byte reads
            // posts 0.5, 1.0 and 1.0.
            long read = super.read(sink, byteCount);
            if (read != -1) {
                totalRead += read;
            }
            final long contentLength = body.contentLength();
            final ResponseCallback callback = body.callback;
            // Bodies of unknown or zero length report nothing, so the division below never divides
            // by zero.
            if (callback != null && contentLength > 0) {
                // Copied into a final because the runnable runs later on the main thread while
                // reading goes on.
                final long done = totalRead;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgressRate((float) done / contentLength, done, contentLength);
                    }
                });
            }
            return read;
        }
    }
}
