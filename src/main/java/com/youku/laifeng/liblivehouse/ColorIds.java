/*
 * Each constant holds a colour resource id, not a colour value, so callers still resolve it
 * through getResources().getColor, as the expression pager's tabs do with R.color ids.
 */
package com.youku.laifeng.liblivehouse;

/**
 * The library's colours under the names its code uses.
 */
public final class ColorIds {
    public static final int color_f9e9f3 = R.color.lf_color_f9e9f3;
    public static final int color_0babd1 = R.color.lf_color_0babd1;
    public static final int color_414141 = R.color.lf_color_414141;
    public static final int color_828282 = R.color.lf_color_828282;
    public static final int color_cc000000 = R.color.lf_color_cc000000;
    /**
     * This is the only alias whose colour has no lf_ prefix; the other seven point at lf_ colours.
     */
    public static final int white = R.color.white;
    public static final int color_e8e8e8 = R.color.lf_color_e8e8e8;
    public static final int color_2d2d2d = R.color.lf_color_2d2d2d;
}
