/*
 * Wraps a native RTP upload library. Each public RTP_ method forwards its arguments to one private
 * native method and returns that method's result unchanged; a few also log first. The native layer
 * reports state changes by calling the static CallBackMessageFromNative, which passes each one to
 * the single static listener according to its message id. A listener set through setListener
 * before RTP_UploadStart receives the connecting message; messages that arrive while no listener
 * is set are only logged. The timeout, audio parameter, SDK version, proxy and OS version natives
 * are static, so their settings are not tied to any one instance.
 */
package com.garbeto.rtpmediasdk.uploader;

import android.util.Log;

public class RtpUpload {

    /**
     * Used only by the callback log; the other methods log under the literal tag "RTPUpload".
     */
    private static final String TAG = RtpUpload.class.getSimpleName();

    /**
     * Because the field is static, every RtpUpload instance shares one listener, and the last
     * setListener call wins.
     */
    public static LFRtpLiveEventListener mEventListener;

    /*=================== JNI Interface ======================*/

    /**
     * 推流初始化
     */
    private native int native_UploadStart(String deviceid, String appid, String alias, String host, String token, int lapiVersion,
                                          String extraparams, int logLevel) throws RuntimeException;

    /**
     * 停止推流（对应RTP_UploadStart）
     */
    private native int native_UploadStop() throws RuntimeException;

    /**
     * 发送流到推流SDK
     */
    private native int native_UploadSend(byte[] data, int size) throws RuntimeException;

    /**
     * 设置SDP
     */
    private native int native_SetSessionDescription(SessionDescription sdp) throws RuntimeException;

    /**
     * 设置上传参数信息
     */
    private native void native_SetUploadParams(String uploadip, String uploadudpport, String uploadtcpport, String uploadhttpport, String uploadstreamid) throws RuntimeException;

    /**
     * 网络变化通知
     */
    private native int native_SetNetworkChanged() throws RuntimeException;

    /**
     * 切换网络
     */
    private native int native_SetNetworkType(int type) throws RuntimeException;

    /**
     * 设置当前的推流token值
     */
    private native int native_SetUploadToken(String token) throws RuntimeException;

    /**
     * 设置是否打开丢视频功能
     */
    private native int native_EnableDropVideo(int flag) throws RuntimeException;

    private native int native_EnableInteractive(int flag) throws RuntimeException;

    private native int native_SetFecParams(int fec_rtp_count, int fec_interleave_package_val);

    private native int native_SetNackParams(int max_nacklst_size, int max_packet_age);

    private native int native_SetKeyframeRedundancy(int redundancy);

    private native String native_GetUploadIp() throws RuntimeException;

    private native int native_GetUploadUdpPort() throws RuntimeException;

    private native int native_GetUploadTcpPort() throws RuntimeException;

    private native int native_GetUploadHttpPort() throws RuntimeException;

    private native String native_GetStreamId() throws RuntimeException;

    private native int native_GetFecRtpCount() throws RuntimeException;

    private native int native_GetMaxNacklstSize() throws RuntimeException;

    private native int native_GetMaxPacketAge() throws RuntimeException;

    private native int native_GetFecInterLeavePackageVal() throws RuntimeException;

    /**
     * 获取推流质量报告
     */
    private native SendReport native_GetSendReport(SendReport sendrepo) throws RuntimeException;

    /**
     * 设置推流平均输入码率
     */
    private native void native_SetVideoExpectBitrate(int bitrate) throws RuntimeException;

    /**
     * 获取推流控制码率
     */
    private native VideoEstimate native_GetVideoEstimate(VideoEstimate videoestimate) throws RuntimeException;


    /**
     * 设置超时
     */
    private static native void native_SetTimeout(int startTimeout, int reconnectTimeout) throws RuntimeException;


    /**
     * 设置音频参数
     */
    private static native void native_SetAudioParam(int frequence, int frame_size) throws RuntimeException;
	
    /**
     * 获取SDK Version
     */
    private static native String native_GetSdkVersion() throws RuntimeException;

	/**
     * 设置http代理地址和端口
     */
    private static native void native_SetHttpProxy(String ipAddr, short port) throws RuntimeException;

	/**
     * 设置设备OS版本
     */
    private static native int native_SetOsVersion(String version) throws RuntimeException;
    
    /*=================== Function Interface ======================*/

    /**
     * 推流初始化
     */
    public int RTP_UploadStart(String deviceid, String appid, String alias, String host, String token, int lapiVersion,
                               String extraparams, int logLevel) {
        Log.i("RTPUpload", "RTP_UploadStart");
        // Returns the native status code unchanged; no check is made on the Java side.
        return native_UploadStart(deviceid, appid, alias, host, token, lapiVersion, extraparams, logLevel);
    }

    /**
     * 停止推流（对应RTP_UploadStart）
     */
    public int RTP_UploadStop() {
        Log.i("RTPUpload", "RTP_UploadStop");
        return native_UploadStop();
    }

    /**
     * 发送流到推流SDK
     */
    public int RTP_UploadSend(byte[] data, int size) {
        // No copy or length check is made here; data and size reach the native call exactly as
        // given, and this method does not log.
        return native_UploadSend(data, size);
    }

    /**
     * 设置SDP
     */
    public int RTP_SetSessionDescription(SessionDescription sdp) {
        Log.i("RTPUpload", "RTP_SetSessionDescription");
        // Passes the caller's SessionDescription object itself; its public fields are what the
        // native layer reads.
        return native_SetSessionDescription(sdp);
    }

    /**
     * 设置上传参数信息
     */
    public void RTP_SetUploadParams(String uploadip, String uploadudpport, String uploadtcpport, String uploadhttpport, String uploadstreamid) {
        // All three ports are passed as strings, while the matching getters return them as ints.
        native_SetUploadParams(uploadip, uploadudpport, uploadtcpport, uploadhttpport, uploadstreamid);
    }

    /**
     * 网络变化通知
     */
    public int RTP_SetNetworkChanged() {
        return native_SetNetworkChanged();
    }

    /**
     * 切换网络
     */
    public int RTP_SetNetworkType(int type) {
        return native_SetNetworkType(type);
    }

    /**
     * 设置当前的推流token值
     */
    public int RTP_SetUploadToken(String token) {
        return native_SetUploadToken(token);
    }

    /**
     * 设置是否打开丢视频功能
     */
    public int RTP_EnableDropVideo(int flag) {
        // The flag is an int rather than a boolean; its accepted values are decided by the native
        // layer.
        return native_EnableDropVideo(flag);
    }

    /**
     * 设置是否打开轻互动功能
     */
    public int RTP_EnableInteractive(int flag) {
        return native_EnableInteractive(flag);
    }

    /**
     * The two arguments correspond to the FEC pairs defined in LiveRtpConstant.
     */
    public int RTP_SetFecParams(int fec_rtp_count, int fec_interleave_package_val) {
        return native_SetFecParams(fec_rtp_count, fec_interleave_package_val);
    }

    /**
     * The two arguments correspond to the NACK list size and packet age pairs in LiveRtpConstant.
     */
    public int RTP_SetNackParams(int max_nacklst_size, int max_packet_age) {
        return native_SetNackParams(max_nacklst_size, max_packet_age);
    }

    public int RTP_SetKeyframeRedundancy(int redundancy) {
        return native_SetKeyframeRedundancy(redundancy);
    }

    public String RTP_GetUploadIp() {
        return native_GetUploadIp();
    }

    public int RTP_GetUploadUdpPort() {
        return native_GetUploadUdpPort();
    }

    public int RTP_GetUploadTcpPort() {
        return native_GetUploadTcpPort();
    }

    public int RTP_GetUploadHttpPort() {
        return native_GetUploadHttpPort();
    }

    public String RTP_GetStreamId() {
        return native_GetStreamId();
    }

    /**
     * These four getters drop "Get" from their names but call the native getters that read back
     * the FEC and NACK values.
     */
    public int RTP_FecRtpCount() {
        return native_GetFecRtpCount();
    }

    public int RTP_FecInterLeavePackageVal() {
        return native_GetFecInterLeavePackageVal();
    }

    public int RTP_MaxNacklstSize() {
        return native_GetMaxNacklstSize();
    }

    public int RTP_MaxPacketAge() {
        return native_GetMaxPacketAge();
    }

    /**
     * 获取推流质量报告
     */
    public SendReport RTP_GetSendReport(SendReport sendrepo) {
        // The caller's SendReport is passed in, and whatever object the native call returns is
        // returned as it is.
        return native_GetSendReport(sendrepo);
    }

    /**
     * 设置推流平均输入码率
     */
    public void RTP_SetVideoExpectBitrate(int bitrate) {
        native_SetVideoExpectBitrate(bitrate);
    }

    /**
     * 获取推流控制码率
     */
    public VideoEstimate RTP_GetVideoEstimate(VideoEstimate videoestimate) {
        // Like RTP_GetSendReport, this passes the caller's VideoEstimate in and returns the native
        // result directly.
        return native_GetVideoEstimate(videoestimate);
    }

    /**
     * 设置超时
     */
    public void RTP_SetTimeout(int startTimeout, int reconnectTimeout) {
        // An instance method that calls a static native, so the timeouts do not belong to this
        // instance. Both values are in milliseconds if they follow the LiveRtpConstant values.
        native_SetTimeout(startTimeout, reconnectTimeout);
    }

    /**
     * 设置rtp上传音频头参数
     */
    public void RTP_SetAudioParam(int frequence, int frame_size) {
        // Also an instance method over a static native, so the audio parameters apply
        // process-wide.
        native_SetAudioParam(frequence, frame_size);
    }

    /**
     * 获取sdk版本号
     */
    public String RTP_GetSdkVersion() {
        return native_GetSdkVersion();
    }
    
    /**
     * 设置代理地址和端口
     */
    public static void RTP_SetHttpProxy(String ipAddr, short port) {
        // Static, so it can be called before any RtpUpload instance exists.
        native_SetHttpProxy(ipAddr, port);
    }

    /**
     * 初始化回调
     */
    public void setListener(LFRtpLiveEventListener listener) {
        // Writes the shared static field, so the change affects callbacks for every instance;
        // passing null stops delivery.
        mEventListener = listener;
    }

    /**
     * 设置设备OS版本
     */
    public static void setEngineOsVersion(String version) {
        // The int result of the native call is discarded.
        native_SetOsVersion(version);
    }

    /**
     * 回调函数
     *
     * @param msgid   回调消息标识
     * @param content 返回的数据信息
     */
    public static void CallBackMessageFromNative(int msgid, String content) {
        // Every message is logged at error level, whether or not a listener is set.
        Log.e(TAG, "CallBackMessageFromNative msgid:" + msgid + ", content: " + content);
        // Reading the field once into a local means a concurrent setListener(null) cannot cause a
        // null dereference between the check and the call.
        LFRtpLiveEventListener listener = mEventListener;
        if (listener != null) {
            // Each known id is compared in turn. Since the five constants are distinct, at most
            // one branch runs: 101, for example, reaches only onLiving. Any other id is only
            // logged.
            if (msgid == LFRtpLiveEventListener.RTP_UPLOAD_MSG_CONNECTING) {
                listener.onConnecting(msgid, content);
            }
            if (msgid == LFRtpLiveEventListener.RTP_UPLOAD_MSG_LIVING) {
                listener.onLiving(msgid, content);
            }
            if (msgid == LFRtpLiveEventListener.RTP_UPLOAD_MSG_RECONNECTING) {
                listener.onReconnecting(msgid, content);
            }
            if (msgid == LFRtpLiveEventListener.RTP_UPLOAD_MSG_RELIVING) {
                listener.onReliving(msgid, content);
            }
            if (msgid == LFRtpLiveEventListener.RTP_UPLOAD_MSG_ERROR) {
                listener.onError(msgid, content);
            }
        }
    }
}
