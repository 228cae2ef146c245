/*
 * Adapts a list of GiftPropBean to a RecyclerView with two row kinds chosen by each bean's
 * viewType: 0 inflates a prop item that PropItemView.setData fills, and 1 inflates a star item
 * whose selection state follows isChecked. getItemViewType reports the bean's viewType,
 * onCreateViewHolder picks layout and holder class from it, and onBindViewHolder casts the holder
 * to the matching subclass, so the three must agree for each position. The context and data list
 * are kept by CommonRecyclerAdapter and set through the constructors. Most methods first defer to
 * $ipChange when it supports the method's key.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.view.PropItemView;

import java.util.List;

public class PropRecyclerAdapter extends CommonRecyclerAdapter<GiftPropBean, PropRecyclerAdapter.PropViewHolder> {
    private static transient IpChange $ipChange;


    public PropRecyclerAdapter(Context context, List<GiftPropBean> list) {
        super(context, list);
    }

    public PropRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Common base that lets the adapter's single holder type cover both row kinds.
     */
    abstract class PropViewHolder extends RecyclerView.ViewHolder {
        public PropViewHolder(View itemView) {
            super(itemView);
        }
    }

    class GiftViewHolder extends PropViewHolder {

        private PropItemView mPropView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated layout must itself be a PropItemView, or this cast throws.
            mPropView = (PropItemView) itemView;
        }
    }

    class StarViewHolder extends PropViewHolder {
        private GiftStarItemView mStarView;

        public StarViewHolder(View itemView) {
            super(itemView);
            // The root of the star layout must itself be a GiftStarItemView.
            mStarView = (GiftStarItemView) itemView;
        }
    }

    @Override
    public PropRecyclerAdapter.PropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "34369")) {
            PropViewHolder viewHolder = (PropViewHolder) $ipChange.ipc$dispatch("34369", new Object[]{this, parent, Integer.valueOf(viewType)});
            return viewHolder;
        }
        // View type 0 gives a GiftViewHolder and 1 a StarViewHolder; any other value returns null.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dago_pgc_ykl_send_prop_sel_item, parent, false);
            return new GiftViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dago_pgc_gift_star_item, parent, false);
            return new StarViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final PropViewHolder holder, int position) {
        if (AndroidInstantRuntime.support($ipChange, "34375")) {
            $ipChange.ipc$dispatch("34375", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        super.onBindViewHolder(holder, position);
        // A position beyond the list's end binds nothing, so the holder keeps its earlier content.
        if (mData != null && mData.size() > position) {
            GiftPropBean giftPropBean = mData.get(position);
            // The casts hold only because getItemViewType returned this same viewType, making
            // onCreateViewHolder build the matching holder class.
            if (giftPropBean.viewType == 0) {
                ((GiftViewHolder) holder).mPropView.setData(giftPropBean);
            } else if (giftPropBean.viewType == 1) {
                ((StarViewHolder) holder).mStarView.updateSelectState(giftPropBean.isChecked);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "34379")) {
            return ((Integer) $ipChange.ipc$dispatch("34379", new Object[]{this})).intValue();
        }
        // A null list means zero rows.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (AndroidInstantRuntime.support($ipChange, "34386")) {
            return ((Integer) $ipChange.ipc$dispatch("34386", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        // An out-of-range position or a null bean falls back to type 0, the prop item.
        if (mData != null && mData.size() > position) {
            GiftPropBean giftPropBean = mData.get(position);
            if (giftPropBean != null) {
                return giftPropBean.viewType;
            }
        }
        return 0;
    }
}
