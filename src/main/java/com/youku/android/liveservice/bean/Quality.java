/*
 * Serializable value object for one playable quality of a live stream: its code and names, play
 * URLs for each codec plus TS URLs, a subtitle URL, and int flags where, per the field notes, 1
 * marks high bit rate or immersive mode.
 */
package com.youku.android.liveservice.bean;

import java.io.Serializable;

public class Quality implements Serializable {

    /**
     * 质量code,比如201，其他
     */
    public int code;

    /**
     * 该质量的播放URL，优先级比playList高
     */
    @Deprecated
    public String playurl;

    /**
     * 该质量的播放信息描述
     */
    public String msg;

    /**
     * 清晰度标识
     */
    public int quality;

    /**
     * Int flag kept next to the h264/h265 URL pairs; like every int field here, it stays 0 when
     * unset.
     */
    public int h265;

    /**
     * hbr字段，1表示是高码率否则为0
     */
    public int hbr;

    /**
     * 多屏绑定的scene id,如果对应码流信息有在多屏播，则scene id取多屏的scene id，以便多屏共用码流，否则取此码流对应的sceneid
     */
    public String belongSceneId;

    public String selectionName;

    public String bitStream;

    public String playType;

    public String cRk;

    public int timeShiftOffset;

    /**
     * Stays null unless it is filled in.
     */
    public BizSwitch bizSwitch;

    public String subtitleUrl;

    /**
     * h264类型直播的播放链接
     */
    public String h264PlayUrl;

    /**
     * h265类型直播的播放链接
     */
    public String h265PlayUrl;

    /**
     * h264类型直播的TS播放链接
     */
    public String h264TSUrl;

    /**
     * h265类型直播的TS播放链接
     */
    public String h265TSUrl;

    /**
     * 沉浸式直播标识，"1"为沉浸式直播，其余为普通直播。
     */
    public int vr;

    public String eRs;

    /**
     * 中文名称，清晰度名称，为中文描述,比如高清，超清，蓝光等。
     */
    public String name;
}
