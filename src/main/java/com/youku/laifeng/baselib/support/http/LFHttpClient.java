/*
 * Sends app HTTP requests through one shared OkHttp client and turns each reply into an
 * OkHttpResponse for a RequestListener. The public get, post, upload and download methods go
 * through the doRequestSelector variants, which build an okhttp Request and pass it to doRequest.
 * doRequest gives every request an id from a global counter and records it in static tables keyed
 * by id, URL and activity class name, so a request can be blocked as a duplicate, cancelled, or
 * cancelled along with its activity. It then enqueues the call or runs it on the caller's thread.
 * Replies go through buildOkHttpResponse, which reads the JSON "response" envelope and reacts to
 * token, upgrade and captcha codes, before postInvokerSuccess or postInvokerFailed call the
 * listener.
 */
package com.youku.laifeng.baselib.support.http;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.service.diff.IBaseCookieProvider;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFNoCaptchaUtils;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.filter.LFUrlFilter;
import com.youku.laifeng.baselib.support.http.filter.LFUrlFilterContants;
import com.youku.laifeng.baselib.support.http.interceptor.HttpsInterceptor;
import com.youku.laifeng.baselib.support.http.interceptor.IInterceptor;
import com.youku.laifeng.baselib.support.http.utils.GenericsUtil;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.lib.diff.service.delegate.INetDelegate;
import com.youku.laifeng.lib.diff.service.follow.IFollowManager;

import de.greenrobot.event.EventBus;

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

import org.json.JSONException;
import org.json.JSONObject;

public class LFHttpClient {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, the guarded
     * method passes its arguments to ipc$dispatch and returns that result instead of running its
     * own body. Every guard at the top of the methods below follows this pattern.
     */
    private static transient IpChange $ipChange;
    /**
     * Timeouts are in seconds. They match the literal values 10, 40 and 40 that configOkHttp gives
     * the builder.
     */
    private static final int CONNECT_TIME_OUT = 10;
    public static final String COOKIES_KEY = "cookies";
    public static final String DOWNLOAD_SAVE_PATH_KEY = "download_file_dir";
    public static final String FLAG_DOWNLOAD_KEY = "isDownload";
    public static final String FLAG_UPLOAD_KEY = "isUpload";
    /**
     * Negative pseudo status stored in OkHttpResponse.code when the transport throws an
     * IOException. buildOkHttpResponse treats this code and NON_IO_EXCEPTION_CODE as plain error
     * text instead of JSON, and notifyTokenFaild sets tokenCancelFlag only for this code.
     */
    private static final int IO_ERROR_CODE = -4112;
    public static final String IS_LIVE_API_KEY = "is_live_api";
    public static final int MAX_REQUESTS_PER_HOST = 15;
    /**
     * Pseudo status for any exception other than IOException raised while a response is handled.
     * Examples are a fastjson parse failure on a non-JSON body, or an exception thrown by a
     * listener that runs inside the callback.
     */
    private static final int NON_IO_EXCEPTION_CODE = -4113;
    private static final int READ_TIME_OUT = 40;
    protected static final String TAG = "LFHttpClient";
    public static final String UPLOAD_FILE_CONTENT_TYPE = "content_type";
    public static final String UPLOAD_FILE_SOURCE_PATH_KEY = "upload_source_dir";
    public static final String UTF_8 = "UTF-8";
    private static final int WRITE_TIME_OUT = 40;
    public static final String X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    private static LFHttpClient mInstance;
    /**
     * Static, so one client serves every caller. The private constructor builds it, and
     * setHTTPClientAutoRedirect replaces it for all requests made afterwards.
     */
    private static OkHttpClient mOkHttpClient;
    private static final Object mLock = new Object();
    /**
     * Maps request id to URL for requests marked as blocked. doRequest returns null, with no
     * onStart and no callback, for any new request whose full URL string equals a value here.
     * releaseBlockLimit and abort remove entries.
     */
    private static Hashtable<Long, String> mBlockRequestList = new Hashtable<>();
    /**
     * Keeps the last ten id-to-URL pairs written by doRequest. blockRequest can block only an id
     * that is still here. After ten newer requests the older URL has been evicted, and
     * blockRequest does nothing for that id.
     */
    private static LruCache<Long, String> mRequestCache = new LruCache<Long, String>(10) {
        private static transient IpChange $ipChange;

        // Every entry weighs 1, so the capacity of 10 counts entries, not characters of URL.
        protected int sizeOf(Long key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7838")) {
                return ((Integer) ipChange.ipc$dispatch("7838", new Object[]{this, key, value})).intValue();
            }
            return 1;
        }

        protected void entryRemoved(boolean evicted, Long key, String oldValue, String newValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7840")) {
                ipChange.ipc$dispatch("7840", new Object[]{this, evicted, key, oldValue, newValue});
                return;
            }
            super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };
    /**
     * Maps id to Call for each request that has started and not yet been released. abort finds
     * calls here, and releaseBlockLimit removes an id once its result is handled.
     */
    private static Hashtable<Long, Call> mRequestQueue = new Hashtable<>();
    /**
     * Maps an activity class name to the ids started with that activity. Because the key is the
     * class name, all instances of one activity class share a list, and cancelAll aborts them
     * together. Only cancelAll removes a list; a finished request leaves its id in place.
     */
    private static Hashtable<String, ArrayList<Long>> mActivityQueue = new Hashtable<>();
    private static AtomicLong mRequestIdGenerator = new AtomicLong(1);
    /**
     * One dialog shared by all activities. showNoPhoneDialog checks whether it is showing so that
     * a second copy is not stacked on top.
     */
    private static LFDialog mLFDialog = null;
    /**
     * An empty string means not loaded. getToken and getSecretKey call readKey, which reloads both
     * values from LoginSessionUtils whenever either is empty.
     */
    private String mToken = "";
    private String mSecretKey = "";
    /**
     * Feed getBaseCookie. When either is empty, getSToken and getPassportYktk read
     * LoginSessionUtils on every call instead.
     */
    private String mSToken = "";
    private String mYktk = "";
    private String mPassportYktk = "";
    /**
     * Set by logSwitchForRequest. The first flag makes LFInterceptor log URL, headers and elapsed
     * time. The second makes the delivery and sync paths log response bodies.
     */
    private boolean logRequestHeader = false;
    private boolean logRequsetResponse = false;
    private AtomicBoolean tokenCancelFlag = new AtomicBoolean(false);
    /**
     * Latch that lets an INVALID_TOKEN or LOGIN_INNEED run send one token broadcast. Success,
     * upgrade, other error codes and non-envelope replies clear it. While it is set,
     * NEED_NO_CAPTCHA replies start no captcha flow.
     */
    private AtomicBoolean invokeTokenInVailid = new AtomicBoolean(false);
    /**
     * A copy-on-write list, so notifyTokenFaild can iterate it safely while other threads add to
     * it. notifyTokenFaild calls every listener with nulls and then empties the list.
     */
    private List<TokenAndSecretKeyListener> mTokenListeners = new CopyOnWriteArrayList();
    private final String NO_VALUE = "no_value";

    /**
     * Private, so only getInstance creates the object. Building the client here means the static
     * client exists as soon as the singleton does.
     */
    private LFHttpClient() {
        configOkHttp();
    }

    /**
     * Application interceptors run in the order they are added. LFInterceptor therefore wraps
     * HttpsInterceptor, LFCPSInterceptor and the network, and its timing covers all of them. The
     * per-host limit is raised to 15 from OkHttp's default of 5. LFHttpUtils.supportHTTPS is then
     * applied to the built client.
     */
    private void configOkHttp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7451")) {
            ipChange.ipc$dispatch("7451", new Object[]{this});
            return;
        }
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(40, TimeUnit.SECONDS).writeTimeout(40, TimeUnit.SECONDS).addInterceptor(new LFInterceptor()).addInterceptor(new HttpsInterceptor()).addInterceptor(new LFCPSInterceptor()).build();
        mOkHttpClient.dispatcher().setMaxRequestsPerHost(15);
        LFHttpUtils.supportHTTPS(mOkHttpClient);
    }

    /**
     * newBuilder keeps the existing interceptors, timeouts and dispatcher, so only redirect
     * handling changes. Calls created before the swap keep the old client, and because the field
     * is static the change applies to all later requests.
     */
    public void setHTTPClientAutoRedirect(boolean isAutoRedirect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7453")) {
            ipChange.ipc$dispatch("7453", new Object[]{this, Boolean.valueOf(isAutoRedirect)});
            return;
        }
        mOkHttpClient = mOkHttpClient.newBuilder().followRedirects(isAutoRedirect).build();
    }

    public class LFInterceptor implements Interceptor {
        private static transient IpChange $ipChange;

        private LFInterceptor() {
        }

        /**
         * Takes the RequestListener from the request tag, logs when enabled, and wraps the body so
         * reads report progress. An exception from the rest of the chain is rethrown as an
         * IOException. OkHttp then calls Callback.onFailure for enqueued calls or throws from
         * execute for sync ones, and doRequest maps both to IO_ERROR_CODE.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7449")) {
                return (Response) ipChange.ipc$dispatch("7449", new Object[]{this, chain});
            }
            boolean error = false;
            Request request = chain.request();
            Object o = request.tag();
            // A tag that is not a RequestListener leaves this null. LFResponseBody then reports no
            // download progress.
            RequestListener requestListener = null;
            if (o instanceof RequestListener) {
                requestListener = (RequestListener) o;
            }
            if (LFHttpClient.this.logRequestHeader) {
                LogUtil.d(LFHttpClient.TAG, String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers()));
            }
            Response response = null;
            Exception e = null;
            long t1 = System.nanoTime();
            try {
                response = chain.proceed(request);
            } catch (Exception e1) {
                error = true;
                e = e1;
                e.printStackTrace();
            } catch (Throwable th) {
                long t22 = System.nanoTime();
                if (LFHttpClient.this.logRequestHeader && response != null && response.request() != null) {
                    LogUtil.d(LFHttpClient.TAG, String.format("Received response for %s in %.1fms%n%s", response.request().url(), Double.valueOf(((double) (t22 - t1)) / 1000000.0d), response.headers()));
                }
                throw th;
            }
            long t23 = System.nanoTime();
            if (LFHttpClient.this.logRequestHeader && response != null && response.request() != null) {
                LogUtil.d(LFHttpClient.TAG, String.format("Received response for %s in %.1fms%n%s", response.request().url(), Double.valueOf(((double) (t23 - t1)) / 1000000.0d), response.headers()));
            }
            if (!error) {
                if (response == null || response.newBuilder() == null) {
                    throw new IOException(e);
                }
                // Wrap the body so that download progress reaches the listener.
                return response.newBuilder().body(new LFResponseBody(response.body(), requestListener)).build();
            }
            // The failure from chain.proceed becomes the cause of the IOException that reaches the
            // caller.
            throw new IOException(e);
        }
    }

    /**
     * Passes content type and length through to the wrapped body. source() wraps lazily, once, so
     * repeated calls share one buffered source and one byte counter.
     */
    public static class LFResponseBody extends ResponseBody {
        private static transient IpChange $ipChange;
        private BufferedSource mBufferedSource;
        private ResponseBody mResponseBody;
        private RequestListener mRequestListener;

        public LFResponseBody(ResponseBody body, RequestListener listener) {
            this.mResponseBody = body;
            this.mRequestListener = listener;
        }

        @Override
        public MediaType contentType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7337")) {
                return (MediaType) ipChange.ipc$dispatch("7337", new Object[]{this});
            }
            return this.mResponseBody.contentType();
        }

        @Override
        public long contentLength() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7340")) {
                return ((Long) ipChange.ipc$dispatch("7340", new Object[]{this})).longValue();
            }
            return this.mResponseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7343")) {
                return (BufferedSource) ipChange.ipc$dispatch("7343", new Object[]{this});
            }
            // Creating the wrapper only once matters. A second wrapper would restart
            // totalBytesRead at 0 and report progress from the beginning again.
            if (this.mBufferedSource == null) {
                this.mBufferedSource = Okio.buffer(source(this.mResponseBody.source()));
            }
            return this.mBufferedSource;
        }

        /**
         * Every read adds the bytes returned to a running total and calls onDownload. Progress is
         * total divided by contentLength, or 0 when the length is unknown (-1) or 0. Example: a
         * length of 4000 read as 2048 and then 1952 bytes reports 0.512 and then 1.0. The final
         * read that returns -1 adds 0 and repeats the last figures.
         */
        private Source source(Source source) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7350")) {
                return (Source) ipChange.ipc$dispatch("7350", new Object[]{this, source});
            }
            return new ForwardingSource(source) {
                private static transient IpChange $ipChange;
                // Guards totalBytesRead and the listener call. The callback runs on whatever
                // thread reads the body, which is an OkHttp thread or the sync caller, not the
                // main thread.
                Object mLock = new Object();
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7392")) {
                        return ((Long) ipChange.ipc$dispatch("7392", new Object[]{this, sink, Long.valueOf(byteCount)})).longValue();
                    }
                    long bytesRead = super.read(sink, byteCount);
                    synchronized (this.mLock) {
                        long j = 0;
                        if (bytesRead != -1) {
                            j = bytesRead;
                        }
                        this.totalBytesRead += j;
                        if (LFResponseBody.this.mRequestListener != null) {
                            long length = LFResponseBody.this.mResponseBody.contentLength();
                            float progress = length > 0 ? (((float) this.totalBytesRead) * 1.0f) / ((float) length) : 0.0f;
                            LFResponseBody.this.mRequestListener.onDownload(progress, this.totalBytesRead, length);
                        }
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Inspects responses after the call returns and passes them on unchanged. URLs with the
     * redirect prefix count only on 302; URLs with the plain CPS prefix count only on 200. The
     * redirect prefix is tested first. Application interceptors see the response after OkHttp has
     * followed redirects, so a 302 reaches here only when setHTTPClientAutoRedirect(false) is in
     * effect.
     */
    public class LFCPSInterceptor implements Interceptor {
        private static transient IpChange $ipChange;

        private LFCPSInterceptor() {
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7929")) {
                return (Response) ipChange.ipc$dispatch("7929", new Object[]{this, chain});
            }
            Request request = chain.request();
            Response response = chain.proceed(request);
            String url = request.url().toString();
            if (url.startsWith(UrlConfig.getInstance().cpsRedirectUrl)) {
                if (response.code() == 302) {
                    processCPSID(response);
                }
            } else if (url.startsWith(UrlConfig.getInstance().cpsUrl) && response.code() == 200) {
                processCPSID(response);
            }
            return response;
        }

        // Takes the premium_cps value from the Set-Cookie headers and stores it.
        private void processCPSID(Response response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7935")) {
                ipChange.ipc$dispatch("7935", new Object[]{this, response});
                return;
            }
            String premiumCps = "";
            List<String> cookies = response.headers("Set-Cookie");
            // The first Set-Cookie header containing premium_cps is chosen, and later ones are
            // ignored.
            if (cookies != null && cookies.size() > 0) {
                int i = 0;
                while (true) {
                    if (i >= cookies.size()) {
                        break;
                    } else if (cookies.get(i).contains("premium_cps")) {
                        premiumCps = cookies.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
                String premiumCpsId = "";
                if (!TextUtils.isEmpty(premiumCps)) {
                    // Splits the cookie on ";" and keeps the text after the first "=" of the last
                    // part that starts with premium_cps. Example: "premium_cps=abc; Path=/"
                    // becomes ["premium_cps=abc", " Path=/"] and gives "abc". Parts after the
                    // first ";" begin with a space, so they do not match startsWith.
                    String[] cpsParams = premiumCps.split(";");
                    for (String str : cpsParams) {
                        if (str.startsWith("premium_cps") && str.contains("=")) {
                            premiumCpsId = str.split("=")[1];
                        }
                    }
                }
                if (!TextUtils.isEmpty(premiumCpsId)) {
                    // The stored value goes out as the "cps" header on every later request built
                    // by createHttpRequest.
                    AppContext.setCps(premiumCpsId);
                }
            }
        }
    }

    /**
     * Works in two modes. In wrap mode it delegates content type, length and writing to another
     * body and reports no upload progress. In file mode it streams a file in 2048-byte chunks,
     * flushing each chunk and reporting progress. With isAsync the listener is called on the
     * writing thread; without it the update is posted to the main handler.
     */
    public class LFRequestBody extends RequestBody {
        private static transient IpChange $ipChange;
        private static final int SEGMENT_SIZE = 2048;
        private boolean mAsyncFlag;
        private String mContentType;
        private boolean mMultiUploadFlag;
        private RequestListener mListener;
        private RequestBody mRequestBody;
        private File mUploadFile;
        private String mUploadFilePath;

        public LFRequestBody(RequestBody requestBody, RequestListener listener, boolean isAsync) {
            this(requestBody, listener, null, null, isAsync);
        }

        public LFRequestBody(RequestBody requestBody, RequestListener listener, String path, String contentType, boolean isAsync) {
            this.mRequestBody = requestBody;
            this.mListener = listener;
            this.mUploadFilePath = path;
            // If either the path or the content type is empty, wrap mode is used. The
            // three-argument constructor passes nulls, so it always builds a wrap-mode body.
            if (TextUtils.isEmpty(this.mUploadFilePath) || TextUtils.isEmpty(contentType)) {
                this.mMultiUploadFlag = true;
            } else {
                this.mMultiUploadFlag = false;
                this.mUploadFile = new File(this.mUploadFilePath);
            }
            this.mContentType = contentType;
            this.mAsyncFlag = isAsync;
        }

        @Override
        public MediaType contentType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7173")) {
                return (MediaType) ipChange.ipc$dispatch("7173", new Object[]{this});
            }
            if (this.mMultiUploadFlag) {
                return this.mRequestBody.contentType();
            }
            // File mode sends the caller's content_type string as the media type. It is parsed
            // again on each call.
            return MediaType.parse(this.mContentType);
        }

        @Override
        public void writeTo(BufferedSink out) throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7176")) {
                ipChange.ipc$dispatch("7176", new Object[]{this, out});
                return;
            }
            Source source = null;
            try {
                // In wrap mode source stays null, so the progress loop below is skipped entirely.
                if (this.mMultiUploadFlag) {
                    this.mRequestBody.writeTo(out);
                } else {
                    source = Okio.source(this.mUploadFile);
                }
                if (source != null) {
                    long total = 0;
                    while (true) {
                        // Reads up to 2048 bytes straight into the sink's buffer and flushes
                        // before counting, so progress follows bytes handed to the network.
                        // Example: a 5000-byte file reports (2048, 5000), then (4096, 5000), then
                        // (5000, 5000).
                        long read = source.read(out.buffer(), 2048);
                        if (read == -1) {
                            break;
                        }
                        total += read;
                        out.flush();
                        if (this.mAsyncFlag) {
                            if (this.mListener != null) {
                                this.mListener.onUpload(total, contentLength());
                            }
                        } else {
                            // The values are copied into finals because the posted runnable runs
                            // later on the main thread, by which time total has moved on.
                            final long finalTotal = total;
                            final long finalSize = contentLength();
                            LFHttpClient.this.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "8019")) {
                                        ipChange.ipc$dispatch("8019", new Object[]{this});
                                    } else if (LFRequestBody.this.mListener != null) {
                                        LFRequestBody.this.mListener.onUpload(finalTotal, finalSize);
                                    }
                                }
                            });
                        }
                    }
                }
            } finally {
                // Closes the file source even when writing fails. A wrapped body is never opened
                // as a source here, so there is nothing to close in that mode.
                if (source != null) {
                    source.close();
                }
            }
        }

        @Override
        public long contentLength() throws IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7179")) {
                return ((Long) ipChange.ipc$dispatch("7179", new Object[]{this})).longValue();
            }
            // Wrap mode reports the inner body's length. File mode reads the file's size at call
            // time, so writeTo asks for it again on every chunk.
            if (this.mMultiUploadFlag) {
                return this.mRequestBody.contentLength();
            }
            if (this.mUploadFile != null) {
                return this.mUploadFile.length();
            }
            return -1;
        }
    }

    /**
     * Returns the shared client for callers that build their own calls. Such calls still pass
     * through the three interceptors but skip the id, block and activity bookkeeping.
     */
    public OkHttpClient okHttpClient() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7461")) {
            return (OkHttpClient) ipChange.ipc$dispatch("7461", new Object[]{this});
        } else if (mOkHttpClient != null) {
            return mOkHttpClient;
        } else {
            throw new IllegalStateException("please initialize LFHttpClient's instance first.");
        }
    }

    /**
     * Aborts every tracked request started with any instance of the activity's class. A null
     * activity, or a class with no list, does nothing. The list is removed before its ids are
     * aborted, and ids that have already finished are no longer in mRequestQueue, so abort ignores
     * them.
     */
    public void cancelAll(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7467")) {
            ipChange.ipc$dispatch("7467", new Object[]{this, activity});
            return;
        }
        String key = null;
        if (activity != null) {
            key = activity.getClass().getName();
        }
        synchronized (mActivityQueue) {
            if (!TextUtils.isEmpty(key) && mActivityQueue.containsKey(key)) {
                for (Long id : mActivityQueue.remove(key)) {
                    abort(id);
                }
            }
        }
    }

    /**
     * Lazily creates the singleton with a double check under mLock, so only the first caller
     * builds the OkHttp client.
     */
    public static LFHttpClient getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7475")) {
            return (LFHttpClient) ipChange.ipc$dispatch("7475", new Object[0]);
        }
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
     * Posts to the app's main handler. Non-async requests use it so their listener callbacks run
     * on the UI thread.
     */
    private void post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7481")) {
            ipChange.ipc$dispatch("7481", new Object[]{this, runnable});
            return;
        }
        AppContext.getMainHandler().post(runnable);
    }

    /**
     * Marks the id's URL as blocked, so doRequest rejects later requests for the identical URL
     * until this id is released or aborted. The default RequestListener.onStart calls this for
     * every request, and the sync path calls it too. An id whose URL is empty or already evicted
     * from mRequestCache has no effect.
     */
    public static void blockRequest(long requestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7487")) {
            ipChange.ipc$dispatch("7487", new Object[]{Long.valueOf(requestId)});
            return;
        }
        String url = mRequestCache.get(Long.valueOf(requestId));
        if (!TextUtils.isEmpty(url)) {
            mBlockRequestList.put(Long.valueOf(requestId), url);
        }
    }

    public void logSwitchForRequest(boolean showRequestLog, boolean showResponseLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7496")) {
            ipChange.ipc$dispatch("7496", new Object[]{this, Boolean.valueOf(showRequestLog), Boolean.valueOf(showResponseLog)});
            return;
        }
        this.logRequestHeader = showRequestLog;
        this.logRequsetResponse = showResponseLog;
    }

    /**
     * Runs the call on the caller's thread and returns the parsed result; Android rejects network
     * work on the main thread. SyncReqestListener carries clazz because there is no typed subclass
     * to read a generic from, and its callbacks do nothing. Null comes back for an empty URL, a
     * blocked duplicate, or a request that could not be built.
     */
    public <T> OkHttpResponse<T> getSync(Activity activity, String url, Map<String, String> params, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7498")) {
            return (OkHttpResponse) ipChange.ipc$dispatch("7498", new Object[]{this, activity, url, params, clazz});
        }
        SyncReqestListener listener = new SyncReqestListener();
        listener.setClazz(clazz);
        return doRequestSelector(activity, url, params, null, listener, true, false, true);
    }

    public <T> OkHttpResponse<T> postSync(Activity activity, String url, Map<String, String> params, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7499")) {
            return (OkHttpResponse) ipChange.ipc$dispatch("7499", new Object[]{this, activity, url, params, clazz});
        }
        SyncReqestListener listener = new SyncReqestListener();
        listener.setClazz(clazz);
        return doRequestSelector(activity, url, params, null, listener, false, false, true);
    }

    /**
     * The call is enqueued, and because isAsync is false, onCompleted and onException are posted
     * to the main thread.
     */
    public void get(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7501")) {
            ipChange.ipc$dispatch("7501", new Object[]{this, activity, url, params, listener});
            return;
        }
        doRequestSelector(activity, url, params, null, listener, true, false, false);
    }

    /**
     * Like get, but createHttpRequest builds a POST. The params still go in the query string, and
     * the body is a placeholder multipart form.
     */
    public void post(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7503")) {
            ipChange.ipc$dispatch("7503", new Object[]{this, activity, url, params, listener});
            return;
        }
        doRequestSelector(activity, url, params, null, listener, false, false, false);
    }

    /**
     * Skips createHttpRequest, so no v or cl params, no User-Agent, info, cps or Cookie headers,
     * and no LFMtopHttpHelper routing.
     */
    public void postJson(Activity activity, String url, JSONObject jsonObject, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7506")) {
            ipChange.ipc$dispatch("7506", new Object[]{this, activity, url, jsonObject, listener});
            return;
        }
        doRequestSelectorPostJson(activity, url, jsonObject, null, listener, false, false, false);
    }

    /**
     * The params become a query-style string used as the body with the given content type, and
     * none of createHttpRequest's headers are added. With no "?" in the URL the body starts with
     * "?", for example {a=1} gives "?a=1".
     */
    public void postSpecialContentType(Activity activity, String contentType, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7507")) {
            ipChange.ipc$dispatch("7507", new Object[]{this, activity, contentType, url, params, listener});
            return;
        }
        doRequestSelectorSpecialContentType(activity, contentType, url, params, null, listener, false, false, false);
    }

    /**
     * Enqueued like get, but isAsync is true, so listener callbacks run directly on OkHttp's
     * callback thread and must not touch views.
     */
    public void getAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7509")) {
            ipChange.ipc$dispatch("7509", new Object[]{this, activity, url, params, listener});
            return;
        }
        doRequestSelector(activity, url, params, null, listener, true, true, false);
    }

    public void postAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7511")) {
            ipChange.ipc$dispatch("7511", new Object[]{this, activity, url, params, listener});
            return;
        }
        doRequestSelector(activity, url, params, null, listener, false, true, false);
    }

    /**
     * httpParams is used only when params are marked as an upload through isUpload or
     * upload_source_dir. Otherwise createHttpRequest ignores it and sends a plain POST.
     */
    public void uploadMultiFile(Activity activity, String url, Map<String, String> params, LFHttpParams httpParams, RequestListener<?> listener, boolean isAsync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7512")) {
            ipChange.ipc$dispatch("7512", new Object[]{this, activity, url, params, httpParams, listener, Boolean.valueOf(isAsync)});
            return;
        }
        doRequestSelector(activity, url, params, httpParams, listener, false, isAsync, false);
    }

    /**
     * When params are not marked as an upload, nothing is sent and the listener gets no callback
     * at all.
     */
    public void uploadFile(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7515")) {
            ipChange.ipc$dispatch("7515", new Object[]{this, activity, url, params, listener});
        } else if (isUploadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, false, false, false);
        }
    }

    public void uploadFileAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7517")) {
            ipChange.ipc$dispatch("7517", new Object[]{this, activity, url, params, listener});
        } else if (isUploadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, false, true, false);
        }
    }

    /**
     * Needs isDownload="true" or a non-empty download_file_dir, otherwise nothing is sent. The
     * body is saved under that directory. With only the flag and no directory, even a 2xx reply
     * ends in postInvokerFailed.
     */
    public void downloadFile(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7519")) {
            ipChange.ipc$dispatch("7519", new Object[]{this, activity, url, params, listener});
        } else if (isDownloadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, true, false, false);
        }
    }

    public void downloadFileAsync(Activity activity, String url, Map<String, String> params, RequestListener<?> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7524")) {
            ipChange.ipc$dispatch("7524", new Object[]{this, activity, url, params, listener});
        } else if (isDownloadRequest(params)) {
            doRequestSelector(activity, url, params, null, listener, true, true, false);
        }
    }

    /**
     * URLs listed in ApiConstants.mtopUrlMap go to LFMtopHttpHelper and never touch OkHttp. An empty url
     * returns null with no callback.
     */
    private OkHttpResponse doRequestSelector(Activity activity, String url, Map<String, String> params, LFHttpParams httpParams, RequestListener<?> listener, boolean isGet, boolean isAsync, boolean isSync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7527")) {
            return (OkHttpResponse) ipChange.ipc$dispatch("7527", new Object[]{this, activity, url, params, httpParams, listener, Boolean.valueOf(isGet), Boolean.valueOf(isAsync), Boolean.valueOf(isSync)});
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // URLs listed in the map bypass createHttpRequest and OkHttp entirely, so none of this
            // class's headers, blocking or activity tracking apply to them.
            if (ApiConstants.mtopUrlMap.containsKey(url)) {
                return LFMtopHttpHelper.getInstance().doOkhttpRequest(activity, url, params, httpParams, listener, isGet, isAsync);
            }
            // Arguments run left to right, so createHttpRequest has already written v, cl and any
            // activity extras into a non-null params map, which is the caller's own map, before
            // the download checks read it. A null params stays null here, so the request is not
            // treated as a download.
            return doRequest(activity, url, createHttpRequest(activity, url, params, httpParams, listener, this.mToken, this.mSecretKey, isGet, isAsync), listener, isAsync, isSync, isDownloadRequest(params), getSaveDir(params));
        }
    }

    private OkHttpResponse doRequestSelectorSpecialContentType(Activity activity, String contentType, String url, Map<String, String> params, LFHttpParams httpParams, RequestListener<?> listener, boolean isGet, boolean isAsync, boolean isSync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7533")) {
            return (OkHttpResponse) ipChange.ipc$dispatch("7533", new Object[]{this, activity, contentType, url, params, httpParams, listener, Boolean.valueOf(isGet), Boolean.valueOf(isAsync), Boolean.valueOf(isSync)});
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // No download handling and no mtop routing. The body is always read as text and then
            // parsed.
            return doRequest(activity, url, createPostHttpRequestSpecialContentType(contentType, url, params, listener), listener, isAsync, isSync, false, null);
        }
    }

    private OkHttpResponse doRequestSelectorPostJson(Activity activity, String url, JSONObject jsonObject, LFHttpParams httpParams, RequestListener<?> listener, boolean isGet, boolean isAsync, boolean isSync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7536")) {
            return (OkHttpResponse) ipChange.ipc$dispatch("7536", new Object[]{this, activity, url, jsonObject, httpParams, listener, Boolean.valueOf(isGet), Boolean.valueOf(isAsync), Boolean.valueOf(isSync)});
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            // Neither the download nor the CPS branch applies, because isDownload is false and
            // saveDir is null. Any URL that equals cpsRedirectUrl is still checked in doRequest.
            return doRequest(activity, url, createHttpRequestRealPost(url, jsonObject, listener), listener, isAsync, isSync, false, null);
        }
    }

    private boolean isDownloadRequest(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7539")) {
            return ((Boolean) ipChange.ipc$dispatch("7539", new Object[]{this, params})).booleanValue();
        }
        // True when isDownload is exactly "true" or download_file_dir is non-empty. For example,
        // {download_file_dir: "/sdcard/x"} alone counts as a download.
        return params != null && ("true".equals(params.get(FLAG_DOWNLOAD_KEY)) || !TextUtils.isEmpty(params.get(DOWNLOAD_SAVE_PATH_KEY)));
    }

    private String getSaveDir(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7540")) {
            return (String) ipChange.ipc$dispatch("7540", new Object[]{this, params});
        }
        if (params != null && params.containsKey(DOWNLOAD_SAVE_PATH_KEY)) {
            return params.get(DOWNLOAD_SAVE_PATH_KEY);
        }
        return null;
    }

    public boolean isLiveApi(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7541")) {
            return ((Boolean) ipChange.ipc$dispatch("7541", new Object[]{this, params})).booleanValue();
        }
        // Only the exact string "true" counts. createHttpRequest uses the result to send a fixed
        // User-Agent.
        return params != null && params.containsKey(IS_LIVE_API_KEY) && params.get(IS_LIVE_API_KEY).equals("true");
    }

    private boolean isUploadRequest(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7543")) {
            return ((Boolean) ipChange.ipc$dispatch("7543", new Object[]{this, params})).booleanValue();
        }
        // True when isUpload is exactly "true" or upload_source_dir is non-empty. Used for upload
        // routing and to drop the params from the signature in getAuthorizationByParams.
        return params != null && ("true".equals(params.get(FLAG_UPLOAD_KEY)) || !TextUtils.isEmpty(params.get(UPLOAD_FILE_SOURCE_PATH_KEY)));
    }

    private void notifyTokenFaild(OkHttpResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7544")) {
            ipChange.ipc$dispatch("7544", new Object[]{this, response});
            return;
        }
        // tokenCancelFlag is true only when the failure was a transport IOException. Afterwards
        // every waiting listener gets null token and key, and the list is emptied.
        if (response.code == -4112) {
            this.tokenCancelFlag.set(true);
        } else {
            this.tokenCancelFlag.set(false);
        }
        for (TokenAndSecretKeyListener listener : this.mTokenListeners) {
            listener.onGetTokenAndSecretKey(null, null);
        }
        this.mTokenListeners.clear();
    }

    private void readKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7545")) {
            ipChange.ipc$dispatch("7545", new Object[]{this});
        } else if (TextUtils.isEmpty(this.mToken) || TextUtils.isEmpty(this.mSecretKey)) {
            this.mSecretKey = LoginSessionUtils.getSecretKey();
            this.mToken = LoginSessionUtils.getToken();
        }
    }

    private void readSTokenKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7546")) {
            ipChange.ipc$dispatch("7546", new Object[]{this});
        } else if (TextUtils.isEmpty(this.mSToken) || TextUtils.isEmpty(this.mPassportYktk)) {
            this.mSToken = LoginSessionUtils.getSToken();
            this.mPassportYktk = LoginSessionUtils.getPassportYktk();
        }
    }

    private void releaseBlockLimit(long requestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7548")) {
            ipChange.ipc$dispatch("7548", new Object[]{this, Long.valueOf(requestId)});
            return;
        }
        // Frees the id's Call and its block mark, so the same URL can be requested again. The id
        // stays in mRequestCache until it is evicted.
        mRequestQueue.remove(Long.valueOf(requestId));
        mBlockRequestList.remove(Long.valueOf(requestId));
    }

    private OkHttpResponse doRequest(Activity activity, String url, Request okRequest, RequestListener requestListener, boolean isAsync, boolean isSync, final boolean isDownload, final String saveDir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7547")) {
            return (OkHttpResponse) ipChange.ipc$dispatch("7547", new Object[]{this, activity, url, okRequest, requestListener, Boolean.valueOf(isAsync), Boolean.valueOf(isSync), Boolean.valueOf(isDownload), saveDir});
        } else if (okRequest == null || TextUtils.isEmpty(okRequest.url().toString())) {
            return null;
        } else {
            String urlRequest = okRequest.url().toString();
            // Blocking compares the full URL string, query included. The same endpoint with
            // different params is therefore not treated as a duplicate.
            if (mBlockRequestList.containsValue(urlRequest)) {
                return null;
            }
            final long requestId = generateRequestId();
            // The URL is cached under its id before onStart runs, so that blockRequest, called
            // from the default onStart, can find it.
            mRequestCache.put(Long.valueOf(requestId), urlRequest);
            Callback callback = new Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFailure(Call call, IOException e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7852")) {
                        ipChange.ipc$dispatch("7852", new Object[]{this, call, e});
                        return;
                    }
                    try {
                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(LFHttpClient.IO_ERROR_CODE, LFHttpClient.formatErrorMessage(null, e), null, url, okRequest.url().toString(), requestId, isSync, "");
                        LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        LFHttpClient.this.releaseBlockLimit(requestId);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7861")) {
                        ipChange.ipc$dispatch("7861", new Object[]{this, call, response});
                        return;
                    }
                    String realUrl = response.request().url().toString();
                    try {
                        // Released before anything is delivered, so a listener may start the same
                        // URL again from inside its own callback.
                        LFHttpClient.this.releaseBlockLimit(requestId);
                        // A download counts as success only for a 2xx reply whose saved file
                        // exists. The File is passed as bodyWrapperData, so buildOkHttpResponse
                        // skips JSON parsing and sets it as the response.
                        if (isDownload) {
                            if (response.isSuccessful()) {
                                if (!TextUtils.isEmpty(saveDir)) {
                                    File file = LoginSessionUtils.saveToFile(response.body() != null ? response.body().byteStream() : null, url, saveDir);
                                    if (file != null && file.exists()) {
                                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), response.message(), file, url, realUrl, requestId, isSync, "");
                                        LFHttpClient.this.postInvokerSuccess(activity, r, isAsync, requestListener);
                                    } else {
                                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), response.message(), null, url, realUrl, requestId, isSync, "");
                                        LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                                    }
                                    return;
                                }
                                // An empty save directory fails with a fixed message instead of
                                // the HTTP message.
                                OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), "\u4fdd\u5b58\u8def\u5f84\u4e3a\u7a7a", null, url, realUrl, requestId, isSync, "");
                                LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                                return;
                            }
                            OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), response.message(), null, url, realUrl, requestId, isSync, "");
                            LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                            return;
                        }
                        String body;
                        if (response.body() != null) {
                            // Reads the whole body into memory. Reading through LFResponseBody
                            // also fires onDownload progress for ordinary requests.
                            body = response.body().string();
                        } else {
                            body = "";
                        }
                        // The CPS redirect only counts as success when it sets a premium_cps cookie.
                        if (url.equals(UrlConfig.getInstance().cpsRedirectUrl)) {
                            // A 302 reaches here only while automatic redirects are off. The match
                            // is on the exact URL, unlike the prefix test in LFCPSInterceptor. A
                            // body that is not JSON makes parseResponseData throw, and the generic
                            // catch then reports NON_IO_EXCEPTION_CODE.
                            if (response.code() == 302) {
                                String data = LFHttpClient.this.parseResponseData(body);
                                List<String> cookies = response.headers("Set-Cookie");
                                if (cookies != null && cookies.size() > 0) {
                                    String premiumCps = "";
                                    // Unlike processCPSID, which keeps the first matching header,
                                    // this loop keeps the last Set-Cookie that contains
                                    // premium_cps.
                                    for (int i = 0; i < cookies.size(); i++) {
                                        if (cookies.get(i).contains("premium_cps")) {
                                            premiumCps = cookies.get(i);
                                        }
                                    }
                                    if (TextUtils.isEmpty(premiumCps)) {
                                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), body, null, url, okRequest.url().toString(), requestId, isSync, "");
                                        LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                                        return;
                                    }
                                    String cpsCookie = "";
                                    for (String part : premiumCps.split(";")) {
                                        if (part.startsWith("premium_cps")) {
                                            cpsCookie = part;
                                        }
                                    }
                                    if (TextUtils.isEmpty(cpsCookie)) {
                                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), body, null, url, okRequest.url().toString(), requestId, isSync, "");
                                        LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                                        return;
                                    }
                                    // The whole "premium_cps=..." part goes into responseHeader,
                                    // and the data already converted to the listener's type goes
                                    // in as bodyWrapperData. 302 is outside 2xx, so without a body
                                    // envelope responseCode becomes FAILED, but the result is
                                    // still delivered through postInvokerSuccess.
                                    OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), body, LFHttpClient.this.parseParameterType(data, requestListener), url, okRequest.url().toString(), requestId, isSync, cpsCookie);
                                    LFHttpClient.this.postInvokerSuccess(activity, r, isAsync, requestListener);
                                    return;
                                }
                                OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), body, null, url, okRequest.url().toString(), requestId, isSync, "");
                                LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                                return;
                            }
                            OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), body, null, url, okRequest.url().toString(), requestId, isSync, "");
                            LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                            return;
                        }
                        // Any 2xx goes to postInvokerSuccess with the listener, so the data can be
                        // converted to its type. A 2xx whose envelope code is not SUCCESS also
                        // ends in onCompleted, so callers must check isSuccess(). A reply outside
                        // 2xx is delivered unconverted through postInvokerFailed.
                        if (response.isSuccessful()) {
                            OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), body, requestListener, url, realUrl, requestId, isSync, "");
                            LFHttpClient.this.postInvokerSuccess(activity, r, isAsync, requestListener);
                            return;
                        }
                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(response.code(), body, null, url, realUrl, requestId, isSync, "");
                        LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                    } catch (IOException e) {
                        e.printStackTrace();
                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(LFHttpClient.IO_ERROR_CODE, LFHttpClient.formatErrorMessage(response, e), null, url, realUrl, requestId, isSync, "");
                        LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                    } catch (Exception e) {
                        OkHttpResponse r = LFHttpClient.this.buildOkHttpResponse(LFHttpClient.NON_IO_EXCEPTION_CODE, LFHttpClient.formatErrorMessage(response, e), null, url, realUrl, requestId, isSync, "");
                        LFHttpClient.this.postInvokerFailed(activity, r, isAsync, requestListener);
                    } finally {
                        // Closes the body on every branch, downloads included, after saveToFile
                        // has consumed the stream.
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            };
            if (requestListener != null) {
                // onStart runs on the calling thread before the call is queued. Unless overridden,
                // it marks this URL as blocked until the result is handled.
                requestListener.onStart(requestId);
            }
            LogUtil.d(TAG, "ID:" + requestId + "," + okRequest.method() + "," + "REQ" + "," + (isSync ? "Sync" : "Async") + "," + okRequest.url().toString());
            // Only requests tied to an activity are recorded, so cancelAll can find them. The
            // synchronized block keeps concurrent adds for one class from creating two lists.
            if (activity != null) {
                String key = activity.getClass().getName();
                synchronized (mActivityQueue) {
                    if (mActivityQueue.containsKey(key)) {
                        mActivityQueue.get(key).add(Long.valueOf(requestId));
                    } else {
                        ArrayList<Long> list = new ArrayList<>();
                        list.add(Long.valueOf(requestId));
                        mActivityQueue.put(key, list);
                    }
                }
            }
            Call call = mOkHttpClient.newCall(okRequest);
            // The Call is stored before it is queued or run, so abort can cancel it at once.
            mRequestQueue.put(Long.valueOf(requestId), call);
            if (!isSync) {
                call.enqueue(callback);
                // Queued requests return null here; their result arrives only through the
                // listener.
                return null;
            }
            Response response = null;
            try {
                // The sync path marks its URL as blocked whatever the listener does and releases
                // it in finally. It ignores isDownload and the CPS branch and never calls the
                // listener. The listener is passed to buildOkHttpResponse only on 2xx, for type
                // conversion.
                blockRequest(requestId);
                response = call.execute();
                OkHttpResponse okHttpResponse = buildOkHttpResponse(response.code(), response.body().string(), response.isSuccessful() ? requestListener : null, url, okRequest.url().toString(), requestId, isSync, "");
                return okHttpResponse;
            } catch (IOException e2) {
                e2.printStackTrace();
                OkHttpResponse ioErrorResponse = buildOkHttpResponse(IO_ERROR_CODE, formatErrorMessage(response, e2), null, url, okRequest.url().toString(), requestId, isSync, "");
                return ioErrorResponse;
            } catch (Exception e4) {
                OkHttpResponse errorResponse = buildOkHttpResponse(NON_IO_EXCEPTION_CODE, formatErrorMessage(response, e4), null, url, okRequest.url().toString(), requestId, isSync, "");
                return errorResponse;
            } finally {
                releaseBlockLimit(requestId);
            }
        }
    }

    private String parseResponseData(String responseBody) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7549")) {
            return (String) ipChange.ipc$dispatch("7549", new Object[]{this, responseBody});
        }
        // Returns response.data as text, or "" when the body is empty JSON or has no "response"
        // object. A body that is not JSON throws, and the caller handles it.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseBody);
        if (jsonObject == null || jsonObject.getJSONObject("response") == null) {
            return "";
        }
        return jsonObject.getJSONObject("response").getString("data");
    }

    private boolean checkActivityFinished(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7550")) {
            return ((Boolean) ipChange.ipc$dispatch("7550", new Object[]{this, activity})).booleanValue();
        } else if (activity == null || !activity.isFinishing()) {
            return false;
        } else {
            LogUtil.d(TAG, "activity has finish,cancel the callback");
            return true;
        }
    }

    private OkHttpResponse buildOkHttpResponse(int originalCode, String bodyRaw, Object bodyWrapperData, String url, String realUrl, long requestId, boolean isSync, String responseHeader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7551")) {
            return (OkHttpResponse) ipChange.ipc$dispatch("7551", new Object[]{this, Integer.valueOf(originalCode), bodyRaw, bodyWrapperData, url, realUrl, Long.valueOf(requestId), Boolean.valueOf(isSync), responseHeader});
        }
        OkHttpResponse okHttpResponse = new OkHttpResponse();
        okHttpResponse.realUrl = realUrl;
        okHttpResponse.url = url;
        okHttpResponse.sync = isSync;
        okHttpResponse.code = originalCode;
        okHttpResponse.requestId = requestId;
        okHttpResponse.responseHeader = responseHeader;
        // Both pseudo codes store the raw error text as data, body and message and set
        // responseCode to FAILED. No JSON is parsed, no status reaction runs and nothing is
        // logged.
        if (originalCode == -4113 || originalCode == -4112) {
            okHttpResponse.responseData = bodyRaw;
            okHttpResponse.responseBody = okHttpResponse.responseData;
            okHttpResponse.responseMessage = bodyRaw;
            okHttpResponse.responseCode = LFHttpClientSpec.ResponseStatus.FAILD.getResponStatus();
        } else {
            com.alibaba.fastjson.JSONObject jsonObject = null;
            // Downloads skip parsing because bodyRaw is only the HTTP message there. An empty body
            // also leaves jsonObject null and takes the non-envelope path.
            if (!TextUtils.isEmpty(bodyRaw) && (!(bodyWrapperData instanceof File))) {
                jsonObject = JSON.parseObject(bodyRaw);
            }
            com.alibaba.fastjson.JSONObject responseObject = null;
            if (jsonObject != null) {
                responseObject = jsonObject.getJSONObject("response");
            }
            // The envelope supplies message, code and data; data read as a string keeps nested
            // JSON as its JSON text. responseBody holds the whole raw text so callers can re-read
            // other fields.
            if (responseObject != null) {
                okHttpResponse.responseMessage = responseObject.getString("message");
                okHttpResponse.responseBody = bodyRaw;
                okHttpResponse.responseCode = responseObject.getString("code");
                okHttpResponse.responseData = responseObject.getString("data");
                if (!ResponseStatus.SUCCESS.getResponStatus().equals(okHttpResponse.responseCode)) {
                    if (okHttpResponse.responseCode.equals(ResponseStatus.VERSION_UPGRAD.getResponStatus())) {
                        this.invokeTokenInVailid.set(false);
                        // The upgrade broadcast is sent only while the app is in the foreground
                        // and Utils.isVersionUpgrade is false.
                        if (Utils.isAppOnForeground(AppContext.getContext().getApplicationContext()) && !Utils.isVersionUpgrade) {
                            BroadCastConst.sendVersionUpgradeBroadCast(AppContext.getContext());
                        }
                    } else if (okHttpResponse.responseCode.equals(ResponseStatus.INVALID_TOKEN.getResponStatus()) || okHttpResponse.responseCode.equals(ResponseStatus.LOGIN_INNEED.getResponStatus())) {
                        LogUtil.e("INVALID_TOKEN", "http failed, url  = " + url);
                        // The first token failure sets the latch and broadcasts once. Example:
                        // three concurrent replies with INVALID_TOKEN give one broadcast, and
                        // another arrives only after some other outcome has cleared the latch.
                        if (!this.invokeTokenInVailid.get()) {
                            this.invokeTokenInVailid.set(true);
                            // The message is logged unless the URL is in silentErrorUrls or the
                            // message is empty.
                            if (!(UrlConfig.getInstance().silentErrorUrls.contains(url) || Utils.isNull(okHttpResponse.responseMessage))) {
                                LogUtil.e(TAG, "http failed, responseMessage = " + okHttpResponse.responseMessage);
                            }
                            BroadCastConst.sendTokenValidBroadCast(AppContext.getContext());
                        }
                    } else if (okHttpResponse.responseCode.equals(ResponseStatus.NEED_NO_CAPTCHA.getResponStatus())) {
                        if (!this.invokeTokenInVailid.get()) {
                            try {
                                // bizType is read from response.data.bizType with org.json. A
                                // missing "response" or "data" object throws JSONException, which
                                // is caught, and no captcha flow starts. The latch is not changed
                                // here.
                                JSONObject responseJson = new JSONObject(okHttpResponse.responseBody).getJSONObject("response");
                                String bizType = "";
                                if (responseJson != null) {
                                    JSONObject dataJson = responseJson.getJSONObject("data");
                                    if (dataJson != null) {
                                        bizType = dataJson.optString("bizType");
                                    }
                                }
                                LFNoCaptchaUtils.startNoCaptcha(bizType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        this.invokeTokenInVailid.set(false);
                        if (!UrlConfig.getInstance().silentErrorUrls.contains(url) && !Utils.isNull(okHttpResponse.responseMessage)) {
                            LogUtil.e(TAG, "responseMessage = " + okHttpResponse.responseMessage);
                        }
                    }
                } else {
                    this.invokeTokenInVailid.set(false);
                    // Conversion happens only for a SUCCESS envelope. A matching LFUrlFilter is
                    // then created through newInstance for each response, so it needs a
                    // no-argument constructor; its exceptions are printed and do not change the
                    // result.
                    parseJsonToSpecificType(bodyWrapperData, okHttpResponse);
                    if (LFUrlFilterContants.mFilterUrlMap.containsKey(url)) {
                        try {
                            ((LFUrlFilter) LFUrlFilterContants.mFilterUrlMap.get(url).newInstance()).process(url, okHttpResponse);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } else {
                this.invokeTokenInVailid.set(false);
                // Without an envelope, the message is the raw body, or the wrapper object when the
                // body is empty and that object is a String. Example: a plain "ok" body with HTTP
                // 200 gives responseCode SUCCESS, responseData "ok", and a response converted from
                // "ok".
                if (TextUtils.isEmpty(bodyRaw)) {
                    if (bodyWrapperData instanceof String) {
                        okHttpResponse.responseMessage = (String) bodyWrapperData;
                    }
                } else {
                    okHttpResponse.responseMessage = bodyRaw;
                }
                okHttpResponse.responseBody = okHttpResponse.responseMessage;
                okHttpResponse.responseCode = (isSuccessCode(originalCode) ? ResponseStatus.SUCCESS : ResponseStatus.FAILD).getResponStatus();
                // For downloads bodyRaw is the HTTP message, so responseData and responseMessage
                // hold that message, while parseJsonToSpecificType sets the File as the response.
                okHttpResponse.responseData = bodyRaw;
                if (isSuccessCode(originalCode)) {
                    parseJsonToSpecificType(bodyWrapperData, okHttpResponse);
                    if (LFUrlFilterContants.mFilterUrlMap.containsKey(url)) {
                        try {
                            ((LFUrlFilter) LFUrlFilterContants.mFilterUrlMap.get(url).newInstance()).process(url, okHttpResponse);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
            // Only sync results are logged here. Async results are logged in postInvokerSuccess
            // and postInvokerFailed instead.
            if (isSync && this.logRequsetResponse) {
                if (okHttpResponse.isSuccessCode()) {
                    LogUtil.d(TAG, "ID:" + requestId + "," + realUrl + " ," + "RESP" + "," + String.format("%s", okHttpResponse.responseBody));
                } else {
                    LogUtil.e(TAG, "ID:" + requestId + "," + realUrl + " ," + "RESP" + "," + String.format("%s,%d", okHttpResponse.responseBody, Integer.valueOf(okHttpResponse.code)));
                }
            }
        }
        return okHttpResponse;
    }

    private boolean isSuccessCode(int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7559")) {
            return ((Boolean) ipChange.ipc$dispatch("7559", new Object[]{this, Integer.valueOf(code)})).booleanValue();
        } else if (code < 200 || code >= 300) {
            return false;
        } else {
            return true;
        }
    }

    private void parseJsonToSpecificType(Object bodyWrapperData, OkHttpResponse okHttpResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7555")) {
            ipChange.ipc$dispatch("7555", new Object[]{this, bodyWrapperData, okHttpResponse});
        } else if (bodyWrapperData instanceof RequestListener) {
            okHttpResponse.response = parseParameterType(okHttpResponse.responseData, (RequestListener) bodyWrapperData);
        } else if (bodyWrapperData != null) {
            okHttpResponse.response = bodyWrapperData;
        } else {
            okHttpResponse.response = okHttpResponse.responseBody;
        }
    }

    /**
     * Success never reaches onCompleted for a finishing activity. onException is called instead,
     * and any exception it throws is swallowed. Non-async requests are delivered through the main
     * handler; async ones on the current thread.
     */
    private void postInvokerSuccess(Activity activity, final OkHttpResponse okHttpResponse, boolean isAsync, final RequestListener requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7560")) {
            ipChange.ipc$dispatch("7560", new Object[]{this, activity, okHttpResponse, Boolean.valueOf(isAsync), requestListener});
            return;
        }
        if (this.logRequsetResponse) {
            LogUtil.d(TAG, "ID:" + okHttpResponse.requestId + "," + okHttpResponse.realUrl + " ," + "RESP" + "," + String.format("%s", okHttpResponse.responseBody));
        }
        boolean isFinished = checkActivityFinished(activity);
        if (isFinished) {
            if (!isAsync) {
                Runnable r1 = new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7405")) {
                            ipChange.ipc$dispatch("7405", new Object[]{this});
                        } else if (requestListener != null) {
                            try {
                                requestListener.onException(okHttpResponse);
                            } catch (Exception e) {
                            }
                        }
                    }
                };
                post(r1);
            } else if (requestListener != null) {
                try {
                    requestListener.onException(okHttpResponse);
                } catch (Exception e) {
                }
            }
        } else {
            // The bind-phone dialog is shown before the listener runs. The listener still gets
            // onCompleted.
            if (okHttpResponse.responseCode.equals("NO_IDEN_AUTH")) {
                showNoPhoneDialog(activity);
            }
            if (!isAsync) {
                Runnable r0 = new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7783")) {
                            ipChange.ipc$dispatch("7783", new Object[]{this});
                        } else if (requestListener != null) {
                            requestListener.onCompleted(okHttpResponse);
                        }
                    }
                };
                post(r0);
            } else if (requestListener != null) {
                requestListener.onCompleted(okHttpResponse);
            }
        }
    }

    private void postInvokerFailed(Activity activity, final OkHttpResponse okHttpResponse, boolean isAsync, final RequestListener requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7561")) {
            ipChange.ipc$dispatch("7561", new Object[]{this, activity, okHttpResponse, Boolean.valueOf(isAsync), requestListener});
            return;
        }
        if (this.logRequsetResponse) {
            LogUtil.e(TAG, "ID:" + okHttpResponse.requestId + "," + okHttpResponse.realUrl + " ," + "RESP" + "," + String.format("%s,%d", okHttpResponse.responseBody, Integer.valueOf(okHttpResponse.code)));
        }
        // Same rule as success: a finishing activity gets onException with its exceptions
        // swallowed, and INetDelegate is not told.
        if (checkActivityFinished(activity)) {
            if (!isAsync) {
                Runnable r1 = new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7982")) {
                            ipChange.ipc$dispatch("7982", new Object[]{this});
                        } else if (requestListener != null) {
                            try {
                                requestListener.onException(okHttpResponse);
                            } catch (Exception e) {
                            }
                        }
                    }
                };
                post(r1);
            } else if (requestListener != null) {
                try {
                    requestListener.onException(okHttpResponse);
                } catch (Exception e) {
                }
            }
        } else if (isAsync) {
            if (requestListener != null) {
                requestListener.onException(okHttpResponse);
            }
            INetDelegate netDalegate = ServiceLocator.getService(INetDelegate.class);
            if (netDalegate != null && okHttpResponse != null) {
                netDalegate.onFail(okHttpResponse.url, okHttpResponse.code, okHttpResponse.responseCode, okHttpResponse.responseMessage, okHttpResponse.responseBody);
            }
        } else {
            Runnable r0 = new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7436")) {
                        ipChange.ipc$dispatch("7436", new Object[]{this});
                        return;
                    }
                    if (requestListener != null) {
                        requestListener.onException(okHttpResponse);
                    }
                    INetDelegate netDalegate = ServiceLocator.getService(INetDelegate.class);
                    if (netDalegate != null && okHttpResponse != null) {
                        netDalegate.onFail(okHttpResponse.url, okHttpResponse.code, okHttpResponse.responseCode, okHttpResponse.responseMessage, okHttpResponse.responseBody);
                    }
                }
            };
            post(r0);
        }
    }

    /**
     * The format is "code-message-ExceptionName-exceptionMessage", for example "404-Not
     * Found-IOException-closed". Without a response only the last two parts appear, for example
     * "SocketTimeoutException-timeout".
     */
    private static String formatErrorMessage(Response response, Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7565")) {
            return (String) ipChange.ipc$dispatch("7565", new Object[]{response, e});
        }
        StringBuilder builder = new StringBuilder();
        if (response != null) {
            builder.append(response.code());
            builder.append("-");
            builder.append(response.message());
            builder.append("-");
        }
        builder.append(e.getClass().getSimpleName());
        builder.append("-");
        builder.append(e.getMessage());
        return builder.toString();
    }

    public boolean isValiNoPhoneNumber(Activity activity, int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7567")) {
            return ((Boolean) ipChange.ipc$dispatch("7567", new Object[]{this, activity, Integer.valueOf(status)})).booleanValue();
        } else if (status != -23) {
            return true;
        } else {
            if (activity != null) {
                showNoPhoneDialog(activity);
            }
            return false;
        }
    }

    private void showDialog(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7569")) {
            ipChange.ipc$dispatch("7569", new Object[]{this, activity});
            return;
        }
        // Replaces the shared dialog field, so showNoPhoneDialog checks the newest one. The
        // confirm handler posts an AppInnerProtocolEvent through EventBus with a webview route and
        // a url parameter. Must run on the main thread.
        mLFDialog = new LFDialog("提示", "请绑定手机号", "取消", "绑定", activity, R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8043")) {
                    ipChange.ipc$dispatch("8043", new Object[]{this});
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "http://m.streaming.example/identity/phone/m?f=list");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(AppContext.getContext(), "lf://webview", params));
            }
        });
        mLFDialog.show();
    }

    public void showNoPhoneDialog(final Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7570")) {
            ipChange.ipc$dispatch("7570", new Object[]{this, activity});
        } else if (activity != null && !activity.isFinishing() && (mLFDialog == null || !mLFDialog.isShowing())) {
            if (Utils.isRunInMainThread()) {
                showDialog(activity);
            } else {
                Utils.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7793")) {
                            ipChange.ipc$dispatch("7793", new Object[]{this});
                        } else {
                            LFHttpClient.this.showDialog(activity);
                        }
                    }
                });
            }
        }
    }

    private Object parseParameterType(String responseText, RequestListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7572")) {
            return ipChange.ipc$dispatch("7572", new Object[]{this, responseText, listener});
        } else if (listener == null) {
            return responseText;
        } else {
            // The target class comes from SyncReqestListener's clazz, or otherwise from the
            // listener class's generic superclass. String targets and empty text are returned as
            // they are. Any failure, including a null class reaching getName, falls back to the
            // raw text. Example: a listener declared as RequestListener<UserBean> with "{...}"
            // gets a UserBean.
            try {
                Class clazz = null;
                if (listener instanceof SyncReqestListener) {
                    clazz = ((SyncReqestListener) listener).getClazz();
                } else {
                    clazz = GenericsUtil.getSuperClassGenricType(listener.getClass());
                }
                if ("java.lang.String".equals(clazz.getName()) || TextUtils.isEmpty(responseText)) {
                    return responseText;
                }
                return FastJsonTools.deserialize(responseText, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                return responseText;
            }
        }
    }

    private Request createHttpRequest(Activity activity, String url, Map<String, String> params, LFHttpParams httpParams, RequestListener requestListener, String token, String secretKey, boolean isGet, boolean isAsync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7574")) {
            return (Request) ipChange.ipc$dispatch("7574", new Object[]{this, activity, url, params, httpParams, requestListener, token, secretKey, Boolean.valueOf(isGet), Boolean.valueOf(isAsync)});
        }
        IFollowManager followManager = null;
        // Follow state changes are reported to IFollowManager while the request is being built,
        // before it is sent, using params "id" or "targetUser". Matching is by prefix in this
        // order, and the first match wins.
        if (url.startsWith(UrlConfig.getInstance().followUrl) || url.startsWith(UrlConfig.getInstance().followUrlAlt)) {
            if (params != null) {
                String userId = params.get("id");
                followManager = ServiceLocator.getService(IFollowManager.class);
                if (followManager != null) {
                    followManager.onFollowStateChanged(userId, true);
                }
            }
        } else if (url.startsWith(UrlConfig.getInstance().unfollowUrl) || url.startsWith(UrlConfig.getInstance().unfollowUrlAlt)) {
            if (params != null) {
                String userId2 = params.get("id");
                followManager = ServiceLocator.getService(IFollowManager.class);
                if (followManager != null) {
                    followManager.onFollowStateChanged(userId2, false);
                }
            }
        } else if (url.startsWith(UrlConfig.getInstance().unblockUrl)) {
            if (params != null) {
                String targetUser = params.get("targetUser");
                followManager = ServiceLocator.getService(IFollowManager.class);
                if (followManager != null) {
                    followManager.onBlackStateChanged(targetUser, false);
                }
            }
        } else if (url.startsWith(UrlConfig.getInstance().blockUrl) && params != null) {
            String pTarget = params.get("targetUser");
            followManager = ServiceLocator.getService(IFollowManager.class);
            if (followManager != null) {
                followManager.onBlackStateChanged(pTarget, true);
            }
        }
        Request.Builder builder = new Request.Builder();
        if (requestListener == null) {
            // A placeholder listener makes the tag always a RequestListener. doRequest still uses
            // the caller's listener, which may be null, for onStart and delivery.
            requestListener = new SimpleRequestListener<>();
        }
        builder.tag(requestListener);
        // v and cl are written into the caller's map and overwrite any values already there. A
        // null map is replaced by a new local one, which the caller never sees.
        if (params != null) {
            params.put("v", AppContext.mVersionCode);
            params.put("cl", AppContext.mChannel);
        } else {
            params = new HashMap<>();
            params.put("v", AppContext.mVersionCode);
            params.put("cl", AppContext.mChannel);
        }
        // An activity implementing IInterceptor can add extra params for this exact URL. They
        // override params with the same name.
        if (activity instanceof IInterceptor) {
            IInterceptor interceptor = (IInterceptor) activity;
            Map<String, Map<String, String>> bodyParams = interceptor.extrasBody();
            Map<String, String> extraParams = null;
            if (bodyParams != null) {
                extraParams = bodyParams.get(url);
            }
            if (extraParams != null && extraParams.size() > 0) {
                params.putAll(extraParams);
            }
        }
        if (isLiveApi(params)) {
            // Live API calls send a fixed User-Agent. Others build one from the device model with
            // all whitespace removed, so "Pixel 7" becomes "Pixel7". OkHttp rejects header values
            // with disallowed characters by throwing IllegalArgumentException, and the fallback
            // then sends "unknown" for the model.
            builder.addHeader("User-Agent", "Lavf53.5.0");
        } else {
            String model = Build.MODEL;
            if (model.contains(" ")) {
                model = model.replaceAll("\\s*", "");
            }
            try {
                builder.addHeader("User-Agent", "device::" + model + "|" + "system::android_" + Build.VERSION.RELEASE + "|" + Utils.getVersionName());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                builder.addHeader("User-Agent", "device::" + "unknown" + "|" + "system::android_" + Build.VERSION.RELEASE + "|" + Utils.getVersionName());
            }
        }
        boolean isMultiFileUpload = false;
        boolean isUpload = false;
        // A multi-file upload needs both an upload flag in params and a non-null httpParams. Every
        // upload adds a keep-alive header.
        if (isUploadRequest(params)) {
            isUpload = true;
            if (httpParams != null) {
                isMultiFileUpload = true;
            }
            builder.addHeader("Connection", "keep-alive");
        }
        // For login and register, wtoken is taken out and put back even when null. sessionId is
        // put back only when NumberUtil.isNotEmpty accepts it.
        if (url.contains("/v2/login") || url.contains("/v2/register/m")) {
            String wtoken = params.remove("wtoken");
            String sessionId = params.remove("sessionId");
            params.put("wtoken", wtoken);
            if (NumberUtil.isNotEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }
        } else {
            url.contains("replay.v.streaming.example");
        }
        String uid = LoginDBInfo.getUID();
        // info carries client details for the logged-in uid, or "-1" when there is none.
        String info = Utils.buildClientInfo(Utils.isNull(uid) ? "-1" : uid);
        builder.addHeader("info", info);
        builder.addHeader("cps", AppContext.getCps());
        // The caller's "cookies" param is merged with the base cookies. excludeParams keeps that
        // key out of the query string.
        String cookieValue = fetchCookies(params != null && params.containsKey("cookies") ? params.get("cookies") : null);
        if (!TextUtils.isEmpty(cookieValue)) {
            builder.addHeader("Cookie", cookieValue);
        }
        String tempUrl = url;
        // Removes one trailing "&", so "a?x=1&" becomes "a?x=1" before params are appended.
        if (tempUrl.endsWith("&")) {
            tempUrl = tempUrl.substring(0, tempUrl.length() - 1);
        }
        String mixedUrl = tempUrl;
        // Login and register keep wtoken and sessionId out of the query string.
        if (tempUrl.contains("/v2/login") || tempUrl.contains("/v2/register/m")) {
            String wtoken2 = params.remove("wtoken");
            String sessionId2 = params.remove("sessionId");
            mixedUrl = tempUrl + getQueryParamsByMap(params, !tempUrl.contains("?"));
            params.put("wtoken", wtoken2);
            if (NumberUtil.isNotEmpty(sessionId2)) {
                params.put("sessionId", sessionId2);
            }
        } else {
            mixedUrl = tempUrl + getQueryParamsByMap(params, !tempUrl.contains("?"));
        }
        if (isGet) {
            // GET requests carry all params in the query string and have no body.
            return builder.url(mixedUrl).build();
        }
        try {
            if (isUpload) {
                if (isMultiFileUpload) {
                    // With no files, only httpParams.urlParamsMap is sent, as a form body to
                    // tempUrl without a query. params, including v and cl, are therefore not sent.
                    // Wrap mode means no upload progress.
                    if (httpParams.fileParamsMap.isEmpty()) {
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        for (String key : httpParams.urlParamsMap.keySet()) {
                            formBuilder.add(key, httpParams.urlParamsMap.get(key));
                        }
                        return builder.post(new LFRequestBody(formBuilder.build(), requestListener, isAsync)).url(tempUrl).build();
                    }
                    // The multipart form holds the text fields first, then one part per file with
                    // its file name and content type. It also goes to tempUrl, and wrap mode
                    // reports no progress.
                    MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
                    multiBuilder.setType(MultipartBody.FORM);
                    if (!httpParams.urlParamsMap.isEmpty()) {
                        for (Map.Entry<String, String> entry : httpParams.urlParamsMap.entrySet()) {
                            multiBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                        }
                    }
                    for (Map.Entry<String, LFHttpParams.FileWrapper> entry2 : httpParams.fileParamsMap.entrySet()) {
                        multiBuilder.addFormDataPart(entry2.getKey(), entry2.getValue().fileName, RequestBody.create(entry2.getValue().contentType, entry2.getValue().file));
                    }
                    return builder.post(new LFRequestBody(multiBuilder.build(), requestListener, isAsync)).url(tempUrl).build();
                }
                String uploadSourcePath = params.get(UPLOAD_FILE_SOURCE_PATH_KEY);
                String contentType = params.get("content_type");
                // A single-file upload needs both upload_source_dir and content_type. Without them
                // the exception below is caught, null is returned, and doRequest returns null with
                // no callback. The other params go in the query string.
                if (!TextUtils.isEmpty(uploadSourcePath) && !TextUtils.isEmpty(contentType)) {
                    return builder.post(new LFRequestBody(null, requestListener, uploadSourcePath, contentType, isAsync)).url(mixedUrl).build();
                }
                throw new IllegalArgumentException("upload file path or content type must not null.");
            }
            // A plain POST sends params only in the query string. OkHttp refuses to build a
            // multipart body with no parts, so non-login requests add one empty field.
            MultipartBody.Builder multiBuilder2 = new MultipartBody.Builder();
            if (mixedUrl.contains("/v2/login") || mixedUrl.contains("/v2/register/m")) {
                String wtoken3 = params.remove("wtoken");
                String sessionId3 = params.remove("sessionId");
                multiBuilder2.addFormDataPart("wtoken", wtoken3);
                if (NumberUtil.isNotEmpty(sessionId3)) {
                    multiBuilder2.addFormDataPart("sessionId", sessionId3);
                }
            } else {
                multiBuilder2.addFormDataPart("", "");
            }
            return builder.post(multiBuilder2.build()).url(mixedUrl).build();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private Request createHttpRequestRealPost(String url, JSONObject jsonObject, RequestListener requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7593")) {
            return (Request) ipChange.ipc$dispatch("7593", new Object[]{this, url, jsonObject, requestListener});
        }
        Request.Builder builder = new Request.Builder();
        if (requestListener == null) {
            requestListener = new SimpleRequestListener<>();
        }
        builder.tag(requestListener);
        try {
            // Sends the JSON text as the UTF-8 body. A null jsonObject throws, which is caught and
            // returns null.
            return builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).url(url).build();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private Request createPostHttpRequestSpecialContentType(String contentType, String url, Map<String, String> params, RequestListener requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7594")) {
            return (Request) ipChange.ipc$dispatch("7594", new Object[]{this, contentType, url, params, requestListener});
        }
        Request.Builder builder = new Request.Builder();
        if (requestListener == null) {
            requestListener = new SimpleRequestListener<>();
        }
        builder.tag(requestListener);
        try {
            // The params are URL-encoded into a query-style body. The "?" prefix is added only
            // when the URL itself has no "?".
            String param = getQueryParamsByMap(params, !url.contains("?"));
            LogUtil.d(TAG, "createPostHttpRequestSpecialContentType param = " + param);
            return builder.post(RequestBody.create(MediaType.parse(contentType), param)).url(url).build();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void setSTokenAndYktk(String sToken, String yktk, int expireDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7595")) {
            ipChange.ipc$dispatch("7595", new Object[]{this, sToken, yktk, Integer.valueOf(expireDuration)});
            return;
        }
        // Updates the in-memory values and persists them through LoginSessionUtils with the
        // expiry.
        this.mSToken = sToken;
        this.mPassportYktk = yktk;
        LoginSessionUtils.saveSTokenAndYktk(sToken, yktk, expireDuration);
    }

    public String getSToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7597")) {
            return (String) ipChange.ipc$dispatch("7597", new Object[]{this});
        } else if (TextUtils.isEmpty(this.mSToken)) {
            return LoginSessionUtils.getSToken();
        } else {
            return this.mSToken;
        }
    }

    public String getPassportYktk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7599")) {
            return (String) ipChange.ipc$dispatch("7599", new Object[]{this});
        } else if (TextUtils.isEmpty(this.mPassportYktk)) {
            return LoginSessionUtils.getPassportYktk();
        } else {
            return this.mPassportYktk;
        }
    }

    public String getBaseCookie() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7602")) {
            return (String) ipChange.ipc$dispatch("7602", new Object[]{this});
        }
        // Joins the non-empty parts with "; ", for example "P_sck=a; yktk=b", or "yktk=b" alone
        // when there is no token. Each getter is called twice, so storage can be read twice.
        StringBuffer cookieBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(getSToken())) {
            if (cookieBuffer.length() != 0) {
                cookieBuffer.append("; ");
            }
            cookieBuffer.append("P_sck=" + getSToken());
        }
        if (!TextUtils.isEmpty(getPassportYktk())) {
            if (cookieBuffer.length() != 0) {
                cookieBuffer.append("; ");
            }
            cookieBuffer.append("yktk=" + getPassportYktk());
        }
        return cookieBuffer.toString();
    }

    /**
     * The caller's cookie comes first. The IBaseCookieProvider cookie is preferred, and the base cookie
     * is used only when that service is missing or returns empty. Example: "x=1" plus base
     * "P_sck=a" gives "x=1; P_sck=a".
     */
    public String fetchCookies(String parameterCookie) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7606")) {
            return (String) ipChange.ipc$dispatch("7606", new Object[]{this, parameterCookie});
        }
        StringBuffer cookieBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(parameterCookie)) {
            cookieBuffer.append(parameterCookie);
        }
        // The provider is looked up twice: once to test it and once to use it.
        String nativeCookie = ServiceLocator.getService(IBaseCookieProvider.class) != null ? ServiceLocator.getService(IBaseCookieProvider.class).getCookie() : "";
        if (!TextUtils.isEmpty(nativeCookie)) {
            if (cookieBuffer.length() != 0) {
                cookieBuffer.append("; ");
            }
            cookieBuffer.append(nativeCookie);
        } else {
            String baseCookie = getBaseCookie();
            if (!TextUtils.isEmpty(baseCookie)) {
                if (cookieBuffer.length() != 0) {
                    cookieBuffer.append("; ");
                }
                cookieBuffer.append(baseCookie);
            }
        }
        return cookieBuffer.toString();
    }

    private String getQueryParamsByMap(Map<String, String> params, boolean addParamsTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7609")) {
            return (String) ipChange.ipc$dispatch("7609", new Object[]{this, params, Boolean.valueOf(addParamsTag)});
        }
        String queryParams = "";
        if (params == null) {
            return "";
        }
        // Appends "&key=value" for each entry that excludeParams keeps. Values are URL-encoded but
        // keys are not. Example: {a: "x y"} with addParamsTag gives "?a=x+y". A null value makes
        // encode throw, and the catch returns only what was built before it.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!excludeParams(entry)) {
                    queryParams = queryParams + "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                }
            }
            if (queryParams != null && !TextUtils.isEmpty(queryParams) && addParamsTag) {
                return queryParams.replaceFirst("&", "?");
            }
            return queryParams;
        } catch (Exception ex) {
            ex.printStackTrace();
            return queryParams;
        }
    }

    private boolean excludeParams(Map.Entry<String, String> entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7616")) {
            return ((Boolean) ipChange.ipc$dispatch("7616", new Object[]{this, entry})).booleanValue();
        } else if (FLAG_DOWNLOAD_KEY.equals(entry.getKey())) {
            return true;
        } else {
            if (DOWNLOAD_SAVE_PATH_KEY.equals(entry.getKey())) {
                return true;
            }
            if (FLAG_UPLOAD_KEY.equals(entry.getKey())) {
                return true;
            }
            if (UPLOAD_FILE_SOURCE_PATH_KEY.equals(entry.getKey())) {
                return true;
            }
            if ("content_type".equals(entry.getKey())) {
                return true;
            }
            if (IS_LIVE_API_KEY.equals(entry.getKey())) {
                return true;
            }
            if (COOKIES_KEY.equals(entry.getKey())) {
                return true;
            }
            return false;
        }
    }

    private String getAuthorizationByParams(Map<String, String> params, String token, String secretKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7620")) {
            return (String) ipChange.ipc$dispatch("7620", new Object[]{this, params, token, secretKey});
        }
        String Authorization = "";
        try {
            // The signature uses values only, sorted as strings. Example: {b: "2", a: "10"} signs
            // "102". Upload requests sign "" instead. The digest is MD5 of ts, nonce, params and
            // the mSecretKey field. The secretKey argument only decides whether any header is
            // produced; empty token or key gives "".
            SortedMap<String, String> sortParams = new TreeMap<>();
            String param = "";
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!excludeParams(entry)) {
                        sortParams.put(entry.getKey(), entry.getValue());
                    }
                }
                param = sort(sortParams);
            }
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secretKey)) {
                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();
                if (isUploadRequest(params)) {
                    param = "";
                }
                Authorization = "MAC ts=" + ts + ",nonce=" + nonce + ",mac=" + MD5Util.ToMD5(ts + nonce + param + this.mSecretKey);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Authorization;
    }

    private String sort(SortedMap<String, String> smap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7633")) {
            return (String) ipChange.ipc$dispatch("7633", new Object[]{this, smap});
        }
        // Sorts the values as strings and joins them without separators; the keys are dropped.
        // Example: values "b", "a", "10" give "10ab".
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : smap.entrySet()) {
            items.add(entry.getValue());
        }
        Collections.sort(items);
        StringBuilder paramsBuilder = new StringBuilder();
        for (String item : items) {
            paramsBuilder.append(item);
        }
        return paramsBuilder.toString();
    }

    public long generateRequestId() {
        IpChange ipChange = $ipChange;
        // Atomic, so concurrent callers get distinct ids starting from 1.
        return AndroidInstantRuntime.support(ipChange, "7641") ? ((Long) ipChange.ipc$dispatch("7641", new Object[]{this})).longValue() : mRequestIdGenerator.getAndIncrement();
    }

    public void abort(Long requestId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7646")) {
            ipChange.ipc$dispatch("7646", new Object[]{this, requestId});
        } else if (mRequestQueue != null && requestId != null && mRequestQueue.containsKey(requestId)) {
            mBlockRequestList.remove(requestId);
            LogUtil.e(TAG, "ABORT:" + requestId);
            Call call = mRequestQueue.remove(requestId);
            if (call != null) {
                // On the main thread the cancel is handed to the dispatcher's executor.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (!(mOkHttpClient.dispatcher() == null || mOkHttpClient.dispatcher().executorService() == null)) {
                        // If the dispatcher's executor has shut down, the call is dropped from the
                        // queue without being cancelled.
                        if (!mOkHttpClient.dispatcher().executorService().isShutdown()) {
                            mOkHttpClient.dispatcher().executorService().execute(new CancelCallTask(call));
                            return;
                        }
                        return;
                    }
                    return;
                }
                call.cancel();
            }
        }
    }

    public void setTokenAndKey(String token, String secretKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7727")) {
            ipChange.ipc$dispatch("7727", new Object[]{this, token, secretKey});
            return;
        }
        this.mToken = token;
        this.mSecretKey = secretKey;
        // Stores the pair in memory and persists it with LoginSessionUtils.saveKey, which takes
        // the secret key first.
        LoginSessionUtils.saveKey(secretKey, token);
    }

    public void setTokenAndKey(String token, String secretKey, String uid, int ua) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7733")) {
            ipChange.ipc$dispatch("7733", new Object[]{this, token, secretKey, uid, Integer.valueOf(ua)});
            return;
        }
        this.mToken = token;
        this.mSecretKey = secretKey;
        // Same as the two-argument form, but persists uid and ua as well through writekey.
        LoginSessionUtils.writekey(secretKey, token, uid, ua);
    }

    public String getToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7744")) {
            return (String) ipChange.ipc$dispatch("7744", new Object[]{this});
        }
        // Lazily loads the token from storage. readKey reloads the secret key too if either value
        // is empty.
        if (TextUtils.isEmpty(this.mToken)) {
            readKey();
        }
        return this.mToken;
    }

    public String getSecretKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7749")) {
            return (String) ipChange.ipc$dispatch("7749", new Object[]{this});
        }
        if (TextUtils.isEmpty(this.mSecretKey)) {
            readKey();
        }
        return this.mSecretKey;
    }

    /**
     * code is the HTTP status or a pseudo error code. responseCode, responseMessage and
     * responseData come from the body's envelope. response is the converted object, a File for
     * downloads, or the raw text. responseHeader is filled only with the CPS cookie. realUrl is
     * the URL after redirects.
     */
    public static class OkHttpResponse<T> implements Serializable {
        private static transient IpChange $ipChange;
        public int code;
        public String realUrl;
        public long requestId;
        public T response;
        public String responseBody;
        public String responseCode;
        public String responseData;
        public String responseHeader;
        public String responseMessage;
        public boolean sync;
        public String url;

        /**
         * Envelope success: responseCode equals "SUCCESS". An empty code counts as failure.
         */
        public boolean isSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7414")) {
                return ((Boolean) ipChange.ipc$dispatch("7414", new Object[]{this})).booleanValue();
            } else if (TextUtils.isEmpty(this.responseCode)) {
                return false;
            } else {
                return this.responseCode.equals(ResponseStatus.SUCCESS.getResponStatus());
            }
        }

        /**
         * Transport success: code from 200 to 299. An envelope error inside a 200 reply still
         * passes this check.
         */
        public boolean isSuccessCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7415")) {
                return ((Boolean) ipChange.ipc$dispatch("7415", new Object[]{this})).booleanValue();
            } else if (this.code < 200 || this.code >= 300) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Compares the envelope code with any status string. An empty code never matches.
         */
        public boolean isEaqual(String code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7417")) {
                return ((Boolean) ipChange.ipc$dispatch("7417", new Object[]{this, code})).booleanValue();
            } else if (TextUtils.isEmpty(this.responseCode)) {
                return false;
            } else {
                return this.responseCode.equals(code);
            }
        }
    }

    /**
     * Compare getResponStatus() strings, not enum names: FAILD carries the text "FAILED".
     */
    public enum ResponseStatus {
        SUCCESS("SUCCESS"),
        FAILD("FAILED"),
        INVALID_TOKEN("INVALID_TOKEN"),
        LOGIN_INNEED("LOGIN_INNEED"),
        VERSION_UPGRAD("VERSION_UPGRAD"),
        PL_NO_PERMIT("PL_NO_PERMIT"),
        NEED_NO_CAPTCHA("NEED_NO_CAPTCHA");

        private String mStatus;

        ResponseStatus(String status) {
            this.mStatus = status;
        }

        public String getResponStatus() {
            return this.mStatus;
        }
    }

    private interface TokenAndSecretKeyListener {
        void onGetTokenAndSecretKey(String token, String secretKey);
    }

    /**
     * Subclasses fix T, which parseParameterType reads through GenericsUtil to convert the
     * response data. onUpload and onDownload do nothing unless overridden, and they may run on
     * background threads.
     */
    public static abstract class RequestListener<T> {
        private static transient IpChange $ipChange;

        public abstract void onCompleted(OkHttpResponse<T> okHttpResponse);

        public abstract void onException(OkHttpResponse<T> okHttpResponse);

        /**
         * Overriding without calling super leaves the URL unblocked, so identical requests can run
         * at the same time.
         */
        public void onStart(long requestId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7236")) {
                ipChange.ipc$dispatch("7236", new Object[]{this, Long.valueOf(requestId)});
                return;
            }
            LFHttpClient.blockRequest(requestId);
        }

        public void onUpload(long currentSize, long totalSize) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7239")) {
                ipChange.ipc$dispatch("7239", new Object[]{this, Long.valueOf(currentSize), Long.valueOf(totalSize)});
            }
        }

        public void onDownload(float finishedRatio, long currentSize, long totalLength) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7241")) {
                ipChange.ipc$dispatch("7241", new Object[]{this, Float.valueOf(finishedRatio), Long.valueOf(currentSize), Long.valueOf(totalLength)});
            }
        }
    }

    /**
     * Extends the raw RequestListener, so the type comes from clazz instead of generics. Its
     * callbacks do nothing because the sync result is returned directly. As an inner class it
     * needs an LFHttpClient instance to create.
     */
    public class SyncReqestListener<T> extends RequestListener {
        private static transient IpChange $ipChange;
        private Class<T> clazz;

        private SyncReqestListener() {
        }

        public void setClazz(Class<T> clazz) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7255")) {
                ipChange.ipc$dispatch("7255", new Object[]{this, clazz});
                return;
            }
            this.clazz = clazz;
        }

        public Class<T> getClazz() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7257")) {
                return (Class) ipChange.ipc$dispatch("7257", new Object[]{this});
            }
            return this.clazz;
        }

        @Override
        public void onCompleted(OkHttpResponse response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7252")) {
                ipChange.ipc$dispatch("7252", new Object[]{this, response});
            }
        }

        @Override
        public void onException(OkHttpResponse response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7254")) {
                ipChange.ipc$dispatch("7254", new Object[]{this, response});
            }
        }
    }

    /**
     * Placeholder tag with empty callbacks, used when a caller passes no listener.
     */
    public class SimpleRequestListener<T> extends RequestListener<T> {
        private static transient IpChange $ipChange;

        private SimpleRequestListener() {
        }

        @Override
        public void onCompleted(OkHttpResponse<T> okHttpResponse) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7843")) {
                ipChange.ipc$dispatch("7843", new Object[]{this, okHttpResponse});
            }
        }

        @Override
        public void onException(OkHttpResponse<T> okHttpResponse) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "7844")) {
                ipChange.ipc$dispatch("7844", new Object[]{this, okHttpResponse});
            }
        }
    }

    public static class ParamsBuilder {
        private static transient IpChange $ipChange;
        /**
         * build returns this live map, not a copy. Later add calls, and createHttpRequest adding v
         * and cl, change the same map.
         */
        private Map<String, String> mMap = new HashMap();

        public ParamsBuilder add(String key, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8063")) {
                return (ParamsBuilder) ipChange.ipc$dispatch("8063", new Object[]{this, key, value});
            }
            // Null values are skipped, and all other values are stored through String.valueOf, so
            // 5 becomes "5".
            if (value != null) {
                this.mMap.put(key, String.valueOf(value));
            }
            return this;
        }

        public Map<String, String> build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8066")) {
                return (Map) ipChange.ipc$dispatch("8066", new Object[]{this});
            }
            return this.mMap;
        }
    }
}
