/*
 * Adds callbacks to DownloadListener that report whether processing a named resource failed or
 * succeeded.
 */
package com.youku.live.resource;

import com.taobao.downloader.request.DownloadListener;

public interface YKLDownloadListener extends DownloadListener {
    void onProcessFailure(String resName, int errorCode, String errorMsg);

    void onProcessSuccess(String resName, int errorCode, String errorMsg);
}
