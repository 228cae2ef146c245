package com.youku.laifeng.liblivehouse;

/**
 * The library's styles under the names its code uses.
 */
public final class StyleIds {
    public static final int DialogStyle = R.style.DialogStyle;
    public static final int NewInstallCustomerGuideDialogStyle = R.style.NewInstallCustomerGuideDialogStyle;
    public static final int alphaAnimation = R.style.alphaAnimation;
}
