package com.youku.laifeng.liblivehouse.control.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;

/**
 * The gift page's handler (in no file; written from GiftActivity and its send callback): a sent gift is paid from
 * the balance (a package gift from its count), the balance and the send button show it, and in star mode the gift
 * flies to the star's icon; a failed one shows the answer's message. The send button takes taps again either way.
 */
class GiftHandler extends Handler {

    static final int MSG_SENT = 0;
    static final int MSG_FAILED = 1;

    private final GiftActivity activity;

    GiftHandler(GiftActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.enableSendButton();
        if (msg.what == MSG_SENT && activity.selectedGift != null) {
            if (activity.selectedGift.getGiftCategory() == 0) {
                long coins = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
                OldServiceProxy.updateUserCoins(String.valueOf(coins - activity.selectedGift.getPrice() * activity.sendQuantity));
                activity.refreshBalance();
            } else {
                activity.selectedGift.setCount(activity.selectedGift.getCount() - activity.sendQuantity);
            }
            activity.updateSendButtonState();
            if (activity.isStarMode) {
                int[] from = new int[2];
                int[] to = new int[2];
                activity.selectedIcon.getLocationInWindow(from);
                activity.portraitIcon.getLocationInWindow(to);
                activity.flyGiftAnimation(activity.selectedIcon, from, activity.portraitIcon, to);
            }
        } else if (msg.what == MSG_FAILED) {
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
