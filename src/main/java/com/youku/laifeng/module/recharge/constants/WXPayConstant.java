package com.youku.laifeng.module.recharge.constants;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

/**
 * 微信充值的常量
 */
public class WXPayConstant {

    public static final String APPKEY = "YOUR_WX_PAY_APP_KEY";

    public static final String PARTNER_ID = "YOUR_WX_PAY_PARTNER_ID";

    /**
     * Chosen once when the class loads, depending on isGarbetoVideo.
     */
    public static String APP_ID = LFBaseWidget.isGarbetoVideo() ? "YOUR_WX_APP_ID_VIDEO" : "YOUR_WX_APP_ID";


}
