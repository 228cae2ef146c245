/*
 * Plain data holder that names a group of SO entries handled together, with the group's own
 * auto-download flag and priority.
 */
package com.youku.arch.solid.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 代表一组需要同时更新的SO文件
 */
@Keep
public class SoGroup {

    public String name;

    public boolean isAutoDownload;

    /**
     * 多个so一起注册
     */
    public List<SoInfo> soItemList;

    public int priority;

}
