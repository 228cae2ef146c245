package com.garbeto.sopcastsdk.controller;

/**
 * Told when a clip starts and stops recording, and when its first video and audio data arrive.
 */
public interface RecordListener {
    void onStart();

    void onStop();

    void onFirstVideo();

    void onFirstAudio();
}
