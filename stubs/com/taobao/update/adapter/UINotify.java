// Stand-in for the app update SDK (com.taobao.update, not served): how the app shows download progress.
package com.taobao.update.adapter;

public interface UINotify {
    void notifyDownloadProgress(int progress);

    void notifyDownloadError(String msg);

    void notifyDownloadFinish(String path);
}
