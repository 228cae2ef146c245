/*
 * Shows a user card in a fragment over the current screen, opened through one of several static
 * starters that pack room and target user extras into an Intent. onCreate copies those extras into
 * a Bundle for NewUserCardFragment, adds it to the content layout, and either fades in a dim
 * background after a delay or leaves the root transparent. The activity is subscribed to EventBus
 * from onCreate until onDestroy and closes itself on several room and IM events; finish clears the
 * background and drops a pending fade before leaving with a fade-out.
 */
package com.youku.crazytogether.app.modules.user_card_new.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents;
import com.youku.crazytogether.app.modules.user_card_new.fragment.NewUserCardFragment;

import de.greenrobot.event.EventBus;

public class NewUserCardActivity extends FragmentActivity {

    /**
     * Set in onCreate; backgroundFader and finish both draw on it.
     */
    LinearLayout rootLayout;

    /**
     * Entry from inside a live room: isRoomIN is true and from_enter is left out, so onCreate
     * keeps the background transparent. The context is cast to Activity to set the fade
     * transition, so it must be an Activity.
     */
    public static void start(Context context, int roomId, long roomAnchorId, int roomType, long targetUserId, String reportContent) {
        Intent intent = new Intent(context, NewUserCardActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_anchor_id", roomAnchorId);
        intent.putExtra("room_type", roomType);
        intent.putExtra("target_user_id", targetUserId);
        intent.putExtra("report_content",reportContent);
        intent.putExtra("isRoomIN",true);
        context.startActivity(intent);
        Activity from = (Activity) context;
        from.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    /**
     * Replay entry sends no room_type or report_content, so the fragment gets 0 and null for them,
     * and sets replay to true.
     */
    public static void startReplay(Context context, int roomId, long roomAnchorId, long targetUserId) {
        Intent intent = new Intent(context, NewUserCardActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_anchor_id", roomAnchorId);
        intent.putExtra("target_user_id", targetUserId);
        intent.putExtra("isRoomIN",true);
        // 是回放
        intent.putExtra("replay", true);
        context.startActivity(intent);
        Activity from = (Activity) context;
        from.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    /**
     * Same as startWithGuard with no guard text, so no guard_during extra is written.
     */
    public static void startDefault(Context context, int roomId, long roomAnchorId, int roomType, long targetUserId, String reportContent) {
        startWithGuard(context, roomId, roomAnchorId, roomType, targetUserId, reportContent, null);
    }

    /**
     * Outside-room entry: from_enter 1 makes onCreate start the delayed background fade and
     * isRoomIN is false; guard_during is added only when non-empty, otherwise the fragment
     * receives null.
     */
    public static void startWithGuard(Context context, int roomId, long roomAnchorId, int roomType, long targetUserId, String reportContent,String guardDuring) {
        Intent intent = new Intent(context, NewUserCardActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_anchor_id", roomAnchorId);
        intent.putExtra("room_type", roomType);
        intent.putExtra("target_user_id", targetUserId);
        intent.putExtra("report_content",reportContent);
        intent.putExtra("from_enter", 1);
        intent.putExtra("isRoomIN",false);
        if(!TextUtils.isEmpty(guardDuring)){intent.putExtra("guard_during",guardDuring);}

        context.startActivity(intent);
        Activity from = (Activity) context;
        from.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the onEventMainThread methods below are the
        // handlers this subscribes.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_activity_user_card_new_layout);
        rootLayout = (LinearLayout) findViewById(R.id.id_root_layout);
        Bundle bundle = new Bundle();
        // Each extra is read with a default, so a missing int or long arrives as 0, a missing
        // string as null and a missing boolean as false.
        bundle.putInt("room_id",getIntent().getIntExtra("room_id", 0));
        bundle.putLong("room_anchor_id",getIntent().getLongExtra("room_anchor_id", 0));
        bundle.putInt("room_type",getIntent().getIntExtra("room_type", 0));
        bundle.putLong("target_user_id",getIntent().getLongExtra("target_user_id", 0));
        bundle.putString("report_content",getIntent().getStringExtra("report_content"));
        bundle.putString("guard_during", getIntent().getStringExtra("guard_during"));
        bundle.putBoolean("isRoomIN",getIntent().getBooleanExtra("isRoomIN",false));
        bundle.putBoolean("replay",getIntent().getBooleanExtra("replay",false));
        NewUserCardFragment newUserCardFragment = NewUserCardFragment.newInstance(bundle);
        // The fragment goes into id_content_layout, inside the root whose background is faded.
        getSupportFragmentManager().beginTransaction().add(R.id.id_content_layout,newUserCardFragment).commit();
        if(getIntent().getIntExtra("from_enter", 0) == 1) {
            // The fade starts 500 ms later and runs for 250 ms, so the dim is complete about 750
            // ms after onCreate.
            rootLayout.postDelayed(backgroundFader, 500);
        } else {
            rootLayout.setBackgroundResource(R.color.transparent);
        }
    }
    // 延迟淡入背景
    private Runnable backgroundFader = new Runnable() {
        @Override
        public void run() {

            // ArgbEvaluator blends each channel from 0 to 0x80000000, and the OR below keeps the
            // alpha at least 0x01, so the background fades in to a half-transparent dim.
            ValueAnimator anim = ValueAnimator.ofInt(0x00000000, 0x80000000);
            anim.setEvaluator(new ArgbEvaluator());
            anim.setDuration(250);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rootLayout.setBackgroundColor( ((Integer)animation.getAnimatedValue()) | 0x01000000);
                }
            });
            anim.start();
        }
    };
    public void onClickClose(View view) {
        finish();
    }

    @Override
    public void finish() {
        // The field is set when the activity is built and no code here clears it, so every finish
        // resets the background to transparent and removes a fade that has not started yet.
        if (backgroundFader != null) {
            rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            rootLayout.removeCallbacks(backgroundFader);
        }
        super.finish();
        // Only an exit animation is given; 0 means the screen underneath returns without an enter
        // animation.
        overridePendingTransition(0,R.anim.umeng_socialize_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This and the handlers below run on the main thread and just close the card.
     */
    public void onEventMainThread(LiveHouseEvents.AnchorStopEvent e) {
        finish();
    }

    public void onEventMainThread(IMEvents.GiftFinishEvent e) {
        finish();
    }

    public void onEventMainThread(IMEvents.GiftExitEvent e) {
        finish();
    }

    public void onEventMainThread(IMEvents.CloseAllTransparentActivityEvent closeAllTransparentActivityEvent) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking needs onPause and onResume reported in pairs for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
