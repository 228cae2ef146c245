/*
 * Lazily created singleton that runs picture upload tasks on a cached thread pool. Each insertTask
 * first reloads the secret key and token from the login session, converts the header and post
 * strings to maps, and submits a HttpUGCPubPicThread carrying the callback, URL, maps, file path
 * and those credentials.
 */
package com.youku.laifeng.baselib.support.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUGCPubPicClient {
    private static final String TAG = "HttpUGCPubPicClient";
    private static transient IpChange $ipChange;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HttpUGCPubPicClient mInstance = null;
    private static final Object mLock = new Object();
    private static final Object mMutex = new Object();
    private int MAX_TRY_COUNT = 3;
    private String mKey = "";
    private ExecutorService mPool = null;
    private String mToken = "";
    private int tryCount = 0;

    public interface OnGetTokenListener {
        void onGetToken(String token, String key);
    }

    /**
     * The cached pool starts threads on demand and reuses idle ones, so concurrent uploads are not
     * queued behind each other.
     */
    private HttpUGCPubPicClient() {
        this.mPool = Executors.newCachedThreadPool(new HttpUGCPubPicThreadFactory());
    }

    public static HttpUGCPubPicClient getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7143")) {
            return (HttpUGCPubPicClient) ipChange.ipc$dispatch("7143", new Object[0]);
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new HttpUGCPubPicClient();
                }
            }
        }
        return mInstance;
    }

    public void insertTask(UGCPubPicListener callback, String url, String heardString, String postString, String bpfile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7146")) {
            ipChange.ipc$dispatch("7146", new Object[]{this, callback, url, heardString, postString, bpfile});
            return;
        }
        // Credentials are refreshed on every call so each task captures the session values current
        // at submission time.
        readKey();
        this.mPool.execute(new HttpUGCPubPicThread(callback, url, Utils.convertStrToMap(heardString), Utils.convertStrToMap(postString), bpfile, this.mToken, this.mKey));
    }

    /**
     * Overwrites the shared mKey and mToken fields with the latest session values, which
     * insertTask then passes to the new task.
     */
    private void readKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7149")) {
            ipChange.ipc$dispatch("7149", new Object[]{this});
            return;
        }
        this.mKey = LoginSessionUtils.getSecretKey();
        this.mToken = LoginSessionUtils.getToken();
    }
}
