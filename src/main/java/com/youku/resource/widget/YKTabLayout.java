/*
 * Draws a horizontally scrolling row of tab TextViews held in one LinearLayout, with a rounded
 * indicator painted over the children that stretches from one tab to the next as the bound
 * ViewPager scrolls. Page-scroll callbacks store the position and offset and invalidate, and
 * drawIndicator reads them to shape the indicator and blend the colors of the two neighbouring
 * tabs. updateTabStyles later snaps every tab to the selected or unselected style.
 * skipColorUpdate, set on a tab click and cleared by mid-scroll offsets or an idle pager, keeps
 * the blending from overriding that styling. A 50 ms Handler poll of scrollX, started on touch
 * release, page scrolls and programmatic scrolls, reports IDLE or FLING, and IDLE reaches the
 * onScrollIdle hook.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.resource.R;
import com.youku.resource.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling tab strip that draws its own stretching indicator and
 * blends the tab text colors while the bound ViewPager is being scrolled.
 */
public class YKTabLayout extends HorizontalScrollView {

    public static final int TRANSPARENT_WHITE = Color.parseColor("#CCFFFFFF");
    public static final int GREY_TEXT = Color.parseColor("#666666");
    public static final int DARK_BACKGROUND = Color.parseColor("#1C2029");
    protected LinearLayout tabContainer = null;
    private List<String> tabTitles = new ArrayList<>();
    private StringBuilder titleBuilder = new StringBuilder();
    private StringBuilder tmpBuilder = new StringBuilder();
    protected ViewPager mViewPager;
    protected boolean isTabsDirty = false;
    /**
     * Starts at -99 so the first poll compares against a value that differs from the usual scroll
     * offsets.
     */
    protected int lastScrollX = -99;
    protected int currentPosition;
    protected ScrollType scrollState = ScrollType.IDLE;
    protected float currentPositionOffset = 0f;
    /**
     * While true, drawIndicator leaves the tab text colors alone, so a click-driven page jump
     * keeps the styles set by updateTabStyles.
     */
    protected boolean skipColorUpdate = false;
    protected int clickedPosition = 0;
    protected float indicatorSpacing = 1f;
    protected float indicatorWidth = 50;
    protected float selectedIndicatorWidth = 120;
    protected int indicatorHeight = 10;
    protected int indicatorTopInset = 5;
    protected int indicatorBottomMargin = 0;
    protected int unselectedTextColor = 0xCCFFFFFF;
    protected int selectedTextColor = 0x25A5FF;
    protected int mIndicatorColor = 0x2692FF;
    protected int tabPadding = 40;
    protected int tabSpacing = 40;
    protected int tabPaddingStart = 0;
    /**
     * lightMode 浅色背景 (白色背景）
     */
    private boolean lightMode = false;
    /**
     * Polls the horizontal scroll every 50 ms. If scrollX has not moved since the previous run, it
     * reports IDLE and stops. Otherwise it reports FLING, records the new offset and reposts
     * itself, so it keeps running until two runs in a row see the same scrollX.
     */
    public Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                scrollState = ScrollType.IDLE;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollState);
                }
                mHandler.removeCallbacks(this);
                return;
            } else {
                scrollState = ScrollType.FLING;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollState);
                }
                lastScrollX = getScrollX();
            }
            mHandler.postDelayed(this, 50);
        }
    };

    protected Handler mHandler = new Handler();

    /**
     * The only listener, since the field is private and never reassigned here; it forwards just
     * the IDLE state to onScrollIdle.
     */
    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollStateChanged(ScrollType state) {
            if (state == ScrollType.IDLE) {
                onScrollIdle();
            }
        }
    };

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab's child index is used as the page index, so container children must follow
            // page order.
            int position = tabContainer.indexOfChild(v);
            // A click on the tab that is already selected does nothing.
            if (position == clickedPosition) return;
            skipColorUpdate = true;
            clickedPosition = position;

            if (mViewPager != null && mViewPager.getCurrentItem() != clickedPosition) {
                // Jumps without smooth scrolling. Offsets reported on the way then stay outside
                // the 0.05–0.95 window that would clear skipColorUpdate.
                mViewPager.setCurrentItem(clickedPosition, false);
            }
            updateTabStyles();
        }
    };

    protected Paint rectPaint;

    public YKTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YKTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // HorizontalScrollView skips onDraw by default. Drawing has to stay enabled for the
        // overridden draw to paint the indicator.
        setWillNotDraw(false);
        setBackgroundColor(DARK_BACKGROUND);
        // Runs after the field initializers, so resource values replace those defaults;
        // tabPaddingStart must be loaded before the container padding below uses it.
        init();

        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.setPadding(tabPaddingStart, getResources().getDimensionPixelSize(R.dimen.resource_size_2), tabPaddingStart, 0);
        addView(tabContainer, layoutParams);

        setHorizontalScrollBarEnabled(false);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(mIndicatorColor);
    }

    /**
     * 设置浅色模式或深色模式
     */
    public void setLightMode(boolean flag) {
        lightMode = flag;
        if (lightMode) {
            unselectedTextColor = GREY_TEXT;
            setBackgroundColor(Color.WHITE);
        } else {
            unselectedTextColor = TRANSPARENT_WHITE;
            setBackgroundColor(DARK_BACKGROUND);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // On finger lift, polling starts at once to tell a fling from a stop.
                mHandler.post(scrollChecker);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollState = ScrollType.TOUCH_SCROLL;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollState);
                }
                // While dragging, the state stays TOUCH_SCROLL, and any pending poll is cancelled
                // so it cannot report FLING or IDLE mid-drag.
                mHandler.removeCallbacks(scrollChecker);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void init() {
        // If any lookup throws, the fields assigned before it keep their new values and the rest
        // keep their initializer defaults.
        try {
            selectedIndicatorWidth = getResources().getDimensionPixelSize(R.dimen.resource_size_60);
            indicatorWidth = getResources().getDimensionPixelSize(R.dimen.resource_size_5);
            indicatorHeight = getResources().getDimensionPixelSize(R.dimen.resource_size_5);
            indicatorTopInset = getResources().getDimensionPixelSize(R.dimen.resource_size_4);
            indicatorBottomMargin = getResources().getDimensionPixelSize(R.dimen.resource_size_3);
            tabPadding = getResources().getDimensionPixelSize(R.dimen.resource_size_16);
            tabSpacing = getResources().getDimensionPixelSize(R.dimen.resource_size_18);
            mIndicatorColor = Color.parseColor("#24A5FF");
            selectedTextColor = Color.parseColor("#24A5FF");
            unselectedTextColor = TRANSPARENT_WHITE;
            tabPaddingStart = getResources().getDimensionPixelSize(R.dimen.resource_size_2);
            mScreenWidth = DebugUtils.getScreenWidth(getContext());
            bottomLineHeight = getResources().getDimensionPixelSize(R.dimen.resource_size_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int mScreenWidth;
    protected int bottomLineHeight;

    @Override
    public void draw(Canvas canvas) {
        // The parent is drawn first so the indicator and bottom line land on top of the tabs.
        super.draw(canvas);
        drawIndicator(canvas);
        drawBottomLine(canvas);
    }

    private Paint bottomLinePaint;
    private boolean showBottomLine;

    private void drawBottomLine(Canvas canvas) {
        if (lightMode && showBottomLine) {
            // The paint is created once, on the first draw that needs it.
            if(bottomLinePaint == null) {
                bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bottomLinePaint.setColor(Color.parseColor("#f5f5f5"));
            }
            // Spans the measured width of the tab row, bottomLineHeight tall at the bottom edge.
            canvas.drawRect(0, getHeight() - bottomLineHeight, tabContainer.getMeasuredWidth(), getHeight(), bottomLinePaint);
        }
    }

    private void drawIndicator(Canvas canvas) {
        if (tabContainer.getChildCount() == 0) {
            return;
        }

        int bottom = getHeight();

        View view = tabContainer.getChildAt(currentPosition);
        if (view != null) {
            // Center x of the current tab in content coordinates, since getRight minus half the
            // width gives the tab's midpoint.
            float left = view.getRight() - view.getWidth() / 2 + getPaddingLeft();
            float l = left - indicatorWidth / 2f;
            float r = left + indicatorWidth / 2f;

            if (currentPositionOffset > 0 && currentPosition < tabContainer.getChildCount() - 1) {
                View nextTitleView = tabContainer.getChildAt(currentPosition + 1);
                if (nextTitleView != null) {
                    float nextLeft = nextTitleView.getRight() - nextTitleView.getWidth() / 2 + getPaddingLeft();

                    // Three phases, worked with indicatorWidth 10, selectedIndicatorWidth 120,
                    // left 100, nextLeft 300. At offset 0.15, r grows to 105 + 110 × 0.5 = 160
                    // while l stays 95. At 0.3 the bar is 95–215. From there it slides to 185–305
                    // at 0.7. Then l catches up to 295 at offset 1, which matches the next tab's
                    // resting 295–305, so every phase boundary is continuous.
                    if (currentPositionOffset < 0.3f) { // magnify
                        r += (selectedIndicatorWidth - indicatorWidth) * (currentPositionOffset / 0.3f);
                    } else if (currentPositionOffset >= 0.3f && currentPositionOffset < 0.7f) {
                        l += (nextLeft - left - selectedIndicatorWidth + indicatorWidth) * ((currentPositionOffset - 0.3f) / (0.7f - 0.3f));
                        r = l + selectedIndicatorWidth;
                    } else { // recover
                        l = nextLeft - selectedIndicatorWidth + indicatorWidth / 2f + (selectedIndicatorWidth - indicatorWidth) * ((currentPositionOffset - 0.7f) / 0.3f);
                        r = nextLeft + indicatorWidth / 2f;
                    }
                    if (!skipColorUpdate) {
                        // The current tab takes 1 − offset and the next tab takes offset, so the
                        // two fractions always sum to one as the page moves.
                        int color = getBlendedColor(1 - currentPositionOffset); // current tab
                        int nextcolor = getBlendedColor(currentPositionOffset); // next tab

                        TextView currentTitle = (TextView) tabContainer.getChildAt(currentPosition);
                        TextView nextTitle = (TextView) tabContainer.getChildAt(currentPosition + 1);

                        if (currentTitle != null) {
                            currentTitle.setTextColor(color);
                        }
                        if (nextTitle != null) {
                            nextTitle.setTextColor(nextcolor);
                        }
                    }
                }
            }

            // A resting dot (width within indicatorWidth plus spacing) uses the full
            // indicatorHeight. A stretched bar is drawn as a thinner band of about
            // indicatorTopInset height centered in the same area. With height 10 and inset 4 the
            // band sits 7 to 3 px above the margin. The corner radius reuses
            // indicatorBottomMargin.
            if (r - l <= indicatorWidth + indicatorSpacing) {
                RectF rectF = new RectF(l, bottom - indicatorBottomMargin - indicatorHeight, r, bottom - indicatorBottomMargin);
                canvas.drawRoundRect(rectF, indicatorBottomMargin, indicatorBottomMargin, rectPaint);
            } else {
                RectF rect = new RectF(l, bottom - indicatorBottomMargin - (indicatorHeight + indicatorTopInset) / 2, r, bottom - indicatorBottomMargin - (indicatorHeight - indicatorTopInset) / 2);
                canvas.drawRoundRect(rect, indicatorBottomMargin, indicatorBottomMargin, rectPaint);
            }
        }
    }

    protected void onScrollIdle() {
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Only a real drag or settle in progress re-enables color blending. Offsets near 0
                // or 1 after a jump leave skipColorUpdate untouched.
                if (positionOffset > 0.05 && positionOffset < 0.95) {
                    skipColorUpdate = false;
                }

                invalidate();
                // Each scroll callback restarts the 50 ms poll, so the poll first runs 50 ms after
                // the last callback.
                mHandler.removeCallbacks(scrollChecker);
                mHandler.postDelayed(scrollChecker, 50);
            }


            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
                clickedPosition = position;
                scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once the pager settles, blending is re-enabled and every tab is reset to its
                // final style, replacing the last blended colors.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    skipColorUpdate = false;
                    updateTabStyles();
                }
            }
        });
    }

    public void onTabSelected(int position) {
    }

    public void updateTabStyles() {
        // applies the selected / unselected style to every tab
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // Each child is cast to TextView, so the container must hold only TextViews.
            TextView title = (TextView) tabContainer.getChildAt(i);
            if (title != null) {
                boolean b = i == clickedPosition;
                updateTabStyle(title, b);
            }
        }
    }

    private void updateTabStyle(TextView title, boolean b) {
        title.setTypeface(Typeface.DEFAULT, b ? Typeface.BOLD : Typeface.NORMAL);
        title.setTextColor(b ? selectedTextColor : unselectedTextColor);
        title.invalidate();
    }

    public void scrollToPosition(final int position) {
        if (tabContainer == null || position >= tabContainer.getChildCount()) {
            return;
        }

        final View view = tabContainer.getChildAt(position);
        // A zero width means the tab has not been laid out yet. In that case the scroll waits for
        // the next global layout and removes its own listener after one run.
        if (view.getWidth() > 0) {
            // Centers the tab against the screen width, not this view's width. For example, left
            // 400, width 100 and screen 1080 give 400 − 490 = −90, which smoothScrollTo keeps
            // within the scroll range.
            int left = view.getLeft() - (mScreenWidth - view.getWidth()) / 2;
            smoothScrollTo(left, 0);
            mHandler.removeCallbacks(scrollChecker);
            mHandler.postDelayed(scrollChecker, 50);
        } else {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int left = view.getLeft() - (mScreenWidth - view.getWidth()) / 2;
                    smoothScrollTo(left, 0);
                    mHandler.removeCallbacks(scrollChecker);
                    mHandler.postDelayed(scrollChecker, 50);
                    final ViewTreeObserver observer = view.getViewTreeObserver();
                    // The listener-removal method was renamed in API 16, hence the version branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    private int getBlendedColor(float fraction) {
        // Both text colors and the fraction are handed to a_2.c, and its result is used as the tab
        // text color.
        return android.support.v4.a.a_2.c(unselectedTextColor, selectedTextColor, fraction);
    }

    /**
     * Only stores the value. The caller must invalidate to redraw the indicator.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Does not restyle tabs. Call updateTabStyles afterwards for the change to show.
     */
    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }

    public interface ScrollListener {
        /**
         * Called each time the scroll state has been changed.
         */
        void onScrollStateChanged(ScrollType newState);
    }

    public static enum ScrollType {
        // The view is not currently scrolling
        IDLE,
        //	The view is currently being dragged by the user
        TOUCH_SCROLL,
        // The view is currently moving on its own
        FLING
    }
}
