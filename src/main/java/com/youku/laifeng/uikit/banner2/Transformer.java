package com.youku.laifeng.uikit.banner2;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page animations of the Banner, given to setBannerAnimation. DEFAULT is the pager's plain slide.
 */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> DEFAULT = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
