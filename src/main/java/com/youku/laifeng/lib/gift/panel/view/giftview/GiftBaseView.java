/*
 * Builds a paged gift grid for one gift category: a vertical LinearLayout holding a ViewPager and
 * a row of indicator dots. setCategory stores the category and calls buildPages. buildPages pulls
 * the list from the subclass's getData, splits it into pages of eight shown in four-column grids,
 * and wires a click handler on each page that forwards to the GiftItemClickListener. The
 * page-change listener and buildPages share currentPage and the dots list to move the selected
 * dot, and each page change posts a PageChangedEvent on the default EventBus.
 */
package com.youku.laifeng.lib.gift.panel.view.giftview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.panel.adapter.GiftShowAdapter;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物板分类页面的基类.
 */
public abstract class GiftBaseView extends LinearLayout {
    private int currentPage;
    private ViewPager viewPager;
    /**
     * viewPager 下面的小圆点.
     */
    LinearLayout indicatorLayout;

    /**
     * Maps each page's adapter to the grid that shows it; cleared and refilled by every buildPages
     * call.
     */
    public HashMap<GiftShowAdapter, NoScrollGridView> mCategoryAllAdapterGV = new HashMap<GiftShowAdapter, NoScrollGridView>();

    private List<View> viewPagerContentViews = new ArrayList<View>();
    /**
     * One dot per page, in page order; onPageSelected indexes it by page position.
     */
    private List<View> dots = new ArrayList<View>();

    /**
     * Set by setCategory before buildPages runs, so subclasses can read them in getData.
     */
    protected String categoryType;

    protected long categoryId;

    private GiftItemClickListener itemClickListener;
    private GiftSelectedListener itemSelectedListener;

    public GiftBaseView(Context context) {
        this(context, null);
    }

    public GiftBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true puts the layout's children into this view, so the
        // findViewById calls in initView can find the pager and the indicator.
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_e_c_layout_2, this, true);
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.id_vp);
        indicatorLayout = (LinearLayout) findViewById(R.id.id_layout_indicator);
    }

    /**
     * 设置点击礼物的监听事件.
     *
     * @param listener 点击结果的回调
     */
    public void setGiftItemClickInterface(GiftItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemSelectedListener(GiftSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * 设置礼物类别.
     *
     * @param ty 礼物类别
     * @param id gid
     */
    public void setCategory(String ty, long id) {
        categoryType = ty;
        categoryId = id;
        // Every call rebuilds all pages from getData. If getData returns null or an empty list,
        // the pages from any earlier call stay as they were.
        buildPages();
    }

    /**
     * 创建礼物页面.每页8个礼物
     */
    private void buildPages() {
        // Keeps up to 20 pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(20);
        CategoryGiftBean bean = getData();
        if (bean != null && bean.giftInfos.size() > 0) {
            NoScrollGridView gv;
            View dotView;
            ArrayList<GiftInfoBean> contentList;

            final int pageSize = 8;
            int pagecount;

            // Ceiling division: 17 gifts give 17 / 8 = 2 full pages plus 1 for the remainder, so 3
            // pages; 16 gifts give exactly 2.
            pagecount = (bean.giftInfos.size() / pageSize) + (bean.giftInfos.size() % pageSize == 0 ? 0 : 1);

            // A single page needs no position indicator.
            if (pagecount == 1) {
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }

            mCategoryAllAdapterGV.clear();
            viewPagerContentViews = new ArrayList<View>();
            dots.clear();
            indicatorLayout.removeAllViews();
            // Reset to 0 to match the first dot, which is drawn selected below; onPageSelected
            // clears the dot at currentPage.
            currentPage = 0;

            LayoutParams gridViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            for (int pageindex = 0; pageindex < pagecount; pageindex++) {

                LinearLayout contentInLayout = new LinearLayout(getContext());
                contentInLayout.setOrientation(LinearLayout.VERTICAL);

                gv = new NoScrollGridView(getContext());
                gv.setMotionEventSplittingEnabled(false);
                gv.setNumColumns(4);

                gv.setStretchMode(GridView.STRETCH_SPACING);// 可用空间分配到列间距
                gv.setColumnWidth(Utils.DpToPx(82));
                gv.setCacheColorHint(0);
                gv.setOverScrollMode(View.OVER_SCROLL_NEVER);
                gv.setVerticalScrollBarEnabled(false);
                gv.setHorizontalSpacing(0);
                gv.setVerticalSpacing(Utils.DpToPx(6));
                gv.setVerticalScrollBarEnabled(false);// 设置上下滚动条是否可见 false隐藏
                gv.setPadding(Utils.DpToPx(16), Utils.DpToPx(6), Utils.DpToPx(16), Utils.DpToPx(3));

                contentInLayout.addView(gv, gridViewParams);

                contentList = new ArrayList<GiftInfoBean>();
                contentList.clear();

                // The last page takes whatever is left. With 17 gifts, page 2 gets subList(16,
                // 17), a single gift, while the earlier pages get exactly eight each.
                if (pageindex == pagecount - 1) {
                    contentList.addAll(bean.giftInfos.subList(pageindex * pageSize, bean.giftInfos.size()));
                } else {
                    contentList.addAll(bean.giftInfos.subList(pageindex * pageSize, pageSize * (pageindex + 1)));
                }

                final GiftShowAdapter adapter = new GiftShowAdapter(getContext(), contentList);
                gv.setAdapter(adapter);

                mCategoryAllAdapterGV.put(adapter, gv);
                // Copied into a final local so the click listener can report which page its grid
                // belongs to.
                final int frn = pageindex;

                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is relative to this page's adapter. The gift's index in the
                        // full list is frn * 8 + position; for example, page 1, position 3 is gift
                        // 11.
                        GiftInfoBean bean = adapter.getItem(position);
                        if (bean != null) {
                            // Clicks on a gift already marked checked are ignored and never reach
                            // the listener.
                            if (!bean.isChecked) {
                                if (bean.vip) {
                                    LogUtil.i("vip", "赠送VIP礼物");
                                }

                                if (itemClickListener != null) {
                                    itemClickListener.onGiftClicked(parent, view, position, id, adapter, frn);
                                }
                            }
                        }
                    }
                });

                viewPagerContentViews.add(contentInLayout);

                dotView = new View(getContext());
                // Each dot is 5dp square with 2.5dp on both sides, so neighbouring dots sit 5dp
                // apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.DpToPx(5), Utils.DpToPx(5));
                params.leftMargin = Utils.DpToPx(2.5f);
                params.rightMargin = Utils.DpToPx(2.5f);
                dotView.setLayoutParams(params);
                if (pageindex == 0) {
                    dotView.setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
                } else {
                    dotView.setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
                }
                indicatorLayout.addView(dotView);
                dots.add(dotView);
            }

            ViewListPagerAdapter adapter1 = new ViewListPagerAdapter(viewPagerContentViews);

            viewPager.setAdapter(adapter1);
            // Each build removes the listener before adding it, so only one stays registered.
            viewPager.removeOnPageChangeListener(mOnPageChangeListener);
            viewPager.addOnPageChangeListener(mOnPageChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Resets the previously selected dot before highlighting the new one. currentPage must
            // match the last highlighted page, or the wrong dot is cleared.
            dots.get(currentPage).setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
            currentPage = position;
            EventBus.getDefault().post(new GiftPanelEvents.PageChangedEvent());
        }
    };

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 提供礼物数据接口.
     *
     * @return 礼物数据.
     */
    public abstract CategoryGiftBean getData();

    public interface GiftSelectedListener {
    }

    /**
     * Receives clicks only on gifts that are not yet checked; frn is the zero-based page index.
     */
    public interface GiftItemClickListener {
        /**
         * 点击结果.
         *
         * @param parent 所在的 GridView
         * @param view 被点击的 View
         * @param position 在当前页中的位置
         * @param id 条目 id
         * @param adapter 当前页的 adapter
         * @param frn 所在页码
         */
        void onGiftClicked(AdapterView<?> parent, View view, int position, long id, GiftShowAdapter adapter, int frn);
    }

}
