/*
 * Splits a tab's gift list into pages of rowNum rows by four columns, each page a NoScrollGridView
 * with its own ChatGiftShowAdapter, and shows the pages through a ViewPager. setData stores the
 * list and rebuilds every page, grid and map entry. Clicks and page changes are passed on through
 * OnItemClickInterface with the page index and the gifts of that page. Subclasses read the
 * protected pager, row count, landscape flag and data, and setRowNum takes effect only at the next
 * setData.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.pageview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.youku.live.dago.widgetlib.interactive.gift.adapter.ChatGiftShowAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One tab of the chat gift panel: its gifts laid out in pages of rows of four, swiped sideways.
 * Every page's grid is kept with its adapter, so the panel can clear a choice on any page.
 */
public abstract class ChatGiftBaseView extends FrameLayout {

    /** A tap on a gift: the page (groupPosition) and the place on the page (childPosition). */
    public interface OnItemClickInterface<T> {
        void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id,
                         CommonAdapter<T> commonAdapter);

        /** The page shown changed; list holds its gifts. */
        void onChildPageChangeListener(int page, List<T> list);
    }

    private static final int COLUMNS = 4;

    /**
     * Maps each page's adapter to its grid so a caller can reach every page; it is emptied and
     * refilled by each rebuild.
     */
    public HashMap<ChatGiftShowAdapter, GridView> mCategoryAllAdapterGV = new HashMap<>();

    protected final ViewPager mViewPager;
    protected int mRowNum = 2;
    protected boolean mLandscape;
    protected List<GiftInfoBean> mData = new ArrayList<>();
    private final List<GridView> mPages = new ArrayList<>();
    /**
     * Holds the gifts of each page, at the same index as that page's grid in mPages.
     */
    private final List<List<GiftInfoBean>> mPageData = new ArrayList<>();
    private OnItemClickInterface<GiftInfoBean> mItemClickInterface;

    public ChatGiftBaseView(Context context) {
        this(context, null);
    }

    public ChatGiftBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check skips a page index that has no stored gifts.
                if (mItemClickInterface != null && position < mPageData.size()) {
                    mItemClickInterface.onChildPageChangeListener(position, mPageData.get(position));
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemClickInterface(OnItemClickInterface<GiftInfoBean> itemClickInterface) {
        mItemClickInterface = itemClickInterface;
    }

    public void setData(List<GiftInfoBean> data) {
        // The caller's list is kept as it is, not copied; null becomes an empty list, which builds
        // no pages.
        mData = data == null ? new ArrayList<GiftInfoBean>() : data;
        buildPages();
    }

    private void buildPages() {
        mPages.clear();
        mPageData.clear();
        mCategoryAllAdapterGV.clear();
        // There is at least one row: rowNum 2 gives 8 gifts a page, so 19 gifts make pages of 8, 8
        // and 3, while a rowNum of 0 or below counts as 1 row of 4.
        int perPage = Math.max(1, mRowNum) * COLUMNS;
        for (int start = 0; start < mData.size(); start += perPage) {
            // The page index and adapter are captured per grid, so a click reports its own page,
            // and childPosition is the place on that page, not in the tab.
            final int page = mPages.size();
            // Each page holds its own copy of its slice rather than a view onto mData.
            final List<GiftInfoBean> pageData = new ArrayList<>(mData.subList(start, Math.min(start + perPage, mData.size())));
            final ChatGiftShowAdapter adapter = new ChatGiftShowAdapter(getContext(), pageData);
            GridView grid = new NoScrollGridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mItemClickInterface != null) {
                        mItemClickInterface.onItemClick(parent, view, page, position, id, adapter);
                    }
                }
            });
            mPages.add(grid);
            mPageData.add(pageData);
            mCategoryAllAdapterGV.put(adapter, grid);
        }
        // A new adapter is set on every rebuild so the pager shows the newly built grids.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The stored grid itself is returned as the key object, which isViewFromObject
                // matches by identity.
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** The gifts of the page shown now. */
    public List<GiftInfoBean> getCurrentChildPageData() {
        int current = mViewPager.getCurrentItem();
        // Returns the stored page list itself, or a new empty list when no page exists.
        return current < mPageData.size() ? mPageData.get(current) : new ArrayList<GiftInfoBean>();
    }

    /** Turns to the page that holds the gift at this place of the tab. */
    public void jumpToPosition(int giftPosition) {
        int perPage = Math.max(1, mRowNum) * COLUMNS;
        // Integer division picks the page: with 8 gifts a page, gift 17 is on page 2. The jump is
        // not animated.
        mViewPager.setCurrentItem(giftPosition / perPage, false);
    }

    public void setRowNum(int rowNum) {
        mRowNum = rowNum;
    }

    public void setLandscape(boolean landscape) {
        mLandscape = landscape;
    }
}
