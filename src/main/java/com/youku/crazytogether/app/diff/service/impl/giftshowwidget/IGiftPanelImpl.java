/*
 * Reports gift panel actions to Umeng analytics: each override hands the caller's context and a
 * fixed event id to MobclickAgent.onEvent. No state is kept, so the hooks can be called in any
 * order.
 */
package com.youku.crazytogether.app.diff.service.impl.giftshowwidget;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IGiftPanel;

public class IGiftPanelImpl implements IGiftPanel {

    @Override
    public void onEvent_ROOM_SEND_GIFT_PAGE_CHARGE(Context context) {
        MobclickAgent.onEvent(context, "room_send_gift_page_charge");
    }

    @Override
    public void onEvent_ROOM_SEND_GIFT_PAGE_SEND_BTN(Context context) {
        MobclickAgent.onEvent(context, "room_send_gift_page_send_btn");
    }

    @Override
    public void onEvent_SHOW_LIVEHOUSE_SEND_STAR_SUCCESS(Context context) {
        MobclickAgent.onEvent(context, "");
    }
}
