/*
 * Shows a horizontally paged banner of ad images that loops, advances itself on a timer and has a
 * row of dot indicators. setAdList installs a new AdPagerAdapter, jumps to a middle page and
 * builds the dots. The adapter maps each page position to an ad by taking the position modulo the
 * list size, and it recycles ImageViews. Auto-advance runs on Handler messages with what 0:
 * startFlipping queues one, handleMessage calls showNext and queues the next, and stopFlipping or
 * a user drag removes it. Page changes update the dots and are passed on to an optional outside
 * listener.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeBannerAdView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private CustomViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Delay between automatic page advances, in milliseconds, as passed to
     * sendEmptyMessageDelayed.
     */
    private int flipInterval = 5000;
    private List<AdEntity> adList;
    private Handler mHandler;
    /**
     * True only while an advance message should be pending; handleMessage ignores a message that
     * arrives after this is cleared.
     */
    private boolean mRunning = false;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Height-to-width ratio used by onMeasure and for new page views; the default 250/800 gives a
     * height of 250 for a width of 800.
     */
    private double paperRatio = 250d / 800d;

    private ItemClickListener itemClickListener;
    private InstantiateListener instantiateListener;

    /**
     * Gates startFlipping only, so setting it to false does not cancel a message already queued.
     */
    private boolean canFlip = true;

    /**
     * One dot per ad, rebuilt by updateIndicator; onPageSelected relies on its size equalling the
     * ad count.
     */
    private List<View> dots = new ArrayList<>();

    public HomeBannerAdView(Context context) {
        super(context);
        init();
    }

    public HomeBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * The Handler binds to the looper of the thread that runs the constructor. Each message
     * advances one page and schedules the next, so flipping continues until mRunning is false or
     * the message is removed.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && mRunning) {
                    showNext();
                    startFlipping();
                }
            }
        };
    }

    /**
     * Affects only later startFlipping calls.
     */
    public void setCan_flip(boolean can_flip) {
        this.canFlip = can_flip;
    }


    private void init() {
        // Must run before any other setup, because the pager and indicator views are found in the
        // inflated layout.
        inflate(getContext(), R.layout.lf_layout_home_banner, this);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        // Keeps one page on each side alive, which bounds how many ImageViews the adapter creates
        // and caches.
        viewPager.setOffscreenPageLimit(1);
        indicatorLayout = (LinearLayout) findViewById(R.id.id_layout_indicator);
        viewPager.addOnPageChangeListener(this);

        initHandler();
    }

    public void setVerticalInterferenceView(ViewParent view) {
        viewPager.setVerticalInterferenceView(view);
    }

    public void setAdList(List<AdEntity> adList) {
        this.adList = adList;

        // A null list is treated like an empty one and hides the banner.
        int count = adList == null ? 0 : adList.size();
        // A new adapter is set even when the list is empty, so the pager drops pages left from an
        // earlier list.
        viewPager.setAdapter(new AdPagerAdapter());
        if (count > 0) {
            this.setVisibility(View.VISIBLE);
            // start away from position 0 on a multiple of count so that both directions can be scrolled
            viewPager.setCurrentItem(count + 100 - 100 % count);
            updateIndicator(count);
            // Posted so the visibility check runs after the view has been attached and laid out; a
            // banner that is not on screen does not start its timer.
            post(new Runnable() {
                @Override
                public void run() {
                    if (isGlobalVisible()) {
                        LogUtil.d("HomeBanner", "visible");
                        startFlipping();
                    } else {
                        LogUtil.d("HomeBanner", "inVisible");
                    }
                }
            });

        } else {
            stopFlipping();
            this.setVisibility(View.GONE);
        }



    }

    private boolean isGlobalVisible() {
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        return getGlobalVisibleRect(new Rect());
    }

    public void showNext() {
        if (hasAdapter() && viewPager.getAdapter().getCount() > 0) {
            // At the last page, moves without animation to the early page showing the same ad, then advances.
            int item = viewPager.getCurrentItem() + 1;
            if (item >= viewPager.getAdapter().getCount()) {
                // With 3 ads on page 199 of 200, same is 199 % 3 = 1, so the pager snaps to page 1
                // and then animates to page 2, which shows the next ad.
                final int same = viewPager.getCurrentItem() % adList.size();
                viewPager.setCurrentItem(same, false);
                item = same + 1;
            }
            viewPager.setCurrentItem(item);
        }
    }

    private boolean hasAdapter() {
        return viewPager.getAdapter() != null;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Maps the absolute pager position to an index into the ad list, and returns 0 when there are
     * no ads.
     */
    public int getCurrentRelativeItem() {
        int result = 0;
        if (null != viewPager && null != adList && adList.size() > 0) {
            result = viewPager.getCurrentItem() % adList.size();
        }
        return result;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    public void setFlipInterval(int flipInterval) {
        this.flipInterval = flipInterval;
    }


    public void startFlipping() {
        if (!canFlip) {
            return;
        }
        // Flipping needs at least two pages, because a single ad has nothing to advance to.
        mRunning = (getVisibility() == View.VISIBLE && viewPager != null
                && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1);
        if (mHandler != null) {
            // Removing first keeps at most one message pending, so repeated calls restart the
            // delay rather than stacking timers.
            mHandler.removeMessages(0);
            if (mRunning) {
                mHandler.sendEmptyMessageDelayed(0, flipInterval);
            }
        }
    }


    public void stopFlipping() {
        mRunning = false;
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to width times paperRatio no matter what the parent offers; a width of
        // 1080 gives 1080 × 0.3125 = 337.5, truncated to 337.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * paperRatio), MeasureSpec.EXACTLY));
    }

    public void setPaperRatio(float paperRatio) {
        this.paperRatio = paperRatio;
        // Triggers a new measure pass so the new ratio takes effect.
        requestLayout();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setInstantiateListener(InstantiateListener listener) {
        this.instantiateListener = listener;
    }

    /**
     * Uses the pager's current page rather than the tapped view, because recycled views are not
     * tied to one ad.
     */
    @Override
    public void onClick(View v) {
        if (adList == null || adList.size() == 0) {
            return;
        }
        int index = viewPager.getCurrentItem() % adList.size();
        AdEntity item = adList.get(index);
        // The ad entity handles its own click before the listener is told the list index.
        item.responseClick();
        if (null != itemClickListener) {
            itemClickListener.onItemClick(index);
        }
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface InstantiateListener {
        void onInstantiated(View view, int position, boolean isReuse);
    }


    public class AdPagerAdapter extends PagerAdapter {


        /**
         * Views taken out by destroyItem are kept here and handed out again by instantiateItem
         * before any new one is created.
         */
        private LinkedList<ImageView> mViewCache = null;

        public AdPagerAdapter() {
            mViewCache = new LinkedList<ImageView>();
        }

        @Override
        public int getCount() {
            if (adList == null) {
                return 0;
            } else {
                // more than one ad: a large fixed count makes the pager loop
                if (adList.size() > 1) {
                    return 200;
                } else {
                    // Exactly one ad gives one page, so that banner neither loops nor flips.
                    return adList == null ? 0 : adList.size();
                }
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (adList == null || adList.size() == 0) {
                return null;
            }

            final int index = position % adList.size();
            AdEntity item = adList.get(index);

            ImageView view;
            boolean isReuse = false;

            if (mViewCache.size() == 0) {
                view = new ImageView(getContext());
                // Size and click listener are set only on creation, and reused views keep both.
                view.setLayoutParams(new RelativeLayout.LayoutParams(container.getWidth(), (int) (container.getWidth() * paperRatio)));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setOnClickListener(HomeBannerAdView.this);

            } else {
                isReuse = true;
                view = mViewCache.removeFirst();
            }

            // An empty URL leaves the view as it is, so a reused view may still show the image
            // loaded for an earlier page.
            if (!TextUtils.isEmpty(item.getUrl())) {
                ImageLoader.getInstance().displayImage(item.getUrl(), view, LFImageLoaderTools.getInstance().getRoundedRectOption());
            }
            container.addView(view);

            if (null != instantiateListener) {
                // Reports the ad index rather than the pager position, along with whether the view
                // came from the cache.
                instantiateListener.onInstantiated(view, index, isReuse);
            }

            return view;


        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Destroyed views go to the cache to be reused, so page views are not created anew
            // while scrolling.
            mViewCache.add((ImageView) object);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        // Dragging pauses auto-advance, and any later state (settling or idle) restarts it if it
        // is not already running.
        if (state != ViewPager.SCROLL_STATE_DRAGGING) {
            if (!mRunning) {
                startFlipping();
            }
        } else {
            stopFlipping();
        }
    }

    // stays visible while there are ads to show
    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            if (adList != null && adList.size() > 0) {
                super.setVisibility(View.VISIBLE);
                return;
            }
            super.setVisibility(visibility);
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (!dots.isEmpty()) {
            // Because the pager position keeps growing, it is reduced modulo the dot count;
            // position 102 with 3 dots selects dot 0.
            final int index = position % dots.size();
            for (View dot : dots) {
                dot.setBackgroundResource(R.drawable.lf_indicator_ad_normal);
            }
            dots.get(index).setBackgroundResource(R.drawable.lf_indicator_ad_selected);
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    private void updateIndicator(int count) {
        // Clears dots from an earlier list so the indicator matches the new count.
        if (!dots.isEmpty()) {
            dots.clear();
            indicatorLayout.removeAllViews();
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot is 13 dp wide and 2 dp tall, with 4 dp of margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dip2px(13), UIUtil.dip2px(2));
            params.leftMargin = params.rightMargin = UIUtil.dip2px(4);
            dot.setLayoutParams(params);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.lf_indicator_ad_selected);
            } else {
                dot.setBackgroundResource(R.drawable.lf_indicator_ad_normal);
            }

            indicatorLayout.addView(dot);
            dots.add(dot);
        }

        // A single dot carries no information, so the indicator row is hidden for one ad.
        if (count == 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }

    }
}
