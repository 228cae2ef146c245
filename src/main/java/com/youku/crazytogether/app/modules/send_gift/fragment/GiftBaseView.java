/*
 * Abstract LinearLayout that shows a category's gifts as swipeable pages of four-column grids,
 * eight gifts per page, with a dot indicator. The constructor inflates the layout and binds
 * viewPager and indicatorLayout. A caller then sets the click interface and calls setCategory,
 * which stores the ids and rebuilds the pages from the subclass's getData. Each page adapter is
 * recorded in gridViewByAdapter, so a click clears the highlight on every other page before the
 * gift is passed on. Calling setCategory again replaces the pages, grids and dots.
 */
package com.youku.crazytogether.app.modules.send_gift.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.adapter.PageViewAdapter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.send_gift.adapter.GiftGridAdapter;
import com.youku.crazytogether.app.modules.send_gift.bean.CategoryGiftBean;
import com.youku.crazytogether.app.modules.send_gift.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.listener.GiftItemClickInterface;
import com.youku.crazytogether.app.widgets.NoScrollGridView;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物界面 基础类 包含 viewpag 滑动功能 page数（数据） 和 gridview数量 根据page来确定关系
 */
public abstract class GiftBaseView extends LinearLayout {
    @Bind(R.id.id_vp)
    ViewPager viewPager;
    @Bind(R.id.id_layout_indicator)
    LinearLayout indicatorLayout;

    protected String categoryId;//分类Id
    protected int giftGroupId;//所属玩法
    // 接口回调
    GiftItemClickInterface clickListener;
    //选中的gridview position
    int selectedIndex;

    /**
     * Page adapter to grid, rebuilt on each setupPages; the click handler uses it to reach the
     * grids that were not clicked.
     */
    public HashMap<GiftGridAdapter, NoScrollGridView> gridViewByAdapter = new HashMap<>();
    private List<View> pageViews = new ArrayList<>();
    /**
     * Indicator dots in page order, indexed by page number in pageChangeListener.
     */
    List<View> dotViews = new ArrayList<>();

    public GiftBaseView(Context context) {
        this(context, null);
    }

    public GiftBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the layout's children become children of this view and
        // ButterKnife.bind(this) can find them.
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_e_c_layout_2, this, true);

        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Must be set before any gift is clicked, since the click handler calls it directly.
     */
    public void setGiftItemClickInterface(GiftItemClickInterface clickInterface) {
        clickListener = clickInterface;
    }

    /**
     * 设置tab  选中gridview
     *
     * @param categoryId  分类ID  类似gid  礼物id的细分id
     * @param giftGroupId 玩法ID 类似 giftGroupId
     */
    public void setCategory(String categoryId, int giftGroupId) {
        // The ids are stored before setupPages so that getData reads the new values.
        this.categoryId = categoryId;
        this.giftGroupId = giftGroupId;

        setupPages();
    }

    private void setupPages() {
//		配置预加载的page数
        viewPager.setOffscreenPageLimit(20);
        final CategoryGiftBean giftBean = getData();
        // With no category or no gifts nothing is rebuilt: the previous pages, dots and pager
        // adapter stay in place.
        if (giftBean != null && giftBean.giftInfos.size() > 0) {
            // Ceiling of size / 8. For 17 gifts, 17 / 8 = 2, plus 1 for the remainder, gives 3
            // pages of 8, 8 and 1 gifts.
            final int pageCount = (giftBean.giftInfos.size() / 8) + (giftBean.giftInfos.size() % 8 == 0 ? 0 : 1);
            if (pageCount == 1) {
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }

            gridViewByAdapter.clear();
            // A new list is built on each call, so a list already handed to an earlier
            // PageViewAdapter is not emptied by this rebuild.
            pageViews = new ArrayList<>();
            dotViews.clear();
            // Old dots must go first, or a repeated setCategory would append a second set of dots
            // after the first.
            indicatorLayout.removeAllViews();

            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < pageCount; i++) {
                LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                NoScrollGridView gridView = new NoScrollGridView(getContext());
                gridView.setMotionEventSplittingEnabled(false);
                // Four columns and eight gifts per page give two rows.
                gridView.setNumColumns(4);
                gridView.setStretchMode(GridView.STRETCH_SPACING);
                gridView.setColumnWidth(ViewUtils.dp2px(62));

                gridView.setCacheColorHint(0);
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setHorizontalSpacing(0);
                gridView.setVerticalSpacing(ViewUtils.dp2px(6));
                gridView.setSelector(new ColorDrawable(0));
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setPadding(DensityUtils.dip2px(11), DensityUtils.dip2px(6), DensityUtils.dip2px(11), DensityUtils.dip2px(3));

                ll.addView(gridView, mParam);
                final ArrayList<GiftInfoBean> giftInfos = new ArrayList<>();
                giftInfos.clear();
                // The last page takes the remainder; with 17 gifts this is subList(16, 17).
                if (i == pageCount - 1) {
                    List<GiftInfoBean> subList = giftBean.giftInfos.subList(i * 8, giftBean.giftInfos.size());
                    giftInfos.addAll(subList);
                } else {
                    List<GiftInfoBean> subList = giftBean.giftInfos.subList(i * 8, (i + 1) * 8);
                    giftInfos.addAll(subList);
                }
                // giftInfos is a separate ArrayList, so later inserts into the category list do
                // not shift the items on a page already built.
                GiftGridAdapter gridAdapter = new GiftGridAdapter(getContext(), giftInfos);

                gridView.setAdapter(gridAdapter);
                gridViewByAdapter.put(gridAdapter, gridView);
                // gridview choose click process
                gridView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        GiftGridAdapter adapter = (GiftGridAdapter) parent.getAdapter();
                        for (Map.Entry<GiftGridAdapter, NoScrollGridView> entry : gridViewByAdapter.entrySet()) {
                            GiftGridAdapter pageAdapter = entry.getKey();
                            NoScrollGridView pageGridView = entry.getValue();
                            // Every grid except the clicked one has its highlight cleared with -1
                            // and is redrawn, so after a click only the clicked page shows a
                            // selection.
                            if (pageGridView != parent) {
                                pageAdapter.setSelectedItemPosition(-1);
                                pageAdapter.notifyDataSetChanged();
                            }
                        }

                        adapter.setSelectedItemPosition(position);
                        adapter.notifyDataSetChanged();
                        // Passes the gift at the clicked position within this page, not an index
                        // into the whole category.
                        clickListener.onGiftItemClick(adapter.getItem(position));

                    }
                });
                pageViews.add(ll);
                {//生成原点
                    View dot = new View(getContext());
                    LinearLayout.LayoutParams dotLP = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    dotLP.width = DensityUtils.dip2px(9.5f);
                    dotLP.height = DensityUtils.dip2px(3);
                    dotLP.rightMargin = dotLP.leftMargin = DensityUtils.dip2px(2.5f);
                    dot.setLayoutParams(dotLP);
                    // The pager starts on page 0, so that dot starts selected.
                    if (i == 0) {
                        dot.setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
                    } else {
                        dot.setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
                    }
                    indicatorLayout.addView(dot);

                    dotViews.add(dot);
                }
            }
            //gridViewPage设置适配器
            PageViewAdapter adapter = new PageViewAdapter(pageViews);
            viewPager.setAdapter(adapter);
            // Removing the listener first keeps it registered only once, even when setCategory
            // runs several times.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }


    /**
     * 礼物gridview 页数 切换事件
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            // Swaps backgrounds as at creation.
            // index must be below dotViews.size().
            dotViews.get(index).setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
            for (int i = 0; i < dotViews.size(); i++) {
                if (i != index) {
                    dotViews.get(i).setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };

    /**
     * 获取数据
     *
     * @return 对应的数据
     */
    protected abstract CategoryGiftBean getData();

}
