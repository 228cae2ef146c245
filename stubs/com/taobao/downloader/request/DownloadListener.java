// Stand-in for the downloader SDK (com.taobao.downloader, not served): told how a download goes.
package com.taobao.downloader.request;

public interface DownloadListener {
    interface NetworkLimitCallback {
        void hasChangeParam(boolean changed);
    }

    void onDownloadProgress(int progress);

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onFinish(boolean success);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);
}
