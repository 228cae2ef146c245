/*
 * Holds a RecyclerView row whose whole item view is the live card. The constructor casts the view,
 * so a non-LiveCardView view throws ClassCastException.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.live.LiveCardView;

public class LiveViewHolder extends RecyclerView.ViewHolder {
    public LiveCardView cardView;

    public LiveViewHolder(View itemView) {
        super(itemView);
        cardView = (LiveCardView)itemView;
    }
}
