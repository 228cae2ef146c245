/*
 * Runs picture-posting requests on a shared cached thread pool and attaches a token and secret key
 * to each one. The lazily created singleton checks its cached token and key. If either is empty,
 * it reads them from FileUtils, and if they are still empty it fetches them from the login token
 * endpoint before queuing the task. Each queued HttpUGCPubPicThread gets the args strings
 * converted to maps, plus the cookie and the credentials. Failed token fetches are retried against
 * a counter that insertTask resets.
 */
package com.youku.laifeng.libcuteroom.http;

import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.sword.log.LogManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 *HttpUGCPubPic客户端的包装主类
 */
public class HttpUGCPubPicClient {

    private final static String TAG = "HttpUGCPubPicClient";

    /**
     * Double-checked locking: because the field is volatile, other threads see a fully constructed
     * instance once the reference is set.
     */
    private static volatile HttpUGCPubPicClient mInstance = null;
    private static final Object mMutex = new Object();
    private static final Object mLock = new Object();
    private ExecutorService mPool = null;

    private String mToken = "";
    private String mKey = "";
    private int MAX_TRY_COUNT = 3;
    /**
     * Instance field shared by every pending token fetch; each insertTask resets it to zero, so
     * overlapping inserts draw on one retry budget.
     */
    private int tryCount = 0;

    public interface OnGetTokenListener {
        void onGetToken(String token,String key);
    }

    private HttpUGCPubPicClient() {
        mPool = Executors.newCachedThreadPool(new HttpUGCPubPicThreadFactory());
    }

    public static HttpUGCPubPicClient getInstance() {
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new HttpUGCPubPicClient();
                }
            }
        }
        return mInstance;
    }

    public void insertTask(final UGCPubPicListener listener, final String url,
                           final String args, final String bigArgs,
                           final String cookie) {
        // The fast path needs both fields filled, and only readKey inside getToken fills them, so
        // the first call on a new instance always goes through getToken.
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mKey)) {
            OnGetTokenListener tokenListener = new OnGetTokenListener() {
                @Override
                public void onGetToken(String token, String key) {
                    HttpUGCPubPicThread task = new HttpUGCPubPicThread(listener, url,
                            Utils.convertStrToMap(args),
                            Utils.convertStrToMap(bigArgs),
                            cookie,
                            token,
                            key
                    );
                    mPool.execute(task);
                }
            };
            // Resets the shared counter so this fetch gets up to three requests.
            tryCount = 0;
            getToken(tokenListener);

        } else {
            HttpUGCPubPicThread task = new HttpUGCPubPicThread(
                    listener, url, Utils.convertStrToMap(args),
                    Utils.convertStrToMap(bigArgs), cookie,
                    mToken,
                    mKey
            );
            mPool.execute(task);
        }
    }

    private void getToken(final OnGetTokenListener listener) {
        synchronized (listener) {
            // Re-reads the stored credentials on every attempt, so a key saved between retries is
            // used without sending a request.
            readKey();
            if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mKey))
            {
                LFHttpClient.getInstance().get(null, RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET, null, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        LogManager.i(TAG, "onSuccess[]>>>response received");
                        try {
                            if (response.responseCode.equals("SUCCESS")) {
                                tryCount = 0;
                                JSONObject dataObject = new JSONObject(response.responseData);
                                // These locals shadow the fields, so fetched credentials go only
                                // to the listener and the fields stay unchanged until the next
                                // readKey.
                                String mToken = dataObject.optString("token");
                                String mKey = dataObject.optString("secretKey");
                                listener.onGetToken(mToken, mKey);
                            } else {
                                /**
                                 * 请求失败，重试
                                 */
                                tryCount++;
                                // Example: the first failure makes tryCount 1 and retries, the
                                // second makes it 2 and retries, the third makes it 3 and stops;
                                // at most three requests are sent, and after the last failure the
                                // listener is not called, so the task is not queued.
                                if (tryCount < MAX_TRY_COUNT) {
                                    getToken(listener);
                                }
                            }
                        } catch (Exception e) {
                            /**
                             * 解析失败也重试
                             */
                            tryCount++;
                            // A JSON parse failure counts against the same budget as a non-SUCCESS
                            // response.
                            if (tryCount < MAX_TRY_COUNT) {
                                getToken(listener);
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        /**
                         * 失败了，重试
                         */
                        tryCount++;
                        if (tryCount < MAX_TRY_COUNT) {
                            getToken(listener);
                        }
                    }
                });
            }
            else
            {
                // With stored credentials no request is made; the listener runs on the calling
                // thread and queues the task immediately.
                listener.onGetToken(mToken,mKey);
            }
        }
    }

    /**
     * Overwrites both fields with whatever FileUtils currently stores.
     */
    private void readKey() {
        mKey=FileUtils.getInstance().getSecretKey();
        mToken=FileUtils.getInstance().getToken();
    }

}
