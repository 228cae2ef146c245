/*
 * Sends GET, POST, upload and download requests through one shared OkHttpClient and turns each
 * reply into an OkHttpResponse that is handed to a RequestListener or, for blocking calls,
 * returned. Each public entry point goes to doRequestSelector. That method has createHttpRequest
 * build the Request (version and channel params, headers, cookies, query string, body) and then
 * has doRequest give the request an id, record it in static tables and either execute it on the
 * calling thread or enqueue it with a Callback. Both paths call buildOkHttpResponse, which reads
 * the JSON "response" wrapper, acts on its status code and parses the data. postInvokerSuccess and
 * postInvokerFailed then deliver the result either directly or through the AppContext handler. The
 * static tables link ids to URLs, Calls and activity class names, which is what blockRequest,
 * abort and cancelAll work on. LFInterceptor and the two body wrappers report download and upload
 * progress.
 */
package com.youku.laifeng.baselib.support.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.service.diff.IBaseWidgetDiff;
import com.youku.laifeng.baselib.service.diff.IBaseCookieProvider;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.builder.LFMultiPartBuilder;
import com.youku.laifeng.baselib.support.http.dns.DnsParser;
import com.youku.laifeng.baselib.support.http.filter.LFUrlFilterContants;
import com.youku.laifeng.baselib.support.http.filter.LFUrlFilterSpec;
import com.youku.laifeng.baselib.support.http.interceptor.HttpsInterceptor;
import com.youku.laifeng.baselib.support.http.interceptor.IInterceptor;
import com.youku.laifeng.baselib.support.http.utils.GenericsUtil;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.ImageUtil2;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.delegate.INetDelegate;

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
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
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
 * Singleton reached through getInstance; each construction rebuilds the static mOkHttpClient, so
 * only the first instance's configuration is ever in use.
 */
public class LFHttpClientSpec {
    /**
     * These keys are control flags carried inside the caller's params map; excludeParams keeps
     * every one of them out of the query string.
     */
    public static final String DOWNLOAD_SAVE_PATH_KEY = "download_file_dir";
    public static final String UPLOAD_FILE_SOURCE_PATH_KEY = "upload_source_dir";
    public static final String UPLOAD_FILE_CONTENT_TYPE = "content_type";
    public static final String FLAG_DOWNLOAD_KEY = "isDownload";
    public static final String FLAG_UPLOAD_KEY = "isUpload";
    public static final String IS_LIVE_API_KEY = "is_live_api";
    public static final String COOKIES_KEY = "cookies";
    protected static final String TAG = "LFHttpClientSpec";
    /**
     * Both error codes are negative and so lie outside 200..299, which makes isSuccessCode false.
     * buildOkHttpResponse treats them as a failure without any JSON parsing.
     */
    private static final int IO_ERROR_CODE = -4112;
    private static final int NON_IO_EXCEPTION_CODE = -4113;
    /**
     * Timeouts are in seconds and are applied in configOkHttp.
     */
    private static final int CONNECT_TIME_OUT = 5;
    private static final int READ_TIME_OUT = 10;
    private static final int WRITE_TIME_OUT = 10;
    /**
     * Also sizes mRequestCache, so the cache holds the ids of the ten most recent requests.
     */
    public static final int MAX_REQUESTS_PER_HOST = 10;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LFHttpClientSpec mInstance;
    private static final Object mLock = new Object();

    //for dispatch && cancel
    private static Hashtable<Long, String> mBlockRequestList        = new Hashtable<Long, String>();
    /**
     * sizeOf returns 1, so the capacity counts entries rather than bytes. Once an id has been
     * pushed out by ten newer requests, blockRequest finds no URL for it and does nothing.
     */
    private static LruCache<Long, String> mRequestCache            = new LruCache<Long, String>(MAX_REQUESTS_PER_HOST) {

        @Override
        protected int sizeOf(Long key, String value) {
            return 1;
        }

        @Override
        protected void entryRemoved(boolean evicted, Long key, String oldValue, String newValue) {
            // Only delegates to the superclass, so evicting an entry has no effect on the other
            // tables.
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

    };
    /**
     * Maps request id to its live Call so that abort can cancel it; releaseBlockLimit removes the
     * entry when the request ends.
     */
    private static Hashtable<Long, Call> mRequestQueue = new Hashtable<Long, Call>();
    /**
     * Keyed by activity class name, so every instance of the same Activity class shares one id
     * list. In this class, entries are removed only by cancelAll.
     */
    private static Hashtable<String, ArrayList<Long>> mActivityQueue = new Hashtable<String, ArrayList<Long>>();
    /**
     * Ids start at 1, and getAndIncrement hands out each value once, even across threads.
     */
    private static AtomicLong mRequestIdGenerator = new AtomicLong(1);

    private static OkHttpClient mOkHttpClient;

    /**
     * In-memory copies of the login credentials. readKey and readSTokenKey fill them lazily from
     * LoginSessionUtils, and the setters overwrite them.
     */
    private String mToken = "";
    private String mSecretKey = "";
    private String mSToken = "";
    private String mYktk = "";
    private String mPassportYktk = "";

    /**
     * Toggled together by logSwitchForRequest: the first controls header logging in LFInterceptor,
     * the second controls response-body logging.
     */
    private boolean logRequestHeader = false;
    private boolean logRequsetResponse = false;

    /**
     * tokenCancelFlag records whether the last token failure was an I/O error. invokeTokenInVailid
     * makes a run of INVALID_TOKEN or LOGIN_INNEED replies send a single broadcast until a reply
     * with any other code clears it.
     */
    private AtomicBoolean tokenCancelFlag = new AtomicBoolean(false);
    private AtomicBoolean invokeTokenInVailid = new AtomicBoolean(false);

    private final String NO_VALUE = "no_value";

    /**
     * Copy-on-write, so notifyTokenFaild can iterate it safely before clearing it.
     */
    private List<TokenAndSecretKeyListener> mTokenListeners = new CopyOnWriteArrayList<TokenAndSecretKeyListener>();

    private interface TokenAndSecretKeyListener {
        void onGetTokenAndSecretKey(String token, String secreKey);
    }

    private LFHttpClientSpec() {
        configOkHttp();
    }

    /**
     * Application interceptors run in the order they are added. LFInterceptor therefore wraps the
     * response that comes back from HttpsInterceptor, and its progress wrapper is the outermost
     * body.
     */
    private void configOkHttp(){
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new LFInterceptor())
                .addInterceptor(new HttpsInterceptor())
                .build();

        // The dispatcher limit applies only to enqueued calls. Blocking execute() calls made by
        // getSync and postSync do not count against it.
        mOkHttpClient.dispatcher().setMaxRequestsPerHost(10);
        LFHttpUtils.supportHTTPS(mOkHttpClient);
    }

    //业务上的的数据取消请求,跟UI绑定的
    public void cancelAll(Activity activity) {
        String activityName = null;

        if (activity != null) {
            activityName = activity.getClass().getName();
        }

        if(TextUtils.isEmpty(activityName) || !mActivityQueue.containsKey(activityName)) return;
        for(Long requestId : mActivityQueue.remove(activityName)) {
            abort(requestId);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static LFHttpClientSpec getInstance() {
        if (mInstance == null) {
            synchronized(mLock) {
                if (mInstance == null) {
                    mInstance = new LFHttpClientSpec();
                }
            }
        }

        return mInstance;
    }

    /**
     * Runs r on the handler's thread; this is the path for every listener callback when asyncFlag
     * is false.
     */
    private void post(Runnable r) {
        AppContext.getHandler().post(r);
    }

    /**
     * Copies the URL recorded for this id into the block list. An id that is unknown or has been
     * evicted from the cache leaves the list unchanged.
     */
    public static void blockRequest(long requestId) {
        String canceledUrl = mRequestCache.get(requestId);

        if (!TextUtils.isEmpty(canceledUrl)) {
            mBlockRequestList.put(requestId, canceledUrl);
        }
    }

    public void logSwitchForRequest(boolean logRequestHeader, boolean logRequsetResponse) {
        this.logRequestHeader = logRequestHeader;
        this.logRequsetResponse = logRequsetResponse;
    }

    /**
     * code holds the HTTP status or one of the two negative error codes. responseCode holds the
     * server's business code, or SUCCESS/FAILED derived from the HTTP status when the reply has no
     * wrapper.
     */
    public static class OkHttpResponse<T> implements Serializable {
        public String url;
        public String realUrl;
        public int code;//网络错误的状态码
        public String responseMessage;//服务端返回的message
        public String responseCode;//服务端返回的code
        public T response;//服务端返回的data:{}
        public String responseData;//服务端的返回数据
        public String responseBody;
        public boolean sync;
        public long requestId;

        /**
         * Success here means the business code, not the HTTP status; a 200 reply whose wrapper
         * code is FAILED returns false.
         */
        public boolean isSuccess() {
            if (TextUtils.isEmpty(responseCode)) {
                return false;
            }

            return responseCode.equals(ResponseStatus.SUCCESS.getResponStatus());
        }

        public boolean isSuccessCode() {
            return code >= 200 && code < 300;
        }

        public boolean isEaqual(String status) {
            if (TextUtils.isEmpty(responseCode)) {
                return false;
            }

            return responseCode.equals(status);
        }
    }

    /**
     * A no-op listener used as the request tag when the caller passes none, so LFInterceptor and
     * LFRequestBody always receive a listener object.
     */
    public class SimpleRequestListener<T> extends RequestListener<T> {

        private SimpleRequestListener() {
        }

        @Override
        public void onException(OkHttpResponse<T> response) {

        }

        @Override
        public void onCompleted(OkHttpResponse<T> response) {

        }
    }

    /**
     * Carries the element class explicitly. parseParameterType reads getClazz for this type
     * instead of looking for a generic superclass argument.
     */
    public class SyncReqestListener<T> extends RequestListener {
        private Class<T> clazz;

        private SyncReqestListener() {
        }

        public void setClazz(Class<T> clazz) {
            this.clazz = clazz;
        }

        public Class<T> getClazz() {
            return clazz;
        }

        @Override
        public void onException(OkHttpResponse response) {

        }

        @Override
        public void onCompleted(OkHttpResponse response) {

        }
    }

    /**
     * Callers subclass this with a concrete type argument. parseParameterType reads that argument
     * to decide what class the reply data is parsed into.
     */
    public static abstract class RequestListener<T> {

        /**
         * By default, starting a request blocks its URL, so an identical URL sent before this one
         * completes is dropped by doRequest. An override that does not call super skips this.
         */
        public void onStart(long requestId) {
            blockRequest(requestId);
        }

        public abstract void onException(OkHttpResponse<T> response);

        public abstract void onCompleted(OkHttpResponse<T> response);

        /**
         * Called by LFRequestBody for each segment of a single-file upload, with the bytes written
         * so far and the file length.
         */
        public void onUpload(long bytesWrite, long totalSize) {

        }

        /**
         * Called by LFResponseBody on every read of the reply body; percent is 0 when the length
         * is unknown.
         */
        public void onDownload(float percent, long bytesRead, long totalSize) {

        }
    }

    /**
     * Each constant's string is compared with the "code" field of the reply wrapper in
     * buildOkHttpResponse.
     */
    public enum ResponseStatus {
        SUCCESS("SUCCESS"),//业务操作完成
        FAILD("FAILED"),//业务操作失败
        INVALID_TOKEN("INVALID_TOKEN"),//token失效
        LOGIN_INNEED("LOGIN_INNEED"),//token过期或未登录
        VERSION_UPGRAD("VERSION_UPGRAD"),//版本有更新
        PL_NO_PERMIT("PL_NO_PERMIT");

        private String mStatus ;

        private ResponseStatus(String status) {
            this.mStatus = status;
        }

        public String getResponStatus() {
            return mStatus;
        }
    }

    /**
     * Null values are skipped; all others are stored through String.valueOf. build returns the
     * builder's own map, so later add calls still change it.
     */
    public static class ParamsBuilder {

        private Map<String, String> mMap = new HashMap();

        public ParamsBuilder add(String key, Object value) {
            if (value != null) {
                mMap.put(key, String.valueOf(value));
            }

            return this;
        }

        public Map<String, String> build() {
            return mMap;
        }
    }

    // Send a blocking apis
    public <T> OkHttpResponse<T> getSync(Activity activity, String url, Map<String, String> params, Class<T> elementClazz) {
        SyncReqestListener<T> clientListener = new SyncReqestListener<>();
        clientListener.setClazz(elementClazz);

        return doRequestSelector(activity, url, params, null, clientListener, true, false, true);
    }

    // Send a blocking apis
    public <T> OkHttpResponse<T> postSync(Activity activity, String url, Map<String, String> params, Class<T> elementClazz) {
        SyncReqestListener<T> clientListener = new SyncReqestListener<>();
        clientListener.setClazz(elementClazz);

        return doRequestSelector(activity, url, params, null, clientListener, false, false, true);
    }

    // Get request
    public void get(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        // asyncFlag is false, so onCompleted and onException are posted through the AppContext
        // handler.
        doRequestSelector(activity, url, params, null, clientListener, true, false, false);
    }

    // Post request
    public void post(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        doRequestSelector(activity, url, params, null, clientListener, false, false, false);
    }

    // Get request
    public void getAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        // asyncFlag is true, so the listener runs directly on the OkHttp callback thread that
        // delivered the reply.
        doRequestSelector(activity, url, params, null, clientListener, true, true, false);
    }

    // Post request
    public void postAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        doRequestSelector(activity, url, params, null, clientListener, false, true, false);
    }

    // Upload multipart data
    public void uploadMultiFile(Activity activity, String url, Map<String, String> params, Map<String, Object> valueParams,
                                RequestListener<?> clientListener, boolean asyncFlag) {
        doRequestSelector(activity, url, params, valueParams, clientListener, false, asyncFlag, false);
    }

    // Upload a file
    public void uploadFile(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        // Does nothing, and calls no listener, when params carry neither the upload flag nor a
        // source path.
        if (isUploadRequest(params)) {
            doRequestSelector(activity, url, params, null, clientListener, false, false, false);
        }
    }

    // Upload a file apis
    public void uploadFileAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        if (isUploadRequest(params)) {
            doRequestSelector(activity, url, params, null, clientListener, false, true, false);
        }
    }

    // Download a file
    public void downloadFile(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        // Does nothing when params carry neither the download flag nor a save directory; the
        // download itself is sent as a GET.
        if (isDownloadRequest(params)) {
            doRequestSelector(activity, url, params, null, clientListener, true, false, false);
        }
    }

    // Download an asynchronous apis
    public void downloadFileAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> clientListener) {
        if (isDownloadRequest(params)) {
            doRequestSelector(activity, url, params, null, clientListener, true, true, false);
        }
    }

    /**
     * Returns a result only for blocking calls. It returns null for an empty URL, when the request
     * could not be built, when its URL is blocked, and for every non-blocking call.
     */
    private OkHttpResponse doRequestSelector(final Activity activity,
                                             final String url,
                                             final Map<String, String> params,
                                             Map<String, Object> valueParams,
                                             final RequestListener clientListener,
                                             final boolean isGet,
                                             final boolean asyncFlag,
                                             final boolean syncFlag) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Request request = createHttpRequest(activity, url, params, valueParams, clientListener, mToken, mSecretKey, isGet, asyncFlag);

        return doRequest(activity, url, request, clientListener, asyncFlag, syncFlag, isDownloadRequest(params), getSaveDir(params));
    }

    /**
     * Either the literal "true" flag or a non-empty save directory marks a download.
     */
    private boolean isDownloadRequest(Map<String, String> params) {
        return params != null &&
                ("true".equals(params.get(FLAG_DOWNLOAD_KEY)) ||
                        !TextUtils.isEmpty(params.get(DOWNLOAD_SAVE_PATH_KEY)));
    }

    /**
     * Returns null when the key is absent. Download handling then reports a failure instead of
     * saving.
     */
    private String getSaveDir(Map<String, String> params) {
        return params != null && params.containsKey(DOWNLOAD_SAVE_PATH_KEY) ? params.get(DOWNLOAD_SAVE_PATH_KEY) : null;
    }

    /**
     * Only the exact string "true" counts, so "TRUE" or "1" leave the request on the normal
     * User-Agent.
     */
    private boolean isLiveApi(Map<String, String> params) {
        return params != null && params.containsKey(IS_LIVE_API_KEY) && params.get(IS_LIVE_API_KEY).equals("true");
    }

    private boolean isUploadRequest(Map<String, String> params) {
        return params != null &&
                ("true".equals(params.get(FLAG_UPLOAD_KEY)) ||
                        !TextUtils.isEmpty(params.get(UPLOAD_FILE_SOURCE_PATH_KEY)));
    }

    /**
     * Every registered listener is told of the failure with null token and key. The list is then
     * cleared, so each listener hears about it at most once.
     */
    private void notifyTokenFaild(OkHttpResponse okResponse) {
        if (okResponse.code == IO_ERROR_CODE) {
            tokenCancelFlag.set(true);
        } else {
            tokenCancelFlag.set(false);
        }

        for (TokenAndSecretKeyListener listener : mTokenListeners) {
            listener.onGetTokenAndSecretKey(null, null);
        }

        mTokenListeners.clear();
    }

    /**
     * Reloads both values whenever either one is empty, which keeps the token and key from coming
     * from different sources.
     */
    private void readKey() {
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mSecretKey)) {
            mSecretKey = LoginSessionUtils.getSecretKey();
            mToken = LoginSessionUtils.getToken();
        }
    }

    /**
     * Same rule as readKey, applied to the passport token pair.
     */
    private void readSTokenKey() {
        if (TextUtils.isEmpty(mSToken) || TextUtils.isEmpty(mPassportYktk)) {
            mSToken = LoginSessionUtils.getSToken();
            mPassportYktk = LoginSessionUtils.getPassportYktk();
        }
    }

    /**
     * Owns the bookkeeping for one request: deduplication, id assignment, activity tracking, the
     * Call table, and release of the block on completion.
     */
    private OkHttpResponse doRequest(final Activity activity, final String url, final Request request, final RequestListener clientListener, final boolean asyncFlag, final boolean syncFlag, final boolean downloadFlag, final String saveDir) {

        if (request == null || TextUtils.isEmpty(request.url().toString())) {
            return null;
        }

        final String fullUrl = request.url().toString();
        // Compares against every blocked URL, regardless of which request blocked it.
        if (mBlockRequestList.containsValue(fullUrl)) {
            return null;
        }

        // The URL is cached before onStart runs so that the default onStart can find it through
        // blockRequest.
        final long requestId = generateRequestId();
        mRequestCache.put(requestId, fullUrl);

        // Only used for enqueued calls. Every path through it builds an OkHttpResponse and hands
        // it to postInvokerSuccess or postInvokerFailed.
        final Callback requestCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Transport failures such as timeouts or refused connections get
                    // IO_ERROR_CODE; the message comes from formatErrorMessage without a response
                    // part.
                    OkHttpResponse<Exception> okResponse = buildOkHttpResponse(IO_ERROR_CODE, formatErrorMessage(null, e), null, url, request.url().toString(), requestId, syncFlag);
                    postInvokerFailed(activity, okResponse, asyncFlag, clientListener);
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    // In finally, so the URL is unblocked and the Call forgotten even if building
                    // or delivering the failure throws.
                    releaseBlockLimit(requestId);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String realUrl = response.request().url().toString();
                try {
                    // Released before the body is read, so the listener may resend the same URL
                    // from its callbacks.
                    releaseBlockLimit(requestId);
                    if (downloadFlag) {
                        if (response.isSuccessful()) {
                            // A successful download with no save directory closes the body and
                            // reports a failure carrying the HTTP status and a fixed message.
                            if (TextUtils.isEmpty(saveDir)) {
                                if (response.body() != null) response.body().close();
                                OkHttpResponse<Exception> okResponse = buildOkHttpResponse(response.code(), "保存路径为空", null, url, realUrl, requestId, syncFlag);
                                postInvokerFailed(activity, okResponse, asyncFlag, clientListener);
                                return;
                            }

                            if (response.body() != null) {
                                // Reading the byte stream goes through LFResponseBody, so
                                // onDownload fires while the file is written.
                                File file = LoginSessionUtils.saveDownloadFile(response.body() != null ? response.body().byteStream() : null, url, saveDir);
                                // If the file could not be saved, the request is reported as failed.
                                if (file != null && file.exists()) {
                                    OkHttpResponse<File> okResponse = buildOkHttpResponse(response.code(), response.message(), file, url, realUrl, requestId, syncFlag);
                                    postInvokerSuccess(activity, okResponse, asyncFlag, clientListener);
                                    return;
                                }
                            }
                            // Reached when the body is null or the saved file is missing; reported
                            // with IO_ERROR_CODE.
                            OkHttpResponse<Exception> failResponse = buildOkHttpResponse(IO_ERROR_CODE, "download file save failed", null, url, realUrl, requestId, syncFlag);
                            postInvokerFailed(activity, failResponse, asyncFlag, clientListener);
                        } else {
                            if (response.body() != null) response.body().close();
                            OkHttpResponse<Exception> okResponse = buildOkHttpResponse(response.code(), response.message(), null, url, realUrl, requestId, syncFlag);
                            postInvokerFailed(activity, okResponse, asyncFlag, clientListener);
                        }
                    } else {
                        // string() reads and closes the whole body before dispatch, so listeners
                        // get text and never the stream.
                        String body = response.body() != null ? response.body().string() : null;

                        if (response.isSuccessful()) {
                            // The listener is passed as obj so that buildOkHttpResponse parses the
                            // data into the listener's type argument.
                            OkHttpResponse<RequestListener> okResponse = buildOkHttpResponse(response.code(), body, clientListener, url, realUrl, requestId, syncFlag);
                            postInvokerSuccess(activity, okResponse, asyncFlag, clientListener);
                        } else {
                            OkHttpResponse<Exception> okResponse = buildOkHttpResponse(response.code(), body, null, url, realUrl, requestId, syncFlag);
                            postInvokerFailed(activity, okResponse, asyncFlag, clientListener);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    OkHttpResponse<Exception> okResponse = buildOkHttpResponse(IO_ERROR_CODE, formatErrorMessage(response, e), null, url, realUrl, requestId, syncFlag);
                    postInvokerFailed(activity, okResponse, asyncFlag, clientListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    OkHttpResponse<Exception> okResponse = buildOkHttpResponse(NON_IO_EXCEPTION_CODE, formatErrorMessage(response, e), null, url, realUrl, requestId, syncFlag);
                    postInvokerFailed(activity, okResponse, asyncFlag, clientListener);
                }
            }
        };

        // Runs on the caller's thread before the Call exists, which is when the default onStart
        // blocks the URL.
        if (clientListener != null) {
            clientListener.onStart(requestId);
        }

        LogUtil.d(TAG, "ID:" + requestId + "," + request.method() + "," + "REQ," + (syncFlag ? "Sync" : "Async") + "," + request.url().toString());

        // Only requests with an activity are recorded, so cancelAll can reach only those.
        if (activity != null) {
            String activityName = activity.getClass().getName();
            if (mActivityQueue.containsKey(activityName)) {
                mActivityQueue.get(activityName).add(requestId);
            } else {
                ArrayList<Long> taskIdArray = new ArrayList<Long>();
                taskIdArray.add(requestId);
                mActivityQueue.put(activityName, taskIdArray);
            }

        }

        //call exec
        Call call = mOkHttpClient.newCall(request);
        // Stored before execute or enqueue so that abort can reach the Call while it is in flight.
        mRequestQueue.put(requestId, call);
        // The blocking path blocks the URL itself, whatever the listener's onStart did. It passes
        // the listener for typed parsing only on a 2xx reply and never calls postInvoker, so the
        // result is returned rather than delivered.
        if (syncFlag) {
            Response response = null;
            try {
                blockRequest(requestId);
                response = call.execute();
                // A missing body is treated as an empty string, which sends buildOkHttpResponse
                // down its no-wrapper branch.
                String body = response.body() != null ? response.body().string() : "";
                return buildOkHttpResponse(response.code(), body, response.isSuccessful() ? clientListener : null, url, request.url().toString(), requestId, syncFlag);
            } catch (IOException e) {
                e.printStackTrace();
                return buildOkHttpResponse(IO_ERROR_CODE, formatErrorMessage(response, e), null, url, request.url().toString(), requestId, syncFlag);
            } catch (Exception e) {
                e.printStackTrace();
                return buildOkHttpResponse(NON_IO_EXCEPTION_CODE, formatErrorMessage(response, e), null, url, request.url().toString(), requestId, syncFlag);
            } finally {
                // Runs after the return value is computed, so the block is lifted on every exit
                // from the blocking path.
                releaseBlockLimit(requestId);
            }
        } else {
            call.enqueue(requestCallback);
        }

        return null;
    }

    /**
     * Leaves mRequestCache alone; the id stays there until newer requests evict it.
     */
    private void releaseBlockLimit(long requestId) {
        mRequestQueue.remove(requestId);
        mBlockRequestList.remove(requestId);
    }

    /**
     * A null activity counts as still alive, so requests without an activity always deliver.
     */
    private boolean checkActivityFinished(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            LogUtil.d(TAG, "activity has finish,cancel the callback");
            return true;
        }

        return false;
    }

    /**
     * Parses the reply wrapper, sets responseMessage, responseCode and responseData, triggers the
     * side effects tied to each business code, and fills response with the typed result.
     */
    @SuppressWarnings("unchecked")
    private <T> OkHttpResponse<T> buildOkHttpResponse(int code, String responseBody, Object obj, String url, String realUrl, long requestId, boolean syncFlag) {
        OkHttpResponse<T> okHttpReponse = new OkHttpResponse<>();
        okHttpReponse.realUrl = realUrl;
        okHttpReponse.url = url;
        okHttpReponse.sync = syncFlag;
        okHttpReponse.code = code;
        okHttpReponse.requestId = requestId;

        // Error codes skip parsing and side effects: the message goes into all three text fields
        // and responseCode is FAILED.
        if (code == NON_IO_EXCEPTION_CODE || code == IO_ERROR_CODE) {
            okHttpReponse.responseData = responseBody;
            okHttpReponse.responseBody = responseBody;
            okHttpReponse.responseMessage = responseBody;
            okHttpReponse.responseCode = ResponseStatus.FAILD.getResponStatus();

            return okHttpReponse;
        }

        JSONObject jsonObj = null;

        // Downloads skip parsing because their body argument is a status message, not JSON. If
        // parseObject throws on a body that is not a JSON object, the exception goes to the
        // caller's catch and is reported as NON_IO_EXCEPTION_CODE.
        if (!TextUtils.isEmpty(responseBody) && !(obj instanceof File)) {
            jsonObj = JSON.parseObject(responseBody);
        }

        JSONObject root = null;

        if (jsonObj != null) {
            // The wrapper is expected as {"response":{"code":...,"message":...,"data":...}}; data
            // is kept as a raw JSON string for later typed parsing.
            root = jsonObj.getJSONObject("response");
        }

        if (root != null) {
            okHttpReponse.responseMessage = root.getString("message");
            okHttpReponse.responseBody = responseBody;
            okHttpReponse.responseCode = root.getString("code");
            okHttpReponse.responseData = root.getString("data");

            // On SUCCESS, a filter registered for this exact URL is created afresh for each reply
            // and may rewrite the result. An exception from the filter is printed and the reply is
            // still delivered.
            if (ResponseStatus.SUCCESS.getResponStatus().equals(okHttpReponse.responseCode)) {
                invokeTokenInVailid.set(false);

                parseJsonToSpecificType(obj, okHttpReponse);

                if (LFUrlFilterContants.mFilterUrlMap.containsKey(url)) {
                    try {
                        LFUrlFilterSpec lfUrlFilterSpec = (LFUrlFilterSpec) LFUrlFilterContants.mFilterUrlMap.get(url).newInstance();
                        lfUrlFilterSpec.process(url, okHttpReponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (okHttpReponse.responseCode.equals(ResponseStatus.VERSION_UPGRAD.getResponStatus())) {
                // The upgrade broadcast is sent only while the app is in the foreground and
                // Utils.isVersionUpgrade is false.
                invokeTokenInVailid.set(false);

                //处理版本升级拦截
                if (Utils.isAppOnForeground(AppContext.getContext().getApplicationContext()) && !Utils.isVersionUpgrade) {
                    BroadCastConst.sendVersionUpgradeBroadCast(AppContext.getContext());
                }
            } else if (okHttpReponse.responseCode.equals(ResponseStatus.INVALID_TOKEN.getResponStatus())
                    || okHttpReponse.responseCode.equals(ResponseStatus.LOGIN_INNEED.getResponStatus())) {

                LogUtil.e("INVALID_TOKEN", "http failed, url  = " + url);


                // If two requests both get INVALID_TOKEN, the first sets the flag and sends the
                // broadcast and the second is skipped. The flag stays set until some later reply
                // carries a different code. The silentUrls check here only guards a log line.
                if (!invokeTokenInVailid.get()) {
                    invokeTokenInVailid.set(true);

                    if (!UrlConfig.getInstance().silentUrls.contains(url)) {

                        if (!Utils.isNull(okHttpReponse.responseMessage)) {
                            LogUtil.e(TAG, "http failed, responseMessage = " + okHttpReponse.responseMessage);

                        }
                    }

                    BroadCastConst.sendTokenValidBroadCast(AppContext.getContext());
                }
            } else {
                // Any other business code shows the server message as a toast, unless the URL is
                // listed in silentUrls or the message is empty.
                invokeTokenInVailid.set(false);

                if (!UrlConfig.getInstance().silentUrls.contains(url)) {

                    if (!Utils.isNull(okHttpReponse.responseMessage)) {
                        ToastUtil.showToast(AppContext.getContext(), okHttpReponse.responseMessage);
                    }
                }
            }
        } else {
            // Reached when the body is empty, is a download, or has no "response" object.
            invokeTokenInVailid.set(false);

            if (isSuccessCode(code)) {
                // A reply without the usual wrapper is reported to the host as a parser error,
                // except download results and replies from URLs containing this substring.
                if (!(obj instanceof File) && !url.contains("stats.service.example")) {
                    ServiceLocator.getService(IBaseWidgetDiff.class).statisticsApiParserError();
                }
            }

            // The raw body becomes the message. When the body is empty, a String obj is used
            // instead, and otherwise the message stays null.
            if (TextUtils.isEmpty(responseBody)) {
                if (obj instanceof String) {
                    okHttpReponse.responseMessage = (String) obj;
                }
            } else {
                okHttpReponse.responseMessage = responseBody;
            }

            okHttpReponse.responseBody = okHttpReponse.responseMessage;
            // The business code is derived from the HTTP status: 204 with an empty body gives
            // SUCCESS, and 404 gives FAILED.
            okHttpReponse.responseCode = !isSuccessCode(code) ? ResponseStatus.FAILD.getResponStatus() : ResponseStatus.SUCCESS.getResponStatus();
            okHttpReponse.responseData = responseBody;

            // Only 2xx replies get typed parsing and URL filters, using the same rules as the
            // wrapped SUCCESS case.
            if (isSuccessCode(code)) {
                parseJsonToSpecificType(obj, okHttpReponse);

                if (LFUrlFilterContants.mFilterUrlMap.containsKey(url)) {
                    try {
                        LFUrlFilterSpec lfUrlFilterSpec = (LFUrlFilterSpec) LFUrlFilterContants.mFilterUrlMap.get(url).newInstance();
                        lfUrlFilterSpec.process(url, okHttpReponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //打印数据结果
        if (syncFlag && logRequsetResponse) {
            if (okHttpReponse.isSuccessCode()) {
                LogUtil.d(TAG, "ID:" + requestId + "," + realUrl + " ," + "RESP," + String.format("%s", okHttpReponse.responseBody));
            } else {
                LogUtil.e(TAG, "ID:" + requestId + "," + realUrl + " ," + "RESP," + String.format("%s,%d", okHttpReponse.responseBody, okHttpReponse.code));
            }
        }

        return okHttpReponse;
    }

    /**
     * Stops the parser if it is running, then starts it again.
     */
    private void resetDnsList() {
        if (DnsParser.dnsParserLanched()) {
            DnsParser.stop();
        }
        DnsParser.start();
    }

    /**
     * A listener leads to typed parsing of responseData. Any other non-null object, such as a
     * downloaded File, becomes the response as is, and null leaves the response as the
     * responseBody string.
     */
    @SuppressWarnings("unchecked")
    private <T> void parseJsonToSpecificType(Object obj, OkHttpResponse<T> okHttpReponse) {
        if (obj instanceof RequestListener) {
            ((OkHttpResponse) okHttpReponse).response = parseParameterType(okHttpReponse.responseData, (RequestListener) obj);
        } else if (obj != null) {
            okHttpReponse.response = (T) obj;
        } else {
            okHttpReponse.response = (T) okHttpReponse.responseBody;
        }
    }

    /**
     * If the activity is finishing, a successful result goes to onException, not onCompleted, and
     * anything the listener throws is swallowed. asyncFlag chooses between calling on the current
     * thread and posting to the handler.
     */
    @SuppressWarnings("unchecked")
    private <T> void postInvokerSuccess(final Activity activity, final OkHttpResponse<T> okResponse, final boolean asyncFlag, final RequestListener<T> clientListener) {
        if (logRequsetResponse) {
            LogUtil.d(TAG, "ID:" + okResponse.requestId + "," + okResponse.realUrl + " ," + "RESP," + String.format("%s", okResponse.responseBody));
        }

        if (checkActivityFinished(activity)) {
            if (asyncFlag) {
                if (clientListener != null) {
                    try {
                        ((RequestListener) clientListener).onException(okResponse);
                    } catch (Exception e) {

                    }
                }
            } else {
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (clientListener != null) {
                            try {
                                ((RequestListener) clientListener).onException(okResponse);
                            } catch (Exception e) {

                            }
                        }
                    }

                });
            }
        } else {
            if (asyncFlag) {
                if (clientListener != null) {
                    ((RequestListener) clientListener).onCompleted(okResponse);
                }
            } else {
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (clientListener != null) {
                            ((RequestListener) clientListener).onCompleted(okResponse);
                        }
                    }

                });
            }
        }
    }

    /**
     * A finishing activity drops the failure completely, so neither the listener nor INetDelegate
     * is told. Otherwise the listener runs first and INetDelegate.onFail runs after it, on the
     * same thread.
     */
    @SuppressWarnings("unchecked")
    private <T> void postInvokerFailed(final Activity activity, final OkHttpResponse<T> okResponse, final boolean asyncFlag, final RequestListener<T> clientListener) {
        if (logRequsetResponse) {
            LogUtil.e(TAG, "ID:" + okResponse.requestId + "," + okResponse.realUrl + " ," + "RESP," + String.format("%s,%d", okResponse.responseBody, okResponse.code));
        }

        if (checkActivityFinished(activity)) {
            return;
        }

        if (asyncFlag) {
            if (clientListener != null) {
                clientListener.onException(okResponse);
            }
            INetDelegate service = ServiceLocator.getService(INetDelegate.class);
            if (service != null && okResponse != null) {
                service.onFail(okResponse.url, okResponse.code, okResponse.responseCode, okResponse.responseMessage, okResponse.responseBody);
            }
            return;
        }

        post(new Runnable() {

            @Override
            public void run() {

                if (clientListener != null) {
                    clientListener.onException(okResponse);
                }

                INetDelegate service = ServiceLocator.getService(INetDelegate.class);
                if (service != null && okResponse != null) {
                    service.onFail(okResponse.url, okResponse.code, okResponse.responseCode, okResponse.responseMessage, okResponse.responseBody);
                }
            }

        });
    }

    /**
     * The target class comes from SyncReqestListener's clazz or from the listener's generic
     * superclass. A String target or empty data returns the raw string. Any exception, such as a
     * missing class or a deserialize failure, is printed and the raw data string is returned
     * instead.
     */
    @SuppressWarnings("unchecked")
    private <T> T parseParameterType(String data, RequestListener<T> clientListener) {
        Object object = data;

        if (clientListener == null) {
            return (T) object;
        }

        Class<T> parameterClass;

        try {
            if (clientListener instanceof LFHttpClientSpec.SyncReqestListener) {
                parameterClass = ((LFHttpClientSpec.SyncReqestListener) clientListener).getClazz();
            } else {
                parameterClass = GenericsUtil.getSuperClassGenricType(clientListener.getClass());
            }

            if ("java.lang.String".equals(parameterClass.getName()) || TextUtils.isEmpty(data)) {
                return (T) data;
            }

            object = FastJsonTools.deserialize(data, parameterClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (T) object;
    }

    /**
     * A 500 "Server Error" reply with IOException("closed") gives "500-Server
     * Error-IOException-closed". With no response, a SocketTimeoutException("timeout") gives
     * "SocketTimeoutException-timeout".
     */
    private static String formatErrorMessage(Response response, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        if (response != null) {
            builder.append(response.code()).append("-").append(response.message()).append("-");
        }

        builder.append(throwable.getClass().getSimpleName()).append("-").append(throwable.getMessage());

        return builder.toString();
    }

    /**
     * Returns null only after a body-building failure has already been reported. A GET carries
     * every param in the URL; a POST carries them in the URL too, except the multipart upload,
     * whose params go only into the body.
     */
    private Request createHttpRequest(final Activity activity, final String url, final Map<String, String> params, final Map<String, Object> valueParams, final RequestListener clientListener, final String token, final String secretKey, final boolean isGet, final boolean asyncFlag) {
        Request.Builder builder = new Request.Builder();

        RequestListener requestListener = clientListener;
        if (clientListener == null) {
            requestListener = new SimpleRequestListener();
        }
        // The tag is how LFInterceptor finds the listener later to attach download progress.
        builder.tag(requestListener);

        Map<String, String> pubParam = params;

        // v and cl are written into the caller's own map, so they remain in it after the call.
        if (params != null) {
            params.put("v", AppContext.mVersionCode);
            params.put("cl", AppContext.mChannel);
        } else {
            pubParam = new HashMap();
            pubParam.put("v", AppContext.mVersionCode);
            pubParam.put("cl", AppContext.mChannel);
        }

        // An Activity that implements IInterceptor can add params for a specific URL; the lookup
        // needs an exact URL match.
        if (activity instanceof IInterceptor) {
            Map<String, Map<String, String>> extrasBody = ((IInterceptor) activity).extrasBody();
            if (extrasBody != null) {
                Map<String, String> extraParam = extrasBody.get(url);
                if (extraParam != null && extraParam.size() > 0) {
                    pubParam.putAll(extraParam);
                }
            }
        }

        if (isLiveApi(pubParam)) {
            builder.header("User-Agent", "Lavf53.5.0");
        } else {
            String model = Build.MODEL;
            // replaceAll("\\s*", "") strips every whitespace character, so "Pixel 7" becomes
            // "Pixel7".
            if (model.contains(" ")) {
                model = model.replaceAll("\\s*", "");
            }
            try {
                builder.header("User-Agent", "device::" + model +
                        "|system::" + "android_" + Build.VERSION.RELEASE + "|" + Utils.getVersionName());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                builder.header("User-Agent", "device::" + "unknown" +
                        "|system::" + "android_" + Build.VERSION.RELEASE + "|" + Utils.getVersionName());
            }
        }

        boolean isUploadRequest = false;
        boolean isMultiUpload = false;

        // Multipart is chosen only when upload params are present and valueParams is non-null; a
        // single-file upload needs the source path and content type keys.
        if (isUploadRequest(pubParam)) {
            isUploadRequest = true;
            isMultiUpload = valueParams != null;
            builder.header("Connection", "keep-alive");
        }

        String userId = LoginDBInfo.getUID();
        // The client info header uses "-1" as the user id when no login uid is stored.
        builder.header("info", Utils.buildClientInfo(Utils.isNull(userId) ? "-1" : userId));
        builder.header("cps", AppContext.getCps());

        String cookiesStr = null;
        if (pubParam != null && pubParam.containsKey(COOKIES_KEY)) {
            cookiesStr = pubParam.get(COOKIES_KEY);
        }

        // The caller's own cookies come first, then the provider or login cookies; the header is
        // omitted when the result is empty.
        String cookies = fetchCookies(cookiesStr);
        if (!TextUtils.isEmpty(cookies)) {
            builder.header("Cookie", cookies);
        }

        String trimmedUrl = null;

        // Only one trailing '&' is removed: "a?x=1&" becomes "a?x=1".
        if (url.endsWith("&")) {
            trimmedUrl = url.substring(0, url.length() - 1);
        } else {
            trimmedUrl = url;
        }

        // Starts the query with '?' only when the URL has none. "a" plus {p=1} gives "a?p=1", and
        // "a?x=1" plus {p=1} gives "a?x=1&p=1".
        String fullUrl = trimmedUrl + getQueryParamsByMap(pubParam, trimmedUrl.contains("?") ? false : true);

        if (isGet) {
            return builder.url(fullUrl).build();
        } else {
            try {
                if (isUploadRequest) {
                    // Parts go in this order: one disposition-text part for each entry, then for
                    // each Bitmap or String entry an extra marker, a name part, the data part, and
                    // a closing disposition naming the next entry or "Upload". A final "Submit
                    // Query" part comes last. Values of any other type appear only in the first
                    // loop.
                    if (isMultiUpload) {
                        LFMultiPartBuilder requestBodyBuilder = new LFMultiPartBuilder();
                        requestBodyBuilder.type(MultipartBody.FORM).bigArgs(valueParams);

                        for (Map.Entry<String, Object> entry : valueParams.entrySet()) {
                            requestBodyBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""));
                        }

                        Iterator<Map.Entry<String, Object>> iterator = valueParams.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Object> entry = iterator.next();
                            if (entry.getValue() instanceof Bitmap) {
                                requestBodyBuilder.extra(requestBodyBuilder.headsLength(), entry.getKey());
                                Bitmap bitmap = (Bitmap) entry.getValue();
                                requestBodyBuilder.addPart(RequestBody.create(null, entry.getKey()));
                                // The bitmap is sent as bytes from ImageUtil2.toBytes, with the
                                // entry key used as both field name and file name.
                                requestBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getKey() + "\""), RequestBody.create(MediaType.parse("multipart/form-data"), ImageUtil2.toBytes(bitmap)));

                                if (iterator.hasNext()) {
                                    requestBodyBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""));
                                } else {
                                    requestBodyBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"Upload\""));
                                }
                            } else if (entry.getValue() instanceof String) {
                                requestBodyBuilder.extra(requestBodyBuilder.headsLength(), entry.getKey());
                                requestBodyBuilder.addPart(RequestBody.create(null, entry.getKey()));
                                requestBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""), RequestBody.create(MediaType.parse("multipart/form-data"), ((String) entry.getValue()).getBytes(Charset.forName("UTF-8"))));

                                if (iterator.hasNext()) {
                                    requestBodyBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""));
                                } else {
                                    requestBodyBuilder.addPart(RequestBody.create(null, "Content-Disposition: form-data; name=\"Upload\""));
                                }
                            }
                        }

                        requestBodyBuilder.addPart(RequestBody.create(null, "Submit Query".getBytes(Charset.forName("UTF-8"))));

                        // The multipart body is wrapped in LFRequestBody's pass-through mode and
                        // posted to trimmedUrl, without the query string.
                        return builder.post(new LFRequestBody(requestBodyBuilder.build(), requestListener, asyncFlag)).url(trimmedUrl).build();
                    } else {
                        // A missing path or content type throws here; the catch below reports it
                        // and returns null.
                        String path = pubParam.get(UPLOAD_FILE_SOURCE_PATH_KEY);
                        String contentType = pubParam.get(UPLOAD_FILE_CONTENT_TYPE);

                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(contentType)) {
                            throw new IllegalArgumentException("upload file path or content type must not null.");
                        }

                        // 设置完成后，再为文件设置监听
                        return builder.post(new LFRequestBody(null, requestListener, path, contentType, asyncFlag)).url(fullUrl).build();
                    }
                } else {
                    // A plain POST sends its params in the URL; the body is a multipart form
                    // holding one part with an empty name and empty value.
                    MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                    formBuilder.addFormDataPart("", "");

                    return builder.post(formBuilder.build()).url(fullUrl).build();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Built with a fresh id that is never recorded in the request tables and with the
                // plain URL as realUrl, then delivered through postInvokerFailed.
                OkHttpResponse<Exception> okResponse = buildOkHttpResponse(NON_IO_EXCEPTION_CODE, formatErrorMessage(null, ex), null, url, url, generateRequestId(), false);
                postInvokerFailed(activity, okResponse, asyncFlag, clientListener);
            }
            return null;
        }
    }

    /**
     * Adds only the non-empty values, joined by "; ", so a token "s" and yktk "y" give "P_sck=s;
     * yktk=y".
     */
    public String getBaseCookie() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(getSToken())) {
            if (sb.length() != 0) {
                sb.append("; ");
            }
            sb.append("P_sck" + "=" + getSToken());
        }

        if (!TextUtils.isEmpty(getPassportYktk())) {
            if (sb.length() != 0) {
                sb.append("; ");
            }
            sb.append("yktk" + "=" + getPassportYktk());
        }

        return sb.toString();
    }

    /**
     * Order is the caller's cookies, then the IBaseCookieProvider cookie, and the stored login cookies
     * only when the service gives none. For example "a=1" with no service cookie gives "a=1;
     * P_sck=…; yktk=…".
     */
    public String fetchCookies(String overwriteCookies) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(overwriteCookies)) {
            sb.append(overwriteCookies);
        }

        String cookies = "";
        if (ServiceLocator.getService(IBaseCookieProvider.class) != null) {
            cookies = ServiceLocator.getService(IBaseCookieProvider.class).getCookie();
        }

        // A non-empty provider cookie replaces the stored login cookies entirely rather than being
        // merged with them.
        if (!TextUtils.isEmpty(cookies)) {
            if (sb.length() != 0) {
                sb.append("; ");
            }
            sb.append(cookies);
        } else {
            cookies = getBaseCookie();
            if (!TextUtils.isEmpty(cookies)) {
                if (sb.length() != 0) {
                    sb.append("; ");
                }
                sb.append(cookies);
            }
        }

        return sb.toString();
    }

    /**
     * Each kept entry adds "&key=value", with the value URL-encoded in UTF-8, and the first '&'
     * may then become '?'. Entry order follows the map's iteration order. A null value throws in
     * encode, and the catch returns the entries built so far.
     */
    private String getQueryParamsByMap(Map<String, String> params, boolean firstQuestionMark) {
        String paramsStr = "";
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (excludeParams(entry)) continue;
                    paramsStr += ("&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
                }

                if (!TextUtils.isEmpty(paramsStr) && firstQuestionMark) {
                    paramsStr = paramsStr.replaceFirst("&", "?");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramsStr;
    }

    /**
     * Returns true for each of the seven control keys, so none of them reaches the URL or the
     * signature.
     */
    private boolean excludeParams(Map.Entry<String, String> entry) {
        if (FLAG_DOWNLOAD_KEY.equals(entry.getKey()) ||
                DOWNLOAD_SAVE_PATH_KEY.equals(entry.getKey()) ||
                FLAG_UPLOAD_KEY.equals(entry.getKey()) ||
                UPLOAD_FILE_SOURCE_PATH_KEY.equals(entry.getKey()) ||
                UPLOAD_FILE_CONTENT_TYPE.equals(entry.getKey()) ||
                IS_LIVE_API_KEY.equals(entry.getKey()) ||
                COOKIES_KEY.equals(entry.getKey())) {
            return true;
        }

        return false;
    }

    /**
     * Builds "MAC ts=<millis>,nonce=<random>,mac=<md5>". The MD5 input is the timestamp, the
     * nonce, the sorted param values (left out for uploads) and the field mSecretKey. It returns
     * an empty string when token or sec_key is empty, or when an exception occurs.
     */
    private String getAuthorizationByParams(Map<String, String> params, String token, String sec_key) {
        String authorization = "";

        try {
            String queryParams = "";

            if (params != null) {
                SortedMap<String, String> sortedParametersTemp = new TreeMap<String, String>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (excludeParams(entry)) continue;
                    sortedParametersTemp.put(entry.getKey(), entry.getValue());
                }

                queryParams = sort(sortedParametersTemp);
            }

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(sec_key)) {

                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();
                String base_string = ts + nonce + (isUploadRequest(params) ? "" : queryParams) + mSecretKey;
                String mac = MD5Util.ToMD5(base_string);
                authorization = "MAC " + "ts" + "=" + ts + "," + "nonce" + "=" + nonce + "," + "mac" + "=" + mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return authorization;
    }

    /**
     * Collects the values rather than the keys, sorts them as strings and concatenates them:
     * {a="10", b="2"} gives "102", because "10" sorts before "2".
     */
    private String sort(SortedMap<String, String> sortedParameters) {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : sortedParameters.entrySet()) {
            keys.add(entry.getValue());
        }

        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key);
        }

        return sb.toString();
    }

    private long generateRequestId() {
        return mRequestIdGenerator.getAndIncrement();
    }

    /**
     * Works only while the Call is tracked, and also lifts its URL block. On the main thread the
     * cancel is handed to the dispatcher's executor as a CancelCallTask; on other threads cancel
     * is called directly. If the executor is shut down, the Call is forgotten without being
     * cancelled.
     */
    public void abort(Long requestId) {
        if (mRequestQueue.containsKey(requestId)) {
            mBlockRequestList.remove(requestId);
            LogUtil.e(TAG, "ABORT:" + requestId);
            Call call = mRequestQueue.remove(requestId);
            if (call != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if(mOkHttpClient.dispatcher() != null
                            && mOkHttpClient.dispatcher().executorService() != null ) {
                        if(!mOkHttpClient.dispatcher().executorService().isShutdown()){
                            mOkHttpClient.dispatcher().executorService().execute(new CancelCallTask(call));
                        }
                    }
                } else {
                    call.cancel();
                }
            }
        }
    }

    public class LFInterceptor implements Interceptor {

        private LFInterceptor() {
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            RequestListener requestListener = null;
            // The tag set in createHttpRequest; a request without a listener tag still gets its
            // body wrapped, with a null listener.
            Object wrapper = request.tag();
            if (wrapper instanceof RequestListener) {
                requestListener = (RequestListener) wrapper;
            }

            if (logRequestHeader) {
                LogUtil.d(TAG, String.format("Sending request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));
            }

            // Elapsed time is measured with nanoTime and logged in milliseconds, with one decimal,
            // together with the response headers.
            long t1 = System.nanoTime();
            Response response = null;
            boolean exFlag = false;
            Exception exception = null;
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                e.printStackTrace();
                exFlag = true;
                exception = e;
            } finally {
                long t2 = System.nanoTime();
                if (logRequestHeader && response != null && response.request() != null) {
                    LogUtil.d(TAG, String.format("Received response for %s in %.1fms%n%s",
                            response.request().url(), (t2 - t1) / 1e6d, response.headers()));
                }
            }

            // Any exception from the chain is rethrown as an IOException, so enqueued calls end in
            // onFailure and blocking calls in the IOException catch of doRequest.
            if (exFlag || response == null) {
                throw new IOException(exception);
            }

            if (response == null || response.body() == null) {
                throw new IOException(exception);
            }

            // Replaces the body with the progress-reporting wrapper; reading it from doRequest
            // drives onDownload.
            return response.newBuilder()
                    .body(new LFResponseBody(response.body(), requestListener))
                    .build();
        }
    }

    /**
     * Either passes a multipart body through unchanged or streams a single file and reports
     * onUpload per segment.
     */
    public class LFRequestBody extends RequestBody {
        private RequestBody mRequestBody;
        private RequestListener mListener;
        private boolean mMultiUploadFlag;
        private String mUploadFilePath;
        private String mContentType;
        private boolean mAsyncFlag;
        private File mUploadFile;

        private static final int SEGMENT_SIZE = 2048;

        public LFRequestBody(RequestBody requestBody, RequestListener listener, boolean asyncFlag) {
            this(requestBody, listener, null, null, asyncFlag);
        }

        public LFRequestBody(RequestBody requestBody, RequestListener listener, String uploadFilePath, String contentType, boolean asyncFlag) {
            this.mRequestBody = requestBody;
            this.mListener = listener;
            this.mUploadFilePath = uploadFilePath;

            // The mode depends only on whether both path and content type are non-empty; otherwise
            // the wrapped body is used.
            if (TextUtils.isEmpty(this.mUploadFilePath) || TextUtils.isEmpty(contentType)) {
                mMultiUploadFlag = true;
            } else {
                mMultiUploadFlag = false;
                this.mUploadFile = new File(uploadFilePath);
            }

            mContentType = contentType;
            mAsyncFlag = asyncFlag;
        }

        @Override
        public MediaType contentType() {
            return mMultiUploadFlag ? mRequestBody.contentType() : MediaType.parse(mContentType);
        }

        @Override
        public long contentLength() throws IOException {
            if (mMultiUploadFlag) {
                return mRequestBody.contentLength();
            } else {
                // -1 tells OkHttp the length is unknown; File.length is re-read on every call.
                return mUploadFile == null ? -1 : mUploadFile.length();
            }
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            try {
                if (mMultiUploadFlag) { //Multi part upload files
                    mRequestBody.writeTo(sink);

                    return;
                } else {// Simple file upload
                    source = Okio.source(mUploadFile);
                    long upload = 0;

                    // Reads up to 2048 bytes at a time into the sink's buffer and flushes each
                    // segment. A 5000-byte file reports 2048, 4096 and then 5000 against a total
                    // of 5000.
                    for (long readCount; (readCount = source.read(sink.buffer(), SEGMENT_SIZE)) != -1; ) {
                        upload += readCount;

                        sink.flush();

                        // With asyncFlag the listener runs on the thread writing the body;
                        // otherwise the counts are captured in finals and posted to the handler.
                        if (mAsyncFlag) {//异步回调
                            if (mListener != null) {
                                mListener.onUpload(upload, contentLength());
                            }
                        } else {
                            final long uploadBytes = upload;
                            final long whole = contentLength();

                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onUpload(uploadBytes, whole);
                                    }
                                }
                            });
                        }
                    }
                }
            } finally {
                // Closes the file source even when a write or a listener call throws.
                if (source != null) {
                    source.close();
                }
            }
        }
    }

    public static class LFResponseBody extends ResponseBody {
        private ResponseBody mResponseBody;
        private BufferedSource mBufferedSource;
        private RequestListener mRequestListener;

        public LFResponseBody(ResponseBody responseBody, RequestListener listener) {
            this.mResponseBody = responseBody;
            this.mRequestListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mResponseBody.contentType();
        }

        @Override
        public long contentLength() {
            return mResponseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and reused, so every reader shares one running byte count.
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(source(mResponseBody.source()));
            }
            return mBufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                Object mLock = new Object();
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // At end of stream read returns -1, which adds nothing. onDownload still fires
                    // once more with the final total.
                    long bytesRead = super.read(sink, byteCount);

                    synchronized (mLock) {
                        //Note read().-1
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;


                        if (mRequestListener != null) {
                            long whlole = mResponseBody.contentLength();
                            // 1000 bytes read of 4000 gives 0.25; when the length is unknown or
                            // zero, the percent stays 0.
                            float percent = whlole > 0 ? (1.0f * totalBytesRead / whlole) : 0;

                            mRequestListener.onDownload(percent, totalBytesRead, whlole);
                        }
                    }

                    return bytesRead;
                }
            };
        }
    }

    /**
     * Updates the in-memory values and persists them, together with ytk and the version key,
     * through LoginSessionUtils.
     */
    public void setTokenAndKey(String token, String secretKey, String ytk, int versionKey) {
        mToken = token;
        mSecretKey = secretKey;
        LoginSessionUtils.writekey(secretKey, token, ytk, versionKey);
    }

    /**
     * Same pattern for the passport pair; getBaseCookie reads these through the getters below.
     */
    public void setSTokenAndYktk(String sToken, String passportYktk, int versionKey) {
        mSToken = sToken;
        mPassportYktk = passportYktk;
        LoginSessionUtils.saveSTokenAndYktk(sToken, passportYktk, versionKey);
    }

    /**
     * Falls back to stored storage on every call while the field is empty, without caching the
     * result in the field.
     */
    public String getSToken() {
        return TextUtils.isEmpty(mSToken) ? LoginSessionUtils.getSToken() : mSToken;
    }

    public String getPassportYktk() {
        return TextUtils.isEmpty(mPassportYktk) ? LoginSessionUtils.getPassportYktk() : mPassportYktk;
    }

    /**
     * Unlike getSToken, this caches through readKey, which reloads both the token and the secret
     * key.
     */
    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            readKey();
        }
        return mToken;
    }

    public String getSecretKey() {
        if (TextUtils.isEmpty(mSecretKey)) {
            readKey();
        }
        return mSecretKey;
    }

    private boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

}
