package com.youku.laifeng.liblivehouse;

/**
 * The library's view attributes under the names its code uses.
 */
public final class StyleableIds {
    public static final int[] RadioImageView = R.styleable.RadioImageView;
    public static final int RadioImageView_radio = R.styleable.RadioImageView_radio;
}
