package com.youku.laifeng.liblivehouse.control.activity;

import android.view.ViewTreeObserver;

import com.youku.util.DanmuSettings;

/**
 * The number box's next layout after a kept gift is picked again (in no file; written from GiftActivity, which
 * keeps the typed number when it closes): the kept number goes back into the box.
 */
class NumberLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final GiftActivity activity;

    NumberLayoutListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.numberEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.numberEdit.setText(DanmuSettings.getInstance().getGiftNumber());
    }
}
