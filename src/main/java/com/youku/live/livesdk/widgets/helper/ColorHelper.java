/*
 * Converts a "#RRGGBB" or "#AARRGGBB" string into a packed ARGB int, returning the caller's
 * default for null, empty, unprefixed, wrongly sized or non-hex input.
 */
package com.youku.live.livesdk.widgets.helper;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ColorHelper {

    private static transient IpChange $ipChange;
    /**
     * parse color from string
     */
    public static int parseColor(String colorString, int defaultColorValue) {
        IpChange ipChange = $ipChange;
        // When the $ipChange hook supports this method id, its dispatch result is returned instead
        // of running the parsing below.
        if (AndroidInstantRuntime.support(ipChange, "45143")) {
            return ((Integer) ipChange.ipc$dispatch("45143", new Object[]{colorString, defaultColorValue})).intValue();
        } else if (TextUtils.isEmpty(colorString)) {
            return defaultColorValue;
        } else {
            int len = colorString.length();
            if (!colorString.startsWith("#")) {
                return defaultColorValue;
            }
            String maskedColorString = null;
            // Only these two lengths are parsed: "#336699" becomes "FF336699", getting an opaque
            // alpha byte; any other length keeps the default.
            if (len == 7 || len == 9) {
                StringBuilder maskedColorSb = new StringBuilder();
                if (len == 7) {
                    maskedColorSb.append("FF");
                }
                maskedColorSb.append(colorString.substring(1));
                maskedColorString = maskedColorSb.toString();
            }
            if (maskedColorString != null) {
                // "FF336699" parses to 4281558681, which casts to -13408615; a non-hex digit
                // throws, and the catch leaves the default unchanged.
                try {
                    // parsed as long so that ARGB values above 0x7FFFFFFF do not overflow
                    defaultColorValue = (int) Long.parseLong(maskedColorString, 16);
                } catch (Throwable th) {
                }
            }
            return defaultColorValue;
        }
    }
}
