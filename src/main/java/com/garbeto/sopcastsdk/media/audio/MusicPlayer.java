/*
 * Wraps a NativeAudioSpeedPlayer and passes every AudioPlayer call straight to it, with one
 * exception: setSpeed reaches the inner player only when the object was built with followSpeed
 * true. Otherwise speed changes are dropped, and the music keeps whatever rate the inner player
 * already has, whatever the caller asks.
 */
package com.garbeto.sopcastsdk.media.audio;

/**
 * The music played while a clip records. It plays through the system media player
 * (NativeAudioSpeedPlayer); the flag says whether playback follows the recording speed.
 */
public class MusicPlayer implements AudioPlayer {
    private final AudioPlayer player = new NativeAudioSpeedPlayer();
    /**
     * Fixed at construction, so it decides for the object's whole life whether setSpeed reaches
     * the player.
     */
    private final boolean followSpeed;

    public MusicPlayer(boolean followSpeed) {
        this.followSpeed = followSpeed;
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setDataSource(String filePath) {
        player.setDataSource(filePath);
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void seekTo(long millisec) {
        player.seekTo(millisec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setSpeed(float speed) {
        // With followSpeed false, a call such as setSpeed(2f) does nothing at all.
        if (followSpeed) {
            player.setSpeed(speed);
        }
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setCompletionListener(OnPlaybackCompleteListener listener) {
        // The listener is handed on to the inner player, so it fires whenever that player reports
        // the end of the file.
        player.setCompletionListener(listener);
    }
}
