package com.youku.crazytogether.widget;

import android.view.View;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;

/** A tap on a timeline row opens its link (a room) through the app's links. In no file; written from its call. */
class LinkClickListener implements View.OnClickListener {

    private final TimeLineActor actor;
    private final String link;

    LinkClickListener(TimeLineActor actor, String link) {
        this.actor = actor;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        AppProtocolManager.jumpActivityByProtocol(actor.context, link);
    }
}
