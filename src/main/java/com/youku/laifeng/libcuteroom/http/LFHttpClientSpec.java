/*
 * A single shared HTTP client over OkHttp that signs each request with a MAC Authorization header
 * built from a token id and secret, and fetches that token first when none is held. executeRequest
 * has buildRequest assemble the request: it adds version and client parameters, headers, and
 * either a query string or an upload body. executeCall then runs the request blocking or enqueued,
 * recording it in static tables keyed by an increasing request id so it can be cancelled by id or
 * by Activity class. buildResponse turns the body into an OkHttpResponse: it reads the server
 * envelope's code, message and data, reacts to version-upgrade and invalid-token codes, and parses
 * data into the callback's generic type. Results reach Callback.onSuccess or onError on the
 * calling thread when direct is set, else posted to the main thread. Requests made without a token
 * wait in tokenCallbacks while one token fetch runs, and are resumed or failed when it ends.
 */
package com.youku.laifeng.libcuteroom.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.libcuteroom.ClientInfo;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.provider.ExtraParamsProvider;
import com.youku.laifeng.libcuteroom.http.handler.ApiRegistry;
import com.youku.laifeng.libcuteroom.http.handler.ApiHandler;
import com.youku.laifeng.libcuteroom.http.multipart.MultipartBuilder;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baselib.support.http.utils.GenericsUtil;
import com.youku.laifeng.libcuteroom.utils.HashUtils;
import com.youku.laifeng.session.SessionHandler;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Headers;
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
 * Request bookkeeping is static and shared by every caller, while the token, logging switches and
 * waiting token callbacks belong to the one instance that getInstance hands out.
 */
public class LFHttpClientSpec {
    private static final Object lock = new Object();
    /**
     * Built by init when the singleton is constructed; every request in this class goes through
     * this one client and its dispatcher.
     */
    private static OkHttpClient httpClient;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile LFHttpClientSpec instance;
    /**
     * 存储正在请求中的URL
     */
    private static Hashtable<Long, String> activeUrls = new Hashtable<>();
    /**
     * 最近发起请求的URL缓存，key为requestId
     */
    private static LruCache<Long, String> requestUrlCache = new RequestUrlCache(10);
    /**
     * Live calls by request id, so cancelRequest can reach them; removeRequest or cancelRequest
     * drops each entry when its call ends or is cancelled.
     */
    private static Hashtable<Long, Call> calls = new Hashtable<>();

    /**
     * 按Activity类名记录其发起的请求ID，用于批量取消
     */
    private static Hashtable<String, ArrayList<Long>> activityRequests = new Hashtable<>();

    /**
     * Starts at 1 so real ids differ from the 0 that buildResponse is given for failures that
     * never produced a call.
     */
    private static AtomicLong requestIdCounter = new AtomicLong(1);
    private static final String TAG = "LFHttpClientSpec";
    /**
     * An empty id or secret is what makes executeRequest fetch a token before sending anything;
     * setToken and ensureCredentials fill both.
     */
    private String tokenId = "";
    private String tokenSecret = "";

    /**
     * logEnabled switches the interceptor's request and response lines; verboseLog switches the
     * per-response body logging in buildResponse, deliverResponse and deliverError.
     */
    private boolean logEnabled = false;
    private boolean verboseLog = false;
    private List<TokenCallback> tokenCallbacks;
    private ThreadLocal<Random> randomHolder = new RandomLocal(this);
    /**
     * Set by notifyTokenFailure to record whether the last token failure was a network one
     * (-4112), so SyncRequestTask can report that code to the waiting request instead of -4113.
     */
    AtomicBoolean networkFailed = new AtomicBoolean(false);
    /**
     * Lets a run of INVALID_TOKEN answers show a message and call the session handler once;
     * buildResponse clears it on most other answers so the next INVALID_TOKEN is handled again.
     */
    private AtomicBoolean invalidTokenHandled = new AtomicBoolean(false);

    /**
     * Private so the only way in is getInstance, which keeps one client, one token and one waiting
     * list.
     */
    private LFHttpClientSpec() {
        // notifyTokenSuccess and notifyTokenFailure take and clear the waiters under the lock held in
        // fetchToken, then notify that copy outside the lock.
        tokenCallbacks = new CopyOnWriteArrayList<>();
        init();
    }

    /**
     * Timeouts are 5 s to connect and 10 s each for writing and reading; the interceptor is added
     * here so every response body is wrapped for progress.
     */
    private void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5 , TimeUnit.SECONDS);
        builder.writeTimeout(10 , TimeUnit.SECONDS);
        builder.readTimeout(10 , TimeUnit.SECONDS);
        builder.addInterceptor(new LoggingInterceptor());
        httpClient = builder.build();
        // Lets at most 10 enqueued calls run at once against one host; further ones wait in the
        // dispatcher queue.
        httpClient.dispatcher().setMaxRequestsPerHost(10);
    }

    /**
     * Cancels every request still recorded for this Activity's class name, so all instances of one
     * Activity class share one list; a null Activity does nothing, and ids that already finished
     * are skipped by cancelRequest because they are no longer in calls.
     */
    public void cancelActivityRequests(Activity activity) {
        String name = null;
        if(activity != null){
            name = activity.getClass().getName();
        }
        if(!TextUtils.isEmpty(name)){
            // The lists inside activityRequests are plain ArrayLists that executeCall appends to
            // under this same lock, so removing and iterating here must hold it too.
            synchronized (activityRequests) {
                if(activityRequests.containsKey(name)){
                    List<Long> requestIds  = activityRequests.remove(name);
                    for (Long id : requestIds){
                        cancelRequest(id);
                    }
                }
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized read serves the common case, and the second check
     * under lock stops two threads from both constructing.
     */
    public static LFHttpClientSpec getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LFHttpClientSpec();
                }
            }
        }
        return instance;
    }


    /**
     * Reads the Callback that buildRequest stores as the request tag, logs timing when enabled,
     * and swaps the response body for a ProgressResponseBody bound to that callback.
     */
    private class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Callback callback = null;
            Object tag = request.tag();
            // buildRequest tags every request it builds with a Callback, using EmptyCallback when
            // the caller gave none, so this cast finds one for requests built there.
            if (tag instanceof Callback) {
                callback = (Callback) tag;
            }
            if (logEnabled) {
                Logger.info(TAG, String.format("Sending request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));
            }

            // Nanosecond timestamps around proceed; the log divides by 1e6, so 12,500,000 ns
            // prints as 12.5ms.
            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();

            if (logEnabled) {
                Logger.info(TAG, String.format("Received response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            }

            // Rebuilding the response with the wrapped body makes every later read, including
            // body().string() in executeCall and CallTask, pass through ProgressSource.
            Response.Builder action = response.newBuilder();
            ProgressResponseBody body = new ProgressResponseBody(response.body(), callback);
            return action.body(body).build();
        }
    }

    /**
     * Posts to the application's main-thread Handler; used for non-direct delivery and for upload
     * and download progress.
     */
    private void runOnMainThread(Runnable runnable) {
        LibAppApplication.getMainHandler().post(runnable);
    }

    /**
     * Delegates type and length to the real body and only changes the source, so reading it
     * reports progress to the callback.
     */
    class ProgressResponseBody extends ResponseBody {
        ResponseBody responseBody;
        Callback callback;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, Callback callback) {
            this.responseBody = responseBody;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // May be -1 when the server sends no length; ProgressSource then reports no progress
            // because it requires a total above zero.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Wrapped once and cached so repeated source() calls share one buffer and one byte
            // counter instead of each starting again from zero.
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
     * 将请求标记为进行中
     */
    public static void markRequestActive(long requestId) {
        // Finds the URL by id in requestUrlCache, which keeps only the last 10 ids; if the id was
        // already evicted, nothing is marked and the duplicate check in executeCall will not see
        // this URL.
        String url = requestUrlCache.get(requestId);
        if (!TextUtils.isEmpty(url)) {
            activeUrls.put(requestId, url);
        }
    }

    /**
     * Two modes: wrapping a ready RequestBody (useBody), or streaming a file from disk with
     * progress callbacks.
     */
    class UploadRequestBody extends RequestBody {
        Callback callback;
        private RequestBody body;
        private File file;
        private String filePath;
        private String contentType;
        private boolean useBody;
        private boolean syncProgress;

        public UploadRequestBody(RequestBody body, Callback callback, boolean syncProgress) {
            this(body, callback, null, null, syncProgress);
        }

        public UploadRequestBody(RequestBody body, Callback callback, String filePath, String contentType, boolean syncProgress) {
            this.body = body;
            this.callback = callback;
            this.filePath = filePath;
            // File mode needs both a path and a content type; if either is empty the body mode is
            // used instead.
            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(contentType)) {
                useBody = true;
            } else {
                useBody = false;
                file = new File(filePath);
            }
            this.contentType = contentType;
            this.syncProgress = syncProgress;
        }

        @Override
        public MediaType contentType() {
            // In file mode the media type comes from the content_type parameter that buildRequest
            // read.
            return useBody ? body.contentType() : MediaType.parse(contentType);
        }

        @Override
        public long contentLength() throws IOException {
            // -1 tells OkHttp the length is unknown; it stays so in body mode when the wrapped
            // body reports -1, or in file mode with no file.
            long length = -1;
            if (useBody) {
                length = body.contentLength();
            } else if (file != null) {
                length = file.length();
            }
            return length;
        }

        /**
         * 写入请求体，上传文件时回调进度
         */
        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // In body mode the wrapped body writes itself and the method returns at the null
            // check; in file mode the file is copied 2048 bytes at a time, flushing and reporting
            // the running total, so a 5000-byte file reports 2048, 4096 and then 5000.
            Source source = null;
            try {
                if (useBody) {
                    body.writeTo(bufferedSink);
                } else {
                    source = Okio.source(file);
                }
                if (source == null) {
                    return;
                }
                long len = -1;
                long hasread = 0;
                while ((len = source.read(bufferedSink.buffer(), 2048)) != -1) {
                    hasread += len;
                    bufferedSink.flush();
                    // syncProgress calls the callback on the writing thread; otherwise each step
                    // is posted to the main thread as an UploadProgressTask.
                    if (syncProgress) {
                        if (callback != null)
                            callback.onProgress(hasread, contentLength());
                    } else {
                        // Copies the counters into final values so each posted task keeps the
                        // numbers of its own step, not a later one.
                        final long has = hasread;
                        final long dat = contentLength();
                        runOnMainThread(new UploadProgressTask(this, has, dat));
                    }
                }
            } finally {
                // Closes the file source even when a read or flush throws, so the file handle is
                // released on failed uploads.
                if (source != null)
                    source.close();
            }
        }
    }

    /**
     * Built only by buildResponse; T is the type that parseResponse turns the data into, and a
     * download stores the saved File in response.
     */
    public static class OkHttpResponse<T> implements Serializable {
        /**
         * 请求唯一标示
         */
        public long requestId;
        /**
         * 请求url
         */
        public String url;
        /**
         * 是否同步请求
         */
        public boolean sync;
        /**
         * 实际请求的完整URL
         */
        public String realUrl;
        /**
         * HTTP状态码
         */
        public int code;
        /**
         * 返回的SUCCESS
         */
        public String responseCode;
        /**
         * 返回的消息
         */
        public String responseMessage;
        /**
         * 返回的数据
         */
        public String responseData;
        /**
         * 解析后的结果，未解析时为原始数据
         */
        public T response;
        /**
         * 服务端返回的完整包体
         */
        public String responseBody;

        /**
         * 是否请求成功
         */
        public boolean isSuccess() {
            // A missing or empty responseCode counts as failure; otherwise only an exact match
            // with ResponseStatus.SUCCESS's string succeeds.
            boolean suc = false;
            if (TextUtils.isEmpty(responseCode)) {
                return suc;
            }
            suc = responseCode.equals(ResponseStatus.SUCCESS.getResponStatus());
            return suc;
        }

        /**
         * HTTP状态码是否为2xx
         */
        public boolean isSuccessCode() {
            // The negative codes this class uses for failures, such as -4112 and -4113, fall
            // outside this range.
            return code >= 200 && code < 300;
        }

        /**
         * Exact comparison of responseCode with s; an empty or null responseCode never matches.
         */
        public boolean isEaqual(String s) {
            if (TextUtils.isEmpty(responseCode)) {
                return false;
            }
            return responseCode.equals(s);
        }
    }

    /**
     * 请求回调
     */
    public static abstract class Callback<T> {

        /**
         * 当请求被初始化，具备requestId，回调<br>
         * 如有需要可以重载
         *
         * @param requestId 请求唯一标示
         */
        public void onRequestStart(long requestId) {
            // executeCall calls this for enqueued requests before they are sent; an override that
            // skips super leaves the URL out of activeUrls, so the duplicate check will not stop a
            // second request to it.
            markRequestActive(requestId);
        }

        /**
         * 请求进度更新
         *
         * @param hasread       已读数据大小 [byte]
         * @param totalByteSize 总数据量大小[byte]
         */
        public void onProgress(long hasread, long totalByteSize) {
        }

        /**
         * 请求速率更新
         *
         * @param percent       进度百分比
         * @param hasread       已读数据大小[byte]
         * @param totalByteSize 总数据量大小[byte]
         */
        public void onProgressSpeed(float percent, long hasread, long totalByteSize) {
        }

        /**
         * 请求成功时回调
         *
         * @param resultResp 服务端返回的详尽数据
         */
        public abstract void onSuccess(OkHttpResponse<T> resultResp);

        /**
         * 请求时发生失败的回调,包括服务端错误等
         *
         * @param resultResp 服务端返回的详尽数据
         */
        public abstract void onError(OkHttpResponse<T> resultResp);
    }

    /**
     * Sets both switches at once; logging is off until this is called.
     */
    public void setLogging(boolean enable, boolean verbose) {
        logEnabled = enable;
        verboseLog = verbose;
    }

    /**
     * plain=true builds a GET with a query string, direct=false posts results to the main thread,
     * and sync=false enqueues the call, so this returns at once.
     */
    public void getAsync(Activity activity, String url, Map<String, String> params, Callback<?> callback) {
        executeRequest(activity, url, params, null, callback, true, false, false);
    }

    /**
     * Runs with direct=true and sync=false: the call is still enqueued and this returns at once,
     * but the callback runs on OkHttp's callback thread instead of the main thread.
     */
    public void getSync(Activity activity, String url, Map<String, String> params, Callback<?> callback) {
        executeRequest(activity, url, params, null, callback, true, true, false);
    }


    /**
     * Returns a result only for sync calls that reach executeCall or fail before it; an empty URL
     * returns null, and enqueued calls return null and answer through the callback.
     */
    private OkHttpResponse executeRequest(Activity activity, String url, final Map<String, String> params, final Map<String, Object> formDataParams, final Callback<?> callback, final boolean plain, final boolean direct, final boolean sync) {
        OkHttpResponse result = null;
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(tokenSecret)) {
            // 没有token时先获取token，再发起请求
            final ThreadLocal local = new ThreadLocal();
            fetchToken(new SyncRequestTask(this, activity, url, params, formDataParams, callback, plain, direct, sync, local), sync);
            return (OkHttpResponse) local.get();
        } else {
            Request request = buildRequest(activity, url, params, formDataParams, callback, tokenId, tokenSecret, plain, direct);
            // buildRequest returns null when building the body threw, for example a file upload
            // missing its path or content type.
            if (request == null) {
                // -4113 with request id 0 marks a request that never reached the network.
                result = buildResponse(-4113, null, null, url, url, 0, sync);
                deliverError(activity, result, direct, callback);
                return result;
            }
            // The download flag and folder come from parameters that buildQueryString and the
            // signature skip.
            result = executeCall(activity, url, request, callback, direct, sync, isDownloadRequest(params), getDownloadDir(params));
        }
        return result;
    }

    private boolean isDownloadRequest(Map<String, String> params) {
        // Either isDownload set to the exact string "true" or a non-empty download_file_dir makes
        // the request a download.
        boolean isDownload = params != null && ("true".equals(params.get("isDownload")) || !TextUtils.isEmpty(params.get("download_file_dir")));
        return isDownload;
    }

    private String getDownloadDir(Map<String, String> params) {
        String dir = null;
        if (params != null && params.containsKey("download_file_dir")) {
            dir = params.get("download_file_dir");
        }
        return dir;
    }

    private boolean isLiveApi(Map<String, String> params) {
        // Only the exact value "true" counts; this picks the User-Agent that buildRequest sends.
        boolean isLiveApi = params != null && params.containsKey("is_live_api") && params.get("is_live_api").equals("true");
        return isLiveApi;
    }

    private boolean isUploadRequest(Map<String, String> params) {
        // Mirrors isDownloadRequest: isUpload set to "true" or a non-empty upload_source_dir.
        return params != null && ("true".equals(params.get("isUpload")) || !TextUtils.isEmpty(params.get("upload_source_dir")));
    }

    /**
     * Holding the waiter lock, it first reloads stored credentials and runs the callback at once
     * if they exist. Otherwise it queues the callback, and only the first waiter goes on to send
     * the token request, so concurrent requests share one fetch.
     */
    private void fetchToken(TokenCallback tokenCallback, boolean sync) {
        synchronized (tokenCallbacks) {
            ensureCredentials();
            if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(tokenSecret)) {
                tokenCallback.onTokenReady(tokenId, tokenSecret);
                return;
            }
            tokenCallbacks.add(tokenCallback);
            // 已有获取token的请求在进行中
            if (tokenCallbacks.size() > 1) {
                return;
            }
        }

        // Built with no token id or secret, so buildMacAuthorization returns an empty
        // Authorization value for the token request.
        Request request = buildRequest(null, ApiUrls.getInstance().tokenUrl, null, null, null, null, null, true, true);

        // Sync fetches pass no callback and are finished right here. Async ones finish in
        // TokenFetchTask, and direct=true runs its callbacks on OkHttp's thread. If the token URL
        // is already active, executeCall returns null and neither path notifies the waiters.
        final OkHttpResponse result = executeCall(null, ApiUrls.getInstance().tokenUrl, request, sync ? null : new TokenFetchTask(this), true, sync, false, "");
        if (sync && result != null) {
            if (result.isSuccess()) {
                notifyTokenSuccess(result);
            } else {
                notifyTokenFailure(result);
            }
        }
    }

    /**
     * Records whether the failure was a network one, then copies and clears the waiters under the
     * lock and tells each with nulls outside it, so a waiter that calls fetchToken again starts a
     * new fetch instead of joining a finished one.
     */
    private void notifyTokenFailure(final OkHttpResponse resultResp) {
        if (resultResp.code == -4112) {
            networkFailed.set(true);
        } else {
            networkFailed.set(false);
        }
        List<TokenCallback> waiters;
        synchronized (tokenCallbacks) {
            waiters = new ArrayList<>(tokenCallbacks);
            tokenCallbacks.clear();
        }
        for (final TokenCallback each : waiters) {
            each.onTokenReady(null, null);
        }
    }

    /**
     * Reads token, secretKey and yktk from the envelope's data, treating unparsable data or a
     * missing token or secret as failure. It stores the pair in this client and through setToken,
     * then resumes every waiter with it.
     */
    private void notifyTokenSuccess(final OkHttpResponse resultResp) {
        String newId = null;
        String newSecret = null;
        String yktk = null;

        JSONObject json = null;
        // Parse errors are caught so they leave json null and fall into notifyTokenFailure instead
        // of escaping to the caller.
        try {
            json = JSON.parseObject(resultResp.responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            newId = json.getString("token");
            newSecret = json.getString("secretKey");
            yktk = json.getString("yktk");
        } else {
            notifyTokenFailure(resultResp);
            return;
        }
        if (TextUtils.isEmpty(newId) || TextUtils.isEmpty(newSecret)) {
            notifyTokenFailure(resultResp);
            return;
        }

        setToken(newId, newSecret, yktk, -1);
        //更新缓存中的token
        LFHttpClient.getInstance().saveToken(newId, newSecret, yktk, -1);
        List<TokenCallback> waiters;
        synchronized (tokenCallbacks) {
            waiters = new ArrayList<>(tokenCallbacks);
            tokenCallbacks.clear();
        }
        for (final TokenCallback each : waiters) {
            each.onTokenReady(newId, newSecret);
        }
    }

    /**
     * Loads the stored pair when either half is missing; both may still be empty afterwards, and
     * fetchToken then goes to the network.
     */
    private void ensureCredentials() {
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(tokenSecret)) {
            tokenSecret = AppPaths.getInstance().getSecretKey();
            tokenId= AppPaths.getInstance().getAccessId();
        }
    }

    /**
     * Drops the request and returns null, with no callback, when its URL is already active.
     * Otherwise it assigns an id, records the call by id and by Activity, and either blocks for
     * the answer (sync) or enqueues a CallTask.
     */
    private OkHttpResponse executeCall(final Activity activity, final String url, final Request request, final Callback<?> callback, final boolean direct, final boolean sync, boolean isDownloadRequst, String downloadDir) {
        OkHttpResponse result = null;
        // Matches the bare url argument, not the URL with its query, so two requests to one
        // address with different parameters count as duplicates while the first is active.
        if (activeUrls.containsValue(url)) {
            return result;
        }
        final long requestId = nextRequestId();
        // markRequestActive looks the URL up by id here, so the put must come before
        // onRequestStart and the sync markRequestActive below.
        requestUrlCache.put(requestId, url);
        Call call;
        final CallTask callTask = new CallTask(this, url, requestId, sync, activity, direct, callback, isDownloadRequst, downloadDir);
        // Runs before the call exists; the default implementation marks the URL active, which is
        // what the duplicate check above relies on.
        if (callback != null) {
            callback.onRequestStart(requestId);
        }
        Logger.info(TAG, new StringBuilder().append("ID:").append(requestId).append(",").append(request.method()).append(",").append("REQ,").append(sync ? "Sync" : "Async").append(",").append(request.url().toString()).toString());
        // Grouped by class name so cancelActivityRequests can cancel them all when that Activity
        // goes away.
        if (activity != null) {
            final String name = activity.getClass().getName();
            synchronized (activityRequests) {
                if (activityRequests.containsKey(name)) {
                    activityRequests.get(name).add(requestId);
                } else {
                    ArrayList<Long> requestIds = new ArrayList<Long>();
                    requestIds.add(requestId);
                    activityRequests.put(name, requestIds);
                }
            }
        }
        call = httpClient.newCall(request);
        calls.put(requestId, call);
        // The sync branch only returns the result; it calls neither deliverResponse nor
        // deliverError, so the caller reads the returned object.
        if (sync) {
            try {
                markRequestActive(requestId);
                final Response response = call.execute();
                String responseBody = response.body().string();
                // The callback goes to buildResponse only for HTTP 2xx, so only successful bodies
                // are parsed into the callback's type.
                return buildResponse(response.code(), responseBody, response.isSuccessful() ? callback : null, url, request.url().toString(), requestId, sync);
            } catch (IOException e) {
                e.printStackTrace();
                // I/O failures get -4112 and are returned after the finally block; any other
                // exception gets -4113.
                result = buildResponse(-4112, e.getMessage(), null, url, request.url().toString(), requestId, sync);
            } catch (Exception e) {
                e.printStackTrace();
                return buildResponse(-4113, e.getMessage(), null, url, request.url().toString(), requestId, sync);
            } finally {
                // Clears the id from calls and activeUrls whatever happened, so the URL can be
                // requested again.
                removeRequest(requestId, url);
            }
        } else {
            // Enqueued calls are cleaned up by CallTask when they finish or fail.
            call.enqueue(callTask);
        }

        return result;
    }

    /**
     * Frees the URL for the duplicate check and forgets the Call; the id stays in activityRequests
     * and requestUrlCache until they are cleared or evicted.
     */
    private void removeRequest(long requestId, String url) {
        calls.remove(requestId);
        activeUrls.remove(requestId);
    }

    /**
     * A null Activity counts as not finished, so requests made without one always get their
     * callbacks.
     */
    private boolean isActivityFinished(Activity activity) {
        boolean bRet = false;
        if (activity != null && activity.isFinishing() == true) {
            bRet = true;
            Logger.info(TAG, "activity has finish,cancel the callback");

        }

        return bRet;
    }

    /**
     * Two paths: a JSON object body whose "response" member is an object is read as the server
     * envelope, and any other body becomes a plain result whose code follows the HTTP status. For
     * example, {"response":{"code":"SUCCESS","message":"ok","data":"{}"}} yields responseCode
     * SUCCESS and responseData "{}".
     */
    final OkHttpResponse buildResponse(int resultStatusCode, String resultBody, Object callback, final String url,
                                       final String realUrl, final long requestId, final boolean sync) {
        OkHttpResponse resultResp = new OkHttpResponse<>();
        resultResp.realUrl = realUrl;
        resultResp.url = url;
        resultResp.sync = sync;
        resultResp.code = resultStatusCode;
        resultResp.requestId = requestId;
        JSONObject dataJson = null;
        JSONObject json = null;
        // Only bodies that start with { and end with } are parsed; anything else goes straight to
        // the plain path.
        if(isJsonObject(resultBody)){
            json = JSON.parseObject(resultBody);
        }
        if(json != null){
            dataJson = json.getJSONObject("response");
        }
        if (dataJson != null) {
            resultResp.responseMessage = dataJson.getString("message");
            resultResp.responseBody = resultBody;
            resultResp.responseCode = dataJson.getString("code");
            resultResp.responseData = dataJson.getString("data");
            // A non-SUCCESS envelope code goes through the version-upgrade, invalid-token or
            // general-error branch; none of them calls bindResponse, so response stays null.
            if (!LFHttpClientSpec.ResponseStatus.SUCCESS.getResponStatus().equals(resultResp.responseCode)) {
                // A version-upgrade answer clears the invalid-token flag and calls the upgrade
                // handler only when the network is connected and the debug flag is off.
                if (resultResp.responseCode.equals(LFHttpClientSpec.ResponseStatus.VERSION_UPGRAD.getResponStatus())) {
                    invalidTokenHandled.set(false);
                    boolean isNetworkEnable = DensityUtils.isNetworkConnected(LibAppApplication.getAppContext().getApplicationContext());
                    //无网络时不处理版本升级
                    if (isNetworkEnable && !LibAppApplication.sDebugEnabled) {
                        SessionHandler.handleVersionUpgrade(LibAppApplication.getAppContext());
                    }
                } else if (resultResp.responseCode.equals(LFHttpClientSpec.ResponseStatus.INVALID_TOKEN.getResponStatus())) {
                    // Only the first INVALID_TOKEN since the flag was cleared shows the server
                    // message, unless the URL is in silentUrls or the message is blank, and calls
                    // handleInvalidToken; later ones do nothing until another answer clears the
                    // flag.
                    if (!invalidTokenHandled.get()) {
                        invalidTokenHandled.set(true);
                        boolean isShow = true;
                        if (ApiUrls.getInstance().silentUrls.contains(url)) {
                            isShow = false;
                        }
                        if (isShow && !DensityUtils.isBlank(resultResp.responseMessage)) {
                            LibAppApplication.getInstance().showShortToast(resultResp.responseMessage);
                        }
                        SessionHandler.handleInvalidToken(LibAppApplication.getAppContext());
                    }
                } else {
                    // Any other error code clears the flag and shows the server message unless the
                    // URL is silent or the message is blank.
                    invalidTokenHandled.set(false);
                    boolean isShow = true;
                    if (ApiUrls.getInstance().silentUrls.contains(url)) {
                        isShow = false;
                    }
                    if (isShow && !DensityUtils.isBlank(resultResp.responseMessage)) {
                        LibAppApplication.getInstance().showShortToast(resultResp.responseMessage);
                    }
                }
            } else {
                // A successful token-URL answer leaves the flag set, so fetching a new token does
                // not reopen invalid-token handling; any other successful answer clears it.
                if (!ApiUrls.getInstance().tokenUrl.equals(url)) {
                    invalidTokenHandled.set(false);
                }
                bindResponse(callback, resultResp);
                // A handler class registered for this exact URL is instantiated fresh for each
                // successful result; its exceptions are caught and only printed.
                if (ApiRegistry.handlers.containsKey(url)) {
                    try {
                        ((ApiHandler) ApiRegistry.handlers.get(url).newInstance()).handle(url, resultResp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Plain path: a body that is not an envelope, an error text from an exception, or a
            // download's status message.
            invalidTokenHandled.set(false);
            if (isHttpSuccess(resultStatusCode)) {
                // Logs an analytics event for each 2xx plain answer whose URL does not contain the
                // marker string.
                if (!url.contains("stream.service.example")) {
                    MobclickAgent.onEvent(LibAppApplication.getAppContext(), "");
                }
            }
            // With an empty body, the message comes from callback only when callback is a String;
            // otherwise it stays null.
            if (TextUtils.isEmpty(resultBody)) {
                if (callback instanceof String) {
                    resultResp.responseMessage = (String) callback;
                }
            } else {
                resultResp.responseMessage = resultBody;
            }
            resultResp.responseBody = resultResp.responseMessage;
            // 200 gives SUCCESS; 404 or -4112 gives FAILED, so isSuccess on a plain result follows
            // the HTTP status.
            resultResp.responseCode = (resultStatusCode != -4112 && isHttpSuccess(resultStatusCode)) ? LFHttpClientSpec.ResponseStatus.SUCCESS.getResponStatus() : LFHttpClientSpec.ResponseStatus.FAILD.getResponStatus();
            resultResp.responseData = resultBody;
            // For downloads, callback is the saved File, so bindResponse puts that File in
            // response.
            if (isHttpSuccess(resultStatusCode)) {
                bindResponse(callback, resultResp);
                if (ApiRegistry.handlers.containsKey(url)) {
                    try {
                        ((ApiHandler) ApiRegistry.handlers.get(url).newInstance()).handle(url, resultResp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only sync results are logged here; async ones are logged in deliverResponse or
        // deliverError.
        if (sync) {
            if (verboseLog) {
                if (resultResp.isSuccessCode()) {
                    Logger.info(TAG, "ID:" + requestId + "," + realUrl + " ,RESP," + String.format("%s", resultResp.responseBody));
                } else {
                    Logger.error(TAG, "ID:" + requestId + "," + realUrl + " ,RESP," + String.format("%s,%d", resultResp.responseBody, resultResp.code));
                }
            }
        }
        return resultResp;
    }

    /**
     * A Callback gets its data parsed into its type, any other object, such as a downloaded File,
     * is stored as is, and no callback leaves the raw responseBody.
     */
    private void bindResponse(final Object callback, final OkHttpResponse resultResp) {
        if (callback instanceof Callback) {
            resultResp.response = parseResponse(resultResp.responseData, (Callback) callback);
        } else if (callback != null) {
            resultResp.response = callback;
        } else {
            resultResp.response = resultResp.responseBody;
        }
    }

    /**
     * A first-and-last-character check only: text with leading whitespace fails it and is treated
     * as a plain body.
     */
    private boolean isJsonObject(String json) {
        boolean isJson = false;
        if (!TextUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}")) {
            isJson = true;
        }
        return isJson;
    }

    private boolean isHttpSuccess(final int errorCode) {
        return errorCode >= 200 && errorCode < 300;
    }

    /**
     * Skipped when the Activity is finishing. direct calls onSuccess on the current thread, which
     * for CallTask is OkHttp's callback thread; otherwise a SuccessDeliveryTask is posted to the
     * main thread.
     */
    private void deliverResponse(final Activity activity, final OkHttpResponse resultResp, final boolean direct, final Callback callback) {

        if (verboseLog) {
            Logger.info(TAG, "ID:" + resultResp.requestId + "," + resultResp.realUrl + " ,RESP," + String.format("%s", resultResp.responseBody));
        }

        if (!isActivityFinished(activity)) {
            if (direct) {
                if (callback != null) {
                    callback.onSuccess(resultResp);
                }
            } else {
                runOnMainThread(new SuccessDeliveryTask(this, callback, resultResp));
            }
        }
    }

    /**
     * Same rules as deliverResponse, but for onError and ErrorDeliveryTask.
     */
    private void deliverError(final Activity activity, final OkHttpResponse resultResp, final boolean direct, final Callback callback) {

        if (verboseLog) {
            Logger.error(TAG, "ID:" + resultResp.requestId + "," + resultResp.realUrl + " ,RESP,"
                    + String.format("%s,%d", resultResp.responseBody, resultResp.code));
        }

        if (!isActivityFinished(activity)) {
            if (direct) {
                if (callback != null) {
                    callback.onError(resultResp);
                }
            } else {
                runOnMainThread(new ErrorDeliveryTask(this, callback, resultResp));
            }
        }
    }

    /**
     * Finds the target class from TypedCallback.getType or from the generic argument of the
     * callback's class, then parses the JSON data into it. For an anonymous Callback<UserInfo>
     * this calls JsonParser.parse(body, UserInfo.class); any exception is caught and the raw text
     * is returned.
     */
    private Object parseResponse(String body, Callback resultCallback) {
        Object result = body;
        try {
            if (resultCallback != null) {
                Class<?> tClass;
                if (resultCallback instanceof TypedCallback) {
                    tClass = ((TypedCallback) resultCallback).getType();
                } else {
                    tClass = GenericsUtil.getSuperClassGenricType(resultCallback.getClass());
                }
                // String targets and empty bodies keep the raw text, so TokenFetchTask, a
                // Callback<String>, receives the data string unparsed.
                if (!"java.lang.String".equals(tClass.getName()) && !TextUtils.isEmpty(body)) {
                    result = JsonParser.parse(body, tClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds v and cl to the caller's map, so a reused map keeps them. plain builds a GET with the
     * query string; otherwise it posts an upload body or an empty form. The last argument decides
     * only whether upload progress is reported on the writing thread. Exceptions while building
     * the body leave the result null.
     */
    final Request buildRequest(Activity activity, String url, Map<String, String> params, final Map<String, Object> formDataParams, final Callback<?> callback,
                          String tokenId, String tokenSecret, boolean plain, boolean sync) {
        Request request = null;
        Request.Builder builder = new Request.Builder();
        // The tag must be a Callback so the interceptor and UploadRequestBody have one to report
        // progress to, even when the caller passed null.
        final Callback resultCallback = (callback == null ? new EmptyCallback() : callback);
        builder.tag(resultCallback);

        if (params != null) {
            params.put("v", DensityUtils.getAppVersion());
            params.put("cl", ClientInfo.getClientInfo(LibAppApplication.getAppContext()));
        } else {
            params = new HashMap<>();
            params.put("v", DensityUtils.getAppVersion());
            params.put("cl", ClientInfo.getClientInfo(LibAppApplication.getAppContext()));
        }

        Map<String, String> extraParams = null;
        // An Activity can add parameters for one exact URL; they are merged before signing, so
        // they are part of the signature.
        if (activity instanceof ExtraParamsProvider) {
            Map<String, Map<String, String>> allExtra = ((ExtraParamsProvider) activity).getExtraParams();
            if (allExtra != null) {
                extraParams = allExtra.get(url);
            }
            if (extraParams != null && (extraParams.size() > 0)) {
                params.putAll(extraParams);
            }
        }

        if(isLiveApi(params)){
            builder.addHeader("User-Agent", "Lavf53.5.0");
        }else{
            String model = Build.MODEL;
            // Strips whitespace from the device model, so "Pixel 7" becomes "Pixel7".
            if (model.contains(" ")) {
                model = model.replaceAll("\\s*", "");
            }
            try {
                String system = "android_"+Build.VERSION.RELEASE;
                builder.addHeader("User-Agent", "device::" + model + "|system::" + system + "|" + LibAppApplication.getInstance().getVersionName());
            }catch (IllegalArgumentException e){
                e.printStackTrace();
                builder.addHeader("User-Agent", "device::" + "unknown" + "|system::" + "android_"+Build.VERSION.RELEASE + "|" + LibAppApplication.getInstance().getVersionName());
            }
        }
        boolean isUpload = false, isFormData = false;
        if (isUploadRequest(params)) {
            isUpload = true;
            // Multipart form mode is used only when form fields were passed; otherwise an upload
            // streams the file named by upload_source_dir.
            isFormData = (formDataParams != null);
            builder.addHeader("Connection", "keep-alive");
        }
        // Signed after v, cl and the Activity extras are in the map, so those values are covered
        // by the signature.
        builder.addHeader("Authorization", buildMacAuthorization(params, tokenId, tokenSecret));

        // A missing user id is sent as "-1" before encoding.
        String encodeOwner = LoginDBInfo.getUID();
        if (DensityUtils.isBlank(encodeOwner)) {
            encodeOwner = "-1";
        }
        builder.addHeader("info", DensityUtils.encodeInfo(encodeOwner));
        String cookies = null;
        // Cookies travel as a parameter but go out only as the Cookie header, since
        // isReservedParam keeps them out of the query.
        if (params != null && params.containsKey("cookies")) {
            cookies = params.get("cookies");
        }
        if (!TextUtils.isEmpty(cookies)) {
            builder.addHeader("Cookie", cookies);
        }
        // Removes one trailing '&', so "path?x=1&" becomes "path?x=1" before the query string is
        // appended.
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }

        // If the URL has no '?', the query starts with '?'; otherwise it continues with '&'.
        String completeUrl = url + buildQueryString(params, !url.contains("?"));
        // No method is set here, so Request.Builder's default GET is used.
        if (plain) {
            request = builder.url(completeUrl).build();
        } else {
            try {
                if (isUpload) {
                    // Builds a multipart form from formDataParams: Bitmap values are sent as bytes
                    // and String values as UTF-8 text, while the second loop skips other value
                    // types. The result is wrapped in UploadRequestBody in body mode.
                    if (isFormData) {
                        MultipartBuilder multipartBuilder = new MultipartBuilder();
                        multipartBuilder.setType(MultipartBody.FORM).setFormData(formDataParams);
                        Iterator<?> iterator = formDataParams.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Object> pair = (Map.Entry<String, Object>) iterator.next();
                            multipartBuilder.addPart(RequestBody.create((MediaType) null, "Content-Disposition: form-data; name=\"" + pair.getKey() + "\""));
                        }
                        iterator = formDataParams.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Object> pair = (Map.Entry<String, Object>) iterator.next();
                            if (pair.getValue() instanceof Bitmap) {
                                multipartBuilder.addBoundary(multipartBuilder.getBoundary(), pair.getKey());
                                Bitmap file = (Bitmap) pair.getValue();
                                multipartBuilder.addPart(RequestBody.create(null, pair.getKey()));
                                multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + pair.getKey() + "\"; filename=\"" + pair.getKey() + "\""), RequestBody.create(MediaType.parse("multipart/form-data"), DensityUtils.bitmapToBytes(file)));
                                if (iterator.hasNext()) {
                                    multipartBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"" + pair.getKey() + "\""));
                                } else {
                                    multipartBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"Upload\""));
                                }
                            } else if (pair.getValue() instanceof String) {
                                multipartBuilder.addBoundary(multipartBuilder.getBoundary(), pair.getKey());
                                multipartBuilder.addPart(RequestBody.create(null, pair.getKey()));
                                multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + pair.getKey() + "\""), RequestBody.create(MediaType.parse("multipart/form-data"), ((String) pair.getValue()).getBytes(Charset.forName("UTF-8"))));
                                if (iterator.hasNext()) {
                                    multipartBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"" + pair.getKey() + "\""));
                                } else {
                                    multipartBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"Upload\""));
                                }
                            }
                        }
                        multipartBuilder.addPart(RequestBody.create(null, "Submit Query".getBytes(Charset.forName("UTF-8"))));
                        final RequestBody body = new UploadRequestBody(multipartBuilder.build(), resultCallback, sync);
                        // Form uploads post to the bare URL, so the query parameters are not sent
                        // with them.
                        request = builder.post(body).url(url).build();
                    } else {
                        // File uploads need both path and content type; the exception thrown when
                        // either is missing is caught below and ends as a null request, which
                        // executeRequest answers with -4113.
                        final String filePath = params.get("upload_source_dir");
                        final String contentType = params.get("content_type");
                        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(contentType)) {
                            throw new IllegalArgumentException("upload file path or content type must not null.");
                        }
                        final RequestBody body = new UploadRequestBody(null, resultCallback, filePath, contentType, sync);
                        request = builder.post(body).url(completeUrl).build();
                    }
                } else {
                    // Non-plain, non-upload requests are POSTs whose parameters stay in the query
                    // string; the body is a multipart form holding one empty field.
                    MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                    formBuilder.addFormDataPart("", "");
                    request = builder.post(formBuilder.build()).url(completeUrl).build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /**
     * Skips reserved keys and URL-encodes each value as UTF-8 but not the keys, joining pairs with
     * '&'. With isFirstKey, {q:"a b"} becomes "?q=a+b". A null value throws inside encode, and the
     * catch returns only the pairs built before it.
     */
    private String buildQueryString(Map<String, String> params, boolean isFirstKey) {
        StringBuilder queryStringBuilder = new StringBuilder("");
        try {
            if (params != null) {
                String key = null;
                String value = null;
                for (Entry<String, String> entry : params.entrySet()) {
                    if (isReservedParam(entry)) {
                        continue;
                    }
                    key = entry.getKey();
                    value = entry.getValue();
                    queryStringBuilder.append("&" + key + "=" + URLEncoder.encode(value, "UTF-8"));
                }
                String result = queryStringBuilder.toString();
                // The '&' pattern is literal, so only the first separator turns into '?'.
                if (!TextUtils.isEmpty(result) && isFirstKey) {
                    result = result.replaceFirst("&", "?");
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryStringBuilder.toString();
    }

    /**
     * 仅供本地使用、不发送给服务端的参数
     */
    private boolean isReservedParam(Entry<String, String> entry) {
        // Keys that steer local handling (download, upload, User-Agent choice, cookies) are left
        // out of both the query string and the signature.
        return "isDownload".equals(entry.getKey())
                || "download_file_dir".equals(entry.getKey())
                || "isUpload".equals(entry.getKey())
                || "upload_source_dir".equals(entry.getKey())
                || "content_type".equals(entry.getKey())
                || "is_live_api".equals(entry.getKey())
                || "cookies".equals(entry.getKey());
    }

    /**
     * The non-reserved values are sorted and joined into the signed content, hashed together with
     * a millisecond timestamp, a nonce and the secret. The id and secret arguments only decide
     * whether a header is built; the id and secret inside it come from the instance fields. With
     * no token, or on an exception, the header value is empty.
     */
    private String buildMacAuthorization(Map<String, String> params, String tokenId, String tokenSecret) {
        String buildAuthorization = "";
        try {
            String stringForAuthorization = "";
            if (params != null) {
                SortedMap<String, String> map = new TreeMap<String, String>();
                for (Entry<String, String> entry : params.entrySet()) {
                    if (isReservedParam(entry)) {
                        continue;
                    }
                    map.put(entry.getKey(), entry.getValue());
                }
                stringForAuthorization = joinSortedValues(map);
            }
            if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(tokenSecret)) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                String nonce = DensityUtils.generateNonce();
                String hash = null;
                String content = stringForAuthorization;
                // An upload's parameters do not enter the hash, so the signature covers only
                // timestamp, nonce and secret.
                if (isUploadRequest(params)) {
                    // 上传请求的参数不参与签名
                    content = "";
                }
                hash = HashUtils.hash(timestamp + nonce + content + this.tokenSecret);
                buildAuthorization = "MAC id=" + this.tokenId + ",ts=" + timestamp + ",nonce=" + nonce + ",mac=" + hash;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildAuthorization;
    }

    /**
     * Sorting is by value, not key, so for {a:"x", b:"2", c:"b"} the content is "2bx" and the keys
     * play no part.
     */
    private String joinSortedValues(SortedMap<String, String> sorted) {
        List<String> values = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        for (Entry<String, String> entry : sorted.entrySet()) {
            values.add(entry.getValue());
        }
        Collections.sort(values);
        for (String value : values) {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * getAndIncrement keeps ids unique across threads, for example 1, 2, 3 in call order.
     */
    private long nextRequestId() {
        return requestIdCounter.getAndIncrement();
    }

    /**
     * Ids no longer in calls are ignored. OkHttp reports a cancelled enqueued call through
     * onFailure, so CallTask still delivers a -4112 error unless the Activity is finishing.
     */
    public void cancelRequest(final Long requestId) {
        if (!calls.containsKey(requestId)) {
            return;
        }
        activeUrls.remove(requestId);
        Logger.error(TAG, "ABORT:" + requestId);
        Call call = calls.remove(requestId);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Updates the in-memory pair that executeRequest checks and saves it through AppPaths, which
     * takes the secret before the id.
     */
    public void setToken(String id, String secret , String yktk, int userId) {
        this.tokenId = id;
        this.tokenSecret = secret;
        AppPaths.getInstance().saveToken(secret, id, yktk, userId);
    }

    /**
     * Placeholder tag for requests with no callback; it ignores every result.
     */
    private class EmptyCallback<T> extends Callback<T> {
        @Override
        public void onSuccess(OkHttpResponse<T> resultResp) {
        }

        @Override
        public void onError(OkHttpResponse<T> resultResp) {
        }
    }

    /**
     * parseResponse asks this callback for its target class instead of reading a generic argument.
     */
    private class TypedCallback<T> extends Callback {

        private Class<T> type;

        @Override
        public void onSuccess(OkHttpResponse resultResp) {
        }

        @Override
        public void onError(OkHttpResponse resultResp) {
        }

        public Class<T> getType() {
            return type;
        }
    }

    /**
     * The strings are compared with the envelope's code; FAILD's "FAILED" is also what
     * buildResponse assigns to failed plain results.
     */
    public enum ResponseStatus {

        SUCCESS("SUCCESS"),
        FAILD("FAILED"),
        INVALID_TOKEN("INVALID_TOKEN"),
        VERSION_UPGRAD("VERSION_UPGRAD"),
        PL_NO_PERMIT("PL_NO_PERMIT");


        private String value;

        ResponseStatus(String code) {
            value = code;
        }

        public String getResponStatus() {
            return value;
        }
    }

    /**
     * Skips null values and stores the others as String.valueOf text, so 3 becomes "3"; build
     * returns the live map, which buildRequest later adds v and cl to.
     */
    public static class ParamsBuilder {
        private Map<String, String> params;

        public ParamsBuilder() {
            params = new HashMap<String, String>();
        }

        public ParamsBuilder put(String key, Object value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }

    /**
     * Receives nulls when the token could not be obtained, which SyncRequestTask turns into an
     * error result.
     */
    interface TokenCallback {
        void onTokenReady(String id, String secret);
    }

    /** The addresses of the latest request ids. */
    private static class RequestUrlCache extends LruCache<Long, String> {
        RequestUrlCache(int maxSize) {
            super(maxSize);
        }
    }

    /** One Random for each thread. */
    private static class RandomLocal extends ThreadLocal<Random> {
        RandomLocal(LFHttpClientSpec client) {
        }

        @Override
        protected Random initialValue() {
            // Each thread gets its own Random the first time it asks.
            return new Random();
        }
    }

    /**
     * A request that waits for the client's token: sent once the token is there, or failed (with
     * -4112 when the token could not be fetched for the network, else -4113) when none came.
     */
    private static class SyncRequestTask implements TokenCallback {
        private final LFHttpClientSpec client;
        private final Activity activity;
        private final String url;
        private final Map<String, String> params;
        private final Map<String, Object> formDataParams;
        private final Callback<?> callback;
        private final boolean plain, direct, sync;
        private final ThreadLocal local;

        SyncRequestTask(LFHttpClientSpec client, Activity activity, String url, Map<String, String> params,
                Map<String, Object> formDataParams, Callback<?> callback, boolean plain, boolean direct,
                boolean sync, ThreadLocal local) {
            this.client = client;
            this.activity = activity;
            this.url = url;
            this.params = params;
            this.formDataParams = formDataParams;
            this.callback = callback;
            this.plain = plain;
            this.direct = direct;
            this.sync = sync;
            this.local = local;
        }

        @Override
        public void onTokenReady(String id, String secret) {
            // Either half missing means the fetch failed; the code follows networkFailed, and
            // request id 0 marks that no call was made.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(secret)) {
                OkHttpResponse result = client.buildResponse(client.networkFailed.get() ? -4112 : -4113,
                        null, null, url, url, 0, sync);
                local.set(result);
                client.deliverError(activity, result, direct, callback);
                return;
            }
            // The token is now set, so executeRequest goes straight to building and sending; the
            // stored result reaches the original caller only on the thread that created local.
            local.set(client.executeRequest(activity, url, params, formDataParams, callback, plain, direct, sync));
        }
    }

    /** The answer of the token address: the token is kept and the waiting requests go on. */
    private static class TokenFetchTask extends Callback<String> {
        private final LFHttpClientSpec client;

        TokenFetchTask(LFHttpClientSpec client) {
            this.client = client;
        }

        /**
         * The token call is made with direct=true, so these run on OkHttp's callback thread and
         * the waiting requests resume from there.
         */
        @Override
        public void onSuccess(OkHttpResponse<String> resultResp) {
            client.notifyTokenSuccess(resultResp);
        }

        @Override
        public void onError(OkHttpResponse<String> resultResp) {
            client.notifyTokenFailure(resultResp);
        }
    }

    /**
     * The end of an enqueued call: its address is free again, its answer (or the file that a
     * download saved in its folder) goes to the callback, as success when the answer's code is
     * SUCCESS. direct delivers on the calling thread.
     */
    private static class CallTask implements okhttp3.Callback {
        private final LFHttpClientSpec client;
        private final String url;
        private final long requestId;
        private final boolean sync;
        private final Activity activity;
        private final boolean direct;
        private final Callback<?> callback;
        private final boolean isDownload;
        private final String downloadDir;

        CallTask(LFHttpClientSpec client, String url, long requestId, boolean sync, Activity activity,
                boolean direct, Callback<?> callback, boolean isDownload, String downloadDir) {
            this.client = client;
            this.url = url;
            this.requestId = requestId;
            this.sync = sync;
            this.activity = activity;
            this.direct = direct;
            this.callback = callback;
            this.isDownload = isDownload;
            this.downloadDir = downloadDir;
        }

        /**
         * The request is removed before delivery so the URL is free again by the time onError
         * runs.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            client.removeRequest(requestId, url);
            OkHttpResponse result = client.buildResponse(-4112, e.getMessage(), null, url,
                    call.request().url().toString(), requestId, sync);
            client.deliverError(activity, result, direct, callback);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            client.removeRequest(requestId, url);
            String realUrl = response.request().url().toString();
            OkHttpResponse result;
            // The body is saved only on HTTP success with a non-empty folder, and the stream is
            // closed either way. Without a file, the code becomes -4113; the status message is
            // passed as the body and the File as the callback, so a saved download comes back as a
            // SUCCESS plain result holding the File.
            if (isDownload) {
                File file = response.isSuccessful() && !TextUtils.isEmpty(downloadDir)
                        ? LoginSessionUtils.saveToFile(response.body().byteStream(), url, downloadDir) : null;
                response.body().close();
                result = client.buildResponse(file != null ? response.code() : -4113, response.message(),
                        file, url, realUrl, requestId, sync);
            } else {
                // Reading the whole body goes through ProgressSource, so download progress is
                // reported before the result is built.
                String body = response.body().string();
                result = client.buildResponse(response.code(), body, response.isSuccessful() ? callback : null,
                        url, realUrl, requestId, sync);
            }
            // Success follows responseCode, not HTTP status, so an HTTP 200 whose envelope code is
            // FAILED goes to onError.
            if (result.isSuccess()) {
                client.deliverResponse(activity, result, direct, callback);
            } else {
                client.deliverError(activity, result, direct, callback);
            }
        }
    }

    private static class SuccessDeliveryTask implements Runnable {
        private final Callback callback;
        private final OkHttpResponse resultResp;

        SuccessDeliveryTask(LFHttpClientSpec client, Callback callback, OkHttpResponse resultResp) {
            this.callback = callback;
            this.resultResp = resultResp;
        }

        @Override
        public void run() {
            // Runs on the main thread; a null callback is skipped.
            if (callback != null) {
                callback.onSuccess(resultResp);
            }
        }
    }

    private static class ErrorDeliveryTask implements Runnable {
        private final Callback callback;
        private final OkHttpResponse resultResp;

        ErrorDeliveryTask(LFHttpClientSpec client, Callback callback, OkHttpResponse resultResp) {
            this.callback = callback;
            this.resultResp = resultResp;
        }

        @Override
        public void run() {
            // Runs on the main thread; a null callback is skipped.
            if (callback != null) {
                callback.onError(resultResp);
            }
        }
    }

    /** The upload progress of an asynchronous upload, on the main thread. */
    private static class UploadProgressTask implements Runnable {
        private final UploadRequestBody body;
        private final long hasread;
        private final long total;

        UploadProgressTask(UploadRequestBody body, long hasread, long total) {
            this.body = body;
            this.hasread = hasread;
            this.total = total;
        }

        @Override
        public void run() {
            // Reads the body's callback when the task runs, and does nothing if there is none.
            if (body.callback != null) {
                body.callback.onProgress(hasread, total);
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
            // The -1 that marks the end is not added, so the count stays at the bytes actually
            // read.
            long read = super.read(sink, byteCount);
            if (read != -1) {
                totalRead += read;
            }
            final long total = body.contentLength();
            final Callback callback = body.callback;
            // Posts on every read, including the final -1 read, when the length is known: 10000
            // bytes read as 8192 and 1808 post 0.8192, 1.0 and 1.0.
            if (callback != null && total > 0) {
                final long done = totalRead;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgressSpeed((float) done / total, done, total);
                    }
                });
            }
            return read;
        }
    }
}
