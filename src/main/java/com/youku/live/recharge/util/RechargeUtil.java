package com.youku.live.recharge.util;

import android.content.Context;

import com.youku.laifeng.baselib.event.AppEvents;

import de.greenrobot.event.EventBus;

/**
 * Opens the recharge page through the app's inner link "lf://dorecharge", as the other recharge
 * entries of the app do.
 */
public class RechargeUtil {

    public static void openRecharge(Context context) {
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://dorecharge"));
    }
}
