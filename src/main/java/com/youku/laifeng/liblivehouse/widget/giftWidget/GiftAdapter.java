/*
 * Grid adapter that binds room gifts to cells holding an icon, a tag badge and a star-coin price.
 * Gifts only accumulate through addGifts, and getView reuses cells through a GiftViewHolder kept
 * in the view tag. It also writes the gift id into the icon's tag, which GiftTabView compares to
 * find the cell for a position.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    /**
     * Only grows: addGifts appends, so the same gift added twice shows twice.
     */
    private List<Gifts.BeanRoomGift> gifts = new ArrayList<>();
    private Context context;

    public GiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, then redraws the grid; a null list throws from addAll.
     */
    public void addGifts(List<Gifts.BeanRoomGift> giftList) {
        gifts.addAll(giftList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds.view_gift_cell, null);
            holder.image = (ImageView) convertView.findViewById(IdRes.gift_cell_img);
            holder.label = (ImageView) convertView.findViewById(IdRes.gift_label);
            holder.starCount = (TextView) convertView.findViewById(IdRes.gift_cell_star_count);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        Gifts.BeanRoomGift gift = gifts.get(position);
        String url = gift.getbIcon();
        // The label view's tag caches the icon URL last requested for this cell, so a recycled
        // cell already showing that URL skips another ImageLoader request; an empty URL clears the
        // cache and shows the default icon.
        if (TextUtils.isEmpty(url)) {
            holder.label.setTag(null);
            holder.image.setImageResource(DrawableIds.default_gift);
        } else {
            if (holder.label.getTag() != null && url.equals(holder.label.getTag())) {
            } else {
                holder.label.setTag(url);
                ImageLoader.getInstance().displayImage(url, holder.image, LiveBaseApplication.getInstance().getGiftOptions());
            }
        }

        if (gift.isSelected()) {
            holder.image.setBackgroundResource(DrawableIds.background_gift_item_pressed);
        } else {
            holder.image.setBackgroundResource(DrawableIds.background_gift_item_normal);
        }
        // GiftTabView checks this id against the cell it finds by position before changing its
        // background.
        holder.image.setTag(gift.getId());
        holder.starCount.setText(ShowNumberUtils.fixCoinsShow(gift.getPrice()) + "星币");

        boolean isLuck = gift.isLucky();
        boolean isWeek = gift.isWeak();
        // Any gift flagged weak gets the week badge, even when also lucky; only lucky alone gets
        // the luck badge, and neither flag clears the badge so a recycled cell shows none.
        if (isLuck && !isWeek) {
            holder.label.setImageResource(DrawableIds.gift_tag_luck);
        } else if (!isLuck && isWeek) {
            holder.label.setImageResource(DrawableIds.gift_tag_week);
        } else if (isLuck && isWeek) {
            holder.label.setImageResource(DrawableIds.gift_tag_week);
        } else {
            holder.label.setImageDrawable(null);
        }
        return convertView;
    }
}
