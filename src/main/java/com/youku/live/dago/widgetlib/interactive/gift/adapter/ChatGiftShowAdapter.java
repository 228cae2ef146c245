/*
 * List adapter for a gift grid that mixes plain gift cells and star cells, chosen by each bean's
 * girdViewType. convert binds each row and remembers the last bound bean. It also keeps the first
 * real star view it sees. selected and unSelected flip a bean's isChecked flag and repaint only
 * the on-screen child for that position, using the GridView's first visible position as an offset.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.MultiItemTypeSupport;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.view.ChatGiftItemView;

import java.util.List;

public class ChatGiftShowAdapter extends MultiItemCommonAdapter<GiftInfoBean> {

    /**
     * Set once, to the first star view whose isRealView is true. Neither convert nor selected
     * replaces it once it is non-null.
     */
    private GiftStarItemView mCurrentSelectedView;
    /**
     * Last bean bound by convert or chosen by selected; getCheckedBean returns it.
     */
    private GiftInfoBean mGiftInfo;

    public ChatGiftShowAdapter(Context context, List<GiftInfoBean> datas) {
        super(context, datas, new MultiItemTypeSupport<GiftInfoBean>() {

            @Override
            public int getLayoutId(int position, GiftInfoBean item) {
                // Type 0 and type 1 have their own layouts; any other value uses the third layout.
                switch (item.girdViewType) {
                    case 0:
                        return R.layout.chat_send_gift_sel_item;
                    case 1:
                        return R.layout.dago_pgc_gift_star_item;
                    default:
                        return R.layout.dago_pgc_ykl_send_gift_sel_item;
                }
            }

            @Override
            public int getItemViewType(int position, GiftInfoBean item) {
                // Only type 1 reports view type 1. Every other value reports 0, which keeps
                // results inside the two types declared below.
                if (item.girdViewType == 0) {
                    return 0;
                } else if (item.girdViewType == 1) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Logs every refresh, after the superclass has run, for tracing data changes.
        MyLog.i("giftdev-datachange", "GiftShowAdapter.notifyDataSetChanged() 33333");
    }

    @Override
    public void convert(CommonViewHolder holder, int position, GiftInfoBean giftInfo) {

        // Overwritten for every row bound, so after a scroll it holds the last bound bean, not
        // necessarily the checked one.
        mGiftInfo = giftInfo;
        if (holder.getLayoutId() == R.layout.chat_send_gift_sel_item) {
            ChatGiftItemView giftItemView = holder.getView(R.id.id_gift_item_view);
            giftItemView.setData(giftInfo);
        } else if (holder.getLayoutId() == R.layout.dago_pgc_gift_star_item) {

            GiftStarItemView startView = holder.getView(R.id.startView);
            startView.upDateState(giftInfo);

            // Captures a star view for getCurrentSelectedView during normal binding, not only when
            // the user taps.
            if (mCurrentSelectedView == null) {
                if (startView.isRealView()) {
                    mCurrentSelectedView = startView;
                }
            }
        }
    }

    /**
     * The viewGroup must be a GridView, and the position must be on screen. The child index is
     * position minus the first visible position, so position 7 with row 4 first visible gives
     * child 3.
     */
    public void selected(AdapterView<?> viewGroup, int position) {
        GridView gridView = (GridView) viewGroup;
        mGiftInfo = mDatas.get(position);
        // Marks this bean checked but clears no others; callers use unSelected for that.
        mDatas.get(position).isChecked = true;

        if (mDatas.get(position).girdViewType == 0) {
            ChatGiftItemView itemView = (ChatGiftItemView) viewGroup.getChildAt(position - gridView.getFirstVisiblePosition());
            itemView.updateSelectState(mDatas.get(position));

        } else if (mDatas.get(position).girdViewType == 1) {
            GiftStarItemView startView = (GiftStarItemView) viewGroup.getChildAt(position - gridView.getFirstVisiblePosition());

            if (mCurrentSelectedView == null) {
                if (startView.isRealView()) {
                    mCurrentSelectedView = startView;
                }
            }

            startView.updateSelectState(mDatas.get(position));
        }
    }

    public View getCurrentSelectedView() {
        return mCurrentSelectedView;
    }

    public GiftInfoBean getCheckedBean() {
        return mGiftInfo;
    }

    /**
     * Walks every item and clears each bean whose id equals the given one, so duplicate ids are
     * all cleared. Each bean's id must be non-null for the equals call.
     */
    public void unSelected(AdapterView<?> parent, String id) {

        for (int i = 0; i < getCount(); i++) {
            if (mDatas.get(i).id.equals(id)) {
                mDatas.get(i).isChecked = false;

                updateItem(parent, id, i);
            }
        }
    }

    private void updateItem(AdapterView<?> parent, String id, int pos) {

        // Guards against the not-found index and positions past the end of the data.
        if (pos == -1) {
            return;
        }

        if (pos >= getCount()) {
            return;
        }

        int visibleFirstIndex = parent.getFirstVisiblePosition();
        // A negative offset means the row is scrolled above view, so nothing is redrawn. Its state
        // is applied on the next convert.
        int i = pos - visibleFirstIndex;

        if (i >= 0) {
            View view = parent.getChildAt(i);
            // Plain gift cells are direct children and are refreshed only if their gift id still
            // matches. Any other child is treated as a container holding a star view.
            if (view instanceof ChatGiftItemView) {
                ChatGiftItemView chatGiftItemView = (ChatGiftItemView) view;
                if (chatGiftItemView != null && chatGiftItemView.getGiftId().equals(id)) {
                    chatGiftItemView.updateSelectState(mDatas.get(pos));
                }
            } else {
                GiftStarItemView startView = (GiftStarItemView) view.findViewById(R.id.startView);
                startView.updateSelectState(mDatas.get(pos));
            }
        }
    }
}
