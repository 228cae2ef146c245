package com.youku.laifeng.module.roomwidgets.showlive.ad.model;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * The dots under the room's ad banner: one per ad, added to the given layout; the dot of the ad
 * shown is opaque, the others faded. The banner's pager loops, so a page stands for the ad at page
 * modulo the count.
 */
public class AdPageIndicator implements ViewPager.OnPageChangeListener {
    private static final int DOT_SIZE_DP = 5;
    private static final int DOT_MARGIN_DP = 3;
    private static final float FADED_ALPHA = 0.4f;

    private final View[] mDots;

    public AdPageIndicator(Context context, LinearLayout container, int count) {
        mDots = new View[count];
        int size = UIUtil.dip2px(DOT_SIZE_DP);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = UIUtil.dip2px(DOT_MARGIN_DP);
            params.rightMargin = UIUtil.dip2px(DOT_MARGIN_DP);
            container.addView(dot, params);
            mDots[i] = dot;
        }
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < mDots.length; i++) {
            mDots[i].setAlpha(i == index ? 1f : FADED_ALPHA);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mDots.length > 0) {
            select(position % mDots.length);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
