/*
 * A row of dot views that mirrors the pages of a ViewPager. setViewPager builds one dot for each
 * adapter page and registers a page-change listener on the pager. That listener moves the selected
 * drawable from the previously selected dot to the new one, keeping the index in oldPosition. The
 * pager must already have its adapter when setViewPager is called.
 */
package com.youku.crazytogether.lobby.components.attention.rcm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {

    /**
     * The list index equals the page index; the list is cleared and rebuilt on each setViewPager
     * call.
     */
    private List<View> dots;
    private boolean lastDotHidden;

    /**
     * Page whose dot is currently drawn as selected; setViewPager resets it to 0 to match dot 0,
     * which is built selected.
     */
    private int oldPosition = 0;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dots = new ArrayList<>();
    }

    /**
     * One dot a page of the pager, the first one selected; with hideLast the last page (the "more" page) has a blank
     * dot.
     */
    public void setViewPager(ViewPager viewPager, boolean hideLast) {
        lastDotHidden = hideLast;
        oldPosition = 0;
        removeAllViews();
        dots.clear();
        // The dot count is read once here; pages added to the adapter later get no dots until
        // setViewPager runs again.
        int count = viewPager.getAdapter().getCount();
        // The 6dp size is converted to pixels; half of it as left and right margins gives a 6dp
        // gap between neighbouring dots and 3dp at each end.
        int size = UIUtil.dip2px(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            // For example, with 4 pages and hideLast set, dot 0 is selected, dots 1 and 2 are
            // normal, and dot 3 has no background.
            if (i == count - 1 && hideLast) {
                dot.setBackgroundResource(0);
            } else {
                dot.setBackgroundResource(i == 0 ? R.drawable.lf_n_v_g_i_selected : R.drawable.lf_n_v_g_i_normal);
            }
            dots.add(dot);
            addView(dot, params);
        }
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The dot being left is restored first, keeping its blank state if it is the hidden
            // last dot.
            View oldDotView = dots.get(oldPosition);
            if (oldPosition==dots.size()-1&&lastDotHidden){
                oldDotView.setBackgroundResource(0);
            }else {
                oldDotView.setBackgroundResource(R.drawable.lf_n_v_g_i_normal);
            }

            View newDotView = dots.get(position);
            // A hidden last dot stays blank even when its page is selected, so on that page no dot
            // is highlighted.
            if (position==dots.size()-1&&lastDotHidden){
                newDotView.setBackgroundResource(0);
            }else {
                newDotView.setBackgroundResource(R.drawable.lf_n_v_g_i_selected);
            }


            // 记录当前选中位置
            oldPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
