package com.youku.ykmediasdk.listener;

/**
 * What the capture reports to its owner: started, paused, resumed, stopped, the first audio and
 * video frames, the encoders' output formats, and errors.
 */
public interface YKMCaptureListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onFirstAudio();

    void onFirstVideo();

    void onAudioFormat();

    void onVideoFormat();

    void onError(int errorType);
}
