package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import android.os.Handler;
import android.os.Message;

/**
 * The fragment's handler messages: 25, posted when a red packet comes in, asks the room's red packets again.
 */
class SchedulerCallback implements Handler.Callback {
    private final PeopleActorFragment fragment;

    SchedulerCallback(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 25 && fragment.redPacketManager != null) {
            fragment.redPacketManager.requestRedPacketList();
            return true;
        }
        return false;
    }
}
