package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The "what is a community" link of {@link ActorCommunityViewerFragment}, bound by its view binder.
 */
final class WhatCommunityClickListener extends DebouncingOnClickListener {

    private final ActorCommunityViewerFragment target;

    WhatCommunityClickListener(ActorCommunityViewerFragment$$ViewBinder<?> binder, ActorCommunityViewerFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.whatCommunityBtnClicked(v);
    }
}
