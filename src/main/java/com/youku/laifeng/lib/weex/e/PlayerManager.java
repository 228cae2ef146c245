/*
 * Runs one shared MediaPlayer for weex pages. play first stops any earlier playback, takes the url
 * field from the playInfo json, adds a full-size SurfaceView to the given FrameLayout and prepares
 * the stream in the background. Start, completion and errors go to the current PlayerListener, and
 * errors also carry the report map. setMuted, stop and release work on the same player and view
 * fields.
 */
package com.youku.laifeng.lib.weex.e;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The one player that weex pages share: plays the stream named by the url field of a playInfo
 * json into the view the page hands over.
 */
public class PlayerManager {

    /**
     * Created lazily with double-checked locking; volatile makes the built instance visible to
     * other threads.
     */
    private static volatile PlayerManager sInstance;

    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private PlayerListener mListener;
    /**
     * Either the caller's own map (not a copy) or a new one, with liveId added to it; it is passed
     * along with each error.
     */
    private Map<String, String> mReport;
    private boolean mMuted;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (PlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new PlayerManager();
                }
            }
        }
        return sInstance;
    }

    public void play(FrameLayout rootView, String playInfoJson, String liveId, boolean isMuted,
                     Map<String, String> report, PlayerListener listener) {
        // Releases any earlier player and removes its view, so a new play replaces the old one
        // rather than running beside it.
        stop();
        mListener = listener;
        mReport = report == null ? new HashMap<String, String>() : report;
        if (!TextUtils.isEmpty(liveId)) {
            mReport.put("liveId", liveId);
        }
        mMuted = isMuted;
        String url = null;
        try {
            // Empty or unparsable json, or json without a url field, leaves url null and ends in
            // error -1 "no play url" below.
            JSONObject playInfo = TextUtils.isEmpty(playInfoJson) ? null : JSON.parseObject(playInfoJson);
            url = playInfo == null ? null : playInfo.getString("url");
        } catch (Exception e) {
            url = null;
        }
        if (TextUtils.isEmpty(url) || rootView == null) {
            if (mListener != null) {
                mListener.playerError(-1, "no play url", mReport);
            }
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Applies the latest mute choice, which may have changed while preparing, then
                // starts playback and reports the start.
                setMuted(mMuted);
                mp.start();
                if (mListener != null) {
                    mListener.onVideoStart();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.playerNeedStop();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    mListener.playerError(what, "play error " + extra, mReport);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mSurfaceView = new SurfaceView(rootView.getContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Only the player of the current play gets the surface; a player left over from an
                // earlier play or a stop is ignored.
                if (mPlayer == player) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer == player) {
                    player.setDisplay(null);
                }
            }
        });
        rootView.addView(mSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad data source is reported with code -1 and the exception message, which may be
            // the text "null".
            if (mListener != null) {
                mListener.playerError(-1, String.valueOf(e.getMessage()), mReport);
            }
        }
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
        if (mPlayer != null) {
            float volume = muted ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    /** Stops playing and takes the picture off the page; the manager can play again after. */
    public void stop() {
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            mPlayer = null;
            // stop throws IllegalStateException before prepare has finished; release runs whether
            // or not stop succeeded.
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            player.release();
        }
        if (mSurfaceView != null && mSurfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
        }
        mSurfaceView = null;
    }

    /**
     * Besides stopping, drops the listener and report so nothing from the last page is kept; the
     * next play sets both again.
     */
    public void release() {
        stop();
        mListener = null;
        mReport = null;
    }
}
