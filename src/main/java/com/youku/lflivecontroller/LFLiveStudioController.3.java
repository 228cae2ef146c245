package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import com.garbeto.lfrtmpengine.utils.RtmpSystemUtils;
import com.garbeto.lfrtmpengine.uploader.RtmpSender;
import com.garbeto.rtc.push.YKPublishEngineListener;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.listener.LFLiveListener;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.ykmediasdk.listener.YKMCaptureListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

/**
 * 直播控制类，主类
 *
 * 已废弃
 */
@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    private static final String VERSION = "2.0.0.0";
    private boolean mReportStartUpload = false;

    private String LOG_TAG = "LFLiveController";
    private Context mContext = null;
    private Handler mHandler = null;
    private Handler mAPMHandler = null;
    private LFLiveListener mLiveListener = null;
    private LFRtpLiveEventListener mRtpEventListener = null;
    private long mRetryDurationMs = 0;
    private long mRetryBeginAnchorMs = 0;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;
    /**
     * Engine event codes are mapped here. RTMP send failures (203–206, 34000–34005) go to
     * mSenderListener.onSendMediaDataError, which drives the retry and timeout logic below. The
     * 10000-range codes are forwarded to the optional RTP listener first, then to mLiveCallback.
     */
    private YKPublishEngineListener mYKPublishEngineListener = new YKPublishEngineListener() {

        @Override
        public void onLiveEvent(int i, String s, Map<String, Object> map) {
            Log.i(LOG_TAG, "on live event " + i);
            switch (i) {
                case 1:  // RTMP_CONNECTING
                    mSenderListener.onConnecting();
                    break;
                case 2:  // RTMP_CONNECTED
                    mSenderListener.onConnected();
                    break;
                // These codes share the RTMP send-error path, so each one counts toward the 30
                // second reconnect window.
                case 203:
                case 204:
                case 205:
                case 206:
                    mSenderListener.onSendMediaDataError(i);
                    break;
                case 10000:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onConnecting(i, s);
                    }
                    mLiveCallback.onConnecting(i, s);
                    break;
                case 10001:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onLiving(i, s);
                    }
                    mLiveCallback.onLiving(i, s);
                    break;
                case 10002:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onReconnecting(i, s);
                    }
                    mLiveCallback.onReconnecting(i, s);
                    break;
                case 10003:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onReliving(i, s);
                    }
                    mLiveCallback.onReliving(i, s);
                    break;
                case 10004:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onError(i, s);
                    }
                    mLiveCallback.onError(i, s);
                    break;
                case 10005:
                    if (mRtpEventListener != null) {
                        // The estimate values are read from the map under these exact keys, once
                        // for each receiver.
                        mRtpEventListener.onVideoEstimate((Integer) map.get("effect bitrate"),
                            (Float) map.get("packet lost rate"),
                            (Integer) map.get("rtt ms"));
                    }
                    mLiveCallback.onVideoEstimate((Integer) map.get("effect bitrate"),
                        (Float) map.get("packet lost rate"),
                        (Integer) map.get("rtt ms"));
                    break;
                case 10006:
                    if (mRtpEventListener != null) {
                        mRtpEventListener.onUploadScheduleComplete(i, s);
                    }
                    mLiveCallback.onUploadScheduleComplete(i, s);
                    break;
                case 10007:
                    reportMonitorSchedule(s);
                    break;
                case 10008:
                    reportMonitorSdp(s);
                    break;
                case 10009:
                    reportMonitorTimecost(s);
                    break;
                // Codes 34000–34005 also satisfy the i >= 22000 check below, so they reach both
                // onSendMediaDataError and onInfo.
                case 34000:
                case 34001:
                case 34002:
                case 34003:
                case 34004:
                case 34005:
                    mSenderListener.onSendMediaDataError(i);
                    break;
            }
            // This check runs after the switch, so any code of 22000 or more is also forwarded as
            // info, even if a case above already handled it.
            if (i >= 22000) {
                if (mRtpEventListener != null) {
                    mRtpEventListener.onInfo(i, s);
                }
                mLiveCallback.onInfo(i, s);
            }
        }

    };
    private boolean mUploading = false;
    private HandlerThread mWorkHandlerThread = null;
    private Handler mWorkHandler = null;

    private int mPrevNetworkStatus = -1;
    private boolean isConnected = false;
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    private boolean mIsWifi = false;
    private boolean mEnableMirror = true;
    private boolean mIsLandScape = false;
    private boolean mEnableAdaptive = true;
    private boolean mReportLiving = false;

    private int mVideoProfile = 30; // 视频分辨率设置
    private int mAudioProfile = 0;

    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;
    private int mVideoSenderInputBps = 0;
    private int mVideoSenderOutputBps = 0;
    private int mAudioSenderInputBps = 0;
    private int mAudioSenderOutputBps = 0;
    private int mSendlistInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLeftCount = 0;
    private int mNetworkBadCount = 0;
    private float mCpuUsage = 0.f;
    private float mMemUsage = 0.f;
    private float mMemSize = 0.f;
    private long mJoinChannelStartTs = 0;
    private int mReconnectCnt = 0;
    private long mConnectStartTs = 0;
    private int mCurrentSendSpeed = 0;
    private long mSendListTime = 0;
    private int mCurrentSendlist = 0;

    /**
     * 降级
     */
    private ArrayList<RTMPSampleItem> mSamples = null;
    private int mTargetFPS = 0;
    private boolean mIsNetTerrible = false;
    private Timer RTMPTimerDoSample = null;
    private int mVideoMinFps = 0;  // 用户设置的Profile最小FPS，限制视频降级
    private int mVideoMaxFps = 0;  // 用户设置的Profile最大FPS，限制视频升级
    private int mVideoMinKbps = 0;  // 用户设置的Profile最小Kbps, 限制视频降级
    private int mVideoMaxKbps = 0;  // 用户设置的Profile最大Kbps, 限制视频升级
    /**
     * Lower bounds for encoding: 800 kbps and 10 fps.
     */
    private int mRtmpEncodeMinKbps = 800; // 设置最小码率为800kbps
    private int mRtmpEncodeMinFps = 10; // 最小帧率

    public class RTMPSampleItem {
        int encodeSpeed;
        int sendSpeed;
        int sendListSize;
        int sendSpeedStatus;
    }

    /**
     * 定时上报集合
     */
    private Runnable mReportRunnable = new Runnable() {
        @Override
        public void run() {
            // Gathers sender, memory and CPU statistics, reports them, then reschedules itself on
            // mWorkHandler every 10 seconds. It keeps running until it is removed from that
            // handler.
            mVideoSenderOutputBps = getVideoSenderOutBps();
            mAudioSenderOutputBps = getAudioSenderOutBps();
            mVideoSenderInputBps = getVideoSenderInputBps();
            mAudioSenderInputBps = getmAudioSenderInputBps();
            mSendlistInputCount = getmSendlistInputCount();
            mSendlistOutputCount = getmSendlistOutputCount();
            mSendlistLeftCount = getmSendlistLeftCount();
            mNetworkBadCount = getNetworkBadCount();
            mMemUsage = RtmpSystemUtils.getMemUsage(mContext.getApplicationContext());
            mMemSize = RtmpSystemUtils.getAppMemorySize(mContext.getApplicationContext());
            // Below API 26 the CPU figure comes from RtmpSystemUtils. From API 26 on it comes from
            // LFLiveCpuUtils.
            if (Build.VERSION.SDK_INT < 26) {
                mCpuUsage = RtmpSystemUtils.getCpuUsage();
            } else {
                mCpuUsage = LFLiveCpuUtils.getAppCpuRatio();
            }

            reportCount();

            mWorkHandler.postDelayed(this, 10 * 1000);
        }
    };

    private boolean mReconnectFlag = false;  // 是否是断线重连
    /**
     * Errors that keep coming for longer than this after the first one end the live with onError
     * instead of another retry.
     */
    private long mRTMPReconnectTimeoutMs = 30 * 1000;
    private long mRTMPReconnectAnchor = 0;

    /**
     * 直播状态
     */
    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {
        @Override
        public void onConnecting() {
            // This start time is used in onConnected to report how long the connect or reconnect
            // took.
            mConnectStartTs = System.currentTimeMillis();
            // Only the first connecting event of a reconnect sets the anchor, so repeated attempts
            // during one outage measure from its start.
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
            // Clearing the error anchor means the next send error starts a new 30 second window.
            mRTMPReconnectAnchor = 0;
            if (mReconnectFlag) {
                // Adds the length of this outage to the total. For example, an anchor at 1000 ms
                // and a connection at 4500 ms add 3500 ms.
                mRetryDurationMs += System.currentTimeMillis() - mRetryBeginAnchorMs;
                mRetryBeginAnchorMs = 0;
            }

            // MONITOR1 is posted only while mReportStartUpload is false, which is the first
            // successful connection.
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
                        // The first connection reports onLiving. Any later one reports onReLiving
                        // and increments mReLivingTimes.
                        if (mReportLiving) {
                            mReLivingTimes++;
                            mLiveListener.onReLiving();
                        }else {
                            mLiveListener.onLiving();
                        }
                        mReportLiving = true;
                    }
                    start();
                    startTimerDoSampler();
                    // mReconnectFlag is read when this runnable runs, not when onConnected fires.
                    // It is cleared after the success report, so the next connecting event counts
                    // as a fresh connect.
                    if (mReconnectFlag) {
                        reportRtmpReconnectSuccess(System.currentTimeMillis()-mConnectStartTs);
                    } else {
                        reportRtmpConnectSuccess(System.currentTimeMillis()-mConnectStartTs);
                    }
                    mReconnectFlag = false;
                    // The delayed APM living report is posted only once, 5 seconds after the first
                    // connection.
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

            // The first error of an outage fixes the anchor. Later errors measure from it until
            // onConnected resets it.
            if (mRTMPReconnectAnchor == 0) {
                mRTMPReconnectAnchor = System.currentTimeMillis();
            }
            long duration = System.currentTimeMillis() - mRTMPReconnectAnchor;
            // The comparison is strictly greater. For example, errors at 0 s and then 31 s give
            // 31000 > 30000, which gives up; an error at exactly 30 s still retries.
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

            // Each retry waits 3 seconds. The flag is set before the restart so onConnecting
            // reports reconnecting rather than connecting.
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
     * 采集回调，处理采集错误
     */
    private YKMCaptureListener mCaptureListener = new YKMCaptureListener() {
        @Override
        public void onError(int errorType) {
            // Error types 1–4 map to codes 11000, 12000, 12001 and 13000. The code and message are
            // recorded only when a listener is set and the type is known. MONITOR3 and the sender
            // error report run in every case.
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
}
