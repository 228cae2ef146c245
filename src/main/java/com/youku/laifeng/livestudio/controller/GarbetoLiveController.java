/*
 * Runs a live-stream publisher that can push over RTP, RTMP or an AliRtcEngine session. It turns
 * engine callbacks into LiveListener events and feeds bitrate and frame-rate decisions back to the
 * encoder. Callbacks from the RTP uploader (mLiveCallback) and from the RTC engine
 * (mRtcEventListener) write shared fields such as rtpState, mErrorCode and the bandwidth figures.
 * They then post listener calls to mHandler's worker thread and monitor reports to mAPMHandler's
 * thread. For RTP, onVideoEstimate clamps each bandwidth estimate into per-mode limits; for RTMP,
 * a one-second Timer samples the send queue and doQualityControl nudges a target frame rate.
 * Statistics leave as AppMonitor commits or as JSON events POSTed with OkHttp on background
 * threads, and releaseLive quits the handler threads, after which posts to them no longer run.
 */
package com.youku.laifeng.livestudio.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtpmediasdk.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.LiveListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livestudio.R;
import com.youku.lflivecontroller.utils.LFLiveAPM;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import android.annotation.TargetApi;
import android.os.Build;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.utils.LFLiveConstants;
import com.youku.ykmediafilterengine.utils.YKMFECameraInfo;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.OrangeConfig;
import com.youku.lflivecontroller.utils.LFLiveOrangeUtils;
import com.youku.lflivecontroller.utils.LFScheduleInfo;
import com.youku.lflivecontroller.utils.LFSdpInfo;
import com.youku.lflivecontroller.utils.LFTimeCostInfo;

public class GarbetoLiveController extends BaseCommentModel {

    /**
     * Set by pauseLive and cleared by resumeLive for RTP. startSopCast reads it to re-pause a
     * stream that was paused before it went live, and onVideoEstimate skips rate changes while it
     * is true.
     */
    private boolean isPaused;
    /**
     * Sent as handGestureAlgoElapseTm in the RTP encoder report.
     */
    private float mHandgestureElapseMS;
    /**
     * Callers check it for null. Most calls are posted to mHandler, but connectRtpServer,
     * reportLivingError, both net-status mappings and doQualityControl call it directly on their
     * own thread.
     */
    private LiveListener mLiveListener;
    /**
     * Uploader engine shared by the RTP and RTMP paths. The RTMP path creates it lazily in
     * startLiveInternal and drops it in stopLiveInternal, so callers test it for null before use.
     */
    private YKPublishEngine mPublishEngine;

    // 上报线程池
    private ExecutorService mReportThreadPool;

    /**
     * Stream credentials and identifiers. checkStreamInfo requires appId, token, alias and
     * apiHost, and most reports fall back to empty strings when it is null.
     */
    private StreamInfo mStreamInfo;
    /**
     * Runs on the LFWorkThread made in the constructor. Listener callbacks, the live-status timer
     * and the pause timeout are posted here, and releaseLive quits its looper.
     */
    private Handler mHandler = null;
    /**
     * Runs on the LiveSDK_APM thread. Every reportMONITOR call and the 5-second living loop
     * execute here, so monitor work stays off the callback threads.
     */
    private Handler mAPMHandler = null;

    /**
     * Device identifier copied into the RTP encoder report and reportCount; it starts empty.
     */
    private String mUtdid = "";
    //apm report thread handler
    private long mRetryDurationMs = 0L;
    /**
     * Wall-clock time of the first onReconnecting in the current outage, or 0 when no outage is
     * open.
     */
    private long mRetryBeginAnchorMs = 0L;

    /**
     * When true, every monitor post is skipped. It is set through disableLiveStatistics or the
     * disable-VPM extra parameter.
     */
    private boolean mDisableAPM = false;
    /**
     * Last error or info code and its message. onInfo, the RTC error callbacks and
     * reportLivingError overwrite them just before posting reportMONITOR3, which reads them later
     * on the APM thread, so a newer event can overwrite them first.
     */
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    /**
     * Last effective RTT, loss rate and bandwidth from onVideoEstimate. On the RTMP path,
     * doQualityControl also writes mBandwidthBps with its chosen target.
     */
    private int mRTT = 0;


    private int mBandwidthBps = 0;
    private float mLossRate = 0.0f;
    /**
     * Count of successful reconnects in this session, reset by resetParamsInternal.
     */
    private int mReLivingTimes = 0;
    /**
     * Guards the 5-second MONITOR2 loop so onLiving and onReliving start it at most once until
     * resetParamsInternal clears the flag.
     */
    private boolean mIsReportLiving = false;

    private boolean mReportStartUpload = false;     // 标记是否上报了startupload

    /**
     * Encode bitrate in bps and frame rate last applied by either adaptation path, reported as
     * videoRealBps and videoRealFps.
     */
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;

    /**
     * LIVEMODE or INTERACTIVEMODE. It picks which limit set onVideoEstimate uses and which FEC
     * settings setInteractiveMode sends.
     */
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
    /**
     * Frame rate last passed to setVideoEncodeFps by onVideoEstimate. It is -1 before the first
     * estimate, so the lag test there cannot fire on the first pass: encoded fps would need to be
     * below -4.
     */
    private int mVideoLastSetEncodeFps = -1;
    /**
     * Delay in ms before liveStatusTimerRunnable runs after going live.
     */
    private int ROTATION_TIME = 20000;
    /**
     * Toggled on each qualifying estimate, so only every second estimate posts an encoder report.
     */
    private boolean mRTPReportFlag = false;

    /**
     * Outcome of the uploader's schedule step, echoed in reportExtraLog; a result of -1 means none
     * has arrived yet.
     */
    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;
	/**
	 * Live-mode RTP limits in kbps and fps. updateLiveParametersFromOrange may replace them, and
	 * onVideoEstimate clamps the estimate and the derived frame rate between each max and min.
	 */
	private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadMinFps = 10;
    /**
     * The same limits for interactive mode, used when mLivingMode is INTERACTIVEMODE.
     */
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;

    /**
     * Used for resources, ReportModule calls and unregistering the network receiver.
     */
    private Context mContext;

    /**
     * RTP connection phase. startSopCast sets LIVING, onError drops back to PREPARED and
     * releaseLive resets to INIT. Pause, resume and the onLiving callback act only in CONNECTING
     * or LIVING, and rate adaptation acts only in LIVING.
     */
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    };

    private RTPLiveState rtpState;

    /**
     * Receives RTP uploader events. Each handler updates shared fields, then hands listener calls
     * to mHandler and monitor reports to mAPMHandler.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener() {
        @Override
        public void onConnecting(int msgid, String msg) {
            // Forwarded through mHandler so the listener sees events in the worker thread's order.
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
        public void onLiving(int msgid, String msg) {
            // The first transition to live in a session posts reportMONITOR1. onReliving shares
            // this flag, so whichever comes first sends it, and only once.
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
            // Starts the self-reposting MONITOR2 loop 5 s after first going live.
            if (!mIsReportLiving) {
                mIsReportLiving = true;
                if (!mDisableAPM) {
                    mAPMHandler.postDelayed(mAPMLivingRunnable, 5000);
                }
            }
            if (mLiveListener != null) {
                // 已连接直播
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // State is checked when the runnable runs, not when it was posted. An
                        // onError that resets to PREPARED in between therefore suppresses
                        // onLiving.
                        if (rtpState == RTPLiveState.CONNECTING || rtpState == RTPLiveState.LIVING)
                            mLiveListener.onLiving();
                    }
                });
            }

            // Reports the start with the engine's receiver as ip:port and the session id from
            // genLiveSessionId, which the failure reports share.
            if (mPublishEngine != null) {
                ReportModule.StartLiveSuccess(mContext,
                        (String)mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(),
                        mStreamInfo.getAppId(),
                        mStreamInfo.getAlias(),
                        mPublishEngine.getParam("receiverIp") + ":" + mPublishEngine.getParam("receiverUdpPort"),
                        getCameraName()
                        );
            }
            // Schedules liveStatusTimerRunnable 20 s later on mHandler; each onLiving call adds
            // another post.
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int msgid, String msg) {
            // Repeated reconnect callbacks during one outage keep the earliest time, so the whole
            // outage is measured.
            if (mRetryBeginAnchorMs == 0) {
                mRetryBeginAnchorMs = System.currentTimeMillis();
            }
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                        mLiveListener.onReconnecting(); // 状态机 正在连接直播
                    }
                });
            }
        }

        @Override
        public void onReliving(int msgid, String msg) {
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
                    mAPMHandler.postDelayed(mAPMLivingRunnable, 5000);
                }
            }

            // Adds this outage's length. A reconnect starting at 10,000 ms and reliving at 13,500
            // ms adds 3,500 ms, and the anchor returns to 0 for the next outage.
            mReLivingTimes++;
            mRetryDurationMs += System.currentTimeMillis() - mRetryBeginAnchorMs;
            mRetryBeginAnchorMs = 0;

            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReLiving(); // 状态机 已连接直播 恢复直播成功
                    }
                });
            }
        }

        @Override
        public void onError(final int msgid, final String msg) {
            // The listener gets the uploader's code. The failure report includes ip:port only when
            // the engine knows a receiver IP; otherwise the address is empty.
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        mLiveListener.onError(msgid);
                    }
                });
            }
            if (mPublishEngine != null) {
                String receiverIp = (String)mPublishEngine.getParam("receiverIp");
                ReportModule.StartLiveFail(mContext,
                        (String)mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(),
                        mStreamInfo.getAppId(),
                        mStreamInfo.getAlias(),
                        !TextUtils.isEmpty(receiverIp) ?
                            receiverIp + ":" + mPublishEngine.getParam("receiverUdpPort")
                                : "",
                        msg,
                        getCameraName());
            }

            // Back to PREPARED, so later onLiving, pause and resume calls ignore this connection
            // until startSopCast sets LIVING again.
            rtpState = RTPLiveState.PREPARED;
        }

        @Override
        public void onInfo(int msgid, String msg) {
            LogUtil.i("GarbetoLiveController", "rtp onInfo: " + msgid + ", " + msg);
            // Info codes share the error fields, so MONITOR3 reports them the same way as errors.
            mErrorCode = msgid;
            mErrorMsg = msg;
            /// 上报服务器采集信息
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
        public void onUploadScheduleComplete(int code, String msg) {
            // Stored for reportExtraLog, which sends both values.
            mRTPScheduleComplete = true;
            mRTPScheduleResult = code;
            LogUtil.i("GarbetoLiveController", "onUploadScheduleComplete: " + code + ", " + msg);
        }

        @Override
        public void onVideoEstimate(final int videobps, final float lossrate, final int effect_rtt) {
            // The raw estimate is kept for monitoring before any clamping.
            mRTT = effect_rtt;
            mLossRate = lossrate;
            mBandwidthBps = videobps;
            // Bandwidth tiers: at most 0 is invalid, up to 600,000 bps is bad, up to 1,000,000 is
            // general and above that is good, so 750,000 bps reports general. This runs directly
            // on the callback thread, not through mHandler.
            if (mLiveListener != null) {
                // 网络状况回调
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

            // Rate adaptation happens only while live and not paused. The work is posted to
            // mHandler, so encoder settings change on one thread.
            if (mLiveListener != null && rtpState == RTPLiveState.LIVING && !isPaused) {
                if (mPublishEngine != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A zero estimate leaves the encoder settings as they were.
                            if (videobps == 0) {
                                return;
                            }

                            // Picks the limit set by mode. Defaults are 1300/800 kbps and 20/10
                            // fps for live mode, and 1000/400 kbps and 18/10 fps for interactive
                            // mode.
                            int max_kbps_limit = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMaxKbps : mRtpUploadMaxKbps;
                            int min_kbps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMinKbps : mRtpUploadMinKbps;
                            int max_fps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMaxFps : mRtpUploadMaxFps;
                            int min_fps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMinFps : mRtpUploadMinFps;
                            // 配置分辨率带宽不能超过预好的的值 @max_kbps != max_kbps(default)@
                            int max_kbps = getVideoTargetBitPerSecond() > 0
                                    ? Math.min(getVideoTargetBitPerSecond() /1000, max_kbps_limit) : max_kbps_limit;

                            // Clamps the estimate into [min_kbps, max_kbps] in bps. With live
                            // defaults and getVideoTargetBitPerSecond() at or below 0, max_kbps is
                            // 1300: an estimate of 1,000,000 stays 1,000,000 and setVideoBps gets
                            // 1000, 1,500,000 becomes 1,300,000, and 500,000 rises to 800,000.
                            int encode_bitrate = Math.max(Math.min(videobps,
                                    max_kbps * 1000),
                                    min_kbps * 1000);
                            setVideoBps(encode_bitrate / 1000);

                            mVideoRealBps = encode_bitrate;

                            // Scales the frame rate with the share of max bandwidth in use. For
                            // example, 20 × 1,000,000 / 1,300,000 ≈ 15.38 truncates to 15, which
                            // stays inside [10, 20].
                            int calc_fps = (int) ((float) max_fps * encode_bitrate / (float) (max_kbps * 1000));
                            final int encode_fps_calc = Math.max(Math.min(max_fps, calc_fps), min_fps);
                            int encoded_fps = (Integer) mPublishEngine.getParam("video encoded fps");
                            int encode_fps = encode_fps_calc;
                            // 编码器实际帧率落后于设定值时适当提高
                            if (encoded_fps < mVideoLastSetEncodeFps - 3) {
                                // If the engine reports 11 encoded fps while 16 was last
                                // requested, 11 < 13, so the request becomes 17. The bump comes
                                // after the clamp, so the value sent can reach max_fps + 2.
                                encode_fps += 2;
                            }

                            // The returned value goes into the report as last_preview_fps.
                            int last_preview_fps = setVideoEncodeFps(encode_fps);

                            mVideoRealFps = encode_fps;
                            mVideoLastSetEncodeFps = encode_fps;

                            if (mStreamInfo == null) {
                                return;
                            }
                            mRTPReportFlag = !mRTPReportFlag;

                            if (mRTPReportFlag) {
                                // The single-thread pool is created on demand and recreated after
                                // clearThreadPool shuts it down, so reports go out one at a time
                                // in order.
                                if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                                    mReportThreadPool = Executors.newFixedThreadPool(1);
                                }
                                // Runs off mHandler so the blocking HTTP call does not stall rate
                                // adaptation. The final locals capture this estimate's values, but
                                // fields such as mVideoLastSetEncodeFps are read only when the
                                // task runs and may already be newer.
                                mReportThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        OkHttpClient okHttpClient = new OkHttpClient();
                                        JSONObject requestParams = new JSONObject();
                                        JSONObject eventParams = new JSONObject();
                                        try {
                                            eventParams.put("alias", mStreamInfo.getAlias());
                                            eventParams.put("roomId", mStreamInfo.getRoomId());
                                            eventParams.put("utdid", mUtdid);
                                            eventParams.put("apiStack", getAPIStack());
                                            eventParams.put("deviceid", mStreamInfo.getUserId());
                                            eventParams.put("deviceInfo", CommonUtils.getOsVersionName());
                                            eventParams.put("upload_host", mStreamInfo.getApiHost());
                                            /// 编码器相关信息 [START]
                                            eventParams.put("encoder_fps_calc", encode_fps_calc);
                                            eventParams.put("encoder_fps", mVideoLastSetEncodeFps);
                                            eventParams.put("encoder_bitrate", encode_bitrate);
                                            eventParams.put("encoder_get_fps", mPublishEngine.getParam("video encoded fps"));
                                            eventParams.put("encoder_get_bitrate", mPublishEngine.getParam("video encode bitrate"));
                                            // 采集摄像头相关信息
                                            reportCaptureState(eventParams);
                                            // 采集编码器相关信息
                                            reportEncoderState(eventParams);
                                            /// 编码器相关信息 [END]
                                            /// 直播相关信息 [START]
                                            /// 直播中的bps，fps等码率信息。
                                            eventParams.put("packet_lost_rate", lossrate);
                                            eventParams.put("effect_bitrate", videobps);
                                            eventParams.put("effect_rtt", effect_rtt);
                                            /// 直播相关信息 [END]

                                            /// 上报信息
                                            /// 基本信息
                                            eventParams.put("ISINTERACTIVE", mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? "true" : "false");
                                            eventParams.put("max_bps", max_kbps * 1000);
                                            eventParams.put("min_bps", min_kbps * 1000);
                                            eventParams.put("max_fps", max_fps);
                                            eventParams.put("min_fps", min_fps);
                                            eventParams.put("last_preview_fps", last_preview_fps); // 该摄像头输出
                                            eventParams.put("last_encoded_fps", encoded_fps); // 实际输出

                                            /// 接口
                                            eventParams.put("direction", "upload");
                                            eventParams.put("rtp_sdk_version", mPublishEngine.getParam("sdkVersion"));
                                            eventParams.put("event", "ReportCategoryAndroidEncoderParams");

                                            if (mAlgoGradedStrategy != null) {
                                                eventParams.put("alogStrategy", mAlgoGradedStrategy);
                                            }
                                            eventParams.put("handGestureAlgoElapseTm", mHandgestureElapseMS);

                                            // The body is {"EventCollect":[event]}, the same
                                            // envelope that reportEvent builds.
                                            JSONArray events = new JSONArray();
                                            events.put(eventParams);
                                            requestParams.put("EventCollect", events);
                                            String requestJson = requestParams.toString();
                                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
                                            Request request = new Request.Builder().url("https://stats.example/v1/log/sdk/event/collect").post(requestBody).build();
                                            // Synchronous call on the pool thread. A successful
                                            // body is only logged, and any exception is printed
                                            // and dropped.
                                            Response response = okHttpClient.newCall(request).execute();
                                            if (response.isSuccessful()) {
                                                String responseString = response.body().string();
                                                if (responseString != null) {
                                                    LiveRtpLog.d(responseString);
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
                    });
                }
            }
        }
    };

    // 发送率等级
    // 当前发送率
    // 当前发送队列大小
    /**
         * 发送评级
         **/
    /**
         * 发送速度
         **/
    /**
         * 待发送列表大小
         **/
    public class SendStats {
        /**
         * Sender output bps read from the engine in doSample.
         */
        int sendSpeed;
        /**
         * 1 when encoder output is within 80% of the send speed, 0 otherwise; doQualityControl
         * sums these over the window.
         */
        int sendSpeedStatus;
        /**
         * Frames left in the send buffer at sampling time.
         */
        int sendListSize;
    }
    /**
     * Consulted at the top of most methods. When AndroidInstantRuntime.support accepts the
     * method's key, the arguments go to ipc$dispatch and, in most methods, the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Controller-level state. pauseLive acts only from START and resumeLive only from PUASE, and
     * each moves the state to the other.
     */
    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }
    /**
     * Threads behind mHandler and mAPMHandler, both started in the constructor.
     */
    private HandlerThread mHandlerThread = null;
    private HandlerThread mAPMThread = null;
    /**
     * Filled lazily by genLiveSessionId; an empty value means none has been generated yet.
     */
    private String mLiveSessionId = "";
    /**
     * Remote-config namespace and keys read by getRtpSEISwitch and getRtmpSEISwitch.
     */
    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";

    private LiveControllerState controllerState;
    /**
     * Decoded once in the constructor from filterIcons[1]. buffer holds a copy of its pixels,
     * sized by getByteCount.
     */
    private Bitmap mStickerBitmap;
    private ByteBuffer buffer;

    /**
     * RTC engine for the ARTP stream types. Both plugin listeners drop frames while it is null,
     * and releaseLive clears it for ARTP.
     */
    private AliRtcEngine mRtcEngine;
    /**
     * Fifteen drawable ids indexed 0 to 14; the constructor uses index 1.
     */
    private int[] filterIcons = new int[]{
            R.drawable.ykm_filter_0, R.drawable.ykm_filter_1, R.drawable.ykm_filter_2, R.drawable.ykm_filter_3, R.drawable.ykm_filter_4,
            R.drawable.ykm_filter_5, R.drawable.ykm_filter_6, R.drawable.ykm_filter_7, R.drawable.ykm_filter_8, R.drawable.ykm_filter_9,
            R.drawable.ykm_filter_10, R.drawable.ykm_filter_11, R.drawable.ykm_filter_12, R.drawable.ykm_filter_13, R.drawable.ykm_filter_14,};


    // 将 NV21 帧推送到 RTC
    private YKMPluginCommonListener mPluginListener = new YKMPluginCommonListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onWillProcess(YKMPlugin plugin, byte[] data, int width, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48662")) {
                ipChange.ipc$dispatch("48662", new Object[]{this, plugin, data, Integer.valueOf(width), Long.valueOf(timestamp)});
            }
        }

        @Override
        public void onDidProcess(YKMPlugin plugin, byte[] data, int width, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48663")) {
                ipChange.ipc$dispatch("48663", new Object[]{this, plugin, data, Integer.valueOf(width), Long.valueOf(timestamp)});
            }
        }

        // Rows are taken to have no padding, because the width doubles as the luma stride. For
        // 720x1280 the line sizes become 720, 360 and 360. The whole array length is sent as the
        // frame length, and the frame goes to both tracks.
        @Override
        public void onRawDataProcess(YKMPlugin plugin, byte[] data, int width, int height, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48664")) {
                ipChange.ipc$dispatch("48664", new Object[]{this, plugin, data, Integer.valueOf(width), Integer.valueOf(height), Long.valueOf(timestamp)});
                return;
            }


            LogUtil.i("demo-rtc", "onRawDataProcess onRawDataProcess");
            // Frames that arrive before the RTC engine exists, or after releaseLive clears it for
            // ARTP, are dropped with an error log.
            if (mRtcEngine == null) {
                LogUtil.e("GarbetoLiveController", "onRawDataProcess mRtcEngine is null");
                return;
            }

            AliRtcEngine.AliRtcRawDataFrame frame = new AliRtcEngine.AliRtcRawDataFrame();
            frame.format = AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatNV21;
            frame.frame = data;
            frame.width = width;
            frame.height = height;
            frame.lineSize[0] = width;
            frame.lineSize[1] = width / 2;
            frame.lineSize[2] = width / 2;
            frame.lineSize[3] = 0;
            frame.rotation = 0;
            frame.videoFrameLength = data.length;
            // The return code is only logged; a failed push is not retried.
            int ret = mRtcEngine.pushExternalVideoFrame(frame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
            LogUtil.i("demo-rtc", "pushExternalVideoFrame ret:" + ret);
        }
    };


    // 将摄像头 I420 帧推送到 RTC
    private YKMPluginCommonListener cameraPluginListener = new YKMPluginCommonListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onWillProcess(YKMPlugin plugin, byte[] data, int width, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48769")) {
                ipChange.ipc$dispatch("48769", new Object[]{this, plugin, data, Integer.valueOf(width), Long.valueOf(timestamp)});
            }
        }

        @Override
        public void onDidProcess(YKMPlugin plugin, byte[] data, int width, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48770")) {
                ipChange.ipc$dispatch("48770", new Object[]{this, plugin, data, Integer.valueOf(width), Long.valueOf(timestamp)});
            }
        }

        // Unlike the NV21 path, width and height are fixed at 720x1280 and the incoming value
        // serves only as the luma stride. A stride of 736 gives line sizes 736, 368 and 368 while
        // the width stays 720. Frames go to the camera track only.
        @Override
        public void onRawDataProcess(YKMPlugin plugin, byte[] data, int widthStride, int height, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48771")) {
                ipChange.ipc$dispatch("48771", new Object[]{this, plugin, data, Integer.valueOf(widthStride), Integer.valueOf(height), Long.valueOf(timestamp)});
                return;
            }
            if (mRtcEngine == null) {
                LogUtil.e("GarbetoLiveController", "onRawDataProcess mRtcEngine is null");
                return;
            }

            AliRtcEngine.AliRtcRawDataFrame frame = new AliRtcEngine.AliRtcRawDataFrame();
            frame.format = AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatI420;
            frame.frame = data;
            frame.width = 720;
            frame.height = 1280;
            frame.lineSize[0] = widthStride;
            frame.lineSize[1] = widthStride / 2;
            frame.lineSize[2] = widthStride / 2;
            frame.lineSize[3] = 0;
            frame.rotation = 0;
            frame.videoFrameLength = data.length;
            mRtcEngine.pushExternalVideoFrame(frame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    };

    /**
     * RTC事件监听
     **/
    private AliRtcEngineEventListener mRtcEventListener = new AliRtcEngineEventListener() {
        private static transient IpChange $ipChange;

        // Only an empty peerId changes net status, judged by upQuality; other peers are logged and
        // ignored. Unknown and disconnected map to invalid, very bad and bad to bad, poor to
        // general, and good and excellent to good. The listener is called directly, not through
        // mHandler.
        @Override
        public void onNetworkQualityChanged(String peerId, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48953")) {
                ipChange.ipc$dispatch("48953", new Object[]{this, peerId, upQuality, downQuality});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onNetworkQualityChanged:" + peerId);
            if (mLiveListener == null) {
                return;
            }

            if (peerId.isEmpty()) {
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
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48955")) {
                ipChange.ipc$dispatch("48955", new Object[]{this, quality});
            }
        }

        // Warnings fall through to the listener base class.
        @Override
        public void onOccurWarning(int warn, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48958")) {
                ipChange.ipc$dispatch("48958", new Object[]{this, warn, msg});
                return;
            }
            super.onOccurWarning(warn, msg);
        }

        // The listener hears of the error through mHandler. The error fields are written here and
        // read later by reportMONITOR3 on the APM thread, and the stored message is a fixed text
        // rather than the engine's msg.
        @Override
        public void onOccurError(final int errorCode, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48961")) {
                ipChange.ipc$dispatch("48961", new Object[]{this, Integer.valueOf(errorCode), msg});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onOccurError:" + errorCode);
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49778")) {
                        ipChange.ipc$dispatch("49778", new Object[]{this});
                        return;
                    }
                    if (mLiveListener != null)
                        mLiveListener.onError(errorCode);
                }
            });
            mErrorCode = errorCode;
            mErrorMsg = "ARTP occur error";
            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48678")) {
                            ipChange.ipc$dispatch("48678", new Object[]{this});
                            return;
                        }
                        reportMONITOR3();
                    }
                });
            }
        }

        @Override
        public void onPerformanceLow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48963")) {
                ipChange.ipc$dispatch("48963", new Object[]{this});
            }
        }

        @Override
        public void onPermormanceRecovery() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48966")) {
                ipChange.ipc$dispatch("48966", new Object[]{this});
            }
        }

        // Reported to the listener as error 40005 with a fixed message, following the same path as
        // onOccurError.
        @Override
        public void onConnectionLost() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48968")) {
                ipChange.ipc$dispatch("48968", new Object[]{this});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onConnectionLost");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48843")) {
                            ipChange.ipc$dispatch("48843", new Object[]{this});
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
                        if (AndroidInstantRuntime.support(ipChange, "48705")) {
                            ipChange.ipc$dispatch("48705", new Object[]{this});
                            return;
                        }
                        reportMONITOR3();
                    }
                });
            }
        }

        // Maps to onReconnecting. Unlike the RTP path, it does not set the retry anchor or a net
        // status.
        @Override
        public void onTryToReconnect() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48970")) {
                ipChange.ipc$dispatch("48970", new Object[]{this});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onTryToReconnect");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48799")) {
                            ipChange.ipc$dispatch("48799", new Object[]{this});
                            return;
                        }
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        // Maps to onReLiving without updating mReLivingTimes or mRetryDurationMs.
        @Override
        public void onConnectionRecovery() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48971")) {
                ipChange.ipc$dispatch("48971", new Object[]{this});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onConnectionRecovery");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "49663")) {
                            ipChange.ipc$dispatch("49663", new Object[]{this});
                            return;
                        }
                        mLiveListener.onReLiving();
                    }
                });
            }
        }
    };

    /**
     * Starts both handler threads before anything can post to them, registers the AppMonitor
     * points that the reports commit to, and pre-decodes the sticker bitmap. If decodeResource
     * cannot decode the drawable it returns null, and getByteCount then throws.
     */
    public GarbetoLiveController(Context context) {
        super(context);
        mContext = context;
        controllerState = LiveControllerState.INIT;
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
        // 预先解码贴纸图片并拷贝像素到缓冲区
        int filterIcon = filterIcons[1];
        mStickerBitmap = BitmapFactory.decodeResource(mContext.getResources(), filterIcon);
        buffer = ByteBuffer.allocate(mStickerBitmap.getByteCount());
        mStickerBitmap.copyPixelsToBuffer(buffer);
    }

    /**
     * Returns one UUID per controller, created on first use, so the success and failure reports of
     * a session share an id. resetParamsInternal does not clear it.
     */
    private String genLiveSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49059")) {
            return (String) ipChange.ipc$dispatch("49059", new Object[]{this});
        }
        if (!mLiveSessionId.isEmpty()) {
            return mLiveSessionId;
        }
        mLiveSessionId = UUID.randomUUID().toString();
        return mLiveSessionId;
    }

    /**
     * True only when stream info exists and appId, token, alias and apiHost are all non-empty;
     * TextUtils.isEmpty treats null and an empty string alike. userId and roomId are not checked.
     */
    private boolean checkStreamInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49061")) {
            return ((Boolean) ipChange.ipc$dispatch("49061", new Object[]{this})).booleanValue();
        }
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
     * Records the error, posts MONITOR3, calls the listener synchronously on the caller's thread
     * rather than through mHandler, and sends a failure report. appId goes through Integer.valueOf
     * here, so a non-numeric appId throws NumberFormatException before the report is sent.
     */
    private void reportLivingError(int errorCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49063")) {
            ipChange.ipc$dispatch("49063", new Object[]{this, Integer.valueOf(errorCode), msg});
            return;
        }
        mErrorCode = errorCode;
        mErrorMsg = msg;
        if (!mDisableAPM) {
            mAPMHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48723")) {
                        ipChange.ipc$dispatch("48723", new Object[]{this});
                        return;
                    }
                    reportMONITOR3();
                }
            });
        }
        if (mLiveListener != null) {
            mLiveListener.onError(errorCode);
        }
        if (mPublishEngine != null) {
            String receiverAddress = "";
            String receiverIp = (String) mPublishEngine.getParam("receiverIp");
            if (!TextUtils.isEmpty(receiverIp)) {
                receiverAddress = receiverIp + ":" + mPublishEngine.getParam("receiverUdpPort");
            }
            ReportModule.StartLiveFail(mContext, (String) mPublishEngine.getParam("sdkVersion"), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), receiverAddress, mErrorMsg, getCameraName());
        }
    }

    /**
     * Sends MONITOR2 and reposts itself every 5000 ms on the APM thread. releaseLive's
     * removeCallbacksAndMessages(null) removes the pending post.
     */
    private Runnable mAPMLivingRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48702")) {
                ipChange.ipc$dispatch("48702", new Object[]{this});
                return;
            }
            reportMONITOR2();
            mAPMHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Starts the base pipeline and marks the RTP state LIVING. If isPaused is still set from an
     * earlier pauseLive, it re-pauses at once, so the pause survives the start.
     */
    private void startSopCast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49066")) {
            ipChange.ipc$dispatch("49066", new Object[]{this});
            return;
        }
        super.start(true);
        rtpState = RTPLiveState.LIVING;
        if (isPaused) {
            super.pause();
        }
    }

    /**
     * Pushes audio and proxy settings into the engine before start() so they are in place when it
     * connects, then starts the local pipeline. Without an engine it reports error 41000 and
     * returns.
     */
    private void connectRtpServer() {
        String domain;
        short port;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49068")) {
            ipChange.ipc$dispatch("49068", new Object[]{this});
            return;
        }
        if (mPublishEngine == null) {
            reportLivingError(41000, "mLiveEngine is null.");
            return;
        }
        if (mLiveListener != null) {
            mLiveListener.onConnecting();
        }
        Map<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("audioSampleRate", Integer.valueOf(mAudioConfiguration.frequency));
        arrayMap.put("audioFrameSize", 1024);
        // Reads android.net.Proxy's global default. A null host or a port of -1 means no proxy,
        // sent as an empty address and port 0.
        domain = Proxy.getDefaultHost();
        port = (short) Proxy.getDefaultPort();
        if (domain == null || port == -1) {
            arrayMap.put("proxyAddress", "");
            arrayMap.put("proxyPort", (short) 0);
        } else {
            arrayMap.put("proxyAddress", domain);
            arrayMap.put("proxyPort", Short.valueOf(port));
        }
        arrayMap.put("engine os version", CommonUtils.getOsVersion());
        mPublishEngine.setParam(arrayMap);
        mPublishEngine.start();
        startSopCast();
    }

    /**
     * shutdown() lets a report already queued finish but accepts no new tasks. Nulling the field
     * makes onVideoEstimate build a fresh pool for its next report.
     */
    private void clearThreadPool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49071")) {
            ipChange.ipc$dispatch("49071", new Object[]{this});
            return;
        }
        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
    }
    /**
     * reportCount sends this as networkType "wifi" or "4G".
     */
    private boolean mIsWifi = false;
    private boolean mEnableMirror = true;
    private boolean mIsLandScape = false;
    /**
     * When false, startTimerDoSampler does nothing, so the RTMP path keeps its initial rate.
     */
    private boolean mEnableAdaptive = true;
    /**
     * Profiles and orientation flags echoed in reportJoinChannel.
     */
    private int mVideoProfile = 30;
    private int mAudioProfile = 0;

    /**
     * Targets chosen by doQualityControl. They stay 0 until it first runs, and until then
     * reportEncoderState falls back to the encoder's configured targets.
     */
    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;

    /**
     * Sender and buffer counters sent by reportCount.
     */
    private int mVideoSenderInputBps = 0;
    private int mVideoSenderOutputBps = 0;

    private int mAudioSenderInputBps = 0;
    private int mAudioSenderOutputBps = 0;

    private int mSendlistInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLeftCount = 0;
    private int mNetworkBadCount = 0;
    /**
     * Ratios are expected in [0, 1] and the size must not be negative; reportCount sends
     * out-of-range values as -1.
     */
    private float mCpuUsage = 0;
    private float mMemUsage = 0;
    private float mMemSize = 0;
    /**
     * Set when RTMP upload starts; reportLeaveChannel and reportExtraLog send the elapsed time
     * since it.
     */
    private long mJoinChannelStartTs = 0;

    /**
     * Latest sampler readings: send speed, buffered time in ms and frames left.
     */
    private int mCurrentSendSpeed = 0;
    private long mSendListTime = 0;
    private int mCurrentSendlist = 0;

    /**
     * Sliding window of at most kSamplingSize recent samples, created in startLiveInternal.
     */
    private ArrayList<SendStats> mSamples = null;
    /**
     * Frame rate that doQualityControl moves by one or two steps per sample.
     */
    private int mTargetFPS = 0;
    /**
     * True when the target frame rate is 3 or more below the maximum.
     */
    private boolean mIsNetTerrible = false;
    /**
     * Non-null while the one-second sampler runs; startTimerDoSampler and stopTimerDoSampler use
     * it as the running flag.
     */
    private Timer RTMPTimerDoSample = null;

    /**
     * Upper bounds for the RTMP controller. doQualityControl scales bitrate by mTargetFPS /
     * mVideoMaxFps against mVideoMaxKbps.
     */
    private int mVideoMaxFps = 0;
    private int mVideoMaxKbps = 0;
	/**
	 * RTMP floors for bitrate in kbps and frame rate; updateLiveParametersFromOrange can replace
	 * them.
	 */
	private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;
    /**
     * Window size in samples; the buffered time in ms above which expired frames are dropped; and
     * the buffered time that separates the two control branches.
     */
    static int kSamplingSize = 3;
    static int kMaxTimeLength = 30 * 1000;
    static int kMinTimeLength = 3 * 1000;


    /**
     * Starts a Timer that calls doSample every 1000 ms after a 1000 ms delay; a call while one is
     * running is ignored. doSample therefore runs on the Timer's own thread, not on mHandler.
     */
    private void startTimerDoSampler() {
        if (!mEnableAdaptive) {
            return;
        }

        if (RTMPTimerDoSample != null) {
            return;
        }
        RTMPTimerDoSample = new Timer();
        RTMPTimerDoSample.schedule(new SampleTimerTask(), 1000, 1000);
    }

    /**
     * Does nothing when no timer exists. A cancelled Timer cannot be rescheduled, so nulling the
     * field lets the next start create a new one.
     */
    private void stopTimerDoSampler() {
        if (null == RTMPTimerDoSample) {
            return;
        }
        RTMPTimerDoSample.cancel();
        RTMPTimerDoSample = null;
    }

    /**
     * With more than 3 s buffered, any bad sample in the window lowers mTargetFPS by one, with the
     * RTMP minimum as the floor. Otherwise, two or more good samples raise it by one, an empty
     * buffer under 1 ms raises it again, and mVideoMaxFps caps the result.
     */
    private void doQualityControl() {
        if (mSendListTime > kMinTimeLength) {
            int count = 0;
            for (int i = 0; i < mSamples.size(); ++i) {
                SendStats s = mSamples.get(i);
                count += s.sendSpeedStatus;
            }
            if (count < kSamplingSize) {
                --mTargetFPS;
            }
            if (mTargetFPS < mRtmpEncodeMinFps) {
                mTargetFPS = mRtmpEncodeMinFps;
            }
        } else {
            int count = 0;
            for (int i = 0; i < mSamples.size(); ++i) {
                SendStats s = mSamples.get(i);
                count += s.sendSpeedStatus;
            }
            if (count >= kSamplingSize - 1) {
                ++mTargetFPS;
            }
            if (mCurrentSendlist <= 0 && mSendListTime < 1) {
                ++mTargetFPS;
            }
            //控制帧率
            if (mTargetFPS > mVideoMaxFps) {
                mTargetFPS = mVideoMaxFps;
            }
        }
        // Bitrate follows the frame-rate ratio, and the 0.001 keeps the divisor above zero. With
        // mTargetFPS 15, mVideoMaxFps 20 and mVideoMaxKbps 1200, preFps ≈ 0.74996 and targetBps ≈
        // 899,955. That is above the 800,000 floor, so setVideoBps gets 899.
        float preFps = (float) ((float)mTargetFPS / ((float)mVideoMaxFps + 0.001));
        int targetBps = (int)(float)(preFps * (float)mVideoMaxKbps * 1000.0);
        int targetFps = mTargetFPS;
        if (targetFps < mRtmpEncodeMinFps) {
            targetFps = mRtmpEncodeMinFps;
        }
        if (targetBps < mRtmpEncodeMinKbps * 1000) {
            targetBps = mRtmpEncodeMinKbps * 1000;
        }
        //编码帧率
        setVideoEncodeFps(targetFps);
        //编码码率
        setVideoBps(targetBps/1000);

        mVideoEncoderTargetBps = targetBps;//bps
        mVideoEncoderTargetFps = targetFps;//fps

        mVideoRealBps = targetBps;
        mVideoRealFps = targetFps;

        mBandwidthBps = targetBps;

        // With a maximum of 20, any target of 17 or below counts as terrible.
        if (mTargetFPS <= (mVideoMaxFps - 3)) {
            mIsNetTerrible = true;
        } else {
            mIsNetTerrible = false;
        }

        // Uses the same bps tiers as the RTP estimate, applied to the chosen target, so the
        // 899,955 example reports general. This runs on the Timer thread.
        if(mLiveListener!=null){
            if(targetBps<=0){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
            }else if(targetBps>0&&targetBps<=600*1000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
            }else if(targetBps>600*1000&&targetBps<=1000*1000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
            }else if(targetBps>1000*1000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
            }
        }
    }

    public class SampleTimerTask extends TimerTask {
        private SampleTimerTask() {}

        @Override
        public void run() {
            //当timer.cancel被调用时，已开始执行的任务还是会继续执行，后续的任务不再执行
            LogUtil.w("GarbetoLiveController", "TimerTaskDoSample running\n");
            doSample();
        }
    }

    /**
     * Reads encoder output and sender state from the engine and marks the sample bad when encoder
     * output exceeds 80% of the send speed. It keeps the last kSamplingSize samples, runs quality
     * control, and asks the engine to drop expired frames once more than 30 s is buffered. For
     * example, 1,000,000 bps from the encoder against 1,200,000 bps sent exceeds 960,000, so the
     * sample is bad.
     */
    private void doSample() {
        if (null == mPublishEngine) {
            return;
        }
        int bytesToSend = getVideoEncodeOutputBps();
        getVideoEncodeOutputFps();
        // The casts need the engine to return an Integer here and a Long for bufferIntervalMs.
        int sendSpeed = (int) mPublishEngine.getParam("videoOutputBps");
        mCurrentSendSpeed = sendSpeed;
        mSendListTime = (long) mPublishEngine.getParam("bufferIntervalMs");
        mCurrentSendlist = (int) mPublishEngine.getParam("bufferLeftCount");

        SendStats s = new SendStats();
        s.sendSpeed = sendSpeed;
        s.sendSpeedStatus = 1;      //为1代表网速正常,0代表网速差
        s.sendListSize = mCurrentSendlist;
        if (bytesToSend > sendSpeed * 0.8f) {
            s.sendSpeedStatus = 0;
        }

        mSamples.add(s);
        // Drops the oldest sample once the window grows past three.
        if (kSamplingSize < mSamples.size()) {
            mSamples.remove(0);
        }
        doQualityControl();
        // Runs after quality control, so this sample's figures are used before frames are
        // discarded.
        if (mSendListTime > kMaxTimeLength) {
            Map<String, Object> params = new ArrayMap<String, Object>();
            params.put("deleteExpiredFrames", "");
            mPublishEngine.setParam(params);
        }
    }

    /**
     * Wraps one event as {"EventCollect":[params]} and POSTs it as JSON on a new thread, with a
     * new OkHttpClient for each call. The response body is read and discarded, failures are only
     * printed, and callers never wait on the network.
     */
    private void reportEvent(final JSONObject params)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    JSONArray jsarray = new JSONArray();
                    jsarray.put(params);
                    JSONObject newparams = new JSONObject();
                    newparams.put("EventCollect", jsarray);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), newparams.toString());
                    String url = "https://stats.example/v1/log/sdk/event/collect";
                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();

                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        response.body().string();
                    }
                    response.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Each RTMP report shares the same base fields, with empty strings when no stream info is set,
     * and a fixed rtmp_sdk_version. A JSONException while building goes to the catch, and nothing
     * is sent.
     */
    private void reportRtmpReconnectSuccess(long timeCost) {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", CommonUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpReconnectSuccess");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("timeCost", timeCost);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same fields as the reconnect-success event under a different event name; timeCost is passed
     * through as given.
     */
    private void reportRtmpConnectSuccess(long timeCost) {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", CommonUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpConnectSuccess");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("timeCost", timeCost);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the reason, error number and attempt count to the base fields.
     */
    private void reportRtmpReconnect(String reason, int errorno, int count) {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", CommonUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpReconnect");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("reconnectReason", reason);
            params.put("reconnectError", errorno);
            params.put("reconnectCount", count);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the error's reason, source and processing stage to the base fields.
     */
    private void reportSenderError(String reason, String from, String process)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", CommonUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpError");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("errorReason", reason);
            params.put("errorFrom", from);
            params.put("errorProcess", process);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Includes the profiles and orientation flags. The caller sets mJoinChannelStartTs right after
     * this, so the leave report measures from that point.
     */
    private void reportJoinChannel() {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", CommonUtils.getOsVersionName());
            params.put("event", "ReportCategoryAPPJoinChannel");
            params.put("rtmp_sdk_version", "2.0.0.0");

            params.put("videoProfile", mVideoProfile);
            params.put("audioProfile", mAudioProfile);
            params.put("isLandscape", mIsLandScape);
            params.put("isMirror", mEnableMirror);

            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uploadTime is the time in ms since mJoinChannelStartTs: a join at 1,000,000 ms and a leave
     * at 1,125,000 ms give 125,000.
     */
    private void reportLeaveChannel()
    {
        try
        {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", CommonUtils.getOsVersionName());
            params.put("event", "ReportCategoryAPPLeaveChannel");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("apiStack", getAPIStack());
            params.put("uploadTime", System.currentTimeMillis() - mJoinChannelStartTs);

            reportEvent(params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a nested report. Base fields and capture and encoder state go at the top level,
     * sender counters under "sender", and CPU and memory under "performancer". Ratios outside [0,
     * 1] and negative memory sizes are sent as -1.
     */
    private void reportCount()
    {
        try {
            JSONObject params = new JSONObject();
            JSONObject sender = new JSONObject();
            JSONObject performancer = new JSONObject();

            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("utdid", mUtdid);
            params.put("osVersion", CommonUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpCounter");
            params.put("rtmp_use_alix_encoder", mRtmpUseAlixEncoder ? 1 : 0);
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("apiStack", getAPIStack());
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                params.put("cpuRatio", mCpuUsage);
            } else {
                params.put("cpuRatio", -1.0f);
            }

            reportCaptureState(params);
            reportEncoderState(params);

            sender.put("videoInputBps", mVideoSenderInputBps);
            sender.put("videoOutputBps", mVideoSenderOutputBps);
            sender.put("audioInputBps", mAudioSenderInputBps);
            sender.put("audioOutputBps", mAudioSenderOutputBps);
            sender.put("bufferInputCount", mSendlistInputCount);
            sender.put("bufferOutputCount", mSendlistOutputCount);
            sender.put("bufferLeftCount", mSendlistLeftCount);
            sender.put("bufferToSendMs", mSendListTime);
            sender.put("networkBadCount", mNetworkBadCount);
            sender.put("networkType", mIsWifi?"wifi":"4G");
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                performancer.put("cpuUsageRatio", mCpuUsage);
            } else {
                performancer.put("cpuUsageRatio", -1.0f);
            }
            if (mMemUsage >= 0.0f && mMemUsage <= 1.0f) {
                performancer.put("memUsageRatio", mMemUsage);
            } else {
                performancer.put("memUsageRatio", -1.0f);
            }
            if (mMemSize >= 0.0f) {
                performancer.put("memUsageSize", mMemSize);
            } else {
                performancer.put("memUsageSize", -1.0f);
            }
            params.put("sender", sender);
            params.put("performancer", performancer);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A full stop followed by a start. Both act only for RTMP, so other stream types see no
     * effect.
     */
    private void reStartLiveInternal() {
        stopLiveInternal();
        startLiveInternal();
    }

    /**
     * Engine counters read through getParam, each 0 when no engine exists; the int cast needs an
     * Integer value.
     */
    public int getNetworkBadCount() {

        int bad_count = 0;
        if(mPublishEngine != null){
            bad_count = (int) mPublishEngine.getParam("network bad count");
        }
        return bad_count;
    }

    public int getVideoSenderInputBps() {
        int videoSenderInputBps = 0;
        if(mPublishEngine != null){
            videoSenderInputBps = (int) mPublishEngine.getParam("videoInputBps");
        }
        return videoSenderInputBps;
    }

    public int getVideoSenderOutBps() {
        int videoSenderOutBps = 0;
        if(mPublishEngine != null){
            videoSenderOutBps = (int) mPublishEngine.getParam("videoOutputBps");
        }
        return videoSenderOutBps;
    }
    /**
     * Selects the transport. It defaults to RTP and decides which branch pause, resume, release,
     * mute and the reports take.
     */
    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    /**
     * Created with the engine on the non-PK RTMP path and dropped on stop; if it is still present
     * at a later start, resetPublishEngine rebinds it.
     */
    private LFRtmpProcessor mRtmpProcessor;
    /**
     * Incremented by each monitor commit, sent as logCounter, and reset each session.
     */
    private long mAPMLogCounter = 0;
    private boolean mIsBackground = false;
    private boolean mIsInteractive = false;
    private int mInteractiveTimes = 0;
    private long mLiveDuration = 0;

    /**
     * RTMP upload flag that makes repeat calls to startLiveInternal and stopLiveInternal return
     * early.
     */
    private boolean mUploading = false;

    /**
     * Runs the delayed report runnable and the leave report; releaseLive quits its looper when it
     * exists.
     */
    private Handler mWorkHandler = null;


    /**
     * Unregistered in stopLiveInternal, where unregister errors are swallowed.
     */
    private RTMPNetworkBroadcast mNetworkBroadcast = null;

    private boolean mReportLiving = false;
    private boolean mReconnectFlag = false;
    private int mReconnectCnt = 0;
    /**
     * Set by setRTMPReconnectTimeoutMs; the default is 30 s.
     */
    private long mRTMPReconnectTimeoutMs = 30000;
    private long mRTMPReconnectAnchor = 0;


    /**
     * Synchronized with resume and release. controllerState becomes PUASE even when the RTP stream
     * is not yet connecting, so a following resumeLive is still accepted. For RTP that is
     * connecting or live, it pauses the pipeline and schedules backgroundStopSopCast after 180,000
     * ms; for RTMP it only records the call.
     */
    @Override
    public synchronized void pauseLive() {

        if (AndroidInstantRuntime.support($ipChange, "49265")) {
            $ipChange.ipc$dispatch("49265", new Object[]{this});
            return;
        }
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

    /**
     * Reverses pauseLive. The state returns to START, and for a connecting or live RTP stream the
     * pipeline resumes and the 3-minute stop is cancelled.
     */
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
            mHandler.removeCallbacks(backgroundStopSopCast);
        }
        else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("resumeLiveRTMP");
        }


    }

    /**
     * Removes pending APM work, then posts looper quits to the APM, worker and work handlers, so
     * messages queued ahead of each quit still run. quitSafely on API 18+ keeps messages already
     * due, while quit drops every pending one. Teardown then depends on the stream type.
     */
    @Override
    public synchronized void releaseLive() {
        if (AndroidInstantRuntime.support($ipChange, "49269")) {
            $ipChange.ipc$dispatch("49269", new Object[]{this});
            return;
        }

		// Clearing first stops the MONITOR2 loop from reposting and drops queued reports.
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


        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("releaseLiveRTP");
            // RTP release resets the state to INIT and shuts the report pool down before the base
            // release.
            rtpState = RTPLiveState.INIT;
            clearThreadPool();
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
            mRtcEngine = null;
        }

    }

    /**
     * Sets the mode that onVideoEstimate uses to pick its limits. For RTP with an engine, it also
     * pushes the matching FEC, NACK, packet-age, drop-video and keyframe settings from
     * LiveRtpConstant in one setParam call.
     */
    @Override
    public void setInteractiveMode(boolean isInteractive) {
        if (AndroidInstantRuntime.support($ipChange, "49271")) {
            $ipChange.ipc$dispatch("49271", new Object[]{this, Boolean.valueOf(isInteractive)});
            return;
        }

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

    /**
     * Each known key is optional, and Boolean.parseBoolean treats anything except "true" (in any
     * case) as false. The interactive key both applies the mode and counts it through
     * notifyInteractiveMode. A failure stops the keys that follow.
     */
    @Override
    public void setExtraParameters(Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "49273")) {
            $ipChange.ipc$dispatch("49273", new Object[]{this, params});
            return;
        }

        if (params == null) {
            return;
        }
        try {
            String valStr = params.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_INTERACTIVE.getKey());
            if (valStr != null) {
                boolean isInteractive = Boolean.parseBoolean(valStr);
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

    /**
     * Sends caller-supplied pairs along with upload time, API stack and the schedule result.
     * Entries with a null key or value are skipped, and a caller key equal to a built-in one
     * overwrites it because the pairs are put last.
     */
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
            String appId = mStreamInfo != null ? mStreamInfo.getAppId() : "";
            String streamId = mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "";
            jsonObj.put("appId", appId);
            jsonObj.put("deviceIdString", streamId);
            jsonObj.put("osVersion", CommonUtils.getOsVersionName());

            jsonObj.put("event", "ReportCategorySDKUploadRTPThirdReporter");
            jsonObj.put("uploadTime", (System.currentTimeMillis() - mJoinChannelStartTs));
            jsonObj.put("apiStack", getAPIStack());
            jsonObj.put("rtp_schedule_complete", mRTPScheduleComplete);
            jsonObj.put("rtp_schedule_result", mRTPScheduleResult);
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

    /**
     * The connect timeout is fixed at 10,000 ms and only the reconnect timeout comes from the
     * caller; without an engine the call has no effect.
     */
    @Override
    public void setRTPReconnectTimeoutMs(int timeoutMs) {
        if (AndroidInstantRuntime.support($ipChange, "49279")) {
            $ipChange.ipc$dispatch("49279", new Object[]{this, Integer.valueOf(timeoutMs)});
            return;
        }
        if (mPublishEngine != null) {
            int connectTimeoutMs = 10000;
            int reconnectTimeoutMs = timeoutMs;
            Map<String, Object> p =  new ArrayMap<String, Object>();
            p.put("uploadConnectTimeoutMs", connectTimeoutMs);
            p.put("uploadReconnectTimeoutMs", reconnectTimeoutMs);
            mPublishEngine.setParam(p);
        }

    }

    /**
     * Only stores the value.
     */
    @Override
    public void setRTMPReconnectTimeoutMs(int timeoutMs) {
        if (AndroidInstantRuntime.support($ipChange, "49318")) {
            $ipChange.ipc$dispatch("49318", new Object[]{this, Integer.valueOf(timeoutMs)});
            return;
        }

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

    /**
     * Only records the flag.
     */
    @Override
    public void notifyBackground(boolean isBackground) {
        if (AndroidInstantRuntime.support($ipChange, "49325")) {
            $ipChange.ipc$dispatch("49325", new Object[]{this, Boolean.valueOf(isBackground)});
            return;
        }
        mIsBackground = isBackground;

    }

    /**
     * Counts entries into interactive mode; each call with true adds one, even when already
     * interactive.
     */
    @Override
    public void notifyInteractiveMode(boolean isInteractive) {
        if (AndroidInstantRuntime.support($ipChange, "49328")) {
            $ipChange.ipc$dispatch("49328", new Object[]{this, Boolean.valueOf(isInteractive)});
            return;
        }

        mIsInteractive = isInteractive;
        if (mIsInteractive)
            mInteractiveTimes++;
    }

    /**
     * cameraFacing 1 is reported as the front camera and any other value as the back camera; the
     * name is empty when there is no camera info.
     */
    public String getCameraName() {
        if (AndroidInstantRuntime.support($ipChange, "49334")) {
            return (String)$ipChange.ipc$dispatch("49334", new Object[]{this});
        }

        YKMFECameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null) {
            return (cameraInfo.cameraFacing == 1?"Front camera":"Back camera");
        }
        else {
            return "";
        }
    }


    /**
     * ARTP mutes the RTC microphone, while RTP and RTMP delegate to the base pipeline; each of the
     * four stream types takes one branch.
     */
    @Override
    public void mute(boolean isMute) {
        if (AndroidInstantRuntime.support($ipChange, "49337")) {
            $ipChange.ipc$dispatch("49337", new Object[]{this, Boolean.valueOf(isMute)});
            return;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO || mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalMic(isMute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
            }
        }
        if ((mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) || (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP)) {
            super.mute(isMute);
        }
    }

    /**
     * Start for RTMP only. It resets the sample window and reuses or creates the engine with
     * mYKPublishEngineListener. It then sets up either a PK route or the RTMP processor with its
     * capture listener, and starts the engine. Finally it sends the join event and schedules
     * mReportRunnable 10 s later on mWorkHandler.
     */
    private synchronized void startLiveInternal() {
        if (AndroidInstantRuntime.support($ipChange, "49342")) {
            $ipChange.ipc$dispatch("49342", new Object[]{this});
            return;
        }

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMPInternal");
            if(mUploading){
                return;
            }
            mSamples = new ArrayList<SendStats>();
            mIsNetTerrible = false;
            mUploading = true;
            String server = mStreamInfo.getApiHost();


            if (mPublishEngine == null) {
                mPublishEngine = new YKPublishEngine(server, mYKPublishEngineListener, null);
            }
            // On the PK route, useAliRtcPK runs only when the first setup returns false.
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
                // Taken after the join report is queued; reportLeaveChannel measures from here.
                mJoinChannelStartTs = System.currentTimeMillis();
                mWorkHandler.postDelayed(mReportRunnable, 10*1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendAPIStack("startLiveRTMP1Internal");
        }


    }

    /**
     * The sampler stops and the net flag clears before the mUploading check, so they reset even
     * when no upload is active. Clearing mHandler removes every pending worker post, including the
     * live-status timer and the pause timeout. The engine and processor are dropped so the next
     * start builds new ones, and the leave report runs on mWorkHandler.
     */
    private synchronized void stopLiveInternal() {
        if (AndroidInstantRuntime.support($ipChange, "49346")) {
            $ipChange.ipc$dispatch("49346", new Object[]{this});
            return;
        }

        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMPInternal");
            mIsNetTerrible = false;
            stopTimerDoSampler();
            LogUtil.w("GarbetoLiveController", "Stop Living Internal begin");
            if (!mUploading)
                return;
            mHandler.removeCallbacksAndMessages(null);
            mUploading = false;
            if (mRtmpProcessor != null) {
                mRtmpProcessor.stop();
            }

            stop();

            mPublishEngine = null;
            mRtmpProcessor = null;
            LogUtil.w("GarbetoLiveController", "Stop Living end");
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
     * Returns per-session counters, flags and error state to their initial values, so the
     * once-per-session MONITOR1 report and the living loop can fire again.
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
	private boolean mRtpSEIEnable = false;
	private boolean mRtmpSEIEnable = false;
	private String mSessionId = "";
	
	/**
	 * Parses the uploader's JSON into LFScheduleInfo and commits an rtpSchedule point with user,
	 * room, screen and session dimensions plus the HTTP response and URL. Parse errors or a null
	 * upload section land in the catch and are logged. sdkVer comes from the engine for RTP, is a
	 * fixed string for RTMP, and is absent for ARTP.
	 */
	private void reportMonitorSchedule(String scheduleInfo) {if (AndroidInstantRuntime.support($ipChange, "49387")) {$ipChange.ipc$dispatch("49387", new Object[]{this, scheduleInfo});return;}
		if (!mDisableAPM && mStreamInfo != null) {
		try {
			LFScheduleInfo info = com.alibaba.fastjson.JSONObject.parseObject(scheduleInfo, LFScheduleInfo.class);
			mAPMLogCounter++;
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
			dimensions.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
			dimensions.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
			dimensions.setValue("sessionID", mSessionId);
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				String sdkVersion = mPublishEngine != null ? (String)mPublishEngine.getParam("sdkVersion") : "";
				dimensions.setValue("sdkVer", sdkVersion);
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("sdkVer", "2.0.0.0");
			}
			dimensions.setValue("streamName", mStreamInfo.getAlias());
			dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				dimensions.setValue("liveType", "RTP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("liveType", "RTMP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
				dimensions.setValue("liveType", "ARTP_VIDEO");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
				dimensions.setValue("liveType", "ARTP_AUDIO");
			}
			dimensions.setValue("streamId", info.streamId);
			dimensions.setValue("httpResponse", info.upload.httpResponse);
			dimensions.setValue("httpUrl", info.upload.url);
			MeasureValueSet measures = MeasureValueSet.create();
			measures.setValue("logCounter", mAPMLogCounter);
			AppMonitor.Stat.commit("LiveSDK", "rtpSchedule", dimensions, measures);
		} catch (Exception e) {
			LogUtil.e("LFLiveController", "reportMonitorSchedule exception:" + e);
		}
	}
	}

	/**
	 * Same dimensions as the schedule report, plus the SDP codec fields and uploader IP, with the
	 * SDP length as a measure.
	 */
	private void reportMonitorSdp(String sdpInfo) {if (AndroidInstantRuntime.support($ipChange, "49402")) {$ipChange.ipc$dispatch("49402", new Object[]{this, sdpInfo});return;}
		if (!mDisableAPM && mStreamInfo != null) {
		try {
			LFSdpInfo info = com.alibaba.fastjson.JSONObject.parseObject(sdpInfo, LFSdpInfo.class);
			mAPMLogCounter++;
					DimensionValueSet dimensions = DimensionValueSet.create();
					dimensions.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
					dimensions.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
					dimensions.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
					dimensions.setValue("sessionID", mSessionId);
					if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
						String sdkVersion = mPublishEngine != null ? (String)mPublishEngine.getParam("sdkVersion") : "";
						dimensions.setValue("sdkVer", sdkVersion);
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
						dimensions.setValue("sdkVer", "2.0.0.0");
					}
					dimensions.setValue("streamName", mStreamInfo.getAlias());
					dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
					if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
						dimensions.setValue("liveType", "RTP");
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
						dimensions.setValue("liveType", "RTMP");
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
						dimensions.setValue("liveType", "ARTP_VIDEO");
					} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
						dimensions.setValue("liveType", "ARTP_AUDIO");
					}
					dimensions.setValue("streamId", info.streamId);
					dimensions.setValue("av", info.sdp.av);
					dimensions.setValue("acodec", info.sdp.acodec);
					dimensions.setValue("vcodec", info.sdp.vcodec);
					dimensions.setValue("transProtocol", info.transProtocol);
					dimensions.setValue("uploaderIp", info.uploaderIp);
					MeasureValueSet measures = MeasureValueSet.create();
					measures.setValue("sdpLen", info.sdp.sdpLen);
					measures.setValue("logCounter", mAPMLogCounter);
			AppMonitor.Stat.commit("LiveSDK","rtpPutSDP", dimensions, measures);
		} catch (Exception e) {
			LogUtil.e("LFLiveController", "reportMonitorSdp exception:" + e);
		}
	}
	}

	/**
	 * Same dimensions with the uploader IP, and the start, SDP-send and init durations as
	 * measures.
	 */
	private void reportMonitorTimecost(String timecostInfo) {if (AndroidInstantRuntime.support($ipChange, "49409")) {$ipChange.ipc$dispatch("49409", new Object[]{this, timecostInfo});return;}
		if (!mDisableAPM && mStreamInfo != null) {
		try {
			LFTimeCostInfo info = com.alibaba.fastjson.JSONObject.parseObject(timecostInfo, LFTimeCostInfo.class);
			mAPMLogCounter++;
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("uid", String.valueOf(mStreamInfo.getUserId()));
			dimensions.setValue("liveID", String.valueOf(mStreamInfo.getRoomId()));
			dimensions.setValue("screenID", String.valueOf(mStreamInfo.getScreenId()));
			dimensions.setValue("sessionID", mSessionId);
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				String sdkVersion = mPublishEngine != null ? (String)mPublishEngine.getParam("sdkVersion") : "";
				dimensions.setValue("sdkVer", sdkVersion);
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("sdkVer", "2.0.0.0");
			}
			dimensions.setValue("streamName", mStreamInfo.getAlias());
			dimensions.setValue("timestamp", String.valueOf(System.currentTimeMillis()));
			if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
				dimensions.setValue("liveType", "RTP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
				dimensions.setValue("liveType", "RTMP");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
				dimensions.setValue("liveType", "ARTP_VIDEO");
			} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
				dimensions.setValue("liveType", "ARTP_AUDIO");
			}
			dimensions.setValue("streamId", info.streamId);
			dimensions.setValue("uploaderIp", info.uploaderIp);
			MeasureValueSet measures = MeasureValueSet.create();
			measures.setValue("startConsuming", info.startConsuming);
			measures.setValue("sendSdpConsuming", info.sendSdpConsuming);
			measures.setValue("initConsuming", info.initConsuming);
			measures.setValue("logCounter", mAPMLogCounter);
			AppMonitor.Stat.commit("LiveSDK","rtpTimeCost", dimensions, measures);
		} catch (Exception e) {
			LogUtil.e("LFLiveController", "reportMonitorTimecost exception:" + e);
		}
	}
	}

	/**
	 * Adds capture and audio state to the caller's object in place. Null error text becomes
	 * "unknown", and a failure is printed while the fields already added stay.
	 */
	private void reportCaptureState(JSONObject info) {if (AndroidInstantRuntime.support($ipChange, "49420")) {$ipChange.ipc$dispatch("49420", new Object[]{this, info});return;}
		try {
			info.put("pipeline_type", getPipelineType());
			info.put("source_width", getVideoCaptureWidth());
			info.put("source_height", getVideoCaptureHeight());
			info.put("source_state", getSourceState());
			info.put("source_errorcode", getSourceErrorCode());
			info.put("source_loopcount", getSourceLoopCount());
			info.put("source_errorMsg", (getSourceErrorMsg() == null ? "unknown" : getSourceErrorMsg()));
			info.put("videoPreviewFps", getCameraPreviewFps());
			info.put("videoPreviewWidth", getVideoCaptureWidth());
			info.put("videoPreviewHeight", getVideoCaptureHeight());
			info.put("audioRecordFps", getAudioRecorderFps());
			info.put("audioRecordSamplesPerFrame", getAudioRecorderSamplesPerFrame());
			info.put("audioHeadsetState", getAudioState());
			info.put("audioIsMute", getMuteState());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds encoder figures in place. The videoRealTarget values use the RTMP controller's targets
	 * when set, and the configured targets while those are still 0.
	 */
	private void reportEncoderState(JSONObject info) {
		if (AndroidInstantRuntime.support($ipChange, "49429")) {
			$ipChange.ipc$dispatch("49429", new Object[]{this, info});
			return;
		}
		try {
			info.put("videoEncoderInputBps", getVideoEncodeInputBps());
			info.put("videoEncoderOutputBps", getVideoEncodeOutputBps());
			info.put("audioEncoderInputBps", getAudioEncodeInputBps());
			info.put("audioEncoderOutputBps", getAudioEncodeOutputBps());
			info.put("videoEncoderInputFps", getVideoEncodeInputFps());
			info.put("videoEncoderOutputFps", getVideoEncodeOutputFps());
			info.put("audioEncoderInputFps", getAudioEncodeInputFps());
			info.put("audioEncoderOutputFps", getAudioEncodeOutputFps());
			info.put("audioEncoderTargetBps", getAudioEncoderTargetBitPerSecond());
			info.put("videoRealTargetBps", mVideoEncoderTargetBps == 0 ? getVideoTargetBitPerSecond() : mVideoEncoderTargetBps);
			info.put("videoRealTargetFps", mVideoEncoderTargetFps == 0 ? getVideoTargetFps() : mVideoEncoderTargetFps);
			info.put("videoRealBps", mVideoRealBps);
			info.put("videoRealFps", mVideoRealFps);
			info.put("video_encoder_target_width", getVideoEncodeEndTargetWidth());
			info.put("video_encoder_target_height", getVideoEncodeEndTargetHeight());
			info.put("video_encoder_target_fps", getVideoTargetFps());
			info.put("video_encoder_target_bitrate", getVideoTargetBitPerSecond());
			info.put("video_encoder_target_ifi", getVideoEncodeEndTargetIFI());
			info.put("video_encoder_state", getVideoEncodeEndState());
			info.put("video_encoder_loopcount", getVideoEncodeEndLoopCount());
			info.put("video_encoder_errorcode", getVideoEncodeEndErrorCode());
			info.put("video_encoder_errormsg", (getVideoEncodeEndErrorMsg() == null ? "unknown" : getVideoEncodeEndErrorMsg()));
			info.put("video_encoder_last_dequeue_index", getVideoEncodeEndLastDequeueIndex());
			info.put("audio_encoder_state", getAudioEncoderState());
			info.put("audio_encoder_errorMsg", (getAudioEncoderErrorMsg() != null) ? getAudioEncoderErrorMsg() : "unknown");
			info.put("audio_encoder_loopCount", getAudioEncoderLoopCount());
			info.put("audio_encoder_last_dequeue_index", getLastAudioEncodeDequeueIndex());
			info.put("videoProcessDelayMs", getVideoProcessDurationMs());
			info.put("videoEncodeDelayMs", getVideoEncodeDelayMs());
			info.put("audioEncodeDelayMs", getAudioEncodeDelayMs());
			info.put("audioProcessDelayMs", getAudioProcessDurationMs());
			info.put("audio_aec_process_timecost_ms", getAECProcessTimeCostMs());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs each read of the base preview fps and returns it unchanged.
	 */
	@Override
	public int getCameraPreviewFps() {
		if (AndroidInstantRuntime.support($ipChange, "49448")) {
			return (Integer)$ipChange.ipc$dispatch("49448", new Object[]{this});
		}
		int fps = super.getCameraPreviewFps();
		LogUtil.i("GarbetoLiveController", "getCameraPreviewFps: " + fps);
		return fps;
	}

	/**
	 * Defaults to an empty string, which updateLiveParametersFromOrange treats as no change, so
	 * RTP SEI stays off unless the config supplies 1.
	 */
	public String getRtpSEISwitch() {if (AndroidInstantRuntime.support($ipChange, "49456")) {return (String)$ipChange.ipc$dispatch("49456", new Object[]{this});}
		return OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTP_SEI_SWITCH, "");
	}

	/**
	 * Defaults to "1", so mRtmpSEIEnable becomes true unless the config supplies another value.
	 */
	public String getRtmpSEISwitch() {if (AndroidInstantRuntime.support($ipChange, "49463")) {return (String)$ipChange.ipc$dispatch("49463", new Object[]{this});}
		return OrangeConfig.getInstance().getConfig(SEI_SERVER_NAME, RTMP_SEI_SWITCH, "1");
	}

	/**
	 * Reads limits for the current stream type only, and empty config strings keep the current
	 * values. All parsing for a type sits in one try block, so a non-numeric value stops the
	 * fields after it from updating.
	 */
	private void updateLiveParametersFromOrange() {
		if (AndroidInstantRuntime.support($ipChange, "49467")) {
			$ipChange.ipc$dispatch("49467", new Object[]{this});
			return;
		}
		if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
			try {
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

				if (!getRtpSEISwitch().isEmpty())
					mRtpSEIEnable = (Integer.parseInt(getRtpSEISwitch()) == 1) ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
			try {
				if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps().isEmpty()) {
					mRtmpEncodeMinKbps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinKbps());
				}
				if (!LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps().isEmpty()) {
					mRtmpEncodeMinFps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getRtmpEncodeMinFps());
				}
				if (!getRtmpSEISwitch().isEmpty())
					mRtmpSEIEnable = (Integer.parseInt(getRtmpSEISwitch()) == 1) ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
