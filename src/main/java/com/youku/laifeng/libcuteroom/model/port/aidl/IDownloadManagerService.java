/*
 * Download service calls: a task is created from a url and path, then started or cancelled by url,
 * and listeners are added or removed.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;

public interface IDownloadManagerService extends IInterface {
    void createDownloadTask(String url, String path);

    void startDownload(String url);

    void cancelDownload(String url);

    void registerListener(IDownloadManagerServiceListener listener);

    void unregisterListener(IDownloadManagerServiceListener listener);
}
