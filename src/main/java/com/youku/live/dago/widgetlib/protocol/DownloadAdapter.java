package com.youku.live.dago.widgetlib.protocol;

import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadBean;
import com.youku.live.dago.widgetlib.wedome.adapter.download.IDownloadCallback;

import java.util.List;

/**
 * Fetches resources into the app's resource folder.
 */
public interface DownloadAdapter {

    /** The resources of the list that are not on the device yet. */
    List<YKLDownloadBean> checkResourceList(List<YKLDownloadBean> list);

    /** Fetches each resource; the callback hears of each one. */
    void download(List<YKLDownloadBean> list, IDownloadCallback callback);
}
