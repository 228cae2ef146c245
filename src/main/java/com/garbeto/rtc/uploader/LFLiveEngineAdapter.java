/*
 * Adapts encoded audio and video frames into an RTP upload session and reports send statistics
 * from it. init (or advancedInit) creates the RtpUpload; startLive then starts the session,
 * applies FEC, NACK, timeout and bitrate settings chosen by the living mode, and sends a session
 * description, which sets isConnected. Frames go through onFrame or onFrameTS into the RtpPacker,
 * which gets this adapter as its listener; onData passes packet bytes to the uploader while
 * connected. A main-looper handler polls the send report and video estimate every two seconds, and
 * a connectivity receiver pushes network type changes. stopLive and uninit undo these steps.
 */
package com.garbeto.rtc.uploader;

import com.garbeto.rtpmediasdk.uploader.LFRtpLiveParam;
import com.garbeto.rtpmediasdk.uploader.VideoEstimate;
import com.garbeto.rtpmediasdk.uploader.LFRtpAVFrame;
import com.garbeto.rtpmediasdk.uploader.SessionDescription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;

import com.garbeto.rtc.LFRtcEngineImpl;
import com.garbeto.rtc.common.CommonUtils;
import com.badoo.mobile.util.WeakHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Control and configuration methods lock on this adapter, while the per-frame statistics counters
 * are updated outside the lock by the frame entry points.
 */
public class LFLiveEngineAdapter {

    static {
        // Runs once at class initialization, so the native libraries are loaded before any
        // RtpUpload is created.
        LFRtcEngineImpl.loadLibrariesOnce();
    }
    private static  final String TAG = "LFLiveEngineAdapter";
    /**
     * Period in milliseconds between send-report polls by senderRunnable, and the delay before the
     * first poll.
     */
    private static final int ROTATION_TIME = 2000;
    /**
     * Created by init or advancedInit and set to null by stopLive; every wrapper below checks for
     * null, so configuration calls do nothing until the next init.
     */
    private RtpUpload m_upload;
    private LFRtpLiveParam mLiveParams;
    /**
     * One object filled in place by updateSenderReport and handed out by getSendReport; it is null
     * after uninit.
     */
    private SendReport mPrevSendreport = new SendReport();
    private VideoEstimate mVideoEstimate = new VideoEstimate();
    private RtpPacker mPacker = new RtpPacker();
    /**
     * Set true only when the session description is accepted; onData drops packets and
     * senderRunnable stops rescheduling while it is false.
     */
    private  boolean isConnected;
    private ExecutorService mReportThreadPool;
    private LFRtpLiveEventListener mLiveEventListener;
    /**
     * -1 means no connectivity broadcast has been seen yet, so the first broadcast never counts as
     * a network change.
     */
    private int mPrevNetworkStatus = -1;

    /**
     * Video counters are totals in bytes and wall-clock times in ms; each one-second window turns
     * the difference between total and latest into a bitrate.
     */
    private long lastestVideoSentTime = 0;
    private long totalVideoSentSize = 0;
    private long lastestVideoSentSize = 0;
    private long lastestSentTime = 0;
    private long totalSentSize = 0;
    private long lastestSentSize = 0;


    /**
     * Video frames seen in the current window; it becomes the reported fps when the window closes.
     */
    private int videoFrameCount = 0;
    private NetworkBroadcast mNetworkBroadcast;
    /**
     * Last type derived from connectivity broadcasts (0, 1 or 2), applied again each time a live
     * session starts.
     */
    private int mNetworkType = 0;

    public static int LIVEMODE = 1;
    public static int INTERACTIVEMODE = 2;
    /**
     * Chooses between the live and interactive constant sets in startLive and advancedStartLive.
     */
    private int mLivingMode = LIVEMODE;
    /**
     * Cache for getSdkVersion; an empty value means it has not been fetched yet.
     */
    private String mSdkVersion = "";
    /**
     * Creates a fresh uploader on each call and passes it any listener set earlier, but does not
     * start the session; call it before startLive, which uses m_upload and mLiveParams directly.
     */
    public synchronized boolean init(LFRtpLiveParam liveParams){
        m_upload = new RtpUpload();
        if (mLiveEventListener != null) {
            m_upload.setListener(mLiveEventListener);
        }
        mLiveParams = liveParams;

        // The single-thread executor is rebuilt when missing or shut down, so init works again
        // after uninit.
        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }

        return true;
    }


    /**
     * Stops the session first, then shuts down the executor and drops the packer, handler and
     * report objects; the frame entry points return 0 once mPacker is null.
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
     * Caps in kbps; callers multiply by 1000 before passing bits per second to the uploader.
     */
    private int mUploadMaxKbps = 1300;
    private int mInteractiveUploadMaxKbps = 1000;

    /**
     * A value of zero or less keeps the previous cap; new caps take effect on the next
     * setLivingMode or startLive call.
     */
    public void setExpectedUploadMaxKbps(int videoUploadMaxKbps, int interactiveVideoUploadMaxKbps) {
        if (videoUploadMaxKbps > 0) {
            mUploadMaxKbps = videoUploadMaxKbps;
        }
        if (interactiveVideoUploadMaxKbps > 0) {
            mInteractiveUploadMaxKbps = interactiveVideoUploadMaxKbps;
        }
    }

    /**
     * Also pushes the matching cap to a running uploader, e.g. interactive mode with 1000 kbps
     * sends 1,000,000 bps.
     */
    public synchronized void setLivingMode(int mode) {
        mLivingMode = mode;

        if (mLivingMode == INTERACTIVEMODE) {
            setVideoExpectBitrate(mInteractiveUploadMaxKbps * 1000);
        } else {
            setVideoExpectBitrate(mUploadMaxKbps * 1000);
        }
    }

    public synchronized boolean startLive() {
        return startLive(true);
    }


    /**
     * Order matters: start the session, configure it, send the session description, then start
     * packing and polling.
     */
    public synchronized boolean startLive(boolean sendVideo) {
        Log.i(TAG, "startLive " + this);

        // Any non-zero result is a failure; stopLive clears the half-built state before returning
        // false.
        if (m_upload.RTP_UploadStart(mLiveParams.uid, mLiveParams.appId,
                mLiveParams.alias, mLiveParams.lapiUrl, mLiveParams.token,
                mLiveParams.lapiVersion, mLiveParams.extraParam, mLiveParams.logLevel) != 0) {
            stopLive();
            return false;
        }
        // Applies the network type learned from earlier broadcasts, since the receiver may have
        // run before this uploader existed.
        setNetworkType(mNetworkType);

        setRsfec(LiveRtpConstant.UPLOAD_RSFEC_ENABLE);
        setRsfecParam(LiveRtpConstant.UPLOAD_VIDEO_RSFEC_ORIGIN_COUNT, LiveRtpConstant.UPLOAD_VIDEO_RSFEC_REDUNDANCY_COUNT,
                LiveRtpConstant.UPLOAD_AUDIO_RSFEC_ORIGIN_COUNT, LiveRtpConstant.UPLOAD_AUDIO_RSFEC_REDUNDANCY_COUNT);

        setIsSendNetByteOrder(LiveRtpConstant.UPLOAD_IS_SEND_NET_BYTE_ORDER);
        // The two branches call the same setters with live or interactive constants, then set the
        // matching bitrate cap and interactive flag.
        if (mLivingMode == LIVEMODE) {

            setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
            setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
            enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setTimeOut(LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);

            setVideoExpectBitrate(mUploadMaxKbps * 1000);
            enableInteractive(0);
        } else {
            setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);

            setVideoExpectBitrate(mInteractiveUploadMaxKbps * 1000);
            enableInteractive(1);
        }

        // On failure setsessiondescription has already called stopLive, so this only returns.
        if (!setsessiondescription(sendVideo)) {
            return false;
        }

        // The packer starts after isConnected is true, so its first packets are not dropped by
        // onData.
        mPacker.setPacketListener(this);
        mPacker.start();
        // The first poll runs after ROTATION_TIME; senderRunnable then schedules itself again.
        mHandler.postDelayed(senderRunnable, ROTATION_TIME);
        // Registration errors are swallowed, so streaming goes on without network-change updates.
        if (mNetworkBroadcast == null) {
            try {
                mNetworkBroadcast = new NetworkBroadcast();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mLiveParams.context.registerReceiver(mNetworkBroadcast, filter);
            } catch (Exception e) {
                // network change monitoring is optional
            }
        }
        return true;
    }

    /**
     * Can be called more than once; isConnected is cleared before the uploader stops so onData and
     * senderRunnable stop first. Counters and mFirstVideoPts are not reset here.
     */
    public synchronized void stopLive() {
        if (m_upload != null) {
            Log.i(TAG, "stopLive "+ this);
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
                // receiver may already be unregistered
            }
            mNetworkBroadcast = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(senderRunnable);
        }
        mVideoEncodeDelay = 0;
    }

    /**
     * Stored as well, so a later init hands it to the new uploader.
     */
    public void setLiveEventListener(LFRtpLiveEventListener listener) {
        if (m_upload != null) {
            m_upload.setListener(listener);
        }
        this.mLiveEventListener = listener;
    }

    public LFRtpLiveEventListener getLiveEventListener() {
        return mLiveEventListener;
    }

    /**
     * -1 means no one-second window has closed yet.
     */
    private int mVideoLastEncodedFps = -1;
    private int mVideoLastEncodedBitrate = -1;
    private long mVideoEncodeDelay = 0;
    private long mFirstVideoPts = -1;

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
     * Returns milliseconds from the first video timestamp to now; it is meaningful only when frame
     * timestamps use the System.nanoTime clock. Example: first pts 5,000,000 µs is 5000 ms;
     * nanoTime 7,500,000,000 ns is 7500 ms; result 2500.
     */
    public long getCurrentPositionMs() {
        if (mFirstVideoPts < 0) {
            return 0;
        }
        return System.nanoTime() / 1000 / 1000  - mFirstVideoPts;
    }

    public int onFrame(LFRtpAVFrame frame) {
        return onFrameTS(frame, 0);
    }

    /**
     * Statistics are updated before taking the lock; packing happens under the lock so uninit
     * cannot null the packer mid-call.
     */
    public int onFrameTS(LFRtpAVFrame frame, long timestampus) {

        // av_type: 0 = audio, 1 = video
        if (frame.av_type == 1) {
            // The first video frame always closes a window because lastestVideoSentTime starts at
            // 0. Example window: 250,000 bytes over 1000 ms gives 8 * 250,000 * 1000 / 1000 =
            // 2,000,000 bps.
            if (System.currentTimeMillis() - lastestVideoSentTime >= 1 * 1000) {
                mVideoLastEncodedBitrate = (int) (8 * (totalVideoSentSize - lastestVideoSentSize) * 1000 / (System.currentTimeMillis() - lastestVideoSentTime));
                mVideoLastEncodedFps = videoFrameCount;

                lastestVideoSentSize = totalVideoSentSize;
                lastestVideoSentTime = System.currentTimeMillis();
                videoFrameCount = 0;
            }

            // Counted after the window check, so this frame belongs to the new window;
            // codec-config buffers are counted too.
            totalVideoSentSize += frame.bufferInfo.size;
            videoFrameCount ++;

            // Taken from the first video frame only, in milliseconds, and used as the base for
            // getCurrentPositionMs.
            if (mFirstVideoPts == -1) {
                mFirstVideoPts =  frame.bufferInfo.presentationTimeUs / 1000;
            }
        }

        synchronized (this) {
            if (mPacker == null) {
                return 0;
            }
            if (frame.av_type == 0) {
                mPacker.onAudioData(frame.buffer, frame.bufferInfo);
            } else if (frame.av_type == 1) {
                mPacker.onVideoDataTS(frame.buffer, frame.bufferInfo, timestampus);

                // Only buffers whose flags equal exactly CODEC_CONFIG or END_OF_STREAM are
                // skipped; delay is now in µs minus the frame pts in µs.
                if (frame.bufferInfo.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && frame.bufferInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    mVideoEncodeDelay = System.nanoTime() / 1000 - frame.bufferInfo.presentationTimeUs;
                }
            }
            return 0;
        }
    }

    /**
     * Raw-array variant: the byte count uses data.length whatever the offset, and encode delay is
     * measured for every video frame.
     */
    public int onFrame(byte[] data, int offset, int av_type, long timestampus) {
        if (av_type == 1) {
            if (System.currentTimeMillis() - lastestVideoSentTime >= 1 * 1000) {
                mVideoLastEncodedBitrate = (int) (8 * (totalVideoSentSize - lastestVideoSentSize) * 1000 / (System.currentTimeMillis() - lastestVideoSentTime));
                mVideoLastEncodedFps = videoFrameCount;

                lastestVideoSentSize = totalVideoSentSize;
                lastestVideoSentTime = System.currentTimeMillis();
                videoFrameCount = 0;
            }

            totalVideoSentSize += data.length;
            videoFrameCount ++;

            if (mFirstVideoPts == -1) {
                mFirstVideoPts = timestampus / 1000;
            }
        }

        synchronized (this) {
            if (mPacker == null) {
                return 0;
            }
            if (av_type == 0) {
                mPacker.onAudioData(data,offset, timestampus);
            } else if (av_type == 1) {
                mPacker.onVideoData(data,offset, timestampus);
                mVideoEncodeDelay = System.nanoTime() / 1000 - timestampus;
            }
            return 0;
        }
    }




    public void setVideoParam(int width, int height) {
        if (mPacker != null) {
            mPacker.setVideoParam(width, height);
        }
    }

    /**
     * The audio format goes to both the packer and the uploader.
     */
    public void setAudioParam(int sample_rate_index, int channels) {
        if (mPacker != null) {
            mPacker.setAudioParam(sample_rate_index,  channels);
        }
        if (m_upload != null) {
            m_upload.RTP_SetAudioParam(sample_rate_index,  channels);
        }
    }

    public void setRsfec(boolean enable) {
        if (m_upload != null)
            m_upload.RTP_SetRsfec(enable ? true : false);
    }

    public void setRsfecParam(int video_origin_count, int video_redundancy_count, int audio_origin_count, int audio_redundancy_count) {
        if (m_upload != null)
            m_upload.RTP_SetRsfecParam(video_origin_count, video_redundancy_count,
                    audio_origin_count, audio_redundancy_count);
    }

    public void setIsSendNetByteOrder(boolean is_send_net_byte_order) {
        if (m_upload != null)
            m_upload.RTP_SetIsSendNetByteOrder(is_send_net_byte_order);
    }

    /**
     * Reads m_upload once into a local so a concurrent stopLive setting the field to null cannot
     * cause a failure mid-call; the whole array length is sent.
     */
    public void onData(byte[] bytes, int size) {
        if (!isConnected) {
            return;
        }
        RtpUpload upload = m_upload;
        if (upload != null) {
            upload.RTP_UploadSend(bytes, bytes.length);
            if (bytes.length > 0) {
                if (System.currentTimeMillis() - lastestSentTime >= 1 * 1000) {
                    // Same one-second window as the video counters; e.g. 125,000 bytes over 1000
                    // ms gives 1,000,000 bps, read back as 1000 by getSendKbps.
                    mSendBitrate = (int) (8 * (totalSentSize - lastestSentSize) * 1000 / (System.currentTimeMillis() - lastestSentTime));
                    lastestSentSize = totalSentSize;
                    lastestSentTime = System.currentTimeMillis();
                }

                totalSentSize += (long)(bytes.length);
            }
        }
    }

    /**
     * Static pass-through to the uploader class; always returns 0.
     */
    public static int setEngineOsVersion(String os) {
        RtpUpload.setEngineOsVersion(os);
        return 0;
    }

    public static int setHttpProxy(String host, short port) {
        RtpUpload.RTP_SetHttpProxy(host, port);
        return 0;
    }

    /**
     * Unlike init, this starts the upload session right away and does not create the executor,
     * which is why advancedStartLive skips RTP_UploadStart.
     */
    public synchronized boolean advancedInit(LFRtpLiveParam liveParams) {
        m_upload = new RtpUpload();
        if (mLiveEventListener != null) {
            m_upload.setListener(mLiveEventListener);
        }
        mLiveParams = liveParams;
        if (m_upload.RTP_UploadStart(mLiveParams.uid, mLiveParams.appId,
                mLiveParams.alias, mLiveParams.lapiUrl, mLiveParams.token,
                mLiveParams.lapiVersion, mLiveParams.extraParam, mLiveParams.logLevel) != 0) {
            stopLive();
            return false;
        }
        return true;
    }


    public synchronized void advancedUninit() {
        uninit();
    }

    public synchronized boolean advancedStartLive() {
        return advancedStartLive(true);
    }

    /**
     * Same configuration as startLive without starting the session; the receiver registration here
     * is not wrapped in try, so an exception from registerReceiver reaches the caller.
     */
    public synchronized boolean advancedStartLive(boolean sendVideo) {
        setNetworkType(mNetworkType);
        setRsfec(LiveRtpConstant.UPLOAD_RSFEC_ENABLE);
        setRsfecParam(LiveRtpConstant.UPLOAD_VIDEO_RSFEC_ORIGIN_COUNT, LiveRtpConstant.UPLOAD_VIDEO_RSFEC_REDUNDANCY_COUNT,
                LiveRtpConstant.UPLOAD_AUDIO_RSFEC_ORIGIN_COUNT, LiveRtpConstant.UPLOAD_AUDIO_RSFEC_REDUNDANCY_COUNT);

        setIsSendNetByteOrder(LiveRtpConstant.UPLOAD_IS_SEND_NET_BYTE_ORDER);

        if (mLivingMode == LIVEMODE) {
            setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);

            setVideoExpectBitrate(mUploadMaxKbps * 1000);
            enableInteractive(0);
        } else {
            setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS, LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
            setVideoExpectBitrate(mInteractiveUploadMaxKbps * 1000);
            enableInteractive(1);
        }

        if (!setsessiondescription(sendVideo)) {
            return false;
        }

        mPacker.setPacketListener(this);
        mPacker.start();
        mHandler.postDelayed(senderRunnable, ROTATION_TIME);
        if (mNetworkBroadcast == null) {
            mNetworkBroadcast = new NetworkBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mLiveParams.context.registerReceiver(mNetworkBroadcast, filter);
        }
        return true;
    }

    public synchronized void advancedStopLive() {
        stopLive();
    }

    /**
     * Also sets FEC and NACK values; advancedStartLive overwrites those two with mode constants,
     * so they only stick when this is called after it. Address and ports are not reapplied there.
     */
    public synchronized void setAdvancedUploadParams(LFRtpLiveAdvancedParams params) {
        if (m_upload != null && params != null) {
            String ip = params.getUploadIp();
            String udpport = params.getUploadUdpPort();
            String tcpport = params.getUploadTcpPort();
            String httpport = params.getUploadHttpPort();
            String streamid = params.getUploadStreamId();
            m_upload.RTP_SetUploadParams(ip, udpport, tcpport, httpport, streamid);
            m_upload.RTP_SetFecParams(params.getFecRtpCount(), params.getFecInterLeavePackageVal());
            m_upload.RTP_SetNackParams(params.getMaxNacklstSize(), params.getMaxPacketAge());
        }
    }

    public synchronized void enableDropVideo(int drop_video) {
        if (m_upload != null) {
            m_upload.RTP_EnableDropVideo(drop_video);
        }
    }

    public synchronized void enableInteractive(int enable) {
        if (m_upload != null) {
            m_upload.RTP_EnableInteractive(enable);
        }
    }

    public synchronized void setFecParams(int fec_RtpCount, int fec_InterLeavePackageVal) {
        if (m_upload != null) {
            m_upload.RTP_SetFecParams(fec_RtpCount, fec_InterLeavePackageVal);
        }
    }

    public synchronized void setNackParams(int max_NacklstSize, int max_PacketAge) {
        if (m_upload != null) {
            m_upload.RTP_SetNackParams(max_NacklstSize, max_PacketAge);
        }

    }

    public synchronized void setKeyframeRedundancy(int redundancy) {
        if (m_upload != null) {
            m_upload.RTP_SetKeyframeRedundancy(redundancy);
        }
    }

    /**
     * Example: 5000 becomes 5, while 999 is passed on unchanged.
     */
    public void setTimeOut(int connect_timeout_ms, int reconnect_timeout_ms) {
        // values of 1000 and above are taken as milliseconds and converted to seconds
        int reconnect_timeout = reconnect_timeout_ms >= 1000 ? reconnect_timeout_ms / 1000: reconnect_timeout_ms;
        int connect_timeout = connect_timeout_ms >= 1000 ? connect_timeout_ms / 1000: connect_timeout_ms;
        if (m_upload != null) {
            m_upload.RTP_SetTimeout(connect_timeout, reconnect_timeout);
        }
    }

    /**
     * This getter and the ones below return an empty string or 0 while no uploader exists.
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
        return  0;

    }

    public synchronized int getmaxpacketage() {
        if (m_upload != null)
            return m_upload.RTP_MaxPacketAge();

        return 0;
    }

    /**
     * Not synchronized, unlike the getters above, so it can run while another thread holds the
     * lock.
     */
    public String getUploadSDPUrl() {
        if (m_upload != null)
            return m_upload.RTP_GetUploadSDPUrl();

        return "";
    }


    /**
     * The uploader fills the shared mVideoEstimate object in place.
     */
    public synchronized void updateVideoEstimate() {
        if (m_upload != null) {
            m_upload.RTP_GetVideoEstimate(mVideoEstimate);
        }
    }

    /**
     * The send report is filled first, then its loss, bitrate and rtt fields are replaced by the
     * estimate's values, so those three always come from the estimate.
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

    /**
     * Returns the shared object itself; its fields change on every poll.
     */
    public SendReport getSendReport() {

        return mPrevSendreport;

    }

    public long getSendRTPTotalBytes() {
        if (m_upload != null)
            return m_upload.RTP_GetSendRTPTotalBytes();

        return 0;
    }

    public long getWantSendRTPTotalBytes() {
        if (m_upload != null)
            return m_upload.RTP_GetWantSendRTPTotalBytes();

        return 0;
    }


    /**
     * Returns the uploader's result, or 0 when there is none.
     */
    public int setToken(String token) {
        if (m_upload != null)
            return m_upload.RTP_SetUploadToken(token);

        return 0;
    }

    public void setMtusize(int mtusize) {
        if (mPacker != null)
            mPacker.setMtuSize(mtusize);
    }



    private int mSendBitrate = 0;

    /**
     * Integer division truncates, e.g. 1,999,999 bps reads as 1999.
     */
    public int getSendKbps() {
        return mSendBitrate / 1000 ;
    }

    /**
     * Cached only once a non-empty version is returned; an empty result is fetched again on the
     * next call.
     */
    public String getSdkVersion() {
        if (!mSdkVersion.isEmpty()) {
            return mSdkVersion;
        }
        if (m_upload != null){
            mSdkVersion = m_upload.RTP_GetSdkVersion();
        }
        return mSdkVersion;
    }

    private int setNetworkChanged() {
        if(m_upload!= null)
            return m_upload.RTP_SetNetworkChanged();

        return 0;
    }

    private int setNetworkType(int type) {
        if(m_upload!= null)
            return m_upload.RTP_SetNetworkType(type);

        return 0;
    }

    /**
     * Payload types 96 and 97 lie in RTP's dynamic range; without video only the video ssrc is set
     * to 0. Success marks the adapter connected; failure stops the session.
     */
    private boolean setsessiondescription(boolean hasVideo) {
        if (m_upload == null)
            return false;

        SessionDescription sdp = new SessionDescription();
        if (hasVideo) {
            sdp.h264_media_payload_type = 96;
            sdp.h264_media_rtp_transport = 1;
        } else {
            sdp.h264_media_ssrc = 0;
        }
        sdp.aac_media_payload_type = 97;
        sdp.aac_media_rtp_transport = 1;
        if (m_upload.RTP_SetSessionDescription(sdp) == 0) {
            isConnected = true;
            return true;
        } else {
            stopLive();
        }

        return false;
    }

    private synchronized void  updateSenderReport() {
        if (m_upload != null)
            m_upload.RTP_GetSendReport(mPrevSendreport);
    }

    /**
     * Bound to the main looper, so senderRunnable runs on the main thread and can wait there for
     * the lock held by a frame call.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

    private void setVideoExpectBitrate(int expBitrate) {
        if (m_upload != null)
            m_upload.RTP_SetVideoExpectBitrate(expBitrate);
    }

    /**
     * Only stored here and read back by isEnableSei.
     */
    public void setEnableSei(boolean enable) {
        mEnableSei = enable;
    }

    public boolean isEnableSei() {
        return mEnableSei;
    }

    private boolean mEnableSei = false;
    /**
     * Stops rescheduling once isConnected is false or the handler is gone; stopLive also removes
     * pending runs.
     */
    private Runnable senderRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isConnected) {
                return;
            }
            updateSendData();
            SendReport sendReport = getSendReport();
            if (mLiveEventListener != null && sendReport != null) {
                // Hands the listener the estimated bitrate, loss rate and round-trip time from the
                // latest poll.
                mLiveEventListener.onVideoEstimate(sendReport.effect_bitrate,sendReport.packet_lost_rate, sendReport.rtt_ms);
            }

            if (mHandler != null) {
                mHandler.postDelayed(this, ROTATION_TIME);
            }
        }
    };

    /**
     * The private constructor means only this adapter creates it, for its CONNECTIVITY_ACTION
     * registration.
     */
    public class NetworkBroadcast extends BroadcastReceiver {

        private NetworkBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int networkState = CommonUtils.getNetworkState(context);
                // Reports a change only when a previous state exists, it differs, the new state is
                // not 0 and the session is connected. Example: 1 to 2 while live triggers it; 1 to
                // 0 does not; a later 0 to 1 does.
                if (mPrevNetworkStatus != -1 && mPrevNetworkStatus != networkState && networkState != 0
                        && isConnected)  {
                    setNetworkChanged();
                }
                mPrevNetworkStatus = networkState;


                // network state 0 = none, 1 maps to type 1, anything else to type 2
                if (networkState == 0) {
                    mNetworkType = 0;
                } else if(networkState == 1) {
                    mNetworkType = 1;
                } else {
                    mNetworkType = 2;
                }

                // Applied on every broadcast, even when the type is unchanged.
                setNetworkType(mNetworkType);

            }
        }

    }

   private static final String ENCODER_POST_URL = "https://collector.example/v1/log/sdk/event/collect";

}
