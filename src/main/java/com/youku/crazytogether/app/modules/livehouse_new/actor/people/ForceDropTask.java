package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

/**
 * Three seconds after the anchor was forced off the air: the show ends as when the anchor stops it.
 */
class ForceDropTask implements Runnable {
    private final PeopleActorFragment fragment;

    ForceDropTask(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.onSopCastEnded();
        }
    }
}
