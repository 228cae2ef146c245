package com.youku.lflivecontroller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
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

public class LFLiveController extends BaseCommentModel {
    private String LOG_TAG = "LFLiveController";
    private Handler mHandler = null;
    private Handler mAPMHandler = null;
    private RTPLiveState mState;
    private YKPublishEngine mPublishEngine;
    private StreamInfo mStreamInfo;
    private LiveListener mLiveListener;
    private Context mContext;
    private String mUtdid = "";
    private long mRetryDurationMs = 0;
    private long mRetryBeginAnchorMs = 0;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    /**
     * Round-trip time from the latest estimate, in milliseconds.
     */
    private int mRTT = 0; //rtt毫秒数
    /**
     * Estimated upload bandwidth from the latest estimate, in bits per second.
     */
    private int mBandwidthBps = 0; //宽带bp秒数
    /**
     * Packet loss rate from the latest estimate.
     */
    private float mLossRate = 0; //丢包率
    private int mReLivingTimes = 0;
    private boolean mIsReportLiving = false;
    private boolean mReportStartUpload = false;
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    /**
     * Selects which of the normal or interactive rate bounds below apply.
     */
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE; //默认LIVEMODE
    /**
     * The last frame rate sent to the encoder. It starts at -1 so the lag boost is skipped on the
     * first adjustment.
     */
    private int mVideoLastSetEncodeFps = -1;
    /**
     * Delay in milliseconds before liveStatusTimerRunnable runs after a living callback.
     */
    private int ROTATION_TIME = 20000;

    private boolean mRTPReportFlag = false;
    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;


    /**
     * Upload bounds in kbps and fps for normal mode, used to clamp estimates.
     */
    private int mRtpUploadMaxKbps = 1300;
    private int mRtpUploadMinKbps = 800;
    private int mRtpUploadMaxFps = 20;
    private int mRtpUploadMinFps = 10;
    /**
     * Tighter bounds used when mLivingMode is INTERACTIVEMODE.
     */
    private int mRtpUploadInteractiveMaxKbps = 1000;
    private int mRtpUploadInteractiveMinKbps = 400;
    private int mRtpUploadInteractiveMaxFps = 18;
    private int mRtpUploadInteractiveMinFps = 10;


    private ExecutorService mReportThreadPool;

    private boolean isPaused;

    private float mHandgestureElapseMS;

    //rtp状态
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    /**
     * Engine events arrive here. Listener calls are posted to mHandler, and monitor reports to
     * mAPMHandler unless mDisableAPM is set.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConnecting(int msgid, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "159")) {
                ipChange.ipc$dispatch("159", new Object[]{this, new Integer(msgid), msg});
                return;
            }
            // The listener is checked when posting, and the posted code uses the field again when
            // it runs.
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
            // MONITOR1 is posted at most once, whether the first success arrives through onLiving
            // or onReliving.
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
            // The living report runnable is scheduled once, 5 s after the first successful
            // connect. Later livings do not reschedule it.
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
                        // Checked on the handler thread when the post runs, so a state change in
                        // between, such as onError setting PREPARED, suppresses onLiving.
                        if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                            mLiveListener.onLiving();
                        }
                    }
                });
            }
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
            // Every living callback queues another status timer run 20 s later.
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int msgid, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "162")) {
                ipChange.ipc$dispatch("162", new Object[]{this, new Integer(msgid), msg});
                return;
            }
            // The anchor is set on the first reconnect only. Repeated reconnect callbacks keep the
            // earliest time until onReliving clears it.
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
                        mLiveListener.setNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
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

            ++mReLivingTimes;
            // Add this outage to the total retry time. For example, an anchor of 10,000 and a
            // reliving at 13,500 adds 3,500 ms. Clearing the anchor lets the next reconnect start
            // a new interval.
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
                String destStr = (String) mPublishEngine.getParam("receiverIp");
                // Leave the address empty when there is no receiver IP, so the failure report does
                // not carry a bare ":port".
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

            // The error drops the state back to PREPARED right away. The listener's onError still
            // runs later from the handler queue.
            mState = RTPLiveState.PREPARED;
        }

        @Override
        public void onInfo(int msgid, String msg) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "169")) {
                ipChange.ipc$dispatch("169", new Object[]{this, new Integer(msgid), msg});

                return;
            }
            Log.i(LOG_TAG, "rtp onInfo: " + msgid + ", " + msg);
            // Store the code and message before posting, because MONITOR3 reads these fields when
            // it runs.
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
            // Record that scheduling finished and its result code. Until then the result stays at
            // -1.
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
            // Keep the latest estimate even when no listener is set or the state is not LIVING.
            mRTT = effect_rtt;
            mLossRate = lossrate;
            mBandwidthBps = videobps;

            if (mLiveListener != null) {
                // Map the estimated bps to a net status: 0 or less is invalid, up to 600,000 is
                // bad, up to 1,000,000 is general, and above that is good. For example, 800,000
                // gives general.
                if (videobps <= 0) {
                    mLiveListener.setNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                } else if (videobps > 0 && videobps <= 600 * 1000) {
                    mLiveListener.setNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
                } else if (videobps > 600 * 1000 && videobps <= 1000 * 1000) {
                    mLiveListener.setNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                } else if (videobps > 1000 * 1000) {
                    mLiveListener.setNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
                }
            }
            // Encoder rates are adjusted only while LIVING, not paused, with an engine and a
            // listener. The net status above is still updated in the other states.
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
                    // A zero estimate leaves the encoder settings as they are.
                    if (videobps == 0) return;
                    int mode_max_kbps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMaxKbps : mRtpUploadMaxKbps;
                    int rtp_upload_min_kbps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMinKbps : mRtpUploadMinKbps;

                    int rtp_upload_max_fps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMaxFps : mRtpUploadMaxFps;
                    int rtp_upload_min_fps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE)
                            ? mRtpUploadInteractiveMinFps : mRtpUploadMinFps;

                    // A positive encoder target bitrate, converted to kbps by integer division,
                    // can lower the mode maximum but never raise it. For example, a target of
                    // 1,000,000 gives min(1000, 1300) = 1000.
                    int rtp_upload_max_kbps = getVideoTargetBitPerSecond() > 0
                            ? Math.min(getVideoTargetBitPerSecond() / 1000, mode_max_kbps) : mode_max_kbps;

                    //calc bps
                    int bps_calc = Math.max(Math.min(videobps, rtp_upload_max_kbps * 1000),
                            rtp_upload_min_kbps * 1000);
                    // The engine takes kbps, while mVideoRealBps keeps bps.
                    setVideoBps(bps_calc / 1000);
                    mVideoRealBps = bps_calc;

                    //calc fps
                    int fps_calc = Math.max(Math.min(rtp_upload_max_fps,
                            (int) ((float) rtp_upload_max_fps * bps_calc / (rtp_upload_max_kbps * 1000))),
                            rtp_upload_min_fps);
                    //get encoded fps
                    int encode_fps = (int) mPublishEngine.getParam("video encoded fps");
                    int target_fps = fps_calc;
                    // If the encoder delivered more than 3 fps below the last requested rate, ask
                    // for 2 extra. For example, last set 16 and encoded 12 gives 18, which can
                    // exceed max fps. With the initial -1 this never fires on the first pass.
                    if (encode_fps < mVideoLastSetEncodeFps - 3) target_fps += 2;
                    // The returned preview fps is only used in the report below.
                    int last_preview_fps = setVideoEncodeFps(target_fps);
                    mVideoRealFps = target_fps;
                    mVideoLastSetEncodeFps = target_fps;

                    if (mStreamInfo != null) {
                        // The flag flips on every adjustment, so only every second estimate sends
                        // a report.
                        mRTPReportFlag = !mRTPReportFlag;
                        if (mRTPReportFlag) {
                            // A single-thread pool keeps reports in order off the handler thread.
                            // It is created lazily and rebuilt if it was shut down.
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
                                    try {
                                        eventJson.put("alias", mStreamInfo.getAlias());
                                        eventJson.put("roomId", mStreamInfo.getRoomId());
                                        eventJson.put("utdid", mUtdid);
                                        eventJson.put("apiStack", getAPIStack());
                                        eventJson.put("deviceid", mStreamInfo.getUserId());
                                        eventJson.put("deviceInfo", CommonUtils.getOsVersionName());
                                        eventJson.put("upload_host", mStreamInfo.getApiHost());
                                        eventJson.put("encoder_fps_calc", fps_calc);
                                        // This reads the field when the report runs, so a later
                                        // adjustment may already have changed it. The other
                                        // encoder values are the captured locals.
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
                                        // A blocking call, done on the report pool thread. A
                                        // non-success response is ignored.
                                        Response response = mOkHttpClient.newCall(request).execute();
                                        if (response.isSuccessful()) {
                                            String responseData = response.body().string();
                                            if (responseData != null) {
                                                LiveRtpLog.d(responseData);
                                            }
                                        }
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

}
