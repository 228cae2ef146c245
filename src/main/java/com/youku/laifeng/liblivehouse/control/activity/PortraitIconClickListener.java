package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;

/**
 * The toolbar's star icon in star mode (in no file; written from GiftActivity): it shows the stars' page, page 0.
 */
class PortraitIconClickListener implements View.OnClickListener {

    private final GiftActivity activity;

    PortraitIconClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        (activity.isLandscape ? activity.horizontalGiftPager : activity.giftPager).setCurrentItem(0);
    }
}
