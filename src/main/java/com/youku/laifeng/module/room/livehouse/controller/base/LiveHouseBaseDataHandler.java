package com.youku.laifeng.module.room.livehouse.controller.base;

import android.content.Intent;

import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.module.room.livehouse.utils.LFIntent;

/**
 * The data of one room screen, shared by its view controller and fragments. The controller reads
 * the activity's intent into it, then attaches itself.
 */
public abstract class LiveHouseBaseDataHandler {
    private boolean mIsActor;

    public void parseIntent(Intent intent) {
        if (intent != null) {
            // The room entry names the room's role: "actor" for a show room, "people" for a people room.
            mIsActor = ViewerLiveConstants.VALUE_ROOM_ROLES_ACTOR.equals(intent.getStringExtra(LFIntent.DATA_COME_IN_ROOM_ROLES));
        }
    }

    public boolean isActor() {
        return mIsActor;
    }

    public abstract void attach(LFViewController viewController);

    public abstract void detach(LFViewController viewController);

    public abstract void clear();
}
