package com.youku.crazytogether.app.modules.sopcast.widget;

import com.util.os.scheduler.DelayedTaskScheduler;

/**
 * The coffers' count-down once the room's red packet is robbed (in no file; written from ViewCommunityCoffers, whose
 * scheduler calls it when the count-down ends): the send button is enabled again.
 */
class LongClickListener implements DelayedTaskScheduler.Callback {

    private final ViewCommunityCoffers coffers;

    LongClickListener(ViewCommunityCoffers coffers) {
        this.coffers = coffers;
    }

    @Override
    public void onTimeout(Object error) {
        coffers.enableSend();
    }
}
