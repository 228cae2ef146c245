// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss, not served here): the members the video upload calls.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
 * Stand-in for the Alibaba Cloud OSS SDK: the upload of a local file as bucket/objectKey.
 */
public class ResumableUploadRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private final String recordDirectory;
    private OSSProgressCallback<ResumableUploadRequest> progressCallback;

    public ResumableUploadRequest(String bucketName, String objectKey, String uploadFilePath, String recordDirectory) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.recordDirectory = recordDirectory;
    }

    public String getBucketName() { return bucketName; }
    public String getObjectKey() { return objectKey; }
    public String getUploadFilePath() { return uploadFilePath; }
    public String getRecordDirectory() { return recordDirectory; }

    public void setProgressCallback(OSSProgressCallback<ResumableUploadRequest> callback) {
        this.progressCallback = callback;
    }

    public OSSProgressCallback<ResumableUploadRequest> getProgressCallback() {
        return progressCallback;
    }
}
