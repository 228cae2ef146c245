/*
 * Holds a RecyclerView row whose whole item view is the topic card. The constructor casts the
 * view, so a non-TopicCardView view throws ClassCastException.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.topic.TopicCardView;

public class TopicViewHolder extends RecyclerView.ViewHolder {
    public TopicCardView cardView;

    public TopicViewHolder(View itemView) {
        super(itemView);
        cardView = (TopicCardView)itemView;
    }
}
