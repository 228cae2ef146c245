/*
 * Binds one page of knapsack items to grid cells. Each cell shows the item's count with the 个
 * suffix, its product name, and its big icon loaded through ImageLoader, and the checked item gets
 * a background and a scale animation. Taps go to an optional listener with the position on the
 * page, the item and the tapped view; the adapter itself never changes which item is checked.
 */
package com.youku.laifeng.lib.gift.knapsack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.gift.common.imageoptions.ImageOptions;
import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;
import com.youku.laifeng.lib.gift.knapsack.view.SendPackLayout;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of knapsack items in the SendPackLayout grid. A tap is handed to the
 * OnPackItemClickListener with the item's place on the page; the checked item is highlighted.
 */
public class PackGridAdapter extends BaseAdapter {

    public interface OnPackItemClickListener {
        void onItemClick(int sub, PackageItemModel model, View v);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private SendPackLayout mSendPackLayout;
    private List<PackageItemModel> mList;
    private OnPackItemClickListener mOnPackItemClickListener;

    /**
     * The list is kept by reference, not copied, so the caller's later changes show after
     * notifyDataSetChanged; null becomes an empty list so getCount never sees null.
     */
    public PackGridAdapter(Context context, List<PackageItemModel> list, SendPackLayout sendPackLayout) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSendPackLayout = sendPackLayout;
        mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
    }

    public void setOnPackItemClickListener(OnPackItemClickListener listener) {
        mOnPackItemClickListener = listener;
    }

    public List<PackageItemModel> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PackageItemModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PackViewHolder viewHolder;
        // Only a new cell is inflated and given a holder; a recycled cell reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lf_send_gift_item_layout, parent, false);
            viewHolder = new PackViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PackViewHolder) convertView.getTag();
        }

        final PackageItemModel packageItemModel = mList.get(position);
        // Both branches set the background and the animation, because a recycled cell may still
        // carry the previous item's highlight.
        if (packageItemModel.isChecked) {
            Animation scaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.gift_item_selected_anim);
            viewHolder.rootView.setBackgroundDrawable(UIUtil.getResources().getDrawable(R.drawable.lf_bg_gift_item));
            viewHolder.imageViewIcon.startAnimation(scaleAnim);
        } else {
            viewHolder.rootView.setBackgroundDrawable(null);
            viewHolder.imageViewIcon.clearAnimation();
        }

        viewHolder.textViewNum.setText(packageItemModel.count + "个");
        viewHolder.textViewName.setText(TextUtils.isEmpty(packageItemModel.product.name) ? "" : packageItemModel.product.name);
        ImageLoader.getInstance().displayImage(packageItemModel.product.bigIcon, viewHolder.imageViewIcon, ImageOptions.getInstance().getGiftRectOption());

        // A new listener on every bind, so a recycled cell reports its current position and item,
        // not an old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mOnPackItemClickListener != null) {
                    mOnPackItemClickListener.onItemClick(position, packageItemModel, v);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four views, looked up once per inflated cell, so binds skip findViewById.
     */
    private static class PackViewHolder {
        LinearLayout rootView;
        ImageView imageViewIcon;
        TextView textViewNum;
        TextView textViewName;

        PackViewHolder(View convertView) {
            rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            imageViewIcon = (ImageView) convertView.findViewById(R.id.id_image_icon);
            textViewNum = (TextView) convertView.findViewById(R.id.id_tv_price);
            textViewName = (TextView) convertView.findViewById(R.id.id_tv_name);
        }
    }
}
