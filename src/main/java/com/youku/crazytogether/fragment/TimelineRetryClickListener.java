package com.youku.crazytogether.fragment;

import android.view.View;

/** The retry button of the timeline page asks for the timeline again. In no file; written from its call. */
class TimelineRetryClickListener implements View.OnClickListener {

    private final ContentTimelineFragment$PrivateHandler handler;

    TimelineRetryClickListener(ContentTimelineFragment$PrivateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.fragment.loadData();
    }
}
