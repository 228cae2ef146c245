package com.youku.lflivecontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.utils.NetworkUtils;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.lflivecontroller.utils.LFLiveOrangeUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import java.util.TimerTask;

/**
 * Keeps the RTP and RTMP upload limits, the SEI switches and the network state used by the live
 * stream, and relays audio observers to the RTC engine.
 */
public class LFLiveController extends BaseCommentModel {
    private static transient IpChange $ipChange;
    private AliRtcEngine mRtcEngine = null;
    private boolean mRtpSEIEnable = false;
    private boolean mRtmpSEIEnable = false;

    // parameters that can be overridden by the Orange configuration
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadMinFps = 10;
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;
    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;

    /**
     * Only the current stream type's keys are read, so the other type's fields keep their values.
     * Empty values leave the current field unchanged.
     */
    private void updateLiveParametersFromOrange() {
        // When $ipChange reports support for this id, the call is handed to it and nothing below
        // runs.
        if (AndroidInstantRuntime.support($ipChange, "410")) {
            $ipChange.ipc$dispatch("410", new Object[]{this});
            return;
        }

        // read parameters from the Orange configuration
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            // A parse failure stops reading at that key. Fields read before it keep their new
            // values and the rest keep their old ones, and nothing checks that the minimums stay
            // at or below the maximums.
            try {
                // set upload bitrate/fps limits from the Orange configuration
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMaxKbps().isEmpty()) {
                    mRtpUploadMaxKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMaxKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMinKbps().isEmpty()) {
                    mRtpUploadMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMinKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMaxFps().isEmpty()) {
                    mRtpUploadMaxFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMaxFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMinFps().isEmpty()) {
                    mRtpUploadMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMinFps());
                }

                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxKbps().isEmpty()) {
                    mRtpUploadInteractiveMaxKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinKbps().isEmpty()) {
                    mRtpUploadInteractiveMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxFps().isEmpty()) {
                    mRtpUploadInteractiveMaxFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinFps().isEmpty()) {
                    mRtpUploadInteractiveMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinFps());
                }
                if (!getRtpSEISwitch().isEmpty()) {
                    // SEI is enabled only when the value parses to exactly 1; any other number
                    // disables it.
                    mRtpSEIEnable = (Integer.parseInt(getRtpSEISwitch()) == 1) ? true : false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            try {
                if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps().isEmpty()) {
                    mRtmpEncodeMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps().isEmpty()) {
                    mRtmpEncodeMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps());
                }
                if (!getRtmpSEISwitch().isEmpty()) {
                    mRtmpSEIEnable = (Integer.parseInt(getRtmpSEISwitch()) == 1) ? true : false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new configuration from the configured encoder values. Any value left unset is taken
     * from config, which is read but not modified.
     */
    private YKMFEVideoConfiguration updateVideoConfigFromOrange(YKMFEVideoConfiguration config) {
        if (AndroidInstantRuntime.support($ipChange, "415")) {
            return (YKMFEVideoConfiguration) $ipChange.ipc$dispatch("415", new Object[]{this, config});
        }
        YKMFEVideoConfiguration yKMFEVideoConfiguration = null;

        // -1 means "not configured". Zero, negative or unparsed values also fall back to the
        // matching field of config.
        int width = -1;
        int height = -1;
        int videoFps = -1;
        int videoBitrate = -1;
        int videoIfi = -1;

        // Type 9 reads the Screen keys and builds a landscape size, type 6 gets no configuration,
        // and every other type reads the Showtime keys in portrait.
        if (LFLiveController.this.getPipelineType() == 9) {
            // One try covers every key. If one value fails to parse, the keys after it are not
            // read and keep -1, while the ones already read still apply.
            try {
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderWidth().isEmpty()) {
                    width = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderWidth());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderHeight().isEmpty()) {
                    height = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderHeight());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderFps().isEmpty()) {
                    videoFps = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderBitrate().isEmpty()) {
                    videoBitrate = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderBitrate());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderIfi().isEmpty()) {
                    videoIfi = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderIfi());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            YKMFEVideoConfiguration.Builder configBuilder = new YKMFEVideoConfiguration.Builder();
            // Landscape: the larger configured side always becomes the width, whatever order the
            // keys give. For example, 720 by 1280 becomes setSize(1280, 720). Both sides must be
            // positive, or the caller's size is kept.
            if (width > 0 && height > 0) {
                //横屏
                configBuilder.setSize(Math.max(width, height), Math.min(width, height));
            } else {
                configBuilder.setSize(config.width,config.height);
            }
            if (videoFps > 0) {
                configBuilder.setFps(videoFps);
            } else {
                configBuilder.setFps(config.fps);      // fps
            }
            if (videoBitrate > 0) {
                // A configured bitrate sets only the upper bound; the lower bound is fixed at 400.
                // For example, 1500 gives setBps(400, 1500).
                configBuilder.setBps(400, videoBitrate);
            } else {
                configBuilder.setBps(config.minBps,config.maxBps);
            }
            if (videoIfi > 0) {
                configBuilder.setIfi(videoIfi);            // ifi
            } else {
                configBuilder.setIfi(config.ifi);            // ifi
            }
            yKMFEVideoConfiguration = configBuilder.build();
        } else if (LFLiveController.this.getPipelineType() == 6){
            // Callers must handle a null result for pipeline type 6.
            yKMFEVideoConfiguration = null;
        } else {
            try {
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderWidth().isEmpty()) {
                    width = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderWidth());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderHeight().isEmpty()) {
                    height = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderHeight());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderFps().isEmpty()) {
                    videoFps = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderBitrate().isEmpty()) {
                    videoBitrate = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderBitrate());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderIfi().isEmpty()) {
                    videoIfi = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderIfi());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            YKMFEVideoConfiguration.Builder configBuilder = new YKMFEVideoConfiguration.Builder();
            if (width > 0 && height > 0) {
                // Portrait: the smaller side becomes the width. For example, 1280 by 720 becomes
                // setSize(720, 1280).
                configBuilder.setSize(Math.min(width, height), Math.max(width, height));
            } else {
                configBuilder.setSize(config.width,config.height);
            }
            if (videoFps > 0) {
                configBuilder.setFps(videoFps);
            } else {
                configBuilder.setFps(config.fps);      // fps
            }
            if (videoBitrate > 0) {
                configBuilder.setBps(400,videoBitrate);
            } else{
                configBuilder.setBps(config.minBps,config.maxBps);
            }
            if (videoIfi > 0) {
                configBuilder.setIfi(videoIfi);            // ifi
            } else {
                configBuilder.setIfi(config.ifi);            // ifi
            }
            yKMFEVideoConfiguration = configBuilder.build();
        }

        return yKMFEVideoConfiguration;
    }

    public class RTMPSampleItem {
        int sendListSize;
        int encodeSpeed;
        int sendSpeed;
        int sendSpeedStatus;
    }

    /**
     * Updates mPrevNetworkStatus and mIsWifi on the enclosing controller.
     */
    public class RTMPNetworkBroadcast extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        private RTMPNetworkBroadcast() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support($ipChange, "580")) {
                $ipChange.ipc$dispatch("580", new Object[]{this, context, intent});
                return;
            }
            // Broadcasts with any other action are ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                int nStatus = NetworkUtils.getNetworkState(context);
                if (mPrevNetworkStatus != -1 && mPrevNetworkStatus != nStatus && isConnected)
                    ;
                // Stored on every connectivity broadcast; -1 means none has arrived yet.
                mPrevNetworkStatus = nStatus;
                // 0: no network, 1: wifi
                if (nStatus == 0) {

                } else if (nStatus == 1) {
                    mIsWifi = true;
                } else {
                    mIsWifi = false;
                }
            }
        }
    }

    private enum LiveControllerState {
        INIT,
        START,
        PUASE,
    }

    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING,
    }

    /**
     * Runs on the thread of the Timer that schedules it, logging each run before sampling.
     */
    public class TimerTaskDoSample extends TimerTask {
        private static transient IpChange $ipChange;

        private TimerTaskDoSample() {}

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "15")) {
                $ipChange.ipc$dispatch("15", new Object[]{this});
                return;
            }
            Log.w(LOG_TAG, "TimerTaskDoSample running\n");
            doSample();
        }
    }

    private String LOG_TAG = "LFLiveController";

    /**
     * RTP by default, so the update reads the RTP keys unless this is changed first.
     */
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private int mPrevNetworkStatus = -1;
    private boolean isConnected = false;
    private boolean mIsWifi = false;

    @Override
    public void registerAudioListener(AliRtcEngine.AliRtcAudioType type, AliRtcEngine.AliRtcAudioObserver observer) {
        if (AndroidInstantRuntime.support($ipChange, "441")) {
            $ipChange.ipc$dispatch("441", new Object[]{this,type,observer});
            return;
        }
        // Registration is skipped without notice if the engine, type or observer is null.
        if(null!=mRtcEngine&&null!=type&&null!=observer){
            mRtcEngine.registerAudioObserver(type,observer);
        }
    }

    @Override
    public void unRegisterAudioListener(AliRtcEngine.AliRtcAudioType type) {
        if (AndroidInstantRuntime.support($ipChange, "443")) {
            $ipChange.ipc$dispatch("443", new Object[]{this,type});
            return;
        }
        // Only the engine is checked here; type is passed on even when null.
        if(null!=mRtcEngine){
            mRtcEngine.unRegisterAudioObserver(type);
        }
    }

    @Override
    public int getCurrentNetBandwidthKbps() {
        if (AndroidInstantRuntime.support($ipChange, "335")) {
            return (int) $ipChange.ipc$dispatch("335", new Object[]{this});
        }
        // Always -1 unless the call is dispatched.
        return -1;
    }

    @Override
    public void notifyStartLiveByUser() {
        if (AndroidInstantRuntime.support($ipChange, "346")) {
            $ipChange.ipc$dispatch("346", new Object[]{this});
            return;
        }

    }

    @Override
    public void notifyStopLiveByUser() {
        if (AndroidInstantRuntime.support($ipChange, "347")) {
            $ipChange.ipc$dispatch("347", new Object[]{this});
            return;
        }

    }

    @Override
    public void setRtcVideoProfile(LFLiveYKRtcVideoProfiles profiles) {
        if (AndroidInstantRuntime.support($ipChange, "321")) {
            // Nothing happens to the profiles here beyond the dispatched call.
            $ipChange.ipc$dispatch("321", new Object[]{this, profiles});
        }
    }
}
