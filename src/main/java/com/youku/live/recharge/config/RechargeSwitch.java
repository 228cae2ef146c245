package com.youku.live.recharge.config;

/**
 * Which requests the recharge screens use: the mtop product, balance and order APIs (the
 * addresses of the older http requests are not in this build), and the newer order API.
 */
public class RechargeSwitch {

    private static boolean sMtopEnabled = true;
    private static boolean sUseNewApi = true;

    public static boolean isMtopEnabled() {
        return sMtopEnabled;
    }

    public static boolean isUseNewApi() {
        return sUseNewApi;
    }
}
