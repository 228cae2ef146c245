package com.youku.laifeng.lib.gift.common.download;

import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;

/**
 * Progress of one download started through {@link MDownload#addTask}; called on the main thread.
 */
public interface MDownloadListener {
    void onStart(String url);

    void onStop(String url);

    void onProgress(String url, float percent);

    void onError(String url, int error);

    void onCompletion(BeanDownloadInfo info);
}
