package com.garbeto.sopcastsdk.media.audio;

/**
 * A music player of the recorder: it plays a file at a speed, and tells when the file has played
 * to its end.
 */
public interface AudioPlayer {

    interface OnPlaybackCompleteListener {
        void onComplete();
    }

    void setLooping(boolean looping);

    void setDataSource(String filePath);

    void prepare();

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    void seekTo(long millisec);

    boolean isPlaying();

    void setSpeed(float speed);

    long getDuration();

    long getCurrentPosition();

    void setCompletionListener(OnPlaybackCompleteListener listener);
}
