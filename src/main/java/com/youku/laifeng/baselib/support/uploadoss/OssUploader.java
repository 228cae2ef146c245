package com.youku.laifeng.baselib.support.uploadoss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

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

    /**
     * Uploads several files in turn (the feedback screen's pictures); without the OSS client the
     * whole upload fails, on the main thread.
     */
    public void upload(Context context, final List<String> paths, final UploadCallback callback) {
        LogUtil.e(TAG, "no OSS client in this build, upload of " + paths + " failed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFailed();
            }
        });
    }

    /**
     * The answers of {@link #uploadFile} (uploadSuccess, uploadFail) and of {@link #upload} (the
     * onUpload ones); a caller implements those of the upload it starts.
     */
    public interface UploadCallback {
        default void uploadSuccess(String path, String url) {
        }

        default void uploadFail(String path) {
        }

        default void onUploadSuccess(String requestId, String objectKey, String objectUrl, int index) {
        }

        default void onUploadError(boolean result, int errorCode, String message) {
        }

        default void onUploadFailed() {
        }

        default void onUploadCanceled() {
        }

        default void onUploadFinished(boolean result) {
        }
    }
}
