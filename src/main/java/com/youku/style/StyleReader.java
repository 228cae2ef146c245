/*
 * Reads values from a style map that may be null or untyped. A missing key and a null value both
 * read as absent.
 */
package com.youku.style;

import android.graphics.Color;

import java.util.Map;

/**
 * Reads the values of a style map.
 */
public class StyleReader<T> {

    private final Map mStyle;

    public StyleReader(Map style) {
        mStyle = style;
    }

    public boolean contains(String key) {
        return mStyle != null && mStyle.get(key) != null;
    }

    public String getString(String key) {
        Object value = mStyle == null ? null : mStyle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getColor(String key) {
        // Expects a colour string such as "#FF0000" under the key. parseColor throws on null or
        // unknown text, so check contains first.
        return Color.parseColor(getString(key));
    }
}
