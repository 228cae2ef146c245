/*
 * Turns a list of image sources into ViewPager pages and a row of dots, and steps through the
 * pages on the main thread. start() builds every page view up front through the image loader,
 * installs a fresh adapter over that list, rebuilds the dots and, if auto play is on, schedules
 * the play task. The play task and the touch handling share mPlaying and the handler: a touch
 * holds the pending step, lifting the finger reschedules it, and stopAutoPlay or detaching removes
 * it. The style, dot margin, images and loader are read only by start(), so changing them shows
 * after the next start().
 */
package com.youku.laifeng.uikit.banner2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.laifeng.uikit.banner2.listener.OnBannerClickListener;
import com.youku.laifeng.uikit.banner2.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images that turn by themselves every delay time while auto play runs, with a row of
 * dots for the pages (banner style 1) along the bottom. The image loader makes each page's view
 * and loads its image. start() shows the images and begins auto play when it is on; touching the
 * banner holds auto play until the finger lifts, and a tap reports the page to the click
 * listener.
 */
public class Banner extends FrameLayout {
    public static final int STYLE_NONE = 0;
    public static final int STYLE_CIRCLE_INDICATOR = 1;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    /**
     * Bound to the main looper, so the play task moves the pager on the UI thread whichever thread
     * calls startAutoPlay.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<Object>();
    /**
     * Built by start(), one per entry of mImages and in the same order; the adapter and the dots
     * both count this list, not mImages.
     */
    private final List<View> mPageViews = new ArrayList<View>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerClickListener mClickListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mBannerStyle = STYLE_CIRCLE_INDICATOR;
    private int mIndicatorMargin;
    /**
     * Milliseconds between steps; read at each post, so a new value applies from the next
     * scheduled step.
     */
    private long mDelayTime = 2000;
    private boolean mAutoPlay = true;
    /**
     * True between startAutoPlay and stopAutoPlay; a touch removes the pending task without
     * clearing it, which is how lifting the finger knows to resume.
     */
    private boolean mPlaying;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            // Steps one page forward and wraps to the first: with 3 pages, current 2 gives (2 + 1)
            // % 3 = 0. With one page or none, or once mPlaying is false, it neither moves nor
            // reposts, which ends the loop.
            int count = mPageViews.size();
            if (count > 1 && mPlaying) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                // Reposting itself is what keeps auto play going; each step waits a full
                // mDelayTime.
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted here, before any setter runs, so the default dot margin is 5dp.
        mIndicatorMargin = dp2px(5);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp2px(10);
        addView(mIndicator, indicatorParams);
        // The banner keeps this listener for itself so the dots follow every page change, then
        // forwards each callback to the listener from setOnPageChangeListener, which may be null
        // or replaced at any time.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp2px(float dp) {
        // Truncates toward zero: 5dp at density 2.75 is 13.75 and becomes 13px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    /**
     * Where the dots sit; they are drawn centred along the bottom edge.
     */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The class needs a public no-argument constructor; if it can't be made, the trace is
            // printed and the pager keeps its earlier transformer. True draws pages in reverse
            // order.
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(long delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /**
     * Space in dp on each side of a dot.
     */
    public Banner setIndicatorMargin(int marginDp) {
        // Stored in pixels; the dots take it only when buildIndicator runs in the next start().
        mIndicatorMargin = dp2px(marginDp);
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Replaces the images and shows them from the first page.
     */
    public void update(List<?> images) {
        setImages(images);
        start();
    }

    /**
     * Builds the pages from the images and starts auto play when it is on.
     */
    public Banner start() {
        // Stopping first keeps a running loop from stepping through pages while they are rebuilt;
        // the startAutoPlay further down begins a fresh one.
        stopAutoPlay();
        mPageViews.clear();
        for (final Object image : mImages) {
            // Without a loader each image gets a blank View, so the page count still equals the
            // image count.
            View page = mImageLoader != null ? mImageLoader.createImageView(getContext()) : new View(getContext());
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), image, page);
            }
            mPageViews.add(page);
        }
        // A new adapter each time, reading the page list built above; pages are made once here and
        // only added and removed by the pager, never rebuilt on scroll.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Adds the prebuilt view; the pager removes it in destroyItem before asking for
                // the same position again, so a view never sits in the container twice.
                View page = mPageViews.get(position);
                container.addView(page);
                // Set anew each time the page is instantiated, reporting the position it was added
                // for.
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onBannerClick(position);
                        }
                    }
                });
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        // Dots show only for the circle style with at least two pages; otherwise the row is
        // emptied and hidden.
        if (mBannerStyle != STYLE_CIRCLE_INDICATOR || mPageViews.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
            return;
        }
        mIndicator.setVisibility(View.VISIBLE);
        // Each dot is a 6dp square whose oval background makes it round.
        int size = dp2px(6);
        for (int i = 0; i < mPageViews.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = mIndicatorMargin;
            params.rightMargin = mIndicatorMargin;
            mIndicator.addView(dot, params);
        }
        // Marks the pager's current page now; later changes arrive through onPageSelected.
        updateIndicator(mViewPager.getCurrentItem());
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // A fresh drawable per dot so each view owns its background. The selected dot is
            // white, the others white at half alpha (0x80); a position outside the row leaves
            // every dot dim.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void startAutoPlay() {
        // Removing first means a second call restarts the wait instead of running two loops.
        mHandler.removeCallbacks(mPlayTask);
        mPlaying = true;
        mHandler.postDelayed(mPlayTask, mDelayTime);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        // Clears the flag as well as the pending step, so a later lift of the finger does not
        // restart play.
        mHandler.removeCallbacks(mPlayTask);
    }

    /**
     * A tap on a page: while playing, the wait for the next page starts over.
     */
    public void handleClick() {
        if (mPlaying) {
            startAutoPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touches on a banner with pages and auto play on are watched; the event is passed on
        // to the pager either way, so swipes and taps still work.
        if (mAutoPlay && !mPageViews.isEmpty()) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (mPlaying) {
                    // Holds the pending step while the finger is down; mPlaying stays true.
                    mHandler.removeCallbacks(mPlayTask);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mPlaying) {
                    // Lift or cancel reschedules with a full delay counted from the lift.
                    startAutoPlay();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step once the view leaves the window; mPlaying keeps its value.
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }
}
