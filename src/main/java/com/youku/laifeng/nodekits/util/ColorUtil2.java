package com.youku.laifeng.nodekits.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses the colour strings of the page models ("#RRGGBB" or "#AARRGGBB").
 */
public class ColorUtil2 {

    /**
     * Transparent when the string is empty or not a colour.
     */
    public static int parseColor(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
