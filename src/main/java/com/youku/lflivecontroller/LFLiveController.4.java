package com.youku.lflivecontroller;
import android.content.Context;
import android.net.Proxy;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.SendReport;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveListener;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.lflivecontroller.utils.LFLiveAPM;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class LFLiveController extends BaseCommentModel {
    private static transient /* synthetic */ IpChange $ipChange;
    private String LOG_TAG = "LFLiveController";
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private HandlerThread mAPMThread = null;
    private Handler mAPMHandler = null;
    private boolean mDisableAPM = false;
    private Context mContext;
    private LFLiveListener mLiveListener;
    private StreamInfo mStreamInfo;
    private YKPublishEngine mPublishEngine;
    private RTPLiveState mState;
    private LiveControllerState mLiveState;
    private ExecutorService mReportThreadPool;
    private boolean isPaused;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private LFRtpLiveAdvancedParams mUploadParams;
    private String mLiveSessionId = "";
    private AliRtcEngine mRtcEngine;
    private enum RTPLiveState {
        INIT, PREPARED, CONNECTING, RECONNECTING, LIVING
    }

    private enum LiveControllerState {
        INIT, START, PUASE
    }

    private YKMPluginCommonListener mPluginListener = new YKMPluginCommonListener() {
        @Override
        public void onRawDataProcess(YKMPlugin ykmPlugin, byte[] data, int width, int height, long ts) {

            if (mRtcEngine == null) {
                Log.e(LOG_TAG, "onRawDataProcess mRtcEngine is null");
                return;
            }
            // Each frame from the plugin is handed to the RTC engine as one NV21 buffer, and the
            // whole array length is given as the frame length.
            AliRtcEngine.AliRtcRawDataFrame frame = new AliRtcEngine.AliRtcRawDataFrame();
            frame.format = AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatNV21;
            frame.frame = data;
            frame.width = width;
            frame.height = height;
            // The first plane's stride equals the width, so rows carry no padding; a 720-wide
            // frame gives a stride of 720.
            frame.lineSize[0] = width;
            frame.lineSize[1] = width / 2;
            frame.lineSize[2] = height / 2;
            frame.lineSize[3] = 0;
            frame.rotation = 0;
            frame.videoFrameLength = data.length;
            int ret = mRtcEngine.pushExternalVideoFrame(frame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
            Log.i(LOG_TAG, "pushExternalVideoFrame ret:" + ret);
        }

        @Override
        public void onWillProcess(YKMPlugin ykmPlugin, byte[] bytes, int i, long l) {

        }

        @Override
        public void onDidProcess(YKMPlugin ykmPlugin, byte[] bytes, int i, long l) {

        }
    };

    private AliRtcEngineEventListener mRtcEventListener = new AliRtcEngineEventListener() {
        @Override
        public void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
            Log.i(LOG_TAG, "onNetworkQualityChanged:" + userId);
            if (mLiveListener != null) {
                // An empty userId marks the local stream. Only its upstream quality is turned into
                // a status; reports about remote users are ignored. userId must not be null.
                if (userId.isEmpty()) {
                    //only own stream;
                    if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkUnknow || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkDisconnected) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
                    } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkVeryBad || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkBad) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
                    } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkPoor) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                    } else  if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkGood || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkExcellent) {
                        mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
                    }
                }
            }
        }

        @Override
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality) {

        }

        @Override
        public void onOccurWarning(int i, String s) {
            super.onOccurWarning(i, s);
        }

        @Override
        public void onPerformanceLow() {

        }

        @Override
        public void onPermormanceRecovery() {

        }

        @Override
        public void onOccurError(int errorCode, String s) {
            Log.i(LOG_TAG, "onOccurError:" + errorCode);
            // The listener is called on the LFWorkThread handler, not on the engine's callback
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLiveListener != null) {
                        mLiveListener.onError(errorCode);
                    }
                }
            });
            // These fields are set before the report is posted, because reportMONITOR3 runs later
            // on the APM thread and reads them then.
            mErrorCode = errorCode;
            mErrorMsg = "ARTP occur error";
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
        public void onConnectionLost() {
            Log.i(LOG_TAG, "onConnectionLost");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onError(40005);
                    }
                });
            }
            // A lost connection is reported with the fixed code 40005, both to the listener and to
            // monitoring.
            mErrorCode = 40005;
            mErrorMsg = "ARTP connection lost";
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
        public void onTryToReconnect() {
            Log.i(LOG_TAG, "onTryToReconnect");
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
        public void onConnectionRecovery() {
            Log.i(LOG_TAG, "onConnectionRecovery");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReLiving();
                    }
                });
            }
        }
    };

    public LFLiveController(Context context) {
        super(context);
        mContext = context;
        mLiveState = LiveControllerState.INIT;

        // Listener callbacks are posted to this thread, so it has to be running before any RTC
        // event can arrive.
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
        // Monitoring reports get their own thread so they never wait behind listener callbacks on
        // LFWorkThread.
        mAPMThread = new HandlerThread("LiveSDK_APM");
        mAPMThread.start();
        mAPMHandler = new Handler(mAPMThread.getLooper());
    }

    /**
     * The id is created the first time it is asked for. Every later failure report from this
     * instance gets the same id.
     */
    private String genLiveSessionId() {
        if (this.mLiveSessionId.isEmpty()) {
            this.mLiveSessionId = UUID.randomUUID().toString();
        } else {
            return this.mLiveSessionId;
        }
        return this.mLiveSessionId;
    }

    /**
     * Returns false when the info is missing or when any of app id, token, alias or API host is
     * null or empty.
     */
    private boolean checkStreamInfo() {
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
     * Unlike the RTC callbacks, the listener is called here directly on the caller's thread.
     */
    private void reportLivingError(int errorCode, String errorMsg) {
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
        if (!mDisableAPM) {
            this.mAPMHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportMONITOR3();
                }
            });
        }
        if (null != mLiveListener) {
            mLiveListener.onError(errorCode);
        }
        // mStreamInfo must be set whenever an engine exists. Its app id must also parse as an
        // integer, or Integer.valueOf throws.
        if (null != mPublishEngine) {
            String receiverIp = (String) mPublishEngine.getParam("receiverIp");
            String ipPort = "";
            // With no receiver IP the address is sent as an empty string and the port is left out.
            if (!TextUtils.isEmpty(receiverIp)) {
                ipPort = receiverIp + ":"
                        + mPublishEngine.getParam("receiverUdpPort");
            }
            ReportModule.StartLiveFail(this.mContext,
                    (String) mPublishEngine.getParam("sdkVersion"),
                    "AndroidSDK",
                    String.valueOf(mStreamInfo.getUserId()),
                    genLiveSessionId(),
                    Integer.valueOf(mStreamInfo.getAppId()),
                    mStreamInfo.getAlias(),
                    ipPort,
                    mErrorMsg,
                    getCameraName());
        }
    }

    /**
     * Reports MONITOR2 every 5000 ms and reschedules itself until it is removed from mAPMHandler.
     */
    private Runnable mAPMLivingRunnable = new Runnable() {
        @Override
        public void run() {
            reportMONITOR2();
            mAPMHandler.postDelayed(this, 5000);
        }
    };

    private void startSopCast() {
        super.start(true);
        mState = RTPLiveState.LIVING;
        // Streaming is started first and then paused again, so a pause requested earlier still
        // holds after a connect.
        if (isPaused) {
            super.pause();
        }
    }

    private void connectRtpServer() {
        if (mPublishEngine == null) {
            reportLivingError(41000, "mLiveEngine is null.");
            return;
        }

        if (mLiveListener != null) {
            mLiveListener.onConnecting();
        }
        Map<String, Object> map = new ArrayMap<String, Object>();
        map.put("audioSampleRate", mAudioConfiguration.frequency);
        // One audio frame is 1024 samples at the configured sample rate.
        map.put("audioFrameSize", 1024);
        String hostIp1 = Proxy.getDefaultHost();
        short port1 = (short) Proxy.getDefaultPort();
        // When the system has no default proxy, an empty address and port 0 are sent.
        if (hostIp1 != null && port1 != -1) {
            map.put("proxyAddress", hostIp1);
            map.put("proxyPort", port1);
        } else {
            map.put("proxyAddress", "");
            map.put("proxyPort", (short) 0);
        }
        map.put("engine os version", CommonUtils.getOsVersion());
        // The parameters must be set before start() so the engine connects with them.
        mPublishEngine.setParam(map);
        mPublishEngine.start();
        startSopCast();
    }

    private void clearThreadPool() {
        if (null != mReportThreadPool) {
            // shutdown() lets tasks already queued run to the end. The field is then cleared so
            // the pool is not reused.
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
    }

    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";

    public void setRTPUploadParams(LFRtpLiveAdvancedParams uploadParams) {
        this.mUploadParams = uploadParams;
    }

    public LFRtpLiveAdvancedParams getRTPUploadParams() {
        if (mPublishEngine != null) {
            String uploadIp = (String) mPublishEngine.getParam("receiverIp");
            String uploadHttpPort = String.valueOf(mPublishEngine.getParam("receiverHttpPort"));
            String uploadTcpPort = String.valueOf(mPublishEngine.getParam("receiverTcpPort"));
            String uploadUdpPort = String.valueOf(mPublishEngine.getParam("receiverUdpPort"));
            // These casts unbox the values, so a missing value makes them throw.
            int fecRtpCount = (int)mPublishEngine.getParam("fecRtpCount");
            int fecInterleavePackageVal = (int)mPublishEngine.getParam("fecInterleavePackageVal");
            int lastSnCount = (int)mPublishEngine.getParam("maxNackListSize");
            int packetAge = (int)mPublishEngine.getParam("maxPacketAge");
            String uploadStreamId = (String) mPublishEngine.getParam("streamId");
            // On the first call the object is built from the engine's values. After that only the
            // address, ports and stream id are refreshed, and the FEC and retransmit values
            // already stored are kept.
            if (this.mUploadParams == null) {
                this.mUploadParams = new LFRtpLiveAdvancedParams(uploadIp,
                        uploadUdpPort,
                        uploadTcpPort,
                        uploadHttpPort,
                        uploadStreamId,
                        fecRtpCount,
                        fecInterleavePackageVal,
                        lastSnCount,
                        packetAge);
                return this.mUploadParams;
            } else {
                this.mUploadParams.setUploadIp(uploadIp);
                this.mUploadParams.setUploadHttpPort(uploadHttpPort);
                this.mUploadParams.setUploadTcpPort(uploadTcpPort);
                this.mUploadParams.setUploadUdpPort(uploadUdpPort);
                this.mUploadParams.setUploadStreamId(uploadStreamId);
            }
        }
        // Returns null when no engine exists and no params were ever set.
        return this.mUploadParams;
    }

    public SendReport getRTPSendReport(SendReport sendReport) {

        // The engine's report is copied into the caller's object. The object is returned unchanged
        // when there is no engine or no report.
        if (mPublishEngine != null) {
            SendReport report = (SendReport) mPublishEngine.getParam("send report");
            if (report != null) {
                sendReport.effect_bitrate = report.effect_bitrate;
                sendReport.frac_lost_packet_count = report.frac_lost_packet_count;
                sendReport.packet_lost_rate = report.packet_lost_rate;
                sendReport.rtt_ms = report.rtt_ms;
                sendReport.total_bitrate = report.total_bitrate;
                sendReport.total_rtp_packet_count = report.total_rtp_packet_count;
                sendReport.total_sendbytes = report.total_sendbytes;
                sendReport.total_lost_packet_count = report.total_lost_packet_count;
            }
        }
        return sendReport;
    }

}
