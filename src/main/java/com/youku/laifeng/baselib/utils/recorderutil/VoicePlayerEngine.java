package com.youku.laifeng.baselib.utils.recorderutil;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice file through a MediaPlayer: the file is prepared in the background, the
 * playback callback hears when it is ready and when it ends, the close callback when it fails.
 */
public class VoicePlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface PlaybackCallback {
        void onPrepared(MediaPlayer mp);

        void onPlayCompleted();
    }

    public interface CloseCallback {
        boolean onError(int what, int extra);
    }

    private MediaPlayer mPlayer;
    private PlaybackCallback mPlaybackCallback;
    private CloseCallback mCloseCallback;
    private int mStreamType = -1;

    public void setPlaybackCallback(PlaybackCallback callback) {
        mPlaybackCallback = callback;
    }

    public void setCloseCallback(CloseCallback callback) {
        mCloseCallback = callback;
    }

    /** Makes the underlying player; a url, when given, is loaded at once. */
    public void init(String url, Context context) {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        if (url != null) {
            try {
                setPlayUrl(url);
            } catch (IOException e) {
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setAudioStreamType(int streamType) {
        mStreamType = streamType;
    }

    /** Loads the file and prepares it; the playback callback's onPrepared follows. */
    public void setPlayUrl(String url) throws IOException {
        mPlayer.reset();
        if (mStreamType >= 0) {
            mPlayer.setAudioStreamType(mStreamType);
        }
        mPlayer.setDataSource(url);
        mPlayer.prepareAsync();
    }

    public void startPlayback() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started: nothing to stop
            }
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onPlayCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return mCloseCallback != null && mCloseCallback.onError(what, extra);
    }
}
