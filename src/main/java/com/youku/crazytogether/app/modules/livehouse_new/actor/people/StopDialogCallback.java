package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import com.youku.laifeng.module.room.livehouse.widget.dialog.StopSopCastListener;

/**
 * The stop-show dialog's answers: stop ends the show; cancel closes the dialog and lets the red packets go on.
 */
class StopDialogCallback implements StopSopCastListener {
    private final PeopleActorFragment fragment;

    StopDialogCallback(PeopleActorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void stopSopCast() {
        fragment.stopSopCastDialog.dismiss();
        fragment.onSopCastEnded();
    }

    @Override
    public void dismiss() {
        fragment.stopSopCastDialog.dismiss();
        if (fragment.redPacketManager != null) {
            fragment.redPacketManager.onResume();
        }
    }
}
