/*
 * Error callback tied to one view, with the same state guard as the completion callback.
 */
package com.youku.crazytogether.app.modules.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** A player error reopens the stream. */
final class ErrorListener implements IMediaPlayer.OnErrorListener {

    private final NormalVideoView view;

    ErrorListener(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // An error in PREPARED or INIT is dropped without a reopen.
        if (view.state != NormalVideoView.State.PREPARED && view.state != NormalVideoView.State.INIT) {
            view.reopenStream();
        }
        // Returning true tells the player that the error was handled here.
        return true;
    }
}
