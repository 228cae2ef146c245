package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.base.BaseCommentModel;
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
 * Deprecated controller that turns RTP push engine callbacks into LFLiveListener calls posted on
 * mHandler, with monitoring reports posted on mAPMHandler and encoder-parameter reports sent over
 * HTTP.
 */
@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    private String LOG_TAG = "LFLiveController";

    private RTPLiveState mState;

    /**
     * 直播流信息
     */
    private StreamInfo mStreamInfo;

    /**
     * 发布推流引擎
     */
    private YKPublishEngine mPublishEngine;

    private String mUtdid = "";

    private long mRetryDurationMs = 0;
    /**
     * Zero means no reconnect is in progress. onReconnecting sets it only while it is zero, so
     * repeated reconnect callbacks keep the first timestamp, and onReliving resets it after adding
     * the elapsed time to mRetryDurationMs.
     */
    private long mRetryBeginAnchorMs = 0;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";

    private int mRTT = 0;
    private int mBandwidthBps = 0;
    private float mLossRate = 0;

    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;
    private boolean mReportStartUpload = false;
    //边缘码率
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;

    //直播/互动模式
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;

    //上次设置的编码帧率
    private int mVideoLastSetEncodeFps = -1;

    /**
     * Delay after each onLiving before liveStatusTimerRunnable runs. Every onLiving call posts it
     * again.
     */
    private int ROTATION_TIME = 20 * 1000; // 20s
    /**
     * Flipped on every usable estimate so that encoder parameters are uploaded on every second
     * estimate only.
     */
    private boolean mRTPReportFlag = false;

    private LFLiveListener mLiveListener;
    private Context mContext;
    private Handler mHandler = null;
    private Handler mAPMHandler = null;
    private ExecutorService mReportThreadPool;
    private boolean isPaused;

    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;

    //直播模式的码率和帧率范围
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadMinFps = 10;

    //互动模式的码率和帧率范围
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;

    /**
     * 手势算法耗时(ms)
     */
    private float mHandgestureElapseMS;


    /**
     * Callbacks read this to gate listener calls. onError drops it back to PREPARED, and bitrate
     * adaptation runs only while it is LIVING.
     */
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING,
    }

    /**
     * Engine callbacks may arrive off the main thread. Listener calls are posted to mHandler,
     * except onNetStatus in onVideoEstimate, which is called directly on the callback thread.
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
            // mReportStartUpload and mIsReportLiving are shared with onReliving, so each report
            // fires once, from whichever of the two callbacks comes first.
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

            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked when the posted task runs, not when it is posted,
                        // so a stop or error in between suppresses a stale onLiving.
                        if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                            mLiveListener.onLiving();
                        }
                    }
                });
            }

            if (mPublishEngine != null) {
                //上报主播push事件
                ReportModule.StartLiveSuccess(mContext, (String) mPublishEngine.getParam("sdkVersion"),
                        "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(), mPublishEngine.getParam("receiverIp") + ":" +
                                mPublishEngine.getParam("receiverUdpPort"),
                        getCameraName());
            }

            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int msgid, String message) {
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

            mReLivingTimes++;
            // Adds the time since the first onReconnecting of this outage, then clears the anchor
            // for the next outage.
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
                // Stays empty when the engine has no receiver IP, so the failure report never
                // carries a bare ":port".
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

            // After an error the state returns to PREPARED, which blocks a queued onLiving and
            // stops bitrate adaptation.
            mState = RTPLiveState.PREPARED;
        }

        @Override
        public void onInfo(int msgid, String message) {
            Log.i(LOG_TAG, "rtp onInfo: " + msgid + ", " + message);

            // The latest info message is kept as the error code and message that reportMONITOR3
            // sends.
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
            mRTPScheduleComplete = true;
            mRTPScheduleResult = msgid;
            Log.i(LOG_TAG, "onUploadScheduleComplete: " + msgid + ", " + message);
       }

        @Override
        public void onVideoEstimate(int videobps, float lossrate, int effect_rtt) {
            mRTT = effect_rtt;
            mLossRate = lossrate;
            mBandwidthBps = videobps;

            if (mLiveListener != null) {
                // Thresholds are in bps: 0 or less is invalid, up to 600000 is bad, up to 1000000
                // is general, and above that is good.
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

            if (mLiveListener != null && mState == RTPLiveState.LIVING && !isPaused && mPublishEngine != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only an exact zero is skipped. A negative estimate is clamped up to the
                        // minimum bitrate below.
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
                        // Clamps the estimate into [min, max]. In live mode with no target,
                        // 2000000 becomes 1300000 and 500000 becomes 800000.
                        int videoRealBps = Math.max(Math.min(videobps, max_kbps*1000), min_kbps*1000);
                        setVideoBps(videoRealBps/1000);
                        mVideoRealBps = videoRealBps;
                        //2. 编码fps算法
                        //帧率与码率成比例
                        int fps_calc = Math.max(Math.min(max_fps, (int) ((float) max_fps * videoRealBps / (max_kbps*1000))), min_fps);
                        //实际编码帧率明显低于上次设置的帧率时，适当提高帧率
                        int last_encoded_fps = (int)mPublishEngine.getParam("video encoded fps");
                        int encode_fps = fps_calc;
                        // If the encoder delivered more than 3 fps below the last requested rate,
                        // ask for 2 more. encode_fps can then exceed max_fps, for example 20 + 2 =
                        // 22. The initial value of -1 means the first estimate never takes this
                        // bump.
                        if (last_encoded_fps < mVideoLastSetEncodeFps - 3) {
                            encode_fps += 2;
                        }
                        int last_preview_fps = setVideoEncodeFps(encode_fps);
                        mVideoRealFps = encode_fps;
                        mVideoLastSetEncodeFps = encode_fps;

                        // Rate adaptation above always runs. Only the upload below needs stream
                        // info.
                        if(mStreamInfo == null) {
                            return;
                        }

                        //每两次估算上报一次
                        mRTPReportFlag = !mRTPReportFlag;
                        if (!mRTPReportFlag) {
                            return;
                        }

                        // Single-thread pool, so uploads run one at a time in order. It is
                        // recreated if it was never created or has been shut down.
                        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                            mReportThreadPool = Executors.newFixedThreadPool(1);
                        }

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
                                    // This field is read when the upload runs, not when the task
                                    // is queued, so a later estimate may already have changed it.
                                    // fps_calc and videoRealBps are captured values.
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
                                    // Sent as the strings "true" and "false", not as JSON
                                    // booleans.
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

                                    // This is a blocking call, which is why it runs on the report
                                    // pool and not on mHandler. Any failure, including JSON
                                    // errors, is only printed, and the estimate is otherwise
                                    // unaffected.
                                    Response response = mOkHttpClient.newCall(request).execute();
                                    if (response.isSuccessful()) {
                                        String ret = response.body().string();
                                        if (ret != null) {
                                            LiveRtpLog.d(ret);
                                        }
                                    }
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

}
