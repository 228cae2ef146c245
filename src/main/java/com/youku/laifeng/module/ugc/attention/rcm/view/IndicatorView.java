/*
 * Draws one thin bar per ViewPager page and moves the highlight as pages are selected.
 * setViewPager must be called after the pager has its adapter. It stores the show-more flag,
 * attaches a page-change listener and builds the bars from the adapter's count at that moment.
 * When show-more is on, the last bar gets no background, so it takes up space but stays invisible.
 */
package com.youku.laifeng.module.ugc.attention.rcm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.ugc.attention.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {

    /**
     * Bar at index i belongs to page i, and onPageSelected looks bars up by page position.
     */
    private List<View> dots = new ArrayList<View>();
    private boolean isShouldShowMore;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Throws when the pager has no adapter. The page count is read once here, so pages added to
     * the adapter afterwards get no bar.
     */
    public void setViewPager(ViewPager viewPager, boolean isShouldShowMore) {
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.isShouldShowMore = isShouldShowMore;
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        init(viewPager.getAdapter().getCount());
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Starts at 0 to match the bar that init highlights first.
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int currentPosition) {
            // The previous bar goes back to normal and the new one becomes selected. The hidden
            // show-more bar keeps an empty background in either role.
            View dot_old = dots.get(oldPosition);
            if(oldPosition == dots.size() - 1 && isShouldShowMore){
                //最后一个小点并且需要显示更多
                dot_old.setBackgroundResource(0);

            } else {
                dot_old.setBackgroundResource(R.drawable.lf_n_v_g_i_normal);

            }
            View dot_cur = dots.get(currentPosition);
            if(currentPosition == dots.size() - 1 && isShouldShowMore){
                //最后一个小点并且需要显示更多
                dot_cur.setBackgroundResource(0);

            } else {
                dot_cur.setBackgroundResource(R.drawable.lf_n_v_g_i_selected);

            }
            oldPosition = currentPosition;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void init(int pointCount) {
        // Each bar is 13dp wide and 2dp tall, with a 4dp left margin.
        int width = Utils.DpToPx(13);
        int height = Utils.DpToPx(2);
        int margin = Utils.DpToPx(4);
        // With fewer than two pages no bars are made, and the view is then hidden below.
        if (pointCount >= 2) {
            for (int i = 0; i < pointCount; i++) {
                View dot = new View(getContext());
                LayoutParams lp = new LayoutParams(width, height);
                lp.leftMargin = margin;
                if (i == 0)
                    dot.setBackgroundResource(R.drawable.lf_n_v_g_i_selected);
                else
                    dot.setBackgroundResource(R.drawable.lf_n_v_g_i_normal);
                // Overrides the background set just above, blanking the last bar when it stands
                // for the show-more page.
                if(i == pointCount -1 && isShouldShowMore){
                    dot.setBackgroundResource(0);
                }
                dots.add(dot);
                addView(dot, lp);

            }
        }
        // INVISIBLE keeps the indicator's layout space even when it shows no bars.
        if (dots.size() < 1)
            setVisibility(View.INVISIBLE);

    }
}
