/*
 * Turns a tap on one rank row into a user card for that row's user, placed in the room whose ids
 * the adapter holds in its argument bundle.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.os.Bundle;
import android.view.View;

import com.youku.crazytogether.app.modules.livehouse_new.model.GuardLocalModel;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

/** A tap on a row of the rank list opens that user's card in the anchor's room. */
public class ActorLocalItemClickListener implements View.OnClickListener {
    private final ActorLocalAdapter adapter;
    private final GuardLocalModel model;

    public ActorLocalItemClickListener(ActorLocalAdapter adapter, ActorLocalAdapter.ViewHolder holder, GuardLocalModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // With no bundle an empty one is read instead, so each getInt returns its default 0, e.g.
        // room id 0 and anchor id 0.
        Bundle room = adapter.arguments != null ? adapter.arguments : new Bundle();
        NewUserCardActivity.launch(v.getContext(), room.getInt("keyRoomId"), room.getInt("keyAnchorId"),
                room.getInt("keyRoomType"), model.userId, null, 0);
    }
}
