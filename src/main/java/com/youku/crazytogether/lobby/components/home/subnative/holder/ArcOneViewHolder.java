/*
 * Holds the views of one item row for a RecyclerView adapter: an avatar, nickname, city, live
 * count, a large cover, a live label and a title. Each view is looked up once by id when the
 * holder is created, so binding only writes to the public fields. Any id missing from the item
 * layout leaves its field null, and a view of a different type makes the cast throw.
 */
package com.youku.crazytogether.lobby.components.home.subnative.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;

public class ArcOneViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    public ImageView anchorIcon;
    public TextView anchorNick;
    public TextView anchorCity;
    public TextView anchorLiveNum;
    public CustomSelectorImageView anchorBigPic;
    public ImageView liveLabel;
    public TextView liveTitle;

    public ArcOneViewHolder(View v){
        super(v);
        // Set to the same view the superclass receives.
        itemView = v;
        anchorIcon = (ImageView) v.findViewById(R.id.imageViewAnchorId);
        anchorNick = (TextView) v.findViewById(R.id.textAnchorName);
        anchorCity = (TextView) v.findViewById(R.id.textAnchorLocation);
        anchorLiveNum = (TextView) v.findViewById(R.id.anchorLiveNumber);
        anchorBigPic = (CustomSelectorImageView) v.findViewById(R.id.imageviewAnchorBigPic);
        liveLabel = (ImageView) v.findViewById(R.id.imageviewLabelLiving);
        liveTitle = (TextView) v.findViewById(R.id.textAnchorLiveTitle);
    }
}
