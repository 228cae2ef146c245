package com.youku.laifeng.liblivehouse;

/**
 * The library's colours under the names its code uses.
 */
public final class ColorIds {
    public static final int color_f9e9f3 = R.color.lf_color_f9e9f3;
}
