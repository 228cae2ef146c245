/*
 * Wraps a native RTP upload engine in thin Java methods, each forwarding its arguments to a
 * private native method and returning that result unchanged. Only start, stop and session
 * description log anything. Callers start an upload, push data through RTP_UploadSend, and tune
 * FEC, NACK and bitrate settings. They read statistics through getters that return objects, then
 * stop the upload. Status messages travel the other way through the static
 * CallBackMessageFromNative, which routes them by id to one class-wide listener.
 */
package com.garbeto.rtc.uploader;

import com.garbeto.rtpmediasdk.uploader.VideoEstimate;
import com.garbeto.rtpmediasdk.uploader.SessionDescription;

import android.util.Log;

/**
 * Declares no instance fields; the only mutable Java state is the static mEventListener.
 */
public class RtpUpload
{
    private static final String TAG = "RtpUpload";

    /**
     * Arguments are forwarded by position, and several native parameter names differ from these:
     * uploadIp arrives as info, upload_host as style and videostream as upload_enable. Match by
     * position when changing either signature. The returned int is not checked here.
     */
    public int RTP_UploadStart(String uploadIp, String streaming_app, String os_app, String stream_id, String user_name,
                               int upload_proto, String upload_host, int videostream) {
        Log.i("RTPUpload", "RTP_UploadStart");
        return native_UploadStart(uploadIp, streaming_app, os_app, stream_id, user_name, upload_proto, upload_host, videostream);
    }

    public int RTP_UploadStop() {
        Log.i("RTPUpload", "RTP_UploadStop");
        return native_UploadStop();
    }

    /**
     * No null or bounds check happens on the Java side, so a null or empty buf reaches the native
     * method as given.
     */
    public int RTP_UploadSend(byte[] buf, int flag) {
        return native_UploadSend(buf, flag);
    }

    public int RTP_SetSessionDescription(SessionDescription desc) {
        Log.i("RTPUpload", "RTP_SetSessionDescription");
        return native_SetSessionDescription(desc);
    }

    /**
     * Takes only the five strings and returns nothing, so unlike RTP_UploadStart it gives the
     * caller no status code.
     */
    public void RTP_SetUploadParams(String info, String session, String app, String appInfo, String streamInfo) {
        native_SetUploadParams(info, session, app, appInfo, streamInfo);
    }

    public int RTP_SetNetworkChanged() {
        return native_SetNetworkChanged();
    }

    public int RTP_SetNetworkType(int type) {
        return native_SetNetworkType(type);
    }

    public int RTP_SetUploadToken(String token) {
        return native_SetUploadToken(token);
    }

    public int RTP_EnableDropVideo(int flag) {
        return native_EnableDropVideo(flag);
    }

    public int RTP_EnableInteractive(int flag) {
        return native_EnableInteractive(flag);
    }

    /**
     * Both values go straight through without range checks; the current values can be read back
     * with RTP_FecRtpCount and RTP_FecInterLeavePackageVal.
     */
    public int RTP_SetFecParams(int flag, int interleave) {
        return native_SetFecParams(flag, interleave);
    }

    /**
     * Read the values back with RTP_MaxNacklstSize and RTP_MaxPacketAge.
     */
    public int RTP_SetNackParams(int size, int time) {
        return native_SetNackParams(size, time);
    }

    public int RTP_SetKeyframeRedundancy(int allow) {
        return native_SetKeyframeRedundancy(allow);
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
     * The caller supplies out_report, but the returned reference comes from the native method. Use
     * the return value rather than assuming out_report was filled in place.
     */
    public SendReport RTP_GetSendReport(SendReport out_report) {
        return native_GetSendReport(out_report);
    }

    public void RTP_SetVideoExpectBitrate(int bitrate) {
        native_SetVideoExpectBitrate(bitrate);
    }

    /**
     * Same contract as RTP_GetSendReport: rely on the returned VideoEstimate, not on the argument.
     */
    public VideoEstimate RTP_GetVideoEstimate(VideoEstimate video_estimate) {
        return native_GetVideoEstimate(video_estimate);
    }

    /**
     * The native method is static, so although this wrapper is an instance method, the native call
     * receives no reference to this instance.
     */
    public void RTP_SetTimeout(int key, int value) {
        native_SetTimeout(key, value);
    }

    public void RTP_SetAudioParam(int key, int value) {
        native_SetAudioParam(key, value);
    }

    public void RTP_SetRsfec(boolean enabled) {
        native_SetRsfec(enabled);
    }

    /**
     * All four values are forwarded unchecked, in the same order as the native parameters.
     */
    public void RTP_SetRsfecParam(int interleave_v, int interleave_h, int fec_count, int max_gop_stat) {
        native_SetRsfecParam(interleave_v, interleave_h, fec_count, max_gop_stat);

    }

    public void RTP_SetIsSendNetByteOrder(boolean enabled) {
        native_SetIsSendNetByteOrder(enabled);
    }

    /**
     * Returned as long, whereas SendReport.total_sendbytes is an int and tops out at 2147483647.
     */
    public long RTP_GetSendRTPTotalBytes() {
        return native_getSendRTPTotalBytes();
    }

    public long RTP_GetWantSendRTPTotalBytes() {
        return native_getWantSendRTPTotalBytes();
    }

    public String RTP_GetSdkVersion() {
        return native_GetSdkVersion();
    }

    public String RTP_GetUploadSDPUrl() {
        return native_GetUploadSDPUrl();
    }

    /**
     * Static, so it can be called before any instance exists. The port is a Java short (range
     * -32768 to 32767): port 8080 passes as is, but port 40000 must be cast and arrives as -25536.
     */
    public static void RTP_SetHttpProxy(String ip, short port) {
        native_SetHttpProxy(ip, port);
    }

    /**
     * The native method returns an int, which this wrapper discards.
     */
    public static void setEngineOsVersion(String version) {
        native_SetOsVersion(version);
    }

    //////////////////////////////////////////////////////////////////////////
    //////Call Native Functions//////////////////////////////////////////////

    private native int native_UploadStart(String info, String session, String app, String appInfo, String streamInfo, int protocol, String style, int upload_enable) throws RuntimeException;

    private native int native_UploadStop() throws RuntimeException;

    private native int native_UploadSend(byte[] chuck, int length) throws RuntimeException;

    private native int native_SetSessionDescription(SessionDescription desc) throws RuntimeException;

    private native void native_SetUploadParams(String info, String session, String app, String appInfo, String streamInfo) throws RuntimeException;

    private native int native_SetNetworkChanged() throws RuntimeException;

    private native int native_SetNetworkType(int type) throws RuntimeException;

    private native int native_SetUploadToken(String token) throws RuntimeException;

    private native int native_EnableDropVideo(int flag) throws RuntimeException;

    private native int native_EnableInteractive(int flag) throws RuntimeException;

    private native int native_SetFecParams(int flag, int interleave);

    private native int native_SetNackParams(int size, int time);

    private native int native_SetKeyframeRedundancy(int allow);

    private native String native_GetUploadIp() throws RuntimeException;

    private native int native_GetUploadUdpPort() throws RuntimeException;

    private native int native_GetUploadTcpPort() throws RuntimeException;

    private native int native_GetUploadHttpPort() throws RuntimeException;

    private native String native_GetStreamId() throws RuntimeException;

    private native int native_GetFecRtpCount() throws RuntimeException;

    private native int native_GetFecInterLeavePackageVal() throws RuntimeException;

    private native int native_GetMaxNacklstSize() throws RuntimeException;

    private native int native_GetMaxPacketAge() throws RuntimeException;

    private native SendReport native_GetSendReport(SendReport out_report) throws RuntimeException;

    private native void native_SetVideoExpectBitrate(int bitrate) throws RuntimeException;

    private native VideoEstimate native_GetVideoEstimate(VideoEstimate video_estimate) throws RuntimeException;

    private static native void native_SetTimeout(int key, int value) throws RuntimeException;

    private static native void native_SetAudioParam(int key, int value) throws RuntimeException;

    private native void native_SetRsfec(boolean enabled) throws RuntimeException;

    private native void native_SetRsfecParam(int interleave_v, int interleave_h, int fec_count, int max_gop_stat) throws RuntimeException;

    private native long native_getSendRTPTotalBytes() throws RuntimeException;

    private native long native_getWantSendRTPTotalBytes() throws RuntimeException;

    private native void native_SetIsSendNetByteOrder(boolean enabled) throws RuntimeException;

    private static native String native_GetSdkVersion() throws RuntimeException;

    private native String native_GetUploadSDPUrl() throws RuntimeException;

    private static native void native_SetHttpProxy(String host, short port) throws RuntimeException;

    /**
     * Static and public, so one listener is shared by every instance: setListener on any instance
     * replaces it for all, and setting null stops dispatch.
     */
    public static LFRtpLiveEventListener mEventListener;

    public void setListener(LFRtpLiveEventListener listener) {
	RtpUpload.mEventListener = listener;
    }

    private static native int native_SetOsVersion(String version) throws RuntimeException;

    /**
     * Every message is logged at error level before routing. Ids 100, 101, 102, 103 and 105 each
     * map to their own handler. Ids 104 and 106 both go to onError. Any other id, including 0 or
     * negatives, falls through to onInfo; for example 106 reaches onError while 107 reaches
     * onInfo.
     */
    public static void CallBackMessageFromNative(int msgid, String msg) {
	Log.e(TAG, "CallBackMessageFromNative msgid:" + msgid + ", content: " + msg);
	// The field is read once into a local, so a concurrent setListener cannot change it
	// between this check and the dispatch.
	LFRtpLiveEventListener listener = mEventListener;
	// With no listener set, a message is only logged and then dropped.
	if (listener != null) {
	    if (msgid == 100) {
		listener.onConnecting(msgid, msg);
	    }else if (msgid == 101) {
		listener.onLiving(msgid, msg);
	    }else if (msgid == 102) {
		listener.onReconnecting(msgid, msg);
	    }else if (msgid == 103) {
		listener.onReliving(msgid, msg);
	    }else if (msgid == 105) {
		listener.onUploadScheduleComplete(msgid, msg);
	    }else if (msgid == 104 || msgid == 106) {
		listener.onError(msgid, msg);
	    }else {
		listener.onInfo(msgid, msg);
	    }
	}
    }
}
