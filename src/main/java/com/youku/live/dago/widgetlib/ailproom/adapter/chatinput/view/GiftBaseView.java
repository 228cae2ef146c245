/*
 * Paged grid: the subclass's items are laid out as pages of mNumColumns by mNumRows cells, one
 * NoScrollGridView per page inside a ViewPager, with a row of dots marking the current page.
 * setData replaces mData and calls notifyDataChange, which empties the pages, dots, page lists and
 * adapter map and then has initData rebuild them all from getData. Swiping and jumpToPosition both
 * move the selected dot through mCurrentPosition, and cell clicks and page changes reach the
 * caller through OnItemClickInterface. Row and column counts must be set before setData, because
 * the page size is read only while pages are built.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword.HotwordLabel;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 需要调用方提供一个类似于数据格式的类，
 */
public abstract class GiftBaseView<T> extends LinearLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Dot container, holding one dot per page in page order, matching dots.
     */
    LinearLayout indicatorLayout;
    protected List<T> mData = new ArrayList<>();
    /**
     * Maps each page's adapter to the grid it feeds; rebuilt together with the pages.
     */
    public HashMap<CommonAdapter<T>, NoScrollGridView> mCategoryAllAdapterGV = new HashMap<>();
    /**
     * Items per page: it starts at 8, but initData overwrites it with columns times rows once
     * there is data, so getPagePosition and jumpToPosition divide by 8 until then.
     */
    public int mPageSize = 8;
    public int mNumColumns = 3;
    public int mNumRows = 3;
    private OnItemClickInterface mItemClickInterface;
    private boolean mIslandscape = false;
    ViewPager viewPager;
    protected List<View> viewPagerContentViews = new ArrayList<>();
    protected List<View> dots = new ArrayList<>();
    /**
     * Item list for each page, indexed by page in the same order as viewPagerContentViews and
     * dots.
     */
    protected List<List> mDataList = new ArrayList<>();
    /**
     * Index of the page whose dot is drawn selected.
     */
    private int mCurrentPosition = 0;
    private TitleViewPagerAdapter mViewPagerAdapter;
    /*礼物*/
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47980")) {
                ipChange.ipc$dispatch("47980", new Object[]{this, Integer.valueOf(position)});
                return;
            }
            // Only the old dot is bounds-checked; the new one is read directly, since the pager
            // has exactly as many pages as there are dots.
            if (dots.size() > mCurrentPosition) {
                dots.get(mCurrentPosition).setBackgroundResource(R.drawable.dago_pgc_ykl_indicator_dot_normal);
            }
            dots.get(position).setBackgroundResource(R.drawable.dago_pgc_ykl_indicator_dot_selected);
            mCurrentPosition = position;

            // The listener gets the page index and that page's item list.
            if (mItemClickInterface != null && mDataList.size() > position) {
                mItemClickInterface.onChildPageChangeListener(position, mDataList.get(position));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47936")) {
                ipChange.ipc$dispatch("47936", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "48004")) {
                ipChange.ipc$dispatch("48004", new Object[]{this, Integer.valueOf(state)});
            }
        }
    };

    public GiftBaseView(Context context) {
        this(context, null);
    }

    public GiftBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the pager and dot container are found before any setData
     * call can use them.
     */
    public GiftBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48202")) {
            ipChange.ipc$dispatch("48202", new Object[]{this, context});
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        // Attaching to this layout makes the inflated views its children, which is why
        // findViewById finds them on the next lines.
        LayoutInflater.from(context).inflate(R.layout.dago_pgc_ykl_indicator_viewpager, this, true);
        viewPager = (ViewPager) findViewById(R.id.id_vp);
        indicatorLayout = (LinearLayout) findViewById(R.id.id_layout_indicator);
    }

    public void setLandscape(boolean landscape) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48246")) {
            ipChange.ipc$dispatch("48246", new Object[]{this, Boolean.valueOf(landscape)});
            return;
        }
        this.mIslandscape = landscape;
    }

    public void setRowNum(int rowNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48326")) {
            ipChange.ipc$dispatch("48326", new Object[]{this, Integer.valueOf(rowNum)});
            return;
        }
        this.mNumRows = rowNum;
    }

    public void setColumnsNum(int columnsNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48337")) {
            ipChange.ipc$dispatch("48337", new Object[]{this, Integer.valueOf(columnsNum)});
            return;
        }
        this.mNumColumns = columnsNum;
    }

    public void setData(List<T> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48348")) {
            ipChange.ipc$dispatch("48348", new Object[]{this, list});
            return;
        }
        // The new items go into mData, but pages are built from getData(), so the subclass's
        // getData decides what is shown.
        if (this.mData != null) {
            this.mData.clear();
        }
        this.mData.addAll(list);
        notifyDataChange();
    }

    protected abstract List<T> getData();

    protected abstract CommonAdapter<T> getAdapter(List<T> list);

    protected abstract void reportUT();

    public void setItemClickInterface(OnItemClickInterface onItemClickInterface) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48359")) {
            ipChange.ipc$dispatch("48359", new Object[]{this, onItemClickInterface});
            return;
        }
        this.mItemClickInterface = onItemClickInterface;
    }

    private void notifyDataChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48366")) {
            ipChange.ipc$dispatch("48366", new Object[]{this});
            return;
        }
        this.viewPagerContentViews.clear();
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        this.dots.clear();
        this.mDataList.clear();
        // Dots are removed from the layout as well as from the list; otherwise the old dots would
        // stay beside the new ones.
        indicatorLayout.removeAllViews();
        this.mCategoryAllAdapterGV.clear();
        // 新数据从第一页开始，与重建后选中的第一个指示点一致
        this.mCurrentPosition = 0;
        initData();
    }

    public void jumpToPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48384")) {
            ipChange.ipc$dispatch("48384", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        if (this.dots.size() > this.mCurrentPosition) {
            this.dots.get(this.mCurrentPosition).setBackgroundResource(R.drawable.dago_pgc_ykl_indicator_dot_normal);
        }
        // Item position to page: with 9 items per page, position 10 gives 10 / 9 = page 1, the
        // second dot.
        this.mCurrentPosition = position / this.mPageSize;
        if (this.dots.size() > this.mCurrentPosition) {
            this.dots.get(this.mCurrentPosition).setBackgroundResource(R.drawable.dago_pgc_ykl_indicator_dot_selected);
        }
        // mCurrentPosition is set to the computed page even when no dot or page exists for it; the
        // pager moves only when it holds that many pages.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > this.mCurrentPosition) {
            viewPager.setCurrentItem(this.mCurrentPosition);
        }
    }

    /**
     * Same integer division as jumpToPosition, e.g. position 19 with 9 per page gives page 2.
     */
    public int getPagePosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48409")) {
            return ((Integer) ipChange.ipc$dispatch("48409", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        return position / this.mPageSize;
    }

    protected void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48434")) {
            ipChange.ipc$dispatch("48434", new Object[]{this});
            return;
        }
        // The pager keeps up to four pages on each side of the current one built.
        viewPager.setOffscreenPageLimit(4);

        List<T> allList = getData();
        // Null or empty data builds nothing, and since notifyDataChange has already emptied the
        // dots and lists, no dots are shown.
        if (allList != null && allList.size() > 0) {
            //每页数量 = 列数 × 行数
            this.mPageSize = mNumColumns * mNumRows;
            MyLog.i("liulei-hot", "pageSize = " + mPageSize);

            //一共需要多少页
            int pageNum = allList.size() / mPageSize + ((allList.size() % mPageSize == 0) ? 0 : 1);
            MyLog.i("liulei-hot", "pageNum = " + pageNum);

            if (pageNum == 1) {
                // INVISIBLE rather than GONE keeps the dot row's space for a single page, so the
                // layout height stays the same.
                indicatorLayout.setVisibility(View.INVISIBLE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }

            mCategoryAllAdapterGV.clear();
            // Pixels per dp, used to scale every size set below.
            int density = UIUtil.dip2px(getContext(), 1);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
                NoScrollGridView noScrollGridView = new NoScrollGridView(getContext());
                noScrollGridView.setMotionEventSplittingEnabled(false);
                noScrollGridView.setNumColumns(mNumColumns);// 设置列数量
                noScrollGridView.setColumnWidth(density * 96);// 设置列宽
                noScrollGridView.setCacheColorHint(0);// 设置颜色为透明色
                noScrollGridView.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
                noScrollGridView.setVerticalScrollBarEnabled(false);
                noScrollGridView.setVerticalSpacing(density * 12);
                noScrollGridView.setHorizontalSpacing(density * 17);
                noScrollGridView.setHorizontalScrollBarEnabled(false);
                noScrollGridView.setPadding(density * 9, density * 0, density * 9, density * 0);
                noScrollGridView.setLayoutParams(p);

                //当前页数据
                List<T> categoryList = new ArrayList<T>();
                // The last page takes the remainder: with 20 items and 9 per page it holds indices
                // 18 and 19.
                if (pageIndex == pageNum - 1) {
                    categoryList.addAll(allList.subList(mPageSize * pageIndex, allList.size()));
                } else {
                    categoryList.addAll(allList.subList(mPageSize * pageIndex, mPageSize * (pageIndex + 1)));
                }
                mDataList.add(categoryList);
                CommonAdapter adapter = getAdapter(categoryList);
                noScrollGridView.setAdapter(adapter);
                mCategoryAllAdapterGV.put(adapter, noScrollGridView);
                // Page index captured for the click listener, which also reports the cell position
                // within the page, so the overall index is groupPosition * mPageSize + position,
                // e.g. page 2, cell 1, 9 per page gives 19.
                final int groupPosition = pageIndex;
                noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48103")) {
                            ipChange.ipc$dispatch("48103", new Object[]{this, parent, view, Integer.valueOf(position), Long.valueOf(id)});
                            return;
                        }
                        if (mItemClickInterface != null) {
                            mItemClickInterface.onItemClick(parent, view, groupPosition, position, id, adapter);
                        }
                    }
                });

                viewPagerContentViews.add(noScrollGridView);
                //构造显示点
                View dotView = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(density * 5, density * 5);
                params.leftMargin = density * 2;
                params.rightMargin = density * 2;
                dotView.setLayoutParams(params);

                // The first dot starts selected, matching mCurrentPosition reset to 0 before the
                // rebuild.
                if (pageIndex == 0) {
                    dotView.setBackgroundResource(R.drawable.dago_pgc_ykl_indicator_dot_selected);
                } else {
                    dotView.setBackgroundResource(R.drawable.dago_pgc_ykl_indicator_dot_normal);
                }
                indicatorLayout.addView(dotView);
                dots.add(dotView);
            }

            mViewPagerAdapter = new TitleViewPagerAdapter(viewPagerContentViews);
            viewPager.setAdapter(mViewPagerAdapter);
            // Removing before adding keeps a single registration, since initData runs again on
            // every setData.
            viewPager.removeOnPageChangeListener(mOnPageChangeListener);
            viewPager.addOnPageChangeListener(mOnPageChangeListener);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48460")) {
            ipChange.ipc$dispatch("48460", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the item list of the page at mCurrentPosition, or null when there are no pages or
     * the index is past the last page.
     */
    public List<HotwordLabel> getCurrentChildPageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48471")) {
            return (List) ipChange.ipc$dispatch("48471", new Object[]{this});
        } else if (mDataList == null || mDataList.size() <= 0 || mCurrentPosition >= this.mDataList.size()) {
            return null;
        } else {
            return this.mDataList.get(mCurrentPosition);
        }
    }

    /**
     * Callback for cell clicks and page changes: groupPosition is the page index, position is the
     * cell within that page, and commonAdapter is that page's adapter.
     */
    public interface OnItemClickInterface<T> {
        void onItemClick(AdapterView<?> adapterView, View view, int groupPosition, int position, long id, CommonAdapter<T> commonAdapter);

        void onChildPageChangeListener(int position, List<T> list);
    }
}
