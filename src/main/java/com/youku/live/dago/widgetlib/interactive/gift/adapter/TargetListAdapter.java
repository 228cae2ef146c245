/*
 * Shows the list of gift recipients as rows with an avatar, a name and, for checked entries, a
 * colored ring and check badge. The list lives in the inherited mData, and the ring color lives in
 * the inherited bgRingColor. updateTheme(GiftTheme) stores a new color and triggers a rebind. Each
 * holder caches the color it was painted with, so only stale holders are repainted. Every bound
 * row carries its position as a tag and uses the adapter as its click handler, and onClick
 * forwards valid positions to the registered listener.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.ThemeUtils;

import java.util.List;

public class TargetListAdapter extends AbsTargetAdapter<TargetListAdapter.TargetItemHolder> implements View.OnClickListener{
    private Context mContext;
    private OnTargetItemClickListener mItemListener;
    /**
     * Because this value is also the index of the first row, getSelectedItem returns the first
     * entry until setSelectedPosition is called.
     */
    private final int NONE_SELECTED = 0;
    private int mSelectedPosition = NONE_SELECTED;

    public class TargetItemHolder extends RecyclerView.ViewHolder {
        public ImageView targetAvatar;
        public TextView name;
        public ImageView oval;
        /**
         * Last color painted into this holder; onBindViewHolder compares it with bgRingColor to
         * decide whether a repaint is needed.
         */
        private int themeColor;
        public View root;
        public ImageView checkedIcon;

        public TargetItemHolder(View itemView) {
            super(itemView);
            root = itemView;
            targetAvatar = (ImageView)itemView.findViewById(R.id.role_avatar_icon);
            name = (TextView) itemView.findViewById(R.id.role_name);
            oval = (ImageView) itemView.findViewById(R.id.oval);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked_icon);
        }

        /**
         * Keeps the color and repaints the ring and the check badge. onCreateViewHolder calls
         * this with the adapter's color at that time, and onBindViewHolder when that color changed.
         */
        public void updateTheme(Context context, int color) {
            themeColor = color;
            // Pixels for one dp, so the stroke, radii and badge size below scale with screen
            // density.
            int dp = DensityUtil.dip2px(context, 1);
            oval.setImageDrawable(ThemeUtils.getRadiusDrawable(Color.TRANSPARENT, color,
                    2 * dp, 13 * dp, 13 * dp, 13 * dp, 13 * dp));
            checkedIcon.setBackground(ThemeUtils.getOvalDrawable(color, color,
                    Color.TRANSPARENT, 30 * dp, 30 * dp));
        }
    }

    public TargetListAdapter(Context context){
        super(context);
        mContext = context;
    }

    public TargetListAdapter(Context context, List<GiftTargetInfoBean> data){
        super(context);
        mContext = context;
        mData = data;
    }

    public List<GiftTargetInfoBean> getData() {
        return mData;
    }

    @Override
    public GiftTargetInfoBean getSelectedItem() {
        // Returns an entry only when the selected index is below the list size; for example, with
        // three items and index 3, or with null data, the result is null.
        if (mData != null && mData.size() > mSelectedPosition) {
            return mData.get(mSelectedPosition);
        }
        return null;
    }

    @Override
    public void setSelectedPosition(int val) {
        mSelectedPosition = val;
    }

    @Override
    public void setOnItemClickListener(OnTargetItemClickListener listener) {
        mItemListener = listener;
    }

    @Override
    public void updateTheme(GiftTheme theme) {
        // A rebind is enough to apply the color, because onBindViewHolder repaints any holder
        // whose cached color differs. It is skipped for empty data because there are no rows to
        // repaint, and holders created later read bgRingColor in onCreateViewHolder.
        bgRingColor = theme.themeColor;
        if (mData != null && mData.size() > 0) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TargetItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dago_pgc_ykl_target_item, parent, false);
        TargetItemHolder holder = new TargetItemHolder(rootView);
        holder.updateTheme(mContext, bgRingColor);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TargetItemHolder holder, int position) {
        // Catches holders painted with an earlier color, for example ones created before
        // updateTheme and now being recycled.
        if (holder.themeColor != bgRingColor) {
            holder.updateTheme(mContext, bgRingColor);
        }
        if (mData != null && mData.size() > position) {
            GiftTargetInfoBean info = mData.get(position);
            if (info != null) {
                // The ring and badge follow the bean's isChecked flag, not mSelectedPosition.
                if (info.isChecked) {
                    holder.oval.setVisibility(View.VISIBLE);
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.oval.setVisibility(View.GONE);
                    holder.checkedIcon.setVisibility(View.GONE);
                }

                // Rows are recycled, so both branches set the avatar visibility and the name's
                // left margin: 36dp when there is no icon, and 32dp next to a circular avatar. The
                // margin is changed on the existing LayoutParams object, and a null params object
                // is skipped.
                if (TextUtils.isEmpty(info.icon)) {
                    holder.targetAvatar.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.name.getLayoutParams();
                    if (params != null) {
                        params.leftMargin = DensityUtil.dip2px(mContext, 36);
                    }
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.name.getLayoutParams();
                    if (params != null) {
                        params.leftMargin = DensityUtil.dip2px(mContext, 32);
                    }

                    holder.targetAvatar.setVisibility(View.VISIBLE);
                    DagoImageLoader.getInstance().showCircle(mContext, info.icon, holder.targetAvatar, R.drawable.dago_pgc_header_default);
                }

                holder.name.setText(info.name);
                // onClick reads this boxed position back, which lets one adapter instance serve as
                // the listener for every row.
                holder.root.setTag(Integer.valueOf(position));
                holder.root.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null data yields zero rows, so binding and clicks are never reached.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set at bind time and is forwarded only if it is still
        // below the current data size and a listener is set.
        int position = ((Integer) view.getTag()).intValue();
        if (mData != null) {
            if (position < mData.size()) {
                if (mItemListener != null) {
                    mItemListener.onItemClick(position, view);
                }
            }
        }
    }
}
