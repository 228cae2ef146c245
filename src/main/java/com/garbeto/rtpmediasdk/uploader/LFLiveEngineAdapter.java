/*
 * Runs an RTP upload session for encoded Android media by wrapping a native uploader (RtpUpload)
 * and an RtpPacker. Callers pass MediaCodec output to onFrame, which tracks video bitrate, frame
 * rate and encode delay, then hands each buffer to the packer. onData forwards packed bytes to the
 * uploader, but only while isConnected is true. startLive, or advancedInit followed by
 * advancedStartLive, starts the upload, applies FEC, NACK, redundancy and timeout settings for the
 * current mode, and sends a session description; only its success sets isConnected. While
 * connected, a main-looper runnable polls send statistics every ten seconds and a connectivity
 * receiver reports network changes, and because stopLive discards the uploader, each new session
 * needs init again.
 */
package com.garbeto.rtpmediasdk.uploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;

import com.garbeto.rtc.common.CommonUtils;
import com.badoo.mobile.util.WeakHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LFLiveEngineAdapter {

    private static final String ENCODER_POST_URL = "http://stats.example/v1/log/sdk/event/collect";
    /**
     * Interval in milliseconds between the send-statistics polls made by senderRunnable.
     */
    private static final int ROTATION_TIME = 10 * 1000;

    private static final String TAG = "LFLiveEngineAdapter";
    /**
     * RTP_GetSendReport fills this object in place, and updateSendData then patches it with
     * estimate values; after uninit nulls it, getSendReport returns null.
     */
    private SendReport mPrevSendreport = new SendReport();
    private VideoEstimate mVideoEstimate = new VideoEstimate();

    //uploader ptr
    private RtpUpload m_upload;

    private LFRtpLiveParam mLiveParams;

    /**
     * Set true only when the session description is accepted, and false in stopLive; while it is
     * false, onData drops data and senderRunnable stops rescheduling.
     */
    private boolean isConnected;
    private LFRtpLiveEventListener mLiveEventListener;

    private RtpPacker mPacker = new RtpPacker();

    private NetworkBroadcast mNetworkBroadcast;

    /**
     * -1 means no connectivity broadcast has arrived yet, so the first broadcast records the state
     * without reporting a change.
     */
    private int mPrevNetworkStatus = -1;

    private ExecutorService mReportThreadPool;

    /**
     * One-second rolling windows: the totals grow with every frame or packet, and each "lastest"
     * pair snapshots the total and the time when the current window began.
     */
    private long lastestVideoSentTime = 0;
    private long totalVideoSentSize = 0;
    private long lastestVideoSentSize = 0;

    private long lastestSentTime = 0;
    private long totalSentSize = 0;
    private long lastestSentSize = 0;
    private int videoFrameCount = 0;

    /**
     * Last known network class as mapped in NetworkBroadcast; startLive re-applies it to each new
     * uploader.
     */
    private int mNetworkType = 0;
    public static int LIVEMODE = 1;
    public static int INTERACTIVEMODE = 2;
    private int mLivingMode = LIVEMODE;

    private String mSdkVersion = "";
    private int mSendBitrate = 0;

    /**
     * Stays -1 until the first video frame reaches onFrame.
     */
    private int mVideoLastEncodedFps = -1;
    private int mVideoLastEncodedBitrate = -1;
    private long mVideoEncodeDelay = 0;

    static {
        // Runs once when the class loads, before any native RtpUpload call; a caught Exception is
        // rethrown as UnsatisfiedLinkError so the failure still surfaces as a link error.
        try {
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("webrtcdemo-jni");
            System.loadLibrary("engine_sdk_jni");
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnsatisfiedLinkError("could not find library");
        }
    }

    /**
     * Creates a fresh uploader and copies any listener set earlier, because setLiveEventListener
     * only reaches an uploader that already exists. No connection is made here, and the result is
     * always true; the single-thread report pool is recreated only when it is absent or shut down.
     */
    public synchronized boolean init(LFRtpLiveParam param) {

        m_upload = new RtpUpload();
        if (mLiveEventListener != null) {
            m_upload.setListener(mLiveEventListener);
        }

        mLiveParams = param;

        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }

        return true;
    }

    /**
     * Stops the session, shuts down the pool and releases the report, estimate, handler and
     * packer; after this, the setters that check for null do nothing.
     */
    public synchronized void uninit() {
        stopLive();
        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
        mPrevSendreport = null;
        mVideoEstimate = null;
        mHandler = null;
        mPacker = null;
    }

    /**
     * The cap reaches the uploader at once only if one exists; startLive and advancedStartLive
     * read the mode again to choose their parameter set. The kbps constants are scaled by 1000, so
     * 1500 becomes 1500000.
     */
    public synchronized void setLivingMode(int mode) {
        mLivingMode = mode;
        if (mLivingMode == INTERACTIVEMODE) {
            setVideoExpectBitrate(LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX * 1000);
        } else {
            setVideoExpectBitrate(LiveRtpConstant.UPLOAD_KBPS_MAX * 1000);
        }
    }

    /**
     * Requires init first, because m_upload is dereferenced without a check. A non-zero
     * RTP_UploadStart result tears the session down through stopLive and returns false.
     */
    public synchronized boolean startLive() {

        Log.i(TAG, "startLive " + this);

        int connectResult = m_upload.RTP_UploadStart(
                mLiveParams.uid,
                mLiveParams.appId,
                mLiveParams.alias,
                mLiveParams.lapiUrl,
                mLiveParams.token,
                mLiveParams.lapiVersion,
                mLiveParams.extraParam,
                mLiveParams.logLevel
        );

        boolean res = false;
        if (connectResult != 0) {
            res = false;
            stopLive();
        } else {
            // Tuning is applied after the upload starts and before the session description is
            // sent; each setter does nothing if m_upload is null.
            setNetworkType(mNetworkType);
            if (mLivingMode == LIVEMODE) {
                setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
                setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
                enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
                enableInteractive(0);
                setTimeOut(LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);
            } else {
                setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
                enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
                setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
                setTimeOut(LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
                enableInteractive(1);
            }
            // If this fails, setsessiondescription has already called stopLive, so returning at
            // once leaves no packer or poll running.
            res = setsessiondescription();
            if (!res) {
                return false;
            }
            // Replaces the mode cap set by setLivingMode with the caller's value, scaled by 1000.
            setVideoExpectBitrate(mLiveParams.videoBps * 1000);

            // From here on, packed output is sent only because the session description just set
            // isConnected.
            mPacker.setPacketListener(this);
            mPacker.start();

            // The first statistics poll fires ten seconds after start, and senderRunnable
            // reschedules itself after that.
            mHandler.postDelayed(senderRunnable, ROTATION_TIME);
            // The null check stops a second receiver being registered; a failed registration is
            // ignored, so only network-change reporting is lost.
            if (mNetworkBroadcast == null) {
                try {
                    mNetworkBroadcast = new NetworkBroadcast();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    mLiveParams.context.registerReceiver(mNetworkBroadcast, filter);
                } catch (Exception e) {
                }
            }
            res = true;
        }

        return res;
    }

    /**
     * Each step checks its own field, so a second call, or a call after a partial start, only
     * repeats the null checks. isConnected is cleared before the uploader stops, and onData checks
     * that flag before sending.
     */
    public synchronized void stopLive() {
        if (m_upload != null) {
            Log.i(TAG, "stopLive " + this);
            isConnected = false;
            m_upload.RTP_UploadStop();
            m_upload = null;
        }

        if (mPacker != null) {
            mPacker.setPacketListener(null);
            mPacker.stop();
        }

        if (mNetworkBroadcast != null) {
            try {
                mLiveParams.context.unregisterReceiver(mNetworkBroadcast);
            } catch (Exception e) {
            }
            mNetworkBroadcast = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(senderRunnable);
        }

        // Encode delay reads 0 after a stop until the next video frame arrives.
        mVideoEncodeDelay = 0;
    }


    /**
     * Forwarded to the current uploader; an RtpUpload created later by init receives it there.
     */
    public void setLiveEventListener(LFRtpLiveEventListener liveSessionListener) {
        if (m_upload != null) {
            m_upload.setListener(liveSessionListener);
        }

        mLiveEventListener = liveSessionListener;
    }

    /**
     * Frames counted in the last completed one-second window: -1 before any video frame, and 0
     * right after the first.
     */
    public int getVideoEncodedFps() {
        return mVideoLastEncodedFps;
    }

    public int getVideoEncodedBitrate() {
        return mVideoLastEncodedBitrate;
    }

    public long getVideoEncodeDelay() {
        return mVideoEncodeDelay;
    }

    /**
     * The statistics are updated outside the lock, so only the hand-off to the packer is
     * synchronized. Because the window check runs before the current frame is added, that frame
     * counts toward the next window. For example, 250000 bytes over 1000 ms gives
     * 250000*8*1000/1000 = 2000000 bps. On the first video frame lastestVideoSentTime is 0, so the
     * window closes at once with bitrate 0 and fps 0. Elapsed time is at least 1000 ms, so the
     * division never divides by zero.
     */
    public int onFrame(LFRtpAVFrame avframe) {

        if (avframe.av_type == LFRtpAVFrame.TYPE_VIDEO) {
            if (System.currentTimeMillis() - lastestVideoSentTime >= 1000) {
                mVideoLastEncodedBitrate = (int) (((totalVideoSentSize - lastestVideoSentSize) * 8 * 1000) / (System.currentTimeMillis() - lastestVideoSentTime));
                mVideoLastEncodedFps = videoFrameCount;

                lastestVideoSentSize = totalVideoSentSize;
                lastestVideoSentTime = System.currentTimeMillis();
                videoFrameCount = 0;
            }
            totalVideoSentSize += avframe.bufferInfo.size;
            videoFrameCount++;
        }

        synchronized (this) {
            if (mPacker != null) {
                if (avframe.av_type == LFRtpAVFrame.TYPE_AUDIO) {
                    mPacker.onAudioData(avframe.buffer, avframe.bufferInfo);
                } else if (avframe.av_type == LFRtpAVFrame.TYPE_VIDEO) {
                    mPacker.onVideoData(avframe.buffer, avframe.bufferInfo);

                    // Codec-config and end-of-stream buffers are left out of the delay. The delay
                    // is the current time in microseconds minus presentationTimeUs; for example,
                    // now 5000300 and pts 5000000 give 300.
                    if (avframe.bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG
                            && avframe.bufferInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        mVideoEncodeDelay = (System.nanoTime() / 1000 - avframe.bufferInfo.presentationTimeUs);
                    }
                }
            }
        }
        return 0;
    }

    public void setVideoParam(int width, int height) {
        if (mPacker != null) {
            mPacker.setVideoParam(width, height);
        }
    }

    /**
     * Audio parameters go to both the packer and the uploader; the uploader copy is set only if an
     * uploader exists, so call this after init.
     */
    public void setAudioParam(int freq, int framecount) {
        if (mPacker != null) {
            mPacker.setAudioParam(freq, framecount);
        }

        if (m_upload != null) {
            m_upload.RTP_SetAudioParam(freq, framecount);
        }
    }

    /**
     * m_upload is read once into a local variable, so if stopLive nulls the field between the
     * check and the send, there is no null dereference. Empty arrays are sent but not counted. The
     * window works as in onFrame: 125000 bytes in 1000 ms gives 1000000 bps, which getSendKbps
     * reports as 1000.
     */
    public void onData(byte[] data, int type) {
        RtpUpload upload = m_upload;
        if (isConnected && upload != null) {
            upload.RTP_UploadSend(data, data.length);
            if (data.length > 0) {
                if (System.currentTimeMillis() - lastestSentTime >= 1000) {

                    mSendBitrate = (int) (((totalSentSize - lastestSentSize) * 8 * 1000) / (System.currentTimeMillis() - lastestSentTime));

                    lastestSentSize = totalSentSize;
                    lastestSentTime = System.currentTimeMillis();
                }
                totalSentSize += data.length;
            }
        }
    }

    /**
     * Pass-through to the static native setter; the result is 0 whatever the native call does.
     */
    public static int setEngineOsVersion(String engine_os_version) {
        RtpUpload.setEngineOsVersion(engine_os_version);
        return 0;
    }

    public static int setHttpProxy(String ip, short port) {
        RtpUpload.RTP_SetHttpProxy(ip, port);
        return 0;
    }

    /**
     * Combines the uploader creation in init with the connection step of startLive, but creates no
     * report pool. A non-zero start result tears the session down and returns false;
     * advancedStartLive then completes the session.
     */
    public synchronized boolean advancedInit(LFRtpLiveParam param) {
        m_upload = new RtpUpload();
        if (mLiveEventListener != null) {
            m_upload.setListener(mLiveEventListener);
        }
        mLiveParams = param;
        boolean res = false;
        int connectResult = m_upload.RTP_UploadStart(
                mLiveParams.uid,
                mLiveParams.appId,
                mLiveParams.alias,
                mLiveParams.lapiUrl,
                mLiveParams.token,
                mLiveParams.lapiVersion,
                mLiveParams.extraParam,
                mLiveParams.logLevel
        );
        if (connectResult != 0) {
            res = false;
            stopLive();
        } else {
            res = true;
        }
        return res;
    }

    public synchronized void advancedUninit() {
        uninit();
    }

    /**
     * Second half of startLive, for sessions begun by advancedInit. It returns false if the
     * session description is rejected, in which case stopLive has already run.
     */
    public synchronized boolean advancedStartLive() {
        boolean res = false;
        setNetworkType(mNetworkType);
        if (mLivingMode == LIVEMODE) {
            setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);
            enableInteractive(0);
        } else {
            setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
            enableInteractive(1);
        }

        res = setsessiondescription();
        if (res == true) {
            setVideoExpectBitrate(mLiveParams.videoBps * 1000);

            mPacker.setPacketListener(this);
            mPacker.start();
            mHandler.postDelayed(senderRunnable, ROTATION_TIME);
            if (mNetworkBroadcast == null) {
                mNetworkBroadcast = new NetworkBroadcast();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mLiveParams.context.registerReceiver(mNetworkBroadcast, filter);
            }
            res = true;
        }

        return res;
    }

    public synchronized void advancedStopLive() {
        stopLive();
    }

    /**
     * Does nothing unless an uploader exists and params is non-null. advancedStartLive calls
     * setFecParams and setNackParams again, so if it runs afterwards, the FEC and NACK values set
     * here are replaced by the mode defaults.
     */
    public synchronized void setAdvancedUploadParams(LFRtpLiveAdvancedParams advancedParams) {
        if (m_upload != null && advancedParams != null) {
            String uploadip = advancedParams.getUploadIp();
            String uploadUdpPort = advancedParams.getUploadUdpPort();
            String uploadTcpPort = advancedParams.getUploadTcpPort();
            String uploadHttpPort = advancedParams.getUploadHttpPort();
            String uploadStreamId = advancedParams.getUploadStreamId();
            m_upload.RTP_SetUploadParams(uploadip, uploadUdpPort, uploadTcpPort, uploadHttpPort, uploadStreamId);
            m_upload.RTP_SetFecParams(advancedParams.getFecRtpCount(), advancedParams.getFecInterLeavePackageVal());
            m_upload.RTP_SetNackParams(advancedParams.getMaxNacklstSize(), advancedParams.getMaxPacketAge());
        }
    }

    public synchronized void enableDropVideo(int flag) {
        if (m_upload != null) {
            m_upload.RTP_EnableDropVideo(flag);
        }
    }

    public synchronized void enableInteractive(int flag) {
        if (m_upload != null) {
            m_upload.RTP_EnableInteractive(flag);
        }
    }

    public synchronized void setFecParams(int fec_rtp_count, int fec_interleave_package_val) {
        if (m_upload != null) {
            m_upload.RTP_SetFecParams(fec_rtp_count, fec_interleave_package_val);
        }
    }

    public synchronized void setNackParams(int max_nacklst_size, int max_packet_age) {
        if (m_upload != null) {
            m_upload.RTP_SetNackParams(max_nacklst_size, max_packet_age);
        }
    }

    public synchronized void setKeyframeRedundancy(int redundancy) {
        if (m_upload != null) {
            m_upload.RTP_SetKeyframeRedundancy(redundancy);
        }
    }

    public void setTimeOut(int startTimeOut, int reconnectTimeOut) {
        if (m_upload != null) {
            m_upload.RTP_SetTimeout(startTimeOut, reconnectTimeOut);
        }
    }

    /**
     * When no uploader exists, these getters return "" or 0, so a 0 port can mean either no
     * session or a native value of 0.
     */
    public synchronized String getuploadip() {
        if (m_upload != null) {
            return m_upload.RTP_GetUploadIp();
        }
        return "";
    }

    public synchronized int getuploadudpport() {
        if (m_upload != null) {
            return m_upload.RTP_GetUploadUdpPort();
        }
        return 0;
    }

    public synchronized int getuploadtcpport() {
        if (m_upload != null) {
            return m_upload.RTP_GetUploadTcpPort();
        }
        return 0;
    }

    public synchronized int getuploadhttpport() {
        if (m_upload != null) {
            return m_upload.RTP_GetUploadHttpPort();
        }
        return 0;
    }

    public synchronized String getstreamid() {
        if (m_upload != null) {
            return m_upload.RTP_GetStreamId();
        }
        return "";
    }

    public synchronized int getfecrtpccount() {
        if (m_upload != null) {
            return m_upload.RTP_FecRtpCount();
        }
        return 0;
    }

    public synchronized int getfecinterleavepackageval() {
        if (m_upload != null) {
            return m_upload.RTP_FecInterLeavePackageVal();
        }
        return 0;
    }

    public synchronized int getmaxnacklstssize() {
        if (m_upload != null) {
            return m_upload.RTP_MaxNacklstSize();
        }
        return 0;
    }

    public synchronized int getmaxpacketage() {
        if (m_upload != null) {
            return m_upload.RTP_MaxPacketAge();
        }
        return 0;
    }

    /**
     * Fills mVideoEstimate in place; does nothing without an uploader.
     */
    public synchronized void updateVideoEstimate() {
        if (m_upload != null) {
            m_upload.RTP_GetVideoEstimate(mVideoEstimate);
        }
    }

    /**
     * The order matters: the native send report is read first, then its loss, bitrate and RTT
     * fields are overwritten with the estimate values.
     */
    public synchronized void updateSendData() {
        updateSenderReport();
        updateVideoEstimate();

        if (mPrevSendreport != null) {
            mPrevSendreport.packet_lost_rate = mVideoEstimate.lossrate;
            mPrevSendreport.effect_bitrate = mVideoEstimate.target_bitrate;
            mPrevSendreport.rtt_ms = mVideoEstimate.rtt;
        }
    }

    public SendReport getSendReport() {
        return mPrevSendreport;
    }

    public int setToken(String token) {
        if (m_upload != null) {
            return m_upload.RTP_SetUploadToken(token);
        }

        return 0;
    }

    public void setMtusize(int mtusize) {
        if (mPacker != null) {
            mPacker.setMtuSize(mtusize);
        }
    }

    /**
     * Integer division truncates, so 1999999 bps reads as 1999.
     */
    public int getSendKbps() {
        return mSendBitrate / 1000;
    }

    /**
     * Caches the first non-empty version; with no uploader it returns the empty value and queries
     * again on the next call.
     */
    public String getSdkVersion() {
        if (!mSdkVersion.isEmpty()) {
            return mSdkVersion;
        } else {
            if (m_upload != null) {
                mSdkVersion = m_upload.RTP_GetSdkVersion();
            }
            return mSdkVersion;
        }
    }

    /**
     * Bound to the main looper, so senderRunnable runs on the main thread; uninit sets this to
     * null.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Reschedules only while isConnected, so the ten-second chain ends after a disconnect even
     * without removeCallbacks. updateSendData locks the adapter, so a poll waits for any start or
     * stop in progress.
     */
    private Runnable senderRunnable = new Runnable() {
        @Override
        public void run() {
            if (isConnected) {
                updateSendData();
                SendReport sr = getSendReport();
                if (mLiveEventListener != null && sr != null) {
                    mLiveEventListener.onVideoEstimate(sr.effect_bitrate, sr.packet_lost_rate, sr.rtt_ms);
                }
                if (mHandler != null) {
                    mHandler.postDelayed(senderRunnable, ROTATION_TIME);
                }
            }
        }
    };

    /**
     * Called only by NetworkBroadcast, and only when the state differs from the previous broadcast
     * during a connected session.
     */
    private int setNetworkChanged() {
        if (m_upload != null) {
            return m_upload.RTP_SetNetworkChanged();
        }
        return 0;
    }

    private int setNetworkType(int type) {
        if (m_upload != null) {
            return m_upload.RTP_SetNetworkType(type);
        }
        return 0;
    }

    /**
     * Declares H.264 on payload type 96 and AAC on 97, both in RTP's dynamic payload range. A
     * result of 0 marks the session connected; any other result tears it down through stopLive,
     * which also nulls m_upload.
     */
    private boolean setsessiondescription() {
        if (m_upload == null) {
            return false;
        }

        SessionDescription msdp = new SessionDescription();
        msdp.h264_media_payload_type = 96;
        msdp.h264_media_rtp_transport = 1;
        msdp.aac_media_payload_type = 97;
        msdp.aac_media_rtp_transport = 1;

        boolean res = false;
        int dcpResult = m_upload.RTP_SetSessionDescription(msdp);
        if (dcpResult == 0) {
            res = true;
            isConnected = true;
        } else {
            stopLive();
        }

        return res;
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread. For example, a change
     * from wifi (1) to mobile (2) while connected calls setNetworkChanged and then
     * setNetworkType(2).
     */
    private class NetworkBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int netstate = CommonUtils.getNetworkState(context);
                if (mPrevNetworkStatus != -1) {
                    if (mPrevNetworkStatus != netstate && isConnected) {
                        setNetworkChanged();
                    }
                }
                mPrevNetworkStatus = netstate;

                // 0: no network, 1: wifi, anything else: mobile
                if (netstate == 0) {
                    mNetworkType = 0;
                } else if (netstate == 1) {
                    mNetworkType = 1;
                } else {
                    mNetworkType = 2;
                }
                setNetworkType(mNetworkType);
            }
        }
    }

    /**
     * Overwrites mPrevSendreport in place; does nothing without an uploader.
     */
    private synchronized void updateSenderReport() {
        if (m_upload != null) {
            m_upload.RTP_GetSendReport(mPrevSendreport);
        }
    }

    private void setVideoExpectBitrate(int empectbitrate) {
        if (m_upload != null) {
            m_upload.RTP_SetVideoExpectBitrate(empectbitrate);
        }
    }

}
