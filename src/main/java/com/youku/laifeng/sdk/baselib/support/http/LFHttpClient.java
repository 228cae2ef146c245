/*
 * Sends the SDK's HTTP requests through one shared OkHttp client and turns each reply into an
 * OkHttpResponse for a RequestListener. createHttpRequest adds common fields to the caller's
 * params and folds them into the query string and headers; doRequest then runs the call either
 * inline (sync) or through a Callback. While a call is in flight, its id and URL sit in static
 * tables, so a second request with the identical URL is dropped until releaseBlockLimit runs.
 * buildOkHttpResponse reads the JSON "response" envelope and reacts to token and upgrade codes,
 * and the invoker methods then call the listener directly or post it to the SDK handler. Requests
 * are also filed under their Activity class so cancelAll can abort them.
 */
package com.youku.laifeng.sdk.baselib.support.http;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.laifeng.sdk.SdkEnvironment;
import com.youku.laifeng.sdk.cookie.CookieStore;
import com.youku.laifeng.sdk.baselib.support.session.SessionHandler;
import com.youku.laifeng.sdk.baselib.support.config.HttpConfig;
import com.youku.laifeng.sdk.baselib.support.account.user.UserIdentity;
import com.youku.laifeng.sdk.baselib.support.http.filter.LFUrlFilter;
import com.youku.laifeng.sdk.baselib.support.http.filter.LFUrlFilterContants;
import com.youku.laifeng.sdk.baselib.support.http.interceptor.IInterceptor;
import com.youku.laifeng.sdk.baselib.support.http.utils.GenericsUtil;
import com.youku.laifeng.sdk.baseutil.utils.CommonUtils;
import com.youku.laifeng.sdk.baseutil.utils.FastJsonTools;
import com.youku.laifeng.sdk.baseutil.utils.Logger;
import com.youku.laifeng.sdk.baseutil.utils.Md5Utils;
import com.youku.laifeng.sdk.baseutil.utils.StringUtils;
import com.youku.laifeng.sdk.baseutil.utils.UserSessionUtils;
import com.youku.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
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
 * The request tracking tables and the client are static, so every caller in the process shares
 * them. The token and cookie fields are per instance, and getInstance keeps a single instance.
 */
@SuppressWarnings("all")
public class LFHttpClient {

    public static final String TAG = "LFHttpClient";
    /**
     * Created lazily by getInstance under mLock; the constructor is private, so there is no other
     * way to create one.
     */
    private static LFHttpClient mInstance;
    private static final Object mLock = new Object();
    /**
     * Static and built in configOkHttp. setHTTPClientAutoRedirect replaces it, and every later
     * newCall, abort and okHttpClient() uses the replacement.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Timeout values in seconds, passed to the builder together with TimeUnit.SECONDS in
     * configOkHttp.
     */
    private static final int CONNECT_TIME_OUT = 10;
    private static final int READ_TIME_OUT = 40;
    private static final int WRITE_TIME_OUT = 40;
    public static final String UTF_8 = "UTF-8";
    private String mToken = "";
    private String mSecretKey = "";
    private String mSToken = "";
    private String mYktk = "";
    private String mPassportYktk = "";
    /**
     * Placeholder value that getSToken and getPassportYktk turn into an empty string before
     * returning.
     */
    private final String NO_VALUE = "no_value";
    /**
     * Codes stored in OkHttpResponse.code when a call fails with an exception. Both are negative,
     * so isSuccessCode is false for them and buildOkHttpResponse skips JSON parsing.
     */
    private static final int IO_ERROR_CODE = -4112;
    private static final int NON_IO_EXCEPTION_CODE = -4113;
    public static final int MAX_REQUESTS_PER_HOST = 15;
    private AtomicBoolean tokenCancelFlag = new AtomicBoolean(false);
    /**
     * Latch for token failures. The first INVALID_TOKEN or LOGIN_INNEED reply sets it and triggers
     * the toast and SessionHandler.onTokenInvalid; later ones find it set and stay silent. Any
     * other parsed outcome clears it.
     */
    private AtomicBoolean invokeTokenInVailid = new AtomicBoolean(false);
    private List<TokenAndSecretKeyListener> mTokenListeners = new CopyOnWriteArrayList<>();
    private ThreadLocal<Random> mLocalRandom = new ThreadLocal<Random>() {
        @Override
        public Random initialValue() {
            return new Random();
        }
    };
    /**
     * Request id to URL for calls that are currently blocking duplicates. doRequest refuses any
     * request whose URL is already a value here.
     */
    private static Hashtable<Long, String> mBlockRequestList = new Hashtable<>();
    /**
     * Id to URL for recently issued requests, capped at 10 entries. blockRequest can only block
     * ids still present, so an id evicted by ten newer requests can no longer be blocked.
     */
    private static LruCache<Long, String> mRequestCache = new LruCache<>(10);
    /**
     * Live Call per request id, used by abort. Entries are added before execution and removed by
     * releaseBlockLimit or abort.
     */
    private static Hashtable<Long, Call> mRequestQueue = new Hashtable<>();
    /**
     * Activity class name to the ids started from it, read by cancelAll. Ids are appended per
     * request, and a list is removed only by cancelAll.
     */
    private static Hashtable<String, ArrayList<Long>> mActivityQueue = new Hashtable<>();
    /**
     * Starts at 1 and only increases, so ids are unique within the process and never 0.
     */
    private static AtomicLong mRequestIdGenerator = new AtomicLong(1L);
    /**
     * Control keys a caller may put in params. They steer cookie, download, upload and User-Agent
     * handling here, and excludeParams keeps all of them out of the query string.
     */
    public static final String COOKIES_KEY = "cookies";
    public static final String FLAG_DOWNLOAD_KEY = "isDownload";
    public static final String DOWNLOAD_SAVE_PATH_KEY = "download_file_dir";
    public static final String FLAG_UPLOAD_KEY = "isUpload";
    public static final String IS_LIVE_API_KEY = "is_live_api";
    public static final String UPLOAD_FILE_SOURCE_PATH_KEY = "upload_source_dir";
    public static final String UPLOAD_FILE_CONTENT_TYPE = "content_type";
    /**
     * Set by logSwitchForRequest. The first switch enables interceptor logging of request and
     * response headers; the second logs parsed bodies in the invoker methods and for sync calls.
     */
    private boolean logRequestHeader = false;
    private boolean logRequsetResponse = false;

    /**
     * Runs once, from getInstance, and builds the shared static client.
     */
    private LFHttpClient() {
        configOkHttp();
    }

    /**
     * Builds the static client from the three timeouts and an LFInterceptor, so every call made
     * through this class passes that interceptor. MAX_REQUESTS_PER_HOST is then handed to the
     * object that bPT() returns.
     */
    private void configOkHttp() {
        mOkHttpClient = new OkHttpClient.Builder().c(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .d(READ_TIME_OUT, TimeUnit.SECONDS)
                .e(WRITE_TIME_OUT, TimeUnit.SECONDS).a(new LFInterceptor()).bPY();
        mOkHttpClient.bPT().yl(MAX_REQUESTS_PER_HOST);
    }

    /**
     * 设置 http 客户端自动重定向
     * @param bool true--自动重定向 false--关闭自动重定向
     */
    public void setHTTPClientAutoRedirect(final boolean bool) {
        // Builds a new client from the current one with the redirect flag and stores it in the
        // static field; calls created afterwards use it.
        mOkHttpClient = mOkHttpClient.bPX().lr(bool).bPY();
    }

    /**
     * Interceptor added in configOkHttp. It optionally logs timing and headers, wraps any failure
     * as an IOException, and swaps the response body for an LFResponseBody that reports download
     * progress.
     */
    public class LFInterceptor implements Interceptor {

        private LFInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.bPE();
            // createHttpRequest always tags requests with a listener, so the tag is normally a
            // RequestListener. For any other tag the listener stays null and no download progress
            // is reported.
            Object objtag = request.tag();
            RequestListener reqeustListener = null;
            if (objtag instanceof RequestListener) {
                reqeustListener = (RequestListener) objtag;
            }
            if (logRequestHeader) {
                Logger.d(TAG, String.format("Sending request %s on %s%n%s",
                        request.bOy(), chain.bPF(), request.bQg()));
            }
            long t1 = System.nanoTime();
            boolean flag = false;
            Response response = null;
            Exception exception = null;
            // Any exception, checked or not, is captured so the finally block can still log, and
            // the call is then failed in one uniform way.
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                ThrowableExtension.p(e);
                exception = e;
                flag = true;
            } finally {
                long t2 = System.nanoTime();
                // Response logging is skipped on failure because response is still null then.
                if (!flag && logRequestHeader) {
                    Logger.d(TAG, String.format("Received response for %s in %.1fms%n%s",
                            response.bPE().bOy(), (t2 - t1) / 1e6d, response.bQg()));
                }
            }
            // Rethrowing as IOException keeps the failure inside OkHttp's failure path. Async
            // calls then reach Callback.onFailure, and sync calls reach the IOException branch in
            // doRequest.
            if (flag) {
                throw new IOException(exception);
            }
            // The original body is wrapped rather than read, so streaming and byte counting happen
            // only when the consumer reads it.
            Response b = response
                    .bQs()
                    .body(
                            new LFResponseBody(response.bQr(), reqeustListener))
                    .bQx();
            return b;
        }
    }

    /**
     * Delegates content type and length to the wrapped body, and wraps its source with a counter
     * that calls onDownload on every read.
     */
    public class LFResponseBody extends ResponseBody {

        ResponseBody mResponseBody;
        RequestListener mRequestListener;
        private BufferedSource mBufferedSource;

        public LFResponseBody(ResponseBody responseBody, RequestListener reqeustListener) {
            this.mResponseBody = responseBody;
            this.mRequestListener = reqeustListener;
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
            // Created once and reused, so every caller of source() shares the same buffered stream
            // and the same byte counter.
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(source(mResponseBody.source()));
            }
            return mBufferedSource;
        }

        private Source source(Source source) {

            // The counter state lives in this anonymous source, one per LFResponseBody, and
            // updates happen under its own lock.
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;
                Object mLock = new Object();

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    synchronized (mLock) {
                        // End of stream returns -1, which adds nothing, so the final callback
                        // repeats the last total. Example: contentLength 1000 and reads of 400,
                        // 600 and -1 report percents of 0.4, 1.0 and 1.0.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        if (mRequestListener != null) {
                            long totalLength = mResponseBody.contentLength();
                            // When the length is unknown (-1) or 0, the percent stays 0 while the
                            // received byte count still grows.
                            float percent = totalLength > 0 ? (1.0f * totalBytesRead) / totalLength : 0f;
                            // Called on whichever thread reads the body; it is not posted to the
                            // handler.
                            mRequestListener.onDownload(percent, totalBytesRead,
                                    totalLength);
                        }
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Request body used for uploads. Given a file path and a content type, it streams that file
     * itself and reports progress. Otherwise it delegates to the wrapped body, which writes
     * without progress callbacks.
     */
    public class LFRequestBody extends RequestBody {

        /**
         * Upper bound on the bytes requested per read from the file.
         */
        private static final int SEGMENT_SIZE = 2 * 1024;
        private RequestBody mRequestBody;
        private RequestListener mListener;
        private File mUploadFile;
        private String mUploadFilePath;
        private String mContentType;
        private boolean mMultiUploadFlag;
        private boolean mAsyncFlag;

        public LFRequestBody(RequestBody requestBody, RequestListener listener, boolean asyncFlag) {
            this(requestBody, listener, null, null, asyncFlag);
        }

        public LFRequestBody(RequestBody requestBody, RequestListener listener, String filePath, String contentType, boolean asyncFlag) {
            this.mRequestBody = requestBody;
            this.mListener = listener;
            this.mUploadFilePath = filePath;
            // Single-file mode needs both values. If either is empty, the body is treated as a
            // wrapped multipart or form body.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(contentType)) {
                mMultiUploadFlag = false;
                mUploadFile = new File(filePath);
            } else {
                mMultiUploadFlag = true;
            }
            this.mContentType = contentType;
            this.mAsyncFlag = asyncFlag;
        }

        @Override
        public MediaType contentType() {
            // Single-file mode builds the media type from the caller's content_type string.
            return mMultiUploadFlag ? mRequestBody.contentType() : MediaType.Da(mContentType);
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            Source source = null;
            try {
                // Only single-file mode opens a source, so the loop below never runs for wrapped
                // bodies.
                if (mMultiUploadFlag) {
                    mRequestBody.writeTo(bufferedSink);
                } else {
                    source = Okio.X(mUploadFile);
                }
                if (source != null) {
                    //每次获取的字节大小  这里每次获取2048个字节
                    long readSize = 0;
                    long read = 0;
                    //总共写了多少
                    long writeCount = 0;
                    // Each read moves at most 2048 bytes into the sink's buffer, which is then
                    // flushed. Example: a 5000-byte file reports 2048, 4096 and 5000 out of 5000.
                    while ((readSize = source.read(bufferedSink.bSd(), SEGMENT_SIZE)) != -1) {

                        writeCount += readSize;
                        //刷新到服务器
                        bufferedSink.flush();

                        // With asyncFlag the listener is called on the writing thread; otherwise
                        // each progress step is posted to the SDK handler.
                        if (mAsyncFlag) {
                            if (mListener != null) {
                                long contentLength = contentLength();
                                read = writeCount;
                                mListener.onUpload(read, contentLength);
                            }
                        } else {
                            // The values are copied into final locals because the runnable runs
                            // later, after writeCount has moved on.
                            long finalWriteCount = writeCount;
                            long total = contentLength();
                            final long uploaded = finalWriteCount;
                            final long finalSize = total;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onUpload(uploaded, finalSize);
                                    }
                                }
                            });
                        }
                    }
                }
            } finally {
                // The file source is closed even if a read, write or flush throws.
                if (source != null) {
                    source.close();
                }
            }
        }

        @Override
        public long contentLength() throws IOException {
            // In single-file mode this returns -1 when no file was set; in delegate mode it
            // returns the wrapped body's length.
            long result = -1;
            if (mMultiUploadFlag) {
                result = mRequestBody.contentLength();
            } else {
                if (mUploadFile != null) {
                    return mUploadFile.length();
                }
            }
            return result;
        }
    }

    /**
     * Default tag and listener, created when the caller passes none. Its callbacks do nothing, but
     * it inherits onStart and so still blocks duplicate URLs.
     */
    public class SimpleRequestListener<T> extends RequestListener<T> {

        private SimpleRequestListener() {
        }

        @Override
        public void onCompleted(OkHttpResponse<T> response) {
        }

        @Override
        public void onException(OkHttpResponse<T> response) {
        }
    }

    /**
     * Listener for getSync and postSync that carries the target class explicitly.
     * parseParameterType reads this class instead of inspecting generic type arguments.
     */
    public class SyncReqestListener<T> extends RequestListener {

        private Class<T> clazz;

        private SyncReqestListener() {
        }

        @Override
        public void onCompleted(OkHttpResponse response) {
        }

        @Override
        public void onException(OkHttpResponse response) {
        }

        public void setClazz(Class<T> clazz) {
            this.clazz = clazz;
        }

        public Class<T> getClazz() {
            return this.clazz;
        }

    }

    /**
     * Callback contract for every request. onCompleted and onException are required, while
     * onStart, onUpload and onDownload have defaults.
     */
    public static abstract class RequestListener<T> {
        public abstract void onCompleted(OkHttpResponse<T> response);

        public abstract void onException(OkHttpResponse<T> response);

        /**
         * Called by doRequest before the call is sent. The default registers the request in the
         * block list, so overriding it without calling super lets identical async URLs run
         * concurrently.
         */
        public void onStart(long requestId) {
            blockRequest(requestId);
        }

        /**
         * Upload progress in bytes; LFRequestBody calls it only in single-file mode.
         */
        public void onUpload(long uploaded, long total) {
        }

        public void onDownload(float percent, long received, long total) {
        }
    }

    private interface TokenAndSecretKeyListener {
        void onGetTokenAndSecretKey(String token, String secretKey);
    }

    /**
     * Result handed to listeners or returned by the sync methods; only buildOkHttpResponse fills
     * it.
     */
    public static class OkHttpResponse<T> implements Serializable {
        /**
         * The HTTP status, or IO_ERROR_CODE or NON_IO_EXCEPTION_CODE when the call threw.
         */
        public int code;
        public String responseHeader;
        public String responseMessage;
        /**
         * The envelope's data string, or the whole body when the reply had no envelope.
         */
        public String responseData;
        /**
         * The envelope's code string, or SUCCESS or FAILED derived from the HTTP status when there
         * is no envelope.
         */
        public String responseCode;
        public String responseBody;
        public String url;
        public String realUrl;
        public long requestId;
        public boolean sync;
        /**
         * Typed result: deserialized data for a listener, a File for downloads, or the raw body
         * string.
         */
        public T response;

        /**
         * Application-level success: true only when responseCode is exactly SUCCESS, whatever the
         * HTTP status.
         */
        public boolean isSuccess() {
            boolean flag = false;
            if (!TextUtils.isEmpty(responseCode)) {
                flag = responseCode.equals(ResponseStatus.SUCCESS.getResponStatus());
            }
            return flag;
        }

        /**
         * Transport-level success taken from the HTTP status; false for the negative exception
         * codes.
         */
        public boolean isSuccessCode() {
            return code >= 200 && code < 300;
        }

        /**
         * 判断OkHttp返回状态码是否与传进的状态字符相等
         * @param responseStatusStr
         * @return
         */
        public boolean isEaqual(String responseStatusStr) {
            // An empty or null responseCode never matches, even when the argument is also empty.
            boolean flag = false;
            if (!TextUtils.isEmpty(responseCode)) {
                flag = responseCode.equals(responseStatusStr);
            }
            return flag;
        }
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static LFHttpClient getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new LFHttpClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * Queues the task on the SDK's Handler, so it runs later on that handler's thread.
     */
    private void post(Runnable task) {
        SdkEnvironment.getHandler().post(task);
    }

    /**
     * Looks up the URL by id in mRequestCache and blocks it. An id missing from the cache, or
     * mapped to an empty URL, is ignored.
     */
    public static void blockRequest(long requestId) {
        String url = mRequestCache.get(requestId);
        if (!TextUtils.isEmpty(url)) {
            mBlockRequestList.put(requestId, url);
        }
    }

    /**
     * 是否开启请求header、response日志打印
     * @param header true--表示打印请求header false--不打印请求header
     * @param resp   true--表示打印http请求响应结果 false--不打印http请求响应结果
     */

    public void logSwitchForRequest(boolean header, boolean resp) {
        logRequestHeader = header;
        logRequsetResponse = resp;
    }

    /**
     * 同步获取数据方法
     * @param activity
     * @param url
     * @param params
     * @param clazz
     * @return
     */
    public <T> OkHttpResponse<T> getSync(Activity activity, String url, Map<String, String> params, Class<T> clazz) {
        // Runs on the caller's thread and returns the parsed result; onCompleted and onException
        // are never called on this path. It returns null for an empty URL, for a request that
        // could not be built, or for one that is blocked.
        SyncReqestListener<T> listener = new SyncReqestListener();
        listener.setClazz(clazz);
        return doRequestSelector(activity, url, params, null, listener, true, false, true);
    }

    /**
     * 同步提交数据方法
     * @param activity
     * @param url
     * @param params
     * @param clazz
     * @return
     */
    public <T> OkHttpResponse<T> postSync(Activity activity, String url, Map<String, String> params, Class<T> clazz) {
        // Same as getSync, but built as a POST; params still travel in the query string.
        SyncReqestListener<T> listener = new SyncReqestListener();
        listener.setClazz(clazz);
        return doRequestSelector(activity, url, params, null, listener, false, false, true);
    }

    /**
     * asyncFlag is false here, so results are posted to the SDK handler. The method returns before
     * the call completes.
     */
    public void get(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        doRequestSelector(activity, url, params, null, listener, true, false, false);
    }

    public void post(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        doRequestSelector(activity, url, params, null, listener, false, false, false);
    }

    /**
     * asyncFlag is true here, so onCompleted and onException run directly on the HTTP callback
     * thread, not on the handler.
     */
    public void getAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        doRequestSelector(activity, url, params, null, listener, true, true, false);
    }

    public void postAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        doRequestSelector(activity, url, params, null, listener, false, true, false);
    }

    /**
     * The httpParams body is used only when params also marks an upload (isUpload true or
     * upload_source_dir set). Otherwise the request goes out as a plain POST.
     */
    public void uploadMultiFile(Activity activity, String url, Map<String, String> params, LFHttpParams httpParams, RequestListener<?> listener, boolean asyncFlag) {
        doRequestSelector(activity, url, params, httpParams, listener, false, asyncFlag, false);
    }

    public void uploadFile(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        // Does nothing, and calls no callback, unless params marks an upload.
        if (isUploadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, false, false, false);
        }
    }

    public void uploadFileAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        if (isUploadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, false, true, false);
        }
    }

    public void downloadFile(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        // Does nothing unless params sets isDownload to true or gives download_file_dir. Without a
        // save dir, the listener receives a failure.
        if (isDownloadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, true, false, false);
        }
    }

    public void downloadFileAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        if (isDownloadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, true, true, false);
        }
    }

    /**
     * Returns null at once for an empty URL, and always returns null for asynchronous calls. The
     * token and secret key passed along are the current in-memory values.
     */
    private OkHttpResponse doRequestSelector(Activity activity, String url, Map<String, String> params, LFHttpParams httpParams, RequestListener<?> listener, boolean get, boolean asyncFlag, boolean syncFlag) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Request request = createHttpRequest(activity, url, params, httpParams, listener, mToken, mSecretKey, get, asyncFlag);
        return doRequest(activity, url, request, listener, asyncFlag, syncFlag, isDownloadRequest(params), getSaveDir(params));
    }

    /**
     * 判断是否为文件下载请求
     * @param params
     * @return
     */
    private boolean isDownloadRequest(Map<String, String> params) {
        // True when isDownload is exactly the string true or a save dir is given; a null map is
        // never a download.
        return params != null
                && ("true".equals(params.get(FLAG_DOWNLOAD_KEY)) || !TextUtils.isEmpty(params
                .get(DOWNLOAD_SAVE_PATH_KEY)));
    }

    /**
     * 获取目标文件保存路径
     * @param params
     * @return
     */
    private String getSaveDir(Map<String, String> params) {
        // Returns null when the key is absent; a present empty value is returned as it is.
        return params != null
                && params.containsKey(DOWNLOAD_SAVE_PATH_KEY) ? params.get(DOWNLOAD_SAVE_PATH_KEY)
                : null;
    }

    /**
     * 判断是否为直播相关接口
     * @param params
     * @return
     */
    private boolean isLiveApi(Map<String, String> params) {
        // True only for the exact value true; any other value or a missing key gives false.
        return params != null
                && params.containsKey(IS_LIVE_API_KEY) ? params
                .get(IS_LIVE_API_KEY).equals("true") : false;
    }

    /**
     * 判断是否为文件上传请求
     * @param params
     * @return
     */
    private boolean isUploadRequest(Map<String, String> params) {
        // Same rule as isDownloadRequest, applied to isUpload and upload_source_dir.
        return params != null
                && ("true".equals(params.get(FLAG_UPLOAD_KEY)) || !TextUtils.isEmpty(params
                .get(UPLOAD_FILE_SOURCE_PATH_KEY)));
    }


    private void notifyTokenFaild(OkHttpResponse response) {
        if (response.code == IO_ERROR_CODE) {
            //如果因为IO请求失败，则标识为true，需要重新获取token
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
     * Reloads both values from UserSessionUtils when either one is empty, so they are always
     * replaced as a pair.
     */
    private void readKey() {
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mSecretKey)) {
            mSecretKey = UserSessionUtils.getSecretKey();
            mToken = UserSessionUtils.getToken();
        }
    }

    /**
     * Same paired reload, for the s_tk and yktk values.
     */
    private void readSTokenKey() {
        if (TextUtils.isEmpty(mSToken) || TextUtils.isEmpty(mPassportYktk)) {
            mSToken = UserSessionUtils.getSToken();
            mPassportYktk = UserSessionUtils.getPassportYktk();
        }
    }

    /**
     * 执行请求
     * @param activity
     * @param url
     * @param request
     * @param requestListener
     * @param isAsyncWithHandler
     * @param sync
     * @param isDownload      true--表示下载文件 false--表示非下载
     * @param saveDir         下载文件保存路径
     * @return
     */
    private OkHttpResponse doRequest(final Activity activity, final String url, Request request,
                                     final RequestListener requestListener, final boolean isAsyncWithHandler, final boolean sync, final boolean isDownload, final String saveDir) {
        // A null request (a build failure) or an empty URL yields null without calling the
        // listener.
        if (null == request || TextUtils.isEmpty(request.bOy().toString())) {
            return null;
        }

        // The full URL, query string included, is the duplicate key. Example: a second call to
        // /a?x=1 is dropped while the first is in flight, but /a?x=2 is allowed alongside it.
        final String tag = request.bOy().toString();
        if (mBlockRequestList.containsValue(tag)) {
            return null;
        }

        // The id is cached before onStart runs, so the default onStart finds the URL and blocks
        // it.
        final long requestId = generateRequestId();
        mRequestCache.put(requestId, tag);
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                OkHttpResponse okResponse = null;
                try {
                    // Transport failure: the message is passed as the object argument, and the
                    // result is marked FAILED with IO_ERROR_CODE.
                    okResponse = buildOkHttpResponse(IO_ERROR_CODE, "", exception.getMessage(), url, request.bOy().toString(), requestId, sync, "");
                    postInvokerFailed(activity, okResponse, isAsyncWithHandler, requestListener);
                } catch (Exception e) {
                    ThrowableExtension.p(e);
                } finally {
                    // The block is lifted in finally, so the URL can be requested again even if
                    // building or dispatching the failure throws.
                    releaseBlockLimit(requestId);
                }
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String responseUrl = response.bPE().bOy().toString();
                try {
                    // The block is lifted first, so listeners reacting to this response can
                    // already resend the same URL.
                    releaseBlockLimit(requestId);
                    OkHttpResponse okResponse = null;
                    // Download mode stores the body on disk instead of parsing it as JSON.
                    if (isDownload) {
                        //下载文件
                        if (response.isSuccessful()) {
                            if (!TextUtils.isEmpty(saveDir)) {
                                // Success needs both a 2xx status and a file that exists after
                                // saving; the File object then becomes OkHttpResponse.response.
                                File file = UserSessionUtils.saveStreamToFile(response.bQr()
                                        .byteStream(), url, saveDir);
                                if (null != file && file.exists()) {
                                    okResponse = buildOkHttpResponse(
                                            response.bQp(),
                                            response.message(),
                                            file, url, responseUrl,
                                            requestId, sync, "");
                                    postInvokerSuccess(activity,
                                            okResponse, isAsyncWithHandler,
                                            requestListener);
                                } else {
                                    okResponse = buildOkHttpResponse(
                                            response.bQp(),
                                            response.message(),
                                            null, url, responseUrl,
                                            requestId, sync, "");
                                    postInvokerFailed(activity,
                                            okResponse, isAsyncWithHandler,
                                            requestListener);
                                }
                            } else {
                                // A successful download without a save dir is reported as a
                                // failure with this fixed message.
                                okResponse = buildOkHttpResponse(
                                        response.bQp(), "保存路径为空",
                                        null, url, responseUrl,
                                        requestId, sync, "");
                                postInvokerFailed(activity,
                                        okResponse, isAsyncWithHandler,
                                        requestListener);
                            }
                        } else {
                            okResponse = buildOkHttpResponse(
                                    response.bQp(),
                                    response.message(),
                                    null, url, responseUrl,
                                    requestId, sync, "");
                            postInvokerFailed(activity, okResponse,
                                    isAsyncWithHandler, requestListener);
                        }
                    } else {
                        // The body is read fully into a string once; it is consumed here and
                        // cannot be read again.
                        String hostUrl = response.bQr().string();
                        // The configured cookie URL is handled separately. Only a 302 reply
                        // carrying a premium_cps cookie counts as success, and that cookie is
                        // returned in responseHeader.
                        if (url.equals(HttpConfig.getInstance().cookieUrl)) {
                            if (response.bQp() == 302) {
                                // The data field from the JSON envelope; parseParameterType later
                                // turns it into the listener's type.
                                String responseBody = parseResponseData(hostUrl);
                                List<String> cookieHeaderList = response.Db("Set-Cookie");
                                if (cookieHeaderList != null && cookieHeaderList.size() > 0) {
                                    String cookieHeader = "";
                                    // Every Set-Cookie header is scanned, and the last one
                                    // containing premium_cps wins.
                                    for (int i = 0; i < cookieHeaderList.size(); i++) {
                                        if (cookieHeaderList.get(i).contains("premium_cps")) {
                                            cookieHeader = cookieHeaderList.get(i);
                                        }
                                    }
                                    if (TextUtils.isEmpty(cookieHeader)) {
                                        okResponse = buildOkHttpResponse(
                                                response.bQp(),
                                                hostUrl,
                                                null, url, request.bOy().toString(), requestId, sync, "");
                                        postInvokerFailed(activity, okResponse, isAsyncWithHandler, requestListener);
                                    } else {
                                        // Example: "premium_cps=abc; Path=/" splits into
                                        // "premium_cps=abc" and " Path=/". Only the first starts
                                        // with premium_cps, so loginCookie becomes
                                        // premium_cps=abc.
                                        String[] cookies = cookieHeader.split(";");
                                        String loginCookie = "";
                                        for (String cookie : cookies) {
                                            if (cookie.startsWith("premium_cps")) {
                                                loginCookie = cookie;
                                            }
                                        }
                                        if (TextUtils.isEmpty(loginCookie)) {
                                            okResponse = buildOkHttpResponse(
                                                    response.bQp(),
                                                    hostUrl,
                                                    null, url, request.bOy().toString(), requestId, sync, "");
                                            postInvokerFailed(activity, okResponse, isAsyncWithHandler, requestListener);
                                        } else {
                                            // The already parsed object is passed in, so
                                            // buildOkHttpResponse stores it unchanged as the
                                            // response.
                                            okResponse = buildOkHttpResponse(
                                                    response.bQp(),
                                                    hostUrl,
                                                    parseParameterType(responseBody, requestListener), url, request.bOy().toString(), requestId, sync, loginCookie);
                                            postInvokerSuccess(activity, okResponse, isAsyncWithHandler, requestListener);
                                        }
                                    }
                                } else {
                                    okResponse = buildOkHttpResponse(
                                            response.bQp(),
                                            hostUrl,
                                            null, url, request.bOy().toString(), requestId, sync, "");
                                    postInvokerFailed(activity, okResponse, isAsyncWithHandler, requestListener);
                                }
                            } else {
                                okResponse = buildOkHttpResponse(response.bQp(),
                                        hostUrl, null, url, request.bOy().toString(), requestId, sync, "");
                                postInvokerFailed(activity, okResponse, isAsyncWithHandler, requestListener);
                            }
                        } else {
                            // For ordinary replies, the listener is passed on 2xx so a SUCCESS
                            // envelope is deserialized into its type; non-2xx replies are parsed
                            // without a listener.
                            if (response.isSuccessful()) {
                                okResponse = buildOkHttpResponse(response.bQp(), hostUrl, requestListener, url, responseUrl, requestId, sync, "");
                                postInvokerSuccess(activity, okResponse, isAsyncWithHandler, requestListener);
                            } else {
                                okResponse = buildOkHttpResponse(response.bQp(), hostUrl, null, url, responseUrl, requestId, sync, "");
                                postInvokerFailed(activity, okResponse, isAsyncWithHandler, requestListener);
                            }
                        }
                    }
                } catch (IOException e) {
                    ThrowableExtension.p(e);
                    OkHttpResponse okResponse = buildOkHttpResponse(
                            IO_ERROR_CODE, e.getMessage(), null, url, responseUrl, requestId, sync, "");
                    postInvokerFailed(activity, okResponse, isAsyncWithHandler, requestListener);
                } catch (Exception e4) {
                    OkHttpResponse nioResponse = buildOkHttpResponse(
                            NON_IO_EXCEPTION_CODE, e4.getMessage(), null, url, responseUrl, requestId, sync, "");
                    postInvokerFailed(activity, nioResponse, isAsyncWithHandler, requestListener);
                } finally {
                    // Closing here releases the response whichever branch ran.
                    response.close();
                }
            }
        };

        // onStart runs before the call is created, for sync requests too.
        if (null != requestListener) {
            requestListener.onStart(requestId);
        }

        Logger.d(TAG, "ID:" + requestId + "," + request.method() + "," + "REQ," + (sync ? "Sync" : "Async") + "," + request.bOy().toString());

        // Requests sent without an Activity are not tracked for cancelAll.
        if (null != activity) {
            String curClassName = activity.getClass().getName();
            if (mActivityQueue.containsKey(curClassName)) {
                mActivityQueue.get(curClassName).add(requestId);
            } else {
                ArrayList<Long> list = new ArrayList<>();
                list.add(requestId);
                mActivityQueue.put(curClassName, list);
            }
        }
        final Call call = mOkHttpClient.newCall(request);
        // Registered so that abort can find and cancel the call by id.
        mRequestQueue.put(requestId, call);

        if (sync) {
            OkHttpResponse okResponse = null;
            try {
                // The URL is blocked here explicitly, whatever the listener's onStart did.
                blockRequest(requestId);
                Response response = call.bOX();
                String sucStr = response.bQr().string();
                // The listener is passed on only for an HTTP success, so a typed result is built
                // only for 2xx replies. The sync path returns without calling onCompleted or
                // onException.
                okResponse = buildOkHttpResponse(response.bQp(), sucStr, response.isSuccessful() ? requestListener : null, url, request.bOy().toString(), requestId, sync, "");
                return okResponse;
            } catch (IOException e) {
                ThrowableExtension.p(e);
                okResponse = buildOkHttpResponse(IO_ERROR_CODE, e.getMessage(), null, url, request.bOy().toString(), requestId, sync, "");
            } catch (Exception e) {
                okResponse = buildOkHttpResponse(NON_IO_EXCEPTION_CODE, e.getMessage(), null, url, request.bOy().toString(), requestId, sync, "");
            } finally {
                // Runs after the return value is computed, so the block is lifted on success and
                // failure alike.
                releaseBlockLimit(requestId);
            }
            return okResponse;
        } else {
            // Async completion flows into the callback above, and this method then returns null.
            call.enqueue(callback);
        }
        return null;
    }

    // remove requestID from queue when you want reuest again
    private void releaseBlockLimit(long requestID) {
        // Drops the id from the call table and from the block list; mRequestCache keeps its entry
        // until it is evicted.
        mRequestQueue.remove(requestID);
        mBlockRequestList.remove(requestID);
    }

    /**
     * Returns the response.data string of a JSON envelope, or an empty string when there is no
     * response object.
     */
    private String parseResponseData(String response) {
        String responseBody = "";
        JSONObject jo = JSON.parseObject(response);
        if (null != jo && null != jo.getJSONObject("response")) {
            responseBody = jo.getJSONObject("response").getString("data");
        }
        return responseBody;
    }

    /**
     * 判断activity是否结束
     * @param activity
     * @return true--页面结束 false--页面存在
     */
    private boolean checkActivityFinished(final Activity activity) {
        // A null Activity never counts as finished, so callbacks for requests without an Activity
        // are always delivered.
        if (null != activity) {
            if (activity.isFinishing()) {
                Logger.d(TAG, "activity has finish,cancel the callback");
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the result in three layers. Exception codes get FAILED and the raw text. A JSON body
     * with a response object is read as code, message and data and drives token, upgrade and toast
     * handling. Any other body is kept as text and judged by the HTTP status. Example: status 200
     * with {"response":{"code":"SUCCESS","message":"ok","data":"{}"}} gives responseCode SUCCESS,
     * responseData {} and a response parsed from it.
     */
    private OkHttpResponse buildOkHttpResponse(int code, String responseBody, Object o, String url, String realUrl, long requestId, boolean sync, String responseHeader) {
        JSONObject jsonObject = null;
        JSONObject resJo = null;
        OkHttpResponse okResponse = new OkHttpResponse();
        okResponse.realUrl = realUrl;
        okResponse.url = url;
        okResponse.sync = sync;
        okResponse.code = code;
        okResponse.requestId = requestId;
        okResponse.responseHeader = responseHeader;
        if (code != NON_IO_EXCEPTION_CODE && code != IO_ERROR_CODE) {
            // File results skip JSON parsing, since the body argument then holds only the HTTP
            // status message.
            if (!TextUtils.isEmpty(responseBody) && !(o instanceof File)) {
                jsonObject = JSON.parseObject(responseBody);
            }
            if (null != jsonObject) {
                resJo = jsonObject.getJSONObject("response");
            }
            // When the envelope is present, the fields come from it, while responseBody keeps the
            // full text.
            if (null != resJo) {
                okResponse.responseMessage = resJo.getString("message");
                okResponse.responseBody = responseBody;
                okResponse.responseCode = resJo.getString("code");
                okResponse.responseData = resJo.getString("data");
                // Success clears the token latch and fills response. A URL filter registered in
                // LFUrlFilterContants then post-processes the result; a filter that fails to
                // instantiate or throws is logged and skipped.
                if (ResponseStatus.SUCCESS.getResponStatus().equals(okResponse.responseCode)) {
                    invokeTokenInVailid.set(false);
                    parseJsonToSpecificType(o, okResponse);
                    if (LFUrlFilterContants.mFilterUrlMap.containsKey(url)) {
                        try {
                            LFUrlFilter filter = (LFUrlFilter) LFUrlFilterContants.mFilterUrlMap.get(url).newInstance();
                            filter.process(url, okResponse);
                        } catch (Exception e) {
                            ThrowableExtension.p(e);
                        }
                    }
                } else if (okResponse.responseCode.equals(ResponseStatus.VERSION_UPGRAD.getResponStatus())) {
                    // Version upgrade is signalled to SessionHandler only while the app is in the
                    // foreground and CommonUtils.isVersionUpgrade is false.
                    invokeTokenInVailid.set(false);
                    if (CommonUtils.isAppOnForeground(SdkEnvironment.getApplicationContext().getApplicationContext()) && !CommonUtils.isVersionUpgrade) {
                        SessionHandler.onVersionUpgrade(SdkEnvironment.getApplicationContext());
                    }
                } else if (okResponse.responseCode.equals(ResponseStatus.INVALID_TOKEN.getResponStatus()) || okResponse.responseCode.equals(ResponseStatus.LOGIN_INNEED.getResponStatus())) {
                    // Only the first such reply after the latch was cleared shows the toast and
                    // calls onTokenInvalid.
                    if (!invokeTokenInVailid.get()) {
                        invokeTokenInVailid.set(true);
                        // A URL listed in HttpConfig.noToastUrls, or an empty message, suppresses
                        // the toast but not the session callback.
                        if (!HttpConfig.getInstance().noToastUrls.contains(url) && !CommonUtils.isNull(okResponse.responseMessage)) {
                            ToastUtil.showToast(SdkEnvironment.getApplicationContext(), okResponse.responseMessage);
                        }

                        SessionHandler.onTokenInvalid(SdkEnvironment.getApplicationContext());
                    }
                } else {
                    // Any other server code, including FAILED and PL_NO_PERMIT, toasts the server
                    // message unless the URL is in noToastUrls.
                    invokeTokenInVailid.set(false);
                    if (!HttpConfig.getInstance().noToastUrls.contains(url) && !CommonUtils.isNull(okResponse.responseMessage)) {
                        ToastUtil.showToast(SdkEnvironment.getApplicationContext(), okResponse.responseMessage);
                    }
                }
            } else {
                // With no envelope, the text itself becomes the message. When the body is empty
                // and the object is a String, that String is used instead.
                invokeTokenInVailid.set(false);
                if (TextUtils.isEmpty(responseBody)) {
                    if (o instanceof String) {
                        okResponse.responseMessage = (String) o;
                    }
                } else {
                    okResponse.responseMessage = responseBody;
                }
                okResponse.responseBody = okResponse.responseMessage;
                // Example: an empty 204 reply yields responseCode SUCCESS with a null message,
                // while an empty 500 reply yields FAILED.
                okResponse.responseCode = isSuccessCode(code) ? ResponseStatus.SUCCESS.getResponStatus() : ResponseStatus.FAILD.getResponStatus();
                okResponse.responseData = responseBody;
                if (isSuccessCode(code)) {
                    parseJsonToSpecificType(o, okResponse);
                    if (LFUrlFilterContants.mFilterUrlMap.containsKey(url)) {
                        try {
                            LFUrlFilter filter = (LFUrlFilter) LFUrlFilterContants.mFilterUrlMap.get(url).newInstance();
                            filter.process(url, okResponse);
                        } catch (Exception e) {
                            ThrowableExtension.p(e);
                        }
                    }
                }
            }
            // Only sync calls log here; async calls log in the invoker methods.
            if (sync && logRequsetResponse) {
                if (okResponse.isSuccessCode()) {
                    Logger.d(TAG, "ID:" + requestId + "," + realUrl + " ," + "RESP," + String.format("%s", okResponse.responseBody));
                } else {
                    Logger.e(TAG, "ID:" + requestId + "," + realUrl + " ," + "RESP," + String.format("%s,%d", okResponse.responseBody, okResponse.code));
                }
            }
        } else {
            // Exception codes keep the message text in all three fields and never trigger toasts
            // or filters.
            okResponse.responseData = responseBody;
            okResponse.responseBody = responseBody;
            okResponse.responseMessage = responseBody;
            okResponse.responseCode = ResponseStatus.FAILD.getResponStatus();
        }
        return okResponse;
    }

    /**
     * json responseBody 转化为定义的实体类
     * @param o
     * @param okResponse
     */
    private void parseJsonToSpecificType(Object o, OkHttpResponse okResponse) {
        // A listener means the data string is deserialized to the listener's type. Any other
        // non-null object is stored as it is, and null falls back to responseBody.
        if (o instanceof RequestListener) {
            Object r = parseParameterType(okResponse.responseData, (RequestListener) o);
            okResponse.response = r;
        } else {
            if (null != o) {
                okResponse.response = o;
            } else {
                okResponse.response = okResponse.responseBody;
            }
        }
    }

    private boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * The isMultiFile argument is the request's asyncFlag. When it is true the listener runs on
     * the current thread; otherwise onCompleted is posted to the SDK handler. Nothing is delivered
     * if the Activity is finishing.
     */
    private void postInvokerSuccess(Activity activity, final OkHttpResponse okResponse, boolean isMultiFile, final RequestListener
            requestListener) {
        if (logRequsetResponse) {
            Logger.d(TAG, "ID:" + okResponse.requestId + "," + okResponse.realUrl + " ," + "RESP," + String.format("%s", okResponse.responseBody));
        }
        if (checkActivityFinished(activity)) {
            return;
        }
        if (isMultiFile) {
            if (null != requestListener) {
                requestListener.onCompleted(okResponse);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != requestListener) {
                        requestListener.onCompleted(okResponse);
                    }
                }
            });
        }
    }

    /**
     * Mirror of postInvokerSuccess for onException, with the same thread choice and the same drop
     * for a finishing Activity.
     */
    private void postInvokerFailed(Activity activity, final OkHttpResponse okResponse, boolean isMultiFile, final RequestListener
            requestListener) {
        if (logRequsetResponse) {
            Logger.e(TAG, "ID:" + okResponse.requestId + "," + okResponse.realUrl + " ," + "RESP," + String.format("%s,%d", okResponse.responseBody, okResponse.code));
        }
        if (checkActivityFinished(activity)) {
            return;
        }
        if (isMultiFile) {
            if (null != requestListener) {
                requestListener.onException(okResponse);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != requestListener) {
                        requestListener.onException(okResponse);
                    }
                }
            });
        }
    }

    /**
     * 获取泛型解析的T response 是String则直接返回String类型
     * 否则解析成对应的指定的T类型,需要回调自己的onCompleted
     * 返回自己指定的T类型，不是就直接返回解析后的字符串
     * @param response
     * @param listener
     * @return
     */
    private Object parseParameterType(String response, RequestListener listener) {
        // Finds the target class (set explicitly for SyncReqestListener, otherwise from
        // GenericsUtil.getSuperClassGenricType on the listener's class) and deserializes with
        // FastJsonTools. A String target, empty text, a null listener or any exception returns the
        // text unchanged.
        if (null != listener) {
            try {
                Class<?> clazz;
                if (listener instanceof SyncReqestListener) {
                    clazz = (Class<?>) ((SyncReqestListener) listener).getClazz();
                } else {
                    clazz = GenericsUtil.getSuperClassGenricType(listener.getClass());
                }
                if (!"java.lang.String".equals(clazz.getName()) && !TextUtils.isEmpty(response)) {
                    return FastJsonTools.deserialize(response, clazz);
                }
            } catch (Exception e) {
                ThrowableExtension.p(e);
            }
        }
        return response;
    }

    /**
     * POST请求方式时必须配置一个RequestBody用来携带数据
     * @param activity
     * @param url
     * @param params
     * @param httpParams
     * @param listener
     * @param token
     * @param secretKey
     * @param get
     * @return
     */
    private Request createHttpRequest(
            Activity activity, String url, Map<String, String> params, LFHttpParams httpParams, RequestListener listener, String token,
            String secretKey, boolean get, boolean asyncFlag) {
        // Builds the Request in this order: tag, common params, Activity extras, User-Agent,
        // upload marker, login field handling, info and Cookie headers, query URL, then a body for
        // non-GET methods. Any exception while building the body makes it return null, which
        // doRequest ignores.
        Request.Builder builder = new Request.Builder();
        // A listener is always set as the tag so LFInterceptor can report download progress.
        if (null == listener) {
            listener = new SimpleRequestListener();
        }
        builder.tag(listener);
        // 补充公共参数
        boolean uploadFlag = false;
        boolean multiUploadFlag = false;
        // The caller's map is modified in place with v and cl, so reusing one map across calls
        // carries these values and any extras forward.
        if (null != params) {
            params.put("v", SdkEnvironment.mVersionCode);
            params.put("cl", SdkEnvironment.mChannel);
        } else {
            params = new HashMap<>();
            params.put("v", SdkEnvironment.mVersionCode);
            params.put("cl", SdkEnvironment.mChannel);
        }

        Map<String, Map<String, String>> interceptorUrlAndParams;
        Map<String, String> allParams;

        // An Activity that implements IInterceptor can add params per URL. Its map is looked up by
        // the exact URL string, and its entries override keys of the same name.
        if (activity instanceof IInterceptor) {
            interceptorUrlAndParams = ((IInterceptor) activity).extrasBody();
            allParams = null;
            if (null != interceptorUrlAndParams) {
                allParams = interceptorUrlAndParams.get(url);
            }
            if (null != allParams && allParams.size() > 0) {
                params.putAll(allParams);
            }
        }

        // Live APIs get a fixed User-Agent; all others get the device model, OS release and app
        // version.
        if (isLiveApi(params)) {
            builder.eV("User-Agent", "Lavf53.5.0");
        } else {
            String model = Build.MODEL;
            // Whitespace is stripped from the model name before it goes into the header.
            if (model.contains(" ")) {
                model = model.replaceAll("\\s*", "");
            }
            String systemName = "android_" + Build.VERSION.RELEASE;
            try {
                builder.eV("User-Agent", "device::" + model + "|system::" + systemName + "|" + CommonUtils.getVersionName());
            } catch (java.lang.IllegalArgumentException e) {
                ThrowableExtension.p(e);
                builder.eV("User-Agent", "device::unknown|system::" + systemName + "|" + CommonUtils.getVersionName());
            }
        }
        // 文件上传
        if (isUploadRequest(params)) {
            uploadFlag = true;
            // An upload with httpParams becomes a multipart upload; without httpParams, the
            // single-file path reads upload_source_dir and content_type.
            if (null != httpParams) {
                multiUploadFlag = true;
            }
            builder.eV("Connection", "keep-alive");
        }

        String wtoken;
        String sessionId;
        // For login and register URLs, wtoken and sessionId are taken out and put back. wtoken is
        // put back even when it was absent; sessionId only when it is non-empty.
        if ((url.contains("/v2/login") || url.contains("/v2/register/m"))) {
            wtoken = params.remove("wtoken");
            sessionId = params.remove("sessionId");
            params.put("wtoken", wtoken);
            if (StringUtils.isNotEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }
        } else if (url.contains("replay.v.garbeto.com")) {

        }

        String uid = UserIdentity.getUID();
        // A missing UID is sent as -1 in the info header.
        if (CommonUtils.isNull(uid)) {
            uid = "-1";
        }

        builder.eV("info", CommonUtils.buildClientInfo(uid));

        // Caller cookies come first, followed by the stored login cookie or, when there is none,
        // the base s_tk and yktk cookie.
        String cookies = "";
        if (null != params && params.containsKey(COOKIES_KEY)) {
            cookies = params.get(COOKIES_KEY);
        }

        cookies = fetchCookies(cookies);

        if (!TextUtils.isEmpty(cookies)) {
            builder.eV("Cookie", cookies);
        }

        // A trailing & is removed so the appended query does not produce &&. Example: /p?a=1&
        // becomes /p?a=1.
        if (url.endsWith("&")) {
            url = url.substring(0, (url.length() - 1));
        }
        // 带查询参数的url，多文件上传仍使用不带参数的url
        String requestUrl;
        // Login and register URLs keep wtoken and sessionId out of the query, because the POST
        // body carries them; both are restored to params afterwards.
        if (!url.contains("/v2/login") && !url.contains("/v2/register/m")) {
            requestUrl = url + getQueryParamsByMap(params, !url.contains("?"));
        } else {
            String wtoken1 = params.remove("wtoken");
            String sessionId2 = params.remove("sessionId");
            requestUrl = url + getQueryParamsByMap(params, !url.contains("?"));
            params.put("wtoken", wtoken1);
            if (StringUtils.isNotEmpty(sessionId2)) {
                params.put("sessionId", sessionId2);
            }
        }
        // GET requests carry everything in requestUrl and have no body.
        if (get) {
            return builder.Dc(requestUrl).bQn();
        }

        // 根据请求类型配置RequestBody
        try {
            if (uploadFlag) {
                // Multipart mode is given url without the query string, so params such as v and cl
                // are not sent unless httpParams holds them.
                if (multiUploadFlag) {
                    // With no files, the url params are sent as a form body wrapped in
                    // LFRequestBody, which reports no upload progress for it.
                    if (httpParams.fileParamsMap.isEmpty()) {
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        Set<String> keys = httpParams.urlParamsMap.keySet();
                        for (String key : keys) {
                            formBuilder.eM(key, httpParams.urlParamsMap.get(key));
                        }
                        return builder.a(new LFRequestBody(formBuilder.bPh(), listener, asyncFlag)).Dc(url).bQn();
                    } else {
                        // Text parts are added before file parts, each file under its key with its
                        // own file name and content type.
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                        multipartBuilder.setType(MultipartBody.iMJ);
                        if (!httpParams.urlParamsMap.isEmpty()) {
                            for (Map.Entry<String, String> entry : httpParams.urlParamsMap.entrySet()) {
                                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                            }
                        }
                        for (Map.Entry<String, LFHttpParams.FileWrapper> entry : httpParams.fileParamsMap.entrySet()) {
                            RequestBody fileBody = RequestBody.create(
                                    entry.getValue().contentType, entry.getValue().file);
                            multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().fileName, fileBody);
                        }
                        MultipartBody multipartBody = multipartBuilder.bPJ();
                        return builder.a(new LFRequestBody(multipartBody, listener, asyncFlag)).Dc(url).bQn();
                    }
                } else {
                    // Single-file uploads need both keys. Otherwise the IllegalArgumentException
                    // is caught below and no request is built.
                    String sourceDir = params.get("upload_source_dir");
                    String contentType = params.get("content_type");
                    if (TextUtils.isEmpty(sourceDir) || TextUtils.isEmpty(contentType)) {
                        throw new IllegalArgumentException("upload file path or content type must not null.");
                    }
                    return builder.a(new LFRequestBody(null, listener, sourceDir, contentType, asyncFlag)).Dc(requestUrl).bQn();
                }
            } else {
                String wtoken2;
                String sessionId1;
                // Plain POST: the params are already in requestUrl, so the multipart body carries
                // only wtoken and sessionId for login and register, or a single empty part
                // otherwise.
                MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                if (requestUrl.contains("/v2/login")
                        || requestUrl.contains("/v2/register/m")) {
                    wtoken2 = params.remove("wtoken");
                    sessionId1 = params.remove("sessionId");
                    formBuilder.addFormDataPart("wtoken", wtoken2);
                    if (StringUtils.isNotEmpty(sessionId1)) {
                        formBuilder.addFormDataPart("sessionId", sessionId1);
                    }
                } else {
                    formBuilder.addFormDataPart("", "");
                }

                return builder.a(formBuilder.bPJ()).Dc(requestUrl).bQn();
            }
        } catch (Exception e) {
            // Falls through to returning null, which doRequest treats as nothing to send.
            ThrowableExtension.p(e);
        }

        return null;
    }

    /**
     * 设置s_tk
     * @param stoken
     */
    public void setSTokenAndYktk(String stoken, String yktk, int expiryTime) {
        // Updates the values in memory and persists them with UserSessionUtils, passing the expiry
        // time through.
        this.mSToken = stoken;
        this.mPassportYktk = yktk;
        UserSessionUtils.writeSTokenAndYktk(stoken, yktk, expiryTime);
    }

    /**
     * 获取s_tk
     * @return
     */
    public String getSToken() {
        // Loads the value from UserSessionUtils when it is empty, then turns the no_value
        // placeholder into an empty string and keeps that.
        if (TextUtils.isEmpty(mSToken)) {
            readSTokenKey();
        }

        if (NO_VALUE.equals(mSToken)) {
            mSToken = "";
        }

        return mSToken;
    }

    /**
     * 获取yktk
     * @return
     */
    public String getPassportYktk() {
        if (TextUtils.isEmpty(mPassportYktk)) {
            readSTokenKey();
        }

        if (NO_VALUE.equals(mPassportYktk)) {
            mPassportYktk = "";
        }

        return mPassportYktk;
    }

    /**
     * Joins the non-empty values as P_sck=<s_tk>; yktk=<yktk>. Example: s_tk a with an empty yktk
     * gives P_sck=a, and two empty values give an empty string.
     */
    public String getBaseCookie() {
        StringBuffer btCookie = new StringBuffer();
        if (!TextUtils.isEmpty(getSToken())) {
            if (btCookie.length() != 0) {
                btCookie.append("; ");
            }
            btCookie.append("P_sck=" + getSToken());
        }

        if (!TextUtils.isEmpty(getPassportYktk())) {
            if (btCookie.length() != 0) {
                btCookie.append("; ");
            }
            btCookie.append("yktk=" + getPassportYktk());
        }
        return btCookie.toString();
    }

    /**
     * Example: cookies x=1, no stored cookie and a base cookie of P_sck=a give x=1; P_sck=a. A
     * stored login cookie replaces the base cookie rather than being added to it.
     */
    public String fetchCookies(String cookies) {

        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(cookies)) {
            sb.append(cookies);
        }

        String loginCookie = "";
        if (null != CookieStore.getCookie()) {
            loginCookie = CookieStore.getCookie();
        }

        if (!TextUtils.isEmpty(loginCookie)) {
            if (sb.length() != 0) {
                sb.append("; ");
            }
            sb.append(loginCookie);
        } else {

            String baseCookie = getBaseCookie();
            if (!TextUtils.isEmpty(baseCookie)) {
                if (sb.length() != 0) {
                    sb.append("; ");
                }
                sb.append(baseCookie);
            }
        }

        return sb.toString();
    }

    /**
     * 对参数map用于GET拼接串url
     * @param params
     * @return
     */
    private String getQueryParamsByMap(Map<String, String> params, boolean isContainQuestionmark) {
        // Appends &key=value for each kept entry, with the value URL-encoded as UTF-8 and the key
        // left as it is, then swaps the first & for ? when asked. Example: {v=1} after a URL
        // without ? gives ?v=1; after a URL with ? it gives &v=1. An exception, such as one from a
        // null value, ends the loop and returns the pairs built so far without the swap.
        String urlParams = "";// key1=value1&key2=value2 拼串
        if (params != null) {
            try {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    if (excludeParams(entry)) {
                        continue;
                    }
                    urlParams = urlParams + "&" + entry.getKey() + "="
                            + URLEncoder.encode((String) entry.getValue(), UTF_8);
                }
                urlParams = !TextUtils.isEmpty(urlParams) && isContainQuestionmark ? urlParams.replaceFirst("&", "?") : urlParams;
            } catch (Exception e) {
                ThrowableExtension.p(e);
            }
        }
        return urlParams;
    }

    /**
     * These seven control keys never reach the query string.
     */
    private boolean excludeParams(Map.Entry<String, String> entry) {
        return FLAG_DOWNLOAD_KEY.equals(entry.getKey())
                || DOWNLOAD_SAVE_PATH_KEY.equals(entry.getKey())
                || FLAG_UPLOAD_KEY.equals(entry.getKey())
                || UPLOAD_FILE_SOURCE_PATH_KEY.equals(entry.getKey())
                || UPLOAD_FILE_CONTENT_TYPE.equals(entry.getKey())
                || IS_LIVE_API_KEY.equals(entry.getKey())
                || COOKIES_KEY.equals(entry.getKey());
    }

    private String getAuthorizationByParams(Map<String, String> params,
                                            String token, String secretKey) {
        String authorization = "";
        try {
            String paramsValues = "";
            if (params != null) {
                SortedMap<String, String> sortedParams = new TreeMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (excludeParams(entry)) {
                        continue;
                    }
                    sortedParams.put(entry.getKey(), entry.getValue());
                }
                paramsValues = sort(sortedParams);
            }
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secretKey)) {
                String timeStamp = String.valueOf(System.currentTimeMillis());
                String nonce = CommonUtils.getRandomStr();
                String paramsMapStr = isUploadRequest(params) ? "" : paramsValues;
                String strMap = timeStamp + nonce + paramsMapStr + mSecretKey;
                String mac = Md5Utils.ToMD5(strMap);
                authorization = "MAC ts=" + timeStamp + ",nonce=" + nonce + ",mac=" + mac;
            }
        } catch (Exception e) {
            ThrowableExtension.p(e);
        }
        return authorization;
    }

    private String sort(SortedMap<String, String> maps) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            keys.add(entry.getValue());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String str : keys) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Atomic, so concurrent callers get distinct ids.
     */
    public long generateRequestId() {
        return mRequestIdGenerator.getAndIncrement();
    }

    public void abort(Long requestId) {
        // Unknown, finished or already aborted ids are ignored.
        if (null == mRequestQueue || requestId == null || !mRequestQueue.containsKey(requestId)) {
            return;
        }

        // Unblocking first lets the same URL be requested again right away.
        mBlockRequestList.remove(requestId);
        Logger.e(TAG, "ABORT:" + requestId);
        Call ele = mRequestQueue.remove(requestId);
        if (null != ele) {
            // On the main thread, the cancel is handed as a CancelCallTask to the executor reached
            // through mOkHttpClient, and skipped if that executor is missing or shut down. Off the
            // main thread, cancel runs directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (mOkHttpClient.bPT() != null
                        && mOkHttpClient.bPT().bPe() != null
                        && !mOkHttpClient.bPT().bPe().isShutdown()) {
                    mOkHttpClient.bPT().bPe().execute(new CancelCallTask(ele));
                }
            } else {
                ele.cancel();
            }
        }
    }

    /**
     * Aborts every id recorded for this Activity's class and removes the list. Because the key is
     * the class name, requests from other instances of the same Activity class are aborted too.
     */
    public void cancelAll(Activity activity) {
        String curClassName = null;
        if (null != activity) {
            curClassName = activity.getClass().getName();
        }
        if (!TextUtils.isEmpty(curClassName) && mActivityQueue.containsKey(curClassName)) {
            ArrayList<Long> lists = mActivityQueue.remove(curClassName);
            if (null != lists) {
                for (Long requestID : lists) {
                    abort(requestID);
                }
            }
        }
    }

    /**
     * Collects params as strings for the request methods; null values are skipped rather than
     * stored.
     */
    public static class ParamsBuilder {
        private Map<String, String> mMap = new HashMap<>();


        /**
         * key-value键值对(value为null，表示此参数不阐释)
         * @param key
         * @param value
         * @return
         */
        public ParamsBuilder add(String key, Object value) {
            if (null != value) {
                mMap.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * Returns the live map, which createHttpRequest later modifies in place.
         */
        public Map<String, String> build() {
            return mMap;
        }
    }

    /**
     * Updates the values in memory and persists the pair with UserSessionUtils.writeKeyAndToken.
     */
    public void setTokenAndKey(String token, String key) {
        this.mToken = token;
        this.mSecretKey = key;
        UserSessionUtils.writeKeyAndToken(key, token);
    }

    /**
     * Also persists yktk with its expiry through UserSessionUtils.writekey; mPassportYktk in
     * memory is left unchanged.
     */
    public void setTokenAndKey(String token, String key, String yktk, int expiryTime) {
        this.mToken = token;
        this.mSecretKey = key;
        UserSessionUtils.writekey(key, token, yktk, expiryTime);
    }

    /**
     * Loads the value lazily from UserSessionUtils when it is empty.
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

    /**
     * Throws until getInstance has built the client once.
     */
    public OkHttpClient okHttpClient() {
        if (null == mOkHttpClient) {
            throw new IllegalStateException(
                    "please initialize LFHttpClient's instance first.");
        }

        return mOkHttpClient;
    }

    /**
     * Status strings found in the code field of the response envelope. buildOkHttpResponse also
     * sets FAILD locally for non-2xx replies and exceptions.
     */
    public enum ResponseStatus {
        SUCCESS("SUCCESS"),

        /**
         * 数据处理失败
         */
        FAILD("FAILED"),
        /**
         * 无效的token
         */
        INVALID_TOKEN("INVALID_TOKEN"),
        /**
         * 需要登录
         */
        LOGIN_INNEED("LOGIN_INNEED"),
        /**
         * 版本升级
         */
        VERSION_UPGRAD("VERSION_UPGRAD"),

        /**
         * No branch in buildOkHttpResponse checks this value, so it takes the generic toast path.
         */
        PL_NO_PERMIT("PL_NO_PERMIT");

        private String mStatus;

        private ResponseStatus(String status) {
            this.mStatus = status;
        }

        public String getResponStatus() {
            return mStatus;
        }
    }
}
