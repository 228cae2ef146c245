/*
 * Turns a tap on one sold-rank row into a user card for that row's user, in the room whose ids the
 * adapter keeps in its extras bundle.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.os.Bundle;
import android.view.View;

import com.youku.crazytogether.app.modules.livehouse_new.model.GuardSoldModel;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

/** A tap on a row of the rank list opens that user's card in the anchor's room. */
public class SoldItemClickListener implements View.OnClickListener {
    private final ActorSoldAdapter adapter;
    private final GuardSoldModel model;

    public SoldItemClickListener(ActorSoldAdapter adapter, ActorSoldAdapter.ViewHolder holder, GuardSoldModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // A null extras bundle is replaced by an empty one, so room, anchor and room type all read
        // as 0 instead of failing.
        Bundle room = adapter.extras != null ? adapter.extras : new Bundle();
        NewUserCardActivity.launch(v.getContext(), room.getInt("keyRoomId"), room.getInt("keyAnchorId"),
                room.getInt("keyRoomType"), model.userId, null, 0);
    }
}
