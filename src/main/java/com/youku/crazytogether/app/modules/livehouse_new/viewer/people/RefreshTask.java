package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

/**
 * The room's info asked again (after a change of network, or a failed first answer).
 */
final class RefreshTask implements Runnable {
    private final PeopleViewerFragment fragment;

    RefreshTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fetchRoomInfo();
    }
}
