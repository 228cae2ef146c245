/*
 * A RelativeLayout that builds a ViewPager and a row of dots at its bottom in code. setPages
 * installs an adapter that makes a new holder and view for each page shown, from the shared data
 * list. setPageIndicator builds one dot per item, and the pager's listener redraws the dots on
 * each page change. Turning posts a runnable on this view that moves on one page per interval,
 * then either wraps to the first page or, with looping off, stops at the last. Most setters return
 * the banner so that calls can be chained.
 */
package com.youku.crazytogether.app.widgets.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youku.crazytogether.app.widgets.convenientbanner.holder.CBViewHolderCreator;
import com.youku.crazytogether.app.widgets.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of the older lobby (in no file; written from its callers, the lobby's banner layouts): one page per
 * item, made by the holder that the creator gives, turned every few seconds, with a row of page dots.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ConvenientBanner extends RelativeLayout {

    // The only value; setPageIndicatorAlign moves the dots to the right whatever value it is
    // given.
    public enum PageIndicatorAlign {
        ALIGN_PARENT_RIGHT
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<ImageView> dots = new ArrayList<ImageView>();
    // Starts empty, so the turn task and the dot loop see 0 pages before setPages runs.
    private List data = new ArrayList();
    private CBViewHolderCreator creator;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages there is nothing to turn to, and the task ends without
            // posting itself again, so startTurning has to be called again after pages arrive.
            if (!turning || data.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // With 3 items on page 2, next is 3, which becomes 0 when looping or ends the turning
            // when not.
            if (next >= data.size()) {
                if (!canLoop) {
                    turning = false;
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next);
            // Posting itself again keeps the chain going; stopTurning removes the pending post.
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // An id lets the pager's state be saved and restored with the view hierarchy.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicator, lp);
        // The banner's own listener keeps the dots in step and forwards each event to the caller's
        // listener, which can be set later, so one listener on the pager serves both.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List items) {
        creator = holderCreator;
        // A null list becomes an empty one, so getCount and the turn task see 0 pages.
        data = items == null ? new ArrayList() : items;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new holder and view; destroyItem only detaches the view.
                Holder holder = (Holder) creator.createHolder();
                View page = holder.createView(container.getContext());
                holder.UpdateUI(container.getContext(), position, data.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Dots built before the pages existed would number zero, so they are rebuilt here to match
        // the new item count.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    /** The dots, one a page: the first drawable for the other pages, the second for the one shown. */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicator.removeAllViews();
        dots.clear();
        // One dot per current item: calling this before setPages builds none, and setPages then
        // rebuilds them.
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // Padding is in raw pixels, not dp.
            dot.setPadding(5, 0, 5, 0);
            indicator.addView(dot);
            dots.add(dot);
        }
        // The dot of the page shown takes the second drawable at once, without waiting for a page
        // change.
        showDot(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // Passing 0 removes the centring rule, so only the right alignment applies.
        lp.addRule(CENTER_HORIZONTAL, 0);
        lp.addRule(ALIGN_PARENT_RIGHT);
        indicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isTurning() {
        return turning;
    }

    public ConvenientBanner startTurning(long time) {
        // Stopping first removes any pending turn, so a second call does not start a second chain.
        stopTurning();
        turning = true;
        turningTime = time;
        // The first turn comes after one interval, not at once.
        postDelayed(turnTask, time);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private void showDot(int position) {
        // Without ids no dots were built and there is no drawable to use.
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // Index 1 is the drawable of the page shown and index 0 of every other page; a
            // position with no dot leaves all of them showing the first drawable.
            dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }
}
