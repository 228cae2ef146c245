package com.youku.crazytogether.res;

import com.youku.crazytogether.R;

/**
 * Attribute sets of the app's own custom views, read with obtainStyledAttributes.
 */
public class StyleableAttrs {

    // 0 the drawable to fill, 1 the back colour, 2 the front colour
    public static final int[] LoadingImageView = R.styleable.LoadingImageView;

    // 0 the switch interval, 1 auto start, 2 the in animation, 3 the out animation
    public static final int[] AutoScrollViewSwitcher = R.styleable.AutoScrollViewSwitcher;

    // 0 title colour, 1 right colour, 2 title size, 3 right size, 4 title text, 5 right text,
    // 6 hide the back button, 7 hide the right part
    public static final int[] commonToolBar = R.styleable.commonToolBar;
}
