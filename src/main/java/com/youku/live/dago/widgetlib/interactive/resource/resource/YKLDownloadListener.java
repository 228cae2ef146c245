package com.youku.live.dago.widgetlib.interactive.resource.resource;

import com.taobao.downloader.request.DownloadListener;

/**
 * Told how a live resource's download goes and then whether it was made ready for use.
 */
public interface YKLDownloadListener extends DownloadListener {

    void onProcessSuccess(String url, int code, String path);

    void onProcessFailure(String url, int code, String message);
}
