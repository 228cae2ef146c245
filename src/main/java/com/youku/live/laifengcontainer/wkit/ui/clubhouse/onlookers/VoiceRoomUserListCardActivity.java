/*
 * Hosts the onlookers panel as its own activity. launch passes the room id, actor flag and actor
 * id as extras, and onCreate hands them to VoiceRoomOnlookersPanel.newInstance and adds the panel
 * with bottom slide animations. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy. It closes itself when the stream stops, the user is kicked out or force-stopped, the
 * login token becomes invalid, or a broadcast reports a status other than 1. Tapping the empty
 * area outside the card closes it too, and both opening and closing skip the activity transition.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 音频直播间 成员列表
 */
public class VoiceRoomUserListCardActivity extends PermissionFragmentActivity implements View.OnClickListener{

    /**
     * Extra keys written by launch and read back in onCreate.
     */
    public static final String KEY_ROOM_ID = "voice_room_live_id";
    public static final String KEY_IS_ACTOR = "voice_room_is_actor";
    public static final String KEY_ACTOR_ID = "voice_room_actor_id";

    public static void launch(Context context, String liveId) {
        // Viewer entry point: the user is not an actor and the actor id is empty.
        launch(context, liveId, false, "");
    }

    public static void launch(Context context, String liveId, boolean isActor, String actorId) {
        Intent itt = new Intent(context, VoiceRoomUserListCardActivity.class);
        itt.putExtra(KEY_ROOM_ID, liveId);
        itt.putExtra(KEY_IS_ACTOR, isActor);
        itt.putExtra(KEY_ACTOR_ID, actorId);
        // A non-activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required;
        // only an activity caller can override its own transition.
        if (!(context instanceof Activity)) {
            itt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(itt);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_container_activity_live_room_user_list);
        // Registration has to happen before any onEventMainThread handler can fire; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Missing extras arrive as null strings and a false actor flag.
        VoiceRoomOnlookersPanel panel = VoiceRoomOnlookersPanel.newInstance(getIntent().getStringExtra(KEY_ROOM_ID), getIntent().getBooleanExtra(KEY_IS_ACTOR, false), getIntent().getStringExtra(KEY_ACTOR_ID));
        // The slide-in comes from the fragment transaction, since the activity itself opens with
        // no transition.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.lf_bottom_enter,
                        R.anim.lf_bottom_exit)
                .add(
                        R.id.lf_user_card_id_content_layout,
                        panel)
                .commit();
        // The empty layout works as the dismiss area around the card.
        this.findViewById(R.id.lf_user_card_empty_layout).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition is suppressed, matching the
        // zero-animation open in launch.
        overridePendingTransition(0, 0);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread; each of these handlers
     * simply closes the list.
     */
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        finish();
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent event) {
        finish();
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {
        finish();
    }

    public void onEventMainThread(ImDownEvents.ForceStopEvent event) {
        finish();
    }

    public void onEventMainThread(LoginEvent.TokenInvalid tokenInvalid) {
        finish();
    }

    /**
     * The activity closes unless the broadcast body's st field equals 1; a missing st reads as 0
     * and closes it too. Malformed JSON or a missing body throws and is caught, so the activity
     * stays open.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent){
        try {
            JSONObject responseArgs =  new JSONObject(broadcastEvent.responseArgs);
            if(responseArgs.optJSONObject("body").optInt("st") != 1){
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lf_user_card_empty_layout){
            finish();
        }
    }
}
