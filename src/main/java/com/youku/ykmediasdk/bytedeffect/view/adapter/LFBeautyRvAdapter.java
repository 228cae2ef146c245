/*
 * Specializes the base adapter for beauty items whose cells also hold a value text. A checked item
 * swaps its icon for that text, which shows its strength as a whole number. An unchecked item
 * shows its icon again. Icons always load through MediaSDKImageLoader.showCircle, using
 * checkedIconKey or iconKey depending on state. Selection and click handling come from the base
 * class.
 */
package com.youku.ykmediasdk.bytedeffect.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyview.MediaSDKDensityUtil;
import com.youku.ykmediasdk.beautyview.MediaSDKImageLoader;
import com.youku.ykmediasdk.bytedeffect.model.LFBeautyItem;

public class LFBeautyRvAdapter extends LFBaseBeautyToolRvAdapter<LFBeautyItem> {

    public LFBeautyRvAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        // Returns a BeautyViewHolder so that binding can reach tv_value.
        return new BeautyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        if (mBeautyData != null && mBeautyData.size() > pos) {
            LFBeautyItem beautyItem = mBeautyData.get(pos);
            if (beautyItem != null) {
                holder.mTextView.setText(beautyItem.name);
                if (beautyItem.isChecked) {
                    MediaSDKImageLoader.showCircle(beautyItem.checkedIconKey, holder.mBtnView);
                    holder.mTextView.setTextColor(0xffffe000);
                    holder.mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_select_bg);

                    // Hides the icon and shows value scaled by 100 and truncated to int. For
                    // example, 0.35 gives "35", and 0.357 also gives "35".
                    if (holder instanceof BeautyViewHolder) {
                        holder.mBtnView.setVisibility(View.INVISIBLE);
                        ((BeautyViewHolder) holder).value.setVisibility(View.VISIBLE);
                        ((BeautyViewHolder) holder).value.setText(String.valueOf((int) (beautyItem.value * 100)));
                    }
                } else {
                    // Unchecked rows make the icon visible again and hide the value. This undoes
                    // anything a recycled checked holder still shows.
                    MediaSDKImageLoader.showCircle(beautyItem.iconKey, holder.mBtnView);
                    holder.mTextView.setTextColor(0xccffffff);
                    holder.mBtnView.setVisibility(View.VISIBLE);
                    holder.mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_unselect_bg);

                    ((BeautyViewHolder) holder).value.setVisibility(View.INVISIBLE);
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickPosition(pos);
            }
        });

        // The first cell gets a 4dp left margin here, against 3dp in the base adapter. Other rows
        // are reset to 0.
        if (pos == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = MediaSDKDensityUtil.dip2px(mContext, 4);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yk_media_sdk_beauty_item;
    }

    public static class BeautyViewHolder extends ViewHolder {
        TextView value;

        public BeautyViewHolder(View view) {
            super(view);
            value = (TextView) view.findViewById(R.id.tv_value);
        }
    }

    /**
     * Returns true, like the base, so resetAllItem clears the beauty selection.
     */
    @Override
    protected boolean clearAllItem() {
        return true;
    }
}
