/*
 * Hosts the live room screen and passes almost every lifecycle, input and result callback on to a
 * LiveHouseViewController. The activity itself only picks the layout from the device's OpenGL
 * support, stays registered with EventBus from onCreate to onDestroy, and closes itself when a
 * SingleEnterRoomEvent arrives. Each callback uses mViewController without a null check, so the
 * controller must exist from onCreate until onDestroy releases it.
 */
package com.youku.crazytogether.app.modules.livehouse.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.crazytogether.app.modules.livehouse.controller.LiveHouseViewController;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

// 直播房间Activity(新版直播房间，集成libGdx引擎)
public class LiveRoomActivityNew extends BaseActivity implements
        AndroidFragmentApplication.Callbacks {
    private static final String TAG = "LiveRoomActivityNew";

    /**
     * Created in onCreate and set to null as the last step of onDestroy; every other callback
     * depends on it.
     */
    private LiveHouseViewController mViewController;

    public LiveRoomActivityNew() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so this activity can already receive events while the
        // base class builds its views.
        EventBus.getDefault().register(this);
        // On a fresh start super.onCreate runs first and the controller then gets onCreate. On a
        // restore the controller gets onReCreate with the saved bundle before super.onCreate runs.
        if(savedInstanceState == null){
            super.onCreate(savedInstanceState);
            MyLog.i(TAG,"onCreate[]>>>>>>>>>>:[savedInstanceState == null]");
            mViewController = new LiveHouseViewController(this);
            mViewController.onCreate(savedInstanceState);
        }else{
            MyLog.i(TAG,"onCreate[]>>>>>>>>>>:[savedInstanceState != null]");
            if (mViewController == null) {
                mViewController = new LiveHouseViewController(this);
            }
            mViewController.onReCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void finish() {
        // The controller finishes first; the PreLeaveEvent is then posted, before the activity
        // itself is finished.
        mViewController.finish();
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
        super.finish();
        MyLog.i(TAG, "finish[]>>>>>>>>>>>");
        // Must directly follow finish to take effect: 0 means no enter animation, and this
        // activity leaves with the fade-out animation.
        overridePendingTransition(0, R.anim.lf_activity_right_fade_out_v2);
    }

    @Override
    protected int currentActivityLayoutId() {
        // initOpenGLInfo has to run before the version check, because the check reads what it
        // records. A device reporting OpenGL 3.0 or higher gets the new particle layout; any other
        // device gets the old-particle layout.
        LFBaseWidget.initOpenGLInfo(this);
        return LFBaseWidget.issOpenGL3_0Bigger()? R.layout.lf_activity_live_room_new : R.layout.lf_activity_live_room_new_oldparticle;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MyLog.i(TAG, "onConfigurationChanged[]>>>>>>>>>>>newConfig ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MyLog.i(TAG, "onConfigurationChanged[]>>>>>>>>>>>newConfig ORIENTATION_PORTRAIT");
        }
        mViewController.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.i(TAG, "onStart[]>>>>>>>>>>>");
        mViewController.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume[]>>>>>>>>>>>");
        mViewController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.i(TAG, "onPause[]>>>>>>>>>>>");
        mViewController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.i(TAG, "onStop[]>>>>>>>>>>>");
        mViewController.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: leave the event bus, let the controller release, free the share helper,
        // clear the shared gift views for this activity, then run the base onDestroy and drop the
        // controller.
        EventBus.getDefault().unregister(this);
        mViewController.onDestroy();
        UMShareUtils.release();
        MyLog.i(TAG, "onDestroy[]>>>>>>>>>>>");
        GiftTabViewProxy.getInstance(LiveRoomActivityNew.this).clearViews();
        MyLog.i(TAG, "onDestroy[]>>>>>>>>>>>clear gift views");
        super.onDestroy();
        mViewController = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.i(TAG, "onNewIntent[]>>>>>>>>>>>");
        mViewController.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLog.i(TAG, "onSaveInstanceState[]>>>>>>>>>>>");
        mViewController.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MyLog.i(TAG, "onWindowFocusChanged[]>>>>>>>>>>>");
        mViewController.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ref;
        // When the base class has flagged the key event as handled, the flag is cleared and this
        // one event goes through the default dispatch. Otherwise the controller alone decides the
        // event and its return value.
        if (this.keyEventHandled()) {
            this.setKeyEventHandled(false);
            ref = super.dispatchKeyEvent(event);
        } else {
            ref = mViewController.dispatchKeyEvent(event);
        }
        return  ref;
    }

    @Override
    public void exit() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mViewController.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the Umeng share API so its share and login screens can
        // report back.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    public boolean loadingRetrySupport() {
        // Returns false, so the base activity offers no retry on loading.
        return false;
    }

    /**
     * Under EventBus's method-name convention this runs on the main thread. A single-enter room
     * event closes this room through the full finish path above.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        MyLog.d(TAG, "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        finish();
    }
}
