/*
 * Builds the user card intent by hand: the room, anchor and room type come from the adapter's room
 * info, then the guard's id and the shown guard time, and the card is flagged as opened inside a
 * room.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.content.Intent;
import android.view.View;

import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

/** A tap on a guard of the anchor's guard strip opens that guard's card, with the guard time the strip shows. */
public class GuardItemClickListener implements View.OnClickListener {
    private final GuardListAdapter adapter;
    private final GuardGodModel model;
    private final StringBuilder during;

    public GuardItemClickListener(GuardListAdapter adapter, GuardListAdapter.ViewHolder holder, GuardGodModel model, StringBuilder during) {
        this.adapter = adapter;
        this.model = model;
        this.during = during;
    }

    @Override
    public void onClick(View v) {
        ActorRoomInfo room = adapter.roomInfo != null ? adapter.roomInfo : new ActorRoomInfo();
        Intent intent = new Intent(v.getContext(), NewUserCardActivity.class);
        // Each int id is cast so the extra is stored as a long, and a reader must use getLongExtra
        // to see it.
        intent.putExtra("room_id", (long) room.room.id);
        intent.putExtra("room_anchor_id", (long) room.anchor.id);
        intent.putExtra("room_type", (long) room.room.type);
        // Long.parseLong throws on a guard id that is not a decimal number.
        intent.putExtra("target_user_id", Long.parseLong(model.u));
        intent.putExtra("isRoomIN", true);
        // The shared builder is read at tap time, so text added to it after this listener was made
        // still reaches the card.
        intent.putExtra("guard_during", during.toString());
        v.getContext().startActivity(intent);
    }
}
