/*
 * Describes one download: its source, target file, checks, priority and allowed network, plus its
 * runtime status and result. A Builder copies caller settings into a new Request, and a queue
 * attaches itself through attachQueue. The request then moves between STARTED and its end states
 * through stop, resume, setStatus and finish. finish reports the end state to the queue and then
 * to the listener. comparePriority orders requests, and isCacheValid decides whether an existing
 * file can be reused.
 */
package com.taobao.downloader.api;

import android.support.annotation.AnyThread;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.downloader.model.RechargePresenterImpl;
import com.taobao.downloader.inner.DownloadListener;
import com.taobao.downloader.inner.IEnLoaderListener;
import com.taobao.downloader.inner.INetConnection;
import com.taobao.downloader.inner.RechargeOrderCallback;
import com.taobao.downloader.inner.SimpleListener;
import com.taobao.downloader.util.DownloadLogger;
import com.taobao.downloader.util.FileHelper;

import java.io.File;
import java.util.Map;

/**
 * compareTo casts its argument to Request, so comparing with any other type throws
 * ClassCastException.
 */
public class Request implements Comparable {
    public enum Priority {LOW, NORMAL, HIGH, IMMEDIATE}

    public enum Network {NONE, MOBILE, WIFI}

    public enum Status {STARTED, COMPLETED, PAUSED, CANCELED, FAILED}

    public enum Method {GET, POST}

    /**
     * volatile so writes are visible to every thread that reads them without taking a lock.
     */
    public volatile String url;
    public volatile String name;
    public volatile String md5;
    public volatile String tag;
    public volatile String cachePath;
    public volatile long size;
    public Map<String, String> headers;

    public volatile boolean useCache = true;
    public volatile boolean verifyFile = true;
    public volatile Method method = Method.GET;
    public volatile byte[] body;
    public volatile Priority priority = Priority.NORMAL;
    public volatile Network network = Network.MOBILE;
    public volatile DownloadListener listener;
    public volatile RechargeOrderCallback handler;
    public volatile String bizId;
    public volatile String extra;
    public volatile Class<? extends INetConnection> netConnectionClass;
    @Deprecated
    public volatile boolean foreground = false;
    private volatile boolean supportRange = true;
    private volatile boolean autoCheckSize = false;

    public long contentLength;
    public long progress;

    public long downloadTime;
    public boolean needsSave;

    @Deprecated
    private int maxRetry = 1;

    /**
     * Both must be non-zero for getCacheKey to build a key, and rangeEnd breaks ties in
     * comparePriority.
     */
    int rangeEnd = 0;
    int rangeStart = 0;

    /**
     * New requests start as STARTED; setStatus, stop and resume change it under this object's
     * lock.
     */
    private Status status = Status.STARTED;
    /**
     * Passed to onPaused when a PAUSED request finishes; stop and reset both clear it.
     */
    boolean paused = false;

    private RechargePresenterImpl result = new RechargePresenterImpl();
    private RequestQueue requestQueue;
    private long startTime;

    public Request() {
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((Request) o);
    }

    /**
     * Returns the request to its initial state so resume can hand it back to the queue as
     * runnable.
     */
    void reset() {
        status = Status.STARTED;
        paused = false;
    }

    boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

    /**
     * True only when name is set and cachePath is non-empty but the path does not exist yet or is
     * a directory. An existing plain file, an empty cachePath or an empty name gives false.
     */
    boolean needsFileCreation() {
        File targetFile = TextUtils.isEmpty(cachePath) ? null : new File(cachePath);
        return !TextUtils.isEmpty(name) && targetFile != null && (!targetFile.exists() || targetFile.isDirectory());
    }

    /**
     * Must run before resume or finish, because both call back into requestQueue; finish subtracts
     * startTime to report elapsed time to the listener.
     */
    void attachQueue(RequestQueue queue) {
        requestQueue = queue;
        startTime = System.currentTimeMillis();
    }

    private String cacheKey;

    /**
     * Built lazily as "rangeStart-rangeEnd" and kept once built, e.g. 100 and 2048 give
     * "100-2048". While either bound is zero it stays null, so the log calls receive null.
     */
    public String getCacheKey() {
        if (TextUtils.isEmpty(cacheKey) && rangeEnd != 0 && rangeStart != 0) {
            cacheKey = String.valueOf(rangeStart) + "-" + rangeEnd;
        }
        return cacheKey;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSupportRange(boolean supportRange) {
        this.supportRange = supportRange;
    }

    public boolean getSupportRange() {
        return supportRange;
    }

    public boolean getAutoCheckSize() {
        return this.autoCheckSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public RechargePresenterImpl getResult() {
        return result;
    }

    /**
     * Allowed only from PAUSED, COMPLETED or FAILED; STARTED and CANCELED are logged as illegal
     * and ignored. Status goes back to STARTED before onRequestResumed, so the queue sees a
     * runnable request.
     */
    @AnyThread
    public synchronized void resume() {
        if (status == Status.STARTED || status == Status.CANCELED) {
            DownloadLogger.warn(Request.class.getSimpleName(), "resume", getCacheKey(), "illegal status", status);
            return;
        }
        if (DownloadLogger.isEnabled(1)) {
            DownloadLogger.log(Request.class.getSimpleName(), "resume", getCacheKey());
        }
        reset();
        requestQueue.onRequestResumed(this);
    }

    /**
     * Only a running request can be stopped; it becomes PAUSED with paused false, and any other
     * status is logged and left unchanged.
     */
    @AnyThread
    public synchronized void stop() {
        if (status == Status.STARTED) {
            if (DownloadLogger.isEnabled(1)) {
                DownloadLogger.log(Request.class.getSimpleName(), "stop", getCacheKey());
            }
            status = Status.PAUSED;
            paused = false;
        } else {
            DownloadLogger.warn(Request.class.getSimpleName(), "stop", getCacheKey(), "illegal status", status);
        }
    }

    /**
     * new StringBuilder(url) needs a non-null url, while an unset name or cachePath prints as
     * "null".
     */
    public String describe() {
        return new StringBuilder(url)
                .append(" ").append(name)
                .append(" ").append(cachePath).toString();
    }

    /**
     * The file cachePath/name is reused only if caching is on and the file exists with non-zero
     * length. Its length must equal size when size is non-zero, and its MD5 must match md5,
     * ignoring case, when md5 is set. For example, size 0 with no md5 accepts any non-empty file.
     */
    boolean isCacheValid() {
        if (!useCache) {
            return false;
        }
        final File cacheFile = new File(cachePath, name);
        return cacheFile.exists() && cacheFile.length() > 0 && (size == 0 || size == cacheFile.length())
               && (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(FileHelper.computeFileMD5(cacheFile)));
    }

    public synchronized boolean isStopped() {
        return status == Status.PAUSED || status == Status.CANCELED;
    }

    /**
     * The queue is told only once the request has left STARTED; a request still STARTED matches no
     * case and gets no callback. On COMPLETED an IEnLoaderListener receives the result data, the
     * milliseconds since attachQueue and the absolute file path. Exceptions thrown by a listener
     * are caught and logged, so they do not escape finish.
     */
    public synchronized void finish() {
        if (status != Status.STARTED) {
            if (DownloadLogger.isEnabled(1)) {
                DownloadLogger.log(Request.class.getSimpleName(), "finish", getCacheKey(), "status", status);
            }
            requestQueue.onRequestFinished(this);
        }
        try {
            switch (status) {
                case COMPLETED:
                    if (listener instanceof SimpleListener) {
                        // a SimpleListener gets no completion callback
                    } else if (listener instanceof IEnLoaderListener) {
                        ((IEnLoaderListener) listener).onCompleted(result.data, System.currentTimeMillis() - startTime,
                                                                   new File(cachePath, name).getAbsolutePath());
                    } else {
                        DownloadLogger.error(Request.class.getSimpleName(), "finish error as unknow type listener", getCacheKey());
                    }
                    break;
                case PAUSED:
                    listener.onPaused(paused);
                    break;
                case CANCELED:
                    listener.onCanceled();
                    break;
                case FAILED:
                    listener.onError(result.errorCode, result.errorMsg);
                    break;
            }
        } catch (Throwable e) {
            DownloadLogger.log(Request.class.getSimpleName(), "finish", getCacheKey(), e, new Object[0]);
        }
    }

    // foreground requests first, then higher priority, then lower rangeEnd
    public int comparePriority(Request other) {
        if (this.foreground && !other.foreground) {
            return -1;
        } else if(!this.foreground && other.foreground) {
            return 1;
        }
        // A null priority counts as ordinal 0, the same as LOW.
        int left = this.priority == null ? 0 : this.priority.ordinal();
        int right = other.priority == null ? 0 : other.priority.ordinal();
        if (left == right) {
            // Equal priorities fall back to ascending rangeEnd, e.g. 100 against 300 gives -200.
            return this.rangeEnd - other.rangeEnd;
        } else {
            // Reversed so higher ordinals sort first: this HIGH (2) against other NORMAL (1) gives
            // 1 - 2 = -1, which places this first.
            return right - left;
        }
    }

    @Override
    public String toString() {
        return "Request{"
               + "url:'" + url + '\''
               + ", name:'" + name + '\''
               + ", md5:'" + md5 + '\''
               + ", tag:'" + tag + '\''
               + ", cachePath:'" + cachePath + '\''
               + ", supportRange:" + supportRange
               + ", autoCheckSize:" + autoCheckSize
               + ", useCache:" + useCache
               + ", size:" + size
               + ", headers:" + headers
               + ", method:" + method
               + ", priority:" + priority
               + ", network:" + network
               + '}';
    }

    @Override
    public boolean equals(Object o) {
        // Identity comparison, so two requests with equal fields are still distinct in sets and
        // maps.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The string, enum and handler setters skip null or empty input, so a later empty call keeps
     * the earlier value or the default; setSize and setUseCache take any value.
     */
    public static class Builder {
        private String url;
        private String name;
        private String md5;
        private long size;
        private String tag;
        private String cachePath;
        private boolean supportRange = true;
        private boolean autoCheckSize = false;
        private boolean useCache = true;
        private boolean verifyFile = true;
        private Map<String, String> headers;
        private Method method = Method.GET;
        private byte[] body;
        private Priority priority = Priority.NORMAL;
        private Network network = Network.MOBILE;
        private RechargeOrderCallback handler;
        private DownloadListener listener;
        private String bizId;

        private String extra;

        public Builder setUrl(@NonNull String url) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            return this;
        }

        public Builder setName(@Nullable String name) {
            if (!TextUtils.isEmpty(name)) {
                this.name = name;
            }
            return this;
        }

        public Builder setMd5(@Nullable String md5) {
            if (!TextUtils.isEmpty(md5)) {
                this.md5 = md5;
            }
            return this;
        }

        public Builder setSize(@IntRange(from = 0) long size) {
            this.size = size;
            return this;
        }

        public Builder setBizId(@Nullable String bizId) {
            if (!TextUtils.isEmpty(bizId)) {
                this.bizId = bizId;
            }
            return this;
        }

        public Builder setTag(@Nullable String tag) {
            if (!TextUtils.isEmpty(tag)) {
                this.tag = tag;
            }
            return this;
        }

        public Builder setCachePath(@Nullable String path) {
            if (!TextUtils.isEmpty(path)) {
                this.cachePath = path;
            }
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setPriority(@Nullable Priority priority) {
            if (priority != null) {
                this.priority = priority;
            }
            return this;
        }

        public Builder setNetwork(@Nullable Network network) {
            if (network != null) {
                this.network = network;
            }
            return this;
        }

        public Builder setHandler(@Nullable RechargeOrderCallback handler) {
            if (handler != null) {
                this.handler = handler;
            }
            return this;
        }

        /**
         * Unlike the other setters, this one accepts null, which clears a previously set listener.
         */
        public Builder setListener(@Nullable IEnLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new Request and copies every Builder field into it, so one Builder
         * can produce several requests with the same settings, all sharing the same listener and
         * handler objects.
         */
        public Request build() {
            Request request = new Request();
            request.url = url;
            request.name = name;
            request.md5 = md5;
            request.size = size;
            request.bizId = bizId;
            request.tag = tag;
            request.cachePath = cachePath;

            request.supportRange = supportRange;
            request.autoCheckSize = autoCheckSize;
            request.useCache = useCache;
            request.verifyFile = verifyFile;
            request.headers = headers;
            request.method = method;
            request.extra = extra;
            request.body = body;

            request.priority = priority;
            request.network = network;

            request.handler = handler;
            request.listener = listener;
            return request;
        }
    }
}
