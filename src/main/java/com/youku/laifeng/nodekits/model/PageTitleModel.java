/*
 * Serializable description of a page and its top panel, held in public fields: page keys and
 * tracking names, type and URL, nav colors and icons, background, channel flags, an action and a
 * checked flag for tab state. Only toString goes through the static $ipChange hook; the fields are
 * read and written directly.
 */
package com.youku.laifeng.nodekits.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PageTitleModel implements Serializable {
    private static transient IpChange $ipChange;

    public int resetSwitchNum;

    public String channelKey;
    public String bizKey;

    public int pageType;

    public String pageName;
    public String lf_pagename;
    public String lf_spm_cnt;
    public String pageSpmA;
    public String pageSpmB;

    public String type;
    public String url;

    /**
     * 顶部面板模型
     */
    public String navTitleColor; // 顶部面板字体颜色
    public String navSelectedTitleColor; // 顶部面板具体节点(tab)选中状态字体颜色
    public String navBottomBarColor;// 顶部面板底部横条选中状态颜色
    public String backIcon; // 回退键
    public String topRightIcon; // 右上角图标
    public String title;// 顶部面板 title
    public String titleImg; // 顶部面板 titleImg
    public String backgroundColor;
    public String backgroundImg;
    public String bottomStyle;
    public String searchIcon;
    public String operateIcon;
    public String subNodeKey;
    public String indexSubChannelKey;
    public int isCityChannel;// 是否本地频道
    public boolean isSelection;//是否需要精选入口

    public ActionInfoModel action;

    public String nodeKey;

    //tab选中状态
    public boolean checked;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // Writes every field as name=value in its own order, not declaration order. String fields
        // are wrapped in single quotes, so a null title prints title='null', while ints and
        // booleans are bare. action prints "null" or, since ActionInfoModel declares no toString,
        // Object's default class name and hash form.
        return AndroidInstantRuntime.support(ipChange, "16885") ? (String) ipChange.ipc$dispatch("16885", new Object[]{this}) : "PageTitleModel{indexSubChannelKey='" + this.indexSubChannelKey + '\'' + ", lf_pagename='" + this.lf_pagename + '\'' + ", resetSwitchNum=" + this.resetSwitchNum + ", navSelectedTitleColor='" + this.navSelectedTitleColor + '\'' + ", subNodeKey='" + this.subNodeKey + '\'' + ", navBottomBarColor='" + this.navBottomBarColor + '\'' + ", title='" + this.title + '\'' + ", titleImg='" + this.titleImg + '\'' + ", backIcon='" + this.backIcon + '\'' + ", isCityChannel=" + this.isCityChannel + ", type='" + this.type + '\'' + ", url='" + this.url + '\'' + ", topRightIcon='" + this.topRightIcon + '\'' + ", pageName='" + this.pageName + '\'' + ", lf_spm_cnt='" + this.lf_spm_cnt + '\'' + ", pageType=" + this.pageType + ", backgroundColor='" + this.backgroundColor + '\'' + ", backgroundImg='" + this.backgroundImg + '\'' + ", channelKey='" + this.channelKey + '\'' + ", navTitleColor='" + this.navTitleColor + '\'' + ", isSelection=" + this.isSelection + ", bizKey='" + this.bizKey + '\'' + ", pageSpmB='" + this.pageSpmB + '\'' + ", checked=" + this.checked + ", action=" + this.action + ", pageSpmA='" + this.pageSpmA + '\'' + ", nodeKey='" + this.nodeKey + '\'' + ", bottomStyle='" + this.bottomStyle + '\'' + ", searchIcon='" + this.searchIcon + '\'' + ", operateIcon='" + this.operateIcon + '\'' + '}';
    }
}
