/*
 * Declares a player contract covering setup (init with replay and hardware-decode flags, setUrl or
 * setIpAndPort, setSurface, setListener), transport (prepare, start, pause, seekTo, reset,
 * release), and readouts such as video size, duration, position, frame rate, bit rate and server
 * ip. Events come back through the IPlayerListener passed to setListener.
 */
package com.youku.laifeng.lib.diff.service.player;

import android.view.Surface;

public interface IPlayerCore {

    /**
     * The two values that getType can report for an implementation.
     */
    enum PlayerType {
        RTP,
        FLV
    }

    boolean isPlaying();
    boolean isPause();
    boolean isOperable();
    boolean snapShot(String outPath);
    int getVideoWidth();
    int getVideoHeight();
    void init(boolean isReplay, boolean hwdecode);
    void setUrl(String url);
    void setListener(IPlayerListener listener);
    void setIpAndPort(String ip, int port);
    void reset();
    void release();
    void setSurface(Surface surface);
    void prepare();
    long getDuration();
    long getCurrentPosition();
    void seekTo(long position);
    void pause();
    void start();
    long getPlayableDuration();
    void openLog(boolean isOpen);
    void mute(boolean mute);
    void setLooping(boolean looping);
    void setLayoutAspectRatio(float ratio);
    void setVideoCutMode(int mode, float x, float y);
    float getFramesPerSecond();
    long getBitRate();
    long getAvgKeyFrameSize();
    String getServerIp();
    PlayerType getType();
    /**
     * Every timestamp and elapsed value is a String, so arguments are matched only by their
     * position.
     */
    void SendAppTimeCost(String alias, String deviceId, String appId, String timestamp_get_mic_info, String timestamp_get_mic_info_ok, String timestamp_get_playlist, String timestamp_get_playlist_ok, String timestamp_prepare_to_play, String timestamp_first_frame, String elapse_whole, String elapse_get_mic_info_ok, String elapse_get_playlist_ok, String elapse_prepare_to_play, String elapse_first_frame);
    void setPlaybackParams(boolean isInteractive, String rtpJsonParams);
    int SendAppEvent(String alias, String deviceId, String appId, int eventId, String timestamp_eventId_triggered);
}
