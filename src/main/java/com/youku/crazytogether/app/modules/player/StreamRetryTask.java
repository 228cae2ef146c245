package com.youku.crazytogether.app.modules.player;

/** Asks the mic's stream list again, unless the playback has stopped meanwhile. */
final class StreamRetryTask implements Runnable {

    private final NormalVideoView view;

    StreamRetryTask(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.state != NormalVideoView.State.PREPARED && view.state != NormalVideoView.State.INIT) {
            view.getStreamUrl();
        }
    }
}
