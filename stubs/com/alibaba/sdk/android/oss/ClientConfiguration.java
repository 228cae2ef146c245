// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss, not served here): the members the video upload calls.
package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Alibaba Cloud OSS SDK: the connection settings of an OSS client.
 */
public class ClientConfiguration {
    private int connectionTimeout = 60 * 1000;
    private int socketTimeout = 60 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int ms) { connectionTimeout = ms; }
    public int getConnectionTimeout() { return connectionTimeout; }
    public void setSocketTimeout(int ms) { socketTimeout = ms; }
    public int getSocketTimeout() { return socketTimeout; }
    public void setMaxConcurrentRequest(int n) { maxConcurrentRequest = n; }
    public int getMaxConcurrentRequest() { return maxConcurrentRequest; }
    public void setMaxErrorRetry(int n) { maxErrorRetry = n; }
    public int getMaxErrorRetry() { return maxErrorRetry; }
}
