package com.youku.laifeng.liblivehouse;

/**
 * The library's strings under the names its code uses.
 */
public final class StringIds {
    public static final int package_num = R.string.package_num;
}
