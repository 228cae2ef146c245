package com.youku.laifeng.livestudio.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.util.SystemInfoUtil;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.utils.LFLiveConstants;
import com.youku.ykmediafilterengine.utils.YKMFECameraInfo;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;

/**
 * Push controller that picks its path from mStreamType: RTP, RTMP, or the two ARTP types. Start,
 * stop, pause, resume and release are synchronized on this instance, so these transitions never
 * overlap.
 */
public class GarbetoLiveController extends BaseCommentModel {

    /**
     * Every method first asks AndroidInstantRuntime about its own id. When that returns true, the
     * call is forwarded to ipc$dispatch and the body below it does not run.
     */
    private static transient IpChange $ipChange;

    private Context mContext;
    private StreamInfo mStreamInfo;
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;

    private AliRtcEngine mRtcEngine;
    private YKPublishEngine mPublishEngine;
    private LFRtmpProcessor mRtmpProcessor;
    private Handler mHandler = null;
	private Handler mAPMHandler = null; //apm report thread handler
    private long mRetryDurationMs = 0;
    private long mRetryBeginAnchorMs = 0;

    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private long mAPMLogCounter = 0;
    private boolean mIsBackground = false;
    private boolean mIsInteractive = false;
    private int mInteractiveTimes = 0;
    private int mRTT = 0;
    private int mBandwidthBps = 0;
    private float mLossRate = 0.0f;
    private long mLiveDuration = 0;
    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;

    private boolean mReportStartUpload = false;     // 标记是否上报了startupload

    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;

    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;

    private boolean mRTPScheduleComplete = false;
    /**
     * -1 means no schedule result has been recorded yet.
     */
    private int mRTPScheduleResult = -1;

    private boolean mUploading = false;

    private Handler mWorkHandler = null;


    private RTMPNetworkBroadcast mNetworkBroadcast = null;

    /**
     * One send sample. startLiveInternal() gives mSamples a new empty list on every RTMP start.
     */
    public class SendStats {
        int sendListSize;
        int sendSpeed;
        int sendSpeedStatus;
    }

    private boolean mReportLiving = false;

    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    };

    private LiveControllerState controllerState;

    private RTPLiveState rtpState;
    private boolean isPaused;

    private ArrayList<SendStats> mSamples = null;
    private boolean mIsNetTerrible = false;
    private long mJoinChannelStartTs = 0;
    private boolean mReconnectFlag = false;
    private int mReconnectCnt = 0;
    /**
     * Default of 30000 ms, that is 30 s. setRTMPReconnectTimeoutMs() replaces it.
     */
    private long mRTMPReconnectTimeoutMs = 30000;
    private long mRTMPReconnectAnchor = 0;


    @Override
    public synchronized void pauseLive() {

        if (AndroidInstantRuntime.support($ipChange, "49265")) {
            $ipChange.ipc$dispatch("49265", new Object[]{this});
            return;
        }
        // Pause is accepted only from START. The state becomes PUASE before the RTP check, so a
        // pause while RTP is not CONNECTING or LIVING skips super.pause(). The matching resume
        // then also skips super.resume().
        if (controllerState != LiveControllerState.START) {
            LiveRtpLog.w("not start live!!!");
            return;
        }

        controllerState = LiveControllerState.PUASE;

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("pauseLiveRTP");

            if (rtpState != RTPLiveState.CONNECTING && rtpState != RTPLiveState.LIVING) {
                return;
            }

            LiveRtpLog.d("Pause Live");
            super.pause();
            isPaused = true;
            // set timeout when pause, 3min
            mHandler.postDelayed(backgroundStopSopCast, 180000);
        }
        else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("pauseLiveRTMP");
        }


    }

    @Override
    public synchronized void resumeLive() {
        if (AndroidInstantRuntime.support($ipChange, "49266")) {
            $ipChange.ipc$dispatch("49266", new Object[]{this});
            return;
        }
        if (controllerState != LiveControllerState.PUASE) {
            LiveRtpLog.w("not pause live!!!");
            return;
        }
        controllerState = LiveControllerState.START;

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("resumeLiveRTP");

            if (rtpState != RTPLiveState.CONNECTING && rtpState != RTPLiveState.LIVING) {
                return;
            }

            LiveRtpLog.d("Resume Live");
            super.resume();
            isPaused = false;
            // Removing the task cancels the 3-minute stop armed by pauseLive().
            mHandler.removeCallbacks(backgroundStopSopCast);
        }
        else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("resumeLiveRTMP");
        }


    }

    @Override
    public synchronized void releaseLive() {
        if (AndroidInstantRuntime.support($ipChange, "49269")) {
            $ipChange.ipc$dispatch("49269", new Object[]{this});
            return;
        }

		// Pending APM messages are cleared first so the quit task runs next. Quit is posted rather
		// than called so it runs on the looper's own thread after work already queued. mAPMHandler
		// and mHandler are used without a null check, so they must be set before release.
		mAPMHandler.removeCallbacksAndMessages(null);
		mAPMHandler.post(new Runnable() {
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
			public void run() {
                if (Build.VERSION.SDK_INT >= 18) {
                    mAPMHandler.getLooper().quitSafely();
                }
                else {
                    mAPMHandler.getLooper().quit();
                }

			}
		});

        // This queue is not cleared first. quitSafely still delivers messages already due but
        // drops delayed ones, such as a pending backgroundStopSopCast. On older APIs, quit drops
        // everything.
        mHandler.post(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void run() {
                if (Build.VERSION.SDK_INT >= 18) {
                    mHandler.getLooper().quitSafely();
                }
                else {
                    mHandler.getLooper().quit();
                }
            }
        });

        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                public void run() {
                    if (Build.VERSION.SDK_INT >= 18) {
                        mWorkHandler.getLooper().quitSafely();
                    }
                    else {
                        mWorkHandler.getLooper().quit();
                    }
                }
            });
        }


        // The RTP branch resets rtpState without calling stop(). The RTMP and ARTP branches call
        // stop() before super.release().
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("releaseLiveRTP");
            rtpState = RTPLiveState.INIT;
            super.release();
        }
        else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("releaseLiveRTMP");
            stop();
            super.release();
        }
        else if ((mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO)||(mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO)) {
            appendAPIStack("releaseLiveARTP");
            stop();
            super.release();
            // With mRtcEngine cleared, a later mute() on an ARTP stream does nothing.
            mRtcEngine = null;
        }

    }

    @Override
    public void setInteractiveMode(boolean isInteractive) {
        if (AndroidInstantRuntime.support($ipChange, "49271")) {
            $ipChange.ipc$dispatch("49271", new Object[]{this, Boolean.valueOf(isInteractive)});
            return;
        }

        // The mode is stored even without an engine. It is pushed to the engine only for RTP with
        // an existing mPublishEngine.
        if (isInteractive) {
            mLivingMode = LFLiveEngineAdapter.INTERACTIVEMODE;
        }
        else {
            mLivingMode = LFLiveEngineAdapter.LIVEMODE;
        }

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            if (mPublishEngine != null) {
                int fecRtpCount = 0;
                int fecInterleavePackageVal = 0;
                int maxNackListSize = 0;
                int maxPacketAge = 0;
                int dropVideo = 0;
                int keyframeRedundancy = 0;
                int interactiveMode = 0;
                // Two presets from LiveRtpConstant. Boolean settings are sent as 1/0 ints.
                if (mLivingMode == LFLiveEngineAdapter.LIVEMODE) {
                    fecRtpCount = LiveRtpConstant.UPLOAD_FEC_RTP_COUNT;
                    fecInterleavePackageVal = LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                    maxNackListSize = LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE;
                    maxPacketAge = LiveRtpConstant.UPLOAD_MAX_PACKET_AGE;
                    dropVideo = LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0;
                    keyframeRedundancy = LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY;
                    interactiveMode = 0;
                }
                else {
                    fecRtpCount = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT;
                    fecInterleavePackageVal = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                    maxNackListSize = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE;
                    maxPacketAge = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE;
                    dropVideo = LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0;
                    keyframeRedundancy = LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY;
                    interactiveMode = 1;
                }

                // Keys must match the engine's parameter names exactly, including the spaces in
                // "enable drop video".
                Map<String, Object> p =  new ArrayMap<String, Object>();
                p.put("fecRtpCount", fecRtpCount);
                p.put("fecInterleavePackageVal", fecInterleavePackageVal);
                p.put("maxNackListSize", maxNackListSize);
                p.put("maxPacketAge", maxPacketAge);
                p.put("enable drop video", dropVideo);
                p.put("videoKeyframeRedundancy", keyframeRedundancy);
                p.put("enable interactive", interactiveMode);
                p.put("liveMode", mLivingMode);
                mPublishEngine.setParam(p);

            }
        }

    }

    @Override
    public void setExtraParameters(Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "49273")) {
            $ipChange.ipc$dispatch("49273", new Object[]{this, params});
            return;
        }

        // Each key is optional. parseBoolean yields false for anything but "true", ignoring case.
        // An exception skips the keys after it, in order: interactive, background, disable.
        if (params == null) {
            return;
        }
        try {
            String valStr = params.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_INTERACTIVE.getKey());
            if (valStr != null) {
                boolean isInteractive = Boolean.parseBoolean(valStr);
                // The first call configures the engine. The second updates the statistics fields.
                setInteractiveMode(isInteractive);
                notifyInteractiveMode(isInteractive);
            }

            valStr = params.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_BACKGROUND.getKey());
            if (valStr != null) {
                notifyBackground(Boolean.parseBoolean(valStr));
            }

            valStr = params.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_DISABLE_VPM.getKey());
            if (valStr !=null) {
                disableLiveStatistics(Boolean.parseBoolean(valStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reportExtraLog(Map<String, String> extraLog) {
        if (AndroidInstantRuntime.support($ipChange, "49276")) {
            $ipChange.ipc$dispatch("49276", new Object[]{this, extraLog});
            return;
        }

        if (extraLog == null) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject();
            // Without stream info, both ids are sent as empty strings. deviceIdString carries the
            // user id.
            String appId = mStreamInfo != null ? mStreamInfo.getAppId() : "";
            String streamId = mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "";
            jsonObj.put("appId", appId);
            jsonObj.put("deviceIdString", streamId);
            jsonObj.put("osVersion", SystemInfoUtil.getOsVersionName());

            jsonObj.put("event", "ReportCategorySDKUploadRTPThirdReporter");
            // Elapsed ms since the join was reported. For example, a join at 1000 and now at 61000
            // gives 60000. Before any join, mJoinChannelStartTs is 0, so this is the raw clock
            // value.
            jsonObj.put("uploadTime", (System.currentTimeMillis() - mJoinChannelStartTs));
            jsonObj.put("apiStack", getAPIStack());
            jsonObj.put("rtp_schedule_complete", mRTPScheduleComplete);
            jsonObj.put("rtp_schedule_result", mRTPScheduleResult);
            // Entries are added after the fixed fields, so an equal key replaces them. Entries
            // with a null key or value are skipped.
            for (Map.Entry<String, String> e : extraLog.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                if (key != null && value != null)
                    jsonObj.put(key, value);
            }
            reportEvent(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRTPReconnectTimeoutMs(int timeoutMs) {
        if (AndroidInstantRuntime.support($ipChange, "49279")) {
            $ipChange.ipc$dispatch("49279", new Object[]{this, Integer.valueOf(timeoutMs)});
            return;
        }
        if (mPublishEngine != null) {
            // The connect timeout is fixed at 10000 ms. With no engine yet, the reconnect value is
            // not kept anywhere.
            int connectTimeoutMs = 10000;
            int reconnectTimeoutMs = timeoutMs;
            Map<String, Object> p =  new ArrayMap<String, Object>();
            p.put("uploadConnectTimeoutMs", connectTimeoutMs);
            p.put("uploadReconnectTimeoutMs", reconnectTimeoutMs);
            mPublishEngine.setParam(p);
        }

    }

    @Override
    public void setRTMPReconnectTimeoutMs(int timeoutMs) {
        if (AndroidInstantRuntime.support($ipChange, "49318")) {
            $ipChange.ipc$dispatch("49318", new Object[]{this, Integer.valueOf(timeoutMs)});
            return;
        }

        // Only stored here; no engine is told. The int is widened to the long field.
        mRTMPReconnectTimeoutMs = timeoutMs;

    }

    @Override
    public void disableLiveStatistics(boolean isDisableVPMStatistics) {
        if (AndroidInstantRuntime.support($ipChange, "49322")) {
            $ipChange.ipc$dispatch("49322", new Object[]{this, Boolean.valueOf(isDisableVPMStatistics)});
            return;
        }
        mDisableAPM = isDisableVPMStatistics;
    }

    @Override
    public void notifyBackground(boolean isBackground) {
        if (AndroidInstantRuntime.support($ipChange, "49325")) {
            $ipChange.ipc$dispatch("49325", new Object[]{this, Boolean.valueOf(isBackground)});
            return;
        }
        mIsBackground = isBackground;

    }

    @Override
    public void notifyInteractiveMode(boolean isInteractive) {
        if (AndroidInstantRuntime.support($ipChange, "49328")) {
            $ipChange.ipc$dispatch("49328", new Object[]{this, Boolean.valueOf(isInteractive)});
            return;
        }

        mIsInteractive = isInteractive;
        // Every true notification counts, including repeats. resetParamsInternal() sets the count
        // back to 0.
        if (mIsInteractive)
            mInteractiveTimes++;
    }

    public String getCameraName() {
        if (AndroidInstantRuntime.support($ipChange, "49334")) {
            return (String)$ipChange.ipc$dispatch("49334", new Object[]{this});
        }

        YKMFECameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null) {
            // cameraFacing 1 is reported as front, and any other value as back. Returns empty when
            // there is no camera info.
            return (cameraInfo.cameraFacing == 1?"Front camera":"Back camera");
        }
        else {
            return "";
        }
    }


    @Override
    public void mute(boolean isMute) {
        if (AndroidInstantRuntime.support($ipChange, "49337")) {
            $ipChange.ipc$dispatch("49337", new Object[]{this, Boolean.valueOf(isMute)});
            return;
        }
        // ARTP mutes through the RTC engine, and RTP/RTMP through the base class. Other stream
        // types are ignored.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO || mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalMic(isMute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
            }
        }
        if ((mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) || (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP)) {
            super.mute(isMute);
        }
    }

    private synchronized void startLiveInternal() {
        if (AndroidInstantRuntime.support($ipChange, "49342")) {
            $ipChange.ipc$dispatch("49342", new Object[]{this});
            return;
        }

        // Only RTMP is started here. mUploading makes repeat calls no-ops until stopLiveInternal()
        // clears it. mStreamInfo must be non-null.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMPInternal");
            if(mUploading){
                return;
            }
            mSamples = new ArrayList<SendStats>();
            mIsNetTerrible = false;
            mUploading = true;
            String server = mStreamInfo.getApiHost();


            // An existing engine is reused. stopLiveInternal() nulls it, so the next start builds
            // a fresh one with the current API host.
            if (mPublishEngine == null) {
                mPublishEngine = new YKPublishEngine(server, mYKPublishEngineListener, null);
            }
            // For PK, Agora is tried first, and Ali RTC is used only when useAgoraRtcPK() returns
            // false. Otherwise the processor is created once and later pointed at the current
            // engine.
            if (supportPk()) {
                if (!useAgoraRtcPK())
                    useAliRtcPK();
            } else {
                if (mRtmpProcessor == null) {
                    mRtmpProcessor = new LFRtmpProcessor(mPublishEngine);
                    setProcessor(mRtmpProcessor);
                    setCaptureListener(mCaptureListener);
                } else {
                    mRtmpProcessor.resetPublishEngine(mPublishEngine);
                }
            }

            mPublishEngine.start();

            LogUtil.w("GarbetoLiveController", "start Living Internal end");
            try {
                reportJoinChannel();
                // The join timestamp is taken after reportJoinChannel(). The first periodic report
                // fires 10 s (10*1000 ms) later. An exception here leaves mUploading true.
                mJoinChannelStartTs = System.currentTimeMillis();
                mWorkHandler.postDelayed(mReportRunnable, 10*1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendAPIStack("startLiveRTMP1Internal");
        }


    }

    private synchronized void stopLiveInternal() {
        if (AndroidInstantRuntime.support($ipChange, "49346")) {
            $ipChange.ipc$dispatch("49346", new Object[]{this});
            return;
        }

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMPInternal");
            // The flag reset and sampler stop run even when no upload is active. Everything after
            // the mUploading check runs only for an active upload.
            mIsNetTerrible = false;
            stopTimerDoSampler();
            LogUtil.w("GarbetoLiveController", "Stop Living Internal begin");
            if (!mUploading)
                return;
            // This drops every pending mHandler message, including the pause timeout.
            mHandler.removeCallbacksAndMessages(null);
            mUploading = false;
            if (mRtmpProcessor != null) {
                mRtmpProcessor.stop();
            }

            stop();

            // Clearing both forces new instances on the next start.
            mPublishEngine = null;
            mRtmpProcessor = null;
            LogUtil.w("GarbetoLiveController", "Stop Living end");
            // The leave report and the report-task removal run on the work thread, after tasks
            // already queued there.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {

                    reportLeaveChannel();

                    if (mReportRunnable != null) {
                        if(mReportRunnable != null) {
                            mWorkHandler.removeCallbacks(mReportRunnable);
                        }
                    }
                }
            });
            // unregisterReceiver throws when the receiver is not registered. Any exception is
            // ignored, and the field is cleared either way.
            if (mNetworkBroadcast != null) {
                try {
                    mContext.unregisterReceiver(mNetworkBroadcast);
                }
                catch (Exception e) {

                }
                mNetworkBroadcast = null;
            }
            appendAPIStack("stopLiveRTMP1Internal");
        }


    }

    /**
     * Restores per-session statistics to their initial values. Stream type, controller state,
     * mUploading and the handlers are left alone.
     */
    private void resetParamsInternal() {
        if (AndroidInstantRuntime.support($ipChange, "49351")) {
            $ipChange.ipc$dispatch("49351", new Object[]{this});
            return;
        }
        mAPMLogCounter = 0;
        mErrorCode = 0;
        mErrorMsg = "no error";
        mIsBackground = false;
        mIsInteractive = false;
        mInteractiveTimes = 0;
        mRTT = 0;
        mBandwidthBps = 0;
        mLossRate = 0.0f;
        mLiveDuration = 0;

        mRTPScheduleComplete = false;
        mRTPScheduleResult = -1;
        mRetryDurationMs = 0;
        mRetryBeginAnchorMs = 0;
        mReLivingTimes = 0;
        mRTMPReconnectAnchor = 0;

        mReconnectFlag = false;
        mReconnectCnt = 0;

        mIsReportLiving = false;
        mReportStartUpload = false;

        mReportLiving = false;

        mVideoRealBps = 0;
        mVideoRealFps = 0;
    }


}
