package com.youku.crazytogether.fragment;

import android.view.View;

/** The retry button of the foreshow page asks for the shows again. In no file; written from its call. */
class ForeshowRetryClickListener implements View.OnClickListener {

    private final ContentForeshowFragment$PrivateHandler handler;

    ForeshowRetryClickListener(ContentForeshowFragment$PrivateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.fragment.loadData();
    }
}
