/*
 * Draws the row of tabs over the room's pager and keeps it in step. The tabs sit in one horizontal
 * LinearLayout, each with an equal share of the width. A listener on the pager feeds the selected
 * and scrolled positions that restyle the tabs and place the underline. setViewPager must be
 * called before taps can turn pages or the line can move. A listener given to
 * setOnPageChangeListener gets each pager event after the strip has used it.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The tab strip of the room's interactive part, written from its calls: the part adds its own tab
 * views (one per page, sharing the width), binds the strip to the pager, and lines the tabs apart
 * when asked to split them. A line under the selected tab follows the pager.
 */
public class LiveHousePagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tab views by index. onDraw places the underline from the edges of the child at the
     * current page's index, so child order must match page order.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener mPageListener = new PageListener();
    /**
     * Gets each pager event after the strip's own handling; null means none.
     */
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private ViewPager mPager;
    private boolean mFadeEnabled;
    /**
     * The page the pager last selected; it drives each tab's selected state and fading.
     */
    private int mSelectedPosition;
    /**
     * The page at the left of the current scroll, and below it how far (0 to 1) the pager has
     * moved toward the next page; together they place the underline.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    public LiveHousePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public LiveHousePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHousePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's width, so the weighted tabs share the whole
        // strip.
        setFillViewport(true);
        // Lets onDraw run for this view group; the underline is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFE8E8E8);
        // The divider's size sets each line to 1 dp wide and 16 dp high when splitting is on.
        divider.setSize(dp(1), dp(16));
        mTabsContainer.setDividerDrawable(divider);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFF03B1A8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Puts the tab view at the given place; a tap on it turns the pager to that page. */
    public void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager != null) {
                    mPager.setCurrentItem(position);
                }
            }
        });
        // The index is clamped, so a position past the end appends instead of failing. For
        // example, adding at 5 with 2 tabs puts the tab at index 2, while its tap still turns to
        // page 5.
        mTabsContainer.addView(tab, Math.min(position, mTabsContainer.getChildCount()),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        updateTabStyles();
    }

    /** Takes every tab away; the selection goes back to the first tab unless it is kept (after a login). */
    public void removeAllTabs(boolean keepSelection) {
        mTabsContainer.removeAllViews();
        // A kept selection lets tabs added again show the same selected page and underline.
        if (!keepSelection) {
            mSelectedPosition = 0;
            mCurrentPosition = 0;
            mCurrentPositionOffset = 0f;
        }
        invalidate();
    }

    /** Lines the tabs apart, or not. */
    public void setTabSplit(boolean split) {
        mTabsContainer.setShowDividers(split ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }

    /** Fades the tabs that are not selected. */
    public void setFadeEnabled(boolean fadeEnabled) {
        mFadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Removing first keeps the listener from being added twice when the same pager is bound
        // again.
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        // Starts from the pager's current page, so the strip is in step even when the pager is not
        // on page 0.
        mSelectedPosition = pager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        updateTabStyles();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.setSelected(i == mSelectedPosition);
            tab.setAlpha(mFadeEnabled && i != mSelectedPosition ? 0.5f : 1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at the current position, for example before tabs are added or after they are
        // removed, no line is drawn.
        if (mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Mid-swipe the line is blended between the current tab and the next. At offset 0.25,
        // going from a tab spanning 0 to 100 to one spanning 100 to 200, the line spans 25 to 125.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * next.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * next.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        // A 2 dp bar along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, the line snaps to the pager's page with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentPositionOffset = 0f;
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
