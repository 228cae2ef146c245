package com.garbeto.rtpmediasdk.uploader;

/**
 * Status ids 100 to 104 are the values RtpUpload.CallBackMessageFromNative compares against, one
 * per callback below. onVideoEstimate has no id here and is not reached through that dispatcher.
 */
public interface LFRtpLiveEventListener {
    
    public int RTP_UPLOAD_MSG_CONNECTING = 100;
    public int RTP_UPLOAD_MSG_LIVING = 101;
    public int RTP_UPLOAD_MSG_RECONNECTING = 102;
    public int RTP_UPLOAD_MSG_RELIVING = 103;
    public int RTP_UPLOAD_MSG_ERROR = 104;   
    
    /**
     * notify connecting
     * @param msgid
     * @param content
     */
    public void onConnecting(int msgid, String content);
    
    
    /**
     * notify living
     * @param msgid
     * @param content
     */
    public void onLiving(int msgid, String content);
    
    /**
     * notify reconnecting
     * @param msgid
     * @param content
     */
    public void onReconnecting(int msgid, String content);
    
    /**
     * notify reconnected
     * @param msgid
     * @param content
     */
    public void onReliving(int msgid, String content);
    
    /**
     * notify error
     * @param msgid
     * @param content
     */
    public void onError(int msgid, String content);
    
    /**
     * notify video estimate
     * @param lossRate
     * @param estimateBitrate
     * @param reserved
     */
    public void onVideoEstimate(int lossRate, float estimateBitrate, int reserved);
}
