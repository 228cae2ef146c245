/*
 * Uploads a local file to an OSS bucket as a resumable upload, keeping its record in the directory
 * that PictureUtils.createOssRecoder returns. OSS progress is turned into a whole percent for
 * onProgressUpdate. Success goes to onSuccess as {"Success": the server callback body}. Failures
 * go to onFailure as JSON with vid, failed, errCode and failUrl. cancel marks the instance
 * cancelled and cancels the OSS task, so a client failure reported afterwards is described as a
 * user cancellation that includes the last percent.
 */
package com.youku.laifeng.ugcpub.pub.video.upload;

import android.content.Context;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.ugcpub.pub.video.core.IUploadResponseHandler;
import com.youku.laifeng.ugcpub.util.PictureUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ALiYun UpLoad
 */
public class ALiYunUpLoader {
    private Context mContext;
    private OSS oss;
    private String bucketName;
    private String objectKey;
    private String uploadFilePath;
    private String vid;
    /**
     * Set by cancel before the task is cancelled and cleared at each upload; it chooses the
     * cancellation text over the SDK message for client failures.
     */
    private boolean isCancled;
    /**
     * Last percent sent to the handler, repeated in both failure texts.
     */
    private int persent;

    /**
     * Handle of the latest upload; it stays null until uploadWithRecordPathSetting runs, so an
     * earlier cancel does nothing.
     */
    private OSSAsyncTask ossAsyncTask;

    public ALiYunUpLoader(Context context, OSS oss, String bucketName, String objectKey,
            String uploadFilePath, String vid) {
        this.mContext = context;
        this.oss = oss;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.vid = vid;
    }

    public void uploadWithRecordPathSetting(final IUploadResponseHandler handler) {

        isCancled = false;

        // The resumable request keeps its upload record in this directory.
        String recordDirectory = PictureUtils.createOssRecoder(mContext);

        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey,
                uploadFilePath, recordDirectory);

        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize,
                    long totalSize) {
                MyLog.d("upload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (handler != null) {
                    // Float arithmetic, then truncation: 2,500,000 of 10,000,000 bytes gives 0.25
                    // × 100 = 25.
                    persent = (int) (currentSize * 1.0f / totalSize * 100);
                    handler.onProgressUpdate(persent);
                }
            }
        });

        OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback
                = new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {

            @Override
            public void onSuccess(ResumableUploadRequest request,
                    ResumableUploadResult result) {
                MyLog.d("upload", "success!");
                MyLog.v("Main upload-onSuccess", "onSuccess:" + Thread.currentThread());

                if (handler != null) {
                    try {
                        String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                        // onSuccess receives a JSONObject whose only key, "Success", holds the
                        // body OSS returned from the server callback.
                        handler.onSuccess(new JSONObject().put("Success", serverCallbackReturnBody));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ResumableUploadRequest request,
                    ClientException clientExcepion, ServiceException serviceException) {
                // The client and service exceptions are checked separately, so when both are set
                // the handler gets two onFailure calls.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    if (handler != null) {
                        try {
                            // errCode and failUrl are both "oss:client", which tells handlers this
                            // case apart from the "oss:server" one below; "failed" holds the
                            // user-cancelled text with persent when isCancled is set, else the
                            // exception message.
                            handler.onFailure(new JSONObject().put("vid", vid)
                                    .put("failed", isCancled ?
                                            "---[用户主动取消，persent" + persent + "%,Vid=" + vid + "]---"
                                            : clientExcepion.getMessage())
                                    .put("errCode", "oss:client")
                                    .put("failUrl", "oss:client"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (serviceException != null) {
                    MyLog.e("upload ErrorCode", serviceException.getErrorCode());
                    MyLog.e("upload RequestId", serviceException.getRequestId());
                    MyLog.e("upload HostId", serviceException.getHostId());
                    MyLog.e("upload RawMessage", serviceException.getRawMessage());
                    if (handler != null) {
                        try {
                            MyLog.v("Main upload-onFailure", "" + (Looper.getMainLooper() == Looper.myLooper()));
                            // "failed" packs the vid, OSS error code, percent, request id, host
                            // id, raw message and HTTP status code into one string, for example
                            // "---[Vid=…,ERRCODE=…,persent=40,…]---".
                            handler.onFailure(new JSONObject().put("vid", vid)
                                    .put("failed", "---[Vid=" + vid +
                                            ",ERRCODE=" + serviceException.getErrorCode() +
                                            ",persent=" + persent +
                                            ",reqId=" + serviceException.getRequestId() +
                                            ",hostID=" + serviceException.getHostId() +
                                            ",RAWmsg=" + serviceException.getRawMessage() +
                                            ",StatusCode=" + serviceException.getStatusCode() +
                                            "]---")
                                    .put("errCode", "oss:server")
                                    .put("failUrl", "oss:server"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyLog.v("Main upload-1", "onFailure");
                        }
                    }
                }
            }
        };
        // Returns at once, and the task is kept so that cancel can reach it.
        ossAsyncTask = oss.asyncResumableUpload(request, callback);
    }

    public void cancel() {
        if (ossAsyncTask != null) {
            // The flag is set before the cancel, so a client failure reported because of it
            // already sees the flag.
            isCancled = true;
            ossAsyncTask.cancel();
        }
    }
}
