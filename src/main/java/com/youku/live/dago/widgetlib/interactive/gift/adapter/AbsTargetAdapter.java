/*
 * Base class for RecyclerView adapters over a list of gift target beans. The constructor measures
 * one dip in pixels for subclasses, and setData swaps the list and redraws every row. Subclasses
 * supply the click listener and track which item is selected.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;

import java.util.List;

public abstract class AbsTargetAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected int basePx = 1;
    /**
     * ARGB colour string: alpha b3 over black, a partly transparent black that subclasses can use
     * for rings.
     */
    protected int bgRingColor = Color.parseColor("#b3000000");
    protected List<GiftTargetInfoBean> mData;

    public AbsTargetAdapter(Context context) {
        // basePx defaults to 1, so it is never zero; here it becomes one dip in pixels for this
        // screen's density.
        this.basePx = DensityUtil.dip2px(context, 1.0F);
    }

    public abstract void setOnItemClickListener(OnTargetItemClickListener mListener);

    public void updateTheme(GiftTheme theme) {
    }

    public void setData(List<GiftTargetInfoBean> data) {
        // The list is kept by reference, so a caller changing it later affects what rows show on
        // the next redraw.
        this.mData = data;
        notifyDataSetChanged();
    }

    public abstract void setSelectedPosition(int position);

    public abstract GiftTargetInfoBean getSelectedItem();
}
