/*
 * Carries one live session's data as public fields: the RTMP push URL, title, type and start time,
 * stream settings, ids, and separate RTP upload and RTC credential groups, with no behaviour of
 * its own.
 */
package com.youku.laifeng.livestudio.model;

import com.youku.laifeng.livestudio.constants.LFLiveType;

import java.io.Serializable;

public class LfLiveData implements Serializable {
    public String rtmpStreamUrl;

    public String name;    // 直播标题
    public LFLiveType liveType;    // 直播类型
    public long startTimestamp;    // 开播时间戳

    public String streamMode;
    public String streamType;
    public int streamStatus;

    public int mcu;
    public String uid;
    public String liveId;

    public String rtpUploadUrl;
    public String rtpStreamName;
    public String rtpToken;
    public long rtpId;
    public int rtpAppId;

    public String rtcToken;
    public String rtcAppId;
    public String rtcNonce;
    public String[] rtcGslb;
    public long rtcTimestamp;
}
