/*
 * Lists lottery gifts for an AdapterView, reusing recycled cells through a view holder stored as
 * the view tag. The list passed in is read on every call, so it must not be null, and edits to it
 * show after notifyDataSetChanged.
 */
package com.youku.laifeng.module.room.livehouse.pk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.LotteryBox;

import java.util.List;

/**
 * The gifts won from a PK lottery box: icon and "name x count" per cell. The caller's list is kept
 * by reference.
 */
public class LotteryBoxAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<LotteryBox> mList;

    public LotteryBoxAdapter2(Context context, List<LotteryBox> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its views looked up once; a recycled cell gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.lf_layout_item_lottery_box, null);
            holder = new ViewHolder();
            holder.mGiftIcon = (ImageView) convertView.findViewById(R.id.icon_lottery_gift);
            holder.mGiftNum = (TextView) convertView.findViewById(R.id.tv_lottery_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LotteryBox box = mList.get(position);
        // The loader is given the holder's icon, so a recycled cell's image is replaced with this
        // gift's.
        ImageLoader.getInstance().displayImage(box.giftUrl, holder.mGiftIcon, LFImageLoaderTools.getInstance().getRectOption());
        // No spaces are added: giftName "Rose" with giftNum 3 reads "Rosex3".
        holder.mGiftNum.setText(box.giftName + "x" + box.giftNum);
        return convertView;
    }

    private static class ViewHolder {
        ImageView mGiftIcon;
        TextView mGiftNum;
    }
}
