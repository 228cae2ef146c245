package com.youku.live.dago.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ColorUtil {
    private static transient IpChange $ipChange;

    /**
     * Returns the fallback defaultColor for null, or for text starting with neither "#" nor "rgb".
     * Color.parseColor throws on a malformed "#" value.
     */
    public static int parseColor(String str, int defaultColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36956")) {
            return ((Integer) ipChange.ipc$dispatch("36956", new Object[]{str, Integer.valueOf(defaultColor)})).intValue();
        }
        if (str != null) {
            if (str.startsWith("#")) {
                defaultColor = Color.parseColor(str);
            } else if (str.startsWith("rgb")) {
                // expects "rgba(r,g,b,a)" with alpha in 0..1
                String values = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
                if (!TextUtils.isEmpty(values)) {
                    String[] parts = values.split(",");
                    // Exactly four parts are required, so "rgb(r,g,b)" keeps the fallback.
                    // Integer.parseInt rejects spaces around the numbers.
                    if (parts != null && parts.length == 4) {
                        // Alpha 0.5 becomes (int) 127.5 = 127.
                        defaultColor = Color.argb((int) (Float.parseFloat(parts[3]) * 255.0f), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                    }
                }
            }
        }
        return defaultColor;
    }

    public static int getColorWithAlpha(float alpha, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36964")) {
            return ((Integer) ipChange.ipc$dispatch("36964", new Object[]{Float.valueOf(alpha), Integer.valueOf(color)})).intValue();
        }
        alpha = (float) ((int) (255.0f * alpha));
        // Alpha is truncated, clamped to 0..255 and put in the top byte, keeping the low 24 bits
        // of color. For example, 0.5 and 0xFF112233 give 0x7F112233.
        return (Math.min(255, Math.max(0, (int) alpha)) << 24) + (color & 16777215);
    }

    public static String getHexString(int color) {
        IpChange ipChange = $ipChange;
        // The masks together cover every bit. The result is "#" plus the lowercase hex of the full
        // ARGB value with leading zeros dropped, so 0x00FF0000 gives "#ff0000".
        return AndroidInstantRuntime.support(ipChange, "36973") ? (String) ipChange.ipc$dispatch("36973", new Object[]{Integer.valueOf(color)}) : "#" + Integer.toHexString(((((color & 255) | (color & -65536)) | (color & 65280)) | (color & -16777216)));
    }
}
