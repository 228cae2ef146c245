/*
 * Holds a RecyclerView row whose whole item view is the ranking card. The constructor casts the
 * view, so a non-RankingCardView view throws ClassCastException.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.ranking.RankingCardView;

public class RankingViewHolder extends RecyclerView.ViewHolder {
    public RankingCardView cardView;

    public RankingViewHolder(View itemView) {
        super(itemView);
        cardView = (RankingCardView)itemView;
    }
}
