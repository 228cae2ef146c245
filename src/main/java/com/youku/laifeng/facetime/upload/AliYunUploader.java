/*
 * Uploads a media file to an OSS bucket with a resumable upload. init builds the client from the
 * STS credentials and endpoint in the upload info. upload then starts an asynchronous request
 * whose checkpoint records live in the app's oss_record directory, and cancel stops the running
 * task. Progress, success, cancel and errors reach the single listener from the SDK's callbacks.
 * init must run before upload, since upload uses the client that init creates.
 */
package com.youku.laifeng.facetime.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.youku.laifeng.facetime.upload.bean.AliYunUploadInfo;
import com.youku.laifeng.facetime.utils.FileUtil;

public class AliYunUploader {

    private OSSClient mOSSClient;
    private AliYunUploadInfo mUploadInfo;
    private Context mContext;
    private OnUploadListener mListener;
    private OSSAsyncTask mOSSTask;
    /**
     * Set by cancel before the task is cancelled, so the resulting client failure is reported as a
     * cancel rather than an error; each upload resets it.
     */
    private boolean mCancel;

    public AliYunUploader(Context context, AliYunUploadInfo info) {
        mContext = context;
        mUploadInfo = info;
    }

    public void setUploadListener(OnUploadListener l) {
        mListener = l;
    }

    public void init() {
        //创建并初始化oss
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.disableLog(); // 关闭OSS日志

        // Temporary STS credentials: the key id, secret and security token must come together from
        // the upload info.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mUploadInfo.accessKeyId,
                mUploadInfo.accessKeySecret, mUploadInfo.securityToken);

        mOSSClient = new OSSClient(mContext.getApplicationContext(), mUploadInfo.endPoint, credentialProvider, conf);
    }

    /**
     * 把媒体文件上传到阿里云oss
     */
    public void upload() {
        mCancel = false;
        // The record directory lets the SDK resume a partly uploaded file from its saved
        // checkpoint on a later upload of the same object.
        String recordDirectory = FileUtil.createOssRecoder(mContext);
        ResumableUploadRequest request = new ResumableUploadRequest(mUploadInfo.uploadBucket,
                mUploadInfo.objectKey, mUploadInfo.filePath, recordDirectory);

        // 设置进度回调
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                if (mListener != null) {
                    // The percentage is truncated toward zero: 512 of 2048 bytes gives 25.
                    int progress = (int) ((currentSize * 1.0f / totalSize) * 100);
                    mListener.onUploadProgress(progress);
                }
            }
        });

        // 异步断点上传
        mOSSTask = mOSSClient.asyncResumableUpload(request,
                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        if (mListener != null) {
                            mListener.onUploadSuccess();
                        }
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        // Client-side failures are reported as onUploadCancel when cancel has set
                        // mCancel, and otherwise as onUploadError(true).
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                            if (mCancel) {
                                if (mListener != null) {
                                    mListener.onUploadCancel();
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onUploadError(true);
                                }
                            }
                        }
                        // Server-side failures are checked separately and always reported as
                        // onUploadError(false), whether or not cancel was called.
                        if (serviceException != null) {
                            serviceException.printStackTrace();
                            if (mListener != null) {
                                mListener.onUploadError(false);
                            }
                        }
                    }
                });
    }

    public void cancel() {
        // Does nothing before upload has created a task; otherwise it sets the cancel mark first
        // so the failure callback sees it.
        if (mOSSTask != null) {
            mCancel = true;
            mOSSTask.cancel();
        }
    }

    /**
     * isClient is true for client-side failures and false for errors returned by the service.
     */
    public interface OnUploadListener {
        void onUploadProgress(int progress);
        void onUploadSuccess();
        void onUploadCancel();
        void onUploadError(boolean isClient);
    }
}
