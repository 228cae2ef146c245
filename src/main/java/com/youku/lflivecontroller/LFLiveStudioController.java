package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LiveStateListener;
import com.youku.lflivecontroller.alirtc.AliRtcProcessor;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.ykmediafilterengine.listener.YKMFEALgoStaticsListener;
import java.util.concurrent.ExecutorService;

@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    private static transient IpChange $ipChange;

    /**
     * The background stop acts on CONNECTING and LIVING, and the status timer acts on LIVING only.
     */
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING,
    };

    private String LOG_TAG = "LFLiveController";

    // get log control
    private static final String LOG_CONTROL_URL =
        "https://logapi.example/log_control/v1/request_log_level/client?stream_id=%1s&alias=%2s&client_type=uploader&device_id=%3s&os_platform=android";


    private static final String GLOBALINFO_POST_URL = "https://stats.example/v1/log/sdk/event/collect";

    /**
     * Encoder events go to the same collector URL as the global info events.
     */
    private static final String ENCODER_POST_URL = "https://stats.example/v1/log/sdk/event/collect";

    private static final String VERSION = "2.0.0.0";

    // 码流监控相关
    static int kMaxFrameCount = 15;       // 计算码流的采样总时长
    static int kMinFrameCount = 10;
    static int kMinRealFrameCount = 10;
    static int kSamplingSize = 3;         // 计算码流mean时的缓存大小
    static int kExcellentCondition = 2;   // 恶劣网络判定标准(计算三次码流, 满足2次恶劣, 则为恶劣)
    static int kQualityInterval = 3;      // 计算码流的时间间隔
    /**
     * 3 * 1000 = 3000 ms, a tenth of kMaxTimeLength (30000 ms).
     */
    static int kMinTimeLength = 3 * 1000;          // 计算码流采样的最小时间间隔
    static int kMaxTimeLength = 30000;
    static int kSamplingInterval = 1;     // 计算码流包头尾采样的帧数间隔

    private StreamInfo mStreamInfo;
    private Context mContext;

    // rtmp
    private LFRtmpProcessor mRtmpProcessor;

    // rtc相关
    private AliRtcEngine mRtcEngine;
    private AliRtcProcessor mAliRtcProcessor;
    private LFRtpProcessor mRtpProcessor;
    private LFRtpLiveAdvancedParams mUploadParams;

    // 上传SDK-音视频采集相关
    private YKPublishEngine mPublishEngine;

    private ExecutorService mReportThreadPool;

    // 输入参数
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP; // 链接类型

    // 事件回调函数
    private LiveStateListener mLiveListener;
    private LFRtpLiveEventListener mRtpEventListener;

    // SDK状态
    private RTPLiveState mState;

    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    private HandlerThread mAPMThread = null;
    private Handler mAPMHandler = null;

    // 业务播控相关
    private String mUtdid  = "";

    private long mRetryDurationMs   = 0;
    private long mRetryBeginAnchorMs   = 0;

    private boolean mRtpSEIEnable = false;
    private boolean mRtmpSEIEnable  = false;

    private boolean mDisableAPM     = false; // 全局开关

    private int mLogLevel;

    private int mErrorCode  = 0;
    private String mErrorMsg    = "no error";

    private long mAPMLogCounter = 0;

    private boolean mIsBackground = false;

    private boolean mIsInteractive  = false;
    private int mInteractiveTimes   = 0;

    private int mRTT            = 0;
    private int mBandwidthBps   = 0;
    private float mLossRate     = 0.0f;
    private long mLiveDuration  = 0;
    private int mReLivingTimes  = 0;
    /**
     *  秒级锚点
     */
    private long mStartLiveAnchor   = 0;

    /**
     * 是否处于推流状态
     */
    private boolean mIsReportLiving = false;
    private boolean mReportStartUpload = false;
    private String mSessionId = "";

    /**
     * 这是实际观察到的整体码率
     */
    private int mVideoRealBps   = 0;
    private int mVideoRealFps   = 0;

     /*在页面暂停和恢复的时候停止发送*/
    private boolean isPaused = false;
    private float mHandgestureElapseMS = 0;

    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
    private Runnable backgroundStopSopCast  = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            // When the runtime supports id "264", the call is forwarded to $ipChange and the body
            // below is skipped; the same pattern guards ids "591" and "322".
            if (AndroidInstantRuntime.support(change, "264")) {
                change.ipc$dispatch("264", new Object[]{this});
                return;
            }
            // Only CONNECTING and LIVING are stopped; a push that is RECONNECTING, INIT or
            // PREPARED is left running when the app goes to the background.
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

    /**
     * 最后一次设置的编码fps
     */
    private int mVideoLastSetEncodeFps = -1;

    private String mLiveSessionId = "";

    /**
     * Period of the live status report: 20 * 1000 = 20000 ms.
     */
    private int ROTATION_TIME = 20 * 1000;

    private boolean mRTPReportFlag = false;
    private boolean mIsEnableLocalVideo = true;

    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;

    /**
     * 最大最小码流设置
     */
    private int mRtpUploadMaxKbps            = 1300;
    private int mRtpUploadMinKbps            =  800;
    /**
     * 最大最小帧率设置
     */
    private int mRtpUploadMaxFps             = 20;
    private int mRtpUploadMinFps             = 10;

    /**
     * 互动模式最大最小码流设置
     */
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps =  400;
    /**
     * 互动模式最大最小帧率设置
     */
    private int mRtpUploadInteractiveMaxFps  =    18;
    private int mRtpUploadInteractiveMinFps  =    10;

    private Runnable liveStatusTimerRunnable  = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "591")) {
                change.ipc$dispatch("591", new Object[]{this});
                return;
            }
            // Stream info and the publish engine are both dereferenced below, so the report is
            // skipped while either is null.
            if (mState == RTPLiveState.LIVING && mStreamInfo != null && mPublishEngine != null) {
                ReportModule.LiveStatusTimer(mContext,
                    (String) mPublishEngine.getParam("sdkVersion"), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                    mStreamInfo.getAppId(), mStreamInfo.getAlias(), (Integer) mPublishEngine.getParam("send kbps"), getCameraName());

                // 继续上报
                mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };

    private YKMFEALgoStaticsListener mALgoStaticsListener = new YKMFEALgoStaticsListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onHandGestureElapseTrigger(float elapseMS) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "322")) {
                change.ipc$dispatch("322", new Object[]{this, elapseMS});
            } else {
                // This only stores the last reported duration; nothing else happens on this
                // callback.
                mHandgestureElapseMS = elapseMS;
            }
        }
    };
}
