package com.youku.laifeng.baselib.support.uploadoss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * Uploads a local file to Aliyun OSS and answers with the file's online URL. The OSS client (a
 * vendor SDK) and the request that hands out its credentials (see UploadInfoModel) are not in
 * this build, so every upload ends in uploadFail, on the main thread like an answer of the client.
 */
public class OssUploader {

    private static final String TAG = "OssUploader";

    public static void uploadFile(Context context, final String path, final UploadCallback callback) {
        LogUtil.e(TAG, "no OSS client in this build, upload of " + path + " failed");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.uploadFail(path);
            }
        });
    }

    public interface UploadCallback {
        void uploadSuccess(String path, String url);

        void uploadFail(String path);
    }
}
