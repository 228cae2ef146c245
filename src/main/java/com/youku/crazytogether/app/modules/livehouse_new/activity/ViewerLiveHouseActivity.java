/*
 * Hosts the viewer side of a live room as a shell around one ViewerLiveHouseController, forwarding
 * lifecycle callbacks, activity results, focus changes, new intents and most key events to it. Its
 * saved state round-trips through the controller. onSaveInstanceState writes into the bundle, and
 * when the activity is recreated, onCreate hands that bundle to the controller before the base
 * class is created.
 */
package com.youku.crazytogether.app.modules.livehouse_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.modules.livehouse_new.event.LiveHouseEvents;
import com.youku.crazytogether.app.modules.livehouse_new.controller.viewer.ViewerLiveHouseController;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

public class ViewerLiveHouseActivity extends BaseActivity {

    private ViewerLiveHouseController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh launch builds the controller after the base class. A restore gives the
        // controller the saved state first and creates the base class afterwards.
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            Logger.d("ViewerLiveHouseActivity", "onCreate[]>>>>>>>>>>:[savedInstanceState == null]");
            controller = new ViewerLiveHouseController(this);
            controller.onCreate(savedInstanceState);
        } else {
            Logger.d("ViewerLiveHouseActivity", "onCreate[]>>>>>>>>>>:[savedInstanceState != null]");
            if (controller == null) {
                controller = new ViewerLiveHouseController(this);
            }
            controller.onRestoreInstanceState(savedInstanceState);
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lf_activity_viewer_live_house;
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();

        // The app-wide foreground flag is cleared on stop and set again in onResume.
        CrazyTogetherApp.getInstance().setForeground(false); // App后台状态
    }

    @Override
    protected void onDestroy() {
        // Teardown order is controller, then the base class, then AppCleanup.
        controller.onDestroy();
        super.onDestroy();
        AppCleanup.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controller.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
        MobclickAgent.onResume(this);

        CrazyTogetherApp.getInstance().setForeground(true); // App前台状态
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onStop();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);

        // Umeng's share API also receives every result, after the controller, so share flows
        // started here get their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isTranslucentEnabled() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnValue;
        // A pending key dispatch flagged by the base class sends exactly one event through default
        // handling and resets the flag. Otherwise the controller decides, and its result is
        // returned.
        if (isKeyDispatchPending()) {
            setKeyDispatchPending(false);
            returnValue = super.dispatchKeyEvent(event);
        } else {
            returnValue = controller.dispatchKeyEvent(event);
        }

        return returnValue;
    }

    @Override
    public void finish() {
        // The finish event and the controller's onFinish come before super.finish. The exit then
        // fades out to the right.
        EventBus.getDefault().e(new LiveHouseEvents.LiveHouseFinishEvent());
        controller.onFinish();
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_fade_out_v2);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Controller state is added after the base class has written its own, into the same bundle
        // that onCreate later passes back to onRestoreInstanceState.
        controller.onSaveInstanceState(outState);
    }

}
