package com.youku.laifeng.personalpage.voicerecoder;

/**
 * What a voice recorder or player reports to its screen. Each screen takes the calls it shows and
 * leaves the others empty.
 */
public interface VoiceRecorderCallback {

    default void onRecordStart() {
    }

    default void onRecordCancelled() {
    }

    default void onRecordFinished() {
    }

    default void onRecordSaved(String outputPath) {
    }

    /**
     * The length of the voice, in seconds.
     */
    default void setSoundDuration(String duration) {
    }

    /**
     * Playback has started; the url is the voice being played.
     */
    default void loadPlaceholderIcon(String url) {
    }

    /**
     * Playback has stopped.
     */
    default void setWhiteIcon() {
    }

    /**
     * There is nothing to play: a recording is asked for.
     */
    default void onRecorderRequested() {
    }

    /**
     * The voice was deleted.
     */
    default void resetRecorderView() {
    }
}
