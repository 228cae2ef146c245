/*
 * Acts as a routing entry point: it reads room or replay extras from the incoming intent, opens
 * the matching playback screen for result, and closes itself once that screen returns. A replay id
 * wins over everything else. Otherwise a numeric room type picks one of four room screens, and
 * unknown or missing types end the activity. The same routing runs again for intents delivered
 * through onNewIntent.
 */
package com.youku.crazytogether.app.modules.livehouse_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.components.utils.GuideManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse.activity.LiveRoomActivityNew;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.module.room.livehouse.activity.ViewerLiveHouseActivity;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.module.room.replay.activity.ReplayActivity;

/**
 * 开放入口，根据直播类型路由至不同界面
 */
public class ViewerLiveEnterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.lf_activity_live_enter;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isTranslucentEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());

        GuideManager.getInstance().onLiveEnter();
    }

    /**
     * 处理来自外部的intent传递
     */
    private void handleIntent(Intent intent) {
        // With a null intent or no extras, nothing is routed and this screen stays open.
        if (intent != null) {
            if (intent.getExtras() != null) {
                final Bundle bundle = intent.getExtras();
                final String roomId = bundle.getString("intent.room.id");
                final String pos = bundle.getString("intent.data.come.in.room.pos");
                final String type = bundle.getString("intent.data.come.in.room.type");
                final String anchorHeadImgUrls = bundle.getString("intent.data.come.in.room.anchor.url");
                final String playUrls = bundle.getString("intent.data.come.in.room.video.list");
                // Bundle.getInt yields 0 when the definition key is absent, and each getString
                // without a default yields null, so absent fields are passed on as null.
                final int definition = bundle.getInt("intent.data.come.in.room.video.definition");

                // Precedence works as follows. A non-empty replay id opens the replay screen
                // whatever the type says. Next, a type such as "8" that is non-empty and all
                // digits is routed. A missing type, or one like "live" or "-1" that fails
                // isDigitsOnly, finishes the activity without a message.
                final String replayId = bundle.getString("intent.replay.id", "");
                if (!TextUtils.isEmpty(replayId)) {
                    startReplay(replayId);
                } else if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                    routeToRoom(roomId, pos, anchorHeadImgUrls, ValueUtils.toInt(type), playUrls, definition);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * 点播
     */
    private void startReplay(String replayId) {
        final Intent intent = new Intent(this, ReplayActivity.class);
        intent.putExtra("intent.replay.id", replayId);
        // Request code 17 is shared with every route in routeToRoom, so onActivityResult can close
        // this entry screen when any of them returns.
        startActivityForResult(intent, 17);
    }

    /**
     * 直播
     */
    private void routeToRoom(String roomId, String pos, String anchorHeadImgUrls, int type, String playUrls,
        int definition) {
        boolean isRouteToRoomSuccess = true;
        final Intent intent = new Intent();
        // Types 9 and 3 forward the entry position. Types 8 and 0 both open the same viewer screen
        // and differ only in the roles extra: "people" for 8 and "actor" for 0. The remaining
        // extras are copied unchanged in every case.
        switch (type) {
            case 9:
                intent.setClass(this, MultiBroadcastActivity.class);
                intent.putExtra("intent.room.id", roomId);
                intent.putExtra("intent.data.come.in.room.type", type);
                intent.putExtra("intent.data.come.in.room.pos", pos);
                intent.putExtra("intent.data.come.in.room.anchor.url", anchorHeadImgUrls);
                intent.putExtra("intent.data.come.in.room.video.list", playUrls);
                intent.putExtra("intent.data.come.in.room.video.definition", definition);
                startActivityForResult(intent, 17);
                break;
            case 3:
                intent.setClass(this, LiveRoomActivityNew.class);
                intent.putExtra("intent.room.id", roomId);
                intent.putExtra("intent.data.come.in.room.type", type);
                intent.putExtra("intent.data.come.in.room.pos", pos);
                intent.putExtra("intent.data.come.in.room.anchor.url", anchorHeadImgUrls);
                intent.putExtra("intent.data.come.in.room.video.list", playUrls);
                intent.putExtra("intent.data.come.in.room.video.definition", definition);
                startActivityForResult(intent, 17);
                break;
            case 8:
                intent.setClass(this, ViewerLiveHouseActivity.class);
                intent.putExtra("intent.room.id", roomId);
                intent.putExtra("intent.data.come.in.room.type", type);
                intent.putExtra("intent.data.come.in.room.roles", "people");
                intent.putExtra("intent.data.come.in.room.anchor.url", anchorHeadImgUrls);
                intent.putExtra("intent.data.come.in.room.video.list", playUrls);
                intent.putExtra("intent.data.come.in.room.video.definition", definition);
                startActivityForResult(intent, 17);
                break;
            case 0:
                intent.setClass(this, ViewerLiveHouseActivity.class);
                intent.putExtra("intent.room.id", roomId);
                intent.putExtra("intent.data.come.in.room.type", type);
                intent.putExtra("intent.data.come.in.room.roles", "actor");
                intent.putExtra("intent.data.come.in.room.anchor.url", anchorHeadImgUrls);
                intent.putExtra("intent.data.come.in.room.video.list", playUrls);
                intent.putExtra("intent.data.come.in.room.video.definition", definition);
                startActivityForResult(intent, 17);
                break;

            default:
                // Any other number, for example 5, starts nothing. The flag then makes the block
                // below show the upgrade-required toast and close this screen.
                isRouteToRoomSuccess = false;
                break;
        }


        if (!isRouteToRoomSuccess) {
            ViewUtils.showToast("新的直播类型，需升级APP最新版本才能进入哦。");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result code the routed screen returns, request 17 closes this entry screen, so
        // backing out of a room does not land here.
        switch (requestCode) {
            case 17:
                this.finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the already-running instance goes through the same routing as the
        // first one.
        handleIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing uses a fade-out to the right in place of the default exit animation.
        overridePendingTransition(0, R.anim.lf_activity_right_fade_out_v2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
