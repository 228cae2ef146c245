// Stand-in for the downloader SDK (com.taobao.downloader, not served): one file of a download.
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String name;
}
