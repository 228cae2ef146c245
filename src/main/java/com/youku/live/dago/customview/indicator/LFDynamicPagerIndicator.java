/*
 * Keeps one tab per page of the ViewPager given to setViewPager, built from the adapter's page
 * titles, and listens to that pager so the selected page's tab takes the indicator colour and
 * scrolls toward the middle of the strip. In a GiftboardViewPagerAdapter, pages of type
 * PAGE_TYPE_PROP get a PropPagerTabView and other pages a plain TextView. A tab tap moves the
 * pager, then tells the item-tab listener. mSelected is shared by onPageSelected and
 * updateTabColors, which recolours every tab from it.
 */
package com.youku.live.dago.customview.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;

/**
 * The tab strip over the gift pages: one tab per page of the pager (the backpack page gets a tab
 * with a count bubble), the selected tab in the indicator colour. A tap selects the page and is
 * reported to the listener.
 */
public class LFDynamicPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#99FFFFFF");

    private final LinearLayout mTabContainer;
    private ViewPager mViewPager;
    private OnItemTabClickListener mOnItemTabClickListener;
    private int mIndicatorColor = Color.WHITE;
    private int mSelected;
    private boolean mLandScape;

    public LFDynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public LFDynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        mOnItemTabClickListener = listener;
    }

    public void setLandScape(boolean landScape) {
        mLandScape = landScape;
    }

    /** The colour of the selected tab, as "#AARRGGBB" or "#RRGGBB"; a bad value is ignored. */
    public void setIndicatorColor(String color) {
        // Color.parseColor throws on an unknown string, so the old colour stays and the tabs are
        // not recoloured.
        try {
            mIndicatorColor = Color.parseColor(color);
        } catch (Exception e) {
            return;
        }
        updateTabColors();
    }

    /**
     * The pager must be non-null and already have its adapter, because the tabs are built from it
     * once here; after the page count changes, call this again. The old pager's listener is
     * removed first so that pager no longer moves this strip.
     */
    public void setViewPager(ViewPager viewPager, int position) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        buildTabs();
        // Marks the start page directly, because attaching a listener does not report the pager's
        // current page.
        onPageSelected(position);
    }

    private void buildTabs() {
        mTabContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            View tab;
            TextView titleView;
            if (adapter instanceof GiftboardViewPagerAdapter
                    && ((GiftboardViewPagerAdapter) adapter).getPageType(i) == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP) {
                PropPagerTabView propTab = new PropPagerTabView(getContext());
                titleView = propTab.getTabTextView();
                tab = propTab;
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                titleView.setMaxLines(1);
                tab = titleView;
            }
            titleView.setText(title);
            // The padding is in raw pixels, not dp.
            titleView.setPadding(24, 0, 24, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCurrentItem reports a page change back through onPageSelected, which
                    // recolours and scrolls; the listener is told even when the tab was already
                    // selected.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    if (mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabColors();
    }

    /** The tab at the position, or null. */
    public View getTabViewAt(int position) {
        return position >= 0 && position < mTabContainer.getChildCount() ? mTabContainer.getChildAt(position) : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        updateTabColors();
        View tab = getTabViewAt(position);
        if (tab != null) {
            // Centres the tab: with left 300, width 100 and a 400-pixel strip, the target is 300 -
            // 200 + 50 = 150, and tabs near the start clamp to 0. Before the first layout, the
            // tab's left and width are still 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            View tab = mTabContainer.getChildAt(i);
            // Tabs that are neither a PagerTab nor a TextView keep their colour; a selected index
            // with no tab leaves every tab in the normal colour.
            TextView title = tab instanceof PagerTab ? ((PagerTab) tab).getTabTextView()
                    : tab instanceof TextView ? (TextView) tab : null;
            if (title != null) {
                title.setTextColor(i == mSelected ? mIndicatorColor : NORMAL_COLOR);
            }
        }
    }
}
