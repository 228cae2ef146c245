// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): there is no ad network
// here, so every load answers onError and no ad is shown or rewarded.
package com.bytedance.sdk.openadsdk;

/** Told how the download of an advertised app goes. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
