package com.youku.alixplayer;

import java.util.Map;

/**
 * The player the live playback drives (the player host is not in the tree): its states and the
 * calls the states and plugins make on it.
 */
public interface IAlixPlayer {

    enum State {
        STATE_IDLE,
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_PRE_AD_STARTED,
        STATE_PRE_AD_PAUSED,
        STATE_PRE_VIP_STARTED,
        STATE_PRE_VIP_PAUSED,
        STATE_MID_AD_STARTED,
        STATE_MID_AD_PAUSED,
        STATE_VIDEO_STARTED,
        STATE_VIDEO_PAUSED,
        STATE_VIDEO_COMPLETED,
        STATE_POST_AD_STARTED,
        STATE_POST_AD_PAUSED,
        STATE_POST_AD_COMPLETED,
        STATE_SOURCE_FAILED,
        STATE_ERROR,
        STATE_RELEASED
    }

    void prepare();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void playIsolatePeriod();

    void addOnPlayerStateListener(OnStateChangeListener listener);

    void setPlaySpeed(float speed);

    void setVideoRendCutMode(int mode, Map<String, String> params);
}
