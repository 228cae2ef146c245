package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import java.util.TimerTask;

/**
 * The end of the countdown of a red packet the anchor sent: the timer is dropped and the room's red packets are asked
 * again (message 25 of the fragment's handler).
 */
class AssignRedPackTask extends TimerTask {
    private final PeopleActorFragment fragment;

    AssignRedPackTask(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cancelTimer();
        fragment.handler.sendEmptyMessage(25);
    }
}
