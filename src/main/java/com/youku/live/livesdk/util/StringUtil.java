/*
 * Tests whether a string is made only of ASCII decimal digits.
 */
package com.youku.live.livesdk.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringUtil {
    private static transient IpChange $ipChange = null;

    /**
     * Returns false for null or empty input. Otherwise it scans from the last character back and
     * stops at the first one outside '0'..'9', so "123" gives true while "-5" and "1.0" give
     * false.
     */
    public static boolean isNumString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45642")) {
            return ((Boolean) ipChange.ipc$dispatch("45642", new Object[]{str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            for (int i = str.length() - 1; i >= 0; i--) {
                char ch = str.charAt(i);
                if (ch < '0' || ch > '9') {
                    return false;
                }
            }
            return true;
        }
    }
}
