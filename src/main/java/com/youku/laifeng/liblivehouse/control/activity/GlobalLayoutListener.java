package com.youku.laifeng.liblivehouse.control.activity;

import android.view.ViewTreeObserver;

/**
 * The star mode's first layout of the toolbar's star icon (in no file; written from GiftActivity): once the icon
 * stands, the tip over it is made, and shown while no star is picked.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final GiftActivity activity;

    GlobalLayoutListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.portraitIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.showArrowPopup();
        if (activity.selectedStarId == -1) {
            activity.arrowPopup.show();
        }
    }
}
