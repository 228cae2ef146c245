package com.youku.laifeng.lib.gift.lottery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Marks the gift box of another user's lottery gift with how many of its spins won.
 */
public class LotteryGiftOtherPersonViewController {

    private static final Object TAG_SMALL_LOTTERY = new Object();

    /**
     * @param lotteryTimes the spins the gift gave
     * @param lotteryCount the spins that won; nothing is shown when none did
     */
    public void addSmallLotteryView(Context context, View giftBoxView, int lotteryTimes, int lotteryCount) {
        if (context == null || !(giftBoxView instanceof ViewGroup) || lotteryTimes <= 0 || lotteryCount <= 0) {
            return;
        }
        ViewGroup box = (ViewGroup) giftBoxView;
        TextView label = (TextView) box.findViewWithTag(TAG_SMALL_LOTTERY);
        if (label == null) {
            label = new TextView(context);
            label.setTag(TAG_SMALL_LOTTERY);
            label.setTextColor(Color.YELLOW);
            label.setTextSize(10);
            box.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        label.setText("中奖" + lotteryCount + "次");
    }
}
