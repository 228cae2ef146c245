/*
 * Converts a dp value to whole pixels using the display density of the given context's resources.
 */
package com.youku.live.dago.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UnitUtil {
    private static transient IpChange $ipChange;

    public static int dp2px(Context context, int dp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36963")) {
            return (Integer) change.ipc$dispatch("36963", new Object[]{context, dp});
        }
        // Adding 0.5 before the truncating cast rounds to nearest: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
