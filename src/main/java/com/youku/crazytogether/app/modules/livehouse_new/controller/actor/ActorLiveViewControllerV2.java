/*
 * Drives the broadcaster side of a live room: it configures the streaming view, adds the publish
 * fragment, starts streaming from LfLiveData and tears it down on stop, kick-out or destroy. Most
 * control arrives as EventBus events: pause, mute, camera switch, focus and render toggles map
 * onto calls on the view or CameraHolder, and render changes are re-posted as RenderStateEvent.
 * Shared state is the bound views, roomId set by startLive and read by closeLiveRoom, the pause
 * and mute flags that mirror the stream, and a Handler holding stopRunnable. onCreate must run
 * first because it creates that Handler and initialises the view.
 */
package com.youku.crazytogether.app.modules.livehouse_new.controller.actor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.garbeto.sopcastsdk.LFLiveView;
import com.garbeto.sopcastsdk.camera.CameraHolder;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LogUtils;
import com.youku.crazytogether.app.components.utils.UIUtils;
import com.youku.crazytogether.app.events.AppEvents;
import com.youku.crazytogether.app.events.FlashInfoEvent;
import com.youku.crazytogether.app.events.PhoneStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.actor.PublishFragment;
import com.youku.crazytogether.app.modules.livehouse_new.actor.people.PeopleActorFragment;
import com.youku.crazytogether.app.modules.livehouse_new.actor.show.ShowActorFragment;
import com.youku.crazytogether.app.modules.livehouse_new.controller.base.BaseLiveViewController;
import com.youku.crazytogether.app.modules.livehouse_new.events.CameraFocusEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.MuteStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.PauseStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.RenderStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.SopCastViewClickEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.SwitchCameraEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.ToggleRenderEvent;
import com.youku.crazytogether.app.modules.livehouse_new.fragment.LiveBaseFragment;
import com.youku.crazytogether.app.modules.livehouse_new.model.LfLiveData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loading.NetExceptionView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.SopCastUnSupportPop;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.FlashInfoMessage;
import com.youku.laifeng.libcuteroom.utils.RestApi;
import com.youku.laifeng.sword.debug.DebugConfig;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ActorLiveViewControllerV2 extends BaseLiveViewController {

    @Bind(R.id.LfLiveView)
    LFLiveView mLfLiveView;
    @Bind(R.id.netExceptionView)
    NetExceptionView mNetExceptionView;

    FragmentManager fragmentManager;
    PublishFragment publishFragment;
    PeopleActorFragment peopleFragment;
    ShowActorFragment showFragment;

    Handler handler;
    boolean started = false;
    String liveUrl = RestApi.getInstance().actorLiveUrl;
    String closeUrlFormat = RestApi.getInstance().actorCloseUrl;
    int roomId;
    String currentUserId;

    boolean pauseState = false;
    boolean muteState = false;

    SopCastUnSupportPop unsupportedPop;//不支持告示

    public ActorLiveViewControllerV2(com.youku.crazytogether.app.base.activity.BaseActivity aty) {
        super(aty);
    }

    @Override
    public com.youku.crazytogether.app.modules.livehouse_new.controller.base.BaseLiveModel getModel() {
        return getActorModel();
    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        started = false;
        handler = new Handler();
        // initLiveView dereferences mLfLiveView, so the ViewBinder must have filled it before this
        // call.
        initLiveView();

        fragmentManager = getActivity().getSupportFragmentManager();
        publishFragment = new PublishFragment();
        publishFragment.setModel(model);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost of the transaction not being kept in that saved state.
        fragmentManager.beginTransaction().add(R.id.layoutFragmentContainer, publishFragment).commitAllowingStateLoss();

        // Runs last, so the URLs keep RestApi's defaults unless the model asks for the alternates.
        switchUrlsIfNeeded();
    }

    private void switchUrlsIfNeeded() {
        if (((ActorLiveModel) model).useAlternateUrls()) {
            liveUrl = RestApi.getInstance().altActorLiveUrl;
            closeUrlFormat = RestApi.getInstance().altActorCloseUrl;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initLiveView() {
        if (DebugConfig.isDebug()) {
            com.garbeto.sopcastsdk.f.a(true);
            mLfLiveView.b(true);
        }
        // Keeps taps on this view, which post SopCastViewClickEvent, from playing the system click
        // sound.
        mLfLiveView.setSoundEffectsEnabled(false);
        mLfLiveView.setOrientation(LFLiveView.Orientation.PORTRAIT);
        mLfLiveView.a(false);
        // Both listeners are given this controller, so from this package they can reach its
        // package-private members such as showNetExceptionView and closeLiveRoom.
        mLfLiveView.setCameraOpenListener(new ActorCameraOpenListener(this));
        mLfLiveView.setLiveListener(new ActorLiveListener(this));
        mLfLiveView.a();
    }

    final void showNetExceptionView() {
        // The visibility check skips a redundant setVisibility, and a null view after unbind makes
        // this a no-op.
        if (mNetExceptionView != null && !UIUtils.isVisible(mNetExceptionView)) {
            mNetExceptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ViewBinder wires this to clicks on the live view; the controller only posts
     * SopCastViewClickEvent and leaves the reaction to subscribers.
     */
    @OnClick(R.id.LfLiveView)
    public void sopCastViewClicked(View view) {
        EventBus.getDefault().post(new SopCastViewClickEvent());
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    @Override
    public boolean keepScreenOn() {
        return true;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // An open unsupported-device popup takes any key first and consumes it, so the key never
        // reaches the fragments.
        if (unsupportedPop != null && unsupportedPop.isShowing()) {
            unsupportedPop.dismiss();
            return true;
        }
        // let the child fragments consume the key first
        List list = fragmentStack.getFragments();
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                // Every entry is cast to LiveBaseFragment, so a fragment of another type throws
                // ClassCastException; the first one returning true ends the search.
                if (((LiveBaseFragment) list.get(index)).onKeyDown(event.getKeyCode(), event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(event);
    }

    public boolean checkSopCastSupport() {
        // API level 18 is the minimum accepted; on older devices the popup is created once,
        // reused, shown anchored to the live view, and false is returned.
        boolean isSupport = Build.VERSION.SDK_INT >= 18;
        if (!isSupport) {
            if (unsupportedPop == null) {
                unsupportedPop = new SopCastUnSupportPop(getActivity());
            }
            unsupportedPop.show(mLfLiveView);
        }
        return isSupport;
    }

    public void startLive(LfLiveData info) {
        String pushToken = info.upT;
        String pushUrl = info.ln;
        // Both parses throw NumberFormatException on a null or non-numeric uid or r; for example r
        // = "1024" sets roomId to 1024, which closeLiveRoom later formats into the close URL.
        long userId = Long.parseLong(info.uid);
        roomId = Integer.parseInt(info.r);

        com.garbeto.sopcastsdk.entity.a streamInfo = new com.garbeto.sopcastsdk.entity.a("101", pushToken, pushUrl, "", userId, roomId);
        mLfLiveView.setStreamInfo(streamInfo);
        com.garbeto.sopcastsdk.entity.c videoConfig = new com.garbeto.sopcastsdk.entity.c(360, 640, 400, 1300);
        mLfLiveView.setVideoConfig(videoConfig);
        mLfLiveView.e();
    }

    public void stopLive() {
        if (mLfLiveView != null) {
            mLfLiveView.f();
        }
        // Cancels any pending stopRunnable before the close request, so it cannot fire after this
        // stop has already run.
        handler.removeCallbacks(stopRunnable);
        closeLiveRoom();
    }

    Runnable stopRunnable = new StopLiveRunnable(this);

    final void closeLiveRoom() {
        // roomId stays 0 until startLive has parsed one, so a stop before any start formats 0 into
        // the URL.
        String urlString = String.format(closeUrlFormat, roomId);
        LFHttpClient.getInstance().post(null, urlString, null, null);
    }

    public void hideNetExceptionView() {
        if (mNetExceptionView != null && UIUtils.isVisible(mNetExceptionView)) {
            mNetExceptionView.setVisibility(View.GONE);
        }
    }

    public int getCameraFacing() {
        // Returns field b of CameraHolder's current camera info, or -1 when there is none.
        com.garbeto.sopcastsdk.camera.a cameraInfo = CameraHolder.a().b();
        if (cameraInfo != null) {
            return cameraInfo.b;
        }
        return -1;
    }

    public boolean getRenderState() {
        return mLfLiveView.getRenderState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        if (mLfLiveView != null) {
            mLfLiveView.f();
            mLfLiveView.g();
        }
        // Runs before super.onDestroy, so the base class tears down after the view calls and the
        // IM release.
        com.youku.crazytogether.app.modules.im.ImManager.getInstance().release();
        super.onDestroy();
    }

    public ActorLiveModel getActorModel() {
        return ActorLiveModel.getInstance();
    }

    /**
     * 监听活动事件
     **/
    public void onEventMainThread(com.youku.laifeng.libcuteroom.events.InvalidTokenEvent event) {
        System.out.println("--------InValidTokenEventFromLFHttpClient----ActorLiveViewController-->>>>>>>");
		// Finishes the activity without calling stopLive, so no close request is posted on this
		// path.
		getActivity().finish();
    }

    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        if (mLfLiveView != null) {
            AppEvents.AppForeBackStateChange.EnumForeBackState eState = event.getState();
            // Going to the background calls h() and returning calls i(), the same pair the
            // PhoneStateEvent handler uses for an incoming and an ended call.
            switch (eState) {
                case Back:
                    LogUtils.d("SopCast", "App Background");
                    mLfLiveView.h();
                    break;
                case Fore:
                    LogUtils.d("SopCast", "App Background");
                    mLfLiveView.i();
                    break;
            }
        }
    }

    public void onEventMainThread(PhoneStateEvent event) {
        LogUtils.d("SopCast", "Phone Event isCallingComing = " + event.isCallingComing);
        if (event.isCallingComing) {
            mLfLiveView.h();
        } else {
            mLfLiveView.i();
        }
    }

    public void onEventMainThread(com.youku.crazytogether.app.modules.login.events.KickoutEvent event) {
        LogUtils.d("SopCast", "<<<<<<<<<KickoutEvents>>>>>>>>>>>>");
        LogUtils.d("SopCast", "Login kick out");
        // Through stopLive the close request is posted before the activity finishes.
        stopLive();
        UIUtils.showToast("直播被踢出");
		getActivity().finish();
    }

    public void onEventMainThread(FlashInfoEvent event) {
        LogUtils.d("SopCast", "<<<<<<<<<FlashInfoEvent--event args = " + event.args);
        String receivedString = event.args;
        FlashInfoMessage info = new FlashInfoMessage(receivedString);
        if (info.isValid()) {
            String userId = info.getUserId();
            // A valid message naming a user other than currentUserId ends the broadcast, and
            // TextUtils.equals counts two nulls as equal. Unlike the KickoutEvent path this skips
            // closeLiveRoom.
            if (!TextUtils.equals(userId, currentUserId)) {
                LogUtils.d("SopCast", "SopCast kick out");
                if (mLfLiveView != null) {
                    mLfLiveView.f();
                }
                handler.removeCallbacks(stopRunnable);
                UIUtils.showToast("直播被踢出");
				getActivity().finish();
            }
        }
    }

    public void onEventMainThread(PauseStateEvent event) {
        boolean state = event.paused;
        // The same call is made for pausing and resuming, so pauseState is the only record of
        // which applies; with pauseState false, paused = true calls c() once and a second paused =
        // true does nothing.
        if (state != pauseState && mLfLiveView != null) {
            mLfLiveView.c();
            pauseState = state;
        }
    }

    public void onEventMainThread(MuteStateEvent event) {
        boolean state = event.muted;
        // Same scheme as pause: d() runs only when muted differs from muteState, which is then
        // updated.
        if (state != muteState && mLfLiveView != null) {
            mLfLiveView.d();
            muteState = state;
        }
    }

    public void onEventMainThread(SwitchCameraEvent event) {
        if (mLfLiveView != null) {
            CameraHolder.a().k();
            com.garbeto.sopcastsdk.camera.a currrentCameraConfig = CameraHolder.a().b();
            // Facing 1 with rendering off, or facing 2 with rendering on, calls b() and posts the
            // matching enabled value; any other facing, or a state that already matches, posts
            // nothing.
            if (currrentCameraConfig.b == 1) {
                if (!getRenderState()) {
                    mLfLiveView.b();
                    RenderStateEvent stateEvent = new RenderStateEvent();
                    stateEvent.enabled = true;
                    EventBus.getDefault().post(stateEvent);
                }
            } else if (currrentCameraConfig.b == 2) {
                if (getRenderState()) {
                    mLfLiveView.b();
                    RenderStateEvent stateEvent = new RenderStateEvent();
                    stateEvent.enabled = false;
                    EventBus.getDefault().post(stateEvent);
                }
            }
        }
    }

    public void onEventMainThread(CameraFocusEvent event) {
        CameraHolder.a().l();
    }

    public void onEventMainThread(ToggleRenderEvent event) {
        if (mLfLiveView != null) {
            mLfLiveView.b();
            RenderStateEvent stateEvent = new RenderStateEvent();
            // The posted state is read after b() returns, so subscribers get whatever
            // getRenderState reports at that point.
            stateEvent.enabled = getRenderState();
            EventBus.getDefault().post(stateEvent);
        }
    }
}
