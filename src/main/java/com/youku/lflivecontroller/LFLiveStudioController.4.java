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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.SendReport;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.LiveListener;
import com.youku.lflivecontroller.utils.LFLiveAPM;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Deprecated controller built on BaseCommentModel. It owns a work thread for listener delivery, an
 * APM reporting thread, an RTC engine and an RTP publish engine.
 */
@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    /**
     * When this hook supports a method's id, that method's whole body is replaced by ipc$dispatch.
     * This holds for every method and callback below.
     */
    private static transient IpChange $ipChange;
    private String LOG_TAG = "LFLiveController";
    private boolean isPaused;
    private Context mContext;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private HandlerThread mAPMThread = null;
    private Handler mAPMHandler = null;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    private String mLiveSessionId = "";
    private LiveListener mLiveListener;
    private LiveControllerState mLiveState;
    private AliRtcEngine mRtcEngine;
    private ExecutorService mReportThreadPool;
    private YKPublishEngine mPublishEngine;
    private StreamInfo mStreamInfo;
    private RTPLiveState mState;
    private LFRtpLiveAdvancedParams mUploadParams;
    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";

    /**
     * The constant names, PUASE included, are used as spelled.
     */
    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    ;

    /**
     * This is the connection state of the RTP publish path, separate from the controller state
     * above.
     */
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    ;


    public LFLiveStudioController(Context context) {
        super(context);
        mContext = context;
        mLiveState = LiveControllerState.INIT;

        // getLooper() returns null unless the thread is already running, so start() must come
        // before each Handler is created.
        mHandlerThread = new HandlerThread("LFWorkThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        // The monitors are registered before the APM thread exists, so any report posted later
        // finds them in place.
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
    }

    /**
     * The session id is made once and reused for every later report. An empty string marks it as
     * not yet generated.
     */
    private String genLiveSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43")) {
            return (String) ipChange.ipc$dispatch("43", new Object[]{this});
        } else if (!mLiveSessionId.isEmpty()) {
            return mLiveSessionId;
        } else {
            mLiveSessionId = UUID.randomUUID().toString();
            return mLiveSessionId;
        }
    }

    /**
     * The stream info is usable only when it exists and has non-empty app id, token, alias and API
     * host. The user id is not checked.
     */
    private boolean checkStreamInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46")) {
            return ((Boolean) ipChange.ipc$dispatch("46", new Object[]{this})).booleanValue();
        } else if (mStreamInfo == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(mStreamInfo.getAppId())) {
                return false;
            }
            if (TextUtils.isEmpty(mStreamInfo.getToken())) {
                return false;
            }
            if (TextUtils.isEmpty(mStreamInfo.getAlias())) {
                return false;
            }
            return !TextUtils.isEmpty(mStreamInfo.getApiHost());
        }
    }

    private void reportLivingError(final int i, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48")) {
            ipChange.ipc$dispatch("48", new Object[]{this, Integer.valueOf(i), str});
            return;
        }
        // The code and message are stored before the APM task is posted, because reportMONITOR3
        // runs later on the APM thread and is expected to pick up these fields.
        mErrorCode = i;
        mErrorMsg = str;
        if (!mDisableAPM) {
            mAPMHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "424")) {
                        ipChange.ipc$dispatch("424", new Object[]{this});
                        return;
                    }
                    LFLiveStudioController.this.reportMONITOR3();
                }
            });
        }
        // This listener call runs on the caller's thread, unlike the RTC engine errors, which go
        // through mHandler.
        if (mLiveListener != null) {
            mLiveListener.onError(i);
        }
        if (mPublishEngine != null) {
            String str2 = (String) mPublishEngine.getParam("receiverIp");
            String str3 = "";
            if (!TextUtils.isEmpty(str2)) {
                str3 = str2 + ":" + mPublishEngine.getParam("receiverUdpPort");
            }
            // Integer.valueOf needs the app id to be decimal integer text. It throws
            // NumberFormatException otherwise.
            ReportModule.StartLiveFail(mContext, (String) mPublishEngine.getParam("sdkVersion"), "AndroidSDK", String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), str3, mErrorMsg, getCameraName());
        }
    }

    private void startSopCast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50")) {
            ipChange.ipc$dispatch("50", new Object[]{this});
            return;
        }
        // start(true) runs first and the state becomes LIVING. A pause requested before the
        // connection finished is then applied at once, so the stream never stays running while
        // isPaused is true.
        super.start(true);
        mState = RTPLiveState.LIVING;
        if (isPaused) {
            super.pause();
        }
    }

    private void connectRtpServer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54")) {
            ipChange.ipc$dispatch("54", new Object[]{this});
        } else if (mPublishEngine == null) {
            // With no publish engine, the failure goes through the normal error path with code
            // 41000 and nothing is started.
            reportLivingError(41000, "mLiveEngine is null.");
        } else {
            if (mLiveListener != null) {
                mLiveListener.onConnecting();
            }
            ArrayMap arrayMap = new ArrayMap();
            arrayMap.put("audioSampleRate", Integer.valueOf(mAudioConfiguration.frequency));
            // 1024 samples per audio frame, sent alongside the configured sample rate.
            arrayMap.put("audioFrameSize", 1024);
            String defaultHost = Proxy.getDefaultHost();
            // The cast keeps the low 16 bits. -1 stays -1, so the no-proxy test still works, 8080
            // stays 8080, and 50000 becomes -15536.
            short defaultPort = (short) Proxy.getDefaultPort();
            // A null host or a port of -1 means no system proxy is set, so the engine gets an
            // empty address and port 0.
            if (defaultHost == null || defaultPort == -1) {
                arrayMap.put("proxyAddress", "");
                arrayMap.put("proxyPort", (short) 0);
            } else {
                arrayMap.put("proxyAddress", defaultHost);
                arrayMap.put("proxyPort", Short.valueOf(defaultPort));
            }
            arrayMap.put("engine os version", CommonUtils.getOsVersion());
            // The parameters are applied before start() so the engine starts with this audio and
            // proxy setup. The sopcast is started only after the engine.
            mPublishEngine.setParam(arrayMap);
            mPublishEngine.start();
            startSopCast();
        }
    }

    private void clearThreadPool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55")) {
            ipChange.ipc$dispatch("55", new Object[]{this});
            return;
        }
        // The pool is shut down only once, and the field is cleared so a later call does nothing.
        // shutdown() lets tasks already queued finish.
        ExecutorService executorService = mReportThreadPool;
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
    }

    public void setRTPUploadParams(LFRtpLiveAdvancedParams lFRtpLiveAdvancedParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56")) {
            ipChange.ipc$dispatch("56", new Object[]{this, lFRtpLiveAdvancedParams});
            return;
        }
        // A later getRTPUploadParams call overwrites the address fields of this object once a
        // publish engine exists.
        mUploadParams = lFRtpLiveAdvancedParams;
    }

    public LFRtpLiveAdvancedParams getRTPUploadParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58")) {
            return (LFRtpLiveAdvancedParams) ipChange.ipc$dispatch("58", new Object[]{this});
        }
        YKPublishEngine yKPublishEngine = mPublishEngine;
        if (yKPublishEngine != null) {
            String str = (String) yKPublishEngine.getParam("receiverIp");
            // String.valueOf turns a missing port into the text "null" rather than failing.
            String valueOf = String.valueOf(mPublishEngine.getParam("receiverHttpPort"));
            String valueOf2 = String.valueOf(mPublishEngine.getParam("receiverTcpPort"));
            String valueOf3 = String.valueOf(mPublishEngine.getParam("receiverUdpPort"));
            int intValue = ((Integer) mPublishEngine.getParam("fecRtpCount")).intValue();
            int intValue2 = ((Integer) mPublishEngine.getParam("fecInterleavePackageVal")).intValue();
            int intValue3 = ((Integer) mPublishEngine.getParam("maxNackListSize")).intValue();
            int intValue4 = ((Integer) mPublishEngine.getParam("maxPacketAge")).intValue();
            String str2 = (String) mPublishEngine.getParam("streamId");
            // A new object gets every engine value. An existing object only has its address, ports
            // and stream id refreshed, so its FEC and NACK settings are kept.
            if (mUploadParams == null) {
                // The constructor takes the ports in UDP, TCP, HTTP order, the reverse of the
                // locals above.
                mUploadParams = new LFRtpLiveAdvancedParams(str, valueOf3, valueOf2, valueOf, str2, intValue, intValue2, intValue3, intValue4);
            } else {
                mUploadParams.setUploadIp(str);
                mUploadParams.setUploadHttpPort(valueOf);
                mUploadParams.setUploadTcpPort(valueOf2);
                mUploadParams.setUploadUdpPort(valueOf3);
                mUploadParams.setUploadStreamId(str2);
            }
        }
        // Without a publish engine this returns whatever was last set, which may be null.
        return mUploadParams;
    }

    /**
     * The engine's latest report is copied into the caller's object, and that same object is
     * returned. It is left unchanged when there is no engine or no report.
     */
    public SendReport getRTPSendReport(SendReport sendReport) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59")) {
            return (SendReport) ipChange.ipc$dispatch("59", new Object[]{this, sendReport});
        }
        YKPublishEngine yKPublishEngine = mPublishEngine;
        if (yKPublishEngine != null) {
            SendReport sendReport2 = (SendReport) yKPublishEngine.getParam("send report");
            if (sendReport2 != null) {
                sendReport.effect_bitrate = sendReport2.effect_bitrate;
                sendReport.frac_lost_packet_count = sendReport2.frac_lost_packet_count;
                sendReport.packet_lost_rate = sendReport2.packet_lost_rate;
                sendReport.rtt_ms = sendReport2.rtt_ms;
                sendReport.total_bitrate = sendReport2.total_bitrate;
                sendReport.total_rtp_packet_count = sendReport2.total_rtp_packet_count;
                sendReport.total_sendbytes = sendReport2.total_sendbytes;
                sendReport.total_lost_packet_count = sendReport2.total_lost_packet_count;
            }
        }
        return sendReport;
    }

    private AliRtcEngineEventListener mRtcEventListener = new AliRtcEngineEventListener() {
        private static transient IpChange $ipChange;

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onNetworkQualityChanged(String str, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4")) {
                ipChange.ipc$dispatch("4", new Object[]{this, str, aliRtcNetworkQuality, aliRtcNetworkQuality2});
                return;
            }
            Log.i(LOG_TAG, "onNetworkQualityChanged:" + str);
            // Only updates carrying an empty id are forwarded. The first quality argument decides
            // the status and the second is ignored.
            if (mLiveListener != null && str.isEmpty()) {
                // Unknown or disconnected maps to INVALID, very bad or bad to BAD, poor to
                // GENERAL, and good or excellent to GOOD. Any other value sends nothing.
                if (aliRtcNetworkQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkUnknow || aliRtcNetworkQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkDisconnected) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_INVALID);
                } else if (aliRtcNetworkQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkVeryBad || aliRtcNetworkQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkBad) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_BAD);
                } else if (aliRtcNetworkQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkPoor) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                } else if (aliRtcNetworkQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkGood || aliRtcNetworkQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkExcellent) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GOOD);
                }
            }
        }

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onOccurWarning(int i, String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10")) {
                ipChange.ipc$dispatch("10", new Object[]{this, Integer.valueOf(i), str});
                return;
            }
            super.onOccurWarning(i, str);
        }

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onOccurError(final int i, String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17")) {
                ipChange.ipc$dispatch("17", new Object[]{this, Integer.valueOf(i), str});
                return;
            }
            Log.i(LOG_TAG, "onOccurError:" + i);
            // Listener delivery is moved onto the work thread, so errors, reconnects and
            // recoveries reach the listener in the order they were posted.
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "269")) {
                        ipChange.ipc$dispatch("269", new Object[]{this});
                        return;
                    }
                    mLiveListener.onError(i);
                }
            });
            mErrorCode = i;
            mErrorMsg = "ARTP occur error";
            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "593")) {
                            ipChange.ipc$dispatch("593", new Object[]{this});
                            return;
                        }
                        LFLiveStudioController.this.reportMONITOR3();
                    }
                });
            }
        }

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onConnectionLost() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21")) {
                ipChange.ipc$dispatch("21", new Object[]{this});
                return;
            }
            Log.i(LOG_TAG, "onConnectionLost");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "509")) {
                            ipChange.ipc$dispatch("509", new Object[]{this});
                            return;
                        }
                        mLiveListener.onError(40005);
                    }
                });
            }
            // A lost connection is always reported as 40005, whatever the engine gives.
            mErrorCode = 40005;
            mErrorMsg = "ARTP connection lost";
            if (!mDisableAPM) {
                mAPMHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "228")) {
                            ipChange.ipc$dispatch("228", new Object[]{this});
                            return;
                        }
                        LFLiveStudioController.this.reportMONITOR3();
                    }
                });
            }
        }

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onTryToReconnect() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22")) {
                ipChange.ipc$dispatch("22", new Object[]{this});
                return;
            }
            Log.i(LOG_TAG, "onTryToReconnect");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "232")) {
                            ipChange.ipc$dispatch("232", new Object[]{this});
                            return;
                        }
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onConnectionRecovery() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23")) {
                ipChange.ipc$dispatch("23", new Object[]{this});
                return;
            }
            Log.i(LOG_TAG, "onConnectionRecovery");
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "257")) {
                            ipChange.ipc$dispatch("257", new Object[]{this});
                            return;
                        }
                        mLiveListener.onReLiving();
                    }
                });
            }
        }

        // Probe results, low performance and recovery are received but not acted on.
        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8")) {
                ipChange.ipc$dispatch("8", new Object[]{this, aliRtcNetworkQuality});
            }
        }

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onPerformanceLow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19")) {
                ipChange.ipc$dispatch("19", new Object[]{this});
            }
        }

        @Override // com.alivc.rtc.AliRtcEngineEventListener
        public void onPermormanceRecovery() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20")) {
                ipChange.ipc$dispatch("20", new Object[]{this});
            }
        }
    };
    private YKMPluginCommonListener mPluginListener = new YKMPluginCommonListener() {
        private static transient IpChange $ipChange;

        @Override // com.youku.ykmediasdk.listener.YKMPluginCommonListener
        public void onDidProcess(YKMPlugin yKMPlugin, byte[] bArr, int i, long j) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "540")) {
                ipChange.ipc$dispatch("540", new Object[]{this, yKMPlugin, bArr, Integer.valueOf(i), Long.valueOf(j)});
            }
        }

        @Override // com.youku.ykmediasdk.listener.YKMPluginCommonListener
        public void onWillProcess(YKMPlugin yKMPlugin, byte[] bArr, int i, long j) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "535")) {
                ipChange.ipc$dispatch("535", new Object[]{this, yKMPlugin, bArr, Integer.valueOf(i), Long.valueOf(j)});
            }
        }

        @Override // com.youku.ykmediasdk.listener.YKMPluginCommonListener
        public void onRawDataProcess(YKMPlugin yKMPlugin, byte[] bArr, int i, int i2, long j) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "547")) {
                ipChange.ipc$dispatch("547", new Object[]{this, yKMPlugin, bArr, Integer.valueOf(i), Integer.valueOf(i2), Long.valueOf(j)});
            } else if (mRtcEngine == null) {
                Log.e(LOG_TAG, "onRawDataProcess mRtcEngine is null");
            } else {
                // Wrap the NV21 camera frame and hand it to the RTC engine as external video
                AliRtcEngine.AliRtcRawDataFrame aliRtcRawDataFrame = new AliRtcEngine.AliRtcRawDataFrame();
                aliRtcRawDataFrame.format = AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatNV21;
                aliRtcRawDataFrame.frame = bArr;
                aliRtcRawDataFrame.width = i;
                aliRtcRawDataFrame.height = i2;
                // For a 1280x720 frame these strides are 1280, 640 and 360, and the fourth plane
                // is unused. The NV21 buffer is then 1280*720*3/2 = 1382400 bytes, which is the
                // length passed on below.
                aliRtcRawDataFrame.lineSize[0] = i;
                aliRtcRawDataFrame.lineSize[1] = i / 2;
                aliRtcRawDataFrame.lineSize[2] = i2 / 2;
                aliRtcRawDataFrame.lineSize[3] = 0;
                aliRtcRawDataFrame.rotation = 0;
                aliRtcRawDataFrame.videoFrameLength = bArr.length;
                // The return code is only logged, and a failed push is not retried.
                int pushExternalVideoFrame = mRtcEngine.pushExternalVideoFrame(aliRtcRawDataFrame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
                String str = LOG_TAG;
                Log.i(str, "pushExternalVideoFrame ret:" + pushExternalVideoFrame);
            }
        }
    };
    private Runnable mAPMLivingRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "258")) {
                ipChange.ipc$dispatch("258", new Object[]{this});
                return;
            }
            LFLiveStudioController.this.reportMONITOR2();
            // The task re-posts itself every 5000 ms on the APM thread. It keeps reporting until
            // it is removed from mAPMHandler.
            mAPMHandler.postDelayed(this, 5000);
        }
    };
}
