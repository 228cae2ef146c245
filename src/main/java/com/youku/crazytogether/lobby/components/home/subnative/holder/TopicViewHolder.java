/*
 * Caches the views of one topic item: its name, cover image and a "more" text. Each is found by id
 * once at construction for an adapter to bind through the public fields, and any id missing from
 * the layout leaves its field null.
 */
package com.youku.crazytogether.lobby.components.home.subnative.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;

public class TopicViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    public TextView mTextTopicName;
    public CustomRoundCornerImageView mImageViewCover;
    public TextView mMoreTv;

    public TopicViewHolder(View v){
        super(v);
        itemView = v;
        mTextTopicName = (TextView) v.findViewById(R.id.tv_topicname);
        mImageViewCover = (CustomRoundCornerImageView)v.findViewById(R.id.imageviewAnchorCover);
        mMoreTv = (TextView) v.findViewById(R.id.tv_more);
    }

}
