package com.youku.live.dago.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ColorUtil {
    private static transient IpChange $ipChange;

    /**
     * Returns the fallback i for null, or for text starting with neither "#" nor "rgb".
     * Color.parseColor throws on a malformed "#" value.
     */
    public static int parseColor(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36956")) {
            return ((Integer) ipChange.ipc$dispatch("36956", new Object[]{str, Integer.valueOf(i)})).intValue();
        }
        if (str != null) {
            if (str.startsWith("#")) {
                i = Color.parseColor(str);
            } else if (str.startsWith("rgb")) {
                // expects "rgba(r,g,b,a)" with alpha in 0..1
                String substring = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
                if (!TextUtils.isEmpty(substring)) {
                    String[] split = substring.split(",");
                    // Exactly four parts are required, so "rgb(r,g,b)" keeps the fallback.
                    // Integer.parseInt rejects spaces around the numbers.
                    if (split != null && split.length == 4) {
                        // Alpha 0.5 becomes (int) 127.5 = 127.
                        i = Color.argb((int) (Float.parseFloat(split[3]) * 255.0f), Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                    }
                }
            }
        }
        return i;
    }

    public static int getColorWithAlpha(float f, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36964")) {
            return ((Integer) ipChange.ipc$dispatch("36964", new Object[]{Float.valueOf(f), Integer.valueOf(i)})).intValue();
        }
        f = (float) ((int) (255.0f * f));
        // Alpha is truncated, clamped to 0..255 and put in the top byte, keeping the low 24 bits
        // of i. For example, 0.5 and 0xFF112233 give 0x7F112233.
        return (Math.min(255, Math.max(0, (int) f)) << 24) + (i & 16777215);
    }

    public static String getHexString(int i) {
        IpChange ipChange = $ipChange;
        // The masks together cover every bit. The result is "#" plus the lowercase hex of the full
        // ARGB value with leading zeros dropped, so 0x00FF0000 gives "#ff0000".
        return AndroidInstantRuntime.support(ipChange, "36973") ? (String) ipChange.ipc$dispatch("36973", new Object[]{Integer.valueOf(i)}) : "#" + Integer.toHexString(((((i & 255) | (i & -65536)) | (i & 65280)) | (i & -16777216)));
    }
}
