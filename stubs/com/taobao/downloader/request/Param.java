// Stand-in for the downloader SDK (com.taobao.downloader, not served): the settings of one download.
package com.taobao.downloader.request;

public class Param {
    public int network;
    public String bizId;
    public int priority;
    public int callbackCondition;
    public String fileStorePath;
    public int retryTimes;
}
