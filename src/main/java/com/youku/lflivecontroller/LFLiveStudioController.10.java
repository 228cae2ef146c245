package com.youku.lflivecontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.util.NetworkUtil;
import com.youku.laifeng.livebase.model.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.lflivecontroller.utils.LFLiveOrangeUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import java.util.TimerTask;

@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    private static transient IpChange $ipChange;

    private AliRtcEngine mRtcEngine;

    /**log tag*/
    private String LOG_TAG = "LFLiveController";

    /** 直播类型 */
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;

    /** SEI 信息发送 */
    private boolean mRtpSEIEnable = false;
    private boolean mRtmpSEIEnable = false;

    // ali rtc 码率配置
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadMinFps = 10;

    /**
     * The interactive profile defaults are lower than the normal RTP limits above; both sets are
     * kept so the Orange config can override each one separately.
     */
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;

    /**
     * -1 means no network reading has been recorded yet.
     */
    private int mPrevNetworkStatus = -1;
    private boolean isConnected = false;
    private boolean mIsWifi = false;

    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;

    /**
     * Refreshes the stream limits from the Orange config for the current stream type only; types
     * other than RTP and RTMP leave every field unchanged. An empty value keeps the field's
     * current value. One try block covers all fields, so a non-numeric value stops the reads
     * there: fields read earlier keep their new values and later ones keep their old values.
     */
    private void updateLiveParametersFromOrange() {
        IpChange change = $ipChange;
        // When the runtime reports a replacement for id "213", the call is forwarded and the body
        // below is skipped. Every method here opens with the same check under its own id.
        if (AndroidInstantRuntime.support(change, "213")) {
            change.ipc$dispatch("213", new Object[]{this});
            return;
        }
        // Shared by both branches; only one branch runs per call, so it starts false each time.
        boolean z = false;
        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            try {
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMaxKbps().isEmpty()) {
                    this.mRtpUploadMaxKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMaxKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMinKbps().isEmpty()) {
                    this.mRtpUploadMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMinKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMaxFps().isEmpty()) {
                    this.mRtpUploadMaxFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMaxFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadMinFps().isEmpty()) {
                    this.mRtpUploadMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadMinFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxKbps().isEmpty()) {
                    this.mRtpUploadInteractiveMaxKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinKbps().isEmpty()) {
                    this.mRtpUploadInteractiveMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxFps().isEmpty()) {
                    this.mRtpUploadInteractiveMaxFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMaxFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinFps().isEmpty()) {
                    this.mRtpUploadInteractiveMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtpUploadInteractiveMinFps());
                }
                // Only "1" turns SEI on; any other integer turns it off, and an empty value keeps
                // the current setting.
                if (!getRtpSEISwitch().isEmpty()) {
                    if (Integer.parseInt(getRtpSEISwitch()) == 1) {
                        z = true;
                    }
                    this.mRtpSEIEnable = z;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            try {
                if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps().isEmpty()) {
                    this.mRtmpEncodeMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps());
                }
                if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps().isEmpty()) {
                    this.mRtmpEncodeMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps());
                }
                if (!getRtmpSEISwitch().isEmpty()) {
                    if (Integer.parseInt(getRtmpSEISwitch()) == 1) {
                        z = true;
                    }
                    this.mRtmpSEIEnable = z;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Builds the encoder settings from the Orange config, using the given configuration for any
     * field that is missing or not positive. Pipeline type 9 is encoded in landscape, type 6
     * returns null, and every other type is encoded in portrait.
     */
    private YKMFEVideoConfiguration updateVideoConfigFromOrange(YKMFEVideoConfiguration ykmfeVideoConfiguration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214")) {
            return (YKMFEVideoConfiguration) change.ipc$dispatch("214", new Object[]{this, ykmfeVideoConfiguration});
        }
        // -1 means "not configured". The same test (> 0) also rejects zero or negative configured
        // values.
        int ifi = -1;
        if (getPipelineType() == 9) {
            int width = -1;
            int height = -1;
            int fps = -1;
            int bitrate = -1;
            // values read before a parse failure are kept, the rest fall back to the given configuration
            try {
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderWidth().isEmpty()) {
                    width = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderWidth());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderHeight().isEmpty()) {
                    height = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderHeight());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderFps().isEmpty()) {
                    fps = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderBitrate().isEmpty()) {
                    bitrate = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderBitrate());
                }
                if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderIfi().isEmpty()) {
                    ifi = Integer.valueOf(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderIfi());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            YKMFEVideoConfiguration.Builder builder = new YKMFEVideoConfiguration.Builder();
            // screen capture is encoded in landscape
            if (width > 0 && height > 0) {
                // Orientation comes from max/min, not from the order the values are configured in:
                // 720 by 1280 and 1280 by 720 both give 1280x720 here.
                builder.setSize(Math.max(width, height), Math.min(width, height));
            } else {
                builder.setSize(ykmfeVideoConfiguration.width, ykmfeVideoConfiguration.height);
            }
            if (fps > 0) {
                builder.setFps(fps);
            } else {
                builder.setFps(ykmfeVideoConfiguration.fps);
            }
            if (bitrate > 0) {
                // A configured bitrate sets only the upper bound; the lower bound is fixed at 400.
                builder.setBps(400, bitrate);
            } else {
                builder.setBps(ykmfeVideoConfiguration.minBps, ykmfeVideoConfiguration.maxBps);
            }
            if (ifi > 0) {
                builder.setIfi(ifi);
            } else {
                builder.setIfi(ykmfeVideoConfiguration.ifi);
            }
            return builder.build();
        } else if (getPipelineType() == 6) {
            return null;
        } else {
            int width = -1;
            int height = -1;
            int fps = -1;
            int bitrate = -1;
            try {
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderWidth().isEmpty()) {
                    width = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderWidth());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderHeight().isEmpty()) {
                    height = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderHeight());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderFps().isEmpty()) {
                    fps = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderFps());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderBitrate().isEmpty()) {
                    bitrate = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderBitrate());
                }
                if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderIfi().isEmpty()) {
                    ifi = Integer.valueOf(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderIfi());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            YKMFEVideoConfiguration.Builder builder = new YKMFEVideoConfiguration.Builder();
            // camera live is encoded in portrait
            if (width > 0 && height > 0) {
                // Portrait puts the smaller side first: 1280 by 720 becomes 720x1280.
                builder.setSize(Math.min(width, height), Math.max(width, height));
            } else {
                builder.setSize(ykmfeVideoConfiguration.width, ykmfeVideoConfiguration.height);
            }
            if (fps > 0) {
                builder.setFps(fps);
            } else {
                builder.setFps(ykmfeVideoConfiguration.fps);
            }
            if (bitrate > 0) {
                builder.setBps(400, bitrate);
            } else {
                builder.setBps(ykmfeVideoConfiguration.minBps, ykmfeVideoConfiguration.maxBps);
            }
            if (ifi > 0) {
                builder.setIfi(ifi);
            } else {
                builder.setIfi(ykmfeVideoConfiguration.ifi);
            }
            return builder.build();
        }
    }

    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    @Override
    public void registerAudioListener(AliRtcEngine.AliRtcAudioType aliRtcAudioType, AliRtcEngine.AliRtcAudioObserver aliRtcAudioObserver) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215")) {
            change.ipc$dispatch("215", new Object[]{this, aliRtcAudioType, aliRtcAudioObserver});
            return;
        }
        // Does nothing if the engine has not been created or either argument is null.
        if (this.mRtcEngine != null && aliRtcAudioType != null && aliRtcAudioObserver != null) {
            this.mRtcEngine.registerAudioObserver(aliRtcAudioType, aliRtcAudioObserver);
        }
    }

    @Override
    public void unRegisterAudioListener(AliRtcEngine.AliRtcAudioType aliRtcAudioType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "216")) {
            change.ipc$dispatch("216", new Object[]{this, aliRtcAudioType});
            return;
        }
        // Does nothing if the engine has not been created.
        if (this.mRtcEngine != null) {
            this.mRtcEngine.unRegisterAudioObserver(aliRtcAudioType);
        }
    }

    /**
     * These three flags return constants unless the call is forwarded, so PK is always treated as
     * supported, through Ali RTC rather than Agora.
     */
    private boolean supportPk() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217")) {
            return (Boolean) change.ipc$dispatch("217", new Object[]{this});
        }
        return true;
    }

    private boolean useAgoraRtcPK() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "218")) {
            return (Boolean) change.ipc$dispatch("218", new Object[]{this});
        }
        return false;
    }

    private boolean useAliRtcPK() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219")) {
            return (Boolean) change.ipc$dispatch("219", new Object[]{this});
        }
        return true;
    }

    @Override
    public int getCurrentNetBandwidthKbps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189")) {
            return (Integer) change.ipc$dispatch("189", new Object[]{this});
        }
        // Always -1 unless the call is forwarded.
        return -1;
    }

    @Override
    public void notifyStartLiveByUser() {
        IpChange change = $ipChange;
        // Nothing else happens here; the body is empty unless the call is forwarded.
        if (AndroidInstantRuntime.support(change, "195")) {
            change.ipc$dispatch("195", new Object[]{this});
        }
    }

    @Override
    public void notifyStopLiveByUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196")) {
            change.ipc$dispatch("196", new Object[]{this});
        }
    }

    @Override
    public void setRtcVideoProfile(LFLiveYKRtcVideoProfiles lFLiveVideoProfiles) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "187")) {
            change.ipc$dispatch("187", new Object[]{this, lFLiveVideoProfiles});
        }
    }

    public class RTMPNetworkBroadcast extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        private RTMPNetworkBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30")) {
                change.ipc$dispatch("30", new Object[]{this, context, intent});
                return;
            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                int networkState = NetworkUtil.getNetworkState(context);
                if (LFLiveStudioController.this.mPrevNetworkStatus != -1 && LFLiveStudioController.this.mPrevNetworkStatus != networkState) {
                    boolean unused = LFLiveStudioController.this.isConnected;
                }
                // The new state is recorded before the wifi check, so a state of 0 still replaces
                // the previous value.
                LFLiveStudioController.this.mPrevNetworkStatus = networkState;
                // State 0 leaves mIsWifi as it was, 1 sets it, and any other value clears it.
                if (networkState != 0) {
                    if (networkState == 1) {
                        LFLiveStudioController.this.mIsWifi = true;
                        return;
                    }
                    LFLiveStudioController.this.mIsWifi = false;
                }
            }
        }
    }

    public class RTMPSampleItem {
        int encodeSpeed;
        int sendListSize;
        int sendSpeed;
        int sendSpeedStatus;
    }

    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    /**
     * Runs on the Timer's own thread, not the main thread, so doSample and the fields it touches
     * are used from that thread.
     */
    public class TimerTaskDoSample extends TimerTask {
        private static transient IpChange $ipChange;

        private TimerTaskDoSample() {
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25")) {
                change.ipc$dispatch("25", new Object[]{this});
                return;
            }
            Log.w(LFLiveStudioController.this.LOG_TAG, "TimerTaskDoSample running\n");
            LFLiveStudioController.this.doSample();
        }
    }
}
