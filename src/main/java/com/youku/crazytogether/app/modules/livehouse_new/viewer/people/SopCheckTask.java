package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

/**
 * Shows the room's sop guide, when it is still to be shown.
 */
final class SopCheckTask implements Runnable {
    private final PeopleViewerFragment fragment;

    SopCheckTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showSopGuide();
    }
}
