/*
 * Holds one user's stream-push details for a room, with optional RTC and RTMP settings and a type
 * tag. Two conversion methods turn the RTC or RTMP part into an alix LiveInfo in the matching push
 * mode. Each returns null when its part lacks the data it needs. Neither conversion reads the type
 * tag, so the caller chooses which one to use.
 */
package com.youku.laifeng.game.linkmic.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alix.model.AliRtcPushInfo;
import com.youku.alix.model.AlixPushMode;
import com.youku.alix.push.LiveInfo;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;

import java.io.Serializable;

public class Qualification implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Values for the type field; they are not checked anywhere here.
     */
    public static final int TYPE_RTC = 1;
    public static final int TYPE_RTMP = 2;
    public static final int TYPE_UNKNOWN = 0;
    public long roomId;
    public RtcInfo rtcInfo;
    public RtmpInfo rtmpInfo;
    /**
     * Starts as TYPE_UNKNOWN (0) until it is set.
     */
    public int type = 0;
    public long userId;
    public String userName;

    /**
     * Pairs the RTC auth info with video profiles; both are final and set once in the constructor.
     */
    public static final class RtcInfo implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public final AliRtcPushInfo youkuRtcAuthInfo;
        public final LFLiveYKRtcVideoProfiles videoProfiles;

        public RtcInfo(AliRtcPushInfo alRtcAuthInfo, LFLiveYKRtcVideoProfiles profiles) {
            this.youkuRtcAuthInfo = alRtcAuthInfo;
            this.videoProfiles = profiles;
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12304")) {
                return (String) ipChange.ipc$dispatch("12304", new Object[]{this});
            }
            return "RtcInfo{youkuRtcAuthInfo=" + this.youkuRtcAuthInfo + ", profiles=" + this.videoProfiles + '}';
        }
    }

    /**
     * Plain mutable RTMP encoder settings, of which only the URL, alias, width and height reach
     * LiveInfo.
     */
    public static final class RtmpInfo implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        public String alias;
        public int fps;
        public int height;
        public int ifi;
        public int maxBps;
        public int minBps;
        public String rtmpStreamUrl;
        public int width;

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12310")) {
                return (String) ipChange.ipc$dispatch("12310", new Object[]{this});
            }
            return "RtmpInfo{rtmpStreamUrl='" + this.rtmpStreamUrl + "', width=" + this.width + ", height=" + this.height + ", minBps=" + this.minBps + ", maxBps=" + this.maxBps + ", fps=" + this.fps + ", ifi=" + this.ifi + '}';
        }
    }

    @Nullable
    public LiveInfo transformRtcLiveInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12239")) {
            return (LiveInfo) ipChange.ipc$dispatch("12239", new Object[]{this});
        } else if (this.rtcInfo == null || this.rtcInfo.youkuRtcAuthInfo == null) {
            return null;
        } else {
            LiveInfo liveInfo = new LiveInfo();
            liveInfo.mode = AlixPushMode.AlixPushModeAliRTCVideo;
            liveInfo.pushTitle = this.rtcInfo.youkuRtcAuthInfo.pushTitle;
            liveInfo.uid = this.rtcInfo.youkuRtcAuthInfo.mUserId;
            liveInfo.roomId = this.rtcInfo.youkuRtcAuthInfo.roomId;
            return liveInfo;
        }
    }

    @Nullable
    public LiveInfo transformRtmpLiveInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12258")) {
            return (LiveInfo) ipChange.ipc$dispatch("12258", new Object[]{this});
        } else if (this.rtmpInfo == null || TextUtils.isEmpty(this.rtmpInfo.rtmpStreamUrl)) {
            return null;
        } else {
            LiveInfo liveInfo = new LiveInfo();
            liveInfo.mode = AlixPushMode.AlixPushModeRTMP;
            liveInfo.uid = String.valueOf(this.userId);
            liveInfo.roomId = String.valueOf(this.roomId);
            liveInfo.liveName = this.rtmpInfo.alias;
            // fps, minBps, maxBps and ifi are left out of LiveInfo.
            liveInfo.width = this.rtmpInfo.width;
            liveInfo.height = this.rtmpInfo.height;
            liveInfo.upUrl = this.rtmpInfo.rtmpStreamUrl;
            return liveInfo;
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12260")) {
            return (String) ipChange.ipc$dispatch("12260", new Object[]{this});
        }
        // Nested infos print through their own toString, or as "null" when absent.
        return "Qualification{userName='" + this.userName + '\'' + ", userId=" + this.userId + ", roomId=" + this.roomId + ", type=" + this.type + ", rtmpInfo=" + this.rtmpInfo + ", rtcInfo=" + this.rtcInfo + '}';
    }
}
