/*
 * Relays the count bar's three events to SendGiftActivity2 by reading and writing its fields
 * directly. The selected gift decides whether a count list can open. A chosen count is stored in
 * selectedNum before one of the activity's send paths runs.
 */
package com.youku.crazytogether.app.modules.send_gift.activity;

import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.crazytogether.app.modules.send_gift.view.GiftStateLayout;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;

import java.util.ArrayList;

/**
 * The count bar of {@link SendGiftActivity2}: the count list (or the keyboard when the gift has
 * one count or none), recharge, and send.
 */
class GiftStateCallback implements GiftStateLayout.OnGiftStateListener {

    private final SendGiftActivity2 activity;

    GiftStateCallback(SendGiftActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onShowNumSelect() {
        // Nothing opens without a selected gift, and gifts of grid view type 2 never get a count
        // list.
        if (activity.selectedGift == null || activity.selectedGift.girdViewType == 2) {
            return;
        }
        // Choices come from the gift's multi id. With more than one choice, the list is filled
        // with anchorGiftNum preselected and shown as child 1 of the switcher.
        ArrayList<GiftNumBean> nums = ParseGiftDataUtil.getInstance()
                .getGiftNumListBaseMultiId(String.valueOf(activity.selectedGift.multi));
        if (nums != null && nums.size() > 1) {
            activity.mGiftConfigNumLayout.setGiftNums(nums, activity.anchorGiftNum);
            activity.mViewSwitcher.setDisplayedChild(1);
        } else {
            activity.hideKeyboardAndStop();
        }
    }

    @Override
    public void onCharge() {
        activity.startRecharge();
    }

    @Override
    public void onNumberSelected(long num) {
        // Stored first because the send paths run right after; type 2 gifts go out through
        // sendRedPackAssign, all others through sendGiftMessage.
        activity.selectedNum = num;
        if (activity.selectedGift.girdViewType == 2) {
            activity.sendRedPackAssign();
        } else {
            activity.sendGiftMessage();
        }
    }
}
