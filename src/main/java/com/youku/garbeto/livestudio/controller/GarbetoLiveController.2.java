/*
 * Bridges a live publish engine, an RTMP sender callback and a capture callback to a
 * GarbetoLiveListener and an RTP event listener, while tracking connection state and quality
 * figures. Engine events arrive in mYKPublishEngineListener. It routes connect and send-error
 * codes into mSenderListener, and RTP-style events to mRtpEventListener and mLiveCallback.
 * mSenderListener runs a reconnect loop: each send error schedules reStartLiveInternal after 3 s
 * until 30 s have passed since the first error of the outage, and a successful connect resets that
 * window. Listener callbacks are posted to mHandler, monitoring reports to mAPMHandler and
 * periodic statistics to mWorkHandler, and all of them share the controller's mutable fields.
 */
package com.youku.laifeng.livestudio.controller;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.uploader.RtmpSender;
import com.garbeto.lfrtmpengine.utils.SystemUsageUtils;
import com.garbeto.rtc.push.YKPublishEngineListener;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.GarbetoLiveListener;
import com.youku.lflivecontroller.utils.LFLiveCpuUtils;
import com.youku.ykmediasdk.listener.YKMCaptureListener;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GarbetoLiveController extends BaseCommentModel {
    private Context mContext;
    private boolean mEnableAdaptive = true;

    private boolean mUploading = false;
    private boolean mDisableAPM = false;
    private boolean mReportStartUpload = false;
    private RTMPNetworkBroadcast mNetworkBroadcast = null;
    private boolean mEnableMirror = true;
    private boolean mIsLandScape = false;

    /**
     * mHandler receives the listener callbacks and mWorkHandler runs the repeating statistics
     * report; monitoring reports go to mAPMHandler, declared below.
     */
    private Handler mHandler = null;
    private HandlerThread mWorkHandlerThread = null;
    private Handler mWorkHandler = null;
    /**
     * Total time spent reconnecting, summed in onConnected from the begin anchor that onConnecting
     * sets.
     */
    private long mRetryDurationMs = 0;
    private long mRetryBeginAnchorMs = 0;

    private GarbetoLiveListener mLiveListener;
    private LFRtpLiveEventListener mRtpEventListener;
    //连接状态监控
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;
    private Handler mAPMHandler = null;
    private boolean mReportLiving = false;

    private YKPublishEngineListener mYKPublishEngineListener = new YKPublishEngineListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onLiveEvent(int event, String msg, Map<String, Object> params) {
            // If the runtime reports support for this key, the whole call and its arguments are
            // handed to ipc$dispatch and the body below is skipped. Every method in this class
            // starts with the same guard.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49857")) {
                ipChange.ipc$dispatch("49857", new Object[]{this, event, msg, params});
                return;
            }
            LogUtil.i("GarbetoLiveController", "on live event " + event);

            // Codes 1 and 2 reuse the RTMP sender path, so engine connects update the same
            // timestamps and reconnect state as direct mSenderListener callbacks.
            switch (event) {
                case 1:
                    //正在建立RTMP链接
                    mSenderListener.onConnecting();
                    break;
                case 2:
                    //链接建立成功
                    mSenderListener.onConnected();
                    break;
                // All these codes go to onSendMediaDataError, which starts or continues the 30 s
                // reconnect window. 34000 to 34005 are also at least 22000, so they are sent on as
                // info after the switch; for example, 34001 yields both a send error and
                // onInfo(34001).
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
                    mSenderListener.onSendMediaDataError(event);
                    break;

                // For 10000 to 10006 the optional mRtpEventListener is null-checked first, while
                // mLiveCallback is called unconditionally, so it must be set before such events
                // arrive.
                case 10000:
                    if(mRtpEventListener != null){
                        mRtpEventListener.onConnecting(event, msg);
                    }
                    mLiveCallback.onConnecting(event, msg);
                    break;
                case 10001:
                    if(mRtpEventListener != null){
                        mRtpEventListener.onLiving(event, msg);
                    }
                    mLiveCallback.onLiving(event, msg);
                    break;
                case 10002:
                    if(mRtpEventListener != null){
                        mRtpEventListener.onReconnecting(event, msg);
                    }
                    mLiveCallback.onReconnecting(event, msg);
                    break;
                case 10003:
                    if(mRtpEventListener != null){
                        mRtpEventListener.onReliving(event, msg);
                    }
                    mLiveCallback.onReliving(event, msg);
                    break;
                case 10004:
                    if(mRtpEventListener != null){
                        mRtpEventListener.onError(event, msg);
                    }
                    mLiveCallback.onError(event, msg);
                    break;
                // The params map is read under three string keys and each value is cast to Integer
                // or Float. A value of another type throws ClassCastException here.
                case 10005:
                    if(mRtpEventListener != null){
                        mRtpEventListener.onVideoEstimate((Integer) params.get("effect bitrate"),
                                (Float) params.get("packet lost rate"),
                                (Integer) params.get("rtt ms"));
                    }
                    mLiveCallback.onVideoEstimate((Integer) params.get("effect bitrate"),
                            (Float) params.get("packet lost rate"),
                            (Integer) params.get("rtt ms"));
                    break;
                case 10006:
                    if(mRtpEventListener != null){
                        mRtpEventListener.onUploadScheduleComplete(event, msg);
                    }
                    mLiveCallback.onUploadScheduleComplete(event, msg);
                    break;
                // 10007 to 10009 pass the message only to the monitor reports and reach neither
                // listener.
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
            }

            // Runs after the switch and independently of it, so any code of 22000 or more is
            // forwarded as info even when a case above already handled it.
            if (event >= 22000) {
                if(mRtpEventListener != null){
                    mRtpEventListener.onInfo(event, msg);
                }
                mLiveCallback.onInfo(event, msg);
            }
        }
    };

    private boolean mIsWifi = false;

    //video quality output
    private int mTargetFPS = 0;
    private int mVideoProfile = 30;
    private int mAudioProfile = 0;
    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;

    //sender stats output
    private int mVideoSenderInputBps = 0;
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
    private long mSendListTime = 0;
    private int mCurrentSendlist = 0;

    private int mPrevNetworkStatus = -1;

    //直播连接状态
    private boolean isConnected = false;
    private ArrayList<SendStats> mSamples = null;

    /**
     * One sample of send speed, send list size and speed status, the element type of mSamples.
     */
    public class SendStats {
        int sendSpeed;
        int sendListSize;
        int sendSpeedStatus;
    }

    /**
     * Calls doSample on the Timer's own background thread, not on any of the handlers. Its private
     * constructor means only this controller can create it.
     */
    public class SampleTimerTask extends TimerTask {
        private static transient IpChange $ipChange;

        private SampleTimerTask() {}

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49712")) {
                ipChange.ipc$dispatch("49712", new Object[]{this});
                return;
            }
            LogUtil.w("GarbetoLiveController", "TimerTaskDoSample running\n");
            doSample();
        }
    }

    private boolean mIsNetTerrible = false;
    private Timer RTMPTimerDoSample = null;

    //视频码率调节参数
    private int mVideoMinFps = 0;
    private int mVideoMaxFps = 0;
    private int mVideoMinKbps = 0;
    private int mVideoMaxKbps = 0;
    /**
     * Fixed defaults of 800 kbps and 10 fps, separate from the min/max fields above, which start
     * at zero.
     */
    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;

    //报告直播质量统计
    private Runnable mReportRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49542")) {
                ipChange.ipc$dispatch("49542", new Object[]{this});
                return;
            }
            mVideoSenderOutputBps = getVideoSenderOutBps();
            mAudioSenderOutputBps = getAudioSenderOutBps();
            mVideoSenderInputBps = getVideoSenderInputBps();
            mAudioSenderInputBps = getmAudioSenderInputBps();

            mSendlistInputCount = getmSendlistInputCount();
            mSendlistOutputCount = getmSendlistOutputCount();
            mSendlistLeftCount = getmSendlistLeftCount();
            mNetworkBadCount = getNetworkBadCount();

            mMemUsage = SystemUsageUtils.getMemoryUsage(mContext.getApplicationContext());
            mMemSize = SystemUsageUtils.getAppMemorySize(mContext.getApplicationContext());
            // Below API 26 (Android O) the SystemUsageUtils CPU helper is used; from API 26 on,
            // LFLiveCpuUtils.getAppCpuRatio is used.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mCpuUsage = SystemUsageUtils.getCpuUsage();
            } else {
                mCpuUsage = LFLiveCpuUtils.getAppCpuRatio();
            }

            // reportCount runs after every field has been refreshed, so it sees one consistent set
            // of values from this pass.
            reportCount();
            mWorkHandler.postDelayed(this, 10000);
        }
    };

    //rtmp重连机制
    private boolean mReconnectFlag = false;
    private int mReconnectCnt = 0;
    /**
     * Once an error arrives more than 30000 ms after the first one of an outage, retries stop and
     * onError is raised.
     */
    private long mRTMPReconnectTimeoutMs = 30 * 1000;
    private long mRTMPReconnectAnchor = 0;

    /**
     * Receives RTMP sender progress, and is also called by onLiveEvent for codes 1 and 2 and for
     * the send-error codes. Fields are written on the caller's thread, while the posted runnables
     * read them later on mHandler.
     */
    private RtmpSender.OnSenderListener mSenderListener = new RtmpSender.OnSenderListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConnecting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48929")) {
                ipChange.ipc$dispatch("48929", new Object[]{this});
                return;
            }
            // Every connect attempt restamps this value, so the success report measures only the
            // last attempt.
            mConnectStartTs = System.currentTimeMillis();
            // The begin anchor is set only once per outage. With retries at t=10000 and t=13000,
            // retry time is counted from 10000.
            if (mReconnectFlag && mRetryBeginAnchorMs == 0) {
                mRetryBeginAnchorMs = System.currentTimeMillis();
            }
            LogUtil.i("GarbetoLiveController", "onConnecting post");
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48754")) {
                        ipChange.ipc$dispatch("48754", new Object[]{this});
                        return;
                    }
                    LogUtil.e("GarbetoLiveController", "onConnecting run, reconnectflag=" + mReconnectFlag);
                    if (mLiveListener != null) {
                        // The flag is read when this runnable runs on mHandler, not when it was
                        // posted.
                        if (mReconnectFlag) {
                            mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_INVALID);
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
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48932")) {
                ipChange.ipc$dispatch("48932", new Object[]{this});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onConnected post");
            // Clearing the anchor ends the outage, so the next send error starts a fresh 30 s
            // window.
            mRTMPReconnectAnchor = 0;
            if (mReconnectFlag) {
                // Adds this outage's retry time, then clears the anchor for the next outage. For
                // example, anchor 10000 and a connect at 12500 add 2500 ms.
                mRetryDurationMs += (System.currentTimeMillis() - mRetryBeginAnchorMs);
                mRetryBeginAnchorMs = 0;
            }
            // reportMONITOR1 is posted at most once per controller, on the first successful
            // connect.
            if (!mReportStartUpload) {
                mReportStartUpload = true;
                if (!mDisableAPM) {
                    mAPMHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "48824")) {
                                ipChange.ipc$dispatch("48824", new Object[]{this});
                                return;
                            }
                            reportMONITOR1();
                        }
                    });
                }
            }
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48695")) {
                        ipChange.ipc$dispatch("48695", new Object[]{this});
                        return;
                    }
                    LogUtil.i("GarbetoLiveController", "onConnected run, reconnectflag=" + mReconnectFlag);
                    if (mLiveListener != null) {
                        // The first connect seen with a listener reports onLiving; later ones
                        // report onReLiving and increment mReLivingTimes. mReportLiving stays
                        // false while no listener is set, so a connect without a listener is not
                        // counted.
                        if (mReportLiving) {
                            mReLivingTimes++;
                            mLiveListener.onReLiving();
                        } else {
                            mLiveListener.onLiving();
                        }
                        mReportLiving = true;
                    }
                    // start and startTimerDoSampler run on every successful connect, reconnects
                    // included.
                    start();
                    startTimerDoSampler();
                    // The flag selects which success report receives the time elapsed since
                    // onConnecting. It is then cleared, so the next onConnecting reports a plain
                    // connect unless another send error sets it again.
                    if (mReconnectFlag) {
                        reportRtmpReconnectSuccess(System.currentTimeMillis() - mConnectStartTs);
                    } else {
                        reportRtmpConnectSuccess(System.currentTimeMillis() - mConnectStartTs);
                    }
                    mReconnectFlag = false;

                    // mAPMLivingRunnable is scheduled only once, 5000 ms after the first connect,
                    // never after reconnects.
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
        public void onSendMediaDataError(final int error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48933")) {
                ipChange.ipc$dispatch("48933", new Object[]{this, error});
                return;
            }
            LogUtil.e("GarbetoLiveController", "onSendMediaDataError post, error:" + error);
            // The first error of an outage stamps the anchor. Later errors keep it until
            // onConnected clears it.
            if (mRTMPReconnectAnchor == 0) {
                mRTMPReconnectAnchor = System.currentTimeMillis();
            }
            // The comparison is strictly greater. An error exactly 30000 ms after the anchor still
            // schedules a retry. One at 30001 ms records the error, posts reportMONITOR3 and
            // onError, and returns without retrying.
            if (System.currentTimeMillis() - mRTMPReconnectAnchor > mRTMPReconnectTimeoutMs) {
                mErrorCode = error;
                mErrorMsg = "rtmp disconnect";
                if (!mDisableAPM) {
                    mAPMHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "48651")) {
                                ipChange.ipc$dispatch("48651", new Object[]{this});
                                return;
                            }
                            reportMONITOR3();
                        }
                    });
                }
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48667")) {
                            ipChange.ipc$dispatch("48667", new Object[]{this});
                            return;
                        }
                        if (mLiveListener != null) {
                            mLiveListener.onError(error);
                        }
                    }
                });
                return;
            }
            // Otherwise a retry is scheduled 3000 ms later on mHandler. Each error posts its own
            // retry, so several errors in a row schedule several restarts.
            mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49611")) {
                        ipChange.ipc$dispatch("49611", new Object[]{this});
                        return;
                    }
                    LogUtil.e("GarbetoLiveController", "onSendMediaDataError run");
                    // The flag is set before reStartLiveInternal, so the onConnecting and
                    // onConnected that follow treat this attempt as a reconnect.
                    reportRtmpReconnect("internalError", error, ++mReconnectCnt);
                    mReconnectFlag = true;
                    reStartLiveInternal();
                }
            }, 3000);
        }
    };

    /**
     * Only onError does any work; every other capture callback consists of the dispatch guard
     * alone.
     */
    private YKMCaptureListener mCaptureListener = new YKMCaptureListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onError(int error) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48687")) {
                ipChange.ipc$dispatch("48687", new Object[]{this, error});
                return;
            }
            // Capture codes 1 to 4 are mapped to controller codes, for example 1 to 11000, and
            // stored for the monitor report. When no listener is set, both the mapping and the
            // stored code are skipped, yet reportMONITOR3 and reportSenderError still run, using
            // the previous mErrorCode.
            if (mLiveListener != null) {
                switch (error) {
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

            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48676")) {
                            ipChange.ipc$dispatch("48676", new Object[]{this});
                            return;
                        }
                        reportMONITOR3();
                    }
                });
            }

            // Reported for every capture error, unmapped codes included.
            reportSenderError("capture error", this.getClass().toString(), "stopLive");
        }

        @Override
        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48686")) {
                ipChange.ipc$dispatch("48686", new Object[]{this});
            }
        }

        @Override
        public void onStop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48688")) {
                ipChange.ipc$dispatch("48688", new Object[]{this});
            }
        }

        @Override
        public void onPause() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48689")) {
                ipChange.ipc$dispatch("48689", new Object[]{this});
            }
        }

        @Override
        public void onResume() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48690")) {
                ipChange.ipc$dispatch("48690", new Object[]{this});
            }
        }

        @Override
        public void onFirstAudio() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48691")) {
                ipChange.ipc$dispatch("48691", new Object[]{this});
            }
        }

        @Override
        public void onFirstVideo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48692")) {
                ipChange.ipc$dispatch("48692", new Object[]{this});
            }
        }

        @Override
        public void onAudioFormat() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48693")) {
                ipChange.ipc$dispatch("48693", new Object[]{this});
            }
        }

        @Override
        public void onVideoFormat() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48694")) {
                ipChange.ipc$dispatch("48694", new Object[]{this});
            }
        }
    };
}
