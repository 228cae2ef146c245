/*
 * Specializes the base adapter for makeup styles. Each icon resource loads through Phenix with
 * 10dp rounded corners. A checked style hides its icon and shows two strengths from values as a
 * "first/second" whole-number text. Selection and click routing come from the base class; only the
 * bound cell and the layout differ.
 */
package com.youku.ykmediasdk.bytedeffect.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyview.MediaSDKDensityUtil;
import com.youku.ykmediasdk.bytedeffect.model.LFMakeupStyleItem;

public class LFMakeupStyleRvAdapter extends LFBaseBeautyToolRvAdapter<LFMakeupStyleItem> {

    public LFMakeupStyleRvAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        // MakeUpViewHolder adds tv_value, which the binding below shows or hides.
        return new MakeUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        if (mBeautyData != null && mBeautyData.size() > pos) {
            LFMakeupStyleItem beautyItem = mBeautyData.get(pos);
            if (beautyItem != null) {
                holder.mTextView.setText(beautyItem.name);
                // Wraps the resource id as a Phenix scheme URI and draws it with all four corners
                // rounded by 10dp converted to pixels. It loads for checked and unchecked rows
                // alike; only visibility changes between them.
                Phenix.instance().load(SchemeInfo.wrapRes(beautyItem.resIcon))
                        .bitmapProcessors(new RoundedCornersBitmapProcessor(MediaSDKDensityUtil.dip2px(mContext, 10), 0, RoundedCornersBitmapProcessor.CornerType.ALL))
                        .into(holder.mBtnView);

                if (beautyItem.isChecked) {
                    holder.mTextView.setTextColor(0xffffe000);
                    holder.mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_select_bg);

                    if (holder instanceof MakeUpViewHolder) {
                        holder.mBtnView.setVisibility(View.INVISIBLE);
                        ((LFMakeupStyleRvAdapter.MakeUpViewHolder) holder).value.setVisibility(View.VISIBLE);
                        // Needs values to have at least two entries. Each is scaled by 100 and
                        // truncated, so {0.5, 0.8} becomes "50/80".
                        String value = String.format("%s/%s", (int)(beautyItem.values[0] * 100), (int)(beautyItem.values[1] * 100));
                        ((MakeUpViewHolder) holder).value.setText(value);
                    }
                } else {
                    holder.mTextView.setTextColor(0xccffffff);
                    // Restores the icon and hides the value text, since a recycled holder may come
                    // from a checked row.
                    holder.mBtnView.setVisibility(View.VISIBLE);
                    holder.mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_unselect_bg);

                    ((LFMakeupStyleRvAdapter.MakeUpViewHolder) holder).value.setVisibility(View.INVISIBLE);
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClickPosition(pos);
            }
        });

        // Uses the same 3dp first-cell margin as the base adapter and resets it to 0 for other
        // rows.
        if (pos == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = MediaSDKDensityUtil.dip2px(mContext, 3);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yk_media_sdk_makeup_style_item;
    }

    public static class MakeUpViewHolder extends ViewHolder {
        TextView value;

        public MakeUpViewHolder(View view) {
            super(view);
            value = (TextView) view.findViewById(R.id.tv_value);
        }
    }

    /**
     * Returns false, as the base does. This adapter's binding loads icons through Phenix rather
     * than the circle loader.
     */
    @Override
    protected boolean showIconCircle() {
        return false;
    }
}
