package com.youku.live.recharge.utils;

import com.youku.laifeng.laifenginterface.utils.GarbetoRemoteConfigUtil;

/**
 * Which recharge panel a room opens.
 */
public class RechargeUtils {
    private static final String CONFIG_NAME = "garbeto_live_recharge_config";
    private static final String USE_NEW_RECHARGE = "use_new_recharge";

    /** The new recharge panel is used unless the remote switch turns it off. */
    public static boolean useNewRecharge(String roomId) {
        try {
            return !"0".equals(GarbetoRemoteConfigUtil.getString(CONFIG_NAME, USE_NEW_RECHARGE, "1"));
        } catch (Exception e) {
            return true;
        }
    }
}
