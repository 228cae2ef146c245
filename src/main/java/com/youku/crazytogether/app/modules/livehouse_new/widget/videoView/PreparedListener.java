package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import android.media.MediaPlayer;

/**
 * The player has the stream ready: it starts; the view plays once the first frame shows.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final UVideoView view;

    PreparedListener(UVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (view.player != null && view.isActive()) {
            view.player.start();
        }
    }
}
