/*
 * Null-tolerant helpers for lists and numeric text. The list checks treat null like an empty list,
 * and the long parsers fall back to a default instead of throwing. The one-argument parser
 * delegates to the two-argument one with a default of 0. Each method first offers the call to its
 * IpChange hook.
 */
package com.youku.live.dago.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class DataUtils {
    private static transient IpChange $ipChange;

    public static boolean isNullOrEmpty(@Nullable List<?> list) {
        IpChange ipChange = $ipChange;
        // Only the size is checked, so a list that holds nothing but null elements still counts as
        // non-empty.
        return AndroidInstantRuntime.support(ipChange, "36971") ? ((Boolean) ipChange.ipc$dispatch("36971", new Object[]{list})).booleanValue() : list == null || list.size() == 0;
    }

    public static int getListSize(List list) {
        IpChange ipChange = $ipChange;
        // Null gives 0, so callers can loop up to the result without a separate null check.
        return AndroidInstantRuntime.support(ipChange, "36975") ? ((Integer) ipChange.ipc$dispatch("36975", new Object[]{list})).intValue() : list == null ? 0 : list.size();
    }

    public static long getLongNumberFromString(String str) {
        IpChange ipChange = $ipChange;
        // Because the fallback is 0, inputs such as "abc" and "0" both give 0 and cannot be told
        // apart.
        return AndroidInstantRuntime.support(ipChange, "36980") ? ((Long) ipChange.ipc$dispatch("36980", new Object[]{str})).longValue() : getLongNumberFromString(str, 0);
    }

    public static long getLongNumberFromString(String str, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36983")) {
            return ((Long) ipChange.ipc$dispatch("36983", new Object[]{str, Long.valueOf(defaultValue)})).longValue();
        }
        long longValue = defaultValue;
        // Returns defaultValue for null or empty text, and for anything Long.parseLong rejects, such as
        // "12.5" or " 7". The parse error is only logged.
        if (TextUtils.isEmpty(str)) {
            return longValue;
        }
        try {
            longValue = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return longValue;
    }
}
