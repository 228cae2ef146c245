/*
 * Holds one recommended anchor cell's five views, found once at construction so an adapter binding
 * the row reads these fields rather than calling findViewById on every bind.
 */
package com.youku.crazytogether.lobby.components.home.subnative.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;

/**
 * One anchor of the recommended-platform row: picture, nickname, live tag and its category.
 */
public class RecItemHolder extends RecyclerView.ViewHolder {

    public ImageView anchorBigPic;
    public TextView anchorNickname;
    public View liveTag;
    public TextView categoryName;
    public ImageView categoryIcon;

    public RecItemHolder(View itemView) {
        super(itemView);
        anchorBigPic = (ImageView) itemView.findViewById(R.id.lf_rec_anchor_pic);
        anchorNickname = (TextView) itemView.findViewById(R.id.lf_rec_anchor_nickname);
        // The live tag is typed as a plain View, so only its visibility or background can be set
        // through this field.
        liveTag = itemView.findViewById(R.id.lf_rec_live_tag);
        categoryName = (TextView) itemView.findViewById(R.id.lf_rec_category_name);
        categoryIcon = (ImageView) itemView.findViewById(R.id.lf_rec_category_icon);
    }
}
