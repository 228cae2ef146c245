package com.youku.live.livesdk.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringUtil {
    private static transient IpChange $ipChange = null;

    /**
     * True only for a non-empty string of ASCII digits, so signs, spaces and decimal points fail.
     * Length is unbounded, so "99999999999999999999" passes but overflows a long.
     */
    public static boolean isNumString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45642")) {
            return ((Boolean) ipChange.ipc$dispatch("45642", new Object[]{str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            for (int length = str.length() - 1; length >= 0; length--) {
                char charAt = str.charAt(length);
                if (charAt < '0' || charAt > '9') {
                    return false;
                }
            }
            return true;
        }
    }
}
