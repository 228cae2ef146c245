package com.youku.laifeng.liblivehouse.control.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the gift number box (in no file; written from GiftActivity, which keeps the soft keyboard off it): with
 * a gift picked and the keypad closed, it opens the panel of quantities, or closes it when it shows (in landscape the
 * panel takes the gifts' place); the touch goes no further.
 */
class NumberEditTouchListener implements View.OnTouchListener {

    private final GiftActivity activity;

    NumberEditTouchListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.selectedGift != null && !activity.isKeyboardVisible()) {
            if (activity.isLandscape) {
                if (activity.isSelectorVisible()) {
                    activity.toggleLandPanel();
                } else {
                    activity.showLandTabs();
                }
            } else if (activity.isSelectorVisible()) {
                activity.hideSelectorPanel(true);
            } else {
                activity.showNumberPanel();
            }
        }
        return true;
    }
}
