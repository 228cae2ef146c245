/*
 * Completion callback tied to one view; it reads the view's state field and asks the view to
 * reopen its stream.
 */
package com.youku.crazytogether.app.modules.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** A live stream that ends is reopened. */
final class CompletionListener implements IMediaPlayer.OnCompletionListener {

    private final NormalVideoView view;

    CompletionListener(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion in PREPARED or INIT does nothing; any other state reopens.
        if (view.state != NormalVideoView.State.PREPARED && view.state != NormalVideoView.State.INIT) {
            view.reopenStream();
        }
    }
}
