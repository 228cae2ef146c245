package com.youku.laifeng.liblivehouse.widget;

import android.os.Handler;
import android.os.Message;

/**
 * ActorInfoView's handler (in no file; written from its calls): message 2, sent ten seconds after the guards were
 * turned to, turns the anchor's info back.
 */
class ActorInfoHandler extends Handler {
    private final ActorInfoView view;

    ActorInfoHandler(ActorInfoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            view.animateIfVisible();
        }
    }
}
