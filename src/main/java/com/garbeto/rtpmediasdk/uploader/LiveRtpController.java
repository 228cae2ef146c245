/*
 * Runs an RTP live upload on top of the base live controller. init builds the engine adapter, the
 * processor and the audio and video configuration. Streaming starts in one of two ways: startLive
 * does it in one step, while advancedInit followed by advancedStartLive splits it in two. Each
 * start path validates state, device checks and stream info, then initializes and starts the
 * engine before capture begins. Engine events reach mLiveCallback, which posts listener calls to a
 * main-looper handler, adapts encoder bitrate and fps to network estimates, and sends reports. A
 * single LiveState field decides which calls take effect, and a remote config fetch can overwrite
 * the static limits in LiveRtpConstant that later estimates read.
 */
package com.garbeto.rtpmediasdk.uploader;

import android.content.Context;
import android.net.Proxy;
import android.os.Looper;
import android.text.TextUtils;

import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtpmediasdk.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.garbeto.rtc.uploader.LfRtpProcessor;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.garbeto.rtc.uploader.SendReport;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.livebase.controller.LiveController;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Note: have to do init.
 */
public class LiveRtpController extends LiveController {

    /**
     * Lifecycle of the controller. init sets PREPARED and stopLive returns to it. startLive and
     * advancedInit move to CONNECTING once checks pass. startSopCast and advancedStartLive set
     * LIVING. releaseLive sets INIT, which makes executeReport refuse new work.
     */
    private enum LiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING,
    }
    /**
     * Format template for the remote config request built in reportGlobalInfo. Its positional
     * placeholders take the stream id, the alias and the user id, in that order.
     */
    private static final String LOG_CONTROL_URL = "http://logcontrol.example/log_control/v1/request_log_level/client" +
            "?stream_id=%1$s&alias=%2$s&client_type=uploader&device_id=%3$s&os_platform=android";

    /**
     * Target of the encoder report posted every second video estimate. It holds the same value as
     * GLOBALINFO_POST_URL; both receive an EventCollect array wrapping one event object.
     */
    private static final String ENCODER_POST_URL = "http://stats.example/v1/log/sdk/event/collect";
    /**
     * Target of the global config report, sent after the remote config response has been applied.
     */
    private static final String GLOBALINFO_POST_URL = "http://stats.example/v1/log/sdk/event/collect";

    /**
     * Main-looper handler used to move engine callbacks, the background stop and the status timer
     * onto the main thread. Posted runnables re-check mState when they run, so a stopLive that
     * lands between the post and the run suppresses the queued work.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    private StreamInfo mStreamInfo;
    private LFLiveEngineAdapter mLiveEngine;
    private LfRtpProcessor mRtpProcessor;
    /**
     * Read only when an LFRtpLiveParam is built in connectRtpServer or advancedInit, so call
     * setLogLevel before starting.
     */
    private int mLogLevel;

    /**
     * Starts as null rather than INIT. Before init, startLive and advancedInit therefore see a
     * state other than PREPARED and report STATE_ERROR.
     */
    private LiveState mState;
    private OnLiveListener mLiveListener;
    private Context mContext;

    /**
     * Selects which pair of LiveRtpConstant limits onVideoEstimate clamps to. Only setAudioAec
     * changes it: AEC on gives INTERACTIVEMODE, AEC off gives LIVEMODE.
     */
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;

    /**
     * When this is 2, setStreamInfo replaces a non-IP api host with a fixed host. The value is
     * also passed to the engine through LFRtpLiveParam.
     */
    private int mLapiVersion = 2;

    /**
     * Frame rate last requested from the encoder, including any +2 bump. With the initial -1, the
     * first check "encoded < -1 - 3" is false for any non-negative encoded fps, so no bump happens
     * on the first estimate.
     */
    private int mVideoLastSetEncodeFps = -1;

    /**
     * Empty means no id has been generated yet. genLiveSessionId fills it once, and nothing in
     * this class clears it, so later sessions reuse the same id.
     */
    private String mLiveSessionId = "";

    /**
     * Set by pauseLive and cleared by resumeLive and the start paths. After capture starts,
     * startSopCast and advancedStartLive re-apply a pause if this is still true.
     */
    private boolean isPaused;
    /**
     * Period in milliseconds of the live status report chain started in onLiving.
     */
    private int ROTATION_TIME = 20_000;
    /**
     * Flipped on every accepted video estimate, so encoder reports go out on the 1st, 3rd, 5th
     * estimate and so on.
     */
    private boolean mReportFlag = false;

    /**
     * Caller-supplied advanced parameters. advancedStartLive pushes them to the engine;
     * getUploadParams refreshes them from the engine; releaseLive clears them.
     */
    private LFRtpLiveAdvancedParams mUploadParams;

    /**
     * Single-thread executor for blocking report posts. It is created lazily by executeReport and
     * shut down by clearThreadPool.
     */
    private ExecutorService mReportThreadPool;

    /**
     * Engine event listener. It is registered on the engine only after engine init succeeds in
     * connectRtpServer or advancedInit.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener() {
        // No listener call here: connectRtpServer already calls onConnecting directly before it
        // initializes the engine.
        @Override
        public void onConnecting(final int msgid, final String param) {
        }

        @Override
        public void onInfo(int msgid, String param) {
        }

        @Override
        public void onUploadScheduleComplete(int msgid, String param) {
        }

        // Notifies the listener only if the state is still CONNECTING or LIVING when the post
        // runs, then reports start success and begins the periodic status reports.
        @Override
        public void onLiving(final int msgid, final String param) {
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
                            mLiveListener.onLiving();
                        }
                    }
                });
            }
            // This uses mStreamInfo without a null check, and appId must parse as an integer for
            // Integer.valueOf. The address sent in the report is the engine's upload IP and UDP
            // port.
            if (mLiveEngine != null) {
                ReportModule.StartLiveSuccess(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                        Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(), mLiveEngine.getuploadip() + ":" + mLiveEngine.getuploadudpport(), "");
            }
            // First tick of the status chain. liveStatusTimerRunnable re-posts itself every
            // ROTATION_TIME while the state stays LIVING.
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int msgid, String param) {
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
        public void onReliving(int msgid, String param) {
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReLiving();
                    }
                });
            }
        }

        // Both posts go to the same main-looper handler, which runs them in order. stopLive
        // therefore runs before the listener hears CONNECT_ERROR and NETWORK_OFF, so the listener
        // sees the controller already back in PREPARED.
        @Override
        public void onError(int msgid, final String param) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopLive();
                }
            });
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onStartError(StartError.CONNECT_ERROR);
                        mLiveListener.onStop(StopCase.NETWORK_OFF);
                    }
                });
            }
            // The failure report carries "ip:port" only when the engine knows an upload IP;
            // otherwise it sends an empty string.
            if (mLiveEngine != null) {
                String uploadIP = "";
                if (!mLiveEngine.getuploadip().isEmpty()) {
                    uploadIP = mLiveEngine.getuploadip() + ":" + mLiveEngine.getuploadudpport();
                }
                ReportModule.StartLiveFail(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                        Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(), uploadIP, param, "");
            }
        }

        // The gate is checked at callback time: estimates are ignored unless the listener is set,
        // the state is LIVING and the stream is not paused.
        @Override
        public void onVideoEstimate(final int videobps, final float lossrate, final int effect_rtt) {
            if (mLiveListener != null && mState == LiveState.LIVING && !isPaused) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // These limits are read from the mutable static LiveRtpConstant fields at
                        // run time, so values fetched by reportGlobalInfo apply from the next
                        // estimate onward.
                        int max_kbps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE) ?
                                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX : LiveRtpConstant.UPLOAD_KBPS_MAX;

                        int min_kbps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE) ?
                                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN : LiveRtpConstant.UPLOAD_KBPS_MIN;

                        int max_fps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE) ?
                                LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX : LiveRtpConstant.UPLOAD_FPS_MAX;

                        int min_fps = (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE) ?
                                LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN : LiveRtpConstant.UPLOAD_FPS_MIN;

                        // Clamps the estimate, which is in bps, into the mode's range. For
                        // example, with max 1200 kbps and min 300 kbps, an estimate of 1,500,000
                        // becomes 1,200,000 and 100,000 becomes 300,000; setVideoBps then receives
                        // kbps.
                        final int targetBitrate = Math.max(Math.min(videobps, max_kbps * 1000), min_kbps * 1000);
                        setVideoBps(targetBitrate / 1000);

                        // scale fps with the bitrate share of the maximum
                        int fps = Math.max(Math.min(max_fps, (int)((float) max_fps * targetBitrate / (max_kbps * 1000))),
                                min_fps);
                        // fps is the bitrate share times max_fps, truncated and then clamped to
                        // [min_fps, max_fps]. For example, 20 × 700000 / 1200000 = 11.67 gives 11.
                        // fps_calc keeps this value before any bump so the report shows both
                        // numbers.
                        final int fps_calc = fps;
                        // Reads the encoder's actual rate before the new request, so the
                        // comparison below measures how the previous request was met.
                        final int lastEncodedFps = mLiveEngine.getVideoEncodedFps();
                        /* the encoder delivers more than 3 fps below the last requested rate,
                         * so ask for a little more
                         */
                        if (lastEncodedFps < mVideoLastSetEncodeFps - 3) {
                            // Example: if the last request was 15 and the encoder delivered 11,
                            // then 11 < 12 and the computed fps gets +2. The bump comes after
                            // clamping, so a request can reach max_fps + 2.
                            fps = fps + 2;
                        }
                        // The return value of setVideoEncodeFps is recorded as last_preview_fps in
                        // the encoder report.
                        final int lastPreviewFps = setVideoEncodeFps(fps);
                        // Stores the bumped value so the next estimate compares against what was
                        // actually requested.
                        mVideoLastSetEncodeFps = fps;

                        // Reports need stream info; the bitrate and fps adjustment above runs
                        // either way.
                        if (mStreamInfo != null) {
                            mReportFlag = !mReportFlag;
                            if (mReportFlag) {
                                //start report
                                final int reportMaxKbps = max_kbps;
                                // Final copies of the mode limits for capture by the anonymous
                                // runnable that builds the report.
                                final int reportMinKbps = min_kbps;
                                final int reportMaxFps = max_fps;
                                final int reportMinFps = min_fps;
                                executeReport(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the report executor, not the main thread. Values
                                        // such as mVideoLastSetEncodeFps and the engine getters
                                        // are read when the task runs, so they may reflect a later
                                        // estimate than fps_calc and targetBitrate.
                                        OkHttpClient okHttpClient = new OkHttpClient();
                                        JSONObject roots = new JSONObject();
                                        JSONObject params = new JSONObject();
                                        try {
                                            params.put("alias", mStreamInfo.getAlias());
                                            params.put("deviceid", mStreamInfo.getUserId());
                                            params.put("deviceInfo", CommonUtils.getOsVersionName());
                                            params.put("upload_host", mStreamInfo.getApiHost());
                                            params.put("encoder_fps_calc", fps_calc);
                                            params.put("encoder_fps", mVideoLastSetEncodeFps);
                                            params.put("encoder_bitrate", targetBitrate);
                                            params.put("encoder_get_fps", mLiveEngine.getVideoEncodedFps());
                                            params.put("encoder_get_bitrate", mLiveEngine.getVideoEncodedBitrate());
                                            params.put("encodeDelayMs", mLiveEngine.getVideoEncodeDelay() / 1000L);
                                            params.put("packet_lost_rate", lossrate);
                                            params.put("effect_bitrate", videobps);
                                            params.put("effect_rtt", effect_rtt);
                                            // Sent as the strings "true" or "false", not as JSON
                                            // booleans.
                                            params.put("ISINTERACTIVE", (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE) ? "true" : "false");
                                            params.put("max_kbps", reportMaxKbps);
                                            params.put("min_kbps", reportMinKbps);
                                            params.put("max_fps", reportMaxFps);
                                            params.put("min_fps", reportMinFps);
                                            params.put("last_preview_fps", lastPreviewFps);
                                            params.put("last_encoded_fps", lastEncodedFps);
                                            params.put("direction", "upload");
                                            params.put("sdk_version", mLiveEngine.getSdkVersion());
                                            params.put("event", "ReportCategoryAndroidEncoderParams");
                                            JSONArray jsonArray = new JSONArray();
                                            jsonArray.put(params);
                                            roots.put("EventCollect", jsonArray);
                                            String root = roots.toString();
                                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root);
                                            Request request = new Request.Builder().url(ENCODER_POST_URL).post(body).build();
                                            // A blocking call, which is acceptable because the
                                            // single report thread is the only one waiting on it.
                                            Response response = okHttpClient.newCall(request).execute();
                                            if (response.isSuccessful()) {
                                                String res = response.body().string();
                                                if (res != null) {
                                                    LiveRtpLog.d(res);
                                                }
                                            }
                                            // Any exception is printed and dropped, so a failed
                                            // report never affects the upload or the state.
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
        }
    };

    /**
     * Posted by pauseLive to run 180 seconds later. If the stream is still connecting or living,
     * it stops it and tells the listener the cause was BACKGROUND_KILL.
     */
    private Runnable backgroundStopSopCast = new Runnable() {
        @Override
        public void run() {
            if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
                LiveRtpLog.d("Background stop Live");
                // stopLive also removes any other pending posts of this runnable, so repeated
                // pauses cannot stop the stream twice.
                stopLive();
                if (mLiveListener != null) {
                    mLiveListener.onStop(StopCase.BACKGROUND_KILL);
                }
            }
        }
    };

    /**
     * Sends the engine's current send rate every ROTATION_TIME. The chain ends when the state
     * leaves LIVING or when stopLive removes the pending post.
     */
    private Runnable liveStatusTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == LiveState.LIVING && mStreamInfo != null && mLiveEngine != null) {
                ReportModule.LiveStatusTimer(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK",
                        String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                        Integer.valueOf(mStreamInfo.getAppId()),
                        mStreamInfo.getAlias(), mLiveEngine.getSendKbps(), "");
                mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };


    @Override
    public void setLiveListener(OnLiveListener liveListener) {
        mLiveListener = liveListener;
    }

    /**
     * streamInfo must not be null, because its host is read immediately. An IP host is always
     * kept; a host name is replaced when mLapiVersion is 2. Call setLapiVersion first if another
     * version should keep the given host.
     */
    @Override
    public void setStreamInfo(StreamInfo streamInfo) {
        mStreamInfo = streamInfo;
        if (!CommonUtils.isIpAddr(streamInfo.getApiHost()) && mLapiVersion == 2) {
            // The scheme of the replacement host follows the static UPLOAD_USE_HTTPS flag.
            if (LiveRtpConstant.UPLOAD_USE_HTTPS) {
                this.mStreamInfo.setApiHost("https://upload.example");
            } else {
                this.mStreamInfo.setApiHost("http://upload.example");
            }
        }
    }

    /**
     * Does nothing before init and after releaseLive, because the engine exists only between those
     * calls.
     */
    public void setTimeOut(int startMs, int reconnectMs){
        if (mLiveEngine != null) {
            mLiveEngine.setTimeOut(startMs, reconnectMs);
        }
    }

    /**
     * Advance upload params
     */
    public void setUploadParams(LFRtpLiveAdvancedParams uploadParams) {
        // Stored only here; advancedStartLive applies the stored value to the engine.
        mUploadParams = uploadParams;
    }

    /**
     * Advance getter upload params
     */
    public LFRtpLiveAdvancedParams getUploadParams() {
        // Without an engine, this returns whatever was stored, which may be null.
        if (mLiveEngine != null) {
            String ip = mLiveEngine.getuploadip();
            String httpport = String.valueOf(mLiveEngine.getuploadhttpport());
            String tcpport = String.valueOf(mLiveEngine.getuploadtcpport());
            String udpport = String.valueOf(mLiveEngine.getuploadudpport());
            int fecrtpcount = mLiveEngine.getfecrtpccount();
            int fecinterleavepackageval = mLiveEngine.getfecinterleavepackageval();
            int maxnacklstssize = mLiveEngine.getmaxnacklstssize();
            int maxpacketage = mLiveEngine.getmaxpacketage();
            String streamid = mLiveEngine.getstreamid();
            // When nothing is stored, it builds a full parameter set from the engine, including
            // the FEC and NACK values, and keeps it.
            if (mUploadParams == null) {
                mUploadParams = new LFRtpLiveAdvancedParams(ip, udpport, tcpport, httpport,  streamid, fecrtpcount,
                        fecinterleavepackageval, maxnacklstssize, maxpacketage);
                return mUploadParams;
            }
            // When a set already exists, only the address, ports and stream id are refreshed. FEC
            // and NACK values stay as the caller set them.
            mUploadParams.setUploadIp(ip);
            mUploadParams.setUploadHttpPort(httpport);
            mUploadParams.setUploadTcpPort(tcpport);
            mUploadParams.setUploadUdpPort(udpport);
            mUploadParams.setUploadStreamId(streamid);
        }
        return mUploadParams;
    }

    /**
     * Copies the engine's report fields into the caller's object and returns that same object.
     * sendreport must be non-null; it is returned untouched when there is no engine or no report.
     */
    public SendReport getSendReport(SendReport sendreport) {
        if (mLiveEngine != null) {
            SendReport report = mLiveEngine.getSendReport();
            if (report != null) {
                sendreport.effect_bitrate = report.effect_bitrate;
                sendreport.frac_lost_packet_count = report.frac_lost_packet_count;
                sendreport.packet_lost_rate = report.packet_lost_rate;
                sendreport.rtt_ms = report.rtt_ms;
                sendreport.total_bitrate = report.total_bitrate;
                sendreport.total_rtp_packet_count = report.total_rtp_packet_count;
                sendreport.total_sendbytes = report.total_sendbytes;
                sendreport.total_lost_packet_count = report.total_lost_packet_count;
            }
        }

        return sendreport;
    }

    @Override
    public void init(Context context) {
        // super.init comes first. Each call builds a fresh engine and processor, replacing any
        // earlier engine without uninit.
        super.init(context);
        mLiveEngine = new LFLiveEngineAdapter();

        mRtpProcessor = new LfRtpProcessor(mLiveEngine);
        setProcessor(mRtpProcessor);

        // 48000 Hz matches the rate later given to the engine in setAudioParam, so capture and
        // engine agree on the sample rate.
        AudioConfiguration audioConfiguration = new AudioConfiguration.Builder()
                .setFrequency(48000)
                .build();
        setAudioConfiguration(audioConfiguration);

        // The configured range spans both modes, using the higher maximum and the lower minimum,
        // so a mode switch needs no reconfiguration. onVideoEstimate then clamps to the active
        // mode. For example, maxima of 1200 and 800 give 1200, and minima of 300 and 200 give 200.
        int max_kbps = Math.max(LiveRtpConstant.UPLOAD_KBPS_MAX, LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
        int min_kbps = Math.min(LiveRtpConstant.UPLOAD_KBPS_MIN, LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
        int max_fps = Math.max(LiveRtpConstant.UPLOAD_FPS_MAX, LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setBps(min_kbps, max_kbps)
                .setFps(max_fps)
                .build();
        setVideoConfiguration(videoConfiguration);

        mContext = context;
        // PREPARED is set last, after the engine and context exist, since startLive requires it.
        mState = LiveState.PREPARED;
    }

    /**
     * The mode is recorded even before init. Engine FEC, NACK, drop-video, keyframe and
     * interactive settings are pushed only when an engine exists, so call this after init for them
     * to reach the engine.
     */
    @Override
    public void setAudioAec(boolean audioAec){
        mLivingMode = audioAec ? LFLiveEngineAdapter.INTERACTIVEMODE : LFLiveEngineAdapter.LIVEMODE;
        super.setAudioAec(audioAec);
        if (mLiveEngine != null) {
            if (mLivingMode == LFLiveEngineAdapter.LIVEMODE) {
                mLiveEngine.setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT,
                        LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                mLiveEngine.setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE,
                        LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
                // The engine takes integer flags, so the boolean constants become 1 or 0.
                mLiveEngine.enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
                mLiveEngine.setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
                mLiveEngine.enableInteractive(0);
            } else {
                mLiveEngine.setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT,
                        LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                mLiveEngine.setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE,
                        LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
                mLiveEngine.enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
                mLiveEngine.setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
                mLiveEngine.enableInteractive(1);
            }
            mLiveEngine.setLivingMode(mLivingMode);
        }
    }

    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    /**
     * connectRtpServer and advancedInit register mLiveCallback after engine init, so a listener
     * set here before starting is followed by that registration.
     */
    public void setListener(LFRtpLiveEventListener lis) {
        if (mLiveEngine != null) {
            mLiveEngine.setLiveEventListener(lis);
        }
    }

    @Override
    public void startLive() {
        // This rejects a null state (before init), INIT (after release) and any running state. The
        // stream is never started twice.
        if (mState != LiveState.PREPARED) {
            LiveRtpLog.w("Can not start living, because it has not initialized");
            reportLivingError(StartError.STATE_ERROR, "get upload url failed.");
            return;
        }

        // check() result codes map to 1 camera, 2 audio record, 3 AEC and 4 SDK version. Any other
        // non-zero code also returns below, but without a report.
        int result = check();
        switch (result){
            case 1:
                //have not open camera
                LiveRtpLog.w("Can not start living, because the camera have not open");
                reportLivingError(StartError.CAMERA_ERROR, "The camera have not open");
                break;
            case 2:
                //audio record fail
                LiveRtpLog.w("Can not start living, because can not record the audio");
                reportLivingError(StartError.AUDIO_ERROR, "Can not record the audio");
                break;
            case 3:
                //aec doesn't support
                LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                reportLivingError(StartError.AUDIO_AEC_ERROR, "Doesn't support audio aec");
                break;
            case 4:
                LiveRtpLog.w("Can not start living, because of sdk version error");
                reportLivingError(StartError.SDK_VERSION_ERROR, "Android sdk version error.");
                break;
            default:
                break;
        }
        if (result != 0){
            return;
        }

        // On this failure the state stays PREPARED, so startLive can be retried after fixing the
        // stream info.
        if (!checkStreamInfo()) {
            LiveRtpLog.w("Can not start living, because stream info error");
            reportLivingError(StartError.CONNECT_ERROR, "Can not start living, because stream info error");
        } else {
            LiveRtpLog.d("Start Connecting");

            // CONNECTING is set before connecting so pauseLive, resumeLive and engine callbacks
            // already act during connection. isPaused is reset so a pause from an earlier session
            // does not carry over.
            mState = LiveState.CONNECTING;
            isPaused = false;
            connectRtpServer();
        }
    }

    /**
     * Set the LAPI version number
     */
    public void setLapiVersion(int version) {
        mLapiVersion = version;
    }

    /**
     * Connection steps run in this order: notify connecting, init the engine, register the
     * callback, set audio, proxy and OS version, start the engine, then start capture.
     */
    private void connectRtpServer() {
        if (mLiveEngine == null) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine is null.");
            return;
        } else {
            if (mLiveListener != null) {
                // Called synchronously on the thread that called startLive, not through mHandler.
                mLiveListener.onConnecting();
            }
        }

        // The engine bitrate ceiling comes from the video configuration set in init. Extra params
        // are passed as a JSON string.
        boolean result = mLiveEngine.init(new LFRtpLiveParam(mContext, mStreamInfo.getAppId(),
                mStreamInfo.getToken(), mStreamInfo.getAlias(), mStreamInfo.getApiHost(),
                String.valueOf(mStreamInfo.getUserId()), mVideoConfiguration.maxBps, mLogLevel,
                new JSONObject(mStreamInfo.getExtraParams()).toString(), mLapiVersion));

        // Failure resets the state to PREPARED so a later startLive passes the state check.
        if (!result) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine init fail.");
            mState = LiveState.PREPARED;
            return;
        } else {
            mLiveEngine.setLiveEventListener(mLiveCallback);
        }

        mLiveEngine.setAudioParam(48000, 1024);

        // Proxy.getDefaultHost returns null and getDefaultPort returns -1 when no proxy is
        // configured; an empty host with port 0 is then passed to the engine. The cast to short
        // keeps ports up to 32767 unchanged.
        String host = Proxy.getDefaultHost();
        short port = (short)Proxy.getDefaultPort();
        if (host != null && port != -1) {
            LFLiveEngineAdapter.setHttpProxy(host, port);
        } else {
            LFLiveEngineAdapter.setHttpProxy("", (short)0);
        }

        String osInfo = CommonUtils.getOsVersion();
        LFLiveEngineAdapter.setEngineOsVersion(osInfo);
        // The engine failed to start: capture never began, and the state returns to PREPARED.
        if (!mLiveEngine.startLive()) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine startLive fail.");
            mState = LiveState.PREPARED;
            return;
        }
        // Capture starts only after the engine has started.
        startSopCast();
    }

    /**
     * Same gate and checks as startLive, but it only initializes the engine and leaves the state
     * CONNECTING on success. Callers then may call setUploadParams and must call
     * advancedStartLive. It returns true only when engine advancedInit succeeded; onConnecting is
     * not called on this path.
     */
    public boolean advancedInit(){
        boolean success = false;
        if (mState != LiveState.PREPARED) {
            LiveRtpLog.w("Can not start living, because it has not initialized");
            reportLivingError(StartError.STATE_ERROR, "get upload url failed.");
            return success;
        }

        int result = check();
        switch (result){
            case 1:
                //have not open camera
                LiveRtpLog.w("Can not start living, because the camera have not open");
                reportLivingError(StartError.CAMERA_ERROR, "The camera have not open");
                break;
            case 2:
                //audio record fail
                LiveRtpLog.w("Can not start living, because can not record the audio");
                reportLivingError(StartError.AUDIO_ERROR, "Can not record the audio");
                break;
            case 3:
                //aec doesn't support
                LiveRtpLog.w("Can not start living, because the audio aec setting doesn't support");
                reportLivingError(StartError.AUDIO_AEC_ERROR, "Doesn't support audio aec");
                break;
            case 4:
                LiveRtpLog.w("Can not start living, because of sdk version error");
                reportLivingError(StartError.SDK_VERSION_ERROR, "Android sdk version error.");
                break;
            default:
                break;
        }
        if (result != 0){
            return success;
        }

        if (!checkStreamInfo()) {
            LiveRtpLog.w("Can not start living, because stream info error");
            reportLivingError(StartError.CONNECT_ERROR, "Can not start living, because stream info error");
        } else {
            LiveRtpLog.d("Start connecting");

            mState = LiveState.CONNECTING;
            isPaused = false;
            if (mLiveEngine == null) {
                reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine is null.");
                return success;
            }

            int max_kbps = Math.max(LiveRtpConstant.UPLOAD_KBPS_MAX, LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
            int min_kbps = Math.min(LiveRtpConstant.UPLOAD_KBPS_MIN, LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
            int max_fps = Math.max(LiveRtpConstant.UPLOAD_FPS_MAX, LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
            // Re-applies the same mode-spanning bounds as init, replacing any video configuration
            // set since init.
            VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                    .setBps(min_kbps, max_kbps)
                    .setFps(max_fps)
                    .build();
            setVideoConfiguration(videoConfiguration);

            boolean res = mLiveEngine.advancedInit(new LFRtpLiveParam(mContext, mStreamInfo.getAppId(),
                    mStreamInfo.getToken(), mStreamInfo.getAlias(), mStreamInfo.getApiHost(),
                    String.valueOf(mStreamInfo.getUserId()), mVideoConfiguration.maxBps, mLogLevel,
                    new JSONObject(mStreamInfo.getExtraParams()).toString(), mLapiVersion));
            if (!res) {
                reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine advancedInit fail.");
                mState = LiveState.PREPARED;
                return success;
            } else {
                mLiveEngine.setLiveEventListener(mLiveCallback);
            }

            String host = Proxy.getDefaultHost();
            short port = (short)Proxy.getDefaultPort();
            if (host != null && port != -1) {
                LFLiveEngineAdapter.setHttpProxy(host, port);
            } else {
                LFLiveEngineAdapter.setHttpProxy("", (short)0);
            }
            String osInfo = CommonUtils.getOsVersion();
            LFLiveEngineAdapter.setEngineOsVersion(osInfo);
            // Unlike connectRtpServer, audio parameters are set after the proxy and OS version
            // here.
            mLiveEngine.setAudioParam(48000, 1024);

            success = true;
        }

        return success;
    }

    /**
     * LIVING is set before the engine start so reportGlobalInfo can run. On failure the state
     * returns to PREPARED, and the reportGlobalInfo call below then does nothing.
     */
    public void advancedStartLive() {
        if (mLiveEngine != null) {
            mState = LiveState.LIVING;
            if (mUploadParams != null) {
                mLiveEngine.setAdvancedUploadParams(mUploadParams);
            }
            boolean result = mLiveEngine.advancedStartLive();
            if (!result) {
                reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine advancedStartLive fail.");
                mState = LiveState.PREPARED;
            } else {
                // Capture starts only after engine success; a pause recorded earlier is re-applied
                // right after.
                super.start(false);
                if (isPaused) {
                    super.pause();
                }
            }
            reportGlobalInfo();
        }
    }

    /**
     * Runs only while LIVING. It fetches remote limits asynchronously, applies them to the static
     * LiveRtpConstant fields, then posts the resulting configuration as a report.
     */
    private void reportGlobalInfo() {
        if (mState == LiveState.LIVING && mLiveEngine != null) {
            String streamId = mLiveEngine.getstreamid();
            // An empty id, or one ending in eleven zeros, is replaced by a fixed id before the
            // request URL is built.
            if (streamId.isEmpty() || streamId.endsWith("00000000000")) {
                streamId = "00000000000000000000000000022E09";
            }
            OkHttpClient okHttpClient = new OkHttpClient();
            try {
                // The alias and user id are inserted into the query string as they are. A value
                // that makes the URL unparseable throws in Request.Builder.url and lands in the
                // outer catch.
                String urlString = String.format(LOG_CONTROL_URL, streamId, mStreamInfo.getAlias(),
                        mStreamInfo.getUserId());

                Request request = new Request.Builder().url(urlString).build();
                // enqueue returns at once. The callback runs on an OkHttp thread, so these static
                // writes happen off the main thread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            try {
                                // Each value is read with getString and parsed with
                                // Integer.valueOf; numeric JSON values are coerced to strings
                                // first. A non-integer value throws and skips the remaining keys,
                                // while keys already applied keep their new values.
                                JSONObject jsStr = new JSONObject(response.body().string());
                                if (jsStr.has("interactive_upload_kbps_max")) {
                                    LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX =
                                            Integer.valueOf(jsStr.getString("interactive_upload_kbps_max"));
                                }
                                if (jsStr.has("interactive_upload_kbps_min")) {
                                    LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN =
                                            Integer.valueOf(jsStr.getString("interactive_upload_kbps_min"));
                                }
                                if (jsStr.has("interactive_upload_fps_max")) {
                                    LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX =
                                            Integer.valueOf(jsStr.getString("interactive_upload_fps_max"));
                                }
                                if (jsStr.has("interactive_upload_fps_min")) {
                                    LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN =
                                            Integer.valueOf(jsStr.getString("interactive_upload_fps_min"));
                                }
                                if (jsStr.has("upload_kbps_max")) {
                                    LiveRtpConstant.UPLOAD_KBPS_MAX =
                                            Integer.valueOf(jsStr.getString("upload_kbps_max"));
                                }
                                if (jsStr.has("upload_kbps_min")) {
                                    LiveRtpConstant.UPLOAD_KBPS_MIN =
                                            Integer.valueOf(jsStr.getString("upload_kbps_min"));
                                }
                                if (jsStr.has("upload_fps_max")) {
                                    LiveRtpConstant.UPLOAD_FPS_MAX =
                                            Integer.valueOf(jsStr.getString("upload_fps_max"));
                                }
                                if (jsStr.has("upload_fps_min")) {
                                    LiveRtpConstant.UPLOAD_FPS_MIN =
                                            Integer.valueOf(jsStr.getString("upload_fps_min"));
                                }
                                if (jsStr.has("upload_mtu_size")) {
                                    LiveRtpConstant.UPLOAD_MTU_SIZE =
                                            Integer.valueOf(jsStr.getString("upload_mtu_size"));
                                    // Only the MTU is pushed to the engine at once. The bitrate
                                    // and fps limits take effect from the next video estimate.
                                    if (mLiveEngine != null) {
                                        mLiveEngine.setMtusize(LiveRtpConstant.UPLOAD_MTU_SIZE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Closed whether or not the response succeeded or parsed.
                        response.close();
                        LiveRtpLog.d("UPLOAD_MTU_SIZE:" + LiveRtpConstant.UPLOAD_MTU_SIZE
                                + ",UPLOAD_KBPS_MAX:" + LiveRtpConstant.UPLOAD_KBPS_MAX
                                + ",UPLOAD_KBPS_MIN:" + LiveRtpConstant.UPLOAD_KBPS_MIN
                                + ",UPLOAD_FPS_MAX:" + LiveRtpConstant.UPLOAD_FPS_MAX
                                + ",UPLOAD_FPS_MIN:" + LiveRtpConstant.UPLOAD_FPS_MIN
                                + ",UPLOAD_CONNECT_TIMEOUT_MS:" + LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS
                                + ",UPLOAD_RECONNECT_TIMEOUT_MS:" + LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS
                                + ",UPLOAD_ENGINESDK_DROPVIDEO:" + LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO
                                + ",UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.UPLOAD_FEC_RTP_COUNT
                                + ",UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.UPLOAD_MAX_PACKET_AGE
                                + ",UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE
                                + ",UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" + LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL
                                + ",INTERACTIVE_UPLOAD_KBPS_MAX:" + LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX
                                + ",INTERACTIVE_UPLOAD_KBPS_MIN:" + LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN
                                + ",INTERACTIVE_UPLOAD_FPS_MAX:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX
                                + ",INTERACTIVE_UPLOAD_FPS_MIN:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN
                                + ",INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS:" + LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS
                                + ",INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS:" + LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS
                                + ",INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO:" + LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO
                                + ",INTERACTIVE_UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT
                                + ",INTERACTIVE_UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE
                                + ",INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE
                                + ",INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL
                                + ",INTERACTIVE_UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT
                                + ",INTERACTIVE_UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE
                                + ",INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE
                                + ",INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:"
                                + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);

                        // The global report is sent after any HTTP response, successful or not,
                        // but not on onFailure. It reflects the static values as they stand when
                        // the task runs.
                        executeReport(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpClient okHttpClient = new OkHttpClient();
                                JSONObject params = new JSONObject();
                                JSONObject roots = new JSONObject();
                                try {
                                    params.put("UPLOAD_MTU_SIZE", LiveRtpConstant.UPLOAD_MTU_SIZE);
                                    params.put("UPLOAD_KBPS_MAX", LiveRtpConstant.UPLOAD_KBPS_MAX);
                                    params.put("UPLOAD_KBPS_MIN", LiveRtpConstant.UPLOAD_KBPS_MIN);
                                    params.put("UPLOAD_FPS_MAX", LiveRtpConstant.UPLOAD_FPS_MAX);
                                    params.put("UPLOAD_FPS_MIN", LiveRtpConstant.UPLOAD_FPS_MIN);
                                    params.put("UPLOAD_CONNECT_TIMEOUT_MS", LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS);
                                    params.put("UPLOAD_RECONNECT_TIMEOUT_MS", LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);
                                    params.put("UPLOAD_ENGINESDK_DROPVIDEO", LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO);
                                    params.put("UPLOAD_FEC_RTP_COUNT", LiveRtpConstant.UPLOAD_FEC_RTP_COUNT);
                                    params.put("UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL", LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                                    params.put("UPLOAD_MAX_NACKLST_SIZE", LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE);
                                    params.put("UPLOAD_MAX_PACKET_AGE", LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
                                    params.put("UPLOAD_KEYFRAME_REDUNDANCY", LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
                                    params.put("INTERACTIVE_UPLOAD_KBPS_MAX", LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
                                    params.put("INTERACTIVE_UPLOAD_KBPS_MIN", LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
                                    params.put("INTERACTIVE_UPLOAD_FPS_MAX", LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
                                    params.put("INTERACTIVE_UPLOAD_FPS_MIN", LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN);
                                    params.put("INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS", LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS);
                                    params.put("INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS", LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
                                    params.put("INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO", LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO);
                                    params.put("INTERACTIVE_UPLOAD_FEC_RTP_COUNT", LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT);
                                    params.put("INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL", LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                                    params.put("INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE", LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE);
                                    params.put("INTERACTIVE_UPLOAD_MAX_PACKET_AGE", LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
                                    params.put("INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY", LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
                                    params.put("appid", mStreamInfo.getAppId());
                                    params.put("alias", mStreamInfo.getAlias());
                                    params.put("deviceid", mStreamInfo.getUserId());
                                    params.put("direction", "upload");
                                    params.put("sdk_version", mLiveEngine.getSdkVersion());
                                    params.put("event", "ReportCategoryAPPUploadRTPGlobalInfo");
                                    params.put("os_platform", "android");
                                    JSONArray jsonArray = new JSONArray();
                                    jsonArray.put(params);
                                    roots.put("EventCollect", jsonArray);
                                    String root = roots.toString();
                                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root);
                                    Request request = new Request.Builder().url(GLOBALINFO_POST_URL).post(body).build();
                                    Response response = okHttpClient.newCall(request).execute();
                                    if (response.isSuccessful()) {
                                        String res = response.body().string();
                                        if (res != null) {
                                            LiveRtpLog.d(res);
                                        }
                                    }
                                    response.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }});
                    }
                });
            } catch (Exception e) {
                // Catches errors from building the URL or request, such as an unparseable URL; in
                // that case no request is sent.
                e.printStackTrace();
            }
        }
    }
    /**
     * Capture starts before LIVING is set. The global info request follows, and a pause accepted
     * while CONNECTING is re-applied last.
     */
    private void startSopCast() {
        super.start(false);

        mState = LiveState.LIVING;

        reportGlobalInfo();

        if (isPaused) {
            super.pause();
        }
    }

    /**
     * Check the stream info
     */
    private boolean checkStreamInfo() {
        // Requires non-empty appId, token, alias and api host. The user id is not checked.
        return mStreamInfo != null && !TextUtils.isEmpty(mStreamInfo.getAppId())
                && !TextUtils.isEmpty(mStreamInfo.getToken()) && !TextUtils.isEmpty(mStreamInfo.getAlias())
                && !TextUtils.isEmpty(mStreamInfo.getApiHost());
    }

    /**
     * Creates a random UUID on first use and returns the same value afterwards, so all reports
     * from this controller share one session id.
     */
    private String genLiveSessionId() {
        if (!mLiveSessionId.isEmpty()) {
            return mLiveSessionId;
        }

        mLiveSessionId = UUID.randomUUID().toString();
        return mLiveSessionId;
    }

    private void reportLivingError(StartError e, String errormsg) {
        // The listener is called synchronously on the caller's thread, before the failure report.
        if (mLiveListener != null) {
            mLiveListener.onStartError(e);
        }

        // Without an engine or stream info, only the listener hears of the error and no failure
        // report is sent.
        if (mLiveEngine != null && mStreamInfo != null) {
            String uploadIP = "";
            if (!mLiveEngine.getuploadip().isEmpty()) {
                uploadIP = mLiveEngine.getuploadip() + ":" + mLiveEngine.getuploadudpport();
            }
            ReportModule.StartLiveFail(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK",
                    String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                    Integer.valueOf(mStreamInfo.getAppId()),
                    mStreamInfo.getAlias(), uploadIP, errormsg, "");
        }
    }

    @Override
    public void stopLive() {
        // Returns early when already PREPARED or when there is no engine, which covers the INIT
        // state after releaseLive.
        if (mState == LiveState.PREPARED || mLiveEngine == null){
            LiveRtpLog.d("have stop before, so needn't stop this time.");
            return;
        }

        LiveRtpLog.d("stop living");
        mLiveEngine.stopLive();

        // PREPARED is set before the pending runnables are removed, so a runnable already running
        // sees the stream as stopped.
        mState = LiveState.PREPARED;
        mHandler.removeCallbacks(liveStatusTimerRunnable);
        mHandler.removeCallbacks(backgroundStopSopCast);
        mHandler.removeCallbacks(null);
        // The report executor is not shut down here; only releaseLive does that.
        ReportModule.StopReport();

        // The base controller is stopped last, after the engine and timers.
        super.stop();
    }

    @Override
    public void pauseLive() {
        // Accepted only while connecting or living. Each accepted call posts another background
        // stop 180000 ms out.
        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
            LiveRtpLog.d("Pause Live");
            super.pause();
            isPaused = true;
            mHandler.postDelayed(backgroundStopSopCast, 180_000L);
        }
    }

    @Override
    public void resumeLive() {
        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
            LiveRtpLog.d("Resume Live");
            // removeCallbacks drops every pending post of backgroundStopSopCast, including those
            // from repeated pauses.
            super.resume();
            isPaused = false;
            mHandler.removeCallbacks(backgroundStopSopCast);
        }
    }

    /**
     * Synchronized so creation and use of the pool cannot race between the main thread and OkHttp
     * threads. It refuses work in INIT so no pool is re-created after release, but a null state
     * before init still runs tasks.
     */
    private synchronized void executeReport(Runnable task) {
        if (mState == LiveState.INIT) {
            return;
        }
        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            // One thread runs reports in submission order, and a shut-down pool is replaced on the
            // next call.
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }
        mReportThreadPool.execute(task);
    }

    /**
     * shutdown lets already queued reports finish but accepts no new ones. Setting the field to
     * null makes the next executeReport create a new pool.
     */
    private synchronized void clearThreadPool() {
        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
    }
    @Override
    public void switchCamera() {
        super.switchCamera();
        // The camera is read after the base switch, so mirroring follows the new facing: on for
        // the front camera, off otherwise. Nothing changes when no camera data is available.
        CameraData cameraData = CameraHolder.instance().getCameraData();
        if (cameraData != null) {
            if (cameraData.cameraFacing == CameraData.FACING_FRONT) {
                mirror(true);
            } else {
                mirror(false);
            }
        }
    }

    @Override
    public void releaseLive() {
        // INIT is set first so concurrent executeReport calls are refused before the pool goes
        // away. init must have created the engine, since it is uninitialized here without a null
        // check; afterwards startLive fails until init runs again.
        mState = LiveState.INIT;
        clearThreadPool();
        mUploadParams = null;
        mLiveEngine.uninit();
        mLiveEngine = null;
        super.release();
    }
}
