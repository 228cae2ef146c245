package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.view.View;

import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.ActorRankListActivity;

/** A tap on a free place of the guard strip is the rank list's grab of a guard place. */
public class EmptyGuardClickListener implements View.OnClickListener {

    public EmptyGuardClickListener(GuardListAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof ActorRankListActivity) {
            ((ActorRankListActivity) v.getContext()).buyGuard();
        }
    }
}
