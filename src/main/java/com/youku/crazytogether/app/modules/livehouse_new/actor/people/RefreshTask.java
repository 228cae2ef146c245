package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

/**
 * The refresh that a network change posts: the room info is asked again.
 */
class RefreshTask implements Runnable {
    private final PeopleActorFragment fragment;

    RefreshTask(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.fetchRoomInfo();
        }
    }
}
