package com.youku.laifeng.baselib.utils;

import android.content.Context;

import com.youku.laifeng.laifenginterface.util.ChannelUtil;

/**
 * The package's pid and data channel, as the recharge and prop reports send them.
 */
public class RechargeProductsCallback {

    /** The package's CPS pid (the "ykpid" entry of the APK comment). */
    public static String getPid(Context context) {
        return context == null ? "" : ChannelUtil.getGarbetoCps(context);
    }

    /** The package's data channel. */
    public static String getChannelId(Context context) {
        return ChannelUtil.getDataChannel();
    }
}
