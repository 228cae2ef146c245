package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;

/**
 * A tap on a live row opens its link, the row that the holder shows now.
 */
class LiveItemClickListener implements View.OnClickListener {

    private final MultItemAdapter.LiveHolder holder;
    private final MultItemAdapter adapter;

    LiveItemClickListener(MultItemAdapter.LiveHolder holder, MultItemAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position != -1) {
            AppProtocolManager.jumpActivityByProtocol(adapter.activity, adapter.displayItems.get(position).getLive().getLink());
        }
    }
}
