/*
 * Caches the views of one room card for a RecyclerView adapter. These are the cover, nickname,
 * room description, audience count, location and the layouts around the name and location, each
 * found by id once when the holder is created. The adapter then reads and writes the public fields
 * directly. An id absent from the layout leaves its field null.
 */
package com.youku.crazytogether.lobby.components.home.subnative.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;

public class ArcTwoViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ArcTwoViewHolder";

    public View itemView;
    public CustomRoundCornerImageView anchorBigPic;
    public TextView anchorNickname;
    public TextView mTextRoomDesc;
    public TextView mTextAudienceNum;
    public TextView mTextLocation;
    //包裹印证的相对布局
    public RelativeLayout mRootView;
    //主播姓名连同印证一块的布局
    public RelativeLayout mAnchorInfoLayout;
    //主播姓名以及印证的部分
    public RelativeLayout mImpressName;
    //主播:地区印证
    public RelativeLayout mImpressLoc;

    public ArcTwoViewHolder(View v){
        super(v);
        itemView = v;
        anchorBigPic = (CustomRoundCornerImageView) v.findViewById(R.id.imageviewAnchorCover);
        anchorNickname = (TextView) v.findViewById(R.id.textAnchorName);
        mTextRoomDesc = (TextView) v.findViewById(R.id.tv_room_desc);
        mTextAudienceNum = (TextView) v.findViewById(R.id.tv_audience_num);
        mTextLocation = (TextView) v.findViewById(R.id.tv_location);
        // These four lookups are cast to RelativeLayout, so the layout must declare these ids as
        // RelativeLayouts or the constructor throws ClassCastException.
        mRootView = (RelativeLayout) v.findViewById(R.id.root_view);
        mAnchorInfoLayout = (RelativeLayout) v.findViewById(R.id.anchor_info_layout);
        mImpressName = (RelativeLayout) v.findViewById(R.id.name_impress);
        mImpressLoc = (RelativeLayout) v.findViewById(R.id.loc_impress);
    }



}
