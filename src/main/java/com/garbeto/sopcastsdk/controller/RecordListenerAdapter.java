package com.garbeto.sopcastsdk.controller;

/**
 * A RecordListener that ignores every call, for listeners that need only some of them.
 */
public class RecordListenerAdapter implements RecordListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFirstVideo() {
    }

    @Override
    public void onFirstAudio() {
    }
}
