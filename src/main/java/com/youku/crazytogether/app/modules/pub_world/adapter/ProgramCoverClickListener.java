package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;

/**
 * A tap on a program row's cover opens its link, the row's as it stood when bound.
 */
class ProgramCoverClickListener implements View.OnClickListener {

    private final MultItemAdapter adapter;
    private final int position;

    ProgramCoverClickListener(MultItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppProtocolManager.jumpActivityByProtocol(adapter.activity, adapter.displayItems.get(position).getProgram().getLink());
    }
}
