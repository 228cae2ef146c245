/*
 * Persists one boolean flag under a single key through GarbetoSpLocalConfigUtil, so whether the
 * fate-card message was already requested survives between calls.
 */
package com.youku.live.laifengcontainer.wkit.container;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.utils.GarbetoSpLocalConfigUtil;

public class HomePopInfoConfig {
    private static transient IpChange $ipChange = null;
    private static final String FATE_CARD_ALREADY_REQUEST = "alreadyRequestFateCardMsg";

    public static boolean isAlreadyRequestFateCardMsg() {
        IpChange ipChange = $ipChange;
        // Reads false until setAlreadyRequestFateCardMsg has stored a value under this key.
        return AndroidInstantRuntime.support(ipChange, "39232") ? ((Boolean) ipChange.ipc$dispatch("39232", new Object[0])).booleanValue() : GarbetoSpLocalConfigUtil.getBoolean(FATE_CARD_ALREADY_REQUEST, false);
    }

    public static void setAlreadyRequestFateCardMsg(boolean request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39238")) {
            ipChange.ipc$dispatch("39238", new Object[]{Boolean.valueOf(request)});
            // Returning here skips the local write, so the dispatched call is the only effect.
            return;
        }
        GarbetoSpLocalConfigUtil.putBoolean(FATE_CARD_ALREADY_REQUEST, request);
    }
}
