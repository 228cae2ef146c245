/*
 * Caches the views of one short-video item: the cover, play count, play icon, nickname and city.
 * Each is found by id once when the holder is created, so an adapter can bind through the public
 * fields; any id missing from the layout leaves its field null.
 */
package com.youku.crazytogether.lobby.components.home.subnative.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;

public class ShortVideoViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
	
    //大图
    public CustomRoundCornerImageView mShortVideoBigPic;
    public TextView mPlayTime;//播放次数
    public ImageView mPlayIcon;
    public TextView mAnchorNick;
    public TextView mAnchorCity;
	
    public ShortVideoViewHolder(View v){
        super(v);
        itemView = v;
        mShortVideoBigPic = (CustomRoundCornerImageView) v.findViewById(R.id.image_video);
        mPlayTime = (TextView) v.findViewById(R.id.tv_play_time);
        mPlayIcon = (ImageView) v.findViewById(R.id.iv_play_icon);
        mAnchorNick = (TextView) v.findViewById(R.id.tv_user_name);
        mAnchorCity = (TextView) v.findViewById(R.id.tv_location);
    }

}
