package com.youku.crazytogether.app.modules.player;

/** Asks the room's mic order again, unless the playback has stopped meanwhile. */
final class MicInfoRetryTask implements Runnable {

    private final NormalVideoView view;

    MicInfoRetryTask(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.state != NormalVideoView.State.PREPARED && view.state != NormalVideoView.State.INIT) {
            view.getMicInfo();
        }
    }
}
