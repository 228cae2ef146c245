package com.youku.lflivecontroller;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import com.garbeto.lfrtmpengine.util.AppStatsUtils;
import com.garbeto.lfrtmpengine.uploader.RtmpSender;
import com.garbeto.rtc.push.YKPublishEngineListener;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.model.BaseCommentModel;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.ykmediasdk.listener.YKMCaptureListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

/**
 * Turns publish-engine events, capture errors and RTMP sender states into LiveListener callbacks,
 * drives delayed reconnects and schedules periodic stats and monitor reports.
 */
public class LFLiveController extends BaseCommentModel {

    private static final String VERSION = "2.0.0.0";

    private String LOG_TAG = "LFLiveController";


    private Context mContext;
    private Handler mHandler = null;
    private Handler mAPMHandler = null;

    private boolean mReconnectFlag = false;
    /**
     * This is the window, in milliseconds, after the first send error during which retries
     * continue before the error is reported.
     */
    private long mRTMPReconnectTimeoutMs = 30 * 1000;
    private long mRTMPReconnectAnchor = 0;
    private int mReconnectCnt = 0;
    private LiveListener mLiveListener;
    private long mRetryDurationMs = 0;
    private long mRetryBeginAnchorMs = 0;

    public class RTMPSampleItem {
        int encodeSpeed;
        int sendSpeed;
        int sendListSize;
        int sendSpeedStatus;
    }

    // APM Report变量
    private boolean mDisableAPM = false;

    private boolean mReportStartUpload = false;

    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private int mReLivingTimes = 0;

    private LFRtpLiveEventListener mRtpEventListener;
    private YKPublishEngineListener mYKPublishEngineListener = new YKPublishEngineListener() {

        @Override
        public void onLiveEvent(int code, String msg, Map<String, Object> obj) {

            Log.i(LOG_TAG, "on live event " + code);
            // RTMP-style codes go through mSenderListener, so engine errors use the same
            // delayed-retry and timeout logic as the RTMP sender.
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
                    // mRtpEventListener is optional; mLiveCallback is called without a null check.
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
                case 10005: {
                    if (mRtpEventListener != null) {
                        // The map must hold these three keys with Integer, Float and Integer
                        // values; any other type makes the cast throw ClassCastException.
                        mRtpEventListener.onVideoEstimate((Integer) obj.get("effect bitrate"),(Float) obj.get("packet lost rate"),(Integer) obj.get("rtt ms"));
                    }
                    mLiveCallback.onVideoEstimate((Integer) obj.get("effect bitrate"),(Float) obj.get("packet lost rate"),(Integer) obj.get("rtt ms"));
                    break;
                }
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
                default:
                    break;
            }
            // This runs after the switch, so codes 34000 to 34005 reach both onSendMediaDataError
            // and onInfo.
            if (code >= 22000) {
                if (mRtpEventListener != null) {
                    mRtpEventListener.onInfo(code, msg);
                }
                mLiveCallback.onInfo(code, msg);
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


    private boolean mIsReportLiving = false;
    private boolean mEnableMirror = true;

    private boolean mIsLandScape = false;
    private boolean mEnableAdaptive = true;

    private boolean mReportLiving = false;

    private int mVideoProfile = 30;
    private int mAudioProfile = 0;

    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;
    private int mVideoSenderInputBps = 0;

    //音视频Byte 输入和输出
    private int mVideoSenderOutputBps = 0;
    private int mAudioSenderInputBps = 0;
    private int mAudioSenderOutputBps = 0;
    private int mSendlistInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLeftCount = 0;
    private int mNetworkBadCount = 0;
    private float mCpuUsage = 0;
    private float mMemUsage = 0;
    private float mMemSize = 0;

    private long mJoinChannelStartTs = 0;
    private long mConnectStartTs = 0;
    private int mCurrentSendSpeed = 0;
    private long mSendListTime=0;
    private int mCurrentSendlist = 0;
    private ArrayList<RTMPSampleItem> mSamples = null;
    private int mTargetFPS = 0;
    private boolean mIsNetTerrible = false;
    private Timer RTMPTimerDoSample = null;

    private int mVideoMinFps = 0;
    private int mVideoMaxFps = 0;
    private int mVideoMinKbps = 0;
    private int mVideoMaxKbps = 0;
    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;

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

        @Override
        public void onError(int error_code) {
            if (mLiveListener != null) {
                // Capture error codes 1 to 4 map to 11000, 12000, 12001 and 13000. Other codes, or
                // a null listener, leave the error fields unchanged, yet the monitor and
                // sender-error reports below still run.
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

            // Monitor reports are posted to the APM handler and skipped entirely when APM is
            // disabled.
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
            // Below Android O, CPU usage comes from AppStatsUtils; from O on it comes from
            // LFLiveCpuUtils.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mCpuUsage = AppStatsUtils.getCpuUsage();
            } else {
                mCpuUsage = LFLiveCpuUtils.getAppCpuRatio();
            }

            reportCount();

            // The runnable reposts itself, so sampling repeats every 10 s on the work thread until
            // it is removed from the handler.
            mWorkHandler.postDelayed(this, 10 * 1000);
        }
    };

    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {

        @Override
        public void onConnecting() {
            // The connect start time is reset on every attempt, so success reports measure only
            // the last attempt.
            mConnectStartTs = System.currentTimeMillis();
            // Only the first connecting event of a reconnect cycle sets the begin anchor; later
            // attempts in the same cycle keep it.
            if (mReconnectFlag && mRetryBeginAnchorMs == 0) {
                mRetryBeginAnchorMs = System.currentTimeMillis();
            }
            Log.i(LOG_TAG, "onConnecting post");
            // Listener callbacks are posted to mHandler so they run on that handler's thread and
            // not the sender's.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "onConnecting run, reconnectflag=" + mReconnectFlag);
                    if (mLiveListener != null) {
                        // During a reconnect the listener gets an invalid net status and
                        // onReconnecting instead of onConnecting.
                        if (mReconnectFlag) {
                            mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_INVALID);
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
            mRTMPReconnectAnchor = 0;
            if (mReconnectFlag) {
                // Time spent retrying adds up across outages. For example, if retries began at
                // 1000 ms and the connect came at 7000 ms, 6000 ms is added. The anchor is reset
                // so the next outage starts a new span.
                mRetryDurationMs = mRetryDurationMs + (System.currentTimeMillis() - mRetryBeginAnchorMs);
                mRetryBeginAnchorMs = 0;
            }
            // The start-upload monitor report is sent only on the first successful connect.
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
                        // Only the first successful connect reports onLiving. Every later connect
                        // counts as a re-live.
                        if (mReportLiving) {
                            mReLivingTimes++;
                            mLiveListener.onReLiving();
                        } else {
                            mLiveListener.onLiving();
                        }
                        mReportLiving = true;
                    }
                    // Sending and the sampler timer are started on every successful connect,
                    // including reconnects.
                    LFLiveController.this.start();
                    startTimerDoSampler();
                    if (mReconnectFlag) {
                        reportRtmpReconnectSuccess(System.currentTimeMillis() - mConnectStartTs);
                    } else {
                        reportRtmpConnectSuccess(System.currentTimeMillis() - mConnectStartTs);
                    }
                    // The flag is cleared only after it has chosen between the reconnect and
                    // first-connect success reports.
                    mReconnectFlag = false;
                    // The living report is scheduled once, 5000 ms after the first connect, and
                    // never again on reconnects.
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
            // The first send error after a successful connect opens the reconnect window;
            // onConnected resets the anchor to 0. Later errors in the same outage keep the
            // original anchor.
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
            // Each retry waits 3000 ms. The counter is incremented before reporting, so the first
            // retry is reported as 1.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "onSendMediaDataError run");
                    reportRtmpReconnect("internalError", error_code, ++mReconnectCnt);
                    // The flag is set before restarting, so the next onConnecting reports
                    // onReconnecting and the next onConnected reports reconnect success.
                    mReconnectFlag = true;
                    reStartLiveInternal();
                }
            }, 3000);
        }
    };
}
