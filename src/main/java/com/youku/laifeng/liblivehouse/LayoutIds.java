package com.youku.laifeng.liblivehouse;

/**
 * The library's layouts under the names its code uses (the app keeps them with the "lf_" prefix).
 */
public final class LayoutIds {
    public static final int network_dialog = R.layout.lf_network_dialog;
}
