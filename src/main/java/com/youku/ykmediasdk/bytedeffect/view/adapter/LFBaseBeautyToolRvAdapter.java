/*
 * Binds a list of beauty tool items to icon-and-label cells and keeps a single selection.
 * mPrevClickPosition records the one checked index. setClickPosition moves the isChecked flag from
 * that index to the clicked item, refreshes just those two rows, then informs the
 * OnItemClickListener. updateData swaps the whole list, and resetAllItem and resetState clear the
 * current check. Subclasses change the layout, the bound views and the showIconCircle and
 * clearAllItem hooks.
 */
package com.youku.ykmediasdk.bytedeffect.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyview.MediaSDKDensityUtil;
import com.youku.ykmediasdk.beautyview.MediaSDKImageLoader;
import com.youku.ykmediasdk.bytedeffect.model.BaseBeautyToolItem;

import java.util.ArrayList;

public class LFBaseBeautyToolRvAdapter<T extends BaseBeautyToolItem> extends RecyclerView.Adapter<LFBaseBeautyToolRvAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    protected Context mContext;
    protected ArrayList<T> mBeautyData;
    /**
     * Index of the checked item, or -1 when none is checked. setClickPosition and resetAllItem
     * keep it in step with the items' isChecked flags.
     */
    private int mPrevClickPosition = -1;

    public LFBaseBeautyToolRvAdapter(Context context) {
        mContext = context;
    }

    public void updateData(ArrayList<T> data) {
        // Stores the list by reference and leaves mPrevClickPosition as it was.
        mBeautyData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // Rows outside the list, and null items, skip binding but still get the click listener and
        // the margin set below.
        if (mBeautyData != null && mBeautyData.size() > pos) {
            T beautyItem = mBeautyData.get(pos);

            if (beautyItem != null) {
                holder.mTextView.setText(beautyItem.name);

                if (showIconCircle()) {
                    MediaSDKImageLoader.showCircle(beautyItem.resIcon, holder.mBtnView);
                } else {
                    holder.mBtnView.setImageResource(beautyItem.resIcon);
                }

                // The checked look comes only from the item's isChecked flag. Both text color and
                // background are set on every bind, so a recycled holder never keeps the previous
                // row's state.
                if (beautyItem.isChecked) {
                    holder.mTextView.setTextColor(0xffffe000);
                    holder.mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_select_bg);
                } else {
                    holder.mTextView.setTextColor(0xccffffff);
                    holder.mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_unselect_bg);
                }

            }
        }

        // Clicks go through setClickPosition with the position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickPosition(pos);
            }
        });

        // Only the first cell gets a 3dp left margin. Other rows are set back to 0 so a recycled
        // first-row holder does not keep it. This cast requires the item's layout params to be
        // MarginLayoutParams.
        if (pos == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = MediaSDKDensityUtil.dip2px(mContext, 3);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
        }
    }

    @Override
    public int getItemCount() {
        return mBeautyData != null ? mBeautyData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mBtnView;
        TextView mTextView;
        FrameLayout mImgContainer; //图片外层View

        public ViewHolder(View view) {
            super(view);
            mBtnView = (ImageView) view.findViewById(R.id.beauty_customize_button);
            mTextView = (TextView) view.findViewById(R.id.beauty_customize_text);
            mImgContainer = (FrameLayout) view.findViewById(R.id.fl_image_container);
        }
    }

    public int getLayoutId() {
        return R.layout.mediasdk_beauty_tool_item;
    }

    /**
     * Clears the selection only when clearAllItem returns true. The checked row is then unflagged
     * and redrawn, and mPrevClickPosition goes back to -1. After that, the next click on any item,
     * even the same one, fires again.
     */
    public void resetAllItem() {
        if (clearAllItem()) {
            if (mPrevClickPosition >= 0 && mBeautyData != null && mBeautyData.size() > mPrevClickPosition) {
                mBeautyData.get(mPrevClickPosition).isChecked = false;
                notifyItemChanged(mPrevClickPosition);
            }
            mPrevClickPosition = -1;
        }
    }

    /**
     * Example: with item 2 checked, clicking 5 unchecks and redraws 2, then checks and redraws 5.
     * It records 5 and calls onItemClick(5). Clicking 5 again does nothing.
     */
    public void setClickPosition(int pos) {
        //再次点击当前选中项时不处理
        if (mBeautyData != null && mPrevClickPosition != pos) {

            if (mPrevClickPosition >= 0 && mBeautyData.size() > mPrevClickPosition) {
                T preBeautyItem = mBeautyData.get(mPrevClickPosition);
                preBeautyItem.isChecked = false;
                notifyItemChanged(mPrevClickPosition);
            }

            T curBeautyItem = mBeautyData.get(pos);
            curBeautyItem.isChecked = true;
            notifyItemChanged(pos);
            mPrevClickPosition = pos;

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(pos);
            }
        }
    }

    /**
     * Unlike resetAllItem, this unchecks and redraws the row but keeps mPrevClickPosition.
     * Clicking that same row afterwards is therefore still ignored by setClickPosition.
     */
    public void resetState() {
        if (mPrevClickPosition >= 0 && mBeautyData.size() > mPrevClickPosition) {
            T preBeautyItem = mBeautyData.get(mPrevClickPosition);
            preBeautyItem.isChecked = false;
            notifyItemChanged(mPrevClickPosition);
        }
    }

    //显示圆形头像
    protected boolean showIconCircle() {
        // By default the icon resource is set directly. Returning true makes onBindViewHolder load
        // it through MediaSDKImageLoader.showCircle instead.
        return false;
    }

    //是否清除Item数据
    protected boolean clearAllItem() {
        // By default resetAllItem clears the selection. A subclass that returns false keeps the
        // selection.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
