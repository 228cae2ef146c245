/*
 * Runs the viewer side of a live room: it registers on the default EventBus, sets up page-view
 * tracking parameters and builds a ViewerLiveViewController, then relays each Activity callback to
 * it, usually after the superclass call. The controller is created only in onCreate, and every
 * later callback uses it, so onCreate must run before any of them. State shared with the rest of
 * the app goes through the static SPM_URL, the live-room visibility flag in AppContext, and
 * EventBus events posted on resume, finish and permission checks. Two EventBus handlers let other
 * code close the room or ask for microphone permission.
 */
package com.youku.laifeng.module.room.livehouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.umeng.socialize.UMShareAPI;
import com.youku.laifeng.baselib.appmonitor.core.AppMonitor;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.recharge.RechargeOrderCallback;
import com.youku.laifeng.baselib.utils.cleaner.ActivityCleaner;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.controller.viewer.ViewerLiveViewController;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkThemeResourceUtils;
import com.youku.laifeng.module.room.livehouse.utils.LiveHouseUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Hosts a viewer live room and forwards each lifecycle, key, result and state callback to a
 * ViewerLiveViewController. Every method first asks AndroidInstantRuntime whether a replacement is
 * registered for its id; if so, the call is forwarded with this and the arguments, and the body is
 * skipped.
 */
public class ViewerLiveHouseActivity extends BaseActivity {

    /**
     * Holds the "spm-url" page-view parameter read in the latest onCreate; because it is static,
     * every instance shares it and each new instance overwrites it, and it becomes null if the
     * stored parameters have no such key.
     */
    public static String SPM_URL = "";
    /**
     * Does the actual room work; it stays null until onCreate assigns it, so callbacks reached
     * before then would throw.
     */
    private ViewerLiveViewController delegate;
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "19659")) {
            $ipChange.ipc$dispatch("19659", new Object[]{this, savedInstanceState});
            return;
        }
        LogUtil.i("ViewerLiveHouseActivity", "onCreate[]>>>>>>>>>>");
        // Paired with the unregister in onDestroy; the two onEventMainThread handlers receive
        // events only between these two calls.
        EventBus.getDefault().register(this);//注册eventBus
        UTAgent.skipPage(this);
        PkThemeResourceUtils.checkPkThemeResource();
        // The current click parameters are stored as this activity's page-view parameters and then
        // read back, so SPM_URL reflects what was actually stored; onDestroy removes them again.
        Map<String, String> utParams = ServiceLocator.getService(IUTService.class).getClickParams();
        ServiceLocator.getService(IUTService.class).addPvParams(this, utParams);
        SPM_URL = ServiceLocator.getService(IUTService.class).peekPvParams(this).get("spm-url");
        // The order differs by case: on a fresh start super.onCreate runs first and the controller
        // is then created and initialised, while on re-creation the controller restores itself
        // from the bundle through onReCreate before super.onCreate runs.
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            LogUtil.i("ViewerLiveHouseActivity", "onCreate[]>>>>>>>>>>:[savedInstanceState == null]");
            delegate = new ViewerLiveViewController(this);
            delegate.onCreate(savedInstanceState);
        } else {
            LogUtil.i("ViewerLiveHouseActivity", "onCreate[]>>>>>>>>>>:[savedInstanceState != null]");
            // Creates a controller only if none exists yet, so onReCreate always has one to work
            // on.
            if (delegate == null) {
                delegate = new ViewerLiveViewController(this);
            }
            delegate.onReCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
        }
        // Runs once the controller is set up in either branch: records creation with AppMonitor
        // and LiveHouseUtils, makes the status bar translucent and initialises
        // RechargeOrderCallback with this activity.
        AppMonitor.getInstance().setEvent("event_activity_created");
        LiveHouseUtils.onActivityCreated(this);
        StatusBarUtils.setTranslucentStatus(this);
        RechargeOrderCallback.init(this, "AttentionPeriod");
    }

    @Override
    protected int currentActivityLayoutId() {
        if (AndroidInstantRuntime.support($ipChange, "19660")) {
            return ((Integer) $ipChange.ipc$dispatch("19660", new Object[]{this})).intValue();
        }
        return R.layout.lf_activity_viewer_live_house;
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "19661")) {
            $ipChange.ipc$dispatch("19661", new Object[]{this});
            return;
        }
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "19662")) {
            $ipChange.ipc$dispatch("19662", new Object[]{this});
            return;
        }
        super.onStop();
        delegate.onStop();
        // Clears the flag that onResume sets, so the room counts as visible only between onResume
        // and onStop.
        AppContext.setLiveRoomVisible(false);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "19663")) {
            $ipChange.ipc$dispatch("19663", new Object[]{this});
            return;
        }
        // Unregistering before the controller is destroyed means the event handlers can no longer
        // call finish(), which uses the controller, once teardown has begun.
        EventBus.getDefault().unregister(this);//取消注册eventBus
        ServiceLocator.getService(IUTService.class).removePvParams(this);
        delegate.onDestroy();
        ActivityCleaner.clean();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (AndroidInstantRuntime.support($ipChange, "19664")) {
            $ipChange.ipc$dispatch("19664", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "19665")) {
            $ipChange.ipc$dispatch("19665", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        delegate.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "19668")) {
            $ipChange.ipc$dispatch("19668", new Object[]{this});
            return;
        }
        super.onResume();
        delegate.onResume();
        // Every resume posts CloseWeexEvent to the default bus and then marks the live room as
        // visible.
        EventBus.getDefault().post(new CommonEvents.CloseWeexEvent());//weex退出
        AppContext.setLiveRoomVisible(true);
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "19670")) {
            $ipChange.ipc$dispatch("19670", new Object[]{this});
            return;
        }
        super.onPause();
        delegate.onPause();
        // Reports the page to UT as disappeared on each pause, after the controller has paused.
        UTAgent.pageDisAppear(this);//页面被遮挡时候ut调用
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "19672")) {
            $ipChange.ipc$dispatch("19672", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
        // The result also goes to UMShareAPI, after the controller, so share flows started from
        // this screen receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "19676")) {
            return ((Boolean) $ipChange.ipc$dispatch("19676", new Object[]{this, event})).booleanValue();
        }
        // The base-class handled flag holds for a single event: it is cleared and that event takes
        // the normal Activity dispatch, while every other event is decided by the controller and
        // its return value is used.
        if (keyEventHandled()) {
            setKeyEventHandled(false);
            return super.dispatchKeyEvent(event);
        }
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "19678")) {
            $ipChange.ipc$dispatch("19678", new Object[]{this});
            return;
        }
        // PreLeaveEvent is posted before the controller finishes, so subscribers hear of the exit
        // while the room is still intact.
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
        delegate.finish();
        super.finish();
        // Uses no enter animation for the screen shown next (0) and the fade-out animation for
        // this one as it leaves.
        overridePendingTransition(0, R.anim.lf_activity_right_fade_out_v2);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (AndroidInstantRuntime.support($ipChange, "19680")) {
            $ipChange.ipc$dispatch("19680", new Object[]{this, outState});
            return;
        }
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public boolean loadingRetrySupport() {
        if (AndroidInstantRuntime.support($ipChange, "19681")) {
            return ((Boolean) $ipChange.ipc$dispatch("19681", new Object[]{this})).booleanValue();
        }
        // Tells the base class that this screen does not support retrying a load.
        return false;
    }

    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "19682")) {
            $ipChange.ipc$dispatch("19682", new Object[]{this, event});
            return;
        }
        LogUtil.d("ViewerLiveHouseActivity", "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        // Closes the room through finish(), so PreLeaveEvent and the controller's finish run just
        // as they do when the user leaves.
        finish();
    }

    public void onEventMainThread(CommonEvents.RequestMicPermissionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "19683")) {
            $ipChange.ipc$dispatch("19683", new Object[]{this, event});
        } else {
            // Asks the base class to check RECORD_AUDIO; the else branch has the same effect as an
            // early return after the dispatch.
            checkNeedPermission(new String[]{"android.permission.RECORD_AUDIO"});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (AndroidInstantRuntime.support($ipChange, "19684")) {
            $ipChange.ipc$dispatch("19684", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the base class's onNeedPermissionsResult after the framework's own
        // handling.
        onNeedPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void checkPermissionBeforeInit() {
        if (AndroidInstantRuntime.support($ipChange, "19685")) {
            $ipChange.ipc$dispatch("19685", new Object[]{this});
        } else {
            super.checkPermissionBeforeInit();
            // Posted after the base-class check, so subscribers learn that the permission step has
            // run.
            EventBus.getDefault().post(new CommonEvents.RequestMicPermissionResultEvent());
        }
    }

    @Override
    protected void onCancelPermissionDialog() {
        if (AndroidInstantRuntime.support($ipChange, "19686")) {
            $ipChange.ipc$dispatch("19686", new Object[]{this});
        }
    }

    @Override
    protected void onCancePermissionCompat() {
        if (AndroidInstantRuntime.support($ipChange, "19687")) {
            $ipChange.ipc$dispatch("19687", new Object[]{this});
        }
    }
}
