/*
 * Stand-in for the host player (com.youku.uplayer.UPlayer, a native player that is not served), with the members
 * that livehouse_new's video view calls: it plays through the ijkplayer stand-in (tv.danmaku.ijk.media.player), which
 * reads the stream's head, prepares, and reports the first frame; buffering is reported to the event listener, the
 * first frame to the info listener. Its platform listeners get no platform player (null): there is none.
 */
package com.youku.uplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class UPlayer {

    private final IjkMediaPlayer mPlayer = new IjkMediaPlayer();
    private MediaPlayer.OnPreparedListener mPreparedListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private MediaPlayer.OnErrorListener mErrorListener;
    private PlayerEventListener mEventListener;
    private PlayerInfoListener mInfoListener;

    public UPlayer() {
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(null);
                }
            }
        });
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(null);
                }
            }
        });
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return mErrorListener != null && mErrorListener.onError(null, what, extra);
            }
        });
        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mInfoListener != null) {
                    mInfoListener.onRealVideoStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START && mEventListener != null) {
                    mEventListener.onStartLoading();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END && mEventListener != null) {
                    mEventListener.onEndLoading();
                }
                return false;
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        mEventListener = listener;
    }

    public void setPlayerInfoListener(PlayerInfoListener listener) {
        mInfoListener = listener;
    }

    public void setDataSource(Context context, String url, boolean isLive) throws IOException {
        mPlayer.setDataSource(url);
    }

    public void setHttpUserAgent(String userAgent) {
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", userAgent);
    }

    /** The seconds that the player waits on the network, as ijkplayer's format option (in microseconds). */
    public void setTimeout(int seconds) {
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", seconds * 1000000L);
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setSurface(holder == null ? null : holder.getSurface());
    }

    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.pause();
    }

    public void release() {
        mPlayer.release();
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }
}
