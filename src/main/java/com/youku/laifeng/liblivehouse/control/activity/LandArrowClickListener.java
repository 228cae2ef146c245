package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;

/**
 * The arrow on the landscape gift page's first gift tab in star mode (in no file; written from GiftActivity):
 * it goes back to the stars' page, page 0.
 */
class LandArrowClickListener implements View.OnClickListener {

    private final GiftActivity activity;

    LandArrowClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.horizontalGiftPager.setCurrentItem(0);
    }
}
