package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.youku.crazytogether.app.modules.livehouse_new.events.room.PrizeConfirmEvent;
import de.greenrobot.event.EventBus;

/**
 * Five seconds after the viewer's prize was shown, it is taken (as the prize's confirm does).
 */
final class PrizeViewTask implements Runnable {
    private final PeopleViewerFragment fragment;

    PrizeViewTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new PrizeConfirmEvent());
    }
}
