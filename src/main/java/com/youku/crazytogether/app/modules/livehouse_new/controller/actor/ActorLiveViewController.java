/*
 * Controls the broadcaster side of a live room around an LFLiveView streaming view. onCreate
 * configures and prepares the view, then adds a PublishFragment to the activity. startStream later
 * sets the stream info and video settings and starts pushing; stopLive stops it, cancels
 * timeoutRunnable on handler and reports the stop to the server. EventBus main-thread handlers
 * react to app background and foreground, phone calls, login or stream kick-outs, room info, and
 * camera, flash, beauty and mute toggles. Key events go first to the unsupported-device popup,
 * then to each fragment on the stack, then to the base class.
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
import com.garbeto.sopcastsdk.Log2;
import com.garbeto.sopcastsdk.camera.CameraData;
import com.garbeto.sopcastsdk.camera.CameraHolder;
import com.garbeto.sopcastsdk.entity.StreamInfo;
import com.garbeto.sopcastsdk.entity.VideoConfig;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.components.utils.AppLogger;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.AppEvents;
import com.youku.crazytogether.app.events.PhoneStateEvent;
import com.youku.crazytogether.app.events.socket.SocketEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse_new.actor.PublishFragment;
import com.youku.crazytogether.app.modules.livehouse_new.actor.show.ShowActorFragment;
import com.youku.crazytogether.app.modules.livehouse_new.controller.base.BaseLiveViewController;
import com.youku.crazytogether.app.modules.livehouse_new.controller.base.LiveDataHandler;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.RoomInfoEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.AudioCaptureEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.BeautyStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.CameraFocusEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.LiveHouseExitEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.LiveViewClickEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.SwitchBeautyEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.SwitchCameraEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.SwitchFlashEvent;
import com.youku.crazytogether.app.modules.livehouse_new.fragment.LiveBaseFragment;
import com.youku.crazytogether.app.modules.livehouse_new.model.LfLiveData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loading.NetExceptionView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.SopCastUnSupportPop;
import com.youku.crazytogether.app.modules.login.events.KickoutEvent;
import com.youku.laifeng.libcuteroom.event.FinishRoomEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageChecker;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.ServerEnvironment;
import com.youku.laifeng.sword.config.DebugConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActorLiveViewController extends BaseLiveViewController {
    ShowActorFragment showFragment;
    FragmentManager fragmentManager;
    PublishFragment publishFragment;
    SopCastUnSupportPop unsupportedPop;
    String currentUserId;
    int roomId;
    /**
     * Created in onCreate on the calling thread's looper; stopLive and the stream kick-out handler
     * cancel timeoutRunnable on it.
     */
    Handler handler;
    /**
     * Kept from startStream so that room info and card responses can later update its screen id;
     * it is null until a stream is started.
     */
    StreamInfo streamInfo;

    @Bind(R.id.LfLiveView)
    LFLiveView mLfLiveView;
    @Bind(R.id.netExceptionView)
    NetExceptionView mNetExceptionView;

    boolean initialized = false;
    String liveUrlTemplate = ApiUrls.getInstance().liveStateUrl;
    /**
     * Read once when the controller is built; reportStop formats it with roomId as the only
     * argument.
     */
    String stopUrlTemplate = ApiUrls.getInstance().stopLiveUrl;
    /**
     * Last applied mute states; the mute event handlers act only when an incoming value differs
     * from these.
     */
    boolean videoMuted = false;
    boolean audioMuted = false;
    /**
     * Built with this controller; stopLive and the stream kick-out path remove it from handler so
     * it cannot fire after the stream ends.
     */
    Runnable timeoutRunnable = new LiveTimeoutRunnable(this);


    @OnClick(R.id.LfLiveView)
    public void sopCastViewClicked(View v) {
        EventBus.getDefault().e(new LiveViewClickEvent());
    }

    public ActorLiveViewController(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public LiveDataHandler getDataHandler() {
        return getActorDataHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = false;
        handler = new Handler();

        // setupLiveView dereferences mLfLiveView, so view binding must be done before this runs.
        setupLiveView();
        fragmentManager = getActivity().getSupportFragmentManager();
        publishFragment = new PublishFragment();
        publishFragment.setDataHandler(dataHandler);
        // commitAllowingStateLoss does not throw if the activity state was already saved, at the
        // cost of losing the transaction on restore.
        fragmentManager.beginTransaction().add(R.id.layoutFragmentContainer, publishFragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupLiveView() {
        // Debug builds turn on SDK logging and background mode, and against a non-release server
        // they also point both SDK server settings at a fixed host.
        if (DebugConfig.isDebug()) {
            Log2.setEnabled(true);
            mLfLiveView.setBackgroundMode(true);
            if (!ServerEnvironment.getInstance().isReleaseServer()) {
                mLfLiveView.setLapiIp("10.105.20.25");
                mLfLiveView.setLusIp("10.105.20.25");
            }
        }

        mLfLiveView.setSoundEffectsEnabled(false);
        mLfLiveView.setOrientation(LFLiveView.Orientation.PORTRAIT);
        mLfLiveView.setCameraFacing(false);
        mLfLiveView.setCameraOpenListener(new ActorCameraOpenListener(this));
        mLfLiveView.setLiveListener(new ActorLiveListener(this));
        // prepare runs last so that orientation, facing and both listeners are in place before the
        // view starts up.
        mLfLiveView.prepare();
    }

    final void showNetError() {
        // The guard skips the call when the view is unbound or already visible.
        if (mNetExceptionView != null && !ViewUtils.isVisible(mNetExceptionView)) {
            mNetExceptionView.setVisibility(View.VISIBLE);
        }
    }

    /*************************** 核心方法Start **********************************/

    /**
     * 检查推流器是否支持（需要API 18及以上），不支持时显示提示控件
     */
    public boolean checkSupported() {
        // The popup is created once, reused on later calls and anchored to the live view;
        // onKeyEvent dismisses it on the next key.
        if (Build.VERSION.SDK_INT < 18) {
            if (unsupportedPop == null) {
                unsupportedPop = new SopCastUnSupportPop(getActivity());
            }
            unsupportedPop.show(mLfLiveView);
            return false;
        }
        return true;
    }

    public void startStream(LfLiveData lfLiveData) {
        String upTime = lfLiveData.upT;
        String liveName = lfLiveData.ln;
        // Long.parseLong and Integer.parseInt throw NumberFormatException when uid or r is null or
        // not numeric, before anything is started.
        long userId = Long.parseLong(lfLiveData.uid);
        // roomId stays stored for reportStop; if no stream was started it is still 0.
        roomId = Integer.parseInt(lfLiveData.r);
        streamInfo = new StreamInfo(101, upTime, liveName, "", userId, roomId);
        mLfLiveView.setStreamInfo(streamInfo);
        // Fixed video settings are applied before startLiving so that the stream starts with them.
        VideoConfig cVideoParam = new VideoConfig(360, 640, 400, 1300);
        mLfLiveView.setVideoConfig(cVideoParam);
        mLfLiveView.startLiving();
    }

    public void stopLive() {
        if (mLfLiveView != null) {
            mLfLiveView.stopLiving();
        }
        // Cancellation and the stop report happen even when the view is already null.
        handler.removeCallbacks(timeoutRunnable);
        reportStop();
    }

    final void reportStop() {
        String str = String.format(stopUrlTemplate, roomId);
        // Only the formatted URL is supplied, and no result of the call is used here.
        LFHttpClient.getInstance().get(null, str, null, null);
    }


    /*************************** 核心方法End **********************************/


    public void hideNetError() {
        if (mNetExceptionView != null && ViewUtils.isVisible(mNetExceptionView)) {
            mNetExceptionView.setVisibility(View.GONE);
        }
    }

    public boolean isRendering() {
        // SwitchCameraEvent and SwitchBeautyEvent read this to decide which beauty state to
        // announce.
        return mLfLiveView.getRenderState();
    }

    /*************************** 生命周期Start **********************************/
    @Override
    public void onVisibilityChanged(boolean isUserVisible) {
        super.onVisibilityChanged(isUserVisible);
    }

    @Override
    public void onDestroy() {
        // Streaming is stopped before the view is released; the IM connection is closed and super
        // runs last.
        if (mLfLiveView != null) {
            mLfLiveView.stopLiving();
            mLfLiveView.release();
        }
        ImManager.getInstance().disconnect();
        super.onDestroy();
    }
    /*************************** 生命周期 end **********************************/

    /*************************** Get & Set Start **********************************/
    public ActorDataHandler getActorDataHandler() {
        return ActorDataHandler.getInstance();
    }
    /*************************** Get & Set End **********************************/

    /***************** Override Start **********************************/
    @Override
    public boolean isActor() {
        return true;
    }

    @Override
    public boolean canPublish() {
        return true;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // An open unsupported-device popup takes any key event first: it is dismissed and the
        // event counts as consumed.
        if (unsupportedPop != null && unsupportedPop.isShowing()) {
            unsupportedPop.dismiss();
            return true;
        }
        // Every entry is cast to LiveBaseFragment; the first whose onKeyDown returns true consumes
        // the event, and the base class only sees it if none do.
        List fragments = fragmentStack.getFragments();
        boolean consumed = false;
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (((LiveBaseFragment) fragments.get(i)).onKeyDown(event.getKeyCode(), event)) {
                    consumed = true;
                    break;
                }
            }
        }
        return consumed ? true : super.onKeyEvent(event);
    }
    /***************** Override End **********************************/

    public void onEventMainThread(FinishRoomEvent event) {
        // Handler names follow the EventBus onEventMainThread convention, so once the controller
        // is registered each one runs on the main thread.
        getActivity().finish();
    }

    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        if (mLfLiveView != null) {
            AppEvents.AppForeBackStateChange.EnumForeBackState eventState = event.getState();
            // Back pauses and Fore resumes streaming; other states and an unbound view do nothing.
            switch (eventState) {
                case Back:
                    AppLogger.log("SopCast", "App Background");
                    mLfLiveView.pauseLiving();
                    break;
                case Fore:
                    AppLogger.log("SopCast", "App Foreground");
                    mLfLiveView.resumeLiving();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(PhoneStateEvent event) {
        AppLogger.log("SopCast", "Phone Event isCallingComing = " + event.isCallingComing);
        if (event.isCallingComing) {
            //如果有来电，暂停直播
            mLfLiveView.pauseLiving();
        } else {
            //没来电，恢复直播
            mLfLiveView.resumeLiving();
        }
    }

    public void onEventMainThread(KickoutEvent event) {
        AppLogger.log("SopCast", "<<<<<<<<<KickoutEvents>>>>>>>>>>>>");
        AppLogger.log("SopCast", "Login kick out");
        // stopLive also cancels timeoutRunnable and reports the stop before the toast and finish.
        stopLive();
        ViewUtils.showToast("直播被踢出");
        getActivity().finish();
    }

    public void onEventMainThread(SocketEvents.CardResponseEvent event) {
        AppLogger.log("SopCast", "<<<<<<<<<FlashInfoEvent--event args = " + event.args);
        String args = event.args;
        ChatMessageChecker checker = new ChatMessageChecker(args);
        // Invalid messages are ignored; a valid one first stores its code as the stream's screen
        // id when a stream exists.
        if (checker.isValid()) {
            String callback = checker.getCallback();
            int errorCode = checker.getCode();
            if (streamInfo != null) {
                streamInfo.setScreenId(errorCode);
            }
            // A callback other than currentUserId is treated as a stream kick-out: streaming
            // stops, timeoutRunnable is cancelled, an exit event is raised and the activity
            // closes. Unlike KickoutEvent, stopLive is not called here, so no stop report is sent.
            if (!TextUtils.equals(callback, currentUserId)) {
                AppLogger.log("SopCast", "SopCast kick out");
                if (mLfLiveView != null) {
                    mLfLiveView.stopLiving();
                }
                handler.removeCallbacks(timeoutRunnable);
                ViewUtils.showToast("直播被踢出");
                EventBus.getDefault().e(new LiveHouseExitEvent());
                getActivity().finish();
            }
        }
    }

    public void onEventMainThread(RoomInfoEvent event) {
        if (streamInfo != null) {
            // Updates the screen id only after a stream has been started.
            streamInfo.setScreenId(event.roomInfo.screen.id);
        }
    }

    public void onEventMainThread(CameraFocusEvent event) {
        boolean newState = event.muted;
        // Acts only on a change: repeating the current muted value leaves both the view and the
        // flag untouched.
        if (newState != videoMuted && mLfLiveView != null) {
            mLfLiveView.stopPreview();
            videoMuted = newState;
        }
    }

    public void onEventMainThread(AudioCaptureEvent event) {
        boolean newState = event.muted;
        // Same change-only rule as the video case, here with stopRender and audioMuted.
        if (newState != audioMuted && mLfLiveView != null) {
            mLfLiveView.stopRender();
            audioMuted = newState;
        }
    }

    public void onEventMainThread(SwitchCameraEvent event) {
        if (mLfLiveView != null) {
            CameraHolder.getInstance().switchCamera();
            // Facing is read after switchCamera, so it describes the newly selected camera; values
            // other than 1 and 2 change nothing.
            CameraData cameraInfo = CameraHolder.getInstance().getCameraData();//判断当前是否是前置摄像头
            if (cameraInfo.facing == 1) {
                // Branch 1 calls startRender and announces beauty enabled only when rendering is
                // not already on.
                if (!isRendering()) {
                    mLfLiveView.startRender();
                    BeautyStateEvent beautyEvent = new BeautyStateEvent();
                    beautyEvent.enabled = true;
                    EventBus.getDefault().e(beautyEvent);
                }
            } else if (cameraInfo.facing == 2) {
                // Branch 2 acts only when rendering is on: it calls startRender and announces
                // beauty disabled.
                if (isRendering()) {
                    mLfLiveView.startRender();
                    BeautyStateEvent beautyEvent = new BeautyStateEvent();
                    beautyEvent.enabled = false;
                    EventBus.getDefault().e(beautyEvent);
                }
            }
        }
    }

    public void onEventMainThread(SwitchFlashEvent event) {
        // No live view check is needed; the call goes straight to the camera holder singleton.
        CameraHolder.getInstance().switchFlash();
    }

    public void onEventMainThread(SwitchBeautyEvent event) {
        if (mLfLiveView != null) {
            mLfLiveView.startRender();
            BeautyStateEvent beautyEvent = new BeautyStateEvent();
            // Read after startRender, so the announced state is the one after this call.
            beautyEvent.enabled = isRendering();
            EventBus.getDefault().e(beautyEvent);
        }
    }
}
