/*
 * Holds the state of a live-stream controller built on BaseCommentModel: stream info, handler
 * threads, publish and RTC engines, the RTP connection state, upload bitrate and frame-rate
 * bounds, and counters used for reporting. Two runnables are meant to run on mHandler. One stops
 * the live stream when it is connecting or living. The other sends a status report and reposts
 * itself while the state stays LIVING. A media-filter listener keeps the latest hand-gesture
 * elapse time in a field.
 */
package com.youku.laifeng.livestudio.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import com.alivc.rtc.AliRtcEngine;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.ykmediafilterengine.listener.YKMFEALgoStaticsListener;
import java.util.concurrent.ExecutorService;

public class GarbetoLiveController extends BaseCommentModel {

	/**
	 * These tuning values are static but not final, so any code in the package can reassign them
	 * for every instance at once.
	 */
	static int kExcellentCondition = 2;
	static int kSamplingInterval = 1;
	static int kSamplingSize = 3;
	static int kMinTimeLength = 3000;
	static int kMaxTimeLength = 30000;
	static int kMinFrameCount = 10;
	static int kMaxFrameCount = 15;
	static int kQualityInterval = 3;
	static int kMinRealFrameCount = 10;

	/**
	 * Of these states, the two runnables below act only on CONNECTING and LIVING.
	 */
	private enum RTPLiveState {
		INIT, PREPARED, CONNECTING, RECONNECTING, LIVING
	}

	private Context mContext;
	private StreamInfo mStreamInfo;
	private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
	private HandlerThread mHandlerThread = null;
	private Handler mHandler = null;
	private HandlerThread mAPMThread = null;
	private Handler mAPMHandler = null;
	private YKPublishEngine mPublishEngine;
	private AliRtcEngine mRtcEngine;
	/**
	 * rtpState has no initializer, so it is null until assigned, and both runnables do nothing
	 * until then.
	 */
	private RTPLiveState rtpState;
	private LFRtpLiveEventListener mRtpEventListener;
	private LiveListener mLiveListener;
	private LFRtpLiveAdvancedParams mUploadParams;
	private LFRtmpProcessor mRtmpProcessor;
	private int mLogLevel;
	private boolean isPaused;
	private String mUtdid = "";
	private ExecutorService mReportThreadPool;
	private long mRetryDurationMs = 0;
	private long mRetryBeginAnchorMs = 0;

	private LFRtpProcessor mRtpProcessor;

	private boolean mRtpSEIEnable = false;
	private boolean mRtmpSEIEnable = false;

	private boolean mDisableAPM = false;
	private int mErrorCode = 0;
	private String mErrorMsg = "no error";
	private long mAPMLogCounter = 0;
	private boolean mIsBackground = false;
	private boolean mIsInteractive = false;
	private int mInteractiveTimes = 0;

	private int mRTT = 0;
	private int mBandwidthBps = 0;
	private float mLossRate = 0.f;
	private long mLiveDuration = 0;
	private int mReLivingTimes = 0;
	private long mStartLiveAnchor = 0;
	private boolean mIsReportLiving = false;
	private boolean mReportStartUpload = false;
	private String mSessionId = "";

	private int mVideoRealBps = 0;
	private int mVideoRealFps = 0;
	private float mHandgestureElapseMS;
	private YKMFEALgoStaticsListener mALgoStaticsListener = new YKMFEALgoStaticsListener() {
		@Override
		public void onHandGestureElapseTrigger(float elapseMs) {
			// Only the most recent value is kept; each callback overwrites the previous one.
			mHandgestureElapseMS = elapseMs;
		}
	};

	private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
	private int mLapiVersion = 2;
	private int mVideoLastSetEncodeFps = -1;
	private String mLiveSessionId = "";
	/**
	 * Passed to postDelayed, so it is in milliseconds: 20000 gives one status report every 20
	 * seconds.
	 */
	private int ROTATION_TIME = 20000;
	private boolean mRTPReportFlag = false;

	private boolean mIsEnableLocalVideo = true;

	private boolean mRTPScheduleComplete = false;
	private int mRTPScheduleResult = -1;
	/**
	 * Two sets of upload bounds: the interactive set is lower, for example 1000 to 400 kbps
	 * against 1300 to 800 kbps, and 18 against 20 maximum fps.
	 */
	private int mRtpUploadMaxKbps = 1300;
	private int mRtpUploadMinKbps = 800;
	private int mRtpUploadMaxFps = 20;
	private int mRtpUploadMinFps = 10;
	private int mRtpUploadInteractiveMaxKbps = 1000;
	private int mRtpUploadInteractiveMinKbps = 400;
	private int mRtpUploadInteractiveMaxFps = 18;
	private int mRtpUploadInteractiveMinFps = 10;

	/**
	 * The fields are package-private and have no constructor, so a new instance starts with all
	 * three at zero.
	 */
	public class SendStats {
		int sendListSize; // 缓存发送列表长度
		int sendSpeed;
		int sendSpeedStatus; // 缓存速度等级
	}

	private Runnable backgroundStopSopCast = new Runnable() {
		@Override
		public void run() {
			// In INIT, PREPARED or RECONNECTING, or with a null state, the runnable does nothing,
			// so running it after the stream has already stopped has no effect.
			if (rtpState == RTPLiveState.CONNECTING || rtpState == RTPLiveState.LIVING) {
				LiveRtpLog.d("Background stop Live");
				stopLive();
			}
		}
	};

	// Reports live status periodically while living, rescheduling itself every ROTATION_TIME ms
	private Runnable liveStatusTimerRunnable = new Runnable() {
		@Override
		public void run() {
			// If any check fails, the runnable is not reposted and the timer chain ends. For
			// example, after a change to RECONNECTING, the next tick sends nothing, and the
			// runnable must be posted again to restart reporting.
			if (rtpState == RTPLiveState.LIVING && mStreamInfo != null && mPublishEngine != null) {
				ReportModule.LiveStatusTimer(mContext, (String) mPublishEngine.getParam("sdkVersion"), "AndroidSDK",
					 String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(),
						(Integer) mPublishEngine.getParam("send kbps"), getCameraName());
				// The repost follows the report, so each 20-second delay counts from the end of
				// the previous run.
				mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
			}
		}
	};

}
