package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

/**
 * Asks the room's red packets once the page has settled.
 */
final class RedPacketCheckTask implements Runnable {
    private final PeopleViewerFragment fragment;

    RedPacketCheckTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.redPacketManager != null) {
            fragment.redPacketManager.requestRedPacketList();
        }
    }
}
