package com.youku.lflivecontroller;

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
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.ykmediafilterengine.listener.YKMFEALgoStaticsListener;
import java.util.concurrent.ExecutorService;

public class LFLiveController extends BaseCommentModel {

    private enum RTPLiveState {
        INIT, //初始化状态
        PREPARED, //准备就绪
        CONNECTING, //正在连接
        RECONNECTING, //重新连接中
        LIVING //进行中
    }

    static int kExcellentCondition = 2;
    static int kMaxFrameCount = 15;
    static int kMaxTimeLength = 30000;
    static int kMinFrameCount = 10;
    static int kMinRealFrameCount = 10;
    static int kMinTimeLength = 3000;
    static int kQualityInterval = 3;
    static int kSamplingInterval = 1;
    static int kSamplingSize = 3;

    private String LOG_TAG="LFLiveController";
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;

    /**
     * RTP 模式下发送相关
     */
    private LFRtpProcessor mRtpProcessor;        //RTP 数据处理类
    private YKPublishEngine mPublishEngine;      //RTP 引擎
    private RTPLiveState mState;                //RTP 状态
    private AliRtcEngine mRtcEngine;
    private LFRtpLiveEventListener mRtpEventListener;  //RTP 回调
    private LFRtpLiveAdvancedParams mUploadParams;

    /**
     * RTMP 模式下发送相关
     */
    private LFRtmpProcessor mRtmpProcessor;      //RTMP 数据处理类

    private Context mContext;
    private StreamInfo mStreamInfo;
    private LiveListener mLiveListener;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private HandlerThread mAPMThread = null;
    private Handler mAPMHandler = null;

    private boolean isPaused;
    private String mUtdid ="";
    private long mRetryDurationMs = 0;
    private long mRetryBeginAnchorMs = 0;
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
    private float mLossRate = 0;
    private long mLiveDuration = 0;
    private int mReLivingTimes = 0;
    private ExecutorService mReportThreadPool;
    private long mStartLiveAnchor = 0;
    private boolean mIsReportLiving = false;
    private boolean mReportStartUpload = false;
    private String mSessionId = "";
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;

    private static final String ENCODER_POST_URL = "https://stats.example/v1/log/sdk/event/collect";
    private static final String GLOBALINFO_POST_URL = "https://stats.example/v1/log/sdk/event/collect";
    /**
     * The three placeholders are filled in argument order: stream id, alias, then device id.
     * Swapping the format arguments sends the wrong query values.
     */
    private static final String LOG_CONTROL_URL = "https://logapi.example/log_control/v1/request_log_level/client?stream_id=%1s&alias=%2s&client_type=uploader&device_id=%3s&os_platform=android";
    private int mLogLevel;
    private static final String VERSION = "2.0.0.0";

    private float mHandgestureElapseMS;

    private YKMFEALgoStaticsListener mALgoStaticsListener =new YKMFEALgoStaticsListener() {
        @Override
        public void onHandGestureElapseTrigger(float fHandGestureElapseMS) {
            // Only the latest elapse value is kept; each callback overwrites the previous one.
            mHandgestureElapseMS = fHandGestureElapseMS;
        }
    };

    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
    private int mLapiVersion = 2;
    private int mVideoLastSetEncodeFps = -1;
    private String mLiveSessionId = "";
    /**
     * Interval in milliseconds between live status reports: 20000 means one report every 20 s
     * while living.
     */
    private int ROTATION_TIME = 20000;
    private boolean mRTPReportFlag = false;

    private boolean mIsEnableLocalVideo = true;
    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;
    /**
     * Upload bounds for normal live are 800 to 1300 kbps at 10 to 20 fps. The interactive set
     * below lowers these to 400 to 1000 kbps at 10 to 18 fps.
     */
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;

    private int mRtpUploadMinFps = 10;
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;
    private Runnable backgroundStopSopCast = new Runnable() {
        @Override
        public void run() {
            // Only the CONNECTING and LIVING states are stopped; a session that is INIT, PREPARED
            // or RECONNECTING when this runs is left as it is.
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
            if(mState == RTPLiveState.LIVING &&
                    mStreamInfo != null&& mPublishEngine != null) {
                // The casts require the engine to return a String for "sdkVersion" and an Integer
                // for "send kbps". Any other type throws ClassCastException on the handler thread.
                ReportModule.LiveStatusTimer(mContext, (String)mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                        Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(),
                        (Integer)mPublishEngine.getParam("send kbps"), getCameraName());
                // The next run is posted only inside the LIVING check, so the timer chain ends on
                // the first tick after the state leaves LIVING. mHandler is not null-checked here
                // and must exist before the first post.
                mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };

}
