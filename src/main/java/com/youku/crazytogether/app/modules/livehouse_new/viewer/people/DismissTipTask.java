package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

/**
 * The kicked viewer's page closes once the notice's three seconds are over.
 */
final class DismissTipTask implements Runnable {
    private final PeopleViewerFragment fragment;

    DismissTipTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
