package com.youku.laifeng.lib.gift.common.download;

/**
 * State changes of an {@link MDownloadTask}, told to the {@link MDownload} that runs it.
 */
public interface MDownloadTaskListener {
    void onWait(String url);

    void onStart(String url);

    void onPause(String url);

    void onStop(String url);

    void onProgress(String url, float percent);

    void onCompletion(String url);

    void onError(String url);
}
