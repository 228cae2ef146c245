package com.youku.crazytogether.app.modules.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The player's first frame starts the playing state; its buffering marks a stall and its end. */
final class InfoListener implements IMediaPlayer.OnInfoListener {

    private final NormalVideoView view;

    InfoListener(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            view.onVideoStart();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            view.onBufferingStart();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            view.onBufferingEnd();
        }
        return false;
    }
}
