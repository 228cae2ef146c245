/*
 * Runs a live push session over one of three transports chosen by the stream type: RTP through a
 * publish engine, RTMP through the same engine with a local adaptive-rate loop, or the AliRtc
 * engine fed with external frames. Engine events are turned into LiveListener callbacks. A caller
 * sets the listener and the stream info, then calls startLive, and later pauseLive, resumeLive,
 * stopLive and releaseLive. A controller state (INIT, START, PUASE) gates those calls, and a
 * separate RTP state tracks connection progress. Engine events enter one switch that forwards them
 * to the RTP callback object or the RTMP sender listener, which post listener calls to a dedicated
 * handler thread. Telemetry runs on other threads: AppMonitor points on an APM handler, 10 s RTMP
 * counters on a work handler, and JSON events sent over HTTP from short-lived threads or a
 * single-thread pool.
 */
package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import com.alivc.rtc.AliRtcEngine;
import com.garbeto.rtpmediasdk.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.ykmediafilterengine.listener.YKMFEALgoStaticsListener;
import java.util.concurrent.ExecutorService;
import android.text.TextUtils;
import android.util.Log;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import com.youku.lflivecontroller.utils.LFLiveAPM;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import java.util.UUID;
import java.util.TimerTask;
import android.content.IntentFilter;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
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
import android.net.ConnectivityManager;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.lflivecontroller.utils.LFLiveOrangeUtils;

/**
 * Builds on the base model, whose start, pause, resume, stop, release and mute run the capture and
 * encode pipeline and whose getters supply the capture and encoder figures used in every report.
 * The members here add transport selection, session state and reporting on top.
 */
public class LFLiveController extends BaseCommentModel {

    //初始化状态
    //准备就绪
    //正在连接
    //重新连接中
    //进行中
    //rtp状态
    private enum RTPLiveState {
        /**
         * RTP progress: setStreamInfo moves it to PREPARED, startLive to CONNECTING, and
         * connectRtpServer straight on to LIVING once the engine has started. stopLive and an
         * engine error fall back to PREPARED, and releaseLive resets to INIT.
         */
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING,
    }

    static int kExcellentCondition = 2;
    static int kMaxFrameCount = 15;
    /**
     * Buffered send time in ms above which doSample tells the engine to delete expired frames.
     */
    static int kMaxTimeLength = 30000;
    static int kMinFrameCount = 10;
    static int kMinRealFrameCount = 10; // in seconds
    /**
     * Buffered send time in ms that doQualityControl treats as congestion. Above it the frame rate
     * can only fall; at or below it the frame rate can only rise.
     */
    static int kMinTimeLength = 3000;
    static int kQualityInterval = 3;
    static int kSamplingInterval = 1;

    /**
     * Window size for RTMP samples. doSample drops the oldest sample once more than this many are
     * held, and doQualityControl compares the count of good samples against it.
     */
    static int kSamplingSize = 3;

    private String LOG_TAG = "LFLiveController";

    /**
     * Transport selector that every lifecycle and report method branches on. setStreamInfo
     * replaces it, so calls made before that take the RTP branches.
     */
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;

    /**
     * RTP 模式下发送相关
     */
    private LFRtpProcessor mRtpProcessor;
       /**推流引擎*/
       //RTP 数据处理类
    private YKPublishEngine mPublishEngine;      //RTP 引擎
    /**
     * Connection progress for the RTP transport only. Callbacks read it before forwarding
     * onLiving, pause and resume read it to decide whether to act, and the background stop task
     * reads it before stopping.
     */
    private RTPLiveState mState;
    //RTP 状态
    private AliRtcEngine mRtcEngine = null;

    /**
     * Optional outside observer. The engine listener hands each RTP event to it first and then to
     * mLiveCallback, so it sees every event even when no LiveListener is set.
     */
    private LFRtpLiveEventListener mRtpEventListener;  //RTP 回调
    /**
     * Upload address and FEC settings, filled lazily by getRTPUploadParams. The RTP stopLive
     * clears it, so the next session reads fresh values from its own engine.
     */
    private LFRtpLiveAdvancedParams mUploadParams;

    /**
     * RTMP 模式下发送相关
     */
    private LFRtmpProcessor mRtmpProcessor;      //RTMP 数据处理类

    private Context mContext;

    /**
     * Identity and endpoints from setStreamInfo. The RTP callbacks and reportLivingError read it
     * without a null check, so it must be set before an RTP startLive, which also enforces that
     * through checkStreamInfo.
     */
    private StreamInfo mStreamInfo;
    // 用户唯一标识
    private LiveListener mLiveListener;
    /**
     * Thread behind mHandler. LiveListener notifications from engine callbacks, the status timer,
     * the background stop task and the RTMP restart all run on it, one after another.
     */
    private HandlerThread mHandlerThread = null;

    private Handler mHandler = null;
    /**
     * Thread behind mAPMHandler, which serialises the AppMonitor commits and the 5 s uploading
     * loop. stopLive clears its queue and releaseLive quits its looper.
     */
    private HandlerThread mAPMThread = null;
    private Handler mAPMHandler = null;

    /**
     * True between an RTP pauseLive and resumeLive. startSopCast pauses the base pipeline again
     * when it is set, and onVideoEstimate skips rate control while it holds.
     */
    private boolean isPaused;

    /**
     * Device id copied from the stream info extras key utdid. It stays empty when the key is
     * absent and is sent in the JSON events.
     */
    private String mUtdid = "";
    /**
     * Total ms spent reconnecting in a session. Each time streaming resumes, the span since
     * mRetryBeginAnchorMs is added. resetParamsInternal sets it back to 0 at every startLive.
     */
    private long mRetryDurationMs = 0L;
    /**
     * Start time of the current outage, or 0 when none is open. It is only set while 0, so
     * repeated reconnect events inside one outage keep the first timestamp.
     */
    private long mRetryBeginAnchorMs = 0L;

    /**
     * SEI switch for RTP. updateLiveParametersFromOrange sets it from the Orange value (1 means
     * on), and startLive passes it to both the engine and the RTP processor.
     */
    private boolean mRtpSEIEnable = false;

    /**
     * SEI switch for RTMP. It is loaded the same way and applied to the RTMP processor after the
     * engine starts in startLive.
     */
    private boolean mRtmpSEIEnable = false;

    // APM Report变量
    private boolean mDisableAPM = false;

    /**
     * Last error code and message. They are written just before a monitoring post, so the failure
     * point committed later on the APM thread carries them. startLive resets them to 0 and "no
     * error".
     */
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";

    /**
     * Incremented by every AppMonitor commit and sent as logCounter, so the points of one
     * controller carry a rising sequence. startLive resets it to 0.
     */
    private long mAPMLogCounter = 0;
    private boolean mIsBackground = false;//是否退后台
    private boolean mIsInteractive = false;//是否开启夜场
    /**
     * Number of notifyInteractiveMode(true) calls in the session, sent as liveInteractiveTimes in
     * the uploadEnd point.
     */
    private int mInteractiveTimes = 0;
    //夜场次数
    private int mRTT = 0; //rtt毫秒数
    private int mBandwidthBps = 0;
    //宽带bp秒数
    private float mLossRate = 0.0f;
    /**
     * Session length in whole seconds. stopLive computes it from mStartLiveAnchor just before
     * committing the uploadEnd point.
     */
    private long mLiveDuration = 0;
//直播时长
//丢包率
    private int mReLivingTimes = 0;


    /**
     * Single-thread pool for the encoder-parameter posts from onVideoEstimate. It is created on
     * demand, so a pool shut down by clearThreadPool is replaced at the next report.
     */
    private ExecutorService mReportThreadPool;

    /**
     * Wall-clock time of the last startLive, used to compute mLiveDuration at stop.
     */
    private long mStartLiveAnchor = 0;


    /**
     * Guards the 5 s uploading loop so it is scheduled once per session, even though living,
     * reliving and connected events can each arrive many times.
     */
    private boolean mIsReportLiving = false;

    /**
     * Guards the startUpload point (MONITOR1) so it is committed once per session, by whichever of
     * living, reliving or RTMP connected arrives first.
     */
    private boolean mReportStartUpload = false;//重新直播次数
    /**
     * Random id created at each startLive and sent as sessionID in every AppMonitor point.
     */
    private String mSessionId = "";      // 目前码率
    /**
     * Last video bitrate applied to the encoder in bps, by either rate controller. MONITOR2
     * compares it with the configured target to flag a decline.
     */
    private int mVideoRealBps = 0;      // 当前视频码率
    /**
     * Last video frame rate applied by either rate controller, sent in the encoder-state JSON.
     */
    private int mVideoRealFps = 0;

    private static final String ENCODER_POST_URL = "https://stats.example/v1/log/sdk/event/collect";
    private static final String GLOBALINFO_POST_URL = "https://stats.example/v1/log/sdk/event/collect";
    private static final String LOG_CONTROL_URL = "https://logapi.example/log_control/v1/request_log_level/client?stream_id=%1s&alias=%2s&client_type=uploader&device_id=%3s&os_platform=android";

    /**
     * Sent to the publish engine as logLevel only when an RTP startLive creates the engine; later
     * changes reach the next engine, not the running one.
     */
    private int mLogLevel;

    private static final String VERSION = "2.0.0.0";

    /**
     * Latest hand-gesture algorithm time delivered to mALgoStaticsListener, copied into the
     * encoder-parameter event.
     */
    private float mHandgestureElapseMS;

    private YKMFEALgoStaticsListener mALgoStaticsListener =new YKMFEALgoStaticsListener() {
        @Override
        public void onHandGestureElapseTrigger(float fHandGestureElapseMS) {
            mHandgestureElapseMS = fHandGestureElapseMS;
        }
    };
    /**
     * LIVEMODE or INTERACTIVEMODE, as set by setInteractiveMode. It picks which RTP bounds
     * onVideoEstimate clamps to and which FEC and NACK set goes to the engine.
     */
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;      // 当前视频Fps
    /**
     * Only read by setStreamInfo: with version 2 and an empty API host, a default host is filled
     * in.
     */
    private int mLapiVersion = 2; //默认LIVEMODE
    /**
     * Frame rate last requested by onVideoEstimate, -1 before the first request. An encoded rate
     * more than 3 below it adds 2 fps to the next target.
     */
    private int mVideoLastSetEncodeFps = -1;
    /**
     * Lazily created UUID for ReportModule calls. Unlike mSessionId it is never renewed by
     * startLive, so it lasts for the lifetime of the controller.
     */
    private String mLiveSessionId = "";
    /**
     * Interval in ms between live status reports while RTP is living.
     */
    private int ROTATION_TIME = 20000;

    /**
     * Toggled on each RTP estimate that reaches rate control. The encoder-parameter event is
     * posted only when it flips to true, so every second estimate is reported.
     */
    private boolean mRTPReportFlag = false;       // 标识 lapi 2.0
    private boolean mIsEnableLocalVideo = true;

    /**
     * Set when the engine reports that upload scheduling finished; mRTPScheduleResult holds the id
     * that came with it. reportExtraLog sends both, and startLive resets them.
     */
    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;
    /**
     * Upload bounds in kbps and fps for normal mode, used to clamp estimates.
     */
    // parameters that can be overridden by the Orange configuration
    private int mRtpUploadMaxKbps = 1300;

    private int mRtpUploadMinKbps = 800;

    private int mRtpUploadMaxFps = 20;

    private int mRtpUploadMinFps = 10;
    /**
     * Interactive-mode RTP limits. They are chosen instead of the normal set whenever mLivingMode
     * is INTERACTIVEMODE.
     */
    private int mRtpUploadInteractiveMaxKbps = 1000;

    private int mRtpUploadInteractiveMinKbps = 400;

    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;
    /**
     * Posted by an RTP pauseLive and removed by resumeLive. When it fires it stops only if the
     * push is still connecting or living, so a session that already failed or stopped is left
     * alone.
     */
    private Runnable backgroundStopSopCast = new Runnable() {
        @Override
        public void run() {
            if(mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING){
                LiveRtpLog.d("Background stop Live");
                stopLive();
            }
        }
    };


    // Reports live status periodically while living and reschedules itself
    private Runnable liveStatusTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops by itself once the state leaves LIVING or the engine or stream
            // info is gone, so the loop ends even without removeCallbacks.
            if(mState == RTPLiveState.LIVING &&
                    mStreamInfo != null&& mPublishEngine != null) {
                // Reports the engine's current send rate under the key send kbps, together with
                // the session id, app id, alias and camera facing.
                ReportModule.LiveStatusTimer(mContext, (String)mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                        Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(),
                        (Integer)mPublishEngine.getParam("send kbps"), getCameraName());
                mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };

    /**
     * Internal handler for RTP engine events, reached through mYKPublishEngineListener after the
     * outside observer. It updates session counters and timing, schedules monitoring on the APM
     * thread, and posts LiveListener calls to mHandler so listeners always run on the work thread.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConnecting(int msgid, String msg) {
            // When the runtime supports a replacement for this entry, the arguments are forwarded
            // to it and the body below is skipped. The same check opens most methods in this
            // class.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "159")) {
                ipChange.ipc$dispatch("159", new Object[]{this, new Integer(msgid), msg});
                return;
            }
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "608")) {
                            ipChange.ipc$dispatch("608", new Object[]{this});
                        } else {
                            mLiveListener.onConnecting();
                        }
                    }
                });
            }
        }

        @Override
        public void onLiving(int msgid, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "160")) {
                ipChange.ipc$dispatch("160", new Object[]{this, new Integer(msgid), msg});
                return;
            }
            // The first living or reliving event of a session commits the startUpload point.
            // resetParamsInternal clears the flag at startLive, so each session reports it once.
            if (!mReportStartUpload) {
                mReportStartUpload = true;
                if(!mDisableAPM)
                    mAPMHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "229")) {
                                ipChange.ipc$dispatch("229", new Object[]{this});
                                return;
                            }
                            reportMONITOR1();
                        }
                    });
            }
            // Starts the 5 s uploading loop on the APM thread once per session. stopLive ends it
            // by clearing that handler's whole queue.
            if (!mIsReportLiving) {
                mIsReportLiving = true;
                if(!mDisableAPM)
                    mAPMHandler.postDelayed(mAPMLivingRunnable, 5000);
            }

            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "73")) {
                            ipChange.ipc$dispatch("73", new Object[]{this});
                            return;
                        }
                        // The state is checked again on the work thread, because stopLive or an
                        // engine error may have changed it between the event and the run of this
                        // post.
                        if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                            mLiveListener.onLiving();
                        }
                    }
                });
            }
            // Reports success with the receiver address built from the engine's receiverIp and
            // receiverUdpPort params.
            if (mPublishEngine != null) {
                ReportModule.StartLiveSuccess(
                        mContext,
                        (String) mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(),
                        Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(),
                        mPublishEngine.getParam("receiverIp") + ":" + mPublishEngine.getParam("receiverUdpPort"),
                        getCameraName()
                );
            }
            // Starts the 20 s status loop, which reposts itself while the state is LIVING.
            // stopLive removes it.
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int msgid, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "162")) {
                ipChange.ipc$dispatch("162", new Object[]{this, new Integer(msgid), msg});
                return;
            }
            // Marks the start of an outage only once. Further reconnecting events in the same
            // outage keep the first time, so the retry span covers the whole outage.
            if (mRetryBeginAnchorMs == 0) mRetryBeginAnchorMs = System.currentTimeMillis();
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "26")) {
                            ipChange.ipc$dispatch("26", new Object[]{this});
                            return;
                        }
                        // The listener first learns that the network is invalid and then that a
                        // reconnect is under way.
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        @Override
        public void onReliving(int msgid, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "164")) {
                ipChange.ipc$dispatch("164", new Object[]{this, new Integer(msgid), msg});
                return;
            }
            // Repeats the once-per-session guards of onLiving, so whichever of the two events
            // arrives first commits the startUpload point and starts the loop.
            if (!mReportStartUpload) {
                mReportStartUpload = true;
                if(!mDisableAPM)
                    mAPMHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "18")) {
                                ipChange.ipc$dispatch("18", new Object[]{this});
                                return;
                            }
                            reportMONITOR1();
                        }
                    });
            }
            if (!mIsReportLiving) {
                mIsReportLiving = true;
                if(!mDisableAPM)
                    mAPMHandler.postDelayed(mAPMLivingRunnable, 5000);
            }

            // Example: reconnecting at 10000 ms and reliving at 13500 ms add 3500 ms to
            // mRetryDurationMs, and the anchor is cleared for the next outage.
            ++mReLivingTimes;
            mRetryDurationMs += System.currentTimeMillis() - mRetryBeginAnchorMs;
            mRetryBeginAnchorMs = 0;
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "31")) {
                            ipChange.ipc$dispatch("31", new Object[]{this});
                            return;
                        }
                        mLiveListener.onReLiving();
                    }
                });
            }
        }

        @Override
        public void onError(final int msgid, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "166")) {
                ipChange.ipc$dispatch("166", new Object[]{this, new Integer(msgid), msg});
                return;
            }
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "35")) {
                            ipChange2.ipc$dispatch("35", new Object[]{this});
                        } else {
                            mLiveListener.onError(msgid);
                        }
                    }
                });
            }
            if (mPublishEngine != null) {
                // The receiver address is sent only when the engine already has a receiver IP;
                // otherwise an empty address goes into the failure report.
                String destStr = (String) mPublishEngine.getParam("receiverIp");
                String receiverAddress = "";
                if (!TextUtils.isEmpty(destStr)) {
                    receiverAddress = destStr + ":" + mPublishEngine.getParam("receiverUdpPort");
                }
                ReportModule.StartLiveFail(
                        mContext,
                        (String) mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(),
                        Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(),
                        receiverAddress,
                        msg,
                        getCameraName()

                );

            }

            // Falls back to PREPARED. The controller state stays START, so stopLive has to run
            // before a new startLive passes its INIT check.
            mState = RTPLiveState.PREPARED;
        }

        @Override
        public void onInfo(int msgid, String msg) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169")) {
                ipChange.ipc$dispatch("169", new Object[]{this, new Integer(msgid), msg});

                return;
            }
            // Codes from 22000 upward land here. The code and message are stored before the post,
            // so the uploadingFail point sent later on the APM thread carries them.
            Log.i(LOG_TAG, "rtp onInfo: " + msgid + ", " + msg);
            mErrorCode = msgid;
            mErrorMsg = msg;
            if(!mDisableAPM)
                mAPMHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "235")) {
                            ipChange.ipc$dispatch("235", new Object[]{this});

                        } else {
                            reportMONITOR3();
                        }
                    }
                });
        }

        @Override
        public void onUploadScheduleComplete(int msgid, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "171")) {
                ipChange.ipc$dispatch("171", new Object[]{this, new Integer(msgid), msg});

                return;
            }
            // Only stored here; reportExtraLog later sends whether scheduling finished and the id
            // that came with it.
            mRTPScheduleComplete = true;
            mRTPScheduleResult = msgid;
            Log.i(LOG_TAG, "onUploadScheduleComplete: " + msgid + ", " + msg);
        }

        @Override
        public void onVideoEstimate(final int videobps, final float lossrate, final int effect_rtt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173")) {
                ipChange.ipc$dispatch("173", new Object[]{this, new Integer(videobps), new Float(lossrate), new Integer(effect_rtt)});
                return;
            }
            // The raw estimate is kept for monitoring even when no rate change follows below.
            mRTT = effect_rtt;
            mLossRate = lossrate;
            mBandwidthBps = videobps;

            if (mLiveListener != null) {
                // Example: 450000 bps reports BAD, 800000 reports GENERAL and 1200000 reports
                // GOOD; zero or below reports INVALID.
                if (videobps <= 0) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                } else if (videobps > 0 && videobps <= 600 * 1000) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
                } else if (videobps > 600 * 1000 && videobps <= 1000 * 1000) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                } else if (videobps > 1000 * 1000) {
                    mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
                }
            }
            // Rate control needs a listener, the LIVING state, no pause and an engine; the net
            // status above is sent regardless. connectRtpServer sets LIVING as soon as the engine
            // starts, so estimates that arrive before the engine's living event are acted on too.
            if (mLiveListener == null
                    || mState != RTPLiveState.LIVING || isPaused || mPublishEngine == null) {
                return;
            }
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28")) {
                        ipChange.ipc$dispatch("28", new Object[]{this});
                        return;
                    }
                    // A zero estimate leaves the encoder settings unchanged.
                    if (videobps == 0) return;
                    // Picks the bounds for the current mode. Interactive mode has its own kbps and
                    // fps limits, so switching mode mid-session changes the clamp at the next
                    // estimate.
                    int mode_max_kbps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMaxKbps : mRtpUploadMaxKbps;
                    int rtp_upload_min_kbps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMinKbps : mRtpUploadMinKbps;

                    int rtp_upload_max_fps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMaxFps : mRtpUploadMaxFps;
                    int rtp_upload_min_fps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMinFps : mRtpUploadMinFps;

                    // The maximum is capped further by the encoder's configured target when one is
                    // set. Example: a target of 1000000 bps in normal mode gives min(1000, 1300) =
                    // 1000 kbps.
                    int rtp_upload_max_kbps = getVideoTargetBitPerSecond() > 0
                            ? Math.min(getVideoTargetBitPerSecond() / 1000, mode_max_kbps) : mode_max_kbps;

                    //calc bps
                    int bps_calc = Math.max(Math.min(videobps, rtp_upload_max_kbps * 1000),
                            rtp_upload_min_kbps * 1000);
                    // bps_calc clamps the estimate between the bounds. With max 1300 and min 800
                    // kbps, an estimate of 1000000 stays 1000000 and setVideoBps receives 1000; an
                    // estimate of 500000 is raised to 800000.
                    setVideoBps(bps_calc / 1000);
                    mVideoRealBps = bps_calc;

                    //calc fps
                    int fps_calc = Math.max(Math.min(rtp_upload_max_fps,
                            (int) ((float) rtp_upload_max_fps * bps_calc / (rtp_upload_max_kbps * 1000))),
                            rtp_upload_min_fps);
                    //get encoded fps
                    int encode_fps = (int) mPublishEngine.getParam("video encoded fps");
                    // fps_calc scales the max fps by bps_calc over the max bitrate, then clamps
                    // it: 20 * 1000000 / 1300000 = 15.38, truncated to 15, inside 10..20. If the
                    // encoder delivered more than 3 fps below the last request, 2 fps are added:
                    // last 15 and encoded 11 give 17. The target can therefore reach the max plus
                    // 2.
                    int target_fps = fps_calc;
                    if (encode_fps < mVideoLastSetEncodeFps - 3) target_fps += 2;
                    // The value setVideoEncodeFps returns is sent as last_preview_fps in the
                    // report below.
                    int last_preview_fps = setVideoEncodeFps(target_fps);
                    mVideoRealFps = target_fps;
                    mVideoLastSetEncodeFps = target_fps;

                    if (mStreamInfo != null) {
                        // Alternates on every estimate that gets this far, so the HTTP report
                        // below is built for every second one.
                        mRTPReportFlag = !mRTPReportFlag;
                        if (mRTPReportFlag) {
                            // A pool shut down by clearThreadPool at stop is replaced here, so
                            // estimates in a later session still report.
                            if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                                mReportThreadPool = Executors.newFixedThreadPool(1);
                            }
                            mReportThreadPool.execute(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "234")) {
                                        ipChange.ipc$dispatch("234", new Object[]{this});
                                        return;
                                    }
                                    //统一收集事件接口
                                    OkHttpClient mOkHttpClient = new OkHttpClient();

                                    //json
                                    JSONObject sendJson = new JSONObject();
                                    JSONObject eventJson = new JSONObject();
                                    JSONArray eventArray = new JSONArray();
                                    // Builds one ReportCategoryAndroidEncoderParams event. It
                                    // holds the stream identity, the computed and applied rates,
                                    // the mode bounds, the engine's encoded figures, and the
                                    // capture and encoder state added by reportCaptureState and
                                    // reportEncoderState.
                                    try {
                                        eventJson.put("alias", mStreamInfo.getAlias());
                                        eventJson.put("roomId", mStreamInfo.getRoomId());
                                        eventJson.put("utdid", mUtdid);
                                        eventJson.put("apiStack", getAPIStack());
                                        eventJson.put("deviceid", mStreamInfo.getUserId());
                                        eventJson.put("deviceInfo", CommonUtils.getOsVersionName());
                                        eventJson.put("upload_host", mStreamInfo.getApiHost());
                                        eventJson.put("encoder_fps_calc", fps_calc);
                                        eventJson.put("encoder_fps", mVideoLastSetEncodeFps);
                                        eventJson.put("encoder_bitrate", bps_calc);
                                        eventJson.put("encoder_get_fps", mPublishEngine.getParam("video encoded fps"));
                                        eventJson.put("encoder_get_bitrate", mPublishEngine.getParam("video encode bitrate"));
                                        reportCaptureState(eventJson);
                                        reportEncoderState(eventJson);
                                        eventJson.put("packet_lost_rate", lossrate);
                                        eventJson.put("effect_bitrate", videobps);
                                        eventJson.put("effect_rtt", effect_rtt);
                                        eventJson.put("ISINTERACTIVE", (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE) ? "true" : "false");
                                        eventJson.put("max_bps", rtp_upload_max_kbps * 1000);
                                        eventJson.put("min_bps", rtp_upload_min_kbps * 1000);
                                        eventJson.put("max_fps", rtp_upload_max_fps);
                                        eventJson.put("min_fps", rtp_upload_min_fps);

                                        eventJson.put("last_preview_fps", last_preview_fps);
                                        eventJson.put("last_encoded_fps", encode_fps);
                                        eventJson.put("direction", "upload");
                                        eventJson.put("rtp_sdk_version", mPublishEngine.getParam("sdkVersion"));
                                        eventJson.put("event", "ReportCategoryAndroidEncoderParams");
                                        // The algorithm strategy field is added only when
                                        // mAlgoGradedStrategy is non-null.
                                        if (mAlgoGradedStrategy != null) {
                                            eventJson.put("alogStrategy", mAlgoGradedStrategy);
                                        }
                                        eventJson.put("handGestureAlgoElapseTm", mHandgestureElapseMS);
                                        //array
                                        eventArray.put(eventJson);
                                        //send json
                                        sendJson.put("EventCollect", eventArray);
                                        String requestBody = sendJson.toString();
                                        //request body
                                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                                        Request request = new Request.Builder()
                                                .url("https://collect.example/v1/log/sdk/event/collect").post(body)
                                                .build();
                                        // Blocks the pool thread until the server answers. The
                                        // body is read only on success, and any exception, from
                                        // JSON or from the network, is printed and the event is
                                        // dropped.
                                        Response response = mOkHttpClient.newCall(request).execute();
                                        if (response.isSuccessful()) {
                                            String responseData = response.body().string();
                                            if (responseData != null) {
                                                LiveRtpLog.d(responseData);
                                            }
                                        }
                                        response.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                }
            });
        }
    };

    /**
     * Set when an RTMP restart runs after a send error. It makes the next connecting and connected
     * events count as a reconnect, and onConnected clears it.
     */
    private boolean mReconnectFlag = false;
    /**
     * How long RTMP send errors may keep triggering restarts before the error goes to the
     * listener. setRTMPReconnectTimeoutMs changes it.
     */
    private long mRTMPReconnectTimeoutMs = 30 * 1000;
    /**
     * Time of the first send error since the last successful connect, or 0 when none has occurred.
     */
    private long mRTMPReconnectAnchor = 0;
    /**
     * Null until setRTPReconnectTimeoutMs is called. After that, startLive applies the stored
     * value again to each newly created engine.
     */
    private Integer mRTPReconnectTimeoutMs = null;

    /**
     * RTMP restarts in the session. It is incremented before each restart and sent with the
     * reconnect event.
     */
    private int mReconnectCnt = 0;

    // adaptive bitrate control/ quality control
    public class RTMPSampleItem {
        /**
         * One sample per second of the RTMP send path. sendSpeedStatus is 1 when the encoder
         * output stays within 80% of the send speed and 0 otherwise; doQualityControl sums only
         * that field.
         */
        int sendSpeed;
        int sendListSize;
        int sendSpeedStatus;
        int encodeSpeed;
    };
    /**
     * Single entry point for engine events. Codes 1, 2 and the listed send errors go to the RTMP
     * sender listener; 10000 to 10006 go to the outside RTP observer and then to mLiveCallback;
     * 10007 to 10009 carry JSON for the monitoring points.
     */
    private YKPublishEngineListener mYKPublishEngineListener = new YKPublishEngineListener() {

        @Override
        public void onLiveEvent(int code, String msg, Map<String, Object> extra) {

            Log.i(LOG_TAG, "on live event " + code);
            switch (code) {
                case 1:
                    mSenderListener.onConnecting();
                    break;
                case 2:
                    // 连接RTMP服务器连接成功
                    mSenderListener.onConnected();
                    break;
                case 203:
                case 204:
                case 205:
                case 206:
                case 34000:
                case 34001:
                case 34002:
                case 34003:
                case 34004:
                case 34005:
                    // 发送的过程中出现一般性错误
                    mSenderListener.onSendMediaDataError(code);
                    break;
                case 10000: {
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onConnecting(code, msg);
                    }
                    mLiveCallback.onConnecting(code, msg);
                    break;
                }

                case 10001: {
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onLiving(code, msg);
                    }
                    mLiveCallback.onLiving(code, msg);
                    break;
                }

                case 10002: {
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onReconnecting(code, msg);
                    }
                    mLiveCallback.onReconnecting(code, msg);
                    break;
                }

                case 10003: {
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onReliving(code, msg);
                    }
                    mLiveCallback.onReliving(code, msg);
                    break;
                }

                case 10004: {
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onError(code, msg);
                    }
                    mLiveCallback.onError(code, msg);
                    break;
                }
                // The estimate arrives in the extra map under effect bitrate, packet lost rate and
                // rtt ms, and is unboxed from Integer and Float.
                case 10005: {
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onVideoEstimate((Integer) extra.get("effect bitrate"),(Float) extra.get("packet lost rate"),(Integer) extra.get("rtt ms"));
                    }
                    mLiveCallback.onVideoEstimate((Integer) extra.get("effect bitrate"),(Float) extra.get("packet lost rate"),(Integer) extra.get("rtt ms"));
                    break;
                }
                case 10006:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onUploadScheduleComplete(code, msg);
                    }
                    mLiveCallback.onUploadScheduleComplete(code, msg);
                    break;

                // The message is a JSON string that the matching monitor method parses.
                case 10007:
                    reportMonitorSchedule(msg);
                    break;
                case 10008:
                    reportMonitorSdp(msg);
                    break;
                case 10009:
                    reportMonitorTimecost(msg);
                    break;
                default:
                    break;
            }
            // Runs after the switch, so every code at or above 22000 reaches onInfo whether or not
            // a case matched it.
            if (code >= 22000) {
                if (mRtpEventListener != null) {
                    mRtpEventListener.onInfo(code, msg);
                }
                mLiveCallback.onInfo(code, msg);
            }
        }

    };

    /**
     * True while an RTMP push runs. Both start paths return early when it is set and both stop
     * paths return early when it is clear, so repeated calls are ignored.
     */
    private boolean mUploading = false;

    /**
     * Created on the first RTMP setStreamInfo and quit by releaseLive. It runs the 10 s counter
     * loop and the leave-channel report.
     */
    private HandlerThread mWorkHandlerThread = null;

    private Handler mWorkHandler = null;

    /**
     * Network state from the last connectivity broadcast, -1 before the first one.
     */
    private int mPrevNetworkStatus = -1;
    private boolean isConnected = false;

    /**
     * Receiver registered by an RTMP setStreamInfo. stopLiveInternal and releaseLive unregister it
     * and set the field back to null.
     */
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    /**
     * Maintained by the network receiver and reported as networkType, either wifi or 4G.
     */
    private boolean mIsWifi = false;

    // push 配置
    private boolean mEnableMirror = true;

    private boolean mIsLandScape = false;

    /**
     * When false, set from the stream_adaptive_switch extra, the RTMP sampling timer never starts
     * and the encoder keeps its configured rate.
     */
    private boolean mEnableAdaptive = true;

    /**
     * Set after the first RTMP connect of a session, so later connects reach the listener as
     * reliving.
     */
    private boolean mReportLiving = false;

    private int mVideoProfile = 30;
    private int mAudioProfile = 0;

    // push 状态跟踪
    private int mVideoEncoderTargetBps = 0;//根据网速调整之后的码率
    /**
     * Targets applied by doQualityControl. While they are 0, reportEncoderState falls back to the
     * configured targets.
     */
    private int mVideoEncoderTargetFps = 0;
    /**
     * Sender snapshots refreshed every 10 s by mReportRunnable and sent in the counter event.
     */
    private int mVideoSenderInputBps = 0;

    //音视频Byte 输入和输出
    private int mVideoSenderOutputBps = 0;
    private int mAudioSenderInputBps = 0;
    private int mAudioSenderOutputBps = 0;

    /**
     * Send-queue counts from the engine, refreshed by mReportRunnable and sent as
     * bufferInputCount, bufferOutputCount and bufferLeftCount.
     */
    private int mSendlistInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLeftCount = 0;
    private int mNetworkBadCount = 0;
    /**
     * Usage ratios expected in 0..1. reportCount sends values outside that range as -1.
     */
    private float mCpuUsage = 0.0f;
    private float mMemUsage = 0.0f;
    private float mMemSize = 0.0f;

    /**
     * Time of the last join-channel report. The leave-channel report and the extra logs send the
     * time since then as uploadTime.
     */
    private long   mJoinChannelStartTs = 0;
    /**
     * Set by every RTMP connecting event. The connect and reconnect success events send the ms
     * from it to onConnected.
     */
    private long mConnectStartTs = 0;

    /**
     * Latest engine readings from doSample: output bitrate, buffered ms and buffered count.
     * doQualityControl uses the last two.
     */
    private int mCurrentSendSpeed = 0;
    private long mSendListTime = 0;
    private int mCurrentSendlist = 0;

    /**
     * Sliding window of at most kSamplingSize samples. Each RTMP start creates it anew, so samples
     * from an earlier connection do not carry over.
     */
    private ArrayList<RTMPSampleItem> mSamples = null;

    /**动态码率调整目标帧率*/
    private int mTargetFPS = 0;

    /**
     * True while the adaptive frame rate sits 3 or more below the max. getNetStatus returns it,
     * and every RTMP start and stop clears it.
     */
    private boolean mIsNetTerrible = false;
    /**
     * Non-null while the sampler runs. The null check in startTimerDoSampler keeps repeated
     * connects from starting a second timer.
     */
    private Timer RTMPTimerDoSample = null;


    /**视频帧率下限*/
    private int mVideoMinFps = 0;
    /**视频帧率上限*/
    private int mVideoMaxFps = 0;
    /**视频码率下限*/
    private int mVideoMinKbps = 0;
    /**视频码率上限*/
    private int mVideoMaxKbps = 0;

    /**
     * Floors for the RTMP rate controller in kbps and fps. The Orange configuration may override
     * both at startLive.
     */
    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;

    /**
     * Capture listener installed on the first RTMP start. Only onError acts; it converts capture
     * failures into listener errors and failure reports.
     */
    private YKMCaptureListener mCaptureListener = new YKMCaptureListener() {
        @Override
        public void onVideoFormat() {

        }

        @Override
        public void onAudioFormat() {

        }

        @Override
        public void onFirstAudio() {

        }

        @Override
        public void onFirstVideo() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        // Maps capture errors 1 to 4 onto listener codes 11000, 12000, 12001 and 13000 and records
        // the code and message. Recording happens only when a listener is set; an unknown value
        // notifies nobody.
        @Override
        public void onError(int error_code) {
            if (mLiveListener != null) {
                switch (error_code) {
                    case 1:
                        mLiveListener.onError(11000);
                        mErrorCode = 11000;
                        mErrorMsg = "camera open error";
                        break;
                    case 2:
                        mLiveListener.onError(12000);
                        mErrorCode = 12000;
                        mErrorMsg = "audio open error";
                        break;
                    case 3:
                        mLiveListener.onError(12001);
                        mErrorCode = 12001;
                        mErrorMsg = "audio aec open error";
                        break;
                    case 4:
                        mLiveListener.onError(13000);
                        mErrorCode = 13000;
                        mErrorMsg = "sdk version error";
                        break;
                }
            }

            // The failure point and a sender-error event go out for every capture error, whether
            // it was recognised or not.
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
    };

    //定时采集码率、内存和CPU数据并上报
    private Runnable mReportRunnable = new Runnable() {

        @Override
        public void run() {

            // Refreshes the sender counters from the engine. Each getter returns 0 with no engine,
            // for example during the gap of an internal restart.
            mVideoSenderOutputBps = getVideoSenderOutBps();
            mAudioSenderOutputBps = getAudioSenderOutBps();
            mVideoSenderInputBps = getVideoSenderInputBps();
            mAudioSenderInputBps = getmAudioSenderInputBps();
            mSendlistInputCount = getmSendlistInputCount();
            mSendlistOutputCount = getmSendlistOutputCount();
            mSendlistLeftCount = getmSendlistLeftCount();

            mNetworkBadCount = getNetworkBadCount();

            mMemUsage =AppStatsUtils.getAppMemoryUsage(mContext.getApplicationContext());
            mMemSize = AppStatsUtils.getAppMemorySize(mContext.getApplicationContext());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mCpuUsage = AppStatsUtils.getCpuUsage();
            } else {
                mCpuUsage = LFLiveCpuUtils.getAppCpuRatio();
            }

            reportCount();

            // Reposts itself every 10 s on the work thread until a stop path removes it.
            mWorkHandler.postDelayed(this, 10 * 1000);
        }
    };

    /**
     * Handles RTMP connection events from the engine switch. It times reconnects, starts rate
     * sampling on connect, and after send errors either schedules a restart or gives up once the
     * reconnect timeout has passed.
     */
    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {

        @Override
        public void onConnecting() {
            // Every connecting attempt resets the start time that the success event uses for
            // timeCost.
            mConnectStartTs = System.currentTimeMillis();
            // Outage timing only starts for reconnects triggered by a send error, and only once
            // per outage.
            if (mReconnectFlag && mRetryBeginAnchorMs == 0) {
                mRetryBeginAnchorMs = System.currentTimeMillis();
            }
            Log.i(LOG_TAG, "onConnecting post");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "onConnecting run, reconnectflag=" + mReconnectFlag);
                    if (mLiveListener != null) {
                        if (mReconnectFlag) {
                            mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                            mLiveListener.onReconnecting();
                            return;
                        }
                        mLiveListener.onConnecting();
                    }
                }
            });
        }

        @Override
        public void onConnected() {
            Log.i(LOG_TAG, "onConnected post");
            // A successful connect resets the give-up window, so the next send error starts a
            // fresh timeout.
            mRTMPReconnectAnchor = 0;
            // Example: a restart whose connecting event came at 23000 ms and whose connect came at
            // 24500 ms adds 1500 ms to mRetryDurationMs.
            if (mReconnectFlag) {
                mRetryDurationMs = mRetryDurationMs + (System.currentTimeMillis() - mRetryBeginAnchorMs);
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
                        // Every connect after the first one in a session reaches the listener as
                        // reliving and is counted.
                        if (mReportLiving) {
                            mReLivingTimes++;
                            mLiveListener.onReLiving();
                        } else {
                            mLiveListener.onLiving();
                        }
                        mReportLiving = true;
                    }
                    // The inherited start and the 1 s sampler begin only after the server
                    // connection exists; startTimerDoSampler ignores repeat calls.
                    LFLiveController.this.start();
                    startTimerDoSampler();
                    // The success event tells a first connect from a reconnect and carries the ms
                    // since the last connecting event.
                    if (mReconnectFlag) {
                        reportRtmpReconnectSuccess(System.currentTimeMillis() - mConnectStartTs);
                    } else {
                        reportRtmpConnectSuccess(System.currentTimeMillis() - mConnectStartTs);
                    }
                    mReconnectFlag = false;
                    if (!mIsReportLiving) {
                        mIsReportLiving = true;
                        if (!mDisableAPM) {
                            mAPMHandler.postDelayed(mAPMLivingRunnable, 5000);
                        }
                    }
                }
            });
        }

        @Override
        public void onSendMediaDataError(final int error_code) {
            Log.e(LOG_TAG, "onSendMediaDataError post, error:" + error_code);
            // Example with the 30000 ms default: a first error at 0 ms sets the anchor and
            // schedules a restart 3 s later. If errors go on with no connect in between, the first
            // one after 30000 ms goes to the listener and no further restart is scheduled.
            if (mRTMPReconnectAnchor == 0) {
                mRTMPReconnectAnchor = System.currentTimeMillis();
            }
            // 重连超时后报错，否则延迟重连
            if (System.currentTimeMillis() - mRTMPReconnectAnchor > mRTMPReconnectTimeoutMs) {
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
            // Restarts after 3 s on the work thread. The flag set here makes the next connecting
            // and connected events count as a reconnect; stopLive drops this task if it has not
            // run yet, because it clears mHandler's queue.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "onSendMediaDataError run");
                    reportRtmpReconnect("internalError", error_code, ++mReconnectCnt);
                    mReconnectFlag = true;
                    reStartLiveInternal();
                }
            }, 3000);
        }
    };
    /**
     * Replacement hook checked at the top of many methods. When the runtime supports an entry,
     * that method forwards its arguments and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Caller-facing session state that gates startLive, stopLive, pauseLive and resumeLive. It is
     * independent of the transport and of mState.
     */
    private LiveControllerState mLiveState;

    private enum LiveControllerState {
        /**
         * START after startLive, PUASE after pauseLive, and INIT again after stopLive or a failed
         * start check.
         */
        INIT,
        START,
        PUASE,
    }

    /**
     * Receives processed frames from the plugin chain while ARTP video runs and pushes each one
     * into the AliRtc engine as an external NV21 frame.
     */
    private YKMPluginCommonListener mPluginListener = new YKMPluginCommonListener() {
        @Override
        public void onRawDataProcess(YKMPlugin ykmPlugin, byte[] data, int width, int height, long ts) {

            if (mRtcEngine == null) {
                Log.e(LOG_TAG, "onRawDataProcess mRtcEngine is null");
                return;
            }
            AliRtcEngine.AliRtcRawDataFrame frame = new AliRtcEngine.AliRtcRawDataFrame();
            frame.format = AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatNV21;
            frame.frame = data;
            frame.width = width;
            frame.height = height;
            // Strides for a width of 640 are 640, 320, 320 and 0. The frame goes out with rotation
            // 0 and its full byte length.
            frame.lineSize[0] = width;
            frame.lineSize[1] = width / 2;
            frame.lineSize[2] = width / 2;
            frame.lineSize[3] = 0;
            frame.rotation = 0;
            frame.videoFrameLength = data.length;
            // Pushed to AliRtcVideoTrackBoth; the return code is only logged, so a rejected frame
            // is not retried.
            int ret = mRtcEngine.pushExternalVideoFrame(frame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
            Log.i(LOG_TAG, "pushExternalVideoFrame ret:" + ret);
        }

        @Override
        public void onWillProcess(YKMPlugin plugin, byte[] data, int format, long timestamps) {

        }

        @Override
        public void onDidProcess(YKMPlugin plugin, byte[] data, int format, long timestamps) {

        }
    };

    /**
     * AliRtc engine callbacks for the ARTP transports. Errors and lost connections reach the
     * listener on the work thread and the failure point on the APM thread.
     */
    private AliRtcEngineEventListener mRtcEventListener = new AliRtcEngineEventListener() {
        @Override
        public void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
            Log.i(LOG_TAG, "onNetworkQualityChanged:" + userId);
            if (mLiveListener != null) {
                // An empty user id marks the local stream, and changes for other users are
                // ignored. Unknown and disconnected map to INVALID, very bad and bad to BAD, poor
                // to GENERAL, good and excellent to GOOD.
                if (userId.isEmpty()) {
                    //only own stream;
                    if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkUnknow || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkDisconnected) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                    } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkVeryBad || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkBad) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
                    } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkPoor) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                    } else  if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkGood || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkExcellent) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
                    }
                }
            }
        }

        @Override
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality) {

        }

        @Override
        public void onOccurWarning(int warn, String message) {
            super.onOccurWarning(warn, message);
        }

        @Override
        public void onPerformanceLow() {

        }

        @Override
        public void onPermormanceRecovery() {

        }

        @Override
        public void onOccurError(int errorCode, String message) {
            Log.i(LOG_TAG, "onOccurError:" + errorCode);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLiveListener != null) {
                        mLiveListener.onError(errorCode);
                    }
                }
            });
            // Stored before the APM post, so the failure point carries this code and a fixed
            // message.
            mErrorCode = errorCode;
            mErrorMsg = "ARTP occur error";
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
        public void onConnectionLost() {
            Log.i(LOG_TAG, "onConnectionLost");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onError(40005);
                    }
                });
            }
            // A lost connection is reported with the fixed code 40005 both to the listener and in
            // the failure point.
            mErrorCode = 40005;
            mErrorMsg = "ARTP connection lost";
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
        public void onTryToReconnect() {
            Log.i(LOG_TAG, "onTryToReconnect");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        @Override
        public void onConnectionRecovery() {
            Log.i(LOG_TAG, "onConnectionRecovery");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReLiving();
                    }
                });
            }
        }
    };

    /**
     * Starts the work thread and the APM thread and registers the monitoring points, so both
     * handlers exist before any other method posts to them. The RTMP work thread is created later,
     * by setStreamInfo.
     */
    public LFLiveController(Context context) {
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
     * Returns the same UUID on every call once it exists; the first call, or any call while the id
     * is empty, creates it.
     */
    private String genLiveSessionId() {
        if (this.mLiveSessionId.isEmpty()) {
            this.mLiveSessionId = UUID.randomUUID().toString();
        } else {
            return this.mLiveSessionId;
        }
        return this.mLiveSessionId;
    }

    /**
     * Requires a stream info with a non-empty app id, token, alias and API host. Only the RTP path
     * of startLive checks it.
     */
    private boolean checkStreamInfo() {
        if (mStreamInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getAppId())) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getToken())) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getAlias())) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getApiHost())) {
            return false;
        }
        return true;
    }

    /**
     * Records the error, queues the failure point, calls the listener on the calling thread
     * instead of posting, and sends a start-fail report when an engine exists.
     */
    private void reportLivingError(int errorCode, String errorMsg) {
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
        if (!mDisableAPM) {
            this.mAPMHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportMONITOR3();
                }
            });
        }
        if (null != mLiveListener) {
            mLiveListener.onError(errorCode);
        }
        if (null != mPublishEngine) {
            String receiverIp = (String) mPublishEngine.getParam("receiverIp");
            String ipPort = "";
            if (!TextUtils.isEmpty(receiverIp)) {
                ipPort = receiverIp + ":"
                        + mPublishEngine.getParam("receiverUdpPort");
            }
            ReportModule.StartLiveFail(this.mContext,
                    (String) mPublishEngine.getParam("sdkVersion"),
                    "AndroidSDK",
                    String.valueOf(mStreamInfo.getUserId()),
                    genLiveSessionId(),
                    Integer.valueOf(mStreamInfo.getAppId()),
                    mStreamInfo.getAlias(),
                    ipPort,
                    mErrorMsg,
                    getCameraName());
        }
    }

    /**
     * Commits the uploading point every 5 s on the APM thread and runs until stopLive or
     * releaseLive clears that handler's queue.
     */
    private Runnable mAPMLivingRunnable = new Runnable() {
        @Override
        public void run() {
            reportMONITOR2();
            mAPMHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Starts the base pipeline with true and marks RTP LIVING right after the engine starts,
     * without waiting for the living event. If the caller paused in between, the base is paused
     * again.
     */
    private void startSopCast() {
        super.start(true);
        mState = RTPLiveState.LIVING;
        if (isPaused) {
            super.pause();
        }
    }

    /**
     * Sends the audio and proxy parameters before starting the engine. Without an engine it
     * reports 41000 and returns, leaving mState at CONNECTING.
     */
    private void connectRtpServer() {
        if (mPublishEngine == null) {
            reportLivingError(41000, "mLiveEngine is null.");
            return;
        }

        if (mLiveListener != null) {
            mLiveListener.onConnecting();
        }
        Map<String, Object> map = new ArrayMap<String, Object>();
        // The sample rate comes from the current audio configuration and the frame size is fixed
        // at 1024 samples.
        map.put("audioSampleRate", mAudioConfiguration.frequency);
        map.put("audioFrameSize", 1024);
        String proxyHost = Proxy.getDefaultHost();
        // Proxy.getDefaultHost returns null and getDefaultPort returns -1 when no proxy is set. In
        // that case an empty host and port 0 are sent instead.
        short proxyPort = (short) Proxy.getDefaultPort();
        if (proxyHost != null && proxyPort != -1) {
            map.put("proxyAddress", proxyHost);
            map.put("proxyPort", proxyPort);
        } else {
            map.put("proxyAddress", "");
            map.put("proxyPort", (short) 0);
        }
        map.put("engine os version", CommonUtils.getOsVersion());
        mPublishEngine.setParam(map);
        mPublishEngine.start();
        startSopCast();
    }

    /**
     * shutdown lets reports already queued run to completion without waiting for them here.
     * Nulling the field makes onVideoEstimate build a new pool when it next reports.
     */
    private void clearThreadPool() {
        if (null != mReportThreadPool) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
    }//根据网速调整之后的帧率
    /**
     * Orange group and keys for the SEI switches read at startLive.
     */
    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";

    /**
     * The stored object is updated in place by later getRTPUploadParams calls, and the RTP
     * stopLive clears it.
     */
    public void setRTPUploadParams(LFRtpLiveAdvancedParams uploadParams) {
        this.mUploadParams = uploadParams;
    }

    /**
     * Reads the receiver address, ports, stream id and FEC and NACK settings from the engine. A
     * new object is built when none is cached; a cached one only gets its address, ports and
     * stream id refreshed. Without an engine the cached value, possibly null, is returned
     * unchanged.
     */
    public LFRtpLiveAdvancedParams getRTPUploadParams() {
        if (mPublishEngine != null) {
            String uploadIp = (String) mPublishEngine.getParam("receiverIp");
            String uploadHttpPort = String.valueOf(mPublishEngine.getParam("receiverHttpPort"));
            String uploadTcpPort = String.valueOf(mPublishEngine.getParam("receiverTcpPort"));
            String uploadUdpPort = String.valueOf(mPublishEngine.getParam("receiverUdpPort"));
            int fecRtpCount = (int)mPublishEngine.getParam("fecRtpCount");
            int fecInterleavePackageVal = (int)mPublishEngine.getParam("fecInterleavePackageVal");
            int lastSnCount = (int)mPublishEngine.getParam("maxNackListSize");
            int packetAge = (int)mPublishEngine.getParam("maxPacketAge");
            String uploadStreamId = (String) mPublishEngine.getParam("streamId");
            if (this.mUploadParams == null) {
                this.mUploadParams = new LFRtpLiveAdvancedParams(uploadIp,
                        uploadUdpPort,
                        uploadTcpPort,
                        uploadHttpPort,
                        uploadStreamId,
                        fecRtpCount,
                        fecInterleavePackageVal,
                        lastSnCount,
                        packetAge);
                return this.mUploadParams;
            } else {
                this.mUploadParams.setUploadIp(uploadIp);
                this.mUploadParams.setUploadHttpPort(uploadHttpPort);
                this.mUploadParams.setUploadTcpPort(uploadTcpPort);
                this.mUploadParams.setUploadUdpPort(uploadUdpPort);
                this.mUploadParams.setUploadStreamId(uploadStreamId);
            }
        }
        return this.mUploadParams;
    }

    /**
     * Copies the engine's current send report into the caller's object and returns that same
     * object. With no engine or no report it comes back unchanged.
     */
    public SendReport getRTPSendReport(SendReport sendReport) {

        if (mPublishEngine != null) {
            SendReport report = (SendReport) mPublishEngine.getParam("send report");
            if (report != null) {
                sendReport.effect_bitrate = report.effect_bitrate;
                sendReport.frac_lost_packet_count = report.frac_lost_packet_count;
                sendReport.packet_lost_rate = report.packet_lost_rate;
                sendReport.rtt_ms = report.rtt_ms;
                sendReport.total_bitrate = report.total_bitrate;
                sendReport.total_rtp_packet_count = report.total_rtp_packet_count;
                sendReport.total_sendbytes = report.total_sendbytes;
                sendReport.total_lost_packet_count = report.total_lost_packet_count;
            }
        }
        return sendReport;
    }

    /**
     * Runs doSample on the Timer's own thread once a second.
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

    // RTP 相关设置
    public void setRTPLogLevel(int log_level) {
        this.mLogLevel = log_level;
    }

    /**
     * The observer is called straight from the engine listener, before the internal handling of
     * the same event.
     */
    public void setRTPEventListener(LFRtpLiveEventListener listener) {
        this.mRtpEventListener = listener;
    }

    public void setRTPLocalVideo(boolean isEnableLocalVideo) {
        this.mIsEnableLocalVideo = isEnableLocalVideo;
    }

    public void setRTPLapiVersion(int lapi_version) {
        this.mLapiVersion = lapi_version;
    }

    /**
     * Does nothing when adaptation is disabled or a timer already exists. The first sample runs
     * after 1 s and the next ones every second after that.
     */
    private void startTimerDoSampler() {
        if(!mEnableAdaptive)
            return;
        if(RTMPTimerDoSample != null)
            return;
        RTMPTimerDoSample = new Timer();
        RTMPTimerDoSample.schedule(
                new TimerTaskDoSample(),
                1000, 1000
        );
    }

    /**
     * Cancelling discards the timer and its task; nulling the field lets the next connect start a
     * fresh one.
     */
    private void stopTimerDoSampler() {
        if(RTMPTimerDoSample == null)
            return;
        RTMPTimerDoSample.cancel();
        RTMPTimerDoSample = null;
    }

    /**
     * Adapts the RTMP frame rate from the sample window and the send backlog, derives the bitrate
     * from the frame rate, applies both to the encoder and tells the listener the resulting net
     * status.
     */
    private void doQualityControl() {
        // Example: samples 1, 1, 0 with 3500 ms buffered and a target of 18 give 2 good samples,
        // fewer than 3, so the target drops to 17; it never goes below the RTMP min fps.
        if (mSendListTime > kMinTimeLength) { // sendlist成长趋势
            // 3s 内发送速率成长趋势
            int num_curr_good = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                num_curr_good += mSamples.get(i).sendSpeedStatus;
            }

            if (num_curr_good < kSamplingSize)  {
                mTargetFPS--;   //解决不了网络拥塞,则降帧应对
            }

            mTargetFPS = mTargetFPS < mRtmpEncodeMinFps ? mRtmpEncodeMinFps : mTargetFPS;
        } else {
            // Example: samples 1, 1, 1, an empty queue, a target of 18 and a max of 20 give two
            // increments and a target of 20. The cap then keeps it at 20.
            int num_curr_good = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                num_curr_good += mSamples.get(i).sendSpeedStatus;
            }

            if (num_curr_good >= kSamplingSize - 1 ) { //增长Fps并发送时能维持在80%以上认为网络转好
                mTargetFPS ++;
            }

            //高速网络下，则继续提升帧率
            if (mCurrentSendlist <= 0 && mSendListTime < 1) {
                mTargetFPS++;
            }

            mTargetFPS = mTargetFPS > mVideoMaxFps ? mVideoMaxFps : mTargetFPS;
        }


        //Bitrate线性插值
        float proportion = (float) ((float)mTargetFPS / ((float)mVideoMaxFps + 0.001));
        // Bitrate follows the frame-rate ratio. A target of 15 with max 20 fps and max 1200 gives
        // 15 / 20.001 * 1200 * 1000 = 899955 bps, above the 800 kbps floor. The added 0.001 keeps
        // the division defined when the max fps is 0.
        int FinalBitrateBps = (int)(float)(proportion * mVideoMaxKbps * 1000.0);
        int FinalFps = mTargetFPS;

        //防止过于小的值
        FinalFps = FinalFps < mRtmpEncodeMinFps ? mRtmpEncodeMinFps : FinalFps;
        // The floors apply after interpolation, so even a low target fps sends at least
        // mRtmpEncodeMinKbps.
        FinalBitrateBps = FinalBitrateBps < mRtmpEncodeMinKbps*1000 ? mRtmpEncodeMinKbps*1000 : FinalBitrateBps;

        //更新到编码器
        setVideoEncodeFps(FinalFps);
        setVideoBps(FinalBitrateBps/1000);
        mVideoEncoderTargetBps = FinalBitrateBps;
        mVideoEncoderTargetFps = FinalFps;

        mVideoRealBps = FinalBitrateBps;
        mVideoRealFps = FinalFps;
        // The applied bitrate is also stored as the bandwidth that the monitoring points report
        // for RTMP.
        mBandwidthBps = FinalBitrateBps;    //bitrate = bandwidth

        // Example with max 20: a target of 17 or less marks the network terrible, and 18 or more
        // clears the mark.
        if(mTargetFPS <= mVideoMaxFps - 3) {
            mIsNetTerrible = true;
        } else  {
            mIsNetTerrible = false;
        }

        // 状态通知
        if (null != mLiveListener ) {
            if (FinalBitrateBps <= 0) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
            } else if (FinalBitrateBps > 0 && FinalBitrateBps <= 600000) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
            } else if (FinalBitrateBps > 600000 && FinalBitrateBps <= 1000000) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
            } else if (FinalBitrateBps > 1000000) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
            }
        }
    }

    /**
     * Needs an engine and a sample window; the engine params are unboxed from Integer and Long.
     * Order matters: the new sample enters the window before doQualityControl reads it.
     */
    private void doSample() {
        if(mPublishEngine == null)
            return;
        //1.update encoder target bps and fps from encoder
        int EncoderTargetBps =  this.getVideoEncodeOutputBps();
        this.getVideoEncodeOutputFps();

        //2.update vieo frame send speed 视频帧进入缓存发送队列速度（压缩后速度)
        mCurrentSendSpeed = (Integer) mPublishEngine.getParam("videoOutputBps");
        mSendListTime     = (Long) mPublishEngine.getParam("bufferIntervalMs");
        mCurrentSendlist  = (Integer) mPublishEngine.getParam("bufferLeftCount");

        //3.Sampling
        RTMPSampleItem item = new RTMPSampleItem();
        item.sendSpeed = mCurrentSendSpeed;
        item.sendListSize = mCurrentSendlist;
        item.sendSpeedStatus = 1;
        // Example: an encoder output of 900000 bps against a send speed of 1000000 gives 900000 >
        // 800000, a bad sample (0); a send speed of 1200000 would make it good (1).
        if (EncoderTargetBps > mCurrentSendSpeed * 0.8f) {
            item.sendSpeedStatus = 0;
        }
        mSamples.add(item);

        // Keeps at most the 3 newest samples by dropping the oldest.
        if (kSamplingSize < mSamples.size()) {
            mSamples.remove(0);
        }

        //4.Feedback control M:bitrate N:fps
        doQualityControl();

        //5.lost frame
        if (mSendListTime > kMaxTimeLength) {
            // Over 30000 ms of backlog, the engine is told to delete expired frames; the key's
            // value is an empty string.
            Map<String, Object> map1 = new ArrayMap<>();
            map1.put("deleteExpiredFrames", "");
            mPublishEngine.setParam(map1);
        }
    }

    // Report Events
    private void reportEvent(final JSONObject params) {
        // Each event gets its own short-lived thread and OkHttp client, so callers never block.
        // The JSON is wrapped as EventCollect with a one-element array, and any failure is printed
        // and the event lost.
        new Thread(new Runnable() {
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    JSONArray array = new JSONArray();
                    array.put(params);
                    JSONObject obj = new JSONObject();
                    obj.put("EventCollect", array);
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

                    Request request = new Request.Builder()
                            .url("https://stats.example/v1/log/sdk/event/collect")
                            .post(body)
                            .build();

                    Response response = client.newCall(request).execute();
                    if( response.isSuccessful() ) {
                        response.body().string();
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fields fall back to empty strings without stream info, so these events can be sent at any
     * point in the lifecycle. timeCost is the ms from the last connecting event to the connect.
     */
    private void reportRtmpReconnectSuccess(long timeCost) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", CommonUtils.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpReconnectSuccess");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("timeCost", timeCost);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First-connect counterpart of the reconnect success event, with the same fields.
     */
    private void reportRtmpConnectSuccess(long timeCost) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", CommonUtils.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpConnectSuccess");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("timeCost", timeCost);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent before each RTMP restart with the reason, the send error code and the running restart
     * count.
     */
    private void reportRtmpReconnect(String reason, int error, int count) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", CommonUtils.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpReconnect");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("reconnectReason", reason);
            obj.put("reconnectError", error);
            obj.put("reconnectCount", count);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent for each capture error, naming where it came from and the step that follows.
     */
    private void reportSenderError(String reason, String from, String process) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", CommonUtils.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpError");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("errorReason", reason);
            obj.put("errorFrom", from);
            obj.put("errorProcess", process);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the configured video and audio profile, orientation and mirroring at each RTMP
     * start.
     */
    private void reportJoinChannel() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", CommonUtils.getOsVersionName());
            obj.put("event", "ReportCategoryAPPJoinChannel");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("videoProfile", mVideoProfile);
            obj.put("audioProfile", mAudioProfile);
            obj.put("isLandscape", mIsLandScape);
            obj.put("isMirror", mEnableMirror);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uploadTime is the ms since the last join-channel report, so after an internal restart it
     * covers only the restarted connection.
     */
    private void reportLeaveChannel() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", CommonUtils.getOsVersionName());
            obj.put("event", "ReportCategoryAPPLeaveChannel");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("apiStack", getAPIStack());
            obj.put("uploadTime", System.currentTimeMillis() - mJoinChannelStartTs);
            reportEvent(obj);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 10 s counter event: identity and pipeline state at the top level, sender counters
     * under sender and resource ratios under performancer.
     */
    private void reportCount() {
        try {
            JSONObject objEvent = new JSONObject();
            JSONObject objSender = new JSONObject();
            JSONObject objPerformancer = new JSONObject();
            objEvent.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            objEvent.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            objEvent.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            objEvent.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            objEvent.put("utdid", mUtdid);
            objEvent.put("osVersion", CommonUtils.getOsVersionName());
            objEvent.put("event", "ReportCategoryUploadRtmpCounter");
            objEvent.put("rtmp_use_alix_encoder", mRtmpUseAlixEncoder ? 1 : 0);
            objEvent.put("rtmp_sdk_version", "2.0.0.0");
            objEvent.put("apiStack", getAPIStack());
            // A ratio outside 0..1, such as a reading of 1.3, is sent as -1.
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                objEvent.put("cpuRatio", mCpuUsage);
            } else {
                objEvent.put("cpuRatio", -1.0);  // 给个非法值
            }
            reportCaptureState(objEvent);
            reportEncoderState(objEvent);

            objSender.put("videoInputBps", mVideoSenderInputBps);
            objSender.put("videoOutputBps", mVideoSenderOutputBps);
            objSender.put("audioInputBps", mAudioSenderInputBps);
            objSender.put("audioOutputBps", mAudioSenderOutputBps);
            objSender.put("bufferInputCount", mSendlistInputCount);
            objSender.put("bufferOutputCount", mSendlistOutputCount);
            objSender.put("bufferLeftCount", mSendlistLeftCount);
            objSender.put("bufferToSendMs", mSendListTime);
            objSender.put("networkBadCount", mNetworkBadCount);
            objSender.put("networkType", (mIsWifi  ? "wifi" : "4G"));
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                objPerformancer.put("cpuUsageRatio", mCpuUsage);
            } else {
                objPerformancer.put("cpuUsageRatio", -1.0);  // 给个非法值
            }
            if (mMemUsage >= 0.0f && mMemUsage <= 1.0f) {
                objPerformancer.put("memUsageRatio", mMemUsage);
            } else {
                objPerformancer.put("memUsageRatio", -1.0);  // 给个非法值
            }
            if(mMemSize >= 0.0f) {
                objPerformancer.put("memUsageSize", mMemSize);
            } else {
                objPerformancer.put("memUsageSize", -1.0);  // 给个非法值
            }
            objEvent.put("sender", objSender);
            objEvent.put("performancer", objPerformancer);
            reportEvent(objEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full RTMP teardown and rebuild with a new engine. Both halves act only for RTMP and leave
     * mLiveState alone, so to the caller the session stays started.
     */
    private void reStartLiveInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "294")) {
            ipChange.ipc$dispatch("294", new Object[]{this});
            return;
        }
        stopLiveInternal();
        startLiveInternal();
    }

    /**
     * 获取当前的网络差的情况
     *
     * @return 网络差的状态
     */
    public int getNetworkBadCount() {
        // Like the other engine counter getters below, it returns 0 with no engine and otherwise
        // unboxes the named engine param.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "295") ? ((Integer)ipChange.ipc$dispatch("295", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("network bad count")).intValue() : 0);
    }
    public int getVideoSenderInputBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "296") ? ((Integer)ipChange.ipc$dispatch("296", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("videoInputBps")).intValue() : 0);
    }

    public int getVideoSenderOutBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "297") ? ((Integer)ipChange.ipc$dispatch("297", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("videoOutputBps")).intValue() : 0);
    }

    /**获取音频输入码率*/
    public int getmAudioSenderInputBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "298") ? ((Integer)ipChange.ipc$dispatch("298", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("audioInputBps")).intValue() : 0);
    }

    /**获取音频发送码率*/
    public int getAudioSenderOutBps() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "299") ? ((Integer)ipChange.ipc$dispatch("299", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("audioOutputBps")).intValue() : 0);
    }
    /**获取发送队列输入*/
    public int getmSendlistInputCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "300") ? ((Integer)ipChange.ipc$dispatch("300", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("bufferInputCount")).intValue() : 0);
    }

    public int getmSendlistOutputCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "301") ? ((Integer)ipChange.ipc$dispatch("301", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("bufferOutputCount")).intValue() : 0);
    }

    /**获取发送队列剩余*/
    public int getmSendlistLeftCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "302") ? ((Integer)ipChange.ipc$dispatch("302", new Object[]{this})).intValue() : (this.mPublishEngine != null ? ((Integer)this.mPublishEngine.getParam("bufferLeftCount")).intValue() : 0);
    }

    /**是否网络不佳*/
    public boolean getNetStatus() {
        IpChange ipChange = $ipChange;
        // Returns the flag that doQualityControl sets when the adaptive frame rate has fallen 3 or
        // more below the max.
        return AndroidInstantRuntime.support(ipChange, "303") ? ((Boolean)ipChange.ipc$dispatch("303", new Object[]{this})).booleanValue() : this.mIsNetTerrible;
    }

    /**设置编码范围*/
    public void setVideoEncoderRange(int minFps, int maxFps, int minKbps, int maxKbps) {
        // Resets the adaptive target to the max fps, so rate control starts from the top of the
        // new range.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "304")) {
            ipChange.ipc$dispatch("304", new Object[]{this, Integer.valueOf(minFps), Integer.valueOf(maxFps), Integer.valueOf(minKbps), Integer.valueOf(maxKbps)});
        } else {
            this.mVideoMaxFps = maxFps;
            this.mVideoMinFps = minFps;
            this.mVideoMinKbps = minKbps;
            this.mVideoMaxKbps = maxKbps;
            this.mTargetFPS = this.mVideoMaxFps;
        }
    }

    @Override
    public void setVideoConfiguration(YKMFEVideoConfiguration videoConfiguration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "305")) {
            ipChange.ipc$dispatch("305", new Object[]{this, videoConfiguration});
        } else {
            // Orange values may replace the caller's configuration, and pipeline type 6 keeps it
            // as given. The current min fps is kept, while the max fps and the bitrate bounds come
            // from the resulting configuration.
            YKMFEVideoConfiguration newConfiguration = updateVideoConfigFromOrange(videoConfiguration);
            if (newConfiguration != null) {
                videoConfiguration = newConfiguration;
            }

            this.setVideoEncoderRange(this.mVideoMinFps, videoConfiguration.fps, videoConfiguration.minBps, videoConfiguration.maxBps);
            super.setVideoConfiguration(videoConfiguration);
        }

    }

    @Override
    public void setLiveListener(LiveListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "306")) {
            ipChange.ipc$dispatch("306", new Object[]{this, listener});
        } else {
            this.mLiveListener = listener;
        }
    }

    @Override
    public void setStreamInfo(StreamInfo streamInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "307")) {
            ipChange.ipc$dispatch("307", new Object[]{this, streamInfo});
        } else {
            Log.i(this.LOG_TAG, "setStreamInfo start");
            // utdid is taken from the extras first; the stream type then decides which transport
            // is set up.
            String utdid = streamInfo.getExtraParams().get("utdid");
            if (utdid != null) {
                this.mUtdid = utdid;
            }

            this.mStreamInfo = streamInfo;
            this.mStreamType = streamInfo.getStreamType();
            if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                appendAPIStack("setStreamInfoRTP");
                // With the default limits the encoder gets bounds of 400 to 1300 and 20 fps, wide
                // enough for either mode. Orange overrides are read only at startLive, so only a
                // previous startLive's values would show here.
                YKMFEAudioConfiguration audioConfiguration = (new YKMFEAudioConfiguration.Builder()).setFrequency(48000).build();
                int maxBps = Math.max(this.mRtpUploadMaxKbps, this.mRtpUploadInteractiveMaxKbps);
                int minBps = Math.min(this.mRtpUploadMinKbps, this.mRtpUploadInteractiveMinKbps);
                int maxFps = Math.max(this.mRtpUploadMaxFps, this.mRtpUploadInteractiveMaxFps);
                YKMFEVideoConfiguration videoConfiguration = (new YKMFEVideoConfiguration.Builder()).setBps(minBps, maxBps).setFps(maxFps).build();
                // PREPARED is the state an RTP startLive requires.
                this.mState = RTPLiveState.PREPARED;
                this.setAudioConfiguration(audioConfiguration);
                this.setVideoConfiguration(videoConfiguration);
                // With an empty API host and version 2, a default host is filled in, using https
                // when the engine constant asks for it.
                if (this.mStreamInfo.getApiHost().isEmpty() && this.mLapiVersion == 2) {
                    if (LiveRtpConstant.UPLOAD_USE_HTTPS) {
                        this.mStreamInfo.setApiHost("https://api.live.example");
                    } else {
                        this.mStreamInfo.setApiHost("http://api.live.example");
                    }
                }
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                appendAPIStack("setStreamInfoRTMP");
                // RTMP starts from the 360p bounds; setVideoConfiguration may still replace them
                // with Orange values.
                int bpsMin = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN;
                int bpsMax = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX;
                int fpsMax = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX;
                int fpsMin = LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN;
                YKMFEVideoConfiguration videoConfiguration = (new YKMFEVideoConfiguration.Builder()).setBps(bpsMin, bpsMax).setFps(fpsMax).build();
                YKMFEAudioConfiguration audioConfiguration = (new YKMFEAudioConfiguration.Builder()).setChannelCount(1).setFrequency(48000).build();
                this.setAudioConfiguration(audioConfiguration);
                this.setVideoConfiguration(videoConfiguration);
                // Sets the adaptive range explicitly, including the min fps that
                // setVideoConfiguration keeps at its old value.
                this.setVideoEncoderRange(fpsMin, fpsMax, bpsMin, bpsMax);
                this.setVideoEncodeFps(videoConfiguration.fps);
                String sfalg = this.mStreamInfo.getExtraParams().get("stream_adaptive_switch");
                // Only the exact string false disables adaptation; a missing key or any other
                // value leaves it on.
                if (sfalg != null && sfalg.equals("false")) {
                    this.mEnableAdaptive = false;
                }

                // Created once and reused by later sessions until releaseLive quits it.
                if (this.mWorkHandler == null) {
                    this.mWorkHandlerThread = new HandlerThread("LFRtmpWorkThread");
                    this.mWorkHandlerThread.start();
                    this.mWorkHandler = new Handler(this.mWorkHandlerThread.getLooper());
                }

                // Registered once. A registration failure is ignored and leaves the field pointing
                // at the unregistered receiver.
                if (this.mNetworkBroadcast == null) {
                    try {
                        this.mNetworkBroadcast = new RTMPNetworkBroadcast();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        this.mContext.registerReceiver(this.mNetworkBroadcast, intentFilter);
                    } catch (Exception e) {
                    }
                }
            } else if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO || this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                appendAPIStack("setStreamInfoARTP");
                // Fetches the engine now so a missing one is reported as 40006 early; startLive
                // fetches it again.
                this.mRtcEngine = AliRtcEngine.getInstance(this.mContext);
                if (this.mRtcEngine == null && this.mLiveListener != null) {
                    this.mLiveListener.onError(40006);
                    Log.e(this.LOG_TAG, "setStreamInfo mRtcEngine is null");
                }
            }

        }
    }

    /**
     * Builds and starts the transport for the current stream type. Orange parameters are loaded
     * and the session counters, session id and start time reset before the branch runs. RTP checks
     * state, capture and stream info and then connects; RTMP creates or rewires the engine and
     * starts counter reports; ARTP configures the AliRtc engine. Being synchronized with the other
     * lifecycle methods keeps them from interleaving.
     */
    @Override
    public synchronized void startLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "308")) {
            ipChange.ipc$dispatch("308", new Object[]{this});
        } else {
            Log.i(this.LOG_TAG, "startLive start");
            // The RTP Orange configuration is initialised on every call, even one rejected as a
            // duplicate start.
            RtpOrangeUtil.getInstance().initConfig();
            int permission;
            if (this.mLiveState != LiveControllerState.INIT) {
                LiveRtpLog.w("start live already!!!");
            } else {
                // The state moves to START before any of the checks below. A start that fails a
                // check goes back to INIT, so a later startLive can try again.
                this.mLiveState = LiveControllerState.START;
                this.updateLiveParametersFromOrange();
                this.resetParamsInternal();
                this.mStartLiveAnchor = System.currentTimeMillis();
                this.mSessionId = UUID.randomUUID().toString();
                if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    appendAPIStack("startLiveRTP");
                    // Requires setStreamInfo with an RTP type first; otherwise it reports 40003.
                    if (this.mState != RTPLiveState.PREPARED) {
                        LiveRtpLog.w("Can not start living, because it has not initialized");
                        this.reportLivingError(40003, "get upload url failed.");
                        this.mLiveState = LiveControllerState.INIT;
                        return;
                    }

                    // check() returns 0 when capture can start. Values 1 to 4 are reported with
                    // the codes below, and any non-zero value aborts the start.
                    permission = this.check();
                    switch(permission) {
                        case 1:
                            LiveRtpLog.w("Can not start living, because the camera have not open");
                            this.reportLivingError(11000, "The camera have not open");
                            break;
                        case 2:
                            LiveRtpLog.w("Can not start living, because can not record the audio");
                            this.reportLivingError(12000, "Can not record the audio");
                            break;
                        case 3:
                            LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                            this.reportLivingError(12001, "Doesn't support audio aec");
                            break;
                        case 4:
                            LiveRtpLog.w("Can not start living, because of sdk version error");
                            this.reportLivingError(13000, "Android sdk version error.");
                    }

                    if (permission != 0) {
                        this.mLiveState = LiveControllerState.INIT;
                        return;
                    }

                    if (!this.checkStreamInfo()) {
                        LiveRtpLog.w("Can not start living, because stream info error");
                        this.reportLivingError(40004, "Can not start living, because stream info error");
                        this.mLiveState = LiveControllerState.INIT;
                        return;
                    }

                    LiveRtpLog.d("Start Connecting");
                    String url = "";
                    Object extraParam;
                    // The engine is built with the credentials, API host, max bitrate from the
                    // video configuration and log level. LapiVersion is always sent as 2 and the
                    // URL is empty. stopLive nulls it, so each session builds its own engine.
                    if (this.mPublishEngine == null) {
                        extraParam = new ArrayMap();
                        ((Map)extraParam).put("token", this.mStreamInfo.getToken());
                        ((Map)extraParam).put("alias", this.mStreamInfo.getAlias());
                        ((Map)extraParam).put("lapiUrl", this.mStreamInfo.getApiHost());
                        ((Map)extraParam).put("videoBps", this.mVideoConfiguration.maxBps);
                        ((Map)extraParam).put("logLevel", this.mLogLevel);
                        ((Map)extraParam).put("appId", this.mStreamInfo.getAppId());
                        ((Map)extraParam).put("deviceId", this.mStreamInfo.getUserId());
                        ((Map)extraParam).put("context", this.mContext);
                        ((Map)extraParam).put("LapiVersion", 2);
                        ((Map)extraParam).put("extraParam", url);
                        this.mPublishEngine = new YKPublishEngine(url, this.mYKPublishEngineListener, (Map)extraParam);
                    }

                    // The processor wraps the engine and is installed into the base pipeline;
                    // stopLive nulls it together with the engine.
                    if (this.mRtpProcessor == null) {
                        this.mRtpProcessor = new LFRtpProcessor(this.mPublishEngine);
                        this.setProcessor(this.mRtpProcessor);
                    }

                    this.mState = RTPLiveState.CONNECTING;
                    this.isPaused = false;
                    // Both the normal and the interactive kbps caps and the SEI flag go to the
                    // engine before connectRtpServer starts it.
                    extraParam = new ArrayMap();
                    ((Map)extraParam).put("max kbps", this.mRtpUploadMaxKbps);
                    ((Map)extraParam).put("max interactive kbps", this.mRtpUploadInteractiveMaxKbps);
                    ((Map)extraParam).put("enable sei", this.mRtpSEIEnable);
                    this.mPublishEngine.setParam((Map)extraParam);
                    // A reconnect timeout set before the engine existed is applied now.
                    if (this.mRTPReconnectTimeoutMs != null) {
                        this.setRTPReconnectTimeoutMs(this.mRTPReconnectTimeoutMs);
                    }
                    this.mRtpProcessor.setEnableSei(this.mRtpSEIEnable);
                    Log.i(this.LOG_TAG, "rtp sei:" + this.mRtpSEIEnable);
                    this.connectRtpServer();
                    appendAPIStack("startLiveRTP1");
                } else {
                    if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                        appendAPIStack("startLiveRTMP");
                        // Returns early while an upload is running, leaving mLiveState at START.
                        if (this.mUploading) {
                            return;
                        }

                        // Each RTMP session starts with an empty sample window and a cleared
                        // terrible flag.
                        this.mSamples = new ArrayList();
                        this.mIsNetTerrible = false;
                        this.mUploading = true;
                        // For RTMP the API host is the push URL handed to the engine.
                        String url = this.mStreamInfo.getApiHost();
                        if (this.mPublishEngine == null) {
                            this.mPublishEngine = new YKPublishEngine(url, this.mYKPublishEngineListener, (Map)null);
                        }

                        // The first start creates the processor and installs the capture listener;
                        // later starts point the existing processor at the new engine.
                        if (this.mRtmpProcessor == null) {
                            this.mRtmpProcessor = new LFRtmpProcessor(this.mPublishEngine);
                            this.setProcessor(this.mRtmpProcessor);
                            this.setCaptureListener(this.mCaptureListener);
                        } else {
                            this.mRtmpProcessor.resetPublishEngine(this.mPublishEngine);
                        }

                        this.mPublishEngine.start();
                        this.mRtmpProcessor.setSEIEnable(this.mRtmpSEIEnable);
                        Log.i(this.LOG_TAG, "rtmp sei:" + this.mRtmpSEIEnable);
                        Log.w(this.LOG_TAG, "start Living end");

                        try {
                            this.reportJoinChannel();
                            this.mJoinChannelStartTs = System.currentTimeMillis();
                            // Counter reports begin 10 s after the start; the try keeps a failure
                            // here from escaping startLive.
                            this.mWorkHandler.postDelayed(this.mReportRunnable, 10000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        appendAPIStack("startLiveRTMP1");
                        return;
                    }

                    if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO || this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                        appendAPIStack("startLiveARTP");
                        // A missing engine returns the controller to INIT so startLive can be
                        // called again.
                        this.mRtcEngine = AliRtcEngine.getInstance(this.mContext);
                        if (this.mRtcEngine == null) {
                            Log.e(this.LOG_TAG, "startLive mRtcEngine is null");
                            this.mLiveState = LiveControllerState.INIT;
                            return;
                        }

                        // Video mode feeds plugin frames as an external camera source and starts
                        // the third-party push; audio mode only publishes audio. The dual stream
                        // is turned off in both cases.
                        this.mRtcEngine.setRtcEngineEventListener(this.mRtcEventListener);
                        if (this.mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                            this.setPluginListener(this.mPluginListener);
                            this.mRtcEngine.publishLocalVideoStream(true);
                            this.mRtcEngine.setExternalVideoSource(true, true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
                            this.startWithThirdPartyPushStream();
                        } else {
                            this.mRtcEngine.publishLocalVideoStream(false);
                        }

                        this.mRtcEngine.publishLocalAudioStream(true);
                        this.mRtcEngine.publishLocalDualStream(false);
                    }
                }

            }
        }
    }

    @Override
    public synchronized void stopLive() {
        Log.i(LOG_TAG, "stopLive start");
        // Any state other than INIT goes on, so a paused session can be stopped directly.
        if (mLiveState == LiveControllerState.INIT) {
            LiveRtpLog.w("stop live already!!!");
            return;
        }
        mLiveState = LiveControllerState.INIT;

        // Example: started at 1000000 ms and stopped at 1125400 ms gives 125 s, because of the
        // integer division.
        mLiveDuration = (System.currentTimeMillis() - mStartLiveAnchor)/1000;
        if (!mDisableAPM) {
            reportMONITOR4();
        }
        // The uploadEnd point is committed on the calling thread just above; clearing the APM
        // queue afterwards ends the 5 s loop and drops any pending points.
        mAPMHandler.removeCallbacksAndMessages(null);
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("stopLiveRTP");
            // PREPARED with no engine means the RTP push was already stopped, so the engine is not
            // touched twice.
            if (mState == RTPLiveState.PREPARED && mPublishEngine == null) {
                LiveRtpLog.d("have stop before, so needn't stop this time.");
                return;
            }
            LiveRtpLog.d("stop living");
            mState = RTPLiveState.PREPARED;
            if (mPublishEngine != null) {
                mPublishEngine.stop();
            }
            // Ends the status loop and the module's reports before the base pipeline stops.
            mHandler.removeCallbacks(liveStatusTimerRunnable);
            mHandler.removeCallbacks(null);
            ReportModule.StopReport();
            super.stop();
            clearThreadPool();
            // Nulling the params, engine and processor makes the next startLive create new ones.
            mUploadParams = null;
            mPublishEngine = null;
            mRtpProcessor = null;
            appendAPIStack("stopLiveRTP1");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMP");
            mIsNetTerrible = false;
            stopTimerDoSampler();

            Log.w(LOG_TAG, "Stop Living begin");
            // Returns if no RTMP upload is running; the sampler has already been stopped above.
            if (mUploading == false) {
                return;
            }
            // Drops pending listener posts, including a scheduled 3 s restart from a send error.
            mHandler.removeCallbacksAndMessages(null);
            mUploading = false;
            mRtmpProcessor.stop();

            stop();
            mRtmpProcessor = null;
            mPublishEngine = null;
            Log.w(LOG_TAG, "Stop Living end");

            // The leave report and the removal of the counter loop run on the work thread, behind
            // anything already queued there.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportLeaveChannel();
                    if (mReportRunnable != null && mReportRunnable != null) {
                        mWorkHandler.removeCallbacks(mReportRunnable);
                    }
                }
            });
            appendAPIStack("stopLiveRTMP1");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("stopLiveARTP");
            if (mRtcEngine == null) {
                Log.e(LOG_TAG, "stopLive mRtcEngine is null");
                return;
            }
            // Video mode also detaches the plugin listener and stops the third-party push before
            // unpublishing video.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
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
        // Only a started session can pause. RTMP only records the call and the state; RTP pauses
        // the base pipeline when it is connecting or living and arms the background stop.
        if (mLiveState != LiveControllerState.START) {
            LiveRtpLog.w("not start live!!!");
            return;
        }
        mLiveState = LiveControllerState.PUASE;
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("pauseLiveRTP");
            if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                LiveRtpLog.d("Pause Live");
                super.pause();
                isPaused = true;
                // stops the stream if it stays paused for three minutes
                mHandler.postDelayed(backgroundStopSopCast, 180000);
            }
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("pauseLiveRTMP");
        }
    }

    @Override
    public synchronized void resumeLive() {
        // Only a paused session can resume. RTP resumes the base pipeline and cancels the pending
        // background stop.
        if (mLiveState != LiveControllerState.PUASE) {
            LiveRtpLog.w("not pause live!!!");
            return;
        }
        mLiveState = LiveControllerState.START;
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("resumeLiveRTP");
            if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                LiveRtpLog.d("Resume Live");
                super.resume();
                isPaused = false;
                mHandler.removeCallbacks(backgroundStopSopCast);
            }
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("resumeLiveRTMP");
        }
    }

    @Override
    public synchronized void releaseLive() {
        // Each looper quits from a task posted to itself, so work queued before it still runs.
        // quitSafely, on API 18 and later, also drops delayed messages not yet due. The APM queue
        // is cleared first, so no further points are sent.
        mAPMHandler.removeCallbacksAndMessages(null);
        mAPMHandler.post(new Runnable() {
            @Override
            @TargetApi(18)
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mAPMHandler.getLooper().quitSafely();
                } else {
                    mAPMHandler.getLooper().quit();
                }
            }
        });

        mHandler.post(new Runnable() {
            @Override
            @TargetApi(18)
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mHandler.getLooper().quitSafely();
                } else {
                    mHandler.getLooper().quit();
                }
            }
        });

        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                @TargetApi(18)
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        mWorkHandler.getLooper().quitSafely();
                    } else {
                        mWorkHandler.getLooper().quit();
                    }
                }
            });
        }

        // The receiver may have been registered by an RTMP setStreamInfo; errors from
        // unregistering are ignored.
        if (mNetworkBroadcast != null) {
            try {
                mContext.unregisterReceiver(mNetworkBroadcast);
            } catch (Exception e) {}
            mNetworkBroadcast = null;
        }

        // An RTP release resets the state and pool but does not stop the engine; stopLive does
        // that.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("releaseLiveRTP");
            mState = RTPLiveState.INIT;
            clearThreadPool();
            super.release();
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("releaseLiveRTMP");
            stop();
            super.release();
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("releaseLiveARTP");
            stop();
            super.release();
            mRtcEngine = null;
        }
    }

    @Override
    public void setInteractiveMode(boolean isInteractive) {
        if (isInteractive) {
            mLivingMode = LFLiveEngineAdapter.INTERACTIVEMODE;
        } else {
            mLivingMode = LFLiveEngineAdapter.LIVEMODE;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            if (mPublishEngine != null) {
                int fecRtpCount;
                int fecInterleavePackageVal;
                int maxNackListSize;
                int maxPacketAge;
                int enableDropVideo;
                int keyframeRedundancy;
                int mode;
                // LIVEMODE sends the normal FEC, NACK, drop-video and key-frame redundancy
                // constants with mode 0; interactive mode sends the interactive set with mode 1.
                // Booleans are sent as 1 or 0.
                if (mLivingMode == LFLiveEngineAdapter.LIVEMODE) {
                    fecRtpCount = LiveRtpConstant.UPLOAD_FEC_RTP_COUNT;
                    fecInterleavePackageVal = LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                    maxNackListSize = LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE;
                    maxPacketAge = LiveRtpConstant.UPLOAD_MAX_PACKET_AGE;
                    enableDropVideo = (LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO?1:0);
                    keyframeRedundancy = LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY;
                    mode = 0;
                } else {
                    fecRtpCount = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT;
                    fecInterleavePackageVal = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                    maxNackListSize = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE;
                    maxPacketAge = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE;
                    enableDropVideo = (LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO?1:0);
                    keyframeRedundancy = LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY;
                    mode = 1;
                }
                Map<String, Object> paramsMap = new ArrayMap<String, Object>();
                paramsMap.put("fecRtpCount", fecRtpCount);
                paramsMap.put("fecInterleavePackageVal", fecInterleavePackageVal);
                paramsMap.put("maxNackListSize", maxNackListSize);
                paramsMap.put("maxPacketAge", maxPacketAge);
                paramsMap.put("enable drop video", enableDropVideo);
                paramsMap.put("videoKeyframeRedundancy", keyframeRedundancy);
                paramsMap.put("enable interactive", mode);
                paramsMap.put("liveMode", mLivingMode);
                mPublishEngine.setParam(paramsMap);
            }
        }
    }

    @Override
    public void setExtraParameters(Map<String, String> extraParameters) {
        // A missing key leaves its setting alone. Boolean.parseBoolean treats anything but true,
        // in any case, as false. The interactive key both switches the mode and counts toward
        // liveInteractiveTimes.
        if (extraParameters == null) {
            return;
        }
        // One try covers all three keys, so an exception on one skips the keys after it.
        try {
            String value;
            value = extraParameters.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_INTERACTIVE.getKey());
            if (value != null) {
                boolean isInteract = Boolean.parseBoolean(value);
                setInteractiveMode(isInteract);
                notifyInteractiveMode(isInteract);
            }
            value = extraParameters.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_BACKGROUND.getKey());
            if (value != null) {
                boolean isBackGround = Boolean.parseBoolean(value);
                notifyBackground(isBackGround);
            }
            value = extraParameters.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_DISABLE_VPM.getKey());
            if (value != null) {
                boolean disable = Boolean.parseBoolean(value);
                disableLiveStatistics(disable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportExtraLog(Map<String, String> extraLogMessage) {
        // Caller entries are added after the fixed fields, so a caller key such as apiStack
        // replaces the fixed value. Entries with a null key or a null value are skipped.
        if (extraLogMessage == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject();

            jo.put("appId",mStreamInfo != null?mStreamInfo.getAppId():"");
            jo.put("deviceIdString", mStreamInfo != null?Long.toString(mStreamInfo.getUserId()):"");
            jo.put("osVersion", CommonUtils.getOsVersionName());
            jo.put("event", "ReportCategorySDKUploadRTPThirdReporter");

            long uploadTime = System.currentTimeMillis() - mJoinChannelStartTs;
            jo.put("uploadTime", uploadTime);

            jo.put("apiStack", getAPIStack());

            jo.put("rtp_schedule_complete",mRTPScheduleComplete);
            jo.put("rtp_schedule_result",mRTPScheduleResult);

            for (Map.Entry<String, String> entry : extraLogMessage.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if ((key != null) && (value != null)) {
                    jo.put(key, value);
                }
            }
            reportEvent(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRTPReconnectTimeoutMs(int reconnectTimeoutMs) {
        mRTPReconnectTimeoutMs = reconnectTimeoutMs;
        if (mPublishEngine != null) {
            Map<String, Object> map = new ArrayMap<>();
            // The connect timeout is fixed at 10000 ms. Without a publish engine yet, the value is
            // kept and applied by startLive.
            map.put("uploadConnectTimeoutMs", 10000);
            map.put("uploadReconnectTimeoutMs", reconnectTimeoutMs);
            mPublishEngine.setParam(map);
        }
    }

    @Override
    public void setRTMPReconnectTimeoutMs(int reconnectTimeoutMs) {
        // Takes effect at the next send error's timeout check, with no restart needed.
        mRTMPReconnectTimeoutMs = reconnectTimeoutMs;
    }

    @Override
    public void disableLiveStatistics(boolean disable) {
        // Checked before each APM post and again inside each report method, so switching it
        // mid-session also stops points already queued.
        mDisableAPM = disable;
    }

    @Override
    public void notifyBackground(boolean isBackground) {
        // Only stored; the uploading and failure points send it as backgroundMode.
        mIsBackground = isBackground;
    }

    @Override
    public void notifyInteractiveMode(boolean isInteractive) {
        // Each true call is counted, so entering interactive mode twice in one session reports 2.
        mIsInteractive = isInteractive;
        if (isInteractive) {
            mInteractiveTimes++;
        }
    }

    /**
     * Facing 1 is named Front camera and any other facing Back camera. Without camera info the
     * name is empty.
     */
    public String getCameraName() {
        String cameraName = "";
        YKMFECameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null) {
            cameraName = (cameraInfo.cameraFacing == 1) ? "Front camera" : "Back camera";
        }
        return cameraName;
    }


    @Override
    public void mute(boolean muted) {
        // ARTP mutes the engine microphone, while RTP and RTMP mute through the base pipeline.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalMic(muted, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
            }
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            super.mute(muted);
        }
    }

    /**
     * RTMP-only restart half, called right after stopLiveInternal. Unlike startLive it skips the
     * Orange refresh and the parameter reset, so the session counters and session id carry on
     * across the restart.
     */
    private synchronized void startLiveInternal() {
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMPInternal");
            if (mUploading == true) {
                return;
            }
            mSamples = new ArrayList<RTMPSampleItem>();
            mIsNetTerrible = false;
            mUploading = true;
            String host = mStreamInfo.getApiHost();
            if (mPublishEngine == null) {
                mPublishEngine = new YKPublishEngine(host, mYKPublishEngineListener, null);
            }
            if (mRtmpProcessor == null) {
                mRtmpProcessor = new LFRtmpProcessor(mPublishEngine);
                setProcessor(mRtmpProcessor);
                setCaptureListener(mCaptureListener);
            } else {
                mRtmpProcessor.resetPublishEngine(mPublishEngine);
            }
            mPublishEngine.start();
            Log.w(LOG_TAG, "start Living Internal end");
            try {
                reportJoinChannel();
                mJoinChannelStartTs = System.currentTimeMillis();
                // Scheduling through a post keeps it behind the removal that stopLiveInternal
                // queued on the same looper, so the restarted counter loop is not cancelled by it.
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWorkHandler.postDelayed(mReportRunnable, 10 * 1000);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendAPIStack("startLiveRTMP1Internal");
        }
    }

    private synchronized void stopLiveInternal() {
        // Same RTMP teardown as stopLive, but it leaves mLiveState and the APM loop alone and also
        // unregisters the network receiver.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "354")) {
            change.ipc$dispatch("354", new Object[]{this});
            return;
        }

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMPInternal");

            mIsNetTerrible = false;

            stopTimerDoSampler();

            Log.w(LOG_TAG, "Stop Living Internal begin");

            if (!mUploading) {
                return;
            }

            mHandler.removeCallbacksAndMessages(null);

            mUploading = false;

            mRtmpProcessor.stop();

            stop();

            mPublishEngine = null;
            mRtmpProcessor = null;

            Log.w(LOG_TAG, "Stop Living end");

            mWorkHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "57")) {
                        change.ipc$dispatch("57", new Object[]{this});
                        return;
                    }
                    reportLeaveChannel();

                    if (mReportRunnable != null && mReportRunnable != null) {
                        mWorkHandler.removeCallbacks(mReportRunnable);
                    }
                }
            });

            // The receiver is not registered again by startLiveInternal, so after a restart
            // mIsWifi keeps its last value.
            if (mNetworkBroadcast != null) {
                try {
                    mContext.unregisterReceiver(mNetworkBroadcast);
                } catch (Exception e) {}
                mNetworkBroadcast = null;
            }

            appendAPIStack("stopLiveRTMP1Internal");
        }
    }

    /**
     * Called at each startLive so per-session counters, guards, error fields and retry timing
     * start clean. The RTP bounds and SEI flags are left as they are.
     */
    private void resetParamsInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "356")) {
            change.ipc$dispatch("356", new Object[]{this});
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

    /**
     * Commits the startUpload point with identity, push URL, target encoder settings and CPU and
     * memory use. For RTP the push URL is the engine's SDP URL and for RTMP the API host; ARTP
     * sets neither the URL nor the SDK version.
     */
    private void reportMONITOR1() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "357")) {
            change.ipc$dispatch("357", new Object[]{this});
            return;
        }
        
        if (mDisableAPM) {
            return;
        }

        if (mStreamInfo == null) {
            return;
        }

        mAPMLogCounter++;

        DimensionValueSet dimen = DimensionValueSet.create();

        dimen.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
        dimen.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
        dimen.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
        dimen.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
        dimen.setValue("sessionID", mSessionId);

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            String rtpEngineVersion = "";
            if (mPublishEngine != null) {
                rtpEngineVersion = (String) mPublishEngine.getParam("sdkVersion");
            }
            dimen.setValue("sdkVer", rtpEngineVersion);
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("sdkVer", "2.0.0.0");
        }

        dimen.setValue("streamName", mStreamInfo.getAlias());
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            dimen.setValue("liveType", "RTP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("liveType", "RTMP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
            dimen.setValue("liveType", "ARTP_VIDEO");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            dimen.setValue("liveType", "ARTP_AUDIO");
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("streamPushURL", mStreamInfo.getApiHost());
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            String sdpUrl = "";
            if (mPublishEngine != null) {
                sdpUrl = (String) mPublishEngine.getParam("uploadSDPUrl");
            }
            dimen.setValue("streamPushURL", sdpUrl);
        }

        // These video figures are the configured targets, not measured values.
        dimen.setValue("videoFrameRate", String.valueOf(getVideoTargetFps()));
        dimen.setValue("audioSampleRate", "16000");
        dimen.setValue("videoSize", String.valueOf(getVideoEncodeEndTargetWidth()) + "x" + String.valueOf(getVideoEncodeEndTargetHeight()));
        dimen.setValue("videoBitrate", String.valueOf(getVideoTargetBitPerSecond()));

        dimen.setValue("videoCodec", "0");
        dimen.setValue("videoCodecMode", "0");

        dimen.setValue("audioCaptureFormat", "PCM_16BIT"); // 写死
        dimen.setValue("audioCodec", "AAC-LC");
        dimen.setValue("audioBitrate", String.valueOf(getAudioEncoderTargetBitPerSecond()));
        dimen.setValue("errorCode", String.valueOf(mErrorCode));
        dimen.setValue("errorCodeMsg", mErrorMsg);
        dimen.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));

        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("logCounter", mAPMLogCounter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        } else {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        }
        measures.setValue("sysMem", SystemStatsUtils.getSystemMemory(mContext));
        measures.setValue("appMem", SystemStatsUtils.getAppMemory(mContext));

        AppMonitor.Stat.commit("LiveSDK", "startUpload", dimen, measures);
    }

    /**
     * Commits the uploading point every 5 s with identity, mode flags, measured capture and
     * encoder rates, send statistics and the latest network figures.
     */
    private void reportMONITOR2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "360")) {
            change.ipc$dispatch("360", new Object[]{this});
            return;
        }
        
        if (mDisableAPM) {
            return;
        }

        if (mStreamInfo == null) {
            return;
        }

        mAPMLogCounter++;

        DimensionValueSet dimen = DimensionValueSet.create();

        dimen.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
        dimen.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
        dimen.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
        dimen.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
        dimen.setValue("sessionID", mSessionId);

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            String rtpEngineVersion = "";
            if (mPublishEngine != null) {
                rtpEngineVersion = (String) mPublishEngine.getParam("sdkVersion");
            }
            dimen.setValue("sdkVer", rtpEngineVersion);
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("sdkVer", "2.0.0.0");
        }

        dimen.setValue("streamName", mStreamInfo.getAlias());
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            dimen.setValue("liveType", "RTP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            dimen.setValue("liveType", "RTMP");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
            dimen.setValue("liveType", "ARTP_VIDEO");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            dimen.setValue("liveType", "ARTP_AUDIO");
        }
        // Example: a target of 1000000 and a real bitrate of 700000 give 700000 < 800000, so
        // declineVideoBitrate is 1. A real bitrate of 0 before any rate control gives 0.
        if (mVideoRealBps > 0 && mVideoRealBps < (getVideoTargetBitPerSecond() * 0.8)) {
            dimen.setValue("declineVideoBitrate", "1");
        } else {
            dimen.setValue("declineVideoBitrate", "0");
        }
        dimen.setValue("backgroundMode", mIsBackground ? "1" : "0");
        dimen.setValue("interactiveMode", mIsInteractive ? "1" : "0");
        dimen.setValue("errorCode", String.valueOf(mErrorCode));
        dimen.setValue("errorCodeMsg", mErrorMsg);
        dimen.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));

        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue("logCounter", mAPMLogCounter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        } else {
            measures.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());
            measures.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());
        }
        measures.setValue("sysMem", SystemStatsUtils.getSystemMemory(mContext));
        measures.setValue("appMem", SystemStatsUtils.getAppMemory(mContext));

        measures.setValue("videoCaptureFPS", getCameraPreviewFps());
        measures.setValue("videoProcessTime", getVideoProcessDurationMs());
        measures.setValue("videoEncodeFPS", getVideoEncodeInputFps());
        measures.setValue("videoEncodedFPS", getVideoEncodeOutputFps());
        measures.setValue("videoEncodedBitrate", getVideoEncodeOutputBps());
        measures.setValue("videoTargetBitrate", mVideoRealBps);
        measures.setValue("videoEncodeTime", getVideoEncodeDelayMs());
        measures.setValue("audioCaptureFPS", getAudioRecorderFps());
        measures.setValue("audioProcessTime", getAudioProcessDurationMs());
        measures.setValue("audioEncodeFPS", getAudioEncodeOutputFps());
        measures.setValue("audioCaptureSamplesPerFrame", getAudioRecorderSamplesPerFrame());
        measures.setValue("audioEncodeTime", getAudioEncodeDelayMs());
        measures.setValue("audioEncodeSamplesPerFrame", getAudioEncoderSamplesPerFrame());
        measures.setValue("audioEncodedBitrate", getAudioEncodeOutputBps());
        // RTP takes send figures from the engine's send report, or zeros when there is none. RTMP
        // reads the engine params and sends zeros for the NACK, FEC and RTCP counts.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            SendReport report = null;
            if (mPublishEngine != null) {
                report = (SendReport) mPublishEngine.getParam("send report");
            }

            measures.setValue("sentAudioBitrate", report != null ? report.sentAudioBps : 0);
            measures.setValue("remainingAudioBufferDuration", report != null ? report.remainingAudioBufferDuration : 0);
            measures.setValue("sentAudioPack", report != null ? report.sentAudioPack : 0);
            measures.setValue("nackAudioPack", report != null ? report.nackAudioPack : 0);
            measures.setValue("fecAudioPack", report != null ? report.fecAudioPack : 0);
            measures.setValue("sentAudioRtcpPack", report != null ? report.sentAudioRtcpPack : 0);
            measures.setValue("recvAudioRtcpPack", report != null ? report.recvAudioRtcpPack : 0);

            measures.setValue("sentVideoBitrate", report != null ? report.sentVideoBps : 0);
            measures.setValue("remainingVideoBufferDuration", report != null ? report.remainingVideoBufferDuration : 0);
            measures.setValue("sentVideoPack", report != null ? report.sentVideoPack : 0);
            measures.setValue("nackVideoPack", report != null ? report.nackVideoPack : 0);
            measures.setValue("fecVideoPack", report != null ? report.fecVideoPack : 0);
            measures.setValue("sentVideoRtcpPack", report != null ? report.sentVideoRtcpPack : 0);
            measures.setValue("recvVideoRtcpPack", report != null ? report.recvVideoRtcpPack : 0);
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            measures.setValue("sentAudioBitrate", mPublishEngine != null ? (Integer) mPublishEngine.getParam("audioOutputBps") : 0);
            measures.setValue("remainingAudioBufferDuration", mPublishEngine != null ? (Long) mPublishEngine.getParam("audio interval ms") : 0);
            measures.setValue("sentAudioPack", mPublishEngine != null ? (Integer) mPublishEngine.getParam("audio sent pack") : 0);
            measures.setValue("nackAudioPack", 0);
            measures.setValue("fecAudioPack", 0);
            measures.setValue("sentAudioRtcpPack", 0);
            measures.setValue("recvAudioRtcpPack", 0);

            measures.setValue("sentVideoBitrate", mPublishEngine != null ? (Integer) mPublishEngine.getParam("videoOutputBps") : 0);
            measures.setValue("remainingVideoBufferDuration", mPublishEngine != null ? (Long) mPublishEngine.getParam("video interval ms") : 0);
            measures.setValue("sentVideoPack", mPublishEngine != null ? (Integer) mPublishEngine.getParam("video sent pack") : 0);
            measures.setValue("nackVideoPack", 0);
            measures.setValue("fecVideoPack", 0);
            measures.setValue("sentVideoRtcpPack", 0);
            measures.setValue("recvVideoRtcpPack", 0);
        }

        measures.setValue("RTT", mRTT);
        measures.setValue("loseRate", mLossRate);
        measures.setValue("bandwidth", mBandwidthBps);

        AppMonitor.Stat.commit("LiveSDK", "uploading", dimen, measures);
    }

    /**
     * Commits the uploadingFail point with the error stored just before the post; buffer durations
     * are always sent as 0.
     */
    private void reportMONITOR3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "364")) {
            ipChange.ipc$dispatch("364", new Object[]{this});
        } else if (!mDisableAPM && mStreamInfo != null) {
            mAPMLogCounter++;
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
            dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
            dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
            dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
            dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
            }
            dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionValueSet.setValue("liveType", "RTP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("liveType", "RTMP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
            }
            dimensionValueSet.setValue("videoCodec", "0");//	视频编码器
            dimensionValueSet.setValue("videoCodecMode", "0");//	视频编码模式
            dimensionValueSet.setValue("audioCaptureFormat", "PCM_16BIT");//	音频采集位宽
            dimensionValueSet.setValue("errorCode", String.valueOf(mErrorCode));///	错误码
            dimensionValueSet.setValue("errorCodeMsg", mErrorMsg);///	错误码描述
            dimensionValueSet.setValue("backgroundMode", mIsBackground ? "1" : "0");///	是否退后台工作
            dimensionValueSet.setValue("interactiveMode", mIsInteractive ? "1" : "0");///	是否开启夜场
            dimensionValueSet.setValue("clientIp", LFLiveNetwork.getIPAddress(mContext));///	客户端IP
            //测量值集合，这是一个计数值，每上传一次log，都要加1
            MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
            mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mMeasureValueSet.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());//	系统CPU占用率
                mMeasureValueSet.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());//	app CPU占用率
            } else {
                mMeasureValueSet.setValue("sysCPU", LFLiveCpuUtils.getTotalCpuRatio());//	系统CPU占用率
                mMeasureValueSet.setValue("appCPU", LFLiveCpuUtils.getAppCpuRatio());//	app CPU占用率
            }
            mMeasureValueSet.setValue("sysMem", SystemStatsUtils.getSystemMemory(mContext));//系统内存
            mMeasureValueSet.setValue("appMem", SystemStatsUtils.getAppMemory(mContext));//应用内存
            mMeasureValueSet.setValue("RTT", mRTT);//往返时延
            mMeasureValueSet.setValue("loseRate", mLossRate);//	丢包率
            mMeasureValueSet.setValue("bandwidth", mBandwidthBps);//	上行带宽
            mMeasureValueSet.setValue("remainingAudioBufferDuration", 0.0);//	待发音频数据总时长
            mMeasureValueSet.setValue("remainingVideoBufferDuration", 0.0);//	待发视频数据总时长
            AppMonitor.Stat.commit("LiveSDK", "uploadingFail", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
        }
    }

    /**
     * Commits the uploadEnd point with duration, reconnect count and interactive count. stopLive
     * calls it directly, before the session counters are reset by a later startLive.
     */
    private void reportMONITOR4() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "365")) {
            ipChange.ipc$dispatch("365", new Object[]{this});
        } else if (!mDisableAPM && mStreamInfo != null) {
            mAPMLogCounter++;
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
            dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
            dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
            dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
            dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
            }
            dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                dimensionValueSet.setValue("liveType", "RTP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                dimensionValueSet.setValue("liveType", "RTMP");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
            } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
            }
            //测量值集合，这是一个计数值，每上传一次log，都要加1
            MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
            mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
            mMeasureValueSet.setValue("liveTime", mLiveDuration);//	本场直播时长
            mMeasureValueSet.setValue("liveReconnectTimes", mReLivingTimes);//	断流重新直播次数
            mMeasureValueSet.setValue("liveInteractiveTimes", mInteractiveTimes);//	夜场次数
            AppMonitor.Stat.commit("LiveSDK", "uploadEnd", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
        }
    }

    /**
     * Parses the engine's JSON into LFScheduleInfo. A parse failure or a missing upload object is
     * caught and logged, and no point is sent; the counter advances only after parsing succeeds.
     */
    private void reportMonitorSchedule(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "366")) {
            ipChange.ipc$dispatch("366", new Object[]{this, config});
        } else if (!mDisableAPM && mStreamInfo != null) {
            try {
                LFScheduleInfo scheduleInfo = com.alibaba.fastjson.JSONObject.parseObject(config, LFScheduleInfo.class);
                mAPMLogCounter++;
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
                dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
                dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
                dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
                }
                dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
                dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("liveType", "RTP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("liveType", "RTMP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
                }
                dimensionValueSet.setValue("streamId", scheduleInfo.streamId);//	流ID
                dimensionValueSet.setValue("httpResponse", scheduleInfo.upload.httpResponse);//	HTTP响应值
                dimensionValueSet.setValue("httpUrl", scheduleInfo.upload.url);//	HTTP地址
                //测量值集合，这是一个计数值，每上传一次log，都要加1
                MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
                mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
                AppMonitor.Stat.commit("LiveSDK", "rtpSchedule", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
            } catch (Exception e) {
                Log.e("LFLiveController", "reportMonitorSchedule exception:" + e);
            }
        }
    }

    /**
     * Same pattern for the SDP message: the codecs, the protocol and the uploader IP become
     * dimensions and the SDP length a measure.
     */
    private void reportMonitorSdp(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "368")) {
            ipChange.ipc$dispatch("368", new Object[]{this, config});
        } else if (!mDisableAPM && mStreamInfo != null) {
            try {
                LFSdpInfo sdpInfo = com.alibaba.fastjson.JSONObject.parseObject(config, LFSdpInfo.class);
                mAPMLogCounter++;
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
                dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
                dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
                dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
                }
                dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
                dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("liveType", "RTP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("liveType", "RTMP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
                }
                dimensionValueSet.setValue("streamId", sdpInfo.streamId);//	流ID
                dimensionValueSet.setValue("av", sdpInfo.sdp.av);
                dimensionValueSet.setValue("acodec", sdpInfo.sdp.acodec);//	音频编码器
                dimensionValueSet.setValue("vcodec", sdpInfo.sdp.vcodec);//	视频编码器
                dimensionValueSet.setValue("transProtocol", sdpInfo.transProtocol);//	传输协议
                dimensionValueSet.setValue("uploaderIp", sdpInfo.uploaderIp);//	上传器IP
                //测量值集合，这是一个计数值，每上传一次log，都要加1
                MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
                mMeasureValueSet.setValue("sdpLen", sdpInfo.sdp.sdpLen);//	sdp长度
                mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
                AppMonitor.Stat.commit("LiveSDK", "rtpPutSDP", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
            } catch (Exception e) {
                Log.e("LFLiveController", "reportMonitorSdp exception:" + e);
            }
        }
    }

    /**
     * Same pattern for the timing message, which carries the start, SDP send and init durations as
     * measures.
     */
    private void reportMonitorTimecost(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "383")) {
            ipChange.ipc$dispatch("383", new Object[]{this, config});
        } else if (!mDisableAPM && mStreamInfo != null) {
            try {
                LFTimeCostInfo timeCostInfo = com.alibaba.fastjson.JSONObject.parseObject(config, LFTimeCostInfo.class);
                mAPMLogCounter++;
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("uid", String.valueOf(mStreamInfo.getUserId()));//用户id
                dimensionValueSet.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));//直播间id
                dimensionValueSet.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));//	直播流id
                dimensionValueSet.setValue("sessionID", mSessionId);//	sessionID
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("sdkVer", mPublishEngine != null ? (String) mPublishEngine.getParam("sdkVersion") : "");//	sdk 版本号
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("sdkVer", "2.0.0.0");//	sdk 版本号
                }
                dimensionValueSet.setValue("streamName", mStreamInfo.getAlias());//	流名称
                dimensionValueSet.setValue("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
                if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
                    dimensionValueSet.setValue("liveType", "RTP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
                    dimensionValueSet.setValue("liveType", "RTMP");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                    dimensionValueSet.setValue("liveType", "ARTP_VIDEO");//直播类型
                } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
                    dimensionValueSet.setValue("liveType", "ARTP_AUDIO");//直播类型
                }
                dimensionValueSet.setValue("streamId", timeCostInfo.streamId);//	流ID
                dimensionValueSet.setValue("uploaderIp", timeCostInfo.uploaderIp);//	上传器IP
                //测量值集合，这是一个计数值，每上传一次log，都要加1
                MeasureValueSet mMeasureValueSet = MeasureValueSet.create();
                mMeasureValueSet.setValue("startConsuming", timeCostInfo.startConsuming);//	开始直播耗时
                mMeasureValueSet.setValue("sendSdpConsuming", timeCostInfo.sendSdpConsuming);//	直播器发送SDP耗时
                mMeasureValueSet.setValue("initConsuming", timeCostInfo.initConsuming);//	初始化耗时
                mMeasureValueSet.setValue("logCounter", mAPMLogCounter);//	日志上传个数
                AppMonitor.Stat.commit("LiveSDK", "rtpTimeCost", dimensionValueSet, mMeasureValueSet);//	commit接口提交数据到缓存，其参数为所定义模型的module、monitorPoint以及对应的Dimension与Measure值。
            } catch (Exception e) {
                Log.e("LFLiveController", "reportMonitorTimecost exception:" + e);
            }
        }
    }

    /**
     * Adds capture fields to the given JSON. If a getter throws, the fields already added stay and
     * the rest are skipped; a null error message is sent as unknown.
     */
    private void reportCaptureState(JSONObject tmpJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "386")) {
            ipChange.ipc$dispatch("386", new Object[]{this, tmpJson});
        } else {
            try {
                tmpJson.put("pipeline_type", getPipelineType());
                tmpJson.put("source_width", getVideoCaptureWidth());
                tmpJson.put("source_height", getVideoCaptureHeight());
                tmpJson.put("source_state", getSourceState());
                tmpJson.put("source_errorcode", getSourceErrorCode());
                tmpJson.put("source_loopcount", getSourceLoopCount());
                tmpJson.put("source_errorMsg", getSourceErrorMsg() == null ? "unknown" : getSourceErrorMsg());
                tmpJson.put("videoPreviewFps", getCameraPreviewFps());
                tmpJson.put("videoPreviewWidth", getVideoCaptureWidth());
                tmpJson.put("videoPreviewHeight", getVideoCaptureHeight());
                tmpJson.put("audioRecordFps", getAudioRecorderFps());
                tmpJson.put("audioRecordSamplesPerFrame", getAudioRecorderSamplesPerFrame());
                tmpJson.put("audioHeadsetState", getAudioState());
                tmpJson.put("audioIsMute", getMuteState());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds encoder fields to the given JSON with the same partial-on-failure behaviour.
     */
    private void reportEncoderState(JSONObject tmpJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "392")) {
            ipChange.ipc$dispatch("392", new Object[]{this, tmpJson});
        } else {
            try {
                tmpJson.put("videoEncoderInputBps", getVideoEncodeInputBps());//视频编码器原始码率
                tmpJson.put("videoEncoderOutputBps", getVideoEncodeOutputBps());//视频编码器发送码率
                tmpJson.put("audioEncoderInputBps", getAudioEncodeInputBps());//音频编码器原始码率
                tmpJson.put("audioEncoderOutputBps", getAudioEncodeOutputBps());//音频编码器发送码率
                tmpJson.put("videoEncoderInputFps", getVideoEncodeInputFps());//视频编码器原始帧率
                tmpJson.put("videoEncoderOutputFps", getVideoEncodeOutputFps());//视频编码器发送帧率
                tmpJson.put("audioEncoderInputFps", getAudioEncodeInputFps());//音频编码器原始帧率
                tmpJson.put("audioEncoderOutputFps", getAudioEncodeOutputFps());//音频编码器发送帧率
                tmpJson.put("audioEncoderTargetBps", getAudioEncoderTargetBitPerSecond());//音频编码器目标码率
                // Before any adaptive target exists, the configured target is reported instead.
                tmpJson.put("videoRealTargetBps", (mVideoEncoderTargetBps == 0) ? getVideoTargetBitPerSecond() : mVideoEncoderTargetBps);//视频编码器目标码率
                tmpJson.put("videoRealTargetFps", (mVideoEncoderTargetFps == 0) ? getVideoTargetFps() : mVideoEncoderTargetFps);//视频编码器目标帧率
                tmpJson.put("videoRealBps", mVideoRealBps);
                tmpJson.put("videoRealFps", mVideoRealFps);
                tmpJson.put("video_encoder_target_width", getVideoEncodeEndTargetWidth());
                tmpJson.put("video_encoder_target_height", getVideoEncodeEndTargetHeight());
                tmpJson.put("video_encoder_target_fps", getVideoTargetFps());
                tmpJson.put("video_encoder_target_bitrate", getVideoTargetBitPerSecond());
                tmpJson.put("video_encoder_target_ifi", getVideoEncodeEndTargetIFI());
                tmpJson.put("video_encoder_state", getVideoEncodeEndState());
                tmpJson.put("video_encoder_loopcount", getVideoEncodeEndLoopCount());
                tmpJson.put("video_encoder_errorcode", getVideoEncodeEndErrorCode());
                tmpJson.put("video_encoder_errormsg", getVideoEncodeEndErrorMsg() == null ? "unknown" : getVideoEncodeEndErrorMsg());
                tmpJson.put("video_encoder_last_dequeue_index", getVideoEncodeEndLastDequeueIndex());
                tmpJson.put("audio_encoder_state", getAudioEncoderState());
                tmpJson.put("audio_encoder_errorMsg", getAudioEncoderErrorMsg() != null ? getAudioEncoderErrorMsg() : "unknown");
                tmpJson.put("audio_encoder_loopCount", getAudioEncoderLoopCount());
                tmpJson.put("audio_encoder_last_dequeue_index", getLastAudioEncodeDequeueIndex());
                tmpJson.put("videoProcessDelayMs", getVideoProcessDurationMs());
                tmpJson.put("videoEncodeDelayMs", getVideoEncodeDelayMs());
                tmpJson.put("audioEncodeDelayMs", getAudioEncodeDelayMs());
                tmpJson.put("audioProcessDelayMs", getAudioProcessDurationMs());
                tmpJson.put("audio_aec_process_timecost_ms", getAECProcessTimeCostMs());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Orange value, or an empty string when it is unset; the caller parses it as an
     * integer where 1 enables SEI.
     */
    public String getRtpSEISwitch() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "395") ? (String) ipChange.ipc$dispatch("395", new Object[]{this}) : OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTP_SEI_SWITCH, "");
    }

    public String getRtmpSEISwitch() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "405") ? (String) ipChange.ipc$dispatch("405", new Object[]{this}) : OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTMP_SEI_SWITCH, "");
    }

    /**
     * Loads the RTP or RTMP overrides for the current stream type; ARTP reads none.
     */
    private void updateLiveParametersFromOrange() {
        if (AndroidInstantRuntime.support($ipChange, "410")) {
            $ipChange.ipc$dispatch("410", new Object[]{this});
            return;
        }

        // read parameters from the Orange configuration
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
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
                    mRtpSEIEnable = (Integer.parseInt(getRtpSEISwitch()) == 1) ? true : false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            // The RTMP floors and the SEI switch follow the same rule: empty keeps the old value,
            // and a parse failure skips the keys after it.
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
     * Builds a configuration from Orange values, falling back field by field to the caller's
     * configuration when a value is missing, non-positive or unparsable. A null return tells
     * setVideoConfiguration to keep the caller's configuration unchanged.
     */
    private YKMFEVideoConfiguration updateVideoConfigFromOrange(YKMFEVideoConfiguration config) {
        if (AndroidInstantRuntime.support($ipChange, "415")) {
            return (YKMFEVideoConfiguration) $ipChange.ipc$dispatch("415", new Object[]{this, config});
        }
        YKMFEVideoConfiguration yKMFEVideoConfiguration = null;

        int width = -1;
        int height = -1;
        int videoFps = -1;
        int videoBitrate = -1;
        int videoIfi = -1;

        // Pipeline type 9 reads the Screen keys and puts the larger dimension first.
        if (LFLiveController.this.getPipelineType() == 9) {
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
            // Both dimensions must be positive to override the size. The larger becomes the width,
            // so 720 and 1280 give 1280x720.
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
            // A bitrate override fixes the minimum at 400 and uses the value as the maximum;
            // otherwise the caller's bounds stay.
            if (videoBitrate > 0) {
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
            // Other pipelines read the Showtime keys and put the smaller dimension first, so 1280
            // and 720 give 720x1280.
            if (width > 0 && height > 0) {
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

    /**
     * Registered for connectivity changes by an RTMP setStreamInfo. Its only effect here is to
     * track whether the current network is Wi-Fi for the counter report.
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
            // CommonUtils.getNetworkState gives the new state for each connectivity broadcast.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                int nStatus = CommonUtils.getNetworkState(context);
                if (mPrevNetworkStatus != -1 && mPrevNetworkStatus != nStatus && isConnected)
                    ;
                // The state is kept for the next broadcast. A state of 0 leaves the previous Wi-Fi
                // flag in place, and any state other than 0 and 1 clears it.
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

    /**
     * Has an effect only once an AliRtc engine is held, after setStreamInfo or startLive with an
     * ARTP type. Null arguments are ignored.
     */
    @Override
    public void registerAudioListener(AliRtcEngine.AliRtcAudioType type, AliRtcEngine.AliRtcAudioObserver observer) {
        if (AndroidInstantRuntime.support($ipChange, "441")) {
            $ipChange.ipc$dispatch("441", new Object[]{this,type,observer});
            return;
        }
        if(null!=mRtcEngine&&null!=type&&null!=observer){
            mRtcEngine.registerAudioObserver(type,observer);
        }
    }

    /**
     * Without an engine the call is ignored; a null type is passed straight through to the engine.
     */
    @Override
    public void unRegisterAudioListener(AliRtcEngine.AliRtcAudioType type) {
        if (AndroidInstantRuntime.support($ipChange, "443")) {
            $ipChange.ipc$dispatch("443", new Object[]{this,type});
            return;
        }
        if(null!=mRtcEngine){
            mRtcEngine.unRegisterAudioObserver(type);
        }
    }

    @Override
    public int getCurrentNetBandwidthKbps() {
        if (AndroidInstantRuntime.support($ipChange, "335")) {
            return (int) $ipChange.ipc$dispatch("335", new Object[]{this});
        }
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
            $ipChange.ipc$dispatch("321", new Object[]{this, profiles});
        }
    }
}
