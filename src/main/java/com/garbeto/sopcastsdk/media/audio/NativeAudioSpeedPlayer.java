/*
 * Implements the same player interface on top of the framework MediaPlayer, changing speed through
 * PlaybackParams, which needs API 23. A State enum follows MediaPlayer's lifecycle, INIT,
 * SET_PATH, PREPARE, then PLAY and PAUSE, and the lifecycle methods return quietly when called out
 * of order, so MediaPlayer is only called in states where those calls are accepted. Errors reset
 * the MediaPlayer and return the state to INIT; completion moves PLAY back to PREPARE before the
 * listener is told.
 */
package com.garbeto.sopcastsdk.media.audio;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.IOException;

@TargetApi(23)
public class NativeAudioSpeedPlayer implements AudioPlayer {
    private MediaPlayer mMediaPlayer;
    private OnPlaybackCompleteListener completionListener;
    private enum State{
        INIT,
        SET_PATH,
        PREPARE,
        PLAY,
        PAUSE
    }
    /**
     * Also changed from MediaPlayer's own callbacks through the two listeners at the end.
     */
    private State state;
    public NativeAudioSpeedPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        state = State.INIT;
    }
    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public void setDataSource(String filePath) {
        if (state != State.INIT) {
            return;
        }
        try {
            // On IOException the state stays INIT, so another path can be tried.
            mMediaPlayer.setDataSource(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        state = State.SET_PATH;
    }

    @Override
    public boolean isPlaying() {
        return state == State.PLAY || state == State.PAUSE;
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is applied straight through PlaybackParams once a data source is set.
        if (state == State.INIT) {
            return;
        }
        PlaybackParams params = mMediaPlayer.getPlaybackParams();
        params.setSpeed(speed);
        mMediaPlayer.setPlaybackParams(params);
        // A nonzero speed set through PlaybackParams makes MediaPlayer play, so a paused player is
        // paused again to keep the PAUSE state true.
        if (state == State.PAUSE && speed != 0) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void prepare() {
        if (state != State.SET_PATH) {
            return;
        }
        try {
            // Prepares synchronously, blocking the calling thread until the file is ready.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        state = State.PREPARE;
    }

    @Override
    public void start() {
        if (state != State.PREPARE) {
            return;
        }
        mMediaPlayer.start();
        state = State.PLAY;
    }

    @Override
    public void pause() {
        if (state != State.PLAY) {
            return;
        }
        mMediaPlayer.pause();
        state = State.PAUSE;
    }

    @Override
    public void resume() {
        if (state != State.PAUSE) {
            return;
        }
        mMediaPlayer.start();
        state = State.PLAY;
    }

    public void stop() {
        if (state != State.PLAY && state != State.PAUSE) {
            return;
        }
        mMediaPlayer.stop();
        // A stopped MediaPlayer must be prepared again before it can start, which SET_PATH
        // enforces through prepare's guard.
        state = State.SET_PATH;
    }

    @Override
    public void release() {
        // stop acts only when playing or paused; the player is released either way.
        stop();
        mMediaPlayer.release();
        state = State.INIT;
    }

    @Override
    public void seekTo(long millisec) {
        if (state != State.PLAY && state != State.PAUSE) {
            return;
        }
        // The position is narrowed to int, so values above Integer.MAX_VALUE milliseconds wrap.
        mMediaPlayer.seekTo((int) millisec);
    }

    @Override
    public long getDuration() {
        // Before prepare MediaPlayer has no duration to report, so 0 is returned.
        if (state == State.INIT || state == State.SET_PATH) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        if (state == State.INIT || state == State.SET_PATH) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void setCompletionListener(OnPlaybackCompleteListener listener) {
        completionListener = listener;
    }

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // reset returns MediaPlayer to its idle state, matching INIT so a new data source can
            // be set; returning false also lets MediaPlayer call the completion listener.
            mp.reset();
            state = State.INIT;
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Only a playing player moves to PREPARE, letting start run again; the listener is
            // told regardless of state.
            if (state == State.PLAY) {
                state = State.PREPARE;
            }
            if (completionListener != null) {
                completionListener.onComplete();
            }
        }
    };
}
