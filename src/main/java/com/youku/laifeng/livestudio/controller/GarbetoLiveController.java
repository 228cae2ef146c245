package com.youku.laifeng.livestudio.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.core.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveListener;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns RTP publish engine events into LFLiveListener calls on mHandler. It also adapts encoder
 * bitrate and frame rate to the bandwidth estimate and sends monitoring reports.
 */
public class GarbetoLiveController extends BaseCommentModel {

    private boolean isPaused;
    private float mHandgestureElapseMS;
    private LFLiveListener mLiveListener;
    private YKPublishEngine mPublishEngine;
    private ExecutorService mReportThreadPool;
    private StreamInfo mStreamInfo;
    private Handler mHandler = null;
    private Handler mAPMHandler = null;
    private String mUtdid = "";
    /**
     * This is the total time spent reconnecting, summed over all reconnect streaks.
     */
    private long mRetryDurationMs = 0L;
    /**
     * Zero means no reconnect is in progress.
     */
    private long mRetryBeginAnchorMs = 0L;

    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private int mRTT = 0;
    private int mBandwidthBps = 0;
    private float mLossRate = 0;
    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;
    private boolean mReportStartUpload = false;
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
    /**
     * A value of -1 means no encode frame rate has been set yet.
     */
    private int mVideoLastSetEncodeFps = -1;
    /**
     * The delay in milliseconds before liveStatusTimerRunnable runs after going live.
     */
    private int ROTATION_TIME = 20000;
    private boolean mRTPReportFlag = false;
    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;
    /**
     * Bitrate limits are in kbps and frame rate limits in fps. The Interactive values apply when
     * mLivingMode is INTERACTIVEMODE.
     */
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadMinFps = 10;
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;
    private Context mContext;

    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }
    private RTPLiveState rtpState;

    /**
     * Listener calls are posted to mHandler. APM reports are posted to mAPMHandler only when
     * mDisableAPM is false.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener() {
        @Override
        public void onConnecting(int msgid, String msg) {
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
            // These flags are shared with onReliving, so whichever of the two events comes first
            // sends reportMONITOR1. It also schedules the delayed living report 5 s later, once
            // per flag.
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
            if (mLiveListener != null) {
                // 已连接直播
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked when the posted task runs, not when it was posted.
                        // An onError that reset the state to PREPARED in between suppresses
                        // onLiving.
                        if (rtpState == RTPLiveState.CONNECTING || rtpState == RTPLiveState.LIVING)
                            mLiveListener.onLiving();
                    }
                });
            }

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
            // The status timer is posted on every onLiving call, 20 s after it.
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int msgid, String msg) {
            // The anchor is set only on the first reconnect of a streak. Repeated onReconnecting
            // calls keep the earliest start, so the outage is measured from when it began.
            if (mRetryBeginAnchorMs == 0) {
                mRetryBeginAnchorMs = System.currentTimeMillis();
            }
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_INVALID);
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

            mReLivingTimes++;
            // Adds the length of one outage. With an anchor of 10,000 and reliving at 13,500, this
            // adds 3,500 ms. Resetting the anchor to 0 lets the next onReconnecting start a new
            // measurement.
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

            // Dropping back to PREPARED stops bitrate adaptation and pending onLiving deliveries.
            // Both require CONNECTING or LIVING.
            rtpState = RTPLiveState.PREPARED;
        }

        @Override
        public void onInfo(int msgid, String msg) {
            LogUtil.i("GarbetoLiveController", "rtp onInfo: " + msgid + ", " + msg);
            // These fields are overwritten by every onInfo call. The report posted below runs
            // later, so a newer onInfo may have replaced them by then.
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
            mRTPScheduleComplete = true;
            mRTPScheduleResult = code;
            LogUtil.i("GarbetoLiveController", "onUploadScheduleComplete: " + code + ", " + msg);
        }

        @Override
        public void onVideoEstimate(final int videobps, final float lossrate, final int effect_rtt) {
            mRTT = effect_rtt;
            mLossRate = lossrate;
            mBandwidthBps = videobps;
            if (mLiveListener != null) {
                // 网络状况回调
                if (videobps <= 0) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_INVALID);
                } else if (videobps > 0 && videobps <= 600000) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_BAD);
                } else if (videobps > 600000 && videobps <= 1000000) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                } else if (videobps > 1000000) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GOOD);
                }
            }

            // Encoder adaptation runs only while LIVING and not paused.
            if (mLiveListener != null && rtpState == RTPLiveState.LIVING && !isPaused) {
                if (mPublishEngine != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A zero estimate leaves the encoder settings untouched instead of
                            // pushing them to the minimum.
                            if (videobps == 0) {
                                return;
                            }

                            int max_kbps_limit = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMaxKbps : mRtpUploadMaxKbps;
                            int min_kbps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMinKbps : mRtpUploadMinKbps;
                            int max_fps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMaxFps : mRtpUploadMaxFps;
                            int min_fps = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? mRtpUploadInteractiveMinFps : mRtpUploadMinFps;
                            // 配置分辨率带宽不能超过预好的的值 @max_kbps != max_kbps(default)@
                            int max_kbps = getVideoTargetBitPerSecond() > 0
                                    ? Math.min(getVideoTargetBitPerSecond() /1000, max_kbps_limit) : max_kbps_limit;

                            // Clamps the estimate into [min_kbps, max_kbps] in bps. In live mode,
                            // 500,000 becomes 800,000 and 2,000,000 becomes 1,300,000. If max_kbps
                            // falls below min_kbps, the outer max wins and min_kbps is used.
                            int encode_bitrate = Math.max(Math.min(videobps,
                                    max_kbps * 1000),
                                    min_kbps * 1000);
                            setVideoBps(encode_bitrate / 1000);

                            mVideoRealBps = encode_bitrate;

                            // The frame rate scales with the bitrate's share of the ceiling. In
                            // live mode, 1,000,000 bps out of 1,300,000 gives 20 * 0.769 = 15.38,
                            // truncated to 15. The result is then clamped to the range [min_fps,
                            // max_fps].
                            int calc_fps = (int) ((float) max_fps * encode_bitrate / (float) (max_kbps * 1000));
                            final int encode_fps_calc = Math.max(Math.min(max_fps, calc_fps), min_fps);
                            int encoded_fps = (Integer) mPublishEngine.getParam("video encoded fps");
                            int encode_fps = encode_fps_calc;
                            // 编码器实际帧率落后于设定值时适当提高
                            if (encoded_fps < mVideoLastSetEncodeFps - 3) {
                                encode_fps += 2;
                            }

                            // The returned value is sent in the report as last_preview_fps.
                            int last_preview_fps = setVideoEncodeFps(encode_fps);

                            mVideoRealFps = encode_fps;
                            mVideoLastSetEncodeFps = encode_fps;

                            if (mStreamInfo == null) {
                                return;
                            }
                            // The flag flips on every adapting estimate, so a report is sent only
                            // on every second one.
                            mRTPReportFlag = !mRTPReportFlag;

                            if (mRTPReportFlag) {
                                // A single-thread pool is created lazily and created again if it
                                // was shut down.
                                if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                                    mReportThreadPool = Executors.newFixedThreadPool(1);
                                }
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
                                            // This field is read when the task runs, not when it
                                            // was queued. A later tick may already have changed
                                            // it. The encode_fps_calc and encode_bitrate values
                                            // were captured at queue time.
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

                                            // The strategy key is added only when a strategy is
                                            // set.
                                            if (mAlgoGradedStrategy != null) {
                                                eventParams.put("alogStrategy", mAlgoGradedStrategy);
                                            }
                                            eventParams.put("handGestureAlgoElapseTm", mHandgestureElapseMS);

                                            JSONArray events = new JSONArray();
                                            events.put(eventParams);
                                            requestParams.put("EventCollect", events);
                                            String requestJson = requestParams.toString();
                                            RequestBody requestBody = RequestBody.create(MediaType.Dh("application/json; charset=utf-8"), requestJson);
                                            Request request = new Request.Builder().Dj("https://stats.example/v1/log/sdk/event/collect").a(requestBody).build();
                                            // This is a blocking call on the single report thread,
                                            // so reports go out one at a time. Any JSON, network
                                            // or HTTP failure is caught below and only printed.
                                            // That report is dropped, with no retry.
                                            Response response = okHttpClient.newCall(request).execute();
                                            // The response body is read and logged only for a
                                            // successful response.
                                            if (response.bGG()) {
                                                String responseString = response.body().string();
                                                if (responseString != null) {
                                                    LiveRtpLog.d(responseString);
                                                }
                                            }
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

    public class SendStats {
        // 发送率等级
        int sendSpeedStatus;
        // 当前发送率
        int sendSpeed;
        // 当前发送队列大小
        int sendListSize;
    }
}
