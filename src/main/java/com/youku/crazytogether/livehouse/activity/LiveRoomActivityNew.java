/*
 * Activity for the live room that hands each lifecycle step, configuration change, new intent,
 * focus change and key event to a LiveHouseViewManager. It creates the manager in onCreate and
 * drops it in onDestroy, so the other callbacks need the manager to exist. The layout is chosen
 * from the particle switch. On destroy the gift tab views are cleared. It also implements the
 * AndroidFragmentApplication callbacks.
 */
package com.youku.crazytogether.livehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.youku.crazytogether.BaseActivity;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.manager.LiveHouseViewManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.baseutil.utils.Logger;

public class LiveRoomActivityNew extends BaseActivity
        implements AndroidFragmentApplication.Callbacks {

    private LiveHouseViewManager viewManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a fresh start, super.onCreate runs first and then the manager is built and created.
        // On a restore, the manager gets the saved state before super.onCreate runs.
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            Logger.b("LiveRoomActivityNew", "onCreate[]>>>>>>>>>>:" + "[savedInstanceState == null]");
            viewManager = new LiveHouseViewManager(LiveRoomActivityNew.this);

            viewManager.onCreate(savedInstanceState);
        } else {
            Logger.b("LiveRoomActivityNew", "onCreate[]>>>>>>>>>>:"
                    + "[savedInstanceState != null]");
            // onCreate is where this field is first assigned, so on a newly created instance it is
            // still null here.
            if (viewManager == null) {
                viewManager = new LiveHouseViewManager(LiveRoomActivityNew.this);
            }

            viewManager.restoreState(savedInstanceState);
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void finish() {
        // The manager finishes its work before the activity itself finishes.
        viewManager.onFinish();
        super.finish();
        Logger.b("LiveRoomActivityNew", "finish[]>>>>>>>>>>>");
    }

    /**
     * Callback from AndroidFragmentApplication.Callbacks. It does nothing here.
     */
    @Override
    public void exit() {

    }

    @Override
    protected int getLayoutId() {
        //获取是应用老的粒子库的开关
        LibAppApplication.getInstance().loadParticleSwitch((Context) this);
        // loadParticleSwitch has to run first so that isNewParticleEnabled reads the loaded
        // switch.
        return LibAppApplication.getInstance().isNewParticleEnabled() ? R.layout.activity_live_room_new
                : R.layout.activity_live_room_new_oldparticle;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.b("LiveRoomActivityNew", "onConfigurationChanged[]>>>>>>>>>>>"
                    + "newConfig ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.b("LiveRoomActivityNew", "onConfigurationChanged[]>>>>>>>>>>>"
                    + "newConfig ORIENTATION_PORTRAIT");
        }
        // Only the two orientations are logged, but the manager is told about every configuration
        // change.
        viewManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.b("LiveRoomActivityNew", "onStart[]>>>>>>>>>>>");
        viewManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.b("LiveRoomActivityNew", "onResume[]>>>>>>>>>>>");
        viewManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.b("LiveRoomActivityNew", "onPause[]>>>>>>>>>>>");
        viewManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.b("LiveRoomActivityNew", "onStop[]>>>>>>>>>>>");
        viewManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // The manager is torn down before the gift views are cleared and before super.onDestroy.
        // The field is set to null at the end.
        viewManager.onDestroy();
        Logger.b("LiveRoomActivityNew", "onDestroy[]>>>>>>>>>>>");

        //清空礼物视图
        GiftTabViewProxy.getInstance(this).clearViews();
        Logger.b("LiveRoomActivityNew", "onDestroy[]>>>>>>>>>>>clear gift views");

        super.onDestroy();

        viewManager = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.b("LiveRoomActivityNew", "onNewIntent[]>>>>>>>>>>>");
        viewManager.onNewIntent(intent);
    }

    /**
     * 保存实例
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.b("LiveRoomActivityNew", "onSaveInstanceState[]>>>>>>>>>>>");
        // Runs after super so the manager adds its state to the same bundle that restoreState
        // later reads.
        viewManager.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.b("LiveRoomActivityNew", "onWindowFocusChanged[]>>>>>>>>>>>");
        viewManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // While the panel is showing, the key hides it and then goes through the default dispatch,
        // so the manager never sees that key. Otherwise the manager alone handles the event and
        // supplies the return value.
        if (isPanelShowing()) {
            setPanelShowing(false);
            ret = super.dispatchKeyEvent(event);
        } else
            ret = viewManager.dispatchKeyEvent(event);
        return ret;
    }
}
