package com.youku.laifeng.liblivehouse;

/**
 * The library's dimensions under the names its code uses.
 */
public final class DimenIds {
    public static final int header_height = R.dimen.header_height;
    public static final int actionbar_height = R.dimen.actionbar_height;
}
