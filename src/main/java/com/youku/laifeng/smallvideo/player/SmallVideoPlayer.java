/*
 * Wraps one platform VideoView and turns its prepared, info, completion and error callbacks into
 * PlayerStatusListener calls. init must run first; play, pause, resume and stop then drive the
 * view, and release drops it. A play with a url records that url under its vid in the shared
 * VideoPreloader, while a play with no url looks the vid up there. The static sPlaying flag is
 * shared by every instance and follows the last start, pause, stop, end or error.
 */
package com.youku.laifeng.smallvideo.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.youku.laifeng.smallvideo.listener.PlayerCallbacks;
import com.youku.laifeng.smallvideo.model.SmallVideoPlayInfo;
import com.youku.laifeng.smallvideo.preload.VideoPreloader;

/**
 * The player of the short-video cards, on the platform's VideoView: plays a video's url (or the url
 * its vid was preloaded with) and tells its listener how playback goes. One video plays at a time.
 */
public class SmallVideoPlayer {

    /**
     * Static, so it reflects whichever instance changed it last; volatile, so any thread reads the
     * latest value.
     */
    private static volatile boolean sPlaying;

    private VideoView mPlayerView;
    private PlayerCallbacks.PlayerStatusListener mListener;

    public static boolean isPlaying() {
        return sPlaying;
    }

    public void init(Context context) {
        mPlayerView = new VideoView(context);
        // onPlayerStart fires when the video is prepared, before the first frame, which arrives
        // later as onRealVideoStart through onInfo.
        mPlayerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onPlayerStart();
                }
            }
        });
        mPlayerView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mListener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mListener.onRealVideoStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mListener.onLoadingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mListener.onLoadingEnd();
                }
                // Returning false leaves the info to the VideoView's own handling.
                return false;
            }
        });
        mPlayerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sPlaying = false;
                if (mListener != null) {
                    mListener.onVideoEnd();
                }
            }
        });
        mPlayerView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                sPlaying = false;
                if (mListener != null) {
                    mListener.onPlayerError(what, "extra " + extra);
                }
                // Returning true tells VideoView the error is handled, so it neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });
    }

    public void setPlayerStatusListener(PlayerCallbacks.PlayerStatusListener listener) {
        mListener = listener;
        // The same listener also goes to the shared VideoPreloader, so it hears the pre-play
        // callbacks too.
        VideoPreloader.getInstance().setPlayerStatusListener(listener);
    }

    public View getPlayerView() {
        return mPlayerView;
    }

    /**
     * The view the next video is prepared in (null before one is).
     */
    public View getPreloadView() {
        return VideoPreloader.getInstance().getPreloadView();
    }

    public void play(SmallVideoPlayInfo info) {
        // Does nothing before init or after release.
        if (info == null || mPlayerView == null) {
            return;
        }
        // An empty url falls back to playByVid, which plays only if a url was preloaded for that
        // vid.
        if (TextUtils.isEmpty(info.playUrl)) {
            playByVid(info.vid, mPlayerView.getContext());
            return;
        }
        VideoPreloader.getInstance().preload(info);
        mPlayerView.setVideoPath(info.playUrl);
        mPlayerView.start();
        // sPlaying turns true as soon as start is requested, not when the first frame shows.
        sPlaying = true;
    }

    public void playByVid(String vid, Context context) {
        String url = VideoPreloader.getInstance().getUrl(vid);
        // An unknown vid, or a null one, reports error code -1 instead of playing.
        if (url == null) {
            if (mListener != null) {
                mListener.onPlayerError(-1, "no url for vid " + vid);
            }
            return;
        }
        SmallVideoPlayInfo info = new SmallVideoPlayInfo();
        info.vid = vid;
        info.playUrl = url;
        play(info);
    }

    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
        // The flag is cleared and onPlayerPause is sent even when there is no view.
        sPlaying = false;
        if (mListener != null) {
            mListener.onPlayerPause();
        }
    }

    public void resume() {
        if (mPlayerView != null) {
            mPlayerView.start();
            // Unlike pause, the flag changes only when a view exists.
            sPlaying = true;
        }
    }

    public void stop() {
        if (mPlayerView != null) {
            mPlayerView.stopPlayback();
        }
        sPlaying = false;
    }

    public void release() {
        // After release the view is gone, so play does nothing until init runs again.
        stop();
        mPlayerView = null;
        mListener = null;
    }
}
