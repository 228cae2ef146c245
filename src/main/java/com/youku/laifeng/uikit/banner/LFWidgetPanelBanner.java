/*
 * A banner that holds a ViewPager and an indicator container inflated from a layout, and pages
 * through its data on a main-thread timer. setIndicator and setAdapter must be called before
 * setBannerData, which pushes the data to both and starts the timer. The timer and the page
 * listener share currentPosition as the next page to show. Touches pause the timer and restart it
 * when the finger lifts. Attaching to a window resumes the timer, and detaching stops it.
 */
package com.youku.laifeng.uikit.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.youku.laifeng.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class LFWidgetPanelBanner<T> extends RelativeLayout {

    /**
     * This is the banner's own copy of the data. It is used for the wrap-around and for the item
     * passed to the selection listener.
     */
    private final List<T> bannerData = new ArrayList<>();
    private ViewPager viewPager;
    private BannerPagerAdapter<T> bannerAdapter;
    private BaseIndicatorView indicator;
    private FrameLayout indicatorContainer;
    private OnItemSelectedListener<T> itemSelectedListener;
    /**
     * The delay between automatic page changes, in milliseconds, as passed to postDelayed.
     */
    private long loopInterval = 3000;
    private int currentPosition = 0;
    private View shadowView;

    public LFWidgetPanelBanner(Context context) {
        super(context);
        initView();
    }

    public LFWidgetPanelBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LFWidgetPanelBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * True between a down event and the matching up or cancel. While it is true, scrolling to the
     * last page jumps back to the first.
     */
    private boolean userTouching = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            int size = bannerData.size();
            // The index wraps to the start past the last item. With 3 items, it goes 0, 1, 2, then
            // 3 becomes 0.
            if (currentPosition >= size) {
                currentPosition = 0;
            }
            viewPager.setCurrentItem(currentPosition);

            //setCurrentItem 会回调 mOnPageChangeListener 的 onPageSelected 方法更新当前位置，所以最后需要自加
            ++currentPosition;

            // The runnable reposts itself, so the loop runs until stopLoop removes it.
            handler.postDelayed(loopRunnable, loopInterval);
        }
    };

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lf_ui_common_kit_banner_layout, this, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager_banner);
        indicatorContainer = (FrameLayout) findViewById(R.id.fl_banner_indicator_container);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);
        shadowView = findViewById(R.id.view_shadow_bg);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the user is dragging and the scroll reaches the last item, for example
            // position 2 of 3, the pager is sent back to page 0.
            if (userTouching && position >= bannerData.size() - 1) {
                //用户手动控制定时器，viewpager滚动到末尾的时候
                currentPosition = 0;
                viewPager.setCurrentItem(0);
            }

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            if (itemSelectedListener != null) {
                int size = bannerData.size();
                // The guard keeps a stale position from indexing past the data, for example right
                // after the data shrinks.
                if (size > 0 && position < size) {
                    itemSelectedListener.onItemSelected(bannerData.get(position), position);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public LFWidgetPanelBanner<T> setIndicator(BaseIndicatorView indicator, int gravity,
                                               int topMargin, int rightMargin, int bottomMargin, int leftMargin) {
        this.indicator = indicator;
        // Binding lets the indicator follow page selections by itself. The container is then
        // emptied, so only the newest indicator is shown.
        this.indicator.bindViewPager(viewPager);
        indicatorContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = gravity;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        indicatorContainer.addView(this.indicator, layoutParams);

        return this;
    }

    public LFWidgetPanelBanner<T> setLoopInterval(long looperInterval) {
        this.loopInterval = looperInterval;
        return this;
    }

    public LFWidgetPanelBanner<T> setAdapter(BannerPagerAdapter<T> adapter,
                                             ItemBinder<T> itemBinder,
                                             OnItemSelectedListener<T> itemSelectedListener) {
        this.bannerAdapter = adapter;
        // The binder is handed to the adapter before the adapter is attached to the pager.
        this.bannerAdapter.setItemBinder(itemBinder);
        viewPager.setAdapter(adapter);
        this.itemSelectedListener = itemSelectedListener;

        return this;
    }


    /**
     * Requires setAdapter and setIndicator to have been called, because the adapter and the
     * indicator are used without null checks.
     */
    public void setBannerData(List<T> data) {
        bannerData.clear();
        bannerData.addAll(data);
        bannerAdapter.setBannerData(data);
        indicator.setPageSize(data.size());
        // Calling the listener directly sets currentPosition and reports item 0 without depending
        // on the pager firing a selection event.
        mOnPageChangeListener.onPageSelected(0);
        bannerAdapter.notifyDataSetChanged();
        indicator.notifyDataChanged();
        viewPager.setCurrentItem(0);
        // The timer is restarted, so the first automatic change comes one full interval after the
        // data is set.
        startLoop();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes automatic paging stopped by an earlier detach.
        if (!bannerData.isEmpty()) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoop();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down pauses the timer. Up, cancel and outside restart it from a full interval. Every
        // event still goes to super, so the pager can scroll.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                //手指抬起来，手动控制定时器重新计时
                userTouching = false;
                startLoop();
                break;
            case MotionEvent.ACTION_DOWN:
                //手指按下去，手动停止定时器
                stopLoop();
                userTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startLoop() {
        // Removing any pending tick first keeps only one loop callback queued at a time.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, loopInterval);
        // Because of this, the first tick shows the page after the current one, e.g. on
        // page 2 currentPosition becomes 3 and the tick shows page 3.
        currentPosition = viewPager.getCurrentItem() + 1;
    }

    private void stopLoop() {
        handler.removeCallbacks(loopRunnable);
    }


    /**
     * Given to the adapter in setAdapter.
     */
    public interface ItemBinder<T> {
        void bindItem(T t, int position);
    }

    /**
     * Called with the item and its index each time a page inside the data range is selected.
     */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(T t, int position);
    }
}
