/*
 * Hosts the broadcaster's live-room screen as a shell around one ActorLiveViewController, to which
 * most lifecycle callbacks, activity results, focus changes, new intents and key events are
 * forwarded. The static start helpers put a permission response and a publish type into the
 * launching intent and slide the screen in from the bottom, and finish slides it back out the same
 * way. Umeng analytics sessions and share results are fed alongside the controller, and the
 * app-wide foreground flag is set on resume and cleared on stop.
 */
package com.youku.crazytogether.app.modules.livehouse_new.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.modules.livehouse_new.event.LiveHouseEvents;
import com.youku.crazytogether.app.modules.livehouse_new.controller.actor.ActorLiveViewController;
import com.youku.crazytogether.app.modules.ugc2.fragment.MultiImageSelectorFragment;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import de.greenrobot.event.EventBus;

public class ActorLiveHouseActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks,
        MultiImageSelectorFragment.Callback {

    private ActorLiveViewController liveViewController;

    /**
     * Defaults the publish type to 0; see startWithPublishType.
     */
    public static void start(Activity context, LFHttpClient.OkHttpResponse<String> permissionResponse) {
        startWithPublishType(context, permissionResponse, 0);
    }

    /**
     * The permission response and type travel as extras under "intent_permission_response" and
     * "publish-type". The caller's overridePendingTransition runs right after startActivity, so
     * the new screen slides in from the bottom in place of the default animation.
     */
    public static void startWithPublishType(Activity context,
        LFHttpClient.OkHttpResponse<String> permissionResponse, int type) {
        Intent intent = new Intent();
        intent.putExtra("intent_permission_response", permissionResponse);
        intent.putExtra("publish-type", type);
        intent.setClass(context, ActorLiveHouseActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a fresh launch the base class is created first, and the controller is built and given
        // the null state afterwards.
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            liveViewController = new ActorLiveViewController(this);
            liveViewController.onCreate(savedInstanceState);
        } else {
            // restoring: the controller gets the saved state before the base class is created
            if (liveViewController == null) {
                liveViewController = new ActorLiveViewController(this);
            }
            liveViewController.onRestoreInstanceState(savedInstanceState);
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lf_activity_actor_live_house;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        liveViewController.onActivityResult(requestCode, resultCode, data);

        // Umeng's share API also receives every result, after the controller, so share flows
        // started from this screen get their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        liveViewController.onResume();
        CrazyTogetherApp.getInstance().setForeground(true); // App前台状态
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        liveViewController.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        liveViewController.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        // The controller stops before the base class. The foreground flag is cleared only here,
        // pairing with the set in onResume.
        liveViewController.onStop();
        super.onStop();
        CrazyTogetherApp.getInstance().setForeground(false); // App后台状态
    }

    @Override
    protected void onDestroy() {
        // Teardown order is controller, then AppCleanup, then the base class.
        liveViewController.onDestroy();
        AppCleanup.clear();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        liveViewController.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean isTranslucentEnabled() {
        return false;
    }

    @Override
    public void onImageSelected(String path, Uri uri) {}

    @Override
    public void onCameraPhotoTaken(String imageFile, Uri imageUri) {}

    @Override
    public void exit() {}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnValue;
        // When the base class has marked a key dispatch as pending, that one event goes through
        // default dispatch and the flag is reset. Every other event is left to the controller,
        // whose return value is reported as whether it was consumed.
        if (isKeyDispatchPending()) {
            setKeyDispatchPending(false);
            returnValue = super.dispatchKeyEvent(event);
        } else {
            returnValue = liveViewController.dispatchKeyEvent(event);
        }

        return returnValue;
    }

    @Override
    public void finish() {
        // The finish event and the controller's onFinish both come before super.finish. The exit
        // animation is set right after it, so the screen slides out downward, mirroring its entry.
        EventBus.getDefault().e(new LiveHouseEvents.LiveHouseFinishEvent());
        liveViewController.onFinish();
        super.finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }
}
