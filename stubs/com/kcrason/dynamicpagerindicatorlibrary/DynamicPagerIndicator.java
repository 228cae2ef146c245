// Stand-in for DynamicPagerIndicator (com.kcrason.dynamicpagerindicatorlibrary, not served): a row of tabs
// for a ViewPager's pages in a horizontal scroll view (scroll view -> LinearLayout -> RelativeLayout ->
// LinearLayout of tabs, with the indicator line under them). The selected tab's title takes the selected
// colour, the line sits under it, and a tab click selects its page.
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DynamicPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }

    private int mTabNormalTextColor = 0xFF888888;
    private int mTabSelectedTextColor = 0xFF222222;
    private int mIndicatorLineStartColor = 0xFFFF5A5A;
    private int mIndicatorLineEndColor = 0xFFFF5A5A;
    private int mIndicatorLineHeight;
    private HorizontalScrollView mAutoScrollHorizontalScrollView;
    private LinearLayout mTabParentView;
    private View mScrollableLine;
    private ViewPager mViewPager;
    private OnItemTabClickListener mOnItemTabClickListener;

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No custom XML attributes are read in this stub: tab colours, line colours, the 3 dp line
     * height and the 12 dp tab padding are fixed, where the library takes them from the view's
     * styled attributes.
     */
    public DynamicPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mIndicatorLineHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        mAutoScrollHorizontalScrollView = new HorizontalScrollView(context);
        mAutoScrollHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout scrollContent = new LinearLayout(context);
        RelativeLayout tabsAndLine = new RelativeLayout(context);
        mTabParentView = new LinearLayout(context);
        mTabParentView.setOrientation(HORIZONTAL);
        mScrollableLine = new View(context);
        tabsAndLine.addView(mTabParentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(0, mIndicatorLineHeight);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabsAndLine.addView(mScrollableLine, lineParams);
        scrollContent.addView(tabsAndLine, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mAutoScrollHorizontalScrollView.addView(scrollContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mAutoScrollHorizontalScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mTabParentView.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            BasePagerTabView tabView = createTabView(getContext(), adapter, i);
            if (tabView.getTabTextView() != null) {
                tabView.getTabTextView().setText(adapter.getPageTitle(i));
            }
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    if (mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tabView.setPadding(pad, 0, pad, mIndicatorLineHeight);
            mTabParentView.addView(tabView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateSelected(viewPager.getCurrentItem());
    }

    public BasePagerTabView createTabView(Context context, PagerAdapter pagerAdapter, int position) {
        return new TitleTabView(context);
    }

    public BasePagerTabView getPagerTabView(int position) {
        View child = mTabParentView.getChildAt(position);
        return child instanceof BasePagerTabView ? (BasePagerTabView) child : null;
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        mOnItemTabClickListener = listener;
    }

    /**
     * Empty in this stub, so the line only jumps to a tab once a page is selected; the library
     * moves and stretches the indicator line with the scroll offset while pages are dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateSelected(final int position) {
        for (int i = 0; i < mTabParentView.getChildCount(); i++) {
            BasePagerTabView tab = getPagerTabView(i);
            if (tab != null && tab.getTabTextView() != null) {
                tab.getTabTextView().setTextColor(i == position ? mTabSelectedTextColor : mTabNormalTextColor);
            }
        }
        GradientDrawable line = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{mIndicatorLineStartColor, mIndicatorLineEndColor});
        mScrollableLine.setBackground(line);
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabParentView.getChildAt(position);
                if (tab == null) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollableLine.getLayoutParams();
                params.width = tab.getWidth();
                params.leftMargin = tab.getLeft();
                mScrollableLine.setLayoutParams(params);
                mAutoScrollHorizontalScrollView.smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
    }

    // The tab used when a subclass makes none of its own: the page title alone.
    private static class TitleTabView extends BasePagerTabView {
        private TextView mTitle;

        TitleTabView(Context context) {
            super(context);
        }

        @Override
        public TextView getTabTextView() {
            return mTitle;
        }

        @Override
        public View onCreateTabView(Context context) {
            mTitle = new TextView(context);
            return mTitle;
        }
    }
}
