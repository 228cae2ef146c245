package com.youku.live.dago.widgetlib.interactive.gift.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

/**
 * The tab strip of the chat gift panel. Besides the pager tabs it can show no tab chosen, while
 * the backpack is open instead of a gift page.
 */
public class YKLPagerTabIndicator extends DynamicPagerIndicator {

    private ViewPager mViewPager;

    public YKLPagerTabIndicator(Context context) {
        super(context);
    }

    public YKLPagerTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        super.setViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** No tab chosen when uncheckAll is true; otherwise the tab at the position. */
    public void setUnCheckedAll(boolean uncheckAll, int position) {
        onPageSelected(uncheckAll ? -1 : position);
    }
}
