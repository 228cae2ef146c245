package com.youku.crazytogether.app.modules.livehouse.giftPanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The stars of a live-house room that a gift can go to, one cell each (face and name), written
 * from the star tabs' calls: each cell's image is tagged with its star's anchor id, and its
 * background shows whether the star is selected, as the tabs read and set them.
 */
public class StarAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<StarsRank.StarEntity> mStars = new ArrayList<>();

    public StarAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<StarsRank.StarEntity> stars) {
        mStars.clear();
        if (stars != null) {
            mStars.addAll(stars);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStars.size();
    }

    @Override
    public Object getItem(int position) {
        return mStars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_item_star_cell, parent, false);
        }
        StarsRank.StarEntity star = mStars.get(position);
        ImageView face = (ImageView) convertView.findViewById(R.id.star_cell_img);
        face.setTag(star.anchorId);
        face.setBackgroundResource(star.selected ? R.drawable.lf_background_gift_item_pressed
                : R.drawable.lf_background_gift_item_normal);
        ImageLoader.getInstance().displayImage(star.faceUrl, face, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
        ((TextView) convertView.findViewById(R.id.star_cell_name)).setText(star.anchorName);
        return convertView;
    }
}
