package com.youku.laifeng.livebase.controller;

import android.content.Context;

import com.alivc.rtc.AliRtcEngine;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.ykmediasdk.capture.YKMCaptureController;

import java.util.Map;

/**
 * A live controller on the media SDK's capture: the stream's lifecycle (start, pause, resume,
 * stop, release), its listener and stream info, the interactive (mic-link) mode, reconnect
 * timeouts, statistics and the RTC engine's audio observers.
 */
public abstract class BaseCommentModel extends YKMCaptureController {

    public BaseCommentModel(Context context) {
        super(context);
    }

    public abstract void setLiveListener(LiveListener listener);

    public abstract void setStreamInfo(StreamInfo streamInfo);

    public abstract void startLive();

    public abstract void stopLive();

    public abstract void pauseLive();

    public abstract void resumeLive();

    public abstract void releaseLive();

    public abstract void setInteractiveMode(boolean isInteractive);

    public abstract void setExtraParameters(Map<String, String> extraParameters);

    public abstract void reportExtraLog(Map<String, String> extraLogMessage);

    public abstract void setRTPReconnectTimeoutMs(int reconnectTimeoutMs);

    public abstract void setRTMPReconnectTimeoutMs(int reconnectTimeoutMs);

    public abstract void disableLiveStatistics(boolean disable);

    public abstract void notifyBackground(boolean isBackground);

    public abstract void notifyInteractiveMode(boolean isInteractive);

    public abstract int getCurrentNetBandwidthKbps();

    public abstract void notifyStartLiveByUser();

    public abstract void notifyStopLiveByUser();

    public abstract void setRtcVideoProfile(LFLiveYKRtcVideoProfiles profiles);

    /** Observes the RTC engine's audio of the given type; controllers without an RTC engine keep none. */
    public void registerAudioListener(AliRtcEngine.AliRtcAudioType type, AliRtcEngine.AliRtcAudioObserver observer) {
    }

    public void unRegisterAudioListener(AliRtcEngine.AliRtcAudioType type) {
    }
}
