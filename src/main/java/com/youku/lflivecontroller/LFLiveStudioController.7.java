package com.youku.lflivecontroller;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.util.DeviceUtils;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.alirtc.AliRtcProcessor;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.lflivecontroller.utils.LFLiveConstants;
import com.youku.ykmediafilterengine.utils.YKMFECameraInfo;
import java.util.Map;
import org.json.JSONObject;

/**
 * Live controller that routes start, stop, pause, resume and release by stream type: RTP, RTMP, or
 * ARTP video/audio. The lifecycle methods are synchronized, so only one of them changes mLiveState
 * at a time.
 */
@Deprecated
public class LFLiveStudioController extends BaseCommentModel {

	private static transient IpChange $ipChange;
	
	private String LOG_TAG = "LFLiveController";
	private StreamInfo mStreamInfo;
	/**
	 * Stream type defaults to RTP, so RTP branches run until another type is set.
	 */
	private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
	
	private static final String VERSION = "2.0.0.0";
	private YKPublishEngine mPublishEngine;
	private LFRtpProcessor mRtpProcessor;
	private LFRtpLiveAdvancedParams mUploadParams;
	private LFRtmpProcessor mRtmpProcessor;
	private AliRtcEngine mRtcEngine;
	private AliRtcProcessor mAliRtcProcessor;

	private static enum RTPLiveState {
		INIT,
		PREPARED,
		CONNECTING,
		RECONNECTING,
		LIVING
	}

	private RTPLiveState mState;

	private Handler mHandler = null;
	private Handler mAPMHandler = null;
	private boolean mDisableAPM = false;
	private boolean mIsBackground = false;
	private boolean mIsInteractive = false;
	private int mInteractiveTimes = 0;
	private long mLiveDuration = 0;
	private long mStartLiveAnchor = 0;

	private static enum LiveControllerState {
		INIT,
		START,
		PUASE
	}

	private LiveControllerState mLiveState;

	private boolean isPaused;
	private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
	private boolean mRTPScheduleComplete = false;
	private int mRTPScheduleResult = -1;

	private boolean mUploading = false;
	private Handler mWorkHandler = null;  //用于异步执行
	private long mJoinChannelStartTs = 0;

	private boolean mIsNetTerrible = false;
	/**
	 * Default RTMP reconnect timeout is 30 seconds; setRTMPReconnectTimeoutMs overwrites it.
	 */
	private long mRTMPReconnectTimeoutMs = 30000;

	@Override
	public synchronized void stopLive() {
        	IpChange $ipChange = LFLiveStudioController.$ipChange;
        	// When support() accepts this method id, the call is forwarded with its arguments and
        	// the body below is skipped. Every overridden method here starts with the same check.
        	if (AndroidInstantRuntime.support($ipChange, "181")) {
            		$ipChange.ipc$dispatch("181", new Object[]{this});
            		return;
        	}
        	Log.i(LOG_TAG, "stopLive start");
        	// mLiveState goes back to INIT before any teardown, so a second stopLive returns at
        	// this guard.
        	if(mLiveState == LiveControllerState.INIT){
        	    LiveRtpLog.w("stop live already!!!");
                return;
            }
        	mLiveState = LiveControllerState.INIT;
		// Whole seconds since mStartLiveAnchor. Integer division drops the remainder, so 125,900
		// ms elapsed gives 125.
		mLiveDuration = (System.currentTimeMillis() - mStartLiveAnchor) / 1000;// s
		if(!mDisableAPM) {
			reportMONITOR4();
		}
		// mAPMHandler is used without a null check, so it must be set before any stop or release.
		mAPMHandler.removeCallbacksAndMessages(null);
	
		if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTP){
			appendAPIStack("stopLiveRTP");
			// PREPARED marks an RTP session that is already stopped. It is set before the engine
			// is stopped below, so a repeated call returns here.
			if(mState == RTPLiveState.PREPARED){
				LiveRtpLog.d("have stop before, so needn't stop this time.");
				return;
			}
			LiveRtpLog.d("stop living");
			mState = RTPLiveState.PREPARED;
			if (mPublishEngine != null){
				mPublishEngine.stop();
			}
			mHandler.removeCallbacks(liveStatusTimerRunnable);
			mHandler.removeCallbacks(null);
			ReportModule.StopReport();
			super.stop();
			clearThreadPool();
			mUploadParams = null;
			mPublishEngine = null;
			mRtpProcessor = null;
			appendAPIStack("stopLiveRTP1");
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTMP){
			appendAPIStack("stopLiveRTMP");
			mIsNetTerrible = false;
			stopTimerDoSampler();
			Log.w(LOG_TAG, "Stop Living begin");
			// When nothing is uploading, RTMP stop ends after stopping the sampler. Handler
			// cleanup and the leave-channel report are skipped.
			if(!mUploading){
				return;
			}
			mHandler.removeCallbacksAndMessages(null);
			mUploading = false;
			mRtmpProcessor.stop();
			supportPk();
			if(mRtmpProcessor != null) {
				mRtmpProcessor.stop();
			}
			stop();
			mRtmpProcessor = null;
			mPublishEngine = null;

			Log.w(LOG_TAG, "Stop Living end");
            // The leave-channel report and removal of mReportRunnable run later on the work
            // thread, after stopLive returns. mWorkHandler must be non-null for RTMP stop.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportLeaveChannel();
                    if (mReportRunnable != null) {
                        if (mReportRunnable != null) {
                            mWorkHandler.removeCallbacks(mReportRunnable);
                        }
                    }
                }
            });

			appendAPIStack("stopLiveRTMP1");
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO||
				mStreamType==StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO){
			appendAPIStack("stopLiveARTP");
			// Returns without unpublishing anything if the processor or its engine is missing.
			if(mAliRtcProcessor == null || mAliRtcProcessor.getRtcEngine() == null){
                Log.e(LOG_TAG, "stopLive mRtcEngine is null");
                return;
            }
            // Video mode drops the plugin listener and the third-party push before unpublishing
            // video. Audio is unpublished in both ARTP modes, and the external video source is
            // turned off last.
            if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO){
                setPluginListener(null);
                stopWithThirdPartyPushStream();
				mRtcEngine.publishLocalVideoStream(false);
			}
			mRtcEngine.publishLocalAudioStream(false);
			mRtcEngine.setExternalVideoSource(false, false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
		}
	}

	@Override
	public synchronized void pauseLive() {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "182")) {
	        $ipChange.ipc$dispatch("182", new Object[]{this});
	        return;
	    }
	    // Pause is accepted only from START and resume only from PUASE, so the two calls must
	    // alternate. The state changes even when the RTP check below returns early.
	    if(mLiveState != LiveControllerState.START){
	        LiveRtpLog.w("not start live!!!");
	        return;
        }
	    mLiveState = LiveControllerState.PUASE;
		if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTP){
			appendAPIStack("pauseLiveRTP");
			if (mState != RTPLiveState.CONNECTING && mState != RTPLiveState.LIVING){
				return;
			}
			LiveRtpLog.d("Pause Live");
			super.pause();
            isPaused = true;
            // If no resume arrives within 180000 ms (3 minutes), backgroundStopSopCast runs.
            // resumeLive removes it.
            mHandler.postDelayed(backgroundStopSopCast,
                    180000);
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTMP){
			// RTMP pause only records the call; the stream keeps running.
			appendAPIStack("pauseLiveRTMP");
		}
	}

	@Override
	public synchronized void resumeLive() {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "183")) {
	        $ipChange.ipc$dispatch("183", new Object[]{this});
	        return;
	    }
        if(mLiveState != LiveControllerState.PUASE){
            LiveRtpLog.w("not pause live!!!");
            return;
        }
        mLiveState = LiveControllerState.START;
		if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTP){
			appendAPIStack("resumeLiveRTP");

			if (mState != RTPLiveState.CONNECTING && mState != RTPLiveState.LIVING){
				return;
			}
			LiveRtpLog.d("Resume Live");
			super.resume();
            isPaused = false;
            mHandler.removeCallbacks(backgroundStopSopCast);
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTMP){
			appendAPIStack("resumeLiveRTMP");
		}
	}

	@Override
	public synchronized void releaseLive() {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "184")) {
	        $ipChange.ipc$dispatch("184", new Object[]{this});
	        return;
	    }
        // Pending APM work is dropped first, and the quit is then posted to each looper. Messages
        // queued before the quit still run. On API 18+ quitSafely also lets already-due messages
        // finish; the older quit() discards what is pending.
        mAPMHandler.removeCallbacksAndMessages(null);
        mAPMHandler.post(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mAPMHandler.getLooper().quitSafely();
                }else{
                    mAPMHandler.getLooper().quit();
                }
            }
        });
        // mHandler is quit without a null check, unlike mWorkHandler below.
        mHandler.post(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mHandler.getLooper().quitSafely();
                }else{
                    mHandler.getLooper().quit();
                }
            }
        });
        if(mWorkHandler != null){
            mWorkHandler.post(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        mWorkHandler.getLooper().quitSafely();
                    }else{
                        mWorkHandler.getLooper().quit();
                    }
                }
            });
        }
		// Looper quits are only posted, so this stream-specific release runs before those threads
		// stop.
		if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTP){
			appendAPIStack("releaseLiveRTP");
			mState = RTPLiveState.INIT;
			super.release();
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTMP){
			appendAPIStack("releaseLiveRTMP");
			stop();
			super.release();
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO||
				mStreamType==StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO){
			appendAPIStack("releaseLiveARTP");
			stop();

			super.release();
			mRtcEngine = null;
			if(mAliRtcProcessor != null) {
				mAliRtcProcessor.clear();
			}
			mAliRtcProcessor = null;
		}
	}

	@Override
	public void setInteractiveMode(boolean isInteractive) {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "185")) {
	        $ipChange.ipc$dispatch("185", new Object[]{this, Boolean.valueOf(isInteractive)});
	        return;
	    }
	    // mLivingMode is always updated. Engine parameters are pushed only for RTP with a live
	    // engine; otherwise the mode is just stored.
	    if (isInteractive) {
            mLivingMode = LFLiveEngineAdapter.INTERACTIVEMODE;
        } else {
            mLivingMode = LFLiveEngineAdapter.LIVEMODE;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP && mPublishEngine != null ){
            int fecRtpCount;
            int fecInterleavePackageVal;
            int maxNackListSize;
            int maxPacketAge;
            boolean enableDropVideo;
            int videoKeyframeRedundancy;
            boolean enableInteractive;

            if (mLivingMode == LFLiveEngineAdapter.LIVEMODE) {
                fecRtpCount = LiveRtpConstant.UPLOAD_FEC_RTP_COUNT;
                fecInterleavePackageVal = LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                maxNackListSize = LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE;
                maxPacketAge = LiveRtpConstant.UPLOAD_MAX_PACKET_AGE;
                enableDropVideo = LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO;
                videoKeyframeRedundancy = LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY;
                enableInteractive = false;
            } else{
                fecRtpCount = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT;
                fecInterleavePackageVal = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                maxNackListSize = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE;
                maxPacketAge = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE;
                enableDropVideo = LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO;
                videoKeyframeRedundancy = LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY;
                enableInteractive = true;
            }
            Map<String, Object> parameters = new ArrayMap<>();
            parameters.put("fecRtpCount", fecRtpCount);
            parameters.put("fecInterleavePackageVal", fecInterleavePackageVal);
            parameters.put("maxNackListSize", maxNackListSize);
            parameters.put("maxPacketAge", maxPacketAge);
            // Booleans are sent as 1 or 0. Key names, spaces included, are passed to the engine
            // exactly as written.
            parameters.put("enable drop video", enableDropVideo ? 1:0);
            parameters.put("videoKeyframeRedundancy", videoKeyframeRedundancy);
            parameters.put("enable interactive", enableInteractive ? 1:0);
            parameters.put("liveMode", mLivingMode);

            mPublishEngine.setParam(parameters);
        }
	}

	@Override
	public void setExtraParameters(Map<String, String> sdkParams) {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "186")) {
	        // A null map is ignored and missing keys leave settings unchanged.
	        // Boolean.parseBoolean treats anything but "true" (any case) as false. An exception is
	        // printed and skips the remaining keys.
	        $ipChange.ipc$dispatch("186", new Object[]{this, sdkParams});
	    } else if (sdkParams == null) {
	    } else {
	        try {
	            String interactive = sdkParams.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_INTERACTIVE.getKey());
	            if (interactive != null) {
	                boolean isInteractive = Boolean.parseBoolean(interactive);
	                // The interactive flag both reconfigures the engine and updates the tracked
	                // mode and counter.
	                setInteractiveMode(isInteractive);
	                notifyInteractiveMode(isInteractive);
	            }
	            String background = sdkParams.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_BACKGROUND.getKey());
	            if (background != null) {
	                boolean isBackground = Boolean.parseBoolean(background);
	                notifyBackground(isBackground);
	            }
	            String disableVPM = sdkParams.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_DISABLE_VPM.getKey());
	            if (disableVPM != null) {
	                boolean disable = Boolean.parseBoolean(disableVPM);
	                disableLiveStatistics(disable);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
	}

	@Override
	public void reportExtraLog(Map<String, String> customParams) {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "188")) {
	        $ipChange.ipc$dispatch("188", new Object[]{this, customParams});
	    } else if (customParams == null) {
	    } else {
	        try {
	            JSONObject detail = new JSONObject();
	            // Without mStreamInfo, appId and deviceIdString are empty strings. The user id is
	            // written in decimal.
	            detail.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
	            detail.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
	            detail.put("osVersion", DeviceUtils.getOsVersionName());
	            detail.put("event", "ReportCategorySDKUploadRTPThirdReporter");
	            // Milliseconds since mJoinChannelStartTs. While that field is 0, this is the full
	            // current epoch time in ms.
	            detail.put("uploadTime", System.currentTimeMillis() - this.mJoinChannelStartTs);
	            detail.put("apiStack", getAPIStack());
	            detail.put("rtp_schedule_complete", this.mRTPScheduleComplete);
	            detail.put("rtp_schedule_result", this.mRTPScheduleResult);
	            // Custom entries are added after the fixed fields, so a matching key replaces a
	            // fixed value. Entries with a null key or value are skipped.
	            for (Map.Entry<String, String> entry : customParams.entrySet()) {
	                String key = entry.getKey();
	                String value = entry.getValue();
	                if (!(key == null || value == null)) {
	                    detail.put(key, value);
	                }
	            }
	            reportEvent(detail);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
	}

	@Override
	public void setRTPReconnectTimeoutMs(int millis){
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "190")) {
	        $ipChange.ipc$dispatch("190", new Object[]{this, Integer.valueOf(millis)});
	    } else if (mPublishEngine != null) {
	        Map<String, Object> parameters = new ArrayMap<>();
	        parameters.put("uploadConnectTimeoutMs", Integer.valueOf(10000));
	        parameters.put("uploadReconnectTimeoutMs", Integer.valueOf(millis));
	        mPublishEngine.setParam(parameters);
        }
	}

    @Override
    public void setRTMPReconnectTimeoutMs(int millis) {
        IpChange $ipChange = LFLiveStudioController.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "191")) {
            $ipChange.ipc$dispatch("191", new Object[]{this, Integer.valueOf(millis)});
            return;
        }
        // The timeout is only stored here, widened to long.
        mRTMPReconnectTimeoutMs = (long) millis;
    }

	@Override
	public void disableLiveStatistics(boolean disable) {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "192")) {
	        $ipChange.ipc$dispatch("192", new Object[]{this, Boolean.valueOf(disable)});
	        return;
	    }
		mDisableAPM = disable;
	}

	@Override
	public void notifyBackground(boolean isBackground) {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "193")) {
	        $ipChange.ipc$dispatch("193", new Object[]{this, Boolean.valueOf(isBackground)});
	        return;
	    }
		mIsBackground = isBackground;
	}

	@Override
	public void notifyInteractiveMode(boolean isInteractive) {
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "194")) {
	        $ipChange.ipc$dispatch("194", new Object[]{this, Boolean.valueOf(isInteractive)});
	        return;
	    }
		mIsInteractive = isInteractive;
		// Counts every true notification, including repeated ones without a false in between.
		if(mIsInteractive){
			mInteractiveTimes++;
		}
	}

	public String getCameraName(){
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "197")) {
	        return (String) $ipChange.ipc$dispatch("197", new Object[]{this});
	    }
        // Returns an empty string when no camera info is available.
        YKMFECameraInfo cameraInfo = getCameraInfo();
        String cameraName = "";
        if(cameraInfo != null){
            // Facing value 1 is reported as front; any other value is reported as back.
            if(cameraInfo.cameraFacing == 1) {
                cameraName = "Front camera";
            }else{
                cameraName = "Back camera";
            }
	    }
	    return cameraName;
	}

	@Override
	public void mute(boolean on) {
		IpChange $ipChange = LFLiveStudioController.$ipChange;
		if(AndroidInstantRuntime.support($ipChange, "198")) {
			$ipChange.ipc$dispatch("198", new Object[]{this, Boolean.valueOf(on)});
			return;
		}

		// ARTP mutes the RTC microphone, and only when the engine is set. RTP and RTMP go to the
		// base class. Other stream types are not muted.
		if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO ||
				mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
			if (mRtcEngine != null) {
				mRtcEngine.muteLocalMic(on, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
			}
		}

		if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP || mStreamType ==StreamInfo.STREAM_TYPE.STREAM_RTMP) {
			super.mute(on);
		}
	}

}
