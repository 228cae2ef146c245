package com.youku.arch.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses the colour strings of the server's data.
 */
public class ColorUtils {

    /**
     * Transparent when the string is empty or not a colour.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * The fallback colour string is used when the colour is empty or not a colour.
     */
    public static int parseColor(String color, String defaultColor) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // falls back below
            }
        }
        return parseColor(defaultColor);
    }
}
