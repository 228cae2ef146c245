/*
 * Holds one shared cache of vid-to-url pairs and one lazily made VideoView for preparing the next
 * video. preload and prePlay add to the cache, which forgets the oldest pairs beyond 32, and
 * getUrl serves SmallVideoPlayer.playByVid. prePlay reports its start, and the end of preparing,
 * to the listener that SmallVideoPlayer hands over.
 */
package com.youku.laifeng.smallvideo.preload;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.youku.laifeng.smallvideo.listener.PlayerCallbacks;
import com.youku.laifeng.smallvideo.model.SmallVideoPlayInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Readies the videos a short-video feed plays next: keeps the urls of the videos to come (by vid)
 * and prepares the next one in a view of its own.
 */
public class VideoPreloader {

    private static final int MAX_REMEMBERED = 32;
    private static final VideoPreloader sInstance = new VideoPreloader();

    /**
     * In insertion order, the eldest entry is dropped once a put makes the size 33, so the 32
     * newest stay; putting an existing vid again keeps its old position.
     */
    private final Map<String, String> mUrls = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_REMEMBERED;
        }
    };
    private VideoView mPreloadView;
    private PlayerCallbacks.PlayerStatusListener mListener;

    public static VideoPreloader getInstance() {
        return sInstance;
    }

    public synchronized void preload(SmallVideoPlayInfo info) {
        if (info != null && info.vid != null && info.playUrl != null) {
            mUrls.put(info.vid, info.playUrl);
        }
    }

    public synchronized String getUrl(String vid) {
        return vid == null ? null : mUrls.get(vid);
    }

    public void setPlayerStatusListener(PlayerCallbacks.PlayerStatusListener listener) {
        mListener = listener;
    }

    public View getPreloadView() {
        return mPreloadView;
    }

    /**
     * Prepares the video in the preload view (without starting it).
     */
    public void prePlay(Context context, SmallVideoPlayInfo info) {
        if (info == null || info.playUrl == null) {
            return;
        }
        preload(info);
        if (mPreloadView == null) {
            mPreloadView = new VideoView(context);
        }
        // Captured now, so a later setPlayerStatusListener does not change who hears this video's
        // prepared event.
        final PlayerCallbacks.PlayerStatusListener listener = mListener;
        if (listener != null) {
            listener.onPrePlayStart();
        }
        // Each call replaces the prepared listener on the same view, so only the latest video's
        // preparing is reported.
        mPreloadView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPrePlaySuccess();
                }
            }
        });
        // setVideoPath starts preparing without starting playback.
        mPreloadView.setVideoPath(info.playUrl);
    }
}
