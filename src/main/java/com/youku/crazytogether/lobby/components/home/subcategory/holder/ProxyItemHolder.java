/*
 * Holds one anchor cell's three views, found once at construction so binding code reads these
 * fields instead of searching the cell again.
 */
package com.youku.crazytogether.lobby.components.home.subcategory.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;

/**
 * One anchor of a proxy's row: picture, nickname and the live badge.
 */
public class ProxyItemHolder extends RecyclerView.ViewHolder {

    public ImageView anchorBigPic;
    public TextView anchorNickname;
    public View liveStatusView;

    public ProxyItemHolder(View itemView) {
        super(itemView);
        anchorBigPic = (ImageView) itemView.findViewById(R.id.lf_proxy_anchor_pic);
        anchorNickname = (TextView) itemView.findViewById(R.id.lf_proxy_anchor_nickname);
        // The live badge is kept as a plain View, so callers can only show, hide or style it
        // through this field.
        liveStatusView = itemView.findViewById(R.id.lf_proxy_live_status);
    }
}
