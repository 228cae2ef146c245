/*
 * Splits a list of pack items into pages of eight, each page a four-column grid with its own
 * adapter, and shows them in a ViewPager above a row of indicator dots. setList stores the list
 * and rebuilds everything through updateView, which refills the parallel lists mAdapters,
 * gridViews and dotViews so that index i always means page i. A tap on a grid cell checks that
 * item within its page and reports it to the PackSelectListener, and page changes move the
 * highlighted dot and post a refresh event on EventBus. updateItemCount and setCheckedByBusinessId
 * later work on the per-page adapter lists, not on mList.
 */
package com.youku.laifeng.lib.gift.knapsack.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.lib.gift.knapsack.adapter.PackGridAdapter;
import com.youku.laifeng.lib.gift.knapsack.listener.PackSelectListener;
import com.youku.laifeng.lib.gift.knapsack.model.PackItemWrapper;
import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SendPackLayout extends LinearLayout{
    private Context mContext;
    private View mRootView;
    private ViewPager mViewPager;
    private LinearLayout indicatorLayout;
    private PackSelectListener packSelectListener;
    private List<PackageItemModel> mList;
    private PackItemWrapper packItem;
    /**
     * One dot per page, in page order; onPageSelected indexes into it by page number.
     */
    private List<View> dotViews = new ArrayList();
    /**
     * Index of the page whose dot is currently highlighted; it is reset to 0 on each rebuild.
     */
    private int mCurrentPosition;
    public List<PackGridAdapter> mAdapters = new ArrayList<>();
    public List<GridView> gridViews = new ArrayList<>();


    public SendPackLayout(Context context) {
        this(context, null);
    }

    public SendPackLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendPackLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        mContext=context;
        mRootView= LayoutInflater.from(mContext).inflate(R.layout.lf_layout_send_my_pack, this,true);
        initView();
    }

    public void setList(List<PackageItemModel> list){
        this.mList=list;
        updateView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initView(){
        mViewPager=(ViewPager)mRootView.findViewById(R.id.id_pack_view_pager);
        // Keeps up to ten pages on each side alive, so grid views that are off screen usually
        // still have their cell views for updateItemCount to update.
        mViewPager.setOffscreenPageLimit(10);
        indicatorLayout=(LinearLayout)mRootView.findViewById(R.id.id_pack_layout_indicator);
    }

    /**
     * Searches the pages in order for the first item with the same gid, updates the shown count
     * and the model, then stops. Null input, or a gid that is not found, changes nothing.
     */
    public void updateItemCount(PackageItemModel modelSend){
        if(modelSend != null) {
            for (int i = 0; i < mAdapters.size(); i++) {
                int pos = -1;
                List<PackageItemModel> list = mAdapters.get(i).getList();
                for (int j = 0; j < list.size(); j++) {
                    if (modelSend.gid == list.get(j).gid) {
                        pos = j;
                        break;
                    }
                }
                if (pos != -1) {
                    // Converts the adapter position into a child index; getChildAt returns null
                    // when that cell is not laid out, so only the model is updated then.
                    View v = gridViews.get(i).getChildAt(pos - gridViews.get(i).getFirstVisiblePosition());
                    if (v != null) {
                        TextView priceText = (TextView) v.findViewById(R.id.id_tv_price);
                        priceText.setText(modelSend.count + "个");
                    }
                    // Updating the model as well keeps the new count when the adapter rebinds the
                    // cell later.
                    list.get(pos).count = modelSend.count;
                    return;
                }
            }
        }
    }

    private void updateView() {
        if(mList==null){
            return;
        }
        // Clears all per-page state first, so a second call does not append pages or dots to the
        // old ones.
        indicatorLayout.removeAllViews();//清空点
        mAdapters.clear();
        gridViews.clear();
        dotViews.clear();
        mCurrentPosition = 0;
        List<View> viewPagerList = new ArrayList<View>();
        int count = mList.size();
        //每页8个
        int num = count / 8 + ((count % 8) == 0 ? 0 : 1);
        // INVISIBLE hides the dots for a single page but keeps their space in the layout.
        if(num == 1) {
            indicatorLayout.setVisibility(View.INVISIBLE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < num; i++) {
            // Captured page index, passed to the listener as the page of the clicked item.
            final int position = i;
            LinearLayout linerLayout = new LinearLayout(mContext);
            linerLayout.setOrientation(LinearLayout.VERTICAL);
            NoScrollGridView noScrollGridView = new NoScrollGridView(mContext);
            noScrollGridView.setMotionEventSplittingEnabled(false);
            noScrollGridView.setNumColumns(4);
            noScrollGridView.setStretchMode(GridView.STRETCH_SPACING);
            noScrollGridView.setColumnWidth(Utils.DpToPx(82));
            noScrollGridView.setCacheColorHint(0x00000000);
            noScrollGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            noScrollGridView.setVerticalScrollBarEnabled(false);
            noScrollGridView.setHorizontalSpacing(0);
            noScrollGridView.setVerticalSpacing(Utils.DpToPx(6));
            noScrollGridView.setVerticalScrollBarEnabled(false);
            noScrollGridView.setPadding(Utils.DpToPx(16),Utils.DpToPx(6),Utils.DpToPx(16),Utils.DpToPx(3));
            linerLayout.addView(noScrollGridView, layoutParams);
            // A new list per page, but it holds the same model objects as mList, so changes to
            // isChecked or count are seen through both.
            List<PackageItemModel> subList = new ArrayList<>();
            subList.clear();
            // The last page takes the remainder; with 17 items page 2 covers indices 16 to 16,
            // that is, one item.
            if (i == num - 1) {
                subList.addAll(mList.subList(i * 8, mList.size()));
            } else {
                subList.addAll(mList.subList(i * 8, (i + 1) * 8));
            }
            final PackGridAdapter packGridAdapter = new PackGridAdapter(mContext, subList,this);
            noScrollGridView.setAdapter(packGridAdapter);
            packGridAdapter.setOnPackItemClickListener(new PackGridAdapter.OnPackItemClickListener() {
                @Override
                public void onItemClick(int sub, PackageItemModel model, View v) {
                    // Tapping an item that is already checked does nothing, which avoids duplicate
                    // selection callbacks.
                    if (model.isChecked) {
                        return;
                    }

                    // Only this page's items are unchecked before the tapped one is checked.
                    List<PackageItemModel> list = packGridAdapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isChecked = false;
                    }
                    model.isChecked = true;
                    packGridAdapter.notifyDataSetChanged();
                    if (packSelectListener != null) {
                        packSelectListener.selectItem(model, sub, position);
                    }
                    UTManager.InteractionTrack.reportBagPropIconClick();
                }
            });
            mAdapters.add(packGridAdapter);
            gridViews.add(noScrollGridView);
            viewPagerList.add(linerLayout);

            //初始化点
            View dotView = new View(mContext);
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(Utils.DpToPx(4),Utils.DpToPx(4));
            dotLayoutParams.leftMargin=dotLayoutParams.rightMargin= Utils.DpToPx(2.5f);
            dotView.setLayoutParams(dotLayoutParams);
            if(i == 0){
                dotView.setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
            }else{
                dotView.setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
            }
            indicatorLayout.addView(dotView);
            dotViews.add(dotView);
        }

        ViewListPagerAdapter viewPagerAdapter = new ViewListPagerAdapter(viewPagerList);
        mViewPager.setAdapter(viewPagerAdapter);
        // Removing the listener before adding it stops repeated updateView calls from registering
        // it more than once.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

    }

    public PackageItemModel getDefaultItem(){
        // Returns null while no list has been set or the list is empty.
        if(mList != null && !mList.isEmpty())
            return mList.get(0);
        return null;
    }

    public PackItemWrapper getPackItemModel(){
        return packItem;
    }

    /**
     * Expects a non-null wrapper, because its itemModel is read at once and passed to the
     * one-argument selectItem.
     */
    public void setPackItemModel(PackItemWrapper packItem) {
        this.packItem = packItem;
        PackageItemModel m = this.packItem.itemModel;
        if(packSelectListener != null){
            packSelectListener.selectItem(m);
        }
    }

    public void setPackSelectListener(PackSelectListener listener){
        packSelectListener = listener;
    }
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           // Posted on every scroll callback, so a single swipe can post many refresh events.
           EventBus.getDefault().post(new KnapsackView.RefreshEvent());
        }

        @Override
        public void onPageSelected(int position) {
            // Turns off the dot stored as the previous page before it is replaced, so exactly one
            // dot stays highlighted.
            dotViews.get(mCurrentPosition).setBackgroundResource(R.drawable.lf_send_gift_dot_normal);
            dotViews.get(position).setBackgroundResource(R.drawable.lf_send_gift_dot_selected);
            mCurrentPosition = position;
            EventBus.getDefault().post(new KnapsackView.RefreshEvent());
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Across all pages, checks every item whose product businessId matches and unchecks all the
     * others, then refreshes each page; if nothing matches, every item ends unchecked.
     */
    public void setCheckedByBusinessId (long businessId) {
        if(mAdapters == null || mAdapters.size() <= 0) return;
        for(int i = 0; i < mAdapters.size(); i++) {
            PackGridAdapter adapter = mAdapters.get(i);
            List<PackageItemModel> list = adapter.getList();
            for(int j = 0; j < list.size(); j++) {
                // Reads product.businessId on each item, so every item must have a non-null
                // product.
                if(businessId == list.get(j).product.businessId) {
                    list.get(j).isChecked = true;
                } else {
                    list.get(j).isChecked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
