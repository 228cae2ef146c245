package com.youku.laifeng.liblivehouse.widget;

import android.view.View;

import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baseutil.utils.ValueUtils;

import org.json.JSONObject;

/**
 * A tap on a guard's seat opens the guard's card in the anchor's room, as the room's guard list does (in no file;
 * written from ActorInfoView's call).
 */
class GuardianClickListener implements View.OnClickListener {
    private final ActorInfoView view;
    private final JSONObject guard;

    GuardianClickListener(ActorInfoView view, JSONObject guard) {
        this.view = view;
        this.guard = guard;
    }

    @Override
    public void onClick(View v) {
        new UserCardUtil(view.getContext()).startUserCard(ValueUtils.safeValueOf(view.roomId, 0), guard.optString("userId"));
    }
}
