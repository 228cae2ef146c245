package com.youku.crazytogether.app.modules.send_gift.activity;

import android.view.View;

import com.youku.crazytogether.app.modules.send_gift.view.GiftKeyBoardPopWindow;

/**
 * The number keyboard of {@link SendGiftActivity2}: a typed count becomes the selection; 0
 * (cancelled) goes back to the page the keyboard was opened from.
 */
class KeyBoardCallback implements GiftKeyBoardPopWindow.OnNumberSelectedListener {

    private final SendGiftActivity2 activity;

    KeyBoardCallback(SendGiftActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberSelected(long num) {
        activity.mGiftStateLayout.setVisibility(View.VISIBLE);
        activity.mViewSwitcher.setVisibility(View.VISIBLE);
        if (num > 0) {
            activity.selectedNum = num;
            activity.mGiftStateLayout.setSelNum(num);
            activity.mViewSwitcher.setDisplayedChild(0);
        }
        if (activity.mViewSwitcher.getDisplayedChild() == 0) {
            activity.giftPanelHelper.whenGiftPanelShowHeight();
        } else {
            activity.giftPanelHelper.whenGiftConfigPanelShowHeight(-1);
        }
    }
}
