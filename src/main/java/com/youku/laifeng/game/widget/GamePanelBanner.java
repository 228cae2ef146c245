/*
 * An auto-rotating ViewPager banner over a generic item list, with a swappable page indicator
 * placed in its indicator container. Callers chain setIndicator, setAdapter and setData, then call
 * create, which refreshes the adapter and indicator and starts rotation. setData and create use
 * both the adapter and the indicator without null checks, so those two must be set first. A
 * runnable on the main looper advances currentIndex modulo the item count every intervalMillis.
 * Touching the banner pauses rotation, lifting or cancelling the touch restarts it, and detaching
 * from the window stops it. Every page selection reaches the OnItemSelectedListener along with the
 * item at that position.
 */
package com.youku.laifeng.game.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.game.R;

import java.util.ArrayList;
import java.util.List;

public class GamePanelBanner<T> extends RelativeLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    private ViewPager viewPager;
    private FrameLayout indicatorContainer;
    /**
     * The banner's own copy of the items; setData clears and refills it, and the loop and
     * selection callback read its size.
     */
    private final List<T> data = new ArrayList<>();
    /**
     * Delay in milliseconds between automatic page changes, both before the first one and between
     * later ones.
     */
    private long intervalMillis = 1000;
    private int currentIndex = 0;
    /**
     * Bound to the main looper, so loopRunnable runs on the UI thread, where the ViewPager may be
     * changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BannerPagerAdapter<T> adapter;
    private BaseIndicatorView indicator;
    private OnItemSelectedListener<T> itemSelectedListener;

    /**
     * Advances one page and reposts itself. With no data it returns without reposting, which ends
     * the loop until startLoop runs again.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12637")) {
                ipChange.ipc$dispatch("12637", new Object[]{this});
                return;
            }
            int size = data.size();
            // nothing to rotate through without banner data
            if (size == 0) {
                return;
            }
            currentIndex++;
            // Wraps back to the first page. For example, with 3 items and currentIndex 2, the
            // increment gives 3 and 3 % 3 = 0.
            currentIndex = currentIndex % size;
            viewPager.setCurrentItem(currentIndex);
            handler.postDelayed(this, intervalMillis);
        }
    };

    public GamePanelBanner(Context context) {
        super(context);
        initView();
    }

    public GamePanelBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GamePanelBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12662")) {
            ipChange.ipc$dispatch("12662", new Object[]{this});
            return;
        }
        // attachToRoot is true, so the banner's pager and indicator container become children of
        // this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_game_invite_banner_layout, this, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager_banner);
        indicatorContainer = (FrameLayout) findViewById(R.id.fl_banner_indicator_container);
        // The internal listener is attached once here and forwards page selections to
        // itemSelectedListener.
        viewPager.addOnPageChangeListener(mOnPageChangeListener);

    }

    /**
     * The new indicator listens to this banner's pager, and any earlier indicator view is removed
     * so the container holds only one, sized to fill it.
     */
    public GamePanelBanner<T> setIndicator(BaseIndicatorView indicator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12665")) {
            return (GamePanelBanner<T>) ipChange.ipc$dispatch("12665", new Object[]{this, indicator});
        } else {
            this.indicator = indicator;
            this.indicator.bindViewPager(viewPager);
            indicatorContainer.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            indicatorContainer.addView(this.indicator, params);
            return this;
        }
    }

    /**
     * Stored only; the new interval applies from the next posting of loopRunnable.
     */
    public GamePanelBanner<T> setIntervalMillis(long intervalMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12671")) {
            return (GamePanelBanner<T>) ipChange.ipc$dispatch("12671", new Object[]{this, Long.valueOf(intervalMillis)});
        } else {
            this.intervalMillis = intervalMillis;
            return this;
        }
    }

    /**
     * The click listener goes to the adapter, while the selection listener stays here for
     * mOnPageChangeListener to use.
     */
    public GamePanelBanner<T> setAdapter(BannerPagerAdapter<T> adapter, OnItemClickListener<T> itemClickListener, OnItemSelectedListener<T> itemSelectedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12677")) {
            return (GamePanelBanner<T>) ipChange.ipc$dispatch("12677", new Object[]{this, adapter, itemClickListener, itemSelectedListener});
        } else {
            this.adapter = adapter;
            this.adapter.setOnItemClickListener(itemClickListener);
            viewPager.setAdapter(adapter);
            this.itemSelectedListener = itemSelectedListener;
            return this;
        }
    }

    /**
     * Copies the items, hands the caller's list to the adapter and sets the indicator's page
     * count. It then calls onPageSelected(0) directly, so the selection listener hears about the
     * first item without waiting for a pager event.
     */
    public GamePanelBanner<T> setData(List<T> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12684")) {
            return (GamePanelBanner<T>) ipChange.ipc$dispatch("12684", new Object[]{this, data});
        } else {
            this.data.clear();
            this.data.addAll(data);
            adapter.setBannerData(data);
            indicator.setPageSize(data.size());
            mOnPageChangeListener.onPageSelected(0);
            return this;
        }
    }

    /**
     * Refreshes the adapter and indicator with the data set earlier, then starts the timed
     * rotation.
     */
    public void create() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12689")) {
            ipChange.ipc$dispatch("12689", new Object[]{this});
        } else {
            adapter.notifyDataSetChanged();
            indicator.notifyDataChanged();
            startLoop();
        }
    }

    /**
     * Removing the pending runnable stops the handler from moving the pager after the banner
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12694")) {
            ipChange.ipc$dispatch("12694", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        stopLoop();
    }

    /**
     * A press stops rotation, and a release, cancel or outside touch restarts it with a full
     * interval. Returning super's result lets the pager still handle the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12697")) {
            return (boolean) ipChange.ipc$dispatch("12697", new Object[]{this, event});
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopLoop();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startLoop();
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Removing before posting leaves at most one pending runnable, so repeated calls do not speed
     * up the rotation.
     */
    private void startLoop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12699")) {
            ipChange.ipc$dispatch("12699", new Object[]{this});
        } else {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, intervalMillis);
        }
    }

    private void stopLoop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12701")) {
            ipChange.ipc$dispatch("12701", new Object[]{this});
        } else {
            handler.removeCallbacks(loopRunnable);
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12716")) {
                ipChange.ipc$dispatch("12716", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
            }
        }

        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12720")) {
                ipChange.ipc$dispatch("12720", new Object[]{this, Integer.valueOf(position)});
            } else if (itemSelectedListener != null) {
                int size = data.size();
                // With no data, or a position at or past the end of the list, the listener is not
                // called, so data.get cannot go out of range.
                if (size <= 0 || position >= size) {
                    return;
                }
                itemSelectedListener.onItemSelected(data.get(position), position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12723")) {
                ipChange.ipc$dispatch("12723", new Object[]{this, Integer.valueOf(state)});
            }
        }
    };

    /**
     * Handed to the adapter in setAdapter; it receives the tapped item and its index.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T data, int index);
    }

    /**
     * Called from the page-change listener with the item at the selected position and its index.
     */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(T data, int index);
    }
}
