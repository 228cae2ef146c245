package com.youku.laifeng.smallvideo.listener;

/**
 * Callbacks of the small-video player.
 */
public class PlayerCallbacks {

    public interface PlayerStatusListener {
        /** The first frame of the video shows. */
        void onRealVideoStart();

        void onPlayerError(int errorCode, String errorMsg);

        void onPlayerPause();

        void onPlayerStart();

        void onVideoEnd();

        void onLoadingStart();

        void onLoadingEnd();

        /** The next video starts preparing in the preload view. */
        void onPrePlayStart();

        /** The next video is prepared. */
        void onPrePlaySuccess();
    }
}
