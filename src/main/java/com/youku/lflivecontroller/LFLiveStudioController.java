/*
 * Drives a live-stream upload over one of three transports, chosen by the StreamInfo stream type:
 * RTP through YKPublishEngine, RTMP through the same engine plus a local once-per-second bitrate
 * and fps loop, or ARTP, which feeds camera frames into AliRtcEngine. setStreamInfo picks the
 * transport and its encoder defaults. startLive checks state, then builds the engine and
 * processor. Engine events enter through mYKPublishEngineListener, which hands them to
 * mLiveCallback for RTP, mSenderListener for RTMP, and the caller's listeners. mLiveState guards
 * the public start, stop, pause and resume calls, while mState tracks RTP connection progress.
 * Listener callbacks run on the LFWorkThread handler, AppMonitor commits on the LiveSDK_APM
 * handler, and RTMP counter reports on the LFRtmpWorkThread handler.
 */
package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtpmediasdk.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.alirtc.AliRtcProcessor;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.ykmediafilterengine.listener.YKMFEALgoStaticsListener;
import java.util.concurrent.ExecutorService;
import android.text.TextUtils;
import android.util.Log;
import com.garbeto.rtc.common.CommonUtils;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import java.util.concurrent.Executors;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import android.os.Build;
import com.garbeto.lfrtmpengine.util.AppStatsUtils;
import com.garbeto.lfrtmpengine.uploader.RtmpSender;
import com.garbeto.rtc.push.YKPublishEngineListener;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.ykmediasdk.listener.YKMCaptureListener;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import android.net.Proxy;
import android.support.v4.util.ArrayMap;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.garbeto.rtc.uploader.SendReport;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.lflivecontroller.utils.LFLiveAPM;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import java.util.UUID;
import java.util.TimerTask;
import android.content.IntentFilter;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.lflivecontroller.rtmp.LFRtmpDiamondConfig;
import com.youku.lflivecontroller.rtp.RtpOrangeUtil;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import android.annotation.TargetApi;
import com.youku.lflivecontroller.utils.LFLiveConstants;
import com.youku.ykmediafilterengine.utils.YKMFECameraInfo;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.garbeto.lfrtmpengine.utils.SystemStatsUtils;
import com.youku.lflivecontroller.utils.LFLiveNetwork;
import com.taobao.orange.OrangeConfig;
import com.youku.lflivecontroller.utils.LFScheduleInfo;
import com.youku.lflivecontroller.utils.LFSdpInfo;
import com.youku.lflivecontroller.utils.LFTimeCostInfo;
import android.content.BroadcastReceiver;
import android.content.Intent;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.lflivecontroller.utils.LFLiveOrangeUtils;

/**
 * Capture, preview and encoding come from BaseCommentModel through the inherited start, stop,
 * pause, resume, release and mute calls and the encoder getters. This class adds transport choice,
 * rate control, reconnect handling and statistics reporting on top of them.
 */
public class LFLiveStudioController extends BaseCommentModel {

    /**
     * Checked at the top of each method and callback that passes a string key to
     * AndroidInstantRuntime.support. When support accepts the key, the call is forwarded to
     * ipc$dispatch with this and the arguments, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

	/**
	 * Connection progress for the RTP transport. setStreamInfo sets PREPARED and startLive moves
	 * to CONNECTING. connectRtpServer, through startSopCast, moves to LIVING as soon as the engine
	 * starts. onError and stopLive fall back to PREPARED, and releaseLive resets to INIT.
	 */
	private static enum RTPLiveState {
		INIT,
		PREPARED,
		CONNECTING,
		RECONNECTING,
		LIVING
	}

    /**log tag*/
    private String LOG_TAG = "LFLiveController";

    // get log control
    private static final String LOG_CONTROL_URL =
        "https://logapi.example/log_control/v1/request_log_level/client?stream_id=%1s&alias=%2s&client_type=uploader&device_id=%3s&os_platform=android";


    private static final String GLOBALINFO_POST_URL = "https://stats.example/v1/log/sdk/event/collect";

    private static final String ENCODER_POST_URL = "https://stats.example/v1/log/sdk/event/collect";

    private static final String VERSION = "2.0.0.0";

    // 码流监控相关
    static int kMaxFrameCount = 15;       // 计算码流的采样总时长
    /**
     * doSample and doQualityControl read three of these values. kSamplingSize (3) is both the
     * sample window size and the decrease threshold. kMinTimeLength (3000 ms of buffered data)
     * switches the loop from raising fps to lowering it. kMaxTimeLength (30000 ms) is the buffered
     * time beyond which the engine is told to drop expired frames.
     */
    static int kMinFrameCount = 10;
    static int kMinRealFrameCount = 10;
    static int kSamplingSize = 3;         // 计算码流mean时的缓存大小
    static int kExcellentCondition = 2;   // 恶劣网络判定标准(计算三次码流, 满足2次恶劣, 则为恶劣)
    static int kQualityInterval = 3;      // 计算码流的时间间隔
    static int kMinTimeLength = 3 * 1000;
    // 计算码流采样的最小时间间隔
    static int kMaxTimeLength = 30000;
    static int kSamplingInterval = 1;

    // 计算码流包头尾采样的帧数间隔
    /**
     * 直播流信息
     */
    private StreamInfo mStreamInfo;
    /**
     * Supplied at construction. Used to register the connectivity receiver, build AliRtcEngine and
     * AliRtcProcessor, read memory and IP statistics, and pass to the RTP engine as "context".
     */
    private Context mContext = null;

    // rtmp
    private LFRtmpProcessor mRtmpProcessor;

    // rtc相关
    private AliRtcEngine mRtcEngine;
    /**
     * Created by setStreamInfo for ARTP stream types. stopLive checks it before touching
     * mRtcEngine, and releaseLive clears and drops it.
     */
    private AliRtcProcessor mAliRtcProcessor;
    /**
     * Created the first time startLive runs for RTP and bound to the current engine. stopLive
     * nulls it together with the engine, so each RTP session gets a new processor.
     */
    private LFRtpProcessor mRtpProcessor;
    /**
     * Filled lazily by getRTPUploadParams from engine values, or replaced through
     * setRTPUploadParams. The RTP stop path sets it back to null.
     */
    private LFRtpLiveAdvancedParams mUploadParams;

    // 上传SDK-音视频采集相关
    /**
     * 发布推流引擎
     */
    private YKPublishEngine mPublishEngine;

    /**
     * Single-thread executor for the encoder-parameter HTTP posts made from onVideoEstimate. It is
     * created on first need, or again after a shutdown. clearThreadPool shuts it down and nulls it
     * when RTP stops.
     */
    private ExecutorService mReportThreadPool;
    // 输入参数
    /** 直播类型 */
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    // 链接类型
    // 事件回调函数
    private LiveListener mLiveListener;
    /**
     * Optional external RTP listener set through setRTPEventListener. mYKPublishEngineListener
     * calls it before mLiveCallback for the same event, so the external listener sees each event
     * first.
     */
    private LFRtpLiveEventListener mRtpEventListener = null;

    // SDK状态
    private RTPLiveState mState;

    /**
     * Worker looper created in the constructor. Listener callbacks, the 20 s status timer, the 180
     * s background stop and the RTMP reconnect rebuilds are all posted here. releaseLive quits it,
     * so the controller cannot deliver callbacks after release.
     */
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    /**
     * AppMonitor commits (reportMONITOR1 to 3 and the 5 s MONITOR2 loop) run on this looper
     * instead of mHandler. stopLive empties its queue and releaseLive quits it.
     */
    private HandlerThread mAPMThread = null;
    private Handler mAPMHandler = null;

    // 业务播控相关
    private String mUtdid  = "";

    /**
     * Total milliseconds spent reconnecting in this session. mRetryBeginAnchorMs holds the start
     * of the current outage, or 0 when there is none, and each recovery adds the current time
     * minus the anchor. For example, an outage first reported at 10000 ms and recovered at 13500
     * ms adds 3500.
     */
    private long mRetryDurationMs   = 0;
    private long mRetryBeginAnchorMs = 0;

    /** SEI 信息发送 */
    private boolean mRtpSEIEnable = false;
    /**
     * Both SEI flags are refreshed from the Orange switch in updateLiveParametersFromOrange. A
     * value of 1 enables SEI, any other number disables it, an empty value keeps the last flag,
     * and a non-numeric value throws inside the update and keeps the last flag too.
     */
    private boolean mRtmpSEIEnable  = false;

    /**
     * When true, no AppMonitor task is posted and every reportMONITOR and reportMonitor method
     * returns early. It is set through disableLiveStatistics or the disable-VPM extra parameter,
     * and resetParamsInternal does not reset it.
     */
    private boolean mDisableAPM     = false; // 全局开关

    /**
     * Passed as logLevel only when a new RTP engine is built in startLive, so a later change
     * reaches only the next engine.
     */
    private int mLogLevel;

    /**
     * Last error or info code and its text. Failing callbacks and onInfo overwrite them, and the
     * MONITOR reports read them. resetParamsInternal restores 0 and "no error" at every startLive.
     */
    private int mErrorCode  = 0;
    private String mErrorMsg    = "no error";
    /**
     * Incremented before each AppMonitor commit and sent as logCounter, so it holds the running
     * number of commits in the current session. It is reset to 0 at startLive.
     */
    private long mAPMLogCounter = 0;

    /**
     * Set by notifyBackground and sent as backgroundMode by MONITOR2 and MONITOR3. It is reset to
     * false at each start.
     */
    private boolean mIsBackground = false;

    private boolean mIsInteractive  = false;
    /**
     * Incremented by each notifyInteractiveMode(true) call, including repeated calls without a
     * switch back, and sent as liveInteractiveTimes in MONITOR4.
     */
    private int mInteractiveTimes   = 0;

    /**
     * RTP estimates from onVideoEstimate land in mRTT, mBandwidthBps and mLossRate. The RTMP
     * quality loop overwrites mBandwidthBps with its own target bps, so the bandwidth reported by
     * MONITOR2 and MONITOR3 depends on the transport.
     */
    private int mRTT            = 0;
    private int mBandwidthBps   = 0;
    private float mLossRate     = 0.0f;
    /**
     * Session length in whole seconds, computed once in stopLive and sent by MONITOR4.
     */
    private long mLiveDuration  = 0;
    /**
     * Counts recoveries: RTP onReliving and RTMP reconnections that reach onConnected after the
     * first connect. It is sent as liveReconnectTimes.
     */
    private int mReLivingTimes  = 0;
    /**
     *  秒级锚点
     */
    private long mStartLiveAnchor = 0L;

    /**
     * 是否处于推流状态
     */
    private boolean mIsReportLiving = false;
    /**
     * Guards MONITOR1, so the startUpload point is committed once per session.
     */
    private boolean mReportStartUpload = false;
    /**
     * Fresh UUID for every startLive, sent as sessionID by all AppMonitor points. mLiveSessionId,
     * by contrast, is kept for the life of this object.
     */
    private String mSessionId = "";

    //边缘码率
    /**
     * 这是实际观察到的整体码率
     */
    private int mVideoRealBps   = 0;
    private int mVideoRealFps   = 0;

     /*在页面暂停和恢复的时候停止发送*/
    private boolean isPaused = false;
    /**
     * 手势算法耗时(ms)
     */
    private float mHandgestureElapseMS = 0;

    //直播/互动模式
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
    /**
     * pauseLive posts this with a 180000 ms delay and resumeLive removes it, so an RTP stream left
     * paused for three minutes is stopped through stopLive if it is still connecting or live.
     */
    private Runnable backgroundStopSopCast  = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "264")) {
                change.ipc$dispatch("264", new Object[]{this});
                return;
            }
            if (mState == RTPLiveState.CONNECTING
                || mState == RTPLiveState.LIVING) {
                LiveRtpLog.d("Background stop Live");
                stopLive();
            }
        }
    };

    /**
     * 当前lapi版本
     */
    private int mLapiVersion = 2;

    //上次设置的编码帧率
    /**
     * 最后一次设置的编码fps
     */
    private int mVideoLastSetEncodeFps = -1;

    /**
     * Filled on first use by genLiveSessionId and then reused by every ReportModule event for the
     * life of this object. Unlike mSessionId, startLive does not renew it.
     */
    private String mLiveSessionId = "";

    /**
     * Period of liveStatusTimerRunnable: 20000 ms between live status reports.
     */
    private int ROTATION_TIME = 20 * 1000; // 20s
    /**
     * Flipped on every applied RTP estimate. The post is sent when the flag becomes true, so only
     * every second estimate reaches the collector.
     */
    private boolean mRTPReportFlag = false;
    private boolean mIsEnableLocalVideo = true;

    /**
     * Written by onUploadScheduleComplete and sent by reportExtraLog. A result of -1 means no
     * schedule result has arrived since the last startLive.
     */
    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;

    //直播模式的码率和帧率范围
    // ali rtc 码率配置
    /**
     * 最大最小码流设置
     */
    private int mRtpUploadMaxKbps            = 1300;
    /**
     * The live-mode bounds are mRtpUploadMaxKbps above (1300) and mRtpUploadMinKbps here (800), in
     * kbps, plus the fps pair below. updateLiveParametersFromOrange may replace each one at
     * startLive, and the interactive set applies instead when mLivingMode is INTERACTIVEMODE.
     */
    private int mRtpUploadMinKbps            =  800;
    /**
     * 最大最小帧率设置
     */
    private int mRtpUploadMaxFps             = 20;
    private int mRtpUploadMinFps             = 10;

    /**
     * 互动模式最大最小码流设置
     */
    //互动模式的码率和帧率范围
    private int mRtpUploadInteractiveMaxKbps = 1000;
    /**
     * Interactive-mode kbps bounds, used by onVideoEstimate when mLivingMode is INTERACTIVEMODE
     * and also overridable from Orange at startLive.
     */
    private int mRtpUploadInteractiveMinKbps =  400;
    /**
     * 互动模式最大最小帧率设置
     */
    private int mRtpUploadInteractiveMaxFps  =    18;
    private int mRtpUploadInteractiveMinFps  =    10;

    /**
     * While RTP is LIVING with a stream and an engine, reports live status with the current send
     * kbps and reschedules itself every ROTATION_TIME. Once the state leaves LIVING it stops
     * rescheduling, and stopLive also removes any pending run.
     */
    private Runnable liveStatusTimerRunnable  = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "591")) {
                change.ipc$dispatch("591", new Object[]{this});
                return;
            }
            if (mState == RTPLiveState.LIVING && mStreamInfo != null && mPublishEngine != null) {
                ReportModule.LiveStatusTimer(mContext,
                    (String) mPublishEngine.getParam("sdkVersion"), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                    Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), (Integer) mPublishEngine.getParam("send kbps"), getCameraName());

                // 继续上报
                mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };

    /**
     * Keeps the most recent hand-gesture processing time in mHandgestureElapseMS. Each
     * encoder-parameter post picks up that value.
     */
    private YKMFEALgoStaticsListener mALgoStaticsListener = new YKMFEALgoStaticsListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onHandGestureElapseTrigger(float elapseMS) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "322")) {
                change.ipc$dispatch("322", new Object[]{this, elapseMS});
            } else {
                mHandgestureElapseMS = elapseMS;
            }
        }
    };

    /**
     * Internal RTP event handler fed by mYKPublishEngineListener. It records statistics, schedules
     * AppMonitor reports, derives encoder bitrate and fps from network estimates, and relays state
     * changes to mLiveListener on mHandler.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener() {
        @Override
        public void onConnecting(int msgid, String message) {
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onConnecting();
                    }
                });
            }
        }

        @Override
        public void onLiving(int msgid, String message) {
            // The first of onLiving, onReliving or the RTMP onConnected in a session sets
            // mReportStartUpload, so MONITOR1 is committed once per session.
            if (!mReportStartUpload) {
                mReportStartUpload = true;
                if (!mDisableAPM) {
                    mAPMHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportMONITOR1();
                        }
                    });
                }
            }

            // The MONITOR2 loop starts 5 s after the first live event and repeats every 5 s
            // through mAPMLivingRunnable until stopLive clears the APM queue.
            if (!mIsReportLiving) {
                mIsReportLiving = true;
                if (!mDisableAPM) {
                    mAPMHandler.postDelayed(mAPMLivingRunnable, 5 * 1000);
                }
            }

            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked again on mHandler because stopLive can run between
                        // posting and delivery. A session already back at PREPARED therefore gets
                        // no late onLiving.
                        if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                            mLiveListener.onLiving();
                        }
                    }
                });
            }

            // Reads mStreamInfo without a null check. The receiver address is built from the
            // engine's receiverIp and receiverUdpPort parameters.
            if (mPublishEngine != null) {
                //上报主播push事件
                ReportModule.StartLiveSuccess(mContext, (String) mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(), mPublishEngine.getParam("receiverIp") + ":" +
                                mPublishEngine.getParam("receiverUdpPort"),
                        getCameraName());
            }

            // Starts the 20 s live status timer once the stream is live.
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int msgid, String message) {
            // Only the first reconnect event of an outage sets the anchor. Later reconnect events
            // keep it, so the whole outage is measured up to onReliving.
            if (mRetryBeginAnchorMs == 0) {
                mRetryBeginAnchorMs = System.currentTimeMillis();
            }

            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        @Override
        public void onReliving(int msgid, String message) {
            if (!mReportStartUpload) {
                mReportStartUpload = true;
                if (!mDisableAPM) {
                    mAPMHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportMONITOR1();
                        }
                    });
                }
            }

            if (!mIsReportLiving) {
                mIsReportLiving = true;
                if (!mDisableAPM) {
                    mAPMHandler.postDelayed(mAPMLivingRunnable, 5 * 1000);
                }
            }

            // Counts the recovery, adds the outage length measured from the first reconnect event,
            // and clears the anchor for the next outage.
            mReLivingTimes++;
            mRetryDurationMs += (System.currentTimeMillis() - mRetryBeginAnchorMs);
            mRetryBeginAnchorMs = 0;

            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReLiving();
                    }
                });
            }
        }

        @Override
        public void onError(final int msgid, String message) {
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onError(msgid);
                    }
                });
            }

            if (mPublishEngine != null) {
                //上报主播push事件
                String ip = (String) mPublishEngine.getParam("receiverIp");
                String receiverAddress = "";
                if (!TextUtils.isEmpty(ip)) {
                    receiverAddress = ip + ":" + mPublishEngine.getParam("receiverUdpPort");
                }
                ReportModule.StartLiveFail(mContext, (String) mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(), receiverAddress, message,
                        getCameraName());
            }

            // Falls back to PREPARED so that the RTP start checks could pass again. mLiveState
            // stays START, however, so a new startLive is refused until stopLive runs.
            mState = RTPLiveState.PREPARED;
        }

        @Override
        public void onInfo(int msgid, String message) {
            Log.i(LOG_TAG, "rtp onInfo: " + msgid + ", " + message);

            // Info codes are stored as the current error so that the MONITOR3 commit queued next
            // carries this code and message.
            mErrorCode = msgid;
            mErrorMsg = message;

            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportMONITOR3();
                    }
                });
            }
        }

        @Override
        public void onUploadScheduleComplete(int msgid, String message) {
            // Only recorded here. reportExtraLog later sends both values as rtp_schedule_complete
            // and rtp_schedule_result.
            mRTPScheduleComplete = true;
            mRTPScheduleResult = msgid;
            Log.i(LOG_TAG, "onUploadScheduleComplete: " + msgid + ", " + message);
       }

        @Override
        public void onVideoEstimate(int videobps, float lossrate, int effect_rtt) {
            // Stores the estimate before any filtering, so MONITOR2 and MONITOR3 report the raw
            // bandwidth, loss and RTT even when the rate update below is skipped.
            mRTT = effect_rtt;
            mLossRate = lossrate;
            mBandwidthBps = videobps;

            if (mLiveListener != null) {
                // Net status bands in bps: 0 or less is invalid, up to 600000 is bad, up to
                // 1000000 is general, and above that is good. For example, 750000 reports GENERAL.
                // This callback runs on the engine's thread, not on mHandler.
                if (videobps <= 0) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                } else if (videobps > 0 && videobps <= 600000) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
                } else if (videobps > 600000 && videobps <= 1000000) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                } else if (videobps > 1000000) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
                }
            }

            // Encoder changes apply only while RTP is LIVING, not paused, with a listener and an
            // engine. The change itself runs on mHandler.
            if (mLiveListener != null && mState == RTPLiveState.LIVING && !isPaused && mPublishEngine != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A zero estimate leaves the encoder settings as they are. The net status
                        // above has already reported it as invalid.
                        if (videobps == 0) {
                            return;
                        }
                        //1. 码率算法
                        int kbps_limit = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE?mRtpUploadInteractiveMaxKbps:mRtpUploadMaxKbps;
                        int min_kbps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE?mRtpUploadInteractiveMinKbps:mRtpUploadMinKbps;
                        int max_fps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE?mRtpUploadInteractiveMaxFps:mRtpUploadMaxFps;
                        int min_fps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE?mRtpUploadInteractiveMinFps:mRtpUploadMinFps;
                        //如果用户设定的码率低于边缘计算的，则以用户设定为准
                        int max_kbps = getVideoTargetBitPerSecond()>0
                                ? Math.min(getVideoTargetBitPerSecond()/1000, kbps_limit) : kbps_limit;
                        int videoRealBps = Math.max(Math.min(videobps, max_kbps*1000), min_kbps*1000);
                        setVideoBps(videoRealBps/1000);
                        mVideoRealBps = videoRealBps;
                        //2. 编码fps算法
                        //帧率与码率成比例
                        int fps_calc = Math.max(Math.min(max_fps, (int) ((float) max_fps * videoRealBps / (max_kbps*1000))), min_fps);
                        //实际编码帧率明显低于上次设置的帧率时，适当提高帧率
                        int last_encoded_fps = (int)mPublishEngine.getParam("video encoded fps");
                        int encode_fps = fps_calc;
                        // If the encoder produced more than 3 fps below the last setting, 2 fps
                        // are added. For example, with last set 15 and encoded 11, 11 < 12, so a
                        // computed 14 becomes 16. The result is not clamped again and can exceed
                        // max_fps.
                        if (last_encoded_fps < mVideoLastSetEncodeFps - 3) {
                            encode_fps += 2;
                        }
                        // The return value of setVideoEncodeFps is kept only to be reported as
                        // last_preview_fps.
                        int last_preview_fps = setVideoEncodeFps(encode_fps);
                        mVideoRealFps = encode_fps;
                        mVideoLastSetEncodeFps = encode_fps;

                        if(mStreamInfo == null) {
                            return;
                        }

                        //每两次估算上报一次
                        mRTPReportFlag = !mRTPReportFlag;
                        if (!mRTPReportFlag) {
                            return;
                        }

                        // The pool is created lazily and again after clearThreadPool, so an
                        // estimate that arrives after a stop and a restart still has an executor.
                        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                            mReportThreadPool = Executors.newFixedThreadPool(1);
                        }

                        // The HTTP post runs off mHandler on the single report thread, so a slow
                        // collector delays only later reports and not listener delivery.
                        mReportThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                //上报编码参数
                                OkHttpClient mOkHttpClient = new OkHttpClient();
                                final JSONObject reportJson = new JSONObject();
                                JSONArray items = new JSONArray();
                                JSONObject itemInfo = new JSONObject();
                                try {
                                    itemInfo.put("alias", mStreamInfo.getAlias());
                                    itemInfo.put("roomId", mStreamInfo.getRoomId());
                                    itemInfo.put("utdid", mUtdid);
                                    itemInfo.put("apiStack", getAPIStack());
                                    itemInfo.put("deviceid", mStreamInfo.getUserId());
                                    itemInfo.put("deviceInfo", CommonUtils.getOsVersionName());
                                    itemInfo.put("upload_host", mStreamInfo.getApiHost());
                                    itemInfo.put("encoder_fps_calc", fps_calc);
                                    itemInfo.put("encoder_fps", mVideoLastSetEncodeFps);
                                    itemInfo.put("encoder_bitrate", videoRealBps);
                                    //实际编码帧率和码率
                                    itemInfo.put("encoder_get_fps", mPublishEngine.getParam("video encoded fps"));
                                    itemInfo.put("encoder_get_bitrate", mPublishEngine.getParam("video encode bitrate"));

                                    //上报采集和编码状态
                                    reportCaptureState(itemInfo);
                                    reportEncoderState(itemInfo);

                                    itemInfo.put("packet_lost_rate", lossrate);
                                    itemInfo.put("effect_bitrate", videobps);
                                    itemInfo.put("effect_rtt", effect_rtt);
                                    itemInfo.put("ISINTERACTIVE",mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE?"true":"false");
                                    itemInfo.put("max_bps", max_kbps*1000);
                                    itemInfo.put("min_bps", min_kbps*1000);
                                    itemInfo.put("max_fps", max_fps);
                                    itemInfo.put("min_fps", min_fps);
                                    itemInfo.put("last_preview_fps", last_preview_fps);
                                    itemInfo.put("last_encoded_fps", last_encoded_fps);
                                    itemInfo.put("direction", "upload");
                                    itemInfo.put("rtp_sdk_version", mPublishEngine.getParam("sdkVersion"));
                                    itemInfo.put("event", "ReportCategoryAndroidEncoderParams");

                                    //上报mAlgoGradedStrategy
                                    if(mAlgoGradedStrategy != null) {
                                        itemInfo.put("alogStrategy", mAlgoGradedStrategy);
                                    }

                                    //上报mHandgestureElapseMS
                                    itemInfo.put("handGestureAlgoElapseTm", mHandgestureElapseMS);

                                    items.put(itemInfo);
                                    reportJson.put("EventCollect", items);
                                    String json = reportJson.toString();
                                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                                    Request request = new Request.Builder()
                                            .url("https://collector.example/v1/log/sdk/event/collect")
                                            .post(body)
                                            .build();

                                    Response response = mOkHttpClient.newCall(request).execute();
                                    if (response.isSuccessful()) {
                                        String ret = response.body().string();
                                        if (ret != null) {
                                            LiveRtpLog.d(ret);
                                        }
                                    }
                                    response.body().close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }
    };
    /**
     * Single entry point for engine events. Codes 1, 2, 203 to 206 and 34000 to 34005 drive the
     * RTMP sender listener. Codes 10000 to 10006 go to the external RTP listener and then
     * mLiveCallback. Codes 10007 to 10009 carry JSON for the schedule, SDP and time-cost monitors.
     */
    private YKPublishEngineListener mYKPublishEngineListener = new YKPublishEngineListener() {

        @Override
        public void onLiveEvent(int code, String msg, Map<String, Object> extra) {
            Log.i(LOG_TAG, "on live event " + code);
            switch (code) {
                case 1:  // RTMP_CONNECTING
                    mSenderListener.onConnecting();
                    break;
                case 2:  // RTMP_CONNECTED
                    mSenderListener.onConnected();
                    break;
                case 203:
                case 204:
                case 205:
                case 206:
                    mSenderListener.onSendMediaDataError(code);
                    break;
                case 10000:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onConnecting(code, msg);
                    }
                    mLiveCallback.onConnecting(code, msg);
                    break;
                case 10001:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onLiving(code, msg);
                    }
                    mLiveCallback.onLiving(code, msg);
                    break;
                case 10002:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onReconnecting(code, msg);
                    }
                    mLiveCallback.onReconnecting(code, msg);
                    break;
                case 10003:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onReliving(code, msg);
                    }
                    mLiveCallback.onReliving(code, msg);
                    break;
                case 10004:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onError(code, msg);
                    }
                    mLiveCallback.onError(code, msg);
                    break;
                case 10005:
                    if (mRtpEventListener != null) {
                        // For code 10005, extra must carry the boxed effect bitrate (Integer),
                        // packet lost rate (Float) and rtt ms (Integer). The values are unboxed
                        // once for each listener.
                        mRtpEventListener.onVideoEstimate((Integer) extra.get("effect bitrate"),
                            (Float) extra.get("packet lost rate"),
                            (Integer) extra.get("rtt ms"));
                    }
                    mLiveCallback.onVideoEstimate((Integer) extra.get("effect bitrate"),
                        (Float) extra.get("packet lost rate"),
                        (Integer) extra.get("rtt ms"));
                    break;
                case 10006:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onUploadScheduleComplete(code, msg);
                    }
                    mLiveCallback.onUploadScheduleComplete(code, msg);
                    break;
                case 10007:
                    reportMonitorSchedule(msg);
                    break;
                case 10008:
                    reportMonitorSdp(msg);
                    break;
                case 10009:
                    reportMonitorTimecost(msg);
                    break;
                case 34000:
                case 34001:
                case 34002:
                case 34003:
                case 34004:
                case 34005:
                    mSenderListener.onSendMediaDataError(code);
                    break;
            }
            // This check runs after the switch, so codes 34000 to 34005 both raise a send error
            // and are recorded through onInfo as the current error.
            if (code >= 22000) {
                if (mRtpEventListener != null) {
                    mRtpEventListener.onInfo(code, msg);
                }
                mLiveCallback.onInfo(code, msg);
            }
        }

    };
    /**
     * Set by the RTMP start paths and cleared by the RTMP stop paths. It makes repeated RTMP
     * starts and stops no-ops.
     */
    private boolean mUploading = false;
    private HandlerThread mWorkHandlerThread = null;
    private Handler mWorkHandler = null;

    /**
     * Last network state seen by RTMPNetworkBroadcast, or -1 before the first broadcast.
     */
    private int mPrevNetworkStatus = -1;
    private boolean isConnected = false;
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    /**
     * Set by RTMPNetworkBroadcast. reportCount sends wifi when it is true and 4G for every other
     * case.
     */
    private boolean mIsWifi = false;
    private boolean mEnableMirror = true;
    private boolean mIsLandScape = false;
    /**
     * Cleared permanently when stream_adaptive_switch is "false". startTimerDoSampler then never
     * starts the sampling timer for this object.
     */
    private boolean mEnableAdaptive = true;
    /**
     * RTMP only: false until the first onConnected. After that, every onConnected is announced as
     * onReLiving and counted in mReLivingTimes.
     */
    private boolean mReportLiving = false;

    /**
     * Sent in the join-channel report, together with mAudioProfile.
     */
    private int mVideoProfile = 30; // 视频分辨率设置
    private int mAudioProfile = 0;

    /**
     * Targets applied by the RTMP quality loop. While they are 0 the loop has not run yet, and
     * reportEncoderState reports the base target instead.
     */
    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;
    /**
     * These counters are snapshots taken every 10 s by mReportRunnable and sent by reportCount.
     */
    private int mVideoSenderInputBps = 0;
    private int mVideoSenderOutputBps = 0;
    private int mAudioSenderInputBps = 0;
    private int mAudioSenderOutputBps = 0;
    private int mSendlistInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLeftCount = 0;
    private int mNetworkBadCount = 0;
    private float mCpuUsage = 0.0F;
    private float mMemUsage = 0.0F;
    private float mMemSize = 0.0F;
    //用于异步执行
    private long mJoinChannelStartTs = 0L;
    /**
     * Incremented before each scheduled RTMP rebuild and sent as reconnectCount. It is reset to 0
     * at startLive.
     */
    private int mReconnectCnt = 0;
    /**
     * Set by each RTMP onConnecting. onConnected reports the elapsed time as timeCost.
     */
    private long mConnectStartTs = 0;
    private int mCurrentSendSpeed = 0;
    /**
     * Latest bufferIntervalMs from doSample, the engine's queued milliseconds. The quality loop
     * compares it with kMinTimeLength and kMaxTimeLength.
     */
    private long mSendListTime = 0L;
    /**
     * Latest bufferLeftCount from doSample. An empty buffer (0 or less) together with under 1 ms
     * queued earns an extra fps step up.
     */
    private int mCurrentSendlist = 0;
    /**
     * 降级
     */
    private ArrayList<RTMPSampleItem> mSamples = null;
    /**
     * Current fps step of the RTMP loop. setVideoEncoderRange sets it to the maximum fps, and
     * doQualityControl moves it by up to two per sample.
     */
    private int mTargetFPS = 0;
    
    /**
     * True when the RTMP target fps sits 3 or more below the maximum. getNetStatus returns it, and
     * start and stop paths clear it.
     */
    private boolean mIsNetTerrible = false;
    /**
     * Timer that runs doSample each second on its own thread. It is null when no sampling is
     * running.
     */
    private Timer RTMPTimerDoSample = null;
    private int mVideoMinFps = 0;  // 用户设置的Profile最小FPS，限制视频降级
    private int mVideoMaxFps = 0;  // 用户设置的Profile最大FPS，限制视频升级
    private int mVideoMinKbps = 0;  // 用户设置的Profile最小Kbps, 限制视频降级
    private int mVideoMaxKbps = 0;  // 用户设置的Profile最大Kbps, 限制视频升级
    /**
     * Floors for the RTMP loop: 800 kbps and 10 fps unless Orange overrides them at startLive.
     */
    private int mRtmpEncodeMinKbps = 800; // 设置最小码率为800kbps
    private int mRtmpEncodeMinFps = 10;
    // 最小帧率
    public class RTMPSampleItem {
        int sendSpeed;
        int encodeSpeed;
        int sendListSize;
        int sendSpeedStatus;  // 1 - OK, 0 - BAD
    }

    /**
     * 定时上报集合
     */
    private Runnable mReportRunnable = new Runnable() {
        @Override
        public void run() {
            mVideoSenderOutputBps = getVideoSenderOutBps();
            mAudioSenderOutputBps = getAudioSenderOutBps();
            mVideoSenderInputBps = getVideoSenderInputBps();
            mAudioSenderInputBps = getmAudioSenderInputBps();
            mSendlistInputCount = getmSendlistInputCount();
            mSendlistOutputCount = getmSendlistOutputCount();
            mSendlistLeftCount = getmSendlistLeftCount();
            mNetworkBadCount = getNetworkBadCount();
            mMemUsage = AppStatsUtils.getAppMemoryUsage(mContext.getApplicationContext());
            mMemSize = AppStatsUtils.getAppMemorySize(mContext.getApplicationContext());
            // Below API 26, CPU usage comes from AppStatsUtils.getCpuUsage; from API 26 on, from
            // LFLiveCpuUtils.getAppCpuRatio. reportCount sends any value outside 0 to 1 as -1.
            if (Build.VERSION.SDK_INT < 26) {
                mCpuUsage = AppStatsUtils.getCpuUsage();
            } else {
                mCpuUsage = LFLiveCpuUtils.getAppCpuRatio();
            }

            reportCount();

            mWorkHandler.postDelayed(this, 10 * 1000);
        }
    };

    /**
     * True from a scheduled RTMP rebuild until the next onConnected finishes. While it is set,
     * connect events are announced as reconnecting and success is reported as a reconnect.
     */
    private boolean mReconnectFlag = false;
 /**
	 * Default RTMP reconnect timeout is 30 seconds; setRTMPReconnectTimeoutMs overwrites it.
	 */
 // 是否是断线重连
    private long mRTMPReconnectTimeoutMs = 30 * 1000;
    /**
     * Time of the first send error in the current failure run, or 0 when there is none.
     * onConnected resets it, so the timeout is measured per run.
     */
    private long mRTMPReconnectAnchor = 0;
    /**
     * Null until setRTPReconnectTimeoutMs is called. startLive applies a stored value again to
     * each new RTP engine.
     */
    private Integer mRTPReconnectTimeoutMs = null;

    /**
     * 直播状态
     */
    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {
        // Starts the connect timer. During a rebuild it also starts the outage anchor, but only if
        // no outage is already open. The listener sees onReconnecting for a rebuild and
        // onConnecting for a first connect.
        @Override
        public void onConnecting() {
            mConnectStartTs = System.currentTimeMillis();
            if ((mReconnectFlag) && (mRetryBeginAnchorMs == 0)) {
                mRetryBeginAnchorMs = System.currentTimeMillis();
            }
            Log.i(LOG_TAG, "onConnecting post");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(LOG_TAG,"onConnecting run, reconnectflag="+mReconnectFlag);
                    if (mLiveListener != null) {
                        if (mReconnectFlag) {
                            mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                            mLiveListener.onReconnecting();
                        } else {
                            mLiveListener.onConnecting();
                        }
                    }
                }
            });
        }

        @Override
        public void onConnected() {
            Log.i(LOG_TAG, "onConnected post");
            mRTMPReconnectAnchor = 0;
            if (mReconnectFlag) {
                mRetryDurationMs += System.currentTimeMillis() - mRetryBeginAnchorMs;
                mRetryBeginAnchorMs = 0;
            }

            if (!mReportStartUpload) {
                mReportStartUpload = true;
                if (!mDisableAPM) {
                    mAPMHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportMONITOR1();
                        }
                    });
                }
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(LOG_TAG, "onConnected run, reconnectflag=" + mReconnectFlag);
                    if (mLiveListener != null) {
                        // mReportLiving is set only when a listener exists, so the first
                        // onConnected seen with a listener is the one announced as onLiving.
                        if (mReportLiving) {
                            mReLivingTimes++;
                            mLiveListener.onReLiving();
                        }else {
                            mLiveListener.onLiving();
                        }
                        mReportLiving = true;
                    }
                    // Base-class start runs on every connect, including reconnects after
                    // stopLiveInternal has stopped the pipeline.
                    start();
                    startTimerDoSampler();
                    if (mReconnectFlag) {
                        reportRtmpReconnectSuccess(System.currentTimeMillis()-mConnectStartTs);
                    } else {
                        reportRtmpConnectSuccess(System.currentTimeMillis()-mConnectStartTs);
                    }
                    // The flag is cleared only after the success report has read it, so the
                    // reconnect and first-connect reports stay distinct.
                    mReconnectFlag = false;
                    if(!mIsReportLiving ){
                        mIsReportLiving = true;
                        if (!mDisableAPM) {
                            mAPMHandler.postDelayed(mAPMLivingRunnable, 5000);
                        }
                    }
                }
            });
        }

        @Override
        public void onSendMediaDataError(final int error_code){
            Log.e(LOG_TAG, "onSendMediaDataError post, error:" + error_code);

            if (mRTMPReconnectAnchor == 0) {
                mRTMPReconnectAnchor = System.currentTimeMillis();
            }
            long duration = System.currentTimeMillis() - mRTMPReconnectAnchor;
            if (duration > mRTMPReconnectTimeoutMs) {
                mErrorCode = error_code;
                mErrorMsg = "rtmp disconnect";
                if (!mDisableAPM) {
                    mAPMHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportMONITOR3();
                        }
                    });
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveListener != null) {
                            mLiveListener.onError(error_code);
                        }
                    }
                });
                return;
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "onSendMediaDataError run");
                    // The counter is pre-incremented, so the first retry reports reconnectCount 1.
                    reportRtmpReconnect("internalError", error_code, ++mReconnectCnt);
                    mReconnectFlag = true;
                    // Runs on mHandler, so the teardown and rebuild happen in one synchronized
                    // step on the worker thread.
                    reStartLiveInternal();
                }
            }, 3000);
        }
    };


    /**
     * 采集回调，处理采集错误
     */
    private YKMCaptureListener mCaptureListener = new YKMCaptureListener() {
        @Override
        public void onError(int errorType) {
            if (mLiveListener != null) {
                switch (errorType) {
                    case 1: //camera错误
                        mLiveListener.onError(11000);
                        mErrorCode = 11000;
                        mErrorMsg = "camera open error";
                        break;
                    case 2: //音频open失败
                        mLiveListener.onError(12000);
                        mErrorCode = 12000;
                        mErrorMsg = "audio open error";
                        break;
                    case 3: //音频aec开启失败
                        mLiveListener.onError(12001);
                        mErrorCode = 12001;
                        mErrorMsg = "audio aec open error";
                        break;
                    case 4: //sdk版本
                        mLiveListener.onError(13000);
                        mErrorCode = 13000;
                        mErrorMsg = "sdk version error";
                        break;
                }
            }
            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportMONITOR3();
                    }
                });
            }
            reportSenderError("capture error", getClass().toString(), "stopLive");
        }

        // The remaining capture lifecycle events need no action from this controller.
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onFirstAudio() {
        }

        @Override
        public void onFirstVideo() {
        }

        @Override
        public void onAudioFormat() {
        }

        @Override
        public void onVideoFormat() {
        }
    };
    /**
     * Guard for the public calls. startLive moves INIT to START, pauseLive moves START to PUASE,
     * resumeLive moves PUASE back to START, and stopLive returns from either to INIT.
     */
    private LiveControllerState mLiveState;
    /**
     * Orange namespace and keys that getRtpSEISwitch and getRtmpSEISwitch read for the SEI
     * switches.
     */
    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";

	private static enum LiveControllerState {
		INIT,
		START,
		PUASE
	}

    ;


    /**
     * Both loopers are started here, so mHandler and mAPMHandler exist before any start or
     * callback. The seven LFLiveAPM points are registered before anything can commit to them.
     */
    public LFLiveStudioController(Context context) {
        super(context);
        mContext = context;
        mLiveState = LiveControllerState.INIT;

        mHandlerThread = new HandlerThread("LFWorkThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        LFLiveAPM.registerMONITOR1();
        LFLiveAPM.registerMONITOR2();
        LFLiveAPM.registerMONITOR3();
        LFLiveAPM.registerMONITOR4();
        LFLiveAPM.registerMonitorSchedule();
        LFLiveAPM.registerMonitorPutSdp();
        LFLiveAPM.registerMonitorTimeCost();

        mAPMThread = new HandlerThread("LiveSDK_APM");
        mAPMThread.start();
        mAPMHandler = new Handler(mAPMThread.getLooper());
    }

    /**
     * Lazily creates one UUID and returns it on every later call, so all ReportModule events of
     * this object share it.
     */
    private String genLiveSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43")) {
            return (String) ipChange.ipc$dispatch("43", new Object[]{this});
        } else if (!mLiveSessionId.isEmpty()) {
            return mLiveSessionId;
        } else {
            mLiveSessionId = UUID.randomUUID().toString();
            return mLiveSessionId;
        }
    }

    /**
     * True only when StreamInfo exists and its appId, token, alias and API host are all non-empty.
     * startLive runs this check for RTP after the device check passes.
     */
    private boolean checkStreamInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46")) {
            return ((Boolean) ipChange.ipc$dispatch("46", new Object[]{this})).booleanValue();
        } else if (mStreamInfo == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(mStreamInfo.getAppId())) {
                return false;
            }
            if (TextUtils.isEmpty(mStreamInfo.getToken())) {
                return false;
            }
            if (TextUtils.isEmpty(mStreamInfo.getAlias())) {
                return false;
            }
            return !TextUtils.isEmpty(mStreamInfo.getApiHost());
        }
    }

    /**
     * Records the error, queues MONITOR3, calls the listener directly on the caller's thread
     * rather than on mHandler, and, when an engine exists, reports a start failure using
     * mStreamInfo.
     */
    private void reportLivingError(final int errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48")) {
            ipChange.ipc$dispatch("48", new Object[]{this, Integer.valueOf(errorCode), errorMsg});
            return;
        }
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        if (!mDisableAPM) {
            mAPMHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "424")) {
                        ipChange.ipc$dispatch("424", new Object[]{this});
                        return;
                    }
                    LFLiveStudioController.this.reportMONITOR3();
                }
            });
        }
        if (mLiveListener != null) {
            mLiveListener.onError(errorCode);
        }
        if (mPublishEngine != null) {
            String receiverIp = (String) mPublishEngine.getParam("receiverIp");
            String receiverAddress = "";
            if (!TextUtils.isEmpty(receiverIp)) {
                receiverAddress = receiverIp + ":" + mPublishEngine.getParam("receiverUdpPort");
            }
            ReportModule.StartLiveFail(mContext, (String) mPublishEngine.getParam("sdkVersion"), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), receiverAddress, mErrorMsg, getCameraName());
        }
    }

    /**
     * Starts the base capture and encode pipeline and marks RTP as LIVING. If isPaused is set, the
     * pipeline is paused again at once.
     */
    private void startSopCast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50")) {
            ipChange.ipc$dispatch("50", new Object[]{this});
            return;
        }
        super.start(true);
        mState = RTPLiveState.LIVING;
        if (isPaused) {
            super.pause();
        }
    }

    /**
     * Without an engine it reports 41000 and starts nothing. Otherwise it sends the audio sample
     * rate, a frame size of 1024, the system proxy and the OS version to the engine, then starts
     * the engine and the local pipeline in that order.
     */
    private void connectRtpServer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54")) {
            ipChange.ipc$dispatch("54", new Object[]{this});
        } else if (mPublishEngine == null) {
            reportLivingError(41000, "mLiveEngine is null.");
        } else {
            if (mLiveListener != null) {
                mLiveListener.onConnecting();
            }
            ArrayMap arrayMap = new ArrayMap();
            arrayMap.put("audioSampleRate", Integer.valueOf(mAudioConfiguration.frequency));
            arrayMap.put("audioFrameSize", 1024);
            // When no system proxy is configured, the engine gets an empty address and port 0.
            String defaultHost = Proxy.getDefaultHost();
            short defaultPort = (short) Proxy.getDefaultPort();
            if (defaultHost == null || defaultPort == -1) {
                arrayMap.put("proxyAddress", "");
                arrayMap.put("proxyPort", (short) 0);
            } else {
                arrayMap.put("proxyAddress", defaultHost);
                arrayMap.put("proxyPort", Short.valueOf(defaultPort));
            }
            arrayMap.put("engine os version", CommonUtils.getOsVersion());
            mPublishEngine.setParam(arrayMap);
            mPublishEngine.start();
            startSopCast();
        }
    }

    /**
     * ExecutorService.shutdown still runs posts that are already queued but refuses new ones. The
     * field is nulled so that the next estimate creates a fresh pool.
     */
    private void clearThreadPool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55")) {
            ipChange.ipc$dispatch("55", new Object[]{this});
            return;
        }
        ExecutorService executorService = mReportThreadPool;
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
    }

    public void setRTPUploadParams(LFRtpLiveAdvancedParams lFRtpLiveAdvancedParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56")) {
            ipChange.ipc$dispatch("56", new Object[]{this, lFRtpLiveAdvancedParams});
            return;
        }
        mUploadParams = lFRtpLiveAdvancedParams;
    }

    /**
     * With an engine, refreshes the receiver address, ports and stream id. A newly built object
     * also takes the engine's FEC and NACK values, while an existing object keeps its own. Without
     * an engine it returns the stored object, which may be null.
     */
    public LFRtpLiveAdvancedParams getRTPUploadParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58")) {
            return (LFRtpLiveAdvancedParams) ipChange.ipc$dispatch("58", new Object[]{this});
        }
        YKPublishEngine yKPublishEngine = mPublishEngine;
        if (yKPublishEngine != null) {
            String receiverIp = (String) yKPublishEngine.getParam("receiverIp");
            String httpPort = String.valueOf(mPublishEngine.getParam("receiverHttpPort"));
            String tcpPort = String.valueOf(mPublishEngine.getParam("receiverTcpPort"));
            String udpPort = String.valueOf(mPublishEngine.getParam("receiverUdpPort"));
            // These casts expect the engine to return an Integer for each of the four FEC and NACK
            // keys.
            int fecRtpCount = ((Integer) mPublishEngine.getParam("fecRtpCount")).intValue();
            int fecInterleavePackageVal = ((Integer) mPublishEngine.getParam("fecInterleavePackageVal")).intValue();
            int maxNackListSize = ((Integer) mPublishEngine.getParam("maxNackListSize")).intValue();
            int maxPacketAge = ((Integer) mPublishEngine.getParam("maxPacketAge")).intValue();
            String streamId = (String) mPublishEngine.getParam("streamId");
            if (mUploadParams == null) {
                mUploadParams = new LFRtpLiveAdvancedParams(receiverIp, udpPort, tcpPort, httpPort, streamId, fecRtpCount, fecInterleavePackageVal, maxNackListSize, maxPacketAge);
            } else {
                mUploadParams.setUploadIp(receiverIp);
                mUploadParams.setUploadHttpPort(httpPort);
                mUploadParams.setUploadTcpPort(tcpPort);
                mUploadParams.setUploadUdpPort(udpPort);
                mUploadParams.setUploadStreamId(streamId);
            }
        }
        return mUploadParams;
    }

    /**
     * Copies eight counters from the engine's send report into the caller's object and returns
     * that object. The fields stay untouched when there is no engine or no report.
     */
    public SendReport getRTPSendReport(SendReport sendReport) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59")) {
            return (SendReport) ipChange.ipc$dispatch("59", new Object[]{this, sendReport});
        }
        YKPublishEngine yKPublishEngine = mPublishEngine;
        if (yKPublishEngine != null) {
            SendReport engineReport = (SendReport) yKPublishEngine.getParam("send report");
            if (engineReport != null) {
                sendReport.effect_bitrate = engineReport.effect_bitrate;
                sendReport.frac_lost_packet_count = engineReport.frac_lost_packet_count;
                sendReport.packet_lost_rate = engineReport.packet_lost_rate;
                sendReport.rtt_ms = engineReport.rtt_ms;
                sendReport.total_bitrate = engineReport.total_bitrate;
                sendReport.total_rtp_packet_count = engineReport.total_rtp_packet_count;
                sendReport.total_sendbytes = engineReport.total_sendbytes;
                sendReport.total_lost_packet_count = engineReport.total_lost_packet_count;
            }
        }
        return sendReport;
    }

    /**
     * AliRtcEngine listener for the ARTP types. It maps uplink quality to net status and relays
     * errors, connection loss, reconnect attempts and recovery to mLiveListener on mHandler.
     */
    private AliRtcEngineEventListener mRtcEventListener = new AliRtcEngineEventListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4")) {
                ipChange.ipc$dispatch("4", new Object[]{this, uid, upQuality, downQuality});
                return;
            }
            Log.i(LOG_TAG, "onNetworkQualityChanged:" + uid);
            // Only the quality entry with an empty uid is mapped. Unknown or disconnected maps to
            // invalid, very bad or bad to bad, poor to general, and good or excellent to good.
            if (mLiveListener != null && uid.isEmpty()) {
                if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkUnknow || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkDisconnected) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkVeryBad || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkBad) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
                } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkPoor) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkGood || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkExcellent) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
                }
            }
        }

        @Override
        public void onOccurWarning(int warn, String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10")) {
                ipChange.ipc$dispatch("10", new Object[]{this, Integer.valueOf(warn), message});
                return;
            }
            super.onOccurWarning(warn, message);
        }

        @Override
        public void onOccurError(final int error, String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17")) {
                ipChange.ipc$dispatch("17", new Object[]{this, Integer.valueOf(error), message});
                return;
            }
            Log.i(LOG_TAG, "onOccurError:" + error);
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "269")) {
                        ipChange.ipc$dispatch("269", new Object[]{this});
                        return;
                    }
                    if (mLiveListener != null) {
                        mLiveListener.onError(error);
                    }
                }
            });
            mErrorCode = error;
            mErrorMsg = "ARTP occur error";
            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "593")) {
                            ipChange.ipc$dispatch("593", new Object[]{this});
                            return;
                        }
                        LFLiveStudioController.this.reportMONITOR3();
                    }
                });
            }
        }

        @Override
        public void onConnectionLost() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21")) {
                ipChange.ipc$dispatch("21", new Object[]{this});
                return;
            }
            Log.i(LOG_TAG, "onConnectionLost");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "509")) {
                            ipChange.ipc$dispatch("509", new Object[]{this});
                            return;
                        }
                        mLiveListener.onError(40005);
                    }
                });
            }
            mErrorCode = 40005;
            mErrorMsg = "ARTP connection lost";
            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "228")) {
                            ipChange.ipc$dispatch("228", new Object[]{this});
                            return;
                        }
                        LFLiveStudioController.this.reportMONITOR3();
                    }
                });
            }
        }

        @Override
        public void onTryToReconnect() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22")) {
                ipChange.ipc$dispatch("22", new Object[]{this});
                return;
            }
            Log.i(LOG_TAG, "onTryToReconnect");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "232")) {
                            ipChange.ipc$dispatch("232", new Object[]{this});
                            return;
                        }
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        @Override
        public void onConnectionRecovery() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23")) {
                ipChange.ipc$dispatch("23", new Object[]{this});
                return;
            }
            Log.i(LOG_TAG, "onConnectionRecovery");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "257")) {
                            ipChange.ipc$dispatch("257", new Object[]{this});
                            return;
                        }
                        mLiveListener.onReLiving();
                    }
                });
            }
        }

        @Override
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8")) {
                ipChange.ipc$dispatch("8", new Object[]{this, aliRtcNetworkQuality});
            }
        }

        @Override
        public void onPerformanceLow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19")) {
                ipChange.ipc$dispatch("19", new Object[]{this});
            }
        }

        @Override
        public void onPermormanceRecovery() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20")) {
                ipChange.ipc$dispatch("20", new Object[]{this});
            }
        }
    };
    private YKMPluginCommonListener mPluginListener = new YKMPluginCommonListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onDidProcess(YKMPlugin plugin, byte[] data, int format, long timestamps) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "540")) {
                ipChange.ipc$dispatch("540", new Object[]{this, plugin, data, Integer.valueOf(format), Long.valueOf(timestamps)});
            }
        }

        @Override
        public void onWillProcess(YKMPlugin plugin, byte[] data, int format, long timestamps) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "535")) {
                ipChange.ipc$dispatch("535", new Object[]{this, plugin, data, Integer.valueOf(format), Long.valueOf(timestamps)});
            }
        }

        @Override
        public void onRawDataProcess(YKMPlugin plugin, byte[] data, int width, int height, long timestamps) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "547")) {
                ipChange.ipc$dispatch("547", new Object[]{this, plugin, data, Integer.valueOf(width), Integer.valueOf(height), Long.valueOf(timestamps)});
            } else if (mRtcEngine == null) {
                Log.e(LOG_TAG, "onRawDataProcess mRtcEngine is null");
            } else {
                // Wrap the NV21 camera frame and hand it to the RTC engine as external video
                AliRtcEngine.AliRtcRawDataFrame aliRtcRawDataFrame = new AliRtcEngine.AliRtcRawDataFrame();
                aliRtcRawDataFrame.format = AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatNV21;
                aliRtcRawDataFrame.frame = data;
                aliRtcRawDataFrame.width = width;
                aliRtcRawDataFrame.height = height;
                aliRtcRawDataFrame.lineSize[0] = width;
                aliRtcRawDataFrame.lineSize[1] = width / 2;
                aliRtcRawDataFrame.lineSize[2] = height / 2;
                aliRtcRawDataFrame.lineSize[3] = 0;
                aliRtcRawDataFrame.rotation = 0;
                aliRtcRawDataFrame.videoFrameLength = data.length;
                // The frame is pushed on AliRtcVideoTrackBoth, and the return code is only logged.
                int pushExternalVideoFrame = mRtcEngine.pushExternalVideoFrame(aliRtcRawDataFrame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
                Log.i(LOG_TAG, "pushExternalVideoFrame ret:" + pushExternalVideoFrame);
            }
        }
    };
    /**
     * Commits MONITOR2, then reschedules itself every 5000 ms on the APM looper. Only
     * removeCallbacksAndMessages in stopLive or releaseLive ends the loop.
     */
    private Runnable mAPMLivingRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "258")) {
                ipChange.ipc$dispatch("258", new Object[]{this});
                return;
            }
            LFLiveStudioController.this.reportMONITOR2();
            mAPMHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Posts the RTMP first-connect event with the milliseconds from onConnecting to onConnected.
     * Stream fields fall back to empty strings without StreamInfo.
     */
    private void reportRtmpConnectSuccess(long timeCost) {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", CommonUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpConnectSuccess");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");
    
            publicParams.put("timeCost", timeCost);
    
            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stored and passed only to the next RTP engine that startLive builds.
     */
    public void setRTPLogLevel(int level){
        mLogLevel = level;
    }

    /**
     * The listener receives every RTP engine event before the internal handler does.
     */
    public void setRTPEventListener(LFRtpLiveEventListener listener){
        mRtpEventListener = listener;
    }

    public void setRTPLocalVideo(boolean isEnable){
        mIsEnableLocalVideo = isEnable;
    }

    /**
     * Only version 2 triggers the default upload URL in setStreamInfo.
     */
    public void setRTPLapiVersion(int lapiVer){
        mLapiVersion = lapiVer;
    }
    
    /**
     * Runs doSample every 1000 ms after a 1000 ms delay on a java.util.Timer thread. It does
     * nothing when adaptation is off or a timer already exists, so repeated onConnected calls keep
     * a single timer.
     */
    private void startTimerDoSampler() {
        if (mEnableAdaptive == false) {
            return ;
        }
        
        if (RTMPTimerDoSample != null) {
            return ;
        }
        
        RTMPTimerDoSample = new Timer();
        
        TimerTaskDoSample task = new TimerTaskDoSample();

        // run in every 1s
        RTMPTimerDoSample.schedule(task, 1000, 1000);
    }

    /**
     * Runs on the Timer's own thread, not on mHandler, so doSample and doQualityControl share
     * fields with handler-thread code without locking.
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

    /**
     * Cancels and drops the timer so that the next startTimerDoSampler creates a new one.
     */
    private void stopTimerDoSampler() {
        if (RTMPTimerDoSample == null) {
            return;
        }

        RTMPTimerDoSample.cancel();
        RTMPTimerDoSample = null;
    }
    
    private void doQualityControl() {
        // Moves mTargetFPS by one per sample. With more than 3000 ms queued it steps down unless
        // all samples are good, stopping at mRtmpEncodeMinFps. Otherwise it steps up when at least
        // two samples are good, and once more when the buffer is empty, stopping at mVideoMaxFps.
        if (mSendListTime > kMinTimeLength) {
            // try to decrease the fps
            int status = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                status += mSamples.get(i).sendSpeedStatus;
            }

            if (status < kSamplingSize) {
                mTargetFPS--;
            }

            if (mTargetFPS < mRtmpEncodeMinFps) {
                mTargetFPS = mRtmpEncodeMinFps;
            }
        } else {
            // try to increase the encode fps
            int status = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                status += mSamples.get(i).sendSpeedStatus;
            }

            if (status >= kSamplingSize - 1) {
                mTargetFPS++;
            }

            if (mCurrentSendlist <= 0 && mSendListTime < 1) {
                mTargetFPS++;
            }

            if (mTargetFPS > mVideoMaxFps) {
                mTargetFPS = mVideoMaxFps;
            }
        }

        // Bitrate follows fps proportionally. With a maximum of 20 fps and 1000 kbps, a target of
        // 15 gives (int)(15 / 20.001 * 1000 * 1000) = 749962 bps, which is then raised to the
        // 800000 floor. The 0.001 keeps the division finite when the maximum fps is 0.
        int targetBps = (int)(float)((float)(mTargetFPS / (mVideoMaxFps + 0.001)) * mVideoMaxKbps * 1000.0);
        int targetFPS = mTargetFPS;

        // Only the applied fps is floored here. mTargetFPS keeps its own value for the next step.
        if (mTargetFPS < mRtmpEncodeMinFps) {
            targetFPS = mRtmpEncodeMinFps;
        }

        if (targetBps < mRtmpEncodeMinKbps * 1000) {
            targetBps = mRtmpEncodeMinKbps * 1000;
        }

        setVideoEncodeFps(targetFPS);
        setVideoBps(targetBps/1000);

        mVideoEncoderTargetBps = targetBps;
        mVideoEncoderTargetFps = targetFPS;
        mVideoRealBps = mVideoEncoderTargetBps;
        mVideoRealFps = mVideoEncoderTargetFps;
        mBandwidthBps = mVideoEncoderTargetBps;
        // A target 3 or more fps below the maximum marks the network as terrible. For example,
        // with a maximum of 20, any target of 17 or less sets the flag.
        if(mTargetFPS <= mVideoMaxFps - 3){
            mIsNetTerrible = true;
        }else{
            mIsNetTerrible = false;
        }
        // Uses the same bands as RTP. With the default 800 kbps floor, targetBps is at least
        // 800000, so this reports only GENERAL or GOOD.
        if(mLiveListener != null) {
            if(targetBps <= 0){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
            }else if(targetBps > 0 && targetBps <= 600000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
            }else if(targetBps > 600000 && targetBps <= 1000000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
            }else if(targetBps > 1000000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
            }

        }
    }

    private void doSample(){
        // Returns early with no engine, which covers ticks that arrive after a stop nulled it.
        // Each tick reads the encoder output and the engine's send speed, queued milliseconds and
        // buffer count before running the quality step.
        if (mPublishEngine == null) {
            return ;
        }

        // fetch encoder's DEF & FPS
        int encodeSpeed = getVideoEncodeOutputBps();
        getVideoEncodeOutputFps();

        // fetch Sendlist & speed
        int sendSpeed = (int)mPublishEngine.getParam("videoOutputBps");

        mCurrentSendSpeed = sendSpeed;

        mSendListTime = (long)mPublishEngine.getParam("bufferIntervalMs");
        mCurrentSendlist = (int)mPublishEngine.getParam("bufferLeftCount");

        RTMPSampleItem sampleItem = new RTMPSampleItem();
        sampleItem.sendSpeed = sendSpeed;
        sampleItem.sendListSize = mCurrentSendlist;
        sampleItem.sendSpeedStatus = 1;

        // A sample is good only when encoder output is at most 80% of send speed. For example,
        // with a send speed of 1000000, an encoder output of 850000 exceeds 800000 and counts as
        // bad (0).
        int encodeUseSpeedPer = encodeSpeed > sendSpeed * 0.8F ? 0 : 1;
        sampleItem.sendSpeedStatus = encodeUseSpeedPer;
        mSamples.add(sampleItem);

        // Keeps the window at kSamplingSize by dropping the oldest sample, so only the last three
        // seconds decide each step.
        if (kSamplingSize < mSamples.size()) {
            mSamples.remove(0);
        }

        doQualityControl();

        // Beyond kMaxTimeLength (30000 ms) of queued data, the engine is asked to drop expired
        // frames with an empty-valued parameter.
        if (mSendListTime > kMaxTimeLength) {
            Map<String, Object> params = new android.support.v4.util.ArrayMap<>();
            params.put("deleteExpiredFrames", "");
            mPublishEngine.setParam(params);
        }
    }

    /**
     * Each call starts a new thread and posts {"EventCollect":[params]}. Failures are printed and
     * dropped, with no retry, and the response body is read and discarded.
     */
    private void reportEvent(final JSONObject params){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient httpClient = new OkHttpClient();
                    String url = "https://events.example/v1/log/sdk/event/collect";

                    JSONArray EventCollect = new JSONArray();
                    EventCollect.put(params);

                    JSONObject reportParam = new JSONObject();
                    reportParam.put("EventCollect", EventCollect);

                    MediaType json = MediaType.parse("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(json, reportParam.toString());

                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String ret = response.body().string();
                    }
                    response.body().close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Posts the RTMP reconnect-success event with the milliseconds from the rebuild's onConnecting
     * to onConnected.
     */
    private void reportRtmpReconnectSuccess(long spentms) {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", CommonUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpReconnectSuccess");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("timeCost", spentms);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts one event per scheduled rebuild, carrying the reason, the engine error code and the
     * attempt number.
     */
    private void reportRtmpReconnect(String msg, int error, int tryCount) {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", CommonUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpReconnect");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("reconnectReason", msg);
            publicParams.put("reconnectError", error);
            publicParams.put("reconnectCount", tryCount);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts an error event with the given reason, origin and process labels. The capture listener
     * uses it for capture failures.
     */
    private void reportSenderError(String reason, String from, String process) {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", CommonUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpError");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("errorReason", reason);
            publicParams.put("errorFrom", from);
            publicParams.put("errorProcess", process);
            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the join event with the video and audio profiles, landscape flag and mirror flag. Both
     * start paths send it before arming the counter loop.
     */
    private void reportJoinChannel() {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", CommonUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryAPPJoinChannel");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("videoProfile", mVideoProfile);
            publicParams.put("audioProfile", mAudioProfile);
            publicParams.put("isLandscape", mIsLandScape);
            publicParams.put("isMirror", mEnableMirror);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the leave event with the API call stack and the milliseconds since the last join
     * report.
     */
    private void reportLeaveChannel() {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", CommonUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryAPPLeaveChannel");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("apiStack", getAPIStack());

            publicParams.put("uploadTime", System.currentTimeMillis() - mJoinChannelStartTs);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the 10 s RTMP counter event from the snapshot taken by mReportRunnable, with nested
     * sender and performancer objects. CPU and memory ratios outside 0 to 1, and negative memory
     * sizes, are sent as -1.
     */
    private void reportCount() {
        try {
            JSONObject publicParams = new JSONObject();
            JSONObject senderParams = new JSONObject();
            JSONObject performancerParams = new JSONObject();

            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("utdid", mUtdid);
            publicParams.put("osVersion", CommonUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpCounter");
            publicParams.put("rtmp_use_alix_encoder", mRtmpUseAlixEncoder? 1 : 0);
            publicParams.put("rtmp_sdk_version", "2.0.0.0");
            publicParams.put("apiStack", getAPIStack());

            if (mCpuUsage >= 0.0F && mCpuUsage <= 1.0F) {
                publicParams.put("cpuRatio", mCpuUsage);
            }
            else {
                publicParams.put("cpuRatio", -1.0F);
            }

            reportCaptureState(publicParams);
            reportEncoderState(publicParams);

            senderParams.put("videoInputBps", mVideoSenderInputBps);
            senderParams.put("videoOutputBps", mVideoSenderOutputBps);
            senderParams.put("audioInputBps", mAudioSenderInputBps);
            senderParams.put("audioOutputBps", mAudioSenderOutputBps);
            senderParams.put("bufferInputCount", mSendlistInputCount);
            senderParams.put("bufferOutputCount", mSendlistOutputCount);
            senderParams.put("bufferLeftCount", mSendlistLeftCount);
            senderParams.put("bufferToSendMs", mSendListTime);
            senderParams.put("networkBadCount", mNetworkBadCount);
            senderParams.put("networkType", mIsWifi? "wifi":"4G");

            if (mCpuUsage >= 0.0F && mCpuUsage <= 1.0F) {
                performancerParams.put("cpuUsageRatio", mCpuUsage);
            }
            else {
                performancerParams.put("cpuUsageRatio", -1.0F);
            }

            if (mMemUsage >= 0.0F && mMemUsage <= 1.0F) {
                performancerParams.put("memUsageRatio", mMemUsage);
            }
            else {
                performancerParams.put("memUsageRatio", -1.0F);
            }

            if (mMemSize >= 0.0F) {
                performancerParams.put("memUsageSize", mMemSize);
            }
            else {
                performancerParams.put("memUsageSize", -1.0F);
            }

            publicParams.put("sender", senderParams);
            publicParams.put("performancer", performancerParams);
            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Full RTMP rebuild for reconnects: the engine and processor are torn down, then built anew.
     * Both halves do nothing for other stream types.
     */
    private void reStartLiveInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153")) {
            change.ipc$dispatch("153", new Object[]{this});
            return;
        }
        stopLiveInternal();
        startLiveInternal();
    }

    /**
     * This getter and the sender getters after it each read one engine parameter and return 0 when
     * no engine exists. mReportRunnable snapshots them every 10 s.
     */
    public int getNetworkBadCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "156")) {
            return (Integer) change.ipc$dispatch("156", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("network bad count");
        }
        return 0;
    }

    public int getVideoSenderInputBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158")) {
            return (Integer) change.ipc$dispatch("158", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("videoInputBps");
        }
        return 0;
    }

    public int getVideoSenderOutBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161")) {
            return (Integer) change.ipc$dispatch("161", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("videoOutputBps");
        }
        return 0;
    }

    public int getmAudioSenderInputBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163")) {
            return (Integer) change.ipc$dispatch("163", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("audioInputBps");
        }
        return 0;
    }

    public int getAudioSenderOutBps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "165")) {
            return (Integer) change.ipc$dispatch("165", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("audioOutputBps");
        }
        return 0;
    }

    public int getmSendlistInputCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167")) {
            return (Integer) change.ipc$dispatch("167", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("bufferInputCount");
        }
        return 0;
    }

    public int getmSendlistOutputCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168")) {
            return (Integer) change.ipc$dispatch("168", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("bufferOutputCount");
        }
        return 0;
    }

    public int getmSendlistLeftCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "170")) {
            return (Integer) change.ipc$dispatch("170", new Object[]{this});
        }
        YKPublishEngine mPublishEngine = this.mPublishEngine;
        if (mPublishEngine != null) {
            return (Integer) mPublishEngine.getParam("bufferLeftCount");
        }
        return 0;
    }

    /**
     * Returns mIsNetTerrible, so true means a poor network, not a healthy one.
     */
    public boolean getNetStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172")) {
            return (Boolean) change.ipc$dispatch("172", new Object[]{this});
        }
        return mIsNetTerrible;
    }

    /**
     * Stores the RTMP loop's fps and kbps bounds and resets the target to the maximum fps, so
     * adaptation starts from the top after each change.
     */
    public void setVideoEncoderRange(int mVideoMinFps, int mVideoMaxFps, int mVideoMinKbps, int mVideoMaxKbps) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174")) {
            change.ipc$dispatch("174", new Object[]{this, mVideoMinFps, mVideoMaxFps, mVideoMinKbps, mVideoMaxKbps});
            return;
        }
        this.mVideoMaxFps = mVideoMaxFps;
        this.mVideoMinFps = mVideoMinFps;
        this.mVideoMinKbps = mVideoMinKbps;
        this.mVideoMaxKbps = mVideoMaxKbps;
        mTargetFPS = this.mVideoMaxFps;
    }

    @Override
    public void setVideoConfiguration(YKMFEVideoConfiguration configuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175")) {
            change.ipc$dispatch("175", new Object[]{this, configuration});
            return;
        }
        YKMFEVideoConfiguration orangeConfiguration = updateVideoConfigFromOrange(configuration);
        if (orangeConfiguration != null) {
            configuration = orangeConfiguration;
        }
        setVideoEncoderRange(mVideoMinFps, configuration.fps, configuration.minBps, configuration.maxBps);
        super.setVideoConfiguration(configuration);
    }

    @Override
    public void setLiveListener(LiveListener mLiveListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177")) {
            change.ipc$dispatch("177", new Object[]{this, mLiveListener});
            return;
        }
        this.mLiveListener = mLiveListener;
    }

    @Override
    public void setStreamInfo(StreamInfo mStreamInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178")) {
            change.ipc$dispatch("178", new Object[]{this, mStreamInfo});
            return;
        }
        Log.i(LOG_TAG, "setStreamInfo start");
        String utdid = mStreamInfo.getExtraParams().get("utdid");
        if (utdid != null) {
            mUtdid = utdid;
        }
        this.mStreamInfo = mStreamInfo;
        mStreamType = mStreamInfo.getStreamType();
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("setStreamInfoRTP");
            // PREPARED is the state startLive requires before it will start RTP.
            mState = RTPLiveState.PREPARED;
            setAudioConfiguration(new YKMFEAudioConfiguration.Builder().setFrequency(48000).build());
            // The initial configuration covers both the live and interactive ranges. With defaults
            // this gives 400 to 1300 kbps at 20 fps, so a later mode switch fits inside it.
            int max = Math.max(mRtpUploadMaxKbps, mRtpUploadInteractiveMaxKbps);
            int min = Math.min(mRtpUploadMinKbps, mRtpUploadInteractiveMinKbps);
            int maxFps = Math.max(mRtpUploadMaxFps, mRtpUploadInteractiveMaxFps);
            setVideoConfiguration(new YKMFEVideoConfiguration.Builder().setBps(min, max).setFps(maxFps).build());
            // Fall back to the default upload API host when no URL was given
            if (mStreamInfo.getUrl().isEmpty() && mLapiVersion == 2) {
                // LiveRtpConstant.UPLOAD_USE_HTTPS chooses the scheme of the fallback URL.
                if (LiveRtpConstant.UPLOAD_USE_HTTPS) {
                    this.mStreamInfo.setUrl("https://upload-api.example");
                    return;
                }
                this.mStreamInfo.setUrl("http://upload-api.example");
            }
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("setStreamInfoRTMP");
            // RTMP starts from the 360p profile bounds in LFRtmpDiamondConfig.
            // setVideoConfiguration may take fps and bps from Orange, but the setVideoEncoderRange
            // call right after it sets the loop bounds back to these constants.
            int minKbps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN;
            int maxKbps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX;
            int maxFps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX;
            int minFps = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN;
            YKMFEVideoConfiguration configuration = new YKMFEVideoConfiguration.Builder().setBps(minKbps, maxKbps).setFps(maxFps)
                    .build();
            setAudioConfiguration(new YKMFEAudioConfiguration.Builder().setChannelCount(1).setFrequency(48000).build());
            setVideoConfiguration(configuration);
            setVideoEncoderRange(minFps, maxFps, minKbps, maxKbps);
            setVideoEncodeFps(configuration.fps);
            String adaptiveSwitch = mStreamInfo.getExtraParams().get("stream_adaptive_switch");
            // Only the exact string "false" turns adaptation off, and nothing turns it back on for
            // this object.
            if (adaptiveSwitch != null && adaptiveSwitch.equals("false")) {
                mEnableAdaptive = false;
            }
            // The RTMP work thread is created once and reused by later sessions. Both RTMP start
            // paths post the counter loop onto it.
            if (mWorkHandler == null) {
                mWorkHandlerThread = new HandlerThread("LFRtmpWorkThread");
                mWorkHandlerThread.start();
                mWorkHandler = new Handler(mWorkHandlerThread.getLooper());
            }
            // The connectivity receiver is registered once, and registration errors are ignored.
            // stopLiveInternal and releaseLive unregister it.
            if (mNetworkBroadcast == null) {
                try {
                    mNetworkBroadcast = new RTMPNetworkBroadcast();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    mContext.registerReceiver(mNetworkBroadcast, filter);
                } catch (Exception e) {}
            }
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO
                || mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("setStreamInfoARTP");
            // For ARTP a processor is created here. If it has no RTC engine, the listener gets
            // 40006 and startLive will fail again when it fetches the engine.
            mAliRtcProcessor = new AliRtcProcessor(mContext);
            if (mAliRtcProcessor.getRtcEngine() == null) {
                LiveListener mLiveListener = this.mLiveListener;
                if (mLiveListener != null) {
                    mLiveListener.onError(40006);
                    Log.e(LOG_TAG, "setStreamInfo mRtcEngine is null");
                }
            }
        }
    }

    @Override
    public synchronized void startLive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "180")) {
            change.ipc$dispatch("180", new Object[]{this});
            return;
        }
        Log.i(LOG_TAG, "startLive start");
        RtpOrangeUtil.getInstance().initConfig();
        if (mLiveState != LiveControllerState.INIT) {
            LiveRtpLog.w("start live already!!!");
            return;
        }
        mLiveState = LiveControllerState.START;
        updateLiveParametersFromOrange();
        resetParamsInternal();
        mStartLiveAnchor = System.currentTimeMillis();
        mSessionId = UUID.randomUUID().toString();
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("startLiveRTP");
            if (mState != RTPLiveState.PREPARED) {
                LiveRtpLog.w("Can not start living, because it has not initialized");
                reportLivingError(40003, "get upload url failed.");
                mLiveState = LiveControllerState.INIT;
                return;
            }
            // check() reports 1 for camera, 2 for audio record, 3 for AEC and 4 for SDK version,
            // and each of these reports its own error. Any other non-zero result also aborts, but
            // without a report.
            int check = check();
            if (check != 1) {
                if (check != 2) {
                    if (check != 3) {
                        if (check == 4) {
                            LiveRtpLog.w("Can not start living, because of sdk version error");
                            reportLivingError(13000, "Android sdk version error.");
                        }
                    } else {
                        LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                        reportLivingError(12001, "Doesn't support audio aec");
                    }
                } else {
                    LiveRtpLog.w("Can not start living, because can not record the audio");
                    reportLivingError(12000, "Can not record the audio");
                }
            } else {
                LiveRtpLog.w("Can not start living, because the camera have not open");
                reportLivingError(11000, "The camera have not open");
            }
            if (check != 0) {
                mLiveState = LiveControllerState.INIT;
                return;
            }
            if (!checkStreamInfo()) {
                LiveRtpLog.w("Can not start living, because stream info error");
                reportLivingError(40004, "Can not start living, because stream info error");
                mLiveState = LiveControllerState.INIT;
                return;
            }
            LiveRtpLog.d("Start Connecting");
            // The engine is built only when none exists, from the token, alias, lapi URL, maximum
            // video bitrate, log level, app id and device id.
            if (mPublishEngine == null) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("token", mStreamInfo.getToken());
                map.put("alias", mStreamInfo.getAlias());
                map.put("lapiUrl", mStreamInfo.getUrl());
                map.put("videoBps", mVideoConfiguration.maxBps);
                map.put("logLevel", mLogLevel);
                map.put("appId", mStreamInfo.getAppId());
                map.put("deviceId", mStreamInfo.getUserId());
                map.put("context", mContext);
                map.put("LapiVersion", 2);
                map.put("extraParam", "");
                mPublishEngine = new YKPublishEngine("", mYKPublishEngineListener, map);
            }
            // One processor per engine. stopLive nulls both, so a restart pairs a new engine with
            // a new processor.
            if (mRtpProcessor == null) {
                mRtpProcessor = new LFRtpProcessor(mPublishEngine);
                setProcessor(mRtpProcessor);
            }
            mState = RTPLiveState.CONNECTING;
            isPaused = false;
            // The kbps caps and the SEI flag are sent again at every start, so Orange changes
            // picked up above reach a reused engine.
            Map<String, Object> map = new ArrayMap<>();
            map.put("max kbps", mRtpUploadMaxKbps);
            map.put("max interactive kbps", mRtpUploadInteractiveMaxKbps);
            map.put("enable sei", mRtpSEIEnable);
            mPublishEngine.setParam(map);
            // A reconnect timeout set before the engine existed is applied here to the new engine.
            if (mRTPReconnectTimeoutMs != null) {
                setRTPReconnectTimeoutMs(mRTPReconnectTimeoutMs);
            }
            mRtpProcessor.setEnableSei(mRtpSEIEnable);
            Log.i(LOG_TAG, "rtp sei:" + mRtpSEIEnable);
            connectRtpServer();
            appendAPIStack("startLiveRTP1");
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMP");
            // A repeated RTMP start is ignored. mLiveState stays START, so the caller must call
            // stopLive before starting again.
            if (mUploading) {
                return;
            }
            mSamples = new ArrayList<>();
            mIsNetTerrible = false;
            mUploading = true;
            String url = mStreamInfo.getUrl();
            if (mPublishEngine == null) {
                // This path builds the engine from the stream URL, while the internal rebuild uses
                // the API host.
                mPublishEngine = new YKPublishEngine(url, mYKPublishEngineListener, null);
            }
            if (mRtmpProcessor == null) {
                mRtmpProcessor = new LFRtmpProcessor(mPublishEngine);
                setProcessor(mRtmpProcessor);
                // The capture listener is attached only when the processor is first created. A
                // reused processor is rebound to the current engine instead.
                setCaptureListener(mCaptureListener);
            } else {
                mRtmpProcessor.resetPublishEngine(mPublishEngine);
            }
            mPublishEngine.start();
            mRtmpProcessor.setSEIEnable(mRtmpSEIEnable);
            Log.i(LOG_TAG, "rtmp sei:" + mRtmpSEIEnable);
            Log.w(LOG_TAG, "start Living end");
            try {
                // mWorkHandler comes from setStreamInfo for RTMP. The first counter run follows
                // 10000 ms after the join report, and an exception here is printed without
                // stopping the start.
                reportJoinChannel();
                mJoinChannelStartTs = System.currentTimeMillis();
                mWorkHandler.postDelayed(mReportRunnable, 10000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendAPIStack("startLiveRTMP1");
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO
                || mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("startLiveARTP");
            // ARTP needs the engine instance. Without it the call leaves mLiveState at INIT and
            // returns.
            mRtcEngine = AliRtcEngine.getInstance(mContext);
            if (mRtcEngine == null) {
                Log.e(LOG_TAG, "startLive mRtcEngine is null");
                mLiveState = LiveControllerState.INIT;
                return;
            }
            mRtcEngine.setRtcEngineEventListener(mRtcEventListener);
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                // For ARTP video, raw camera frames from the plugin listener become the engine's
                // external video source. Audio-only sessions stop local video publishing instead.
                setPluginListener(mPluginListener);
                mRtcEngine.publishLocalVideoStream(true);
                mRtcEngine.setExternalVideoSource(true, true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera,
                        AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
                startWithThirdPartyPushStream();
            } else {
                mRtcEngine.publishLocalVideoStream(false);
            }
            mRtcEngine.publishLocalAudioStream(true);
            // Local audio is published and the dual (secondary) video stream is turned off for
            // both ARTP types.
            mRtcEngine.publishLocalDualStream(false);
        }
    }

	@Override
	public synchronized void stopLive() {
        	IpChange $ipChange = LFLiveStudioController.$ipChange;
        	if (AndroidInstantRuntime.support($ipChange, "181")) {
            		$ipChange.ipc$dispatch("181", new Object[]{this});
            		return;
        	}
        	Log.i(LOG_TAG, "stopLive start");
        	if(mLiveState == LiveControllerState.INIT){
        	    LiveRtpLog.w("stop live already!!!");
                return;
            }
        	mLiveState = LiveControllerState.INIT;
		// Integer division: 125999 ms gives 125 s.
		mLiveDuration = (System.currentTimeMillis() - mStartLiveAnchor) / 1000;// s
		if(!mDisableAPM) {
			reportMONITOR4();
		}
		mAPMHandler.removeCallbacksAndMessages(null);
	
		if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTP){
			appendAPIStack("stopLiveRTP");
			// PREPARED with no engine marks an RTP session that is already stopped. The engine is
			// cleared below, so a repeated call returns here.
			if(mState == RTPLiveState.PREPARED && mPublishEngine == null){
				LiveRtpLog.d("have stop before, so needn't stop this time.");
				return;
			}
			LiveRtpLog.d("stop living");
			// PREPARED is set before the engine stops, so onLiving runnables still queued on
			// mHandler see it and do not notify the listener.
			mState = RTPLiveState.PREPARED;
			if (mPublishEngine != null){
				mPublishEngine.stop();
			}
			// Ends the 20 s status timer before the engine is dropped.
			mHandler.removeCallbacks(liveStatusTimerRunnable);
			mHandler.removeCallbacks(null);
			ReportModule.StopReport();
			super.stop();
			// Reports already queued may still post, while new estimates would create a fresh
			// pool.
			clearThreadPool();
			mUploadParams = null;
			// Nulling the engine and processor lets the next startLive build both anew and marks
			// this session as stopped.
			mPublishEngine = null;
			mRtpProcessor = null;
			appendAPIStack("stopLiveRTP1");
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTMP){
			appendAPIStack("stopLiveRTMP");
			mIsNetTerrible = false;
			// The sampling timer is stopped before the mUploading check, so it stops even when
			// uploading had already ended.
			stopTimerDoSampler();
			Log.w(LOG_TAG, "Stop Living begin");
			if(!mUploading){
				return;
			}
			// Clears every pending mHandler task, including queued listener callbacks, the
			// background stop and any scheduled reconnect rebuild.
			mHandler.removeCallbacksAndMessages(null);
			mUploading = false;
			if(mRtmpProcessor != null) {
				mRtmpProcessor.stop();
			}
			supportPk();
			if(mRtmpProcessor != null) {
				mRtmpProcessor.stop();
			}
			stop();
			mRtmpProcessor = null;
			mPublishEngine = null;

			Log.w(LOG_TAG, "Stop Living end");
            // Running on mWorkHandler puts the leave report and the removal of mReportRunnable
            // behind any counter run already queued there.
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
			// The ARTP stop needs a processor with an engine. The publish and external-source
			// calls use mRtcEngine as fetched by startLive.
			if(mAliRtcProcessor == null || mAliRtcProcessor.getRtcEngine() == null){
                Log.e(LOG_TAG, "stopLive mRtcEngine is null");
                return;
            }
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
	    if(mLiveState != LiveControllerState.START){
	        LiveRtpLog.w("not start live!!!");
	        return;
        }
	    // The state moves to PUASE before the RTP check, so resumeLive is accepted later even if
	    // nothing was actually paused.
	    mLiveState = LiveControllerState.PUASE;
		if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTP){
			appendAPIStack("pauseLiveRTP");
			if (mState != RTPLiveState.CONNECTING && mState != RTPLiveState.LIVING){
				return;
			}
			LiveRtpLog.d("Pause Live");
			super.pause();
            isPaused = true;
            mHandler.postDelayed(backgroundStopSopCast,
                    180000);
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTMP){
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
        mAPMHandler.removeCallbacksAndMessages(null);
        mAPMHandler.post(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void run() {
                // quitSafely, available from API 18, still delivers messages that are already due
                // and drops delayed ones. Older systems use quit, which drops all pending
                // messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mAPMHandler.getLooper().quitSafely();
                }else{
                    mAPMHandler.getLooper().quit();
                }
            }
        });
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
		if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTP){
			appendAPIStack("releaseLiveRTP");
			mState = RTPLiveState.INIT;
			super.release();
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_RTMP){
			appendAPIStack("releaseLiveRTMP");
			// RTMP release stops the pipeline, releases the base class, and unregisters the
			// connectivity receiver if a stop path has not already done so.
			stop();
			super.release();
			if (mNetworkBroadcast != null) {
				try {
					mContext.unregisterReceiver(mNetworkBroadcast);
				} catch (Exception e) {
				}
				mNetworkBroadcast = null;
			}
		}else if(mStreamType==StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO||
				mStreamType==StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO){
			appendAPIStack("releaseLiveARTP");
			stop();

			super.release();
			// ARTP release drops the engine reference and clears the processor.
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
	        $ipChange.ipc$dispatch("186", new Object[]{this, sdkParams});
	    } else if (sdkParams == null) {
	    } else {
	        try {
	            String interactive = sdkParams.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_INTERACTIVE.getKey());
	            if (interactive != null) {
	                boolean isInteractive = Boolean.parseBoolean(interactive);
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
	            detail.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
	            detail.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
	            detail.put("osVersion", CommonUtils.getOsVersionName());
	            detail.put("event", "ReportCategorySDKUploadRTPThirdReporter");
	            detail.put("uploadTime", System.currentTimeMillis() - this.mJoinChannelStartTs);
	            detail.put("apiStack", getAPIStack());
	            detail.put("rtp_schedule_complete", this.mRTPScheduleComplete);
	            detail.put("rtp_schedule_result", this.mRTPScheduleResult);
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
	        return;
	    }
	    mRTPReconnectTimeoutMs = millis;
	    if (mPublishEngine != null) {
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
		if(mIsInteractive){
			mInteractiveTimes++;
		}
	}

	public String getCameraName(){
	    // Facing value 1 gives "Front camera", any other value gives "Back camera", and missing
	    // camera info gives an empty string.
	    IpChange $ipChange = LFLiveStudioController.$ipChange;
	    if (AndroidInstantRuntime.support($ipChange, "197")) {
	        return (String) $ipChange.ipc$dispatch("197", new Object[]{this});
	    }
        YKMFECameraInfo cameraInfo = getCameraInfo();
        String cameraName = "";
        if(cameraInfo != null){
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

    private synchronized void startLiveInternal() {
        // RTMP rebuild half. It matches the public RTMP start, except that the engine is built
        // from the API host, the PK hooks run first, and the first counter run is queued through
        // mWorkHandler. It is skipped while already uploading.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "199")) {
            ipChange.ipc$dispatch("199", new Object[]{this});
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMPInternal");
            if (!this.mUploading) {
                this.mSamples = new ArrayList();
                this.mIsNetTerrible = false;
                this.mUploading = true;
                String host = this.mStreamInfo.getApiHost();
                if (this.mPublishEngine == null) {
                    this.mPublishEngine = new YKPublishEngine(host, this.mYKPublishEngineListener, null);
                }
                // The PK path is set up first; the LFRtmpProcessor is then created or re-bound.
                if (supportPk()) {
                    if (!useAgoraRtcPK()) {
                        useAliRtcPK();
                    }
                }
                if (this.mRtmpProcessor == null) {
                    this.mRtmpProcessor = new LFRtmpProcessor(this.mPublishEngine);
                    setProcessor(this.mRtmpProcessor);
                    setCaptureListener(this.mCaptureListener);
                } else {
                    this.mRtmpProcessor.resetPublishEngine(this.mPublishEngine);
                }
                this.mPublishEngine.start();
                Log.w(this.LOG_TAG, "start Living Internal end");
                try {
                    reportJoinChannel();
                    this.mJoinChannelStartTs = System.currentTimeMillis();
                    // The first mReportRunnable run is queued 10000 ms after the join report, behind
                    // the removal that stopLiveInternal queued.
                    this.mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mWorkHandler.postDelayed(mReportRunnable, 10000);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appendAPIStack("startLiveRTMP1Internal");
            }
        }
    }

    private synchronized void stopLiveInternal() {
        // Tears down the RTMP engine and processor for a rebuild. Unlike stopLive, it also
        // unregisters the connectivity receiver and leaves mLiveState and APM reporting untouched.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200")) {
            ipChange.ipc$dispatch("200", new Object[]{this});
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMPInternal");
            this.mIsNetTerrible = false;
            stopTimerDoSampler();
            Log.w(this.LOG_TAG, "Stop Living Internal begin");
            if (this.mUploading) {
                // Clears mHandler, which drops any other queued rebuild or listener callback
                // before the engine goes away.
                this.mHandler.removeCallbacksAndMessages(null);
                this.mUploading = false;
                this.mRtmpProcessor.stop();
                stop();
                this.mPublishEngine = null;
                this.mRtmpProcessor = null;
                Log.w(this.LOG_TAG, "Stop Living end");
                this.mWorkHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "429")) {
                            ipChange.ipc$dispatch("429", new Object[]{this});
                            return;
                        }
                        LFLiveStudioController.this.reportLeaveChannel();
                        if (!(LFLiveStudioController.this.mReportRunnable == null || LFLiveStudioController.this.mReportRunnable == null)) {
                            LFLiveStudioController.this.mWorkHandler.removeCallbacks(LFLiveStudioController.this.mReportRunnable);
                        }
                    }
                });
                if (this.mNetworkBroadcast != null) {
                    try {
                        this.mContext.unregisterReceiver(this.mNetworkBroadcast);
                    } catch (Exception e) {
                    }
                    this.mNetworkBroadcast = null;
                }
                appendAPIStack("stopLiveRTMP1Internal");
            }
        }
    }

    private void resetParamsInternal() {
        // Zeroes session counters, flags and outage anchors at every startLive. Rate limits,
        // modes, listeners and engines are kept.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201")) {
            ipChange.ipc$dispatch("201", new Object[]{this});
            return;
        }
        this.mAPMLogCounter = 0;
        this.mErrorCode = 0;
        this.mErrorMsg = "no error";
        this.mIsBackground = false;
        this.mIsInteractive = false;
        this.mInteractiveTimes = 0;
        this.mRTT = 0;
        this.mBandwidthBps = 0;
        this.mLossRate = 0;
        this.mLiveDuration = 0;
        this.mRTPScheduleComplete = false;
        this.mRTPScheduleResult = -1;
        this.mRetryDurationMs = 0;
        this.mRetryBeginAnchorMs = 0;
        this.mReLivingTimes = 0;
        this.mRTMPReconnectAnchor = 0;
        this.mReconnectFlag = false;
        this.mReconnectCnt = 0;
        this.mIsReportLiving = false;
        this.mReportStartUpload = false;
        this.mReportLiving = false;
        this.mVideoRealBps = 0;
        this.mVideoRealFps = 0;
    }

    private void reportMONITOR1() {
        // Commits the startUpload point once per session with the stream identity, target video
        // and audio settings, the last error, and system and app CPU and memory. It is skipped
        // without StreamInfo.
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "202")) {
            if (this.mDisableAPM) {
                return;
            }
            if (this.mStreamInfo != null) {
                this.mAPMLogCounter++;
                DimensionValueSet dimensions = DimensionValueSet.create();
                dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
                dimensions.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
                dimensions.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
                dimensions.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
                dimensions.setValue("sessionID", this.mSessionId);
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    YKPublishEngine yKPublishEngine = this.mPublishEngine;
                    // For RTP the SDK version comes from the engine, for RTMP it is a fixed
                    // string, and for the ARTP types no sdkVer is set.
                    dimensions.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensions.setValue("sdkVer", "2.0.0.0");
                }
                dimensions.setValue("streamName", this.mStreamInfo.getAlias());
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensions.setValue("liveType", "RTP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensions.setValue("liveType", "RTMP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensions.setValue("liveType", "ARTP_VIDEO");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensions.setValue("liveType", "ARTP_AUDIO");
                }
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensions.setValue("streamPushURL", this.mStreamInfo.getApiHost());
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    YKPublishEngine yKPublishEngine2 = this.mPublishEngine;
                    dimensions.setValue("streamPushURL", yKPublishEngine2 != null ? (String) yKPublishEngine2.getParam("uploadSDPUrl") : "");
                }
                dimensions.setValue("videoFrameRate", String.valueOf(getVideoTargetFps()));
                // audioSampleRate is always sent as the fixed string 16000, whatever the
                // configured frequency.
                dimensions.setValue("audioSampleRate", "16000");
                dimensions.setValue("videoSize", String.valueOf(getVideoEncodeEndTargetWidth()) + "x" + String.valueOf(getVideoEncodeEndTargetHeight()));
                dimensions.setValue("videoBitrate", String.valueOf(getVideoTargetBitPerSecond()));
                dimensions.setValue("videoCodec", "0");
                dimensions.setValue("videoCodecMode", "0");
                dimensions.setValue("audioCaptureFormat", "PCM_16BIT");
                dimensions.setValue("audioCodec", "AAC-LC");
                dimensions.setValue("audioBitrate", String.valueOf(getAudioEncoderTargetBitPerSecond()));
                dimensions.setValue("errorCode", String.valueOf(this.mErrorCode));
                dimensions.setValue("errorCodeMsg", this.mErrorMsg);
                dimensions.setValue("clientIp", LFLiveNetwork.getIPAddress(this.mContext));
                MeasureValueSet measures = MeasureValueSet.create();
                measures.setValue("logCounter", (double) this.mAPMLogCounter);
                if (Build.VERSION.SDK_INT >= 26) {
                    measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
                    measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
                } else {
                    measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
                    measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
                }
                measures.setValue("sysMem", (double) SystemStatsUtils.getSystemMemory(this.mContext));
                measures.setValue("appMem", (double) SystemStatsUtils.getAppMemory(this.mContext));
                AppMonitor.Stat.commit("LiveSDK", "startUpload", dimensions, measures);
            }
        } else {
            ipChange.ipc$dispatch("202", new Object[]{this});
        }
    }

    private void reportMONITOR2() {
        // Commits the uploading point every 5 s while live. It carries capture, process and encode
        // rates for audio and video, transport send counters, and the latest RTT, loss and
        // bandwidth.
        String declined;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "203")) {
            if (this.mDisableAPM) {
                return;
            }
            if (this.mStreamInfo != null) {
                this.mAPMLogCounter++;
                DimensionValueSet dimensions = DimensionValueSet.create();
                dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
                dimensions.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
                dimensions.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
                dimensions.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
                dimensions.setValue("sessionID", this.mSessionId);
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    YKPublishEngine yKPublishEngine = this.mPublishEngine;
                    dimensions.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensions.setValue("sdkVer", "2.0.0.0");
                }
                dimensions.setValue("streamName", this.mStreamInfo.getAlias());
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensions.setValue("liveType", "RTP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensions.setValue("liveType", "RTMP");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensions.setValue("liveType", "ARTP_VIDEO");
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensions.setValue("liveType", "ARTP_AUDIO");
                }
                // The bitrate counts as declined when the real rate is below 80% of the target.
                if (this.mVideoRealBps <= 0 || ((double) this.mVideoRealBps) >= ((double) getVideoTargetBitPerSecond()) * 0.8d) {
                    declined = "0";
                } else {
                    declined = "1";
                }
                // For example, with a 1000000 target, a real rate of 750000 is below 800000 and
                // sets 1. A real rate of 0, meaning none applied yet, sets 0.
                dimensions.setValue("declineVideoBitrate", declined);
                dimensions.setValue("backgroundMode", this.mIsBackground ? "1" : "0");
                dimensions.setValue("interactiveMode", this.mIsInteractive ? "1" : "0");
                dimensions.setValue("errorCode", String.valueOf(this.mErrorCode));
                dimensions.setValue("errorCodeMsg", this.mErrorMsg);
                dimensions.setValue("clientIp", LFLiveNetwork.getIPAddress(this.mContext));
                MeasureValueSet measures = MeasureValueSet.create();
                measures.setValue("logCounter", (double) this.mAPMLogCounter);
                if (Build.VERSION.SDK_INT >= 26) {
                    measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
                    measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
                } else {
                    measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
                    measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
                }
                measures.setValue("sysMem", (double) SystemStatsUtils.getSystemMemory(this.mContext));
                measures.setValue("appMem", (double) SystemStatsUtils.getAppMemory(this.mContext));
                measures.setValue("videoCaptureFPS", (double) getCameraPreviewFps());
                measures.setValue("videoProcessTime", (double) getVideoProcessDurationMs());
                measures.setValue("videoEncodeFPS", (double) getVideoEncodeInputFps());
                measures.setValue("videoEncodedFPS", (double) getVideoEncodeOutputFps());
                measures.setValue("videoEncodedBitrate", (double) getVideoEncodeOutputBps());
                measures.setValue("videoTargetBitrate", (double) this.mVideoRealBps);
                measures.setValue("videoEncodeTime", (double) getVideoEncodeDelayMs());
                measures.setValue("audioCaptureFPS", (double) getAudioRecorderFps());
                measures.setValue("audioProcessTime", (double) getAudioProcessDurationMs());
                measures.setValue("audioEncodeFPS", (double) getAudioEncodeOutputFps());
                measures.setValue("audioCaptureSamplesPerFrame", (double) getAudioRecorderSamplesPerFrame());
                measures.setValue("audioEncodeTime", (double) getAudioEncodeDelayMs());
                measures.setValue("audioEncodeSamplesPerFrame", (double) getAudioEncoderSamplesPerFrame());
                measures.setValue("audioEncodedBitrate", (double) getAudioEncodeOutputBps());
                double d = 0.0d;
                // RTP reads all send counters from the engine's send report, or 0 without one.
                // RTMP reads rates, buffer intervals and sent packets from engine parameters and
                // sends 0 for the NACK, FEC and RTCP counts. ARTP adds none of these.
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    SendReport sendReport = null;
                    YKPublishEngine yKPublishEngine2 = this.mPublishEngine;
                    if (yKPublishEngine2 != null) {
                        sendReport = (SendReport) yKPublishEngine2.getParam("send report");
                    }
                    measures.setValue("sentAudioBitrate", sendReport != null ? (double) sendReport.sentAudioBps : 0.0d);
                    measures.setValue("remainingAudioBufferDuration", sendReport != null ? (double) sendReport.remainingAudioBufferDuration : 0.0d);
                    measures.setValue("sentAudioPack", sendReport != null ? (double) sendReport.sentAudioPack : 0.0d);
                    measures.setValue("nackAudioPack", sendReport != null ? (double) sendReport.nackAudioPack : 0.0d);
                    measures.setValue("fecAudioPack", sendReport != null ? (double) sendReport.fecAudioPack : 0.0d);
                    measures.setValue("sentAudioRtcpPack", sendReport != null ? (double) sendReport.sentAudioRtcpPack : 0.0d);
                    measures.setValue("recvAudioRtcpPack", sendReport != null ? (double) sendReport.recvAudioRtcpPack : 0.0d);
                    measures.setValue("sentVideoBitrate", sendReport != null ? (double) sendReport.sentVideoBps : 0.0d);
                    measures.setValue("remainingVideoBufferDuration", sendReport != null ? (double) sendReport.remainingVideoBufferDuration : 0.0d);
                    measures.setValue("sentVideoPack", sendReport != null ? (double) sendReport.sentVideoPack : 0.0d);
                    measures.setValue("nackVideoPack", sendReport != null ? (double) sendReport.nackVideoPack : 0.0d);
                    measures.setValue("fecVideoPack", sendReport != null ? (double) sendReport.fecVideoPack : 0.0d);
                    measures.setValue("sentVideoRtcpPack", sendReport != null ? (double) sendReport.sentVideoRtcpPack : 0.0d);
                    measures.setValue("recvVideoRtcpPack", sendReport != null ? (double) sendReport.recvVideoRtcpPack : d);
                } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    YKPublishEngine yKPublishEngine3 = this.mPublishEngine;
                    measures.setValue("sentAudioBitrate", yKPublishEngine3 != null ? ((Integer) yKPublishEngine3.getParam("audioOutputBps")).intValue() : 0.0d);
                    YKPublishEngine yKPublishEngine4 = this.mPublishEngine;
                    measures.setValue("remainingAudioBufferDuration", yKPublishEngine4 != null ? ((Long) yKPublishEngine4.getParam("audio interval ms")).longValue() : 0.0d);
                    YKPublishEngine yKPublishEngine5 = this.mPublishEngine;
                    measures.setValue("sentAudioPack", yKPublishEngine5 != null ? ((Integer) yKPublishEngine5.getParam("audio sent pack")).intValue() : 0.0d);
                    measures.setValue("nackAudioPack", 0.0d);
                    measures.setValue("fecAudioPack", 0.0d);
                    measures.setValue("sentAudioRtcpPack", 0.0d);
                    measures.setValue("recvAudioRtcpPack", 0.0d);
                    YKPublishEngine yKPublishEngine6 = this.mPublishEngine;
                    measures.setValue("sentVideoBitrate", yKPublishEngine6 != null ? ((Integer) yKPublishEngine6.getParam("videoOutputBps")).intValue() : 0.0d);
                    YKPublishEngine yKPublishEngine7 = this.mPublishEngine;
                    measures.setValue("remainingVideoBufferDuration", yKPublishEngine7 != null ? ((Long) yKPublishEngine7.getParam("video interval ms")).longValue() : 0.0d);
                    YKPublishEngine yKPublishEngine8 = this.mPublishEngine;
                    measures.setValue("sentVideoPack", yKPublishEngine8 != null ? ((Integer) yKPublishEngine8.getParam("video sent pack")).intValue() : 0.0d);
                    measures.setValue("nackVideoPack", 0.0d);
                    measures.setValue("fecVideoPack", 0.0d);
                    measures.setValue("sentVideoRtcpPack", 0.0d);
                    measures.setValue("recvVideoRtcpPack", 0.0d);
                }
                measures.setValue("RTT", (double) this.mRTT);
                measures.setValue("loseRate", (double) this.mLossRate);
                measures.setValue("bandwidth", (double) this.mBandwidthBps);
                AppMonitor.Stat.commit("LiveSDK", "uploading", dimensions, measures);
            }
        } else {
            ipChange.ipc$dispatch("203", new Object[]{this});
        }
    }

    private void reportMONITOR3() {
        // Commits the uploadingFail point with the last stored error, background and interactive
        // flags, and system load. Network figures are the latest stored values.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "204")) {
            ipChange.ipc$dispatch("204", new Object[]{this});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        this.mAPMLogCounter++;
        DimensionValueSet dimensions = DimensionValueSet.create();
        dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
        dimensions.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
        dimensions.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
        dimensions.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
        dimensions.setValue("sessionID", this.mSessionId);
        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            YKPublishEngine yKPublishEngine = this.mPublishEngine;
            dimensions.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimensions.setValue("sdkVer", "2.0.0.0");
        }
        dimensions.setValue("streamName", this.mStreamInfo.getAlias());
        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            dimensions.setValue("liveType", "RTP");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimensions.setValue("liveType", "RTMP");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
            dimensions.setValue("liveType", "ARTP_VIDEO");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            dimensions.setValue("liveType", "ARTP_AUDIO");
        }
        dimensions.setValue("videoCodec", "0");
        dimensions.setValue("videoCodecMode", "0");
        dimensions.setValue("audioCaptureFormat", "PCM_16BIT");
        dimensions.setValue("errorCode", String.valueOf(this.mErrorCode));
        dimensions.setValue("errorCodeMsg", this.mErrorMsg);
        dimensions.setValue("backgroundMode", this.mIsBackground ? "1" : "0");
        dimensions.setValue("interactiveMode", this.mIsInteractive ? "1" : "0");
        dimensions.setValue("clientIp", LFLiveNetwork.getIPAddress(this.mContext));
        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("logCounter", this.mAPMLogCounter);
        // From API 26 on, CPU usage is sampled by LFLiveCpuUtils instead of the engine's helper
        if (Build.VERSION.SDK_INT >= 26) {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        } else {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        }
        measures.setValue("sysMem", SystemStatsUtils.getSystemMemory(this.mContext));
        measures.setValue("appMem", SystemStatsUtils.getAppMemory(this.mContext));
        measures.setValue("RTT", this.mRTT);
        measures.setValue("loseRate", this.mLossRate);
        measures.setValue("bandwidth", this.mBandwidthBps);
        measures.setValue("remainingAudioBufferDuration", 0.0d);
        measures.setValue("remainingVideoBufferDuration", 0.0d);
        AppMonitor.Stat.commit("LiveSDK", "uploadingFail", dimensions, measures);
    }

    private void reportMONITOR4() {
        // Commits the uploadEnd point from stopLive with the session length in seconds, the
        // recovery count and the interactive switch count.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205")) {
            ipChange.ipc$dispatch("205", new Object[]{this});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        this.mAPMLogCounter++;
        DimensionValueSet dimensions = DimensionValueSet.create();
        dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
        dimensions.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
        dimensions.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
        dimensions.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
        dimensions.setValue("sessionID", this.mSessionId);
        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            YKPublishEngine yKPublishEngine = this.mPublishEngine;
            dimensions.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimensions.setValue("sdkVer", "2.0.0.0");
        }
        dimensions.setValue("streamName", this.mStreamInfo.getAlias());
        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            dimensions.setValue("liveType", "RTP");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimensions.setValue("liveType", "RTMP");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
            dimensions.setValue("liveType", "ARTP_VIDEO");
        } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            dimensions.setValue("liveType", "ARTP_AUDIO");
        }
        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("logCounter", this.mAPMLogCounter);
        measures.setValue("liveTime", this.mLiveDuration);
        measures.setValue("liveReconnectTimes", this.mReLivingTimes);
        measures.setValue("liveInteractiveTimes", this.mInteractiveTimes);
        AppMonitor.Stat.commit("LiveSDK", "uploadEnd", dimensions, measures);
    }

    private void reportMonitorSchedule(String scheduleJson) {
        // Parses the engine's schedule JSON into LFScheduleInfo with fastjson and commits
        // rtpSchedule with the stream id, HTTP response and URL. Any exception, including a
        // missing upload object, is caught and only logged.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "206")) {
            ipChange.ipc$dispatch("206", new Object[]{this, scheduleJson});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        try {
            LFScheduleInfo lfs = com.alibaba.fastjson.JSONObject.parseObject(scheduleJson, LFScheduleInfo.class);
            this.mAPMLogCounter++;
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
            dimensions.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
            dimensions.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
            dimensions.setValue("sessionID", this.mSessionId);
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                YKPublishEngine yKPublishEngine = this.mPublishEngine;
                dimensions.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensions.setValue("sdkVer", "2.0.0.0");
            }
            dimensions.setValue("streamName", this.mStreamInfo.getAlias());
            dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensions.setValue("liveType", "RTP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensions.setValue("liveType", "RTMP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensions.setValue("liveType", "ARTP_VIDEO");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensions.setValue("liveType", "ARTP_AUDIO");
            }
            dimensions.setValue("streamId", lfs.streamId);
            dimensions.setValue("httpResponse", lfs.upload.httpResponse);
            dimensions.setValue("httpUrl", lfs.upload.url);
            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("logCounter", this.mAPMLogCounter);
            AppMonitor.Stat.commit("LiveSDK", "rtpSchedule", dimensions, measures);
        } catch (Exception e) {
            Log.e("LFLiveController", "reportMonitorSchedule exception:" + e);
        }
    }

    private void reportMonitorSdp(String sdpJson) {
        // Parses the engine's SDP JSON into LFSdpInfo and commits rtpPutSDP with the codecs,
        // transport protocol and uploader IP, plus the SDP length as a measure. Exceptions are
        // only logged.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207")) {
            ipChange.ipc$dispatch("207", new Object[]{this, sdpJson});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        try {
            LFSdpInfo lfs = com.alibaba.fastjson.JSONObject.parseObject(sdpJson, LFSdpInfo.class);
            this.mAPMLogCounter++;
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
            dimensions.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
            dimensions.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
            dimensions.setValue("sessionID", this.mSessionId);
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                YKPublishEngine yKPublishEngine = this.mPublishEngine;
                dimensions.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensions.setValue("sdkVer", "2.0.0.0");
            }
            dimensions.setValue("streamName", this.mStreamInfo.getAlias());
            dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensions.setValue("liveType", "RTP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensions.setValue("liveType", "RTMP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensions.setValue("liveType", "ARTP_VIDEO");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensions.setValue("liveType", "ARTP_AUDIO");
            }
            dimensions.setValue("streamId", lfs.streamId);
            dimensions.setValue("av", lfs.sdp.av);
            dimensions.setValue("acodec", lfs.sdp.acodec);
            dimensions.setValue("vcodec", lfs.sdp.vcodec);
            dimensions.setValue("transProtocol", lfs.transProtocol);
            dimensions.setValue("uploaderIp", lfs.uploaderIp);
            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("sdpLen", lfs.sdp.sdpLen);
            measures.setValue("logCounter", this.mAPMLogCounter);
            AppMonitor.Stat.commit("LiveSDK", "rtpPutSDP", dimensions, measures);
        } catch (Exception e) {
            Log.e("LFLiveController", "reportMonitorSdp exception:" + e);
        }
    }

    private void reportMonitorTimecost(String timecostJson) {
        // Parses the engine's time-cost JSON into LFTimeCostInfo and commits rtpTimeCost with the
        // start, send-SDP and init durations. Exceptions are only logged.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "208")) {
            ipChange.ipc$dispatch("208", new Object[]{this, timecostJson});
            return;
        }
        if (this.mDisableAPM || this.mStreamInfo == null) {
            return;
        }
        try {
            LFTimeCostInfo lfs = com.alibaba.fastjson.JSONObject.parseObject(timecostJson, LFTimeCostInfo.class);
            this.mAPMLogCounter++;
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("uid", String.valueOf(this.mStreamInfo.getUserId()));
            dimensions.setValue("liveID", String.valueOf(this.mStreamInfo.getRoomId()));
            dimensions.setValue("screenID", String.valueOf(this.mStreamInfo.getScreenId()));
            dimensions.setValue("sessionID", this.mSessionId);
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                YKPublishEngine yKPublishEngine = this.mPublishEngine;
                dimensions.setValue("sdkVer", yKPublishEngine != null ? (String) yKPublishEngine.getParam("sdkVersion") : "");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensions.setValue("sdkVer", "2.0.0.0");
            }
            dimensions.setValue("streamName", this.mStreamInfo.getAlias());
            dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensions.setValue("liveType", "RTP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensions.setValue("liveType", "RTMP");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensions.setValue("liveType", "ARTP_VIDEO");
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensions.setValue("liveType", "ARTP_AUDIO");
            }
            dimensions.setValue("streamId", lfs.streamId);
            dimensions.setValue("uploaderIp", lfs.uploaderIp);
            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("startConsuming", lfs.startConsuming);
            measures.setValue("sendSdpConsuming", lfs.sendSdpConsuming);
            measures.setValue("initConsuming", lfs.initConsuming);
            measures.setValue("logCounter", this.mAPMLogCounter);
            AppMonitor.Stat.commit("LiveSDK", "rtpTimeCost", dimensions, measures);
        } catch (Exception e) {
            Log.e("LFLiveController", "reportMonitorTimecost exception:" + e);
        }
    }

    private void reportCaptureState(JSONObject params) {
        // Adds capture state to the given JSON in place. A null source error message becomes
        // "unknown", and a put failure stops the remaining fields without throwing.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "209")) {
            ipChange.ipc$dispatch("209", new Object[]{this, params});
            return;
        }
        try {
            params.put("pipeline_type", getPipelineType());
            params.put("source_width", getVideoCaptureWidth());
            params.put("source_height", getVideoCaptureHeight());
            params.put("source_state", getSourceState());
            params.put("source_errorcode", getSourceErrorCode());
            params.put("source_loopcount", getSourceLoopCount());
            params.put("source_errorMsg", getSourceErrorMsg() == null ? "unknown" : getSourceErrorMsg());
            params.put("videoPreviewFps", getCameraPreviewFps());
            params.put("videoPreviewWidth", getVideoCaptureWidth());
            params.put("videoPreviewHeight", getVideoCaptureHeight());
            params.put("audioRecordFps", getAudioRecorderFps());
            params.put("audioRecordSamplesPerFrame", getAudioRecorderSamplesPerFrame());
            params.put("audioHeadsetState", getAudioState());
            params.put("audioIsMute", getMuteState());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportEncoderState(JSONObject params) {
        // Adds encoder state to the given JSON in place. The real targets fall back to the base
        // class targets while the RTMP loop fields are still 0.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "210")) {
            ipChange.ipc$dispatch("210", new Object[]{this, params});
            return;
        }
        try {
            params.put("videoEncoderInputBps", getVideoEncodeInputBps());
            params.put("videoEncoderOutputBps", getVideoEncodeOutputBps());
            params.put("audioEncoderInputBps", getAudioEncodeInputBps());
            params.put("audioEncoderOutputBps", getAudioEncodeOutputBps());
            params.put("videoEncoderInputFps", getVideoEncodeInputFps());
            params.put("videoEncoderOutputFps", getVideoEncodeOutputFps());
            params.put("audioEncoderInputFps", getAudioEncodeInputFps());
            params.put("audioEncoderOutputFps", getAudioEncodeOutputFps());
            params.put("audioEncoderTargetBps", getAudioEncoderTargetBitPerSecond());
            params.put("videoRealTargetBps", this.mVideoEncoderTargetBps == 0 ? getVideoTargetBitPerSecond() : this.mVideoEncoderTargetBps);
            params.put("videoRealTargetFps", this.mVideoEncoderTargetFps == 0 ? getVideoTargetFps() : this.mVideoEncoderTargetFps);
            params.put("videoRealBps", this.mVideoRealBps);
            params.put("videoRealFps", this.mVideoRealFps);
            params.put("video_encoder_target_width", getVideoEncodeEndTargetWidth());
            params.put("video_encoder_target_height", getVideoEncodeEndTargetHeight());
            params.put("video_encoder_target_fps", getVideoTargetFps());
            params.put("video_encoder_target_bitrate", getVideoTargetBitPerSecond());
            params.put("video_encoder_target_ifi", getVideoEncodeEndTargetIFI());
            params.put("video_encoder_state", getVideoEncodeEndState());
            params.put("video_encoder_loopcount", getVideoEncodeEndLoopCount());
            params.put("video_encoder_errorcode", getVideoEncodeEndErrorCode());
            params.put("video_encoder_errormsg", getVideoEncodeEndErrorMsg() == null ? "unknown" : getVideoEncodeEndErrorMsg());
            params.put("video_encoder_last_dequeue_index", getVideoEncodeEndLastDequeueIndex());
            params.put("audio_encoder_state", getAudioEncoderState());
            params.put("audio_encoder_errorMsg", getAudioEncoderErrorMsg() != null ? getAudioEncoderErrorMsg() : "unknown");
            params.put("audio_encoder_loopCount", getAudioEncoderLoopCount());
            params.put("audio_encoder_last_dequeue_index", getLastAudioEncodeDequeueIndex());
            params.put("videoProcessDelayMs", getVideoProcessDurationMs());
            params.put("videoEncodeDelayMs", getVideoEncodeDelayMs());
            params.put("audioEncodeDelayMs", getAudioEncodeDelayMs());
            params.put("audioProcessDelayMs", getAudioProcessDurationMs());
            params.put("audio_aec_process_timecost_ms", getAECProcessTimeCostMs());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRtpSEISwitch() {
        // Returns an empty string when Orange has no value. updateLiveParametersFromOrange treats
        // that as "keep the current flag".
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "211")) {
            return (String) ipChange.ipc$dispatch("211", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(this.SEI_SERVER_NAME, this.RTP_SEI_SWITCH, "");
    }

    public String getRtmpSEISwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212")) {
            return (String) ipChange.ipc$dispatch("212", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(this.SEI_SERVER_NAME, this.RTMP_SEI_SWITCH, "");
    }

    private void updateLiveParametersFromOrange() {
        // Applies Orange overrides per transport at every startLive, and empty values keep the
        // current ones. A non-numeric value throws and ends the block, so the keys after it keep
        // their old values.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "213")) {
            change.ipc$dispatch("213", new Object[]{this});
            return;
        }
        boolean seiEnable = false;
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
                if (!getRtpSEISwitch().isEmpty()) {
                    if (Integer.parseInt(getRtpSEISwitch()) == 1) {
                        seiEnable = true;
                    }
                    this.mRtpSEIEnable = seiEnable;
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
                        seiEnable = true;
                    }
                    this.mRtmpSEIEnable = seiEnable;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private YKMFEVideoConfiguration updateVideoConfigFromOrange(YKMFEVideoConfiguration ykmfeVideoConfiguration) {
        // Builds a configuration from Orange encoder values chosen by pipeline type: 9 reads the
        // screen keys, 6 returns null so the caller keeps its own configuration, and any other
        // type reads the showtime keys. Each missing or non-positive value comes from the given
        // configuration.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214")) {
            return (YKMFEVideoConfiguration) change.ipc$dispatch("214", new Object[]{this, ykmfeVideoConfiguration});
        }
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
                // For example, Orange values 720 and 1280 become 1280x720 here. The size is used
                // only when both values are positive.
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
                // An Orange bitrate replaces only the upper bound, and the lower bound becomes a
                // fixed 400.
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

    @Override
    public void registerAudioListener(AliRtcEngine.AliRtcAudioType aliRtcAudioType, AliRtcEngine.AliRtcAudioObserver aliRtcAudioObserver) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215")) {
            change.ipc$dispatch("215", new Object[]{this, aliRtcAudioType, aliRtcAudioObserver});
            return;
        }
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
        if (this.mRtcEngine != null) {
            this.mRtcEngine.unRegisterAudioObserver(aliRtcAudioType);
        }
    }

    private boolean supportPk() {
        // Fixed results: supportPk and useAliRtcPK return true and useAgoraRtcPK returns false, so
        // startLiveInternal calls useAliRtcPK on every rebuild.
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
        return -1;
    }

    @Override
    public void notifyStartLiveByUser() {
        IpChange change = $ipChange;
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
        /**
         * Connectivity receiver for RTMP. It records the latest CommonUtils network state, sets
         * mIsWifi for state 1, clears it for any other non-zero state, and leaves it unchanged for
         * state 0.
         */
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
                int networkState = CommonUtils.getNetworkState(context);
                if (LFLiveStudioController.this.mPrevNetworkStatus != -1 && LFLiveStudioController.this.mPrevNetworkStatus != networkState) {
                    boolean unused = LFLiveStudioController.this.isConnected;
                }
                // Stored for every broadcast, so the first event moves mPrevNetworkStatus off -1.
                LFLiveStudioController.this.mPrevNetworkStatus = networkState;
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
}
