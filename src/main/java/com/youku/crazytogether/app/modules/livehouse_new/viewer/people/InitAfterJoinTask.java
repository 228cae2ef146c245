package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

/**
 * Once the viewer has joined the live room: its praise scene and its praise tip.
 */
final class InitAfterJoinTask implements Runnable {
    private final PeopleViewerFragment fragment;

    InitAfterJoinTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.showLibGdx();
            fragment.showTipLayout();
        }
    }
}
