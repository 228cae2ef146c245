// Stand-in for the downloader SDK (com.taobao.downloader, not served): what one download asks for.
package com.taobao.downloader.request;

import java.util.List;

public class DownloadRequest {
    public List<Item> downloadList;
    public Param downloadParam;
}
