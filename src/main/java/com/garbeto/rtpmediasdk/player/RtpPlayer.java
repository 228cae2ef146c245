package com.garbeto.rtpmediasdk.player;

import android.content.Context;
import android.view.Surface;

/**
 * The RTP play engine behind LFPlayerEngineAdapter. Its native library (decoder, network and
 * renderer) is not here: this stand-in keeps the parameters it is given and the play state, so the
 * adapter's own logic runs; it receives no stream and renders no frame.
 */
public class RtpPlayer {

    /** What the native engine reports: errors (100 to 500) and play events. */
    public interface LFLiveCallback {
        void CallBackMessageFromNative(Object obj, int msgId, String msg, int param1_wParam, int param2_lParam);
    }

    private static final String SDK_VERSION = "0.0.0-standin";
    private static String sOsVersion = "";
    private static String sProxyIp;
    private static short sProxyPort;

    private LFLiveCallback mCallback;
    private Surface mSurface;
    private boolean mCreated;
    private boolean mPlaying;
    private int mNetworkType;
    private int mMute;
    private int mReportIntervalMs;
    private String mToken = "";
    private String mStreamId = "";
    private String mIp = "";
    private int mUdpPort, mTcpPort, mHttpPort;
    private String mPlayUrl = "";

    public static void init(Context context) {
    }

    public static void setEngineOsVersion(String osVersion) {
        sOsVersion = osVersion;
    }

    public static void setHttpProxy(String bindIp, short bindPort) {
        sProxyIp = bindIp;
        sProxyPort = bindPort;
    }

    public void setCallback(LFLiveCallback callback) {
        mCallback = callback;
    }

    public int CreatePlayer() {
        mCreated = true;
        return 0;
    }

    public int DestroyPlayer() {
        mCreated = false;
        mPlaying = false;
        return 0;
    }

    public void register(Context context) {
    }

    public void unregister() {
    }

    public void SetWindow(Surface surface) {
        mSurface = surface;
    }

    public void setPlaybackParams(boolean interactive, int connectTimeoutMs, int extraDelayMs, int videoStutterMs,
                                  int audioStutterMs, int maxNackListSize, int maxPacketAge, int fecRtpCount,
                                  int fecInterleave, boolean webrtcNackMode, boolean hwDecode, boolean hwRender,
                                  boolean fdkAac, boolean audioTrackBlockWrite, boolean originalAvSync) {
    }

    public int StartPlay(String appId, String alias, String lapiUrl, String token, String uid, int lapiVersion,
                         String extraParam, int logLevel) {
        if (!mCreated) {
            return -1;
        }
        mToken = token;
        mStreamId = alias;
        mPlaying = true;
        return 0;
    }

    public int AdvancedInitPlayer(String appId, String alias, String lapiUrl, String token, String uid,
                                  int lapiVersion, int logLevel, boolean enableGetPlaylist) {
        if (!mCreated) {
            return -1;
        }
        mToken = token;
        mStreamId = alias;
        return 0;
    }

    public void SetDownloadParams(String ip, String udpPort, String tcpPort, String httpPort, String streamId,
                                  String token, String playUrl) {
        mIp = ip;
        mUdpPort = parse(udpPort);
        mTcpPort = parse(tcpPort);
        mHttpPort = parse(httpPort);
        mStreamId = streamId;
        mToken = token;
        mPlayUrl = playUrl;
    }

    public int AdvancedStartPlay() {
        if (!mCreated) {
            return -1;
        }
        mPlaying = true;
        return 0;
    }

    public void StopPlay() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void SetNetworkType(int type) {
        mNetworkType = type;
    }

    public void SetNetworkChanged() {
    }

    public void SetAVMute(int mute) {
        mMute = mute;
    }

    public int AdvancedSetDownloadReportPlayDelay(boolean isFirstConnect) {
        return 0;
    }

    public int AdvancedSetDownloadReportIntervalMs(int interval) {
        mReportIntervalMs = interval;
        return 0;
    }

    public int setToken(String token) {
        mToken = token;
        return 0;
    }

    public String getToken() {
        return mToken;
    }

    public String getPlaylist() {
        return mPlayUrl;
    }

    public String GetDownloadIp() {
        return mIp;
    }

    public int GetDownloadUdpPort() {
        return mUdpPort;
    }

    public int GetDownloadTcpPort() {
        return mTcpPort;
    }

    public int GetDownloadHttpPort() {
        return mHttpPort;
    }

    public String GetDownloadStreamId() {
        return mStreamId;
    }

    public String GetSdkVersion() {
        return SDK_VERSION;
    }

    public int SendAppEvent(String alias, String deviceId, String appId, int eventId, String timestamp) {
        return 0;
    }

    public boolean snapShot(String path) {
        return false;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public float getFramesPerSecond() {
        return 0f;
    }

    public long getBitRate() {
        return 0L;
    }

    public long getAvgKeyFrameSize() {
        return 0L;
    }

    private static int parse(String port) {
        try {
            return Integer.parseInt(port);
        } catch (Exception e) {
            return 0;
        }
    }
}
