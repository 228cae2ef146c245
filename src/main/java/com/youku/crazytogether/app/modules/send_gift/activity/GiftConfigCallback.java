package com.youku.crazytogether.app.modules.send_gift.activity;

import android.view.View;

import com.youku.crazytogether.app.modules.send_gift.view.GiftConfigNumLayout;

/**
 * The count list of {@link SendGiftActivity2}: a preset count goes back to the gift pages, the
 * custom entry opens the number keyboard.
 */
class GiftConfigCallback implements GiftConfigNumLayout.OnGiftConfigClickListener {

    private final SendGiftActivity2 activity;

    GiftConfigCallback(SendGiftActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onHeightChanged(int height) {
        activity.giftPanelHelper.whenGiftConfigPanelShowHeight(height);
    }

    @Override
    public void onGiftClick(long num) {
        activity.selectedNum = num;
        activity.mGiftStateLayout.setSelNum(num);
        activity.mGiftShowLayout.setVisibility(View.VISIBLE);
        activity.mViewSwitcher.setDisplayedChild(0);
        activity.giftPanelHelper.whenGiftPanelShowHeight();
    }

    @Override
    public void onCustomClick() {
        activity.hideKeyboardAndStop();
    }
}
