package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

/**
 * The viewer kicked out of the site's rooms leaves this one once the notice's three seconds are over.
 */
final class FinishKickTask implements Runnable {
    private final PeopleViewerFragment fragment;

    FinishKickTask(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
