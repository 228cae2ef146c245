package com.youku.laifeng.liblivehouse;

/**
 * The library's animations under the names its code uses.
 */
public final class AnimIds {
    public static final int umeng_socialize_slide_in_from_bottom = R.anim.umeng_socialize_slide_in_from_bottom;
    public static final int umeng_socialize_slide_out_from_bottom = R.anim.umeng_socialize_slide_out_from_bottom;
}
