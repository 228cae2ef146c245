package com.youku.crazytogether.app.modules.sopcast.widget;

import java.util.TimerTask;

/**
 * The coffers' wait before the anchor may send the next red packet (in no file; written from ViewCommunityCoffers,
 * which schedules it on its timer for what the pond data's times leave): when it is over, the send button is enabled
 * again, on the main thread.
 */
class AnchorInfoCallback extends TimerTask {

    private final ViewCommunityCoffers coffers;

    AnchorInfoCallback(ViewCommunityCoffers coffers) {
        this.coffers = coffers;
    }

    @Override
    public void run() {
        coffers.post(new Runnable() {
            @Override
            public void run() {
                coffers.enableSend();
            }
        });
    }
}
