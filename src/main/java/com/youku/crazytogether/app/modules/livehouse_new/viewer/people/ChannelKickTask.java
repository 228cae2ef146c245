package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

/**
 * The viewer kicked out of the room leaves it once the notice's three seconds are over.
 */
final class ChannelKickTask implements Runnable {
    private final PeopleViewerFragment fragment;

    ChannelKickTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
