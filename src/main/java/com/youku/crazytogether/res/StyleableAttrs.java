package com.youku.crazytogether.res;

import com.youku.crazytogether.R;

/**
 * Attribute sets of the app's own custom views, read with obtainStyledAttributes.
 */
public class StyleableAttrs {

    // 0 the drawable to fill, 1 the back colour, 2 the front colour
    public static final int[] LoadingImageView = R.styleable.LoadingImageView;
}
