// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss, not served here): the members the video upload calls.
package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Alibaba Cloud OSS SDK: the server's answer to an upload.
 */
public class ResumableUploadResult {
    private final int statusCode;
    private final String requestId;
    private final String serverCallbackReturnBody;

    public ResumableUploadResult(int statusCode, String requestId, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.requestId = requestId;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() { return statusCode; }
    public String getRequestId() { return requestId; }
    public String getServerCallbackReturnBody() { return serverCallbackReturnBody; }
}
