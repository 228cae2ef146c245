package com.youku.crazytogether.app.modules.player;

import com.youku.laifeng.baseutil.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The opened stream is ready: it plays (its first frame comes to the {@link InfoListener}). */
final class PreparedListener implements IMediaPlayer.OnPreparedListener {

    private final NormalVideoView view;

    PreparedListener(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Logger.debug("NormalVideoView", "Player prepared at " + System.currentTimeMillis());
        if (mp == view.mediaPlayer) {
            mp.start();
        }
    }
}
