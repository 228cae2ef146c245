package com.youku.laifeng.module.room.livehouse.controller.base;

import android.content.Intent;

/**
 * The data of one room screen, shared by its view controller and fragments. The controller reads
 * the activity's intent into it, then attaches itself.
 */
public abstract class LiveHouseBaseDataHandler {
    private boolean mIsActor;

    public void parseIntent(Intent intent) {
        if (intent != null) {
            mIsActor = intent.getBooleanExtra("isActor", false);
        }
    }

    public boolean isActor() {
        return mIsActor;
    }

    public abstract void attach(LFViewController viewController);

    public abstract void detach(LFViewController viewController);

    public abstract void clear();
}
