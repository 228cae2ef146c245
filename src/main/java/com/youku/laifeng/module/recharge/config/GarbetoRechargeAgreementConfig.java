/*
 * Reads payment settings from one remote Orange configuration group and turns the agreement flag
 * from a string into a boolean.
 */
package com.youku.laifeng.module.recharge.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class GarbetoRechargeAgreementConfig {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String ORANGE_CONFIG_GROUP = "android_garbeto_payment";
    private static final String ORANGE_CONFIG_KEY = "payment_agreement_selected";

    /**
     * Reads the agreement default from the "android_garbeto_payment" group; if the key is unset,
     * the "0" default makes this return false.
     */
    public static boolean isAgreementCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26961")) {
            return ((Boolean) ipChange.ipc$dispatch("26961", new Object[0])).booleanValue();
        }
        // Only the exact string "1" counts as checked, so values such as "true" or " 1" yield
        // false.
        return "1".equals(getConfig("payment_agreement_selected", "0"));
    }

    public static String getConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26963")) {
            return (String) ipChange.ipc$dispatch("26963", new Object[]{key, defaultValue});
        }
        // Every key is read from the same fixed group, and defaultValue is handed straight to the
        // config lookup.
        return OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_GROUP, key, defaultValue);
    }
}
