/*
 * Renders the user's backpack items, each with icon, count and name, and keeps at most one item
 * selected. The current selection lives in the shared SendPackLayout as a PackSelectedModel, and
 * each item's isChecked flag records it too. A click on an unselected cell first clears the
 * previous selection's background, animation and flag. It then highlights the clicked cell and
 * stores it as the new selection. Because getView redraws every cell from isChecked, the highlight
 * stays with the item when views are recycled.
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
import com.youku.giftshowwidget.R;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.gift.common.imageoptions.ImageOptions;
import com.youku.laifeng.lib.gift.knapsack.model.PackSelectedModel;
import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;
import com.youku.laifeng.lib.gift.knapsack.view.SendPackLayout;

import java.util.ArrayList;
import java.util.List;

public class PackShowAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holder of the view being bound by the latest getView call; it is overwritten on every call
     * and only used inside that call.
     */
    private PackViewHolder mViewHolder;
    private LayoutInflater mInflater;
    private SendPackLayout mSendPackLayout;
    private List<PackageItemModel> mList;

    public PackShowAdapter(Context context, List<PackageItemModel> list, SendPackLayout sendPackLayout){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSendPackLayout = sendPackLayout;
        mList = list;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (mList == null){
            mList = new ArrayList<>();
        }
    }


    public List<PackageItemModel> getList(){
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
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation happens only for a new cell; recycled cells reuse the holder stored in their
        // tag, which skips the findViewById lookups.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.lf_send_gift_item_layout, parent, false);
            mViewHolder = new PackViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (PackViewHolder)convertView.getTag();
        }

        final PackageItemModel packageItemModel = mList.get(position);
        // A fresh animation is loaded on each bind so the click listener and PackSelectedModel can
        // keep a handle that a later click uses to cancel it.
        final Animation scaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.gift_item_selected_anim);

        // The look is rebuilt from isChecked on every bind, because a recycled view may still show
        // the highlight of the item it last held.
        if (packageItemModel.isChecked){
            mViewHolder.rootView.setBackgroundDrawable(UIUtil.getResources().getDrawable(R.drawable.lf_bg_gift_item));
            mViewHolder.imageViewIcon.startAnimation(scaleAnim);
        }else {
            mViewHolder.rootView.setBackgroundDrawable(null);
            scaleAnim.cancel();
        }

        mViewHolder.textViewNum.setText(packageItemModel.count + "个");
        mViewHolder.textViewName.setText(TextUtils.isEmpty(packageItemModel.product.name) ? "" : packageItemModel.product.name);
        // The icon loads asynchronously from product.bigIcon with the shared gift image options.
        ImageLoader.getInstance().displayImage(packageItemModel.product.bigIcon, mViewHolder.imageViewIcon, ImageOptions.getInstance().getGiftRectOption());

        // The listener is replaced on every bind so that it captures this position's model and
        // animation.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an item that is already checked does nothing, so a selection can only
                // move to another item and never be cleared by a tap.
                if (!packageItemModel.isChecked){
                    // Undoes the previous selection: cancels its animation, removes its background
                    // and clears its flag so a later redraw of that item also shows it unselected.
                    PackSelectedModel lastModel = mSendPackLayout.getPackItemModel();
                    if (lastModel != null){
                        if (lastModel.scaleAnim != null) lastModel.scaleAnim.cancel();
                        updateSelectState(lastModel, false);
                        lastModel.packageItemModel.isChecked = false;
                    }

                    PackSelectedModel nowModel = new PackSelectedModel();
                    // The clicked view is the inflated item root, so this cast only works while
                    // the item layout's root is a LinearLayout.
                    nowModel.setRootView((LinearLayout)v);
                    nowModel.packageItemModel = packageItemModel;
                    nowModel.scaleAnim = scaleAnim;
                    mSendPackLayout.setPackItemModel(nowModel);

                    // 更新当前选中状态
                    updateSelectState(nowModel, true);
                    // The flag is set after the view is updated so the next redraw of this item
                    // keeps the highlight.
                    packageItemModel.isChecked = true;

                    //点击背包项埋点
                    UTManager.LIVE_ROOM.click_knapsack_item();
                }
            }
        });

        return convertView;
    }

    /**
     * Applies or removes the highlight through the views stored in the PackSelectedModel, matching
     * what getView does from isChecked.
     */
    private void updateSelectState(PackSelectedModel packSelectedModel, boolean isSelected){
        if (isSelected){
            packSelectedModel.getRootView().setBackgroundDrawable(UIUtil.getResources().getDrawable(R.drawable.lf_bg_gift_item));
            packSelectedModel.getImageViewIcon().startAnimation(packSelectedModel.scaleAnim);
        }else {
            packSelectedModel.getRootView().setBackgroundDrawable(null);
            packSelectedModel.scaleAnim.cancel();
        }
    }


    /**
     * Caches the four child views of one item so binding does not search the view tree again.
     */
    private static class PackViewHolder{
        LinearLayout rootView;
        ImageView imageViewIcon;
        TextView textViewNum;
        TextView textViewName;

        public PackViewHolder(View convertView){
            rootView = (LinearLayout)convertView.findViewById(R.id.rootView);
            imageViewIcon = (ImageView)convertView.findViewById(R.id.id_image_icon);
            textViewNum = (TextView)convertView.findViewById(R.id.id_tv_price);
            textViewName = (TextView)convertView.findViewById(R.id.id_tv_name);
        }
    }
}
