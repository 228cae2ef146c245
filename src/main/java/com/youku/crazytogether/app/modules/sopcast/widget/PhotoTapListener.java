package com.youku.crazytogether.app.modules.sopcast.widget;

import java.util.TimerTask;

/**
 * The coffers' wait while the red packet just sent is out (in no file; written from ViewCommunityCoffers, which
 * schedules it on its timer for the packet's time): when it is over, the send button is enabled again, on the main
 * thread.
 */
class PhotoTapListener extends TimerTask {

    private final ViewCommunityCoffers coffers;

    PhotoTapListener(ViewCommunityCoffers coffers) {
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
