package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.GiftLogicFactory;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;

/**
 * A sent star's fall (in no file; written from LiveRoomActivity, which runs it once the star view stands): the
 * star goes to the star scene's logic with the room's star view (the scene is a stand-in, see
 * GiftLogicFactory).
 */
class StarAnimationRunnable implements Runnable {

    private final LiveRoomActivity activity;
    private final StarMessage star;
    private final boolean isSelf;

    StarAnimationRunnable(LiveRoomActivity activity, StarMessage star, boolean isSelf) {
        this.activity = activity;
        this.star = star;
        this.isSelf = isSelf;
    }

    @Override
    public void run() {
        if (activity.giftView != null) {
            activity.lastStarTime = System.currentTimeMillis();
            GiftLogicFactory.getInstance().setGift2dview(activity.giftView).showStarGift(star, isSelf);
        }
    }
}
