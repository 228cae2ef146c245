/*
 * Marks unset CSS float values with NaN.
 */
package com.youku.live.widgets.dom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CSSConstants {

    private static transient IpChange $ipChange;

    public static final float UNDEFINED = Float.NaN;

    public static boolean isUndefined(float value){

        if (AndroidInstantRuntime.support($ipChange, "46553")) {
            return (boolean) $ipChange.ipc$dispatch("46553", new Object[]{value});
        }

        // Float.compare treats NaN as equal to itself, unlike ==, so isUndefined(Float.NaN) is
        // true.
        return Float.compare(value, UNDEFINED) == 0;
    }
}
