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

    // 0 the hint, 1 the icon, 2 text size, 3 icon size, 4 text colour, 5 padding, 6 background
    public static final int[] CustomFanWallBtn = R.styleable.olderCustomFanWallBtn;

    // 0 inner padding, 1 outer margin, 2 horizontal spacing, 3 vertical spacing
    public static final int[] CustomGridLayout = R.styleable.CustomGridLayout;

    // 0 pressed colour, 1 press shape, 2 aspect ratio, 3 shadow on, 4 shadow start colour,
    // 5 shadow end colour, 6 shadow ratio
    public static final int[] CustomSelectorImageView = R.styleable.CustomSelectorImageView;

    // 0 loading layout, 1 content layout, 2 empty layout, 3 error layout, 4 the state
    public static final int[] MultiStateView = R.styleable.olderMultiStateView;

    // 0 stroke, 1 progress colour, 2 stroke width in dp, 3 solid, 4 solid colour, 5 background,
    // 6 shape
    public static final int[] ProgressImageView = R.styleable.ProgressImageView;
}
