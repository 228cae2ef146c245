/*
 * Keeps a row of tabs in step with a ViewPager. setViewPager registers a private PageListener and
 * builds the tabs through notifyDataSetChanged. From then on the listener feeds page scrolling and
 * selection into shared state before passing each event to an optional delegate listener:
 * currentPosition and its offset place the indicator, and selectedPosition decides the title
 * styles. Most style setters only store values, which take effect when the tabs are next built,
 * restyled by updateTabStyles or redrawn. The pager must have its adapter before setViewPager is
 * called.
 */
package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tab titles over a ViewPager, one per page, with an indicator line under the selected
 * title that follows the pager as it scrolls. Each tab is a FrameLayout holding its title, so
 * callers can add views to a tab through getTabsContainer(). A tap selects the page and is
 * reported to the OnPagerTitleItemClickListener; a second tap on the same tab within 300 ms is
 * also reported as a double click. setmPagePosition and setPageTitle replace the title of one
 * tab when the tabs are next built.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnPagerTitleItemClickListener {
        void onSingleClickItem(int position);

        void onDoubleClickItem(int position);
    }

    private static final long DOUBLE_CLICK_INTERVAL = 300;

    /**
     * Holds one FrameLayout per page, in page order, and is the only child of this scroll view.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnPagerTitleItemClickListener titleItemClickListener;
    private ViewPager pager;

    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the pager while it scrolls and place the
     * indicator; selectedPosition is the settled page that is styled as selected.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;
    private int lastScrollX = 0;

    private final Paint rectPaint;
    private int indicatorColor = 0xFFFF8700;
    private int indicatorHeight;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private int textSize;
    private int tabPadding;
    private int scrollOffset;
    private boolean fadeEnabled = false;
    private List<String> titles;
    private boolean shouldExpandTabs = false;
    private int dividerColor;
    private int underlineHeight;
    private int tabBackground;

    private int mPagePosition = -1;
    private CharSequence mPageTitle;

    /**
     * The tab and uptime of the last tap, which the next tap compares against to detect a double
     * click.
     */
    private int lastClickPosition = -1;
    private long lastClickTime;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The tabs fill the strip when they are narrower than it, and drawing stays enabled
        // because this view paints the indicator itself.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps the listener from being added twice when the same pager is set
        // again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** As setViewPager(pager), with the tabs titled from the given list instead of the adapter's page titles. */
    public void setViewPager(ViewPager pager, List<String> titles) {
        this.titles = titles;
        setViewPager(pager);
    }

    /** The tabs share the strip's width instead of each taking its title's width. */
    public void setShouldExpandTabs(boolean shouldExpandTabs) {
        this.shouldExpandTabs = shouldExpandTabs;
    }

    /** The colour of the lines between the tabs and of the line under the whole strip; 0 draws none. */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    /** In pixels. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /** The background resource of each tab built from now on; 0 for none. */
    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnPagerTitleItemClickListener(OnPagerTitleItemClickListener listener) {
        this.titleItemClickListener = listener;
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setmPagePosition(int pagePosition) {
        this.mPagePosition = pagePosition;
    }

    public void setPageTitle(CharSequence pageTitle) {
        this.mPageTitle = pageTitle;
    }

    /**
     * Fades the titles that are not selected, so only the selected one shows at full strength.
     */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        // Unlike the other style setters, this restyles the standing tabs at once.
        updateTabStyles();
    }

    /**
     * Builds the tabs again from the pager adapter's page titles.
     */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Drops every tab, including any views callers added to them through getTabsContainer.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // A title comes from the given list where it has an entry, else from the adapter, and
            // a null title becomes "". For example, with three pages, a two-item list and
            // mPagePosition 2, tabs 0 and 1 use the list and tab 2 uses mPageTitle if it is set.
            CharSequence title = titles != null && i < titles.size() ? titles.get(i) : adapter.getPageTitle(i);
            if (i == mPagePosition && mPageTitle != null) {
                title = mPageTitle;
            }
            addTab(i, title != null ? title : "");
        }
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Tab positions are only known after layout, so the scroll to the current tab waits for
        // the next global layout; the listener removes itself after one call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        tab.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setBackgroundResource(tabBackground);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // uptimeMillis does not jump when the wall clock is changed, so the tap interval
                // is measured steadily.
                long now = SystemClock.uptimeMillis();
                // Every tap is reported as a single click, and a double click is reported in
                // addition: taps on tab 2 at 1000 and 1200 ms give onSingleClickItem twice and
                // onDoubleClickItem once.
                boolean doubleClick = position == lastClickPosition && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
                lastClickPosition = position;
                lastClickTime = now;
                // When the page changes, this reaches onPageSelected in PageListener, which
                // restyles the titles.
                pager.setCurrentItem(position);
                if (titleItemClickListener != null) {
                    titleItemClickListener.onSingleClickItem(position);
                    if (doubleClick) {
                        titleItemClickListener.onDoubleClickItem(position);
                    }
                }
            }
        });
        // With shouldExpandTabs each tab gets zero width and weight 1, so the tabs split the strip
        // equally; otherwise each is as wide as its title plus padding.
        tabsContainer.addView(tab, position, shouldExpandTabs
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /** Applies the text size, colours and fading to the tabs that stand. */
    public void updateTabStyles() {
        // Children that are not a FrameLayout whose first child is a TextView are skipped, so such
        // views in the container stay unstyled.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (!(tab instanceof FrameLayout) || ((FrameLayout) tab).getChildCount() == 0
                    || !(((FrameLayout) tab).getChildAt(0) instanceof TextView)) {
                continue;
            }
            TextView titleView = (TextView) ((FrameLayout) tab).getChildAt(0);
            // textSize is in pixels, so the unit is given explicitly; setTextSize(float) alone
            // would read it as sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            titleView.setAlpha(fadeEnabled && i != selectedPosition ? 0.5f : 1f);
        }
    }

    /**
     * Scrolls so the given tab, moved on by offset pixels, sits scrollOffset from the left edge,
     * while the first tab at offset 0 stays flush left. For example, tab 3 with left 300 and
     * offset 40, at a scrollOffset of 156 px, scrolls to 184.
     */
    private void scrollToChild(int position, int offset) {
        // There is nothing to scroll to before the tabs are built or when the position is past the
        // last tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        // The indicator spans the current tab and, between pages, slides toward the next one by
        // the scroll fraction: at offset 0.25 between tabs whose left edges are 0 and 100,
        // lineLeft is 25.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // A divider colour draws an underline of underlineHeight pixels across the strip and a 1
        // px line at the left edge of each tab but the first, over the middle half of the height.
        if (dividerColor != 0) {
            rectPaint.setColor(dividerColor);
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
            for (int i = 1; i < tabCount; i++) {
                int left = tabsContainer.getChildAt(i).getLeft();
                canvas.drawRect(left, height / 4f, left + 1, height * 3 / 4f, rectPaint);
            }
        }
        // An indicator colour of 0 draws transparent. The line is inset by tabPadding on both
        // sides so it spans only the title area.
        rectPaint.setColor(indicatorColor == 0 ? Color.TRANSPARENT : indicatorColor);
        canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, rectPaint);
    }

    /**
     * Receives the pager's events, updates the strip's shared state, then forwards each event
     * unchanged to delegatePageListener when one is set.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // Turns the fraction into pixels of the current tab's width, so the strip scrolls
                // along with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so onDraw moves the indicator to the new position and offset.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the strip snaps to the settled page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only a selected page changes the title colours and fading; scrolling alone does not.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
