package com.garbeto.sopcastsdk.record.source;

import com.garbeto.sopcastsdk.media.audio.MusicPlayer;

/**
 * Where the current clip is written, the music played along with it, and how long it has been
 * recording (at the recording speed).
 */
public class RecordSource {
    private String filePath;
    private MusicPlayer musicPlayer;
    private long startTime;
    private long duration;
    private float speed = 1f;
    private boolean recording;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setMusicPlayer(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    public MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    /** The recorded length of the current clip in ms. */
    public long getDuration() {
        if (recording) {
            return (long) ((System.currentTimeMillis() - startTime) / speed);
        }
        return duration;
    }

    public void start(float speed) {
        this.speed = speed > 0 ? speed : 1f;
        startTime = System.currentTimeMillis();
        duration = 0;
        recording = true;
    }

    public void stop() {
        if (recording) {
            duration = getDuration();
            recording = false;
        }
    }
}
