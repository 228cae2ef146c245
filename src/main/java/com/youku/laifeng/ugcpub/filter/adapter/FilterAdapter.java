/*
 * Binds a list of FilterBean items to filter tiles and keeps one tile selected. Binding paints
 * each tile pressed or normal from its bean's isSelected flag. A click runs updateSelect, which
 * clears the old selection in both the data and the screen before marking the new one, and then
 * passes the click to the listener. The RecyclerView given to the constructor is used to find the
 * old tile's holder so it can be repainted at once, without a rebind.
 */
package com.youku.laifeng.ugcpub.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.filter.bean.FilterBean;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVAdapter;

import java.util.List;

/**
 * 滤镜adapter
 */

public class FilterAdapter extends BaseRVAdapter<FilterBean, FilterViewHolder> {
    /**
     * Position of the selected filter. It starts at 0, so on the first click item 0 is cleared as
     * the old selection.
     */
    private int mSelectPosition = 0;

    /**
     * Used only by updateSelect, to find the on-screen holder of the old selection.
     */
    private RecyclerView mRecyclerView = null;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View v, FilterBean item, int position);
    }

    public FilterAdapter(Context context, List<FilterBean> dataList, RecyclerView recyclerView) {
        super(context, dataList);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public FilterViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(parent, R.layout.lf_ugc_publish_record_filter_item);
    }

    @Override
    public void bindCustomViewHolder(final FilterViewHolder holder, final int position) {
        final FilterBean bean = getItem(position);
        if (bean != null) {
            // The look comes from the bean flag, not from mSelectPosition, so a recycled holder
            // repaints correctly once the flags are updated.
            if (bean.isSelected) {
                holder.layoutFilterItem.setBackgroundResource(R.drawable.lf_bg_ugc_publish_record_filter_item_press);
                holder.textViewName.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));
            } else {
                holder.layoutFilterItem.setBackgroundResource(R.drawable.lf_bg_ugc_publish_record_filter_item_normal);
                holder.textViewName.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_white));
            }

            holder.imageViewFilterDemo.setImageResource(bean.resId);
            holder.textViewName.setText(bean.name);

            // The listener is set again on every bind and keeps the position from that bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so getSelectPosition
                    // already returns the clicked position inside onItemClick.
                    updateSelect(bean, holder, position);
                    if (mListener != null) {
                        mListener.onItemClick(holder.itemView, bean, position);
                    }
                }
            });

        }
    }


    /**
     * 更新滤镜被选中状态
     */
    private void updateSelect(FilterBean bean, FilterViewHolder filterViewHolder, int position) {
        FilterBean selectBean = getItem(mSelectPosition);
        if (selectBean != null) {
            selectBean.isSelected = false;
        }
        // If the old tile is laid out, it is repainted here. If its holder is not found,
        // notifyItemChanged makes it rebind later from its flag, which is now cleared.
        FilterViewHolder holder = (FilterViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mSelectPosition);
        if (holder != null) {
            holder.textViewName.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_white));
            holder.layoutFilterItem.setBackgroundResource(R.drawable.lf_bg_ugc_publish_record_filter_item_normal);
        } else {
            notifyItemChanged(mSelectPosition);
        }

        filterViewHolder.layoutFilterItem.setBackgroundResource(R.drawable.lf_bg_ugc_publish_record_filter_item_press);
        filterViewHolder.textViewName.setTextColor(LFBaseWidget.getApplicationContext().getResources().getColor(R.color.lf_color_ffd855));

        bean.isSelected = true;

        // Example: clicking position 3 while 1 is selected clears bean 1, paints tile 1 normal and
        // tile 3 pressed, and stores 3.
        mSelectPosition = position;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    public int getCustomViewType(int position) {
        // All items share a single view type.
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
