package com.youku.arch.solid.model;

import android.support.annotation.Keep;

/**
 * 描述一个SO文件的实体
 */
@Keep
public class SoInfo {

    /**
     * so发布到远端后云端对应的url
     */
    public String url;

    /**
     * so对应的MD5
     */
    public String md5;

    /**
     * 表示SO的文件名称
     */
    public String soName;

    /**
     * 表示SO文件的业务名称
     */
    public String libName;

    /**
     * 是否自动下载
     */
    public boolean isAutoDownload;

    /**
     * 优先级
     */
    public int priority;
}
