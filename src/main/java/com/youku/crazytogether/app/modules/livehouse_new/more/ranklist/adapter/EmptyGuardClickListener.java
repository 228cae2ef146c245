package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.app.Activity;
import android.view.View;

import com.youku.crazytogether.R;

/** A tap on a free place of the guard strip is a tap on the page's grab button (the rank list's grab of a guard place). */
public class EmptyGuardClickListener implements View.OnClickListener {

    public EmptyGuardClickListener(GuardListAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof Activity) {
            View grab = ((Activity) v.getContext()).findViewById(R.id.imageGrab);
            if (grab != null) {
                grab.performClick();
            }
        }
    }
}
