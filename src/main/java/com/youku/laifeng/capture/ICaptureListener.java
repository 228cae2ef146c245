package com.youku.laifeng.capture;

/**
 * Events of a capture: started, stopped, paused, resumed, the first encoded audio and video, their
 * formats, and the errors of CaptureController.check().
 */
public interface ICaptureListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onFirstAudio();

    void onFirstVideo();

    void onAudioFormat();

    void onVideoFormat();

    void onError(int error);
}
