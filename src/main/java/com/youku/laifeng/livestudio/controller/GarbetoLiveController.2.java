package com.youku.laifeng.livestudio.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.LiveStatusListener;
import com.youku.laifeng.livestudio.R;
import com.youku.lflivecontroller.utils.LFLiveAPM;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class GarbetoLiveController extends BaseCommentModel {
    /**
     * When a replacement is registered in $ipChange for a method's key, the call and its arguments
     * are forwarded there. Where a return follows, the method's own body is skipped.
     */
    private static transient IpChange $ipChange;


    /**
     * startSopCast is the step that sets LIVING.
     */
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    /**
     * The constructor puts the controller in INIT.
     */
    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    private RTPLiveState rtpState;
    private YKPublishEngine mPublishEngine;
    private LiveStatusListener mLiveListener;
    private StreamInfo mStreamInfo;
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private boolean isPaused;
    private HandlerThread mAPMThread = null;
    private Handler mAPMHandler = null;
    private boolean mDisableAPM = false;
    private int mErrorCode = 0;
    private String mErrorMsg = "no error";
    /**
     * Empty until genLiveSessionId first runs.
     */
    private String mLiveSessionId = "";
    private String SEI_SERVER_NAME = "android_garbeto_sopcast_sei";
    private String RTP_SEI_SWITCH = "rtp_sei_switch";
    private String RTMP_SEI_SWITCH = "rtmp_sei_switch";
    private LiveControllerState controllerState;
    private Context mContext;
    private Bitmap mStickerBitmap;
    private ByteBuffer buffer;
    private AliRtcEngine mRtcEngine;
    /**
     * Indexed directly, so index 1 must stay a valid filter resource.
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
        // 720x1280 the line sizes become 720, 360 and 640. The whole array length is sent as the
        // frame length, and the frame goes to both tracks.
        @Override
        public void onRawDataProcess(YKMPlugin plugin, byte[] data, int width, int height, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48664")) {
                ipChange.ipc$dispatch("48664", new Object[]{this, plugin, data, Integer.valueOf(width), Integer.valueOf(height), Long.valueOf(timestamp)});
                return;
            }


            LogUtil.i("demo-rtc", "onRawDataProcess onRawDataProcess");
            // Frames that arrive before the RTC engine is set are dropped.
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
            frame.lineSize[2] = height / 2;
            frame.lineSize[3] = 0;
            frame.rotation = 0;
            frame.videoFrameLength = data.length;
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

        // Output size is always 720x1280, whatever the input; only the stride and the data length
        // come from the caller. For a stride of 736, the chroma planes get 368 each.
        @Override
        public void onRawDataProcess(YKMPlugin plugin, byte[] data, int widthStride, int height, long timestamp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48771")) {
                ipChange.ipc$dispatch("48771", new Object[]{this, plugin, data, Integer.valueOf(widthStride), Integer.valueOf(height), Long.valueOf(timestamp)});
                return;
            }
            // Frames that arrive before the RTC engine is set are dropped.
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
            // Pushed to the camera track only, unlike the NV21 path.
            mRtcEngine.pushExternalVideoFrame(frame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    };

    /**
     * RTC事件监听
     **/
    private AliRtcEngineEventListener mRtcEventListener = new AliRtcEngineEventListener() {
        private static transient IpChange $ipChange;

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

            // Only an empty peerId changes the status, and it is judged only on upQuality. Other
            // peers are just logged, and qualities not listed here send no update.
            if (peerId.isEmpty()) {
                if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkUnknow || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkDisconnected) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_INVALID);
                } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkVeryBad || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkBad) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_BAD);
                } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkPoor) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GENERAL);
                } else if (upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkGood || upQuality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkExcellent) {
                    mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GOOD);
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

        @Override
        public void onOccurWarning(int warn, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48958")) {
                ipChange.ipc$dispatch("48958", new Object[]{this, warn, msg});
                return;
            }
            super.onOccurWarning(warn, msg);
        }

        @Override
        public void onOccurError(final int errorCode, String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48961")) {
                ipChange.ipc$dispatch("48961", new Object[]{this, Integer.valueOf(errorCode), msg});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onOccurError:" + errorCode);
            // The listener is called on LFWorkThread, not on the RTC callback thread. The error
            // fields below are set even before that post runs.
            mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49778")) {
                        ipChange.ipc$dispatch("49778", new Object[]{this});
                        return;
                    }
                    mLiveListener.onError(errorCode);
                }
            });
            // Later errors overwrite these fields, so a report that runs later sees the newest
            // values.
            mErrorCode = errorCode;
            mErrorMsg = "ARTP occur error";
            // Reports run on the LiveSDK_APM thread and are skipped entirely when mDisableAPM is
            // set.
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

        @Override
        public void onConnectionLost() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48968")) {
                ipChange.ipc$dispatch("48968", new Object[]{this});
                return;
            }
            LogUtil.i("GarbetoLiveController", "onConnectionLost");
            if (mLiveListener != null) {
                // The listener is checked here, but the error fields are still recorded when it is
                // null.
                mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48843")) {
                            ipChange.ipc$dispatch("48843", new Object[]{this});
                            return;
                        }
                        // This is the same code that is stored in mErrorCode just below.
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

    public class SendStats {

        /**
         * 发送评级
         **/
        int sendSpeedStatus;

        /**
         * 发送速度
         **/
        int sendSpeed;

        /**
         * 待发送列表大小
         **/
        int sendListSize;

    }

    // 上报线程池
    private ExecutorService mReportThreadPool;

    /**
     * Starts two HandlerThreads: LFWorkThread for listener callbacks and LiveSDK_APM for monitor
     * reports. Both must exist before any RTC callback arrives, since those post to them.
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
        // If decoding returns null, construction fails on getByteCount.
        mStickerBitmap = BitmapFactory.decodeResource(mContext.getResources(), filterIcon);
        // The buffer is sized to the bitmap's byte count so the copy fits exactly. The copy leaves
        // the position at the end, so the buffer must be rewound before reading.
        buffer = ByteBuffer.allocate(mStickerBitmap.getByteCount());
        mStickerBitmap.copyPixelsToBuffer(buffer);
    }

    /**
     * Creates the id lazily and reuses it for every report from this controller. An empty
     * mLiveSessionId means none has been made yet.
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
     * All four fields must be non-empty, and mStreamInfo must be set, for a start to be valid.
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
     * Steps run in this order: record the error, queue the monitor report, notify the listener on
     * the caller's thread, then send the start-failure report. That last report runs only when
     * mPublishEngine exists. It needs mStreamInfo to be non-null and its app id to be numeric, or
     * Integer.valueOf throws.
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
     * Re-posts itself every 5000 ms on the APM thread until it is removed from mAPMHandler.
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
     * A pause requested before going live is reapplied right after start, so the broadcast does
     * not stay running.
     */
    private void startSopCast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49066")) {
            ipChange.ipc$dispatch("49066", new Object[]{this});
            return;
        }
        super.start(true);
        rtpState = RTPLiveState.LIVING;
        // isPaused is read only here, after start(true), so the pause takes effect once the stream
        // is up.
        if (isPaused) {
            super.pause();
        }
    }

    /**
     * Parameters must be set before mPublishEngine.start() so the engine starts with them.
     * startSopCast runs only after the engine has started.
     */
    private void connectRtpServer() {
        String domain;
        short port;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49068")) {
            ipChange.ipc$dispatch("49068", new Object[]{this});
            return;
        }
        // Fails through reportLivingError, so the listener receives 41000 instead of a connecting
        // callback.
        if (mPublishEngine == null) {
            reportLivingError(41000, "mLiveEngine is null.");
            return;
        }
        if (mLiveListener != null) {
            mLiveListener.onConnecting();
        }
        // The audio frame size is fixed at 1024, and the sample rate follows the audio
        // configuration.
        Map<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("audioSampleRate", Integer.valueOf(mAudioConfiguration.frequency));
        arrayMap.put("audioFrameSize", 1024);
        domain = Proxy.getDefaultHost();
        // The cast to short wraps ports above 32767 to negative values, so 40000 becomes -25536.
        // Only -1 is treated as no proxy.
        port = (short) Proxy.getDefaultPort();
        // With no system proxy, an empty address and port 0 are sent instead of leaving the keys
        // out.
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
     * shutdown lets queued reports finish. The reference is cleared so a stopped pool is never
     * reused.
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
}
