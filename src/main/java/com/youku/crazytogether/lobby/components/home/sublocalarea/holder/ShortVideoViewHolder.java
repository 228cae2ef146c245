/*
 * Holds a RecyclerView row whose whole item view is the short-video card. The constructor casts
 * the view, so a non-ShortVideoCardView view throws ClassCastException.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.shortvideo.ShortVideoCardView;

public class ShortVideoViewHolder extends RecyclerView.ViewHolder{
    public ShortVideoCardView cardView;

    public ShortVideoViewHolder(View view) {
        super(view);
        cardView = (ShortVideoCardView)view;
    }
}
