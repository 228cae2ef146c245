/*
 * Adapts the gift list to a GridView, with girdViewType choosing between a plain gift cell and a
 * star-gift cell. selected and unSelected set or clear a bean's isChecked flag. They then redraw
 * only the on-screen child for that position, instead of rebuilding the grid through the adapter.
 * updateItem translates a data position into a child index, using the grid's first visible
 * position, before touching any view.
 */
package com.youku.laifeng.lib.gift.panel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.youku.giftshowwidget.R;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonViewHolder;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.MultiItemCommonAdapter;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.MultiItemTypeSupport;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.view.GiftCheckableImageView;
import com.youku.laifeng.lib.gift.panel.view.GiftItemView;
import com.youku.laifeng.lib.gift.panel.view.StartGiftView;

import java.util.List;

/**
 * 礼物列表的适配器
 */
public class GiftShowAdapter extends MultiItemCommonAdapter<GiftInfoBean> {

    public GiftShowAdapter(Context context, List<GiftInfoBean> datas) {

        super(context, datas, new MultiItemTypeSupport<GiftInfoBean>() {
            @Override
            public int getLayoutId(int position, GiftInfoBean giftInfoBean) {

                int layoutId = R.layout.lf_send_gift_sel_item;
                // Any girdViewType other than 1, including 2, uses the plain gift layout.
                switch (giftInfoBean.girdViewType) {
                    case 0:
                        layoutId = R.layout.lf_send_gift_sel_item;
                        break;
                    case 1:
                        layoutId = R.layout.lf_send_gift_star_item;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, GiftInfoBean giftInfoBean) {
                // Every value other than 1 maps to view type 0, matching the layout default above,
                // so the grid sees only the 2 types it was promised.
                int viewType = 0;
                if (giftInfoBean.girdViewType == 0) {
                    viewType = 0;
                } else if (giftInfoBean.girdViewType == 1) {
                    viewType = 1;
                }
                return viewType;
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, int position, GiftInfoBean giftInfoBean) {
        if (holder.getLayoutId() == R.layout.lf_send_gift_sel_item) {
            GiftItemView giftItemView = (GiftItemView) holder.getView(R.id.id_gift_item_view);
            giftItemView.setData(giftInfoBean);
        } else if (holder.getLayoutId() == R.layout.lf_send_gift_star_item) {
            // Star cells use the delayed form of the check-state update when bound, while click
            // handling below uses the immediate form.
            StartGiftView startGiftView = (StartGiftView) holder.getView(R.id.startView);
            startGiftView.applyCheckedStateDelayed(giftInfoBean);
        }
    }


    /**
     * 刷新OnItemClickListener点击过的item
     */
    public void selected(AdapterView<?> parent, int position) {
        // A child index is the position minus the first visible position, e.g. position 7 with
        // first visible 4 reads child 3. The clicked item is therefore expected to be on screen.
        int firstVisibleItem = ((GridView) parent).getFirstVisiblePosition();
        // The data flag is set before the view is updated, so updateCheckState reads the new
        // state.
        mDatas.get(position).isChecked = true;
        int viewType = mDatas.get(position).girdViewType;
        if (viewType == 0) {
            GiftItemView view = (GiftItemView) parent.getChildAt(position - firstVisibleItem);
            view.updateCheckState(mDatas.get(position));
        } else if (viewType == 1) {
            RelativeLayout starView = (RelativeLayout) parent.getChildAt(position - firstVisibleItem);
            StartGiftView startGiftView = (StartGiftView) starView.findViewById(R.id.startView);

            startGiftView.applyCheckedState(mDatas.get(position));
        } else if (viewType == 2) {

            GiftItemView view = (GiftItemView) parent.getChildAt(position - firstVisibleItem);
            view.updateCheckState(mDatas.get(position));
        }
    }


    /**
     * 去掉之前选中的
     */
    public void unSelected(AdapterView<?> parent, long lastSelectedGid) {
        // -1 means nothing was selected before, so nothing is cleared.
        if (lastSelectedGid != -1) {

            int before_old_positon = 0;
            // The whole list is scanned without stopping early, so every item sharing the old id
            // is cleared and redrawn.
            for (int i = 0; i < getCount(); i++) {
                long id = mDatas.get(i).id;
                if (id == lastSelectedGid) {

                    before_old_positon = i;
                    mDatas.get(before_old_positon).isChecked = false;

                    updateItem(parent, lastSelectedGid, before_old_positon);
                }
            }
        }
    }

    /**
     * Redraws the check state of one data position if its row is on screen. A negative child index
     * means the row has scrolled above the visible area, and the view update is skipped.
     */
    private void updateItem(AdapterView<?> parent, long lastSelectedGid, int before_old_positon) {
        if (before_old_positon != -1 && before_old_positon < getCount()) {
            int c_index = before_old_positon - parent.getFirstVisiblePosition();
            if (c_index >= 0) {
                View child = parent.getChildAt(c_index);
                // Plain gift cells have a GiftItemView as their root. Star cells are wrapped, so
                // their view is found by id in the else branch.
                if (child instanceof GiftItemView) {
                    GiftItemView view = (GiftItemView) child;

                    if (view != null) {
                        GiftCheckableImageView imageView = (GiftCheckableImageView) view.findViewById(R.id.id_iv_check_state);

                        // The check image's tag holds the gift id the view was last bound to.
                        // Comparing it avoids redrawing a recycled view that now shows another
                        // gift.
                        long gid = (long) imageView.getTag();
                        if (gid == lastSelectedGid) {
                            view.updateCheckState(mDatas.get(before_old_positon));
                        }
                    }
                } else if (child != null) {
                    // 不在可见区域内的item没有对应的子View
                    StartGiftView startGiftView = (StartGiftView) child.findViewById(R.id.startView);

                    startGiftView.applyCheckedState(mDatas.get(before_old_positon));
                }
            }
        }
    }
}
