/*
 * Hooks for the gift panel's charge, send-button and send-star-success events, each given a
 * Context.
 */
package com.youku.laifeng.lib.diff.service.giftshowwidget;

import android.content.Context;

public interface IGiftPanel {
    void onEvent_ROOM_SEND_GIFT_PAGE_CHARGE(Context context);
    void onEvent_ROOM_SEND_GIFT_PAGE_SEND_BTN(Context context);
    void onEvent_SHOW_LIVEHOUSE_SEND_STAR_SUCCESS(Context context);
}
