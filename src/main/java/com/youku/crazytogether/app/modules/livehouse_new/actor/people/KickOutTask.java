package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

/**
 * Three seconds after the room's manager kicked the user out: the page closes.
 */
class KickOutTask implements Runnable {
    private final PeopleActorFragment fragment;

    KickOutTask(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
