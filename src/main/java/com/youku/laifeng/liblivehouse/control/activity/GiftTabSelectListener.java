package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabListener;

/**
 * A finger moving over the gift grids (in no file; written from GiftActivity): moving up (1) hides the send bar to
 * show more gifts, moving down brings it back.
 */
class GiftTabSelectListener implements GiftTabListener {

    private final GiftActivity activity;

    GiftTabSelectListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchMove(int direction) {
        if (direction == 1) {
            if (activity.isSendContainerVisible()) {
                activity.hideSendContainer();
            }
        } else if (!activity.isSendContainerVisible()) {
            activity.animateSendContainerIn(300, 0);
        }
    }
}
