package com.youku.live.dago.widgetlib.wedome.adapter.download;

/**
 * The outcome of one resource download: a code, the resource's url and the saved path or the
 * reason it failed.
 */
public interface IDownloadCallback {
    void onSuccess(int code, String url, String filePath);

    void onFailure(int code, String url, String msg);
}
