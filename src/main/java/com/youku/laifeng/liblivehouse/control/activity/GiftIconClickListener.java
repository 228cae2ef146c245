package com.youku.laifeng.liblivehouse.control.activity;

import android.view.View;

/**
 * The toolbar's gift icon in star mode (in no file; written from GiftActivity, which hands it the icon in place of
 * its own click): with the number panel or keypad open it closes them as the page's click does, else it shows the
 * first gift tab, page 1.
 */
class GiftIconClickListener implements View.OnClickListener {

    private final GiftActivity activity;

    GiftIconClickListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isKeyboardVisible() || activity.isSelectorVisible()) {
            activity.onClick(v);
        } else {
            (activity.isLandscape ? activity.horizontalGiftPager : activity.giftPager).setCurrentItem(1);
        }
    }
}
