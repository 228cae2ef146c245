package com.youku.crazytogether;

/**
 * The app's view attributes under the names the older widgets use.
 */
public final class StyleableRes {
    public static final int[] BGABadgeView = R.styleable.BGABadgeView;
    public static final int[] PagerTabView = R.styleable.PagerTabView;
}
