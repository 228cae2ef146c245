package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

/**
 * Once the top panels have slid back in: the users' strip is laid out again at its place.
 */
class AnimationEndTask implements Runnable {
    private final PeopleActorFragment fragment;

    AnimationEndTask(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mWatcherView != null) {
            fragment.mWatcherView.requestLayout();
        }
    }
}
