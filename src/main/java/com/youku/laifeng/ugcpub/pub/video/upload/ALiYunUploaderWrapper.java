/*
 * Uploads a recorded video to an OSS bucket using temporary STS credentials, then posts the
 * video's metadata and post text to the app's commit endpoint, and reports progress, success or
 * failure to every registered remote listener. Calls must run in order: the constructor stores the
 * metadata, init builds the OSS client and uploader, and only then can upLoad or cancel act.
 * Success from OSS is not passed on directly; it triggers commit, and only the commit's response
 * decides whether listeners see success. Each broadcast is posted to the main thread and wrapped
 * in a shared lock, so no two broadcasts over the callback list overlap.
 */
package com.youku.laifeng.ugcpub.pub.video.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.ugcpub.pub.video.core.IUploadResponseHandler;
import com.youku.laifeng.ugcpub.pub.video.core.UploadUtil;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoListener;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class ALiYunUploaderWrapper {


    /**
     * Bound to the main looper, so every listener broadcast runs on the UI thread no matter which
     * thread the uploader or HTTP client reports from.
     */
    private Handler mHandlerUI = new Handler(Looper.getMainLooper());
    private ALiYunUpLoader mALiYunUpLoader;
    private String videoPath;
    private String thumbnailPath;
    private int videoWidth;
    private int videoHeight;
    private long videoDuration;
    private long fileSize;
    private long musicId;
    /**
     * Set once in the constructor and sent unchanged as the topicName commit field.
     */
    private final String topicName;
    private final String transcodeAndroid;
    private String coverPath;
    /**
     * Assigned in init; sent as vId in the commit and echoed as "vid" in both the success and the
     * failure JSON given to listeners.
     */
    private String vid;
    /**
     * Serialises the beginBroadcast/finishBroadcast pairs on the shared RemoteCallbackList, which
     * does not allow a second beginBroadcast before the first is finished.
     */
    private ReentrantLock mReentrantLock = new ReentrantLock();
    private OSS oss;
    private double latitude;
    private double longitude;

    /**
     * Only stores values. In commit, musicId 0 means no music, and latitude and longitude both 0
     * mean no location.
     */
    public ALiYunUploaderWrapper(String videoPath, String thumbnailPath, String coverPath,
                                 int videoWidth, int videoHeight,
                                 long videoDuration, long fileSize, long musicId,
                                 String topicName, String transcodeAndroid,
                                 double latitude, double longitude) {
        this.videoPath = videoPath;
        this.thumbnailPath = thumbnailPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoDuration = videoDuration;
        this.fileSize = fileSize;
        this.musicId = musicId;
        this.topicName = topicName;
        this.transcodeAndroid = transcodeAndroid;
        this.coverPath = coverPath;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Must be called before upLoad, which calls mALiYunUpLoader without a null check. The key id,
     * secret and token form STS temporary credentials; vid and objectKey are handed to the
     * uploader along with the bucket.
     */
    public void init(String vid, String objectKey,
                     String AccessKeyId, String SecretKeyId, String SecurityToken, String endpoint, String bucketName) {
        this.vid = vid;
        ClientConfiguration conf = new ClientConfiguration();
        // 5 * 60 * 1000 = 300,000 ms, so both the connection and socket timeouts are five minutes.
        conf.setConnectionTimeout(5 * 60 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(10); // 失败后最大重试次数
        // Turns off the OSS SDK's own logging.
        OSSLog.disableLog();
        // 使用STS临时凭证鉴权
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, SecretKeyId, SecurityToken);
        // The application context is used, so the client keeps no reference to an activity.
        oss = new OSSClient(LFBaseWidget.getApplicationContext(), endpoint, credentialProvider, conf);
        mALiYunUpLoader = new ALiYunUpLoader(LFBaseWidget.getApplicationContext(), oss,
                bucketName, objectKey, videoPath, this.vid);
    }

    /**
     * content is the post text, carried unchanged into commit. OSS progress and OSS failure go
     * straight to listeners; OSS success leads to commit, which sends the final result.
     */
    public void upLoad(final String content, final RemoteCallbackList<UploadVideoListener> mRemoteCallbacks) {
        mALiYunUpLoader.uploadWithRecordPathSetting(new IUploadResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgressUpdate(final int counter) {
                // Posted to the UI thread; counter is final so the Runnable can capture it.
                mHandlerUI.post(new Runnable() {
                    @Override
                    public void run() {
                        mReentrantLock.lock();
                        try {
                            // N is the number of callbacks in the snapshot taken by
                            // beginBroadcast, and getBroadcastItem is only valid for indexes 0 to
                            // N-1 until finishBroadcast.
                            final int N = mRemoteCallbacks.beginBroadcast();
                            for (int i = 0; i < N; i++) {
                                UploadVideoListener callback = mRemoteCallbacks.getBroadcastItem(i);
                                if (callback != null) {
                                    try {
                                        // A RemoteException, such as one from a listener whose
                                        // process has died, is printed and the loop moves on to
                                        // the other listeners.
                                        callback.onProgressUpdate(counter);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Ends the snapshot; without this call the next beginBroadcast on the
                            // list would fail.
                            mRemoteCallbacks.finishBroadcast();
                        } finally {
                            mReentrantLock.unlock();
                        }
                    }
                });

            }

            @Override
            public void onSuccess(JSONObject response) {
                // Nothing is broadcast here; listeners hear of success only once the commit
                // request succeeds.
                MyLog.v("Main upload-onSuccess", "" + Thread.currentThread().toString());
                commit(content, mRemoteCallbacks);
            }

            @Override
            public void onFailure(final JSONObject errorResponse) {
                MyLog.v("Main upload-1", "onFailure");
                mHandlerUI.post(new Runnable() {
                    @Override
                    public void run() {
                        mReentrantLock.lock();
                        try {
                            final int N = mRemoteCallbacks.beginBroadcast();
                            for (int i = 0; i < N; i++) {
                                UploadVideoListener listener = mRemoteCallbacks.getBroadcastItem(i);
                                if (listener != null) {
                                    try {
                                        // The OSS error JSON is passed to each listener as a
                                        // string, with no vid added, unlike commit failures.
                                        listener.onFailure(errorResponse.toString());
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mRemoteCallbacks.finishBroadcast();
                        } finally {
                            mReentrantLock.unlock();
                        }
                    }
                });
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onALiYunOSS(String url) {
            }
        });
    }

    /**
     * Sends the video metadata as a multipart request to the commit URL, with "isUpload" = true
     * added through the params builder, then broadcasts the result on the UI thread.
     */
    private void commit(final String content, final RemoteCallbackList<UploadVideoListener> mRemoteCallbacks) {
        MyLog.v("Main upload-commit", "commit");
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isUpload", true);
        LFHttpParams httpParams = new LFHttpParams();
        File thumbnail = new File(thumbnailPath);
        File coverImage = new File(coverPath);
        // Thumbnail, cover image, width and height are attached only when the thumbnail file
        // exists; if it is missing, the commit still goes ahead without them.
        if (thumbnail.exists()) {
            httpParams.put("thumbnail", thumbnail);
            httpParams.put("height", "" + videoHeight);
            httpParams.put("width", "" + videoWidth);
            httpParams.put("coverImage", coverImage);
            UploadUtil.Log("upload thumbnail path ", "" + thumbnail.getAbsolutePath());
            UploadUtil.Log("upload thumbnail", "thumbnail  exists");
            UploadUtil.Log("upload thumbnail height", "" + videoHeight);
            UploadUtil.Log("upload thumbnail width", "" + videoWidth);
        } else {
            UploadUtil.Log("upload thumbnail", "thumbnail not exists");
        }
        UploadUtil.Log("upload videoDuration", "" + videoDuration);
        UploadUtil.Log("upload fileSize", "" + fileSize);
        // Numbers are sent as strings by concatenating with "", e.g. a duration of 15000 becomes
        // "15000".
        httpParams.put("videoLength", "" + videoDuration);
        httpParams.put("fileSize", "" + fileSize);
        httpParams.put("vId", vid);
        httpParams.put("content", content);
        httpParams.put("topicName", topicName);
        // Location is skipped only when both values are exactly 0; for example (0, 30.5) is still
        // sent.
        if (longitude != 0 || latitude != 0) {
            httpParams.put("longitude", "" + longitude);
            httpParams.put("latitude", "" + latitude);
        }
        UploadUtil.Log("upload musicId", "" + musicId);
        // A musicId of 0 is treated as no music and the field is left out.
        if (musicId != 0) {
            httpParams.put("musicId", "" + musicId);
        }
        httpParams.put("transcode", transcodeAndroid);
        // The HTTP client invokes onCompleted or onException, and both handlers post their
        // broadcast to mHandlerUI.
        LFHttpClient.getInstance().uploadMultiFile(null,
                RestAPI.
                        getInstance().LF_UPLOAD_VIDEO_COMMIT_URL,
                builder.build(), httpParams, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(final LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        UploadUtil.Log("upload commit onCompleted ", okHttpResponse.responseBody);
                        mHandlerUI.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success depends on okHttpResponse.isSuccess(). Each listener
                                // then gets, in order, progress 100, onSuccess with {"vid": vid,
                                // "ret": response body}, and onFinished.
                                if (okHttpResponse.isSuccess()) {
                                    if (mRemoteCallbacks != null) {
                                        mReentrantLock.lock();
                                        try {
                                            final int N = mRemoteCallbacks.beginBroadcast();
                                            for (int i = 0; i < N; i++) {
                                                UploadVideoListener callback = mRemoteCallbacks.getBroadcastItem(i);
                                                if (callback != null) {
                                                    try {
                                                        callback.onProgressUpdate(100);
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("vid", vid);
                                                        jsonObject.put("ret", okHttpResponse.responseBody);
                                                        callback.onSuccess(jsonObject.toString());
                                                        callback.onFinished();
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            mRemoteCallbacks.finishBroadcast();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } finally {
                                            mReentrantLock.unlock();
                                        }
                                    }
                                } else {
                                    if (mRemoteCallbacks != null) {
                                        mReentrantLock.lock();
                                        try {
                                            // The failure JSON is built once, before the
                                            // broadcast, with the body, the HTTP response code and
                                            // the commit URL, so each listener receives the same
                                            // string.
                                            JSONObject jsonObject = new JSONObject()
                                                    .put("vid", vid)
                                                    .put("failed", "upload commit ret: " + okHttpResponse.responseBody)
                                                    .put("errCode", "" + okHttpResponse.responseCode)
                                                    .put("failUrl", RestAPI.getInstance().LF_UPLOAD_VIDEO_COMMIT_URL);
                                            final int N = mRemoteCallbacks.beginBroadcast();
                                            for (int i = 0; i < N; i++) {
                                                UploadVideoListener callback = mRemoteCallbacks.getBroadcastItem(i);
                                                if (callback != null) {
                                                    try {
                                                        callback.onFailure(jsonObject.toString());
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            mRemoteCallbacks.finishBroadcast();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } finally {
                                            mReentrantLock.unlock();
                                        }
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onException(final LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        mHandlerUI.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mRemoteCallbacks != null) {
                                    mReentrantLock.lock();
                                    try {
                                        JSONObject jsonObject = new JSONObject()
                                                .put("vid", vid)
                                                .put("failed", "upload commit ret: " + okHttpResponse.responseBody)
                                                .put("errCode", "" + okHttpResponse.responseCode)
                                                .put("failUrl", RestAPI.getInstance().LF_UPLOAD_VIDEO_COMMIT_URL);
                                        final int N = mRemoteCallbacks.beginBroadcast();
                                        for (int i = 0; i < N; i++) {
                                            UploadVideoListener callback = mRemoteCallbacks.getBroadcastItem(i);
                                            if (callback != null) {
                                                try {
                                                    callback.onFailure(jsonObject.toString());
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        mRemoteCallbacks.finishBroadcast();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } finally {
                                        mReentrantLock.unlock();
                                    }
                                }
                            }
                        });

                    }
                }, true);
    }

    /**
     * Has no effect; resources are not released here.
     */
    public void release() {

    }

    /**
     * Does nothing if init was never called, since the uploader is created only there.
     */
    public void cancel() {
        if (mALiYunUpLoader != null) {
            mALiYunUpLoader.cancel();
        }
    }

}
