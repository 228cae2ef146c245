package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.MotionEvent;
import android.view.View;

/** The vote count popup's touches (in no file; written from the vote tab's call): one outside it is swallowed. */
class PopupTouchInterceptor implements View.OnTouchListener {
    PopupTouchInterceptor(ViewTabVote view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
