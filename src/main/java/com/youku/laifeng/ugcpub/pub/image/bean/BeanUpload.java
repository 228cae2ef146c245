package com.youku.laifeng.ugcpub.pub.image.bean;

import com.youku.laifeng.ugcpub.pub.image.listener.OnDataUploadProgressListener;
import com.youku.laifeng.ugcpub.pub.image.listener.OnDataUploadStatusListener;

import java.util.Map;

/**
 * One multipart upload: the address, the query arguments (a null value is replaced by the name of
 * the part being sent), the parts to send (part name to data), the form field name of the file,
 * the listeners, and the exception of the last failed attempt.
 */
public class BeanUpload<T> {
    private String url;
    private Map<String, String> args;
    private Map<String, T> upData;
    private String sourceName;
    private String token;
    private String key;
    private OnDataUploadStatusListener statusListener;
    private OnDataUploadProgressListener progressListener;
    private Exception exception;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Map<String, String> getArgs() { return args; }
    public void setArgs(Map<String, String> args) { this.args = args; }
    public Map<String, T> getUpData() { return upData; }
    public void setUpData(Map<String, T> upData) { this.upData = upData; }
    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public OnDataUploadStatusListener getStatusListener() { return statusListener; }
    public void setStatusListener(OnDataUploadStatusListener l) { this.statusListener = l; }
    public OnDataUploadProgressListener getProgressListener() { return progressListener; }
    public void setProgressListener(OnDataUploadProgressListener l) { this.progressListener = l; }
    public Exception getException() { return exception; }
    public void setException(Exception exception) { this.exception = exception; }

    /** Drops the listeners once the upload has ended, so the bean no longer holds its caller. */
    public void release() {
        statusListener = null;
        progressListener = null;
    }
}
