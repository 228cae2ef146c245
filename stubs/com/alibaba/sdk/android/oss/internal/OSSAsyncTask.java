// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss, not served here): the members the video upload calls.
package com.alibaba.sdk.android.oss.internal;

/**
 * Stand-in for the Alibaba Cloud OSS SDK: a running asynchronous request that can be cancelled.
 */
public class OSSAsyncTask<T> {
    private volatile boolean canceled;
    private volatile T result;
    private Thread thread;

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return thread != null && !thread.isAlive();
    }
}
