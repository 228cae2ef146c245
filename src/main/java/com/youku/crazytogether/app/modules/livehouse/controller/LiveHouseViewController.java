/*
 * Runs a live-room screen. On creation it shows the control and interactive panels. On the first
 * window focus it fetches room info over HTTP, and while no room info has been accepted it retries
 * 10 seconds after an exception or failed response. Accepted room info is stored in the shared
 * LiveHouseDataHandler singleton; the controller then adds the video, extra and optional
 * particle-effect fragments, opens the IM socket and, for qualifying viewers, starts a five-minute
 * timer that leads to an anchor evaluation request. Lifecycle callbacks open and close IM, pause
 * and resume the timer, and register or release listeners, while EventBus handlers react to
 * network changes, kick-outs, role updates, room switches and task-success animations.
 */
package com.youku.crazytogether.app.modules.livehouse.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.components.utils.CountDownTimerPausable;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.components.utils.SaveTieFenDataUtil;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.fragment.GiftParticleFragment;
import com.youku.crazytogether.app.modules.livehouse.manager.LiveHouseFragmentManager;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ChannelManagmentMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;
import com.youku.crazytogether.app.modules.livehouse.parts.LiveHouseBaseFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.control.ControlPanelFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.extra.ExtraFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.InteractiveFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.MultiMediaFragment;
import com.youku.crazytogether.app.modules.livehouse.util.FileSaveUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalLoader;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessage;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.InterceptableViewGroup;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.livehouse.controller.base.LFViewController;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHouseViewController extends LFViewController {
    public static final String KEY_FROM_LOGIN = "isFromLogin";
    /**
     * Container for the task-success animation. It is set in initView and cleared in onDestroy, so
     * playOneFrameAnimation does nothing before room info arrives or after destruction.
     */
    private FrameLayout mTaskSuccessAnimFrameLayout;
    private static final String TAG = LiveHouseViewController.class.getSimpleName();
    private LiveHouseFragmentManager mFragmentManager;
    private FrameLayout mVideoViewGroup;
    /**
     * Read and reset only in updateFirstLoadModules, which passes it to the interactive panel once
     * and then clears it.
     */
    private boolean isFromLogin = false;
    /**
     * Becomes true once initRoomInfoView accepts room info. While it is false, retry schedules
     * another fetch and network events call requestData; once it is true, the star-counter calls
     * are allowed.
     */
    private AtomicBoolean mFlag = new AtomicBoolean(false);
    /**
     * 60 * 5 * 1000 = 300000 ms, the countdown before a qualifying viewer's evaluation request.
     */
    private static final int FIVE_MINUTES = 60 * 5 * 1000;
    /**
     * Paused in onStop, restarted in onResume when paused, and cancelled and nulled in onDestroy.
     */
    private CustomCountDownTimerPausable mCustomCountDownTimer;
    /**
     * Bundle key that onSaveInstanceState writes the room info under and onReCreate reads it back
     * from.
     */
    private static final String KEY_ROOMINFO_BUNDLE = "roomInfo";
    /**
     * Shared singleton holding room state. The controller attaches in onCreate or onReCreate and
     * detaches in onDestroy.
     */
    private LiveHouseDataHandler mDataHandler;
    /**
     * Its null check makes initBroadCastReceiver register at most once. It is unregistered in
     * onDestroy.
     */
    private ReceiveBroadCast mReceiveBroadCast;
    /**
     * Millisecond timestamp used as the IM connection id. createImConnection sets it, and
     * destroyImConnection passes the same value so the matching socket is closed.
     */
    private long mIMThreadID = 0;
    private WeakHandler mWeakHandler;
    /**
     * Posted by retry on mWeakHandler and removed in onDestroy; each run issues a new room info
     * request.
     */
    private Runnable mRetryTask = new Runnable() {

        @Override
        public void run() {
            requestData();
        }
    };
    /**
     * Created lazily in operationAfterRoomInfoAquired or onConfigurationChanged. It carries the
     * delayed logged-out message, the kick-out finish and the rotation cleanup.
     */
    private LiveHouseHandler mHandler;
    /**
     * Registered in onStart and unregistered in onDestroy. Delivers the NetworkChangeEvent handled
     * further down.
     */
    private NetworkEvents mNetworkEvents;

    public LiveHouseViewController(BaseActivity activity) {
        super(activity);
    }

    /**
     * Rebuilds state after recreation. It registers on EventBus only if not already registered and
     * restores the saved room info. When room info is available it reconnects IM and reruns the
     * timer logic at once, without waiting for the focus-triggered fetch.
     */
    @Override
    public void onReCreate(Bundle bundle) {
        super.onReCreate(bundle);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mWeakHandler = new WeakHandler();
        initBroadCastReceiver();
        mNetworkEvents = new NetworkEvents(getActivity());
        MyLog.d(TAG, "----onReCreate----0---");

        mDataHandler = LiveHouseDataHandler.getInstance();
        mDataHandler.attach(this);
        // getParcelable returns null when nothing was saved under the key; in that case the
        // singleton keeps whatever room info it already has.
        RoomInfo roomInfo = bundle.getParcelable(KEY_ROOMINFO_BUNDLE);
        if (roomInfo != null) {
            MyLog.d(TAG, "----onReCreate----2---");
            mDataHandler.setRoomInfo(roomInfo);
        }

        // Keeps the manager this instance already has, if any.
        if (mFragmentManager == null) {
            MyLog.d(TAG, "----onReCreate----3---");
            mFragmentManager = new LiveHouseFragmentManager(getActivity());
        }

        if (mDataHandler.getRoomInfo() != null) {
            operationAfterRoomInfoAquired();
        }
    }

    /**
     * On a fresh start this resets the singleton's flags so the next focus gain fetches room info,
     * and shows only the control and interactive panels. The video and extra panels wait for room
     * info in initView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        mNetworkEvents = new NetworkEvents(getActivity());

        mDataHandler = LiveHouseDataHandler.getInstance();
        mDataHandler.attach(this);
        // First load true makes onWindowFocusChanged fire requestData. Finish invoked false lets
        // initRoomInfoView and createImConnection proceed.
        mDataHandler.setFirstLoad(true);
        mDataHandler.setFinishInvoked(false);

        mFragmentManager = new LiveHouseFragmentManager(getActivity());

        mFragmentManager.showFragment(ControlPanelFragment.class, R.id.control_panel_container, null, null,
                mDataHandler);
        mFragmentManager
                .showFragment(InteractiveFragment.class, R.id.interactive_container, null, null, mDataHandler);

        mWeakHandler = new WeakHandler();

        // Sizes the video area before room info arrives, using the room type the singleton already
        // holds.
        setVideoDefalutSize();

    }

    /**
     * Caches the video container for resetContainer. Gives it full screen width, the height UIUtil
     * derives from the room type and an audio background, and skips all of this when the view has
     * no layout params yet.
     */
    private void setVideoDefalutSize() {

        mVideoViewGroup = (FrameLayout) getActivity().findViewById(R.id.video_container);
        ViewGroup.LayoutParams params = mVideoViewGroup.getLayoutParams();
        if (params != null) {
            params.width = UIUtil.getScreenWidth(getActivity());
            params.height = UIUtil.getUiVideoHeight(mDataHandler.getRoomType());
            mVideoViewGroup.setLayoutParams(params);
            UIUtil.setBackground(mVideoViewGroup, UIUtil.getDrawable(R.drawable.lf_audio_bg));
        }

    }

    /**
     * Fetches room info for the current room id with roomFlag 1. A kicked-out user gets a toast
     * and the activity finishes 3 seconds later; any other successful response goes to
     * initRoomInfoView together with its raw body.
     */
    private void requestData() {

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("roomId", mDataHandler.getRoomId())
                .add("roomFlag", 1);

        LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().ROOM_INFO_GET, builder.build(),
                new LFHttpClient.RequestListener<RoomInfo>() {

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<RoomInfo> response) {

                        if (response.isSuccess()) {
                            RoomInfo roomInfo = response.response;

                            // roomKickOut on the returned user marks this viewer as kicked. In
                            // that case the room is not initialized, mFlag stays false and no
                            // retry is posted.
                            if (roomInfo != null && roomInfo.roomUser != null && roomInfo.roomUser.roomKickOut) {

                                // Toast提示被踢出
                                ToastUtil.showToast(
                                        getActivity(),
                                        TextUtils.isEmpty(roomInfo.roomUser.roomKickOutMsg) ? "被管理员踢出频道！3秒后自动退出频道"
                                                : roomInfo.roomUser.roomKickOutMsg);

                                // 3秒后退出频道
                                UIUtil.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The activity may already be gone when the delayed task
                                        // runs.
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 3 * 1000);

                            } else {
                                initRoomInfoView(roomInfo, response.responseBody);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), TextUtils.isEmpty(response.responseMessage) ? "被管理员踢出频道！3秒后自动退出频道" : response.responseMessage);
                            
                            UIUtil.postDelayed(new Runnable() {
                                
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 3 * 1000);
                            ToastUtil.showToast(getActivity(), response.responseMessage);
                            retry(10000);
                        }

                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<RoomInfo> error) {
                        // Only negative codes are treated as connection failures and get the
                        // toast. Every exception still schedules a retry.
                        if (error.code < 0) {
                            ToastUtil.showToast(getActivity(), "网络连接失败，请稍后重试");
                        }

                        retry(10000);
                    }
                });
    }

    /**
     * Applies fetched room info unless finish has already been called. The singleton is updated
     * before initView and updateFirstLoadModules run, so it already holds the new room info.
     * operationAfterRoomInfoAquired needs getRoomInfo to be non-null.
     */
    private void initRoomInfoView(RoomInfo roomInfo, String responseBody) {

        if (!mDataHandler.isFinishInvoked()) {
            MyLog.d(TAG, "---aquiredRoomInfo---");
            // Stops intercepting touches on the root layout now that the room is ready.
            interceptRootView(false);
            // Marks room info as accepted, which stops further retries and enables the
            // star-counter calls.
            mFlag.set(true);

            // 获取到RoomInfo
            EventBus.getDefault().post(new LiveRoomEvents.RoomInfoAquiredEvent(roomInfo));

            // Keeps the raw JSON body alongside the parsed object.
            mDataHandler.setRoomInfoOrg(responseBody);
            mDataHandler.setRoomInfo(roomInfo);

            // 设置权限
            setCanSopCast(roomInfo);

            // Runs before initView hands a new particle fragment to the same manager.
            mDataHandler.getBigGiftEffectManager().clearShowMessage();
            initView();
            // Does nothing when the receiver was already registered, for example by onReCreate.
            initBroadCastReceiver();
            updateFirstLoadModules();
            operationAfterRoomInfoAquired();

            // Resizes the video area to screen width by room-type height, the portrait layout.
            resetContainer(UIUtil.getScreenWidth(getActivity()),
                    UIUtil.getUiVideoHeight(mDataHandler.getRoomType()));
        }
    }

    /**
     * Schedules requestData after the given delay, but only while no room info has been accepted.
     * Removing the pending task first keeps at most one retry queued, so repeated failures do not
     * stack fetches.
     */
    private void retry(long deley) {
        if (!mFlag.get()) {
            mWeakHandler.removeCallbacks(mRetryTask);
            mWeakHandler.postDelayed(mRetryTask, deley);
        }
    }

    // 获取到Roominfo信息之后的其他操作
    private void operationAfterRoomInfoAquired() {
        // Requires getRoomInfo to be non-null, since its user, anchor and room fields are
        // dereferenced below. The countdown starts only for viewers who are not the anchor, for
        // whom isLiveHouse is false, and whose guizuLevel is at least 1.
        createImConnection();

        // 非主播的贵族用户进入直播间5分钟后获取评价数据
        if (mHandler == null) {
            mHandler = new LiveHouseHandler(this);
        }
        long userId = mDataHandler.getRoomInfo().user.id;
        long anchorId = mDataHandler.getRoomInfo().anchor.id;
        int guiZuLevel = mDataHandler.getRoomInfo().user.guizuLevel;
        // Global room id, reset to 0 in onDestroy.
        LiveBaseApplication.sRoomID = mDataHandler.getRoomInfo().room.id;
        if (userId != anchorId && !mDataHandler.isLiveHouse()) {
            if (guiZuLevel >= 1) {
                // A second call, for example from onReCreate and then initRoomInfoView, cancels
                // the running timer and starts a fresh five-minute countdown, so two timers never
                // run at once.
                if (mCustomCountDownTimer == null) {
                    // Ticks every 100 ms, but onTick is empty; only onFinish acts.
                    mCustomCountDownTimer = new CustomCountDownTimerPausable(FIVE_MINUTES, 100);
                    mCustomCountDownTimer.start();
                } else {
                    mCustomCountDownTimer.cancel();
                    mCustomCountDownTimer = new CustomCountDownTimerPausable(FIVE_MINUTES, 100);
                    mCustomCountDownTimer.start();
                }
            }
        }
        // Handled by onEventBackgroundThread below, which records the visit for logged-out users.
        EventBus.getDefault().post(new LiveRoomEvents.NoLoginUserEnterRoom());
        new MedalLoader().startLoadMedal();

    }

    /**
     * Refreshes the two panels created in onCreate now that room info exists. Either panel may be
     * absent, and the login flag is consumed by the first interactive update.
     */
    private void updateFirstLoadModules() {
        ControlPanelFragment controlPanelFragment = mFragmentManager.findFragment(ControlPanelFragment.class);
        if (controlPanelFragment != null) {
            controlPanelFragment.update();
        }
        InteractiveFragment interactiveFragment = mFragmentManager.findFragment(InteractiveFragment.class);
        if (interactiveFragment != null) {
            interactiveFragment.update(isFromLogin);
            if (isFromLogin) {
                isFromLogin = false;
            }
        }
    }

    /**
     * Sets finish invoked first, so later room info responses and createImConnection calls are
     * ignored. Then it tears down particle effects, the IM socket, pending message callbacks and
     * any standalone particle activity.
     */
    @Override
    public void finish() {
        mDataHandler.setFinishInvoked(true);
        if (LFBaseWidget.issOpenGL3_0Bigger()) {
            // mLibGdxFrag exists only when issOpenGL3_0Bigger is true and initView has run.
            if (mLibGdxFrag != null) {
                mLibGdxFrag.preDestory();
            }
        }
        destroyImConnection();
        MessageSender.getInstance().cancelAllCallback();
        giftParticleActivity activity = giftParticleActivity.getInstance();
        if (activity != null) {
            giftParticleActivity.forceOver();
            activity.finish();
        }
    }

    /**
     * Adds the video and extra fragments. When issOpenGL3_0Bigger is true, the particle effect is
     * added as an in-place fragment and registered with the big-gift manager; otherwise the
     * receiver listens for giftParticleActivity's touch and back-key broadcasts.
     */
    private void initView() {

        mFragmentManager.showFragment(MultiMediaFragment.class, R.id.video_container, null, null, mDataHandler);

        mFragmentManager.showFragment(ExtraFragment.class, R.id.other_container, null, null, mDataHandler);

        if (LFBaseWidget.issOpenGL3_0Bigger()) {
            mLibGdxFrag = new GiftParticleFragment();
            mDataHandler.getBigGiftEffectManager().setGiftParticle(mLibGdxFrag);
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.speffect_container, mLibGdxFrag, GiftParticleFragment.class.getName())
                    .commit();
        }
        
        
        mTaskSuccessAnimFrameLayout = (FrameLayout) getActivity().findViewById(R.id.task_success_animation_frame);
        
    }

    /**
     * Registers the receiver at most once per controller. The giftParticleActivity actions are
     * added only when the in-place particle fragment is not used. On API 33 and later it is
     * registered as not exported, so other apps cannot deliver to it.
     */
    private void initBroadCastReceiver() {

        if (mReceiveBroadCast == null) {
            mReceiveBroadCast = new ReceiveBroadCast();
            IntentFilter intentFilter = new IntentFilter();
            if (!LFBaseWidget.issOpenGL3_0Bigger()) {
                intentFilter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT);
                intentFilter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY);
            }
            intentFilter.addAction(BroadCastConst.BROADCAST_SEND_PRESENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReceiveBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReceiveBroadCast, intentFilter);
            }
        }
    }

    /**
     * Reconnects IM each time the screen becomes visible, pairing with destroyImConnection in
     * onStop. The connect does nothing until room info exists or after finish.
     */
    @Override
    public void onStart() {
        super.onStart();
        mNetworkEvents.register();
        createImConnection();
        if (mDataHandler == null || mDataHandler.getBigGiftEffectManager() == null) {
            return;
        }
        mDataHandler.getBigGiftEffectManager().registerBroadCast();
    }

    /**
     * Restarts a countdown that onStop paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCustomCountDownTimer != null) {
            // 当timer状态为Paused
            if (mCustomCountDownTimer.isPaused()) {
                mCustomCountDownTimer.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Portrait restores the system bar, the interactive panel and the room-type video size.
     * Landscape hides them and stretches the video container to the full window. Listeners are
     * told the orientation through OnConfigurationChangedeEvent, with true meaning portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mHandler == null) {
            mHandler = new LiveHouseHandler(this);
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Checked again at run time because the particle activity may have closed during
                // the one-second delay.
                if (giftParticleActivity.getInstance() != null) {
                    giftParticleActivity.forceOver();
                    giftParticleActivity.getInstance().finish();
                }
            }
        }, 1000);

        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            UIUtil.showSystemBar(getActivity());
            mFragmentManager.showHiddenFragment(InteractiveFragment.class);
            resetContainer(UIUtil.getScreenWidth(getActivity()),
                    UIUtil.getUiVideoHeight(mDataHandler.getRoomType()));
            EventBus.getDefault().post(new LiveRoomEvents.OnConfigurationChangedeEvent(true));
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            UIUtil.hideSystemBar(getActivity());
            mFragmentManager.hideFragment(InteractiveFragment.class);
            resetContainer(UIUtil.getSystemWindowWidth(getActivity()),
                    UIUtil.getSystemWindowHeight(getActivity()));
            EventBus.getDefault().post(new LiveRoomEvents.OnConfigurationChangedeEvent(false));
        }

        MyLog.d("ActorViewerFragment", "touch ac onConfigurationChanged");
    }

    /**
     * Looks up the video container lazily, because onReCreate never calls setVideoDefalutSize.
     * Does nothing when layout params are missing.
     */
    private void resetContainer(int newWidth, int newHeight) {
        if (mVideoViewGroup == null) {
            mVideoViewGroup = (FrameLayout) getActivity().findViewById(R.id.video_container);
        }
        ViewGroup.LayoutParams params = mVideoViewGroup.getLayoutParams();
        if (params != null) {
            params.width = newWidth;
            params.height = newHeight;
            mVideoViewGroup.setLayoutParams(params);
        }
    }

    /**
     * The first focus gain after onCreate sets the video height and issues the room info request.
     * First load is cleared before the request, so later focus changes do not fetch again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mDataHandler.isFirstLoad()) {
            mDataHandler.setFirstLoad(false);
            int height = UIUtil.getUiVideoHeight(mDataHandler.getRoomType());
            View view = getActivity().findViewById(R.id.video_container);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = height;
                view.setLayoutParams(params);
            }
            requestData();
        }
    }

    /**
     * Undoes the setup. It detaches from the singleton, drops pending retries, stops particles and
     * the timer, and unregisters the network, EventBus and broadcast listeners. It then clears
     * saved data and handler messages and releases the fragment manager.
     */
    @Override
    public void onDestroy() {
        mDataHandler.detach(this);
        // A null token removes every pending callback, including mRetryTask.
        mWeakHandler.removeCallbacksAndMessages(null);
        if (LFBaseWidget.issOpenGL3_0Bigger()) {
            if (mLibGdxFrag != null) {
                mLibGdxFrag.preDestory();
            }
        }
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
            mCustomCountDownTimer = null;
        }

        mNetworkEvents.unregister();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mReceiveBroadCast != null) {
            getActivity().unregisterReceiver(mReceiveBroadCast);
        }

        // 直播间销毁时,清除本地保存的贴分数据
        SaveTieFenDataUtil.getInstance().clean();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mFragmentManager.detach();
        mFragmentManager = null;
        // Marks that no room is active.
        LiveBaseApplication.sRoomID = 0;
        
        // After this, late task-success events skip playOneFrameAnimation's body.
        mTaskSuccessAnimFrameLayout = null;
        super.onDestroy();
    }

    /**
     * A present-sent broadcast makes the control panel reload its package info. Without the
     * in-place particle fragment, touches forwarded by giftParticleActivity are replayed on this
     * activity, and its back-key broadcast finishes the activity.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadCastConst.BROADCAST_SEND_PRESENT)) {
                ControlPanelFragment controlPanelFragment = mFragmentManager.findFragment(ControlPanelFragment.class);
                if (controlPanelFragment != null) {
                    controlPanelFragment.aquirePackageInfo();
                }
            }

            if (!LFBaseWidget.issOpenGL3_0Bigger()) {
                if (intent.getAction().equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT)) {
                    // The MotionEvent arrives as a Parcelable extra; null means the sender
                    // attached none.
                    MotionEvent motionEvent = intent.getParcelableExtra(
                            giftParticleActivity.BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT);
                    if (motionEvent != null) {
                        getActivity().dispatchTouchEvent(motionEvent);
                    }
                } else if (intent.getAction().equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY)) {
                    MyLog.d(TAG, "-----finish----");
                    getActivity().finish();
                }
            }

        }

    }

    /**
     * Pauses a running countdown until onResume, closes IM and releases the big-gift manager.
     * onStart later reconnects IM and re-registers the manager's broadcasts.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mCustomCountDownTimer != null) {
            // 当timer状态为Running
            if (!mCustomCountDownTimer.isPaused()) {
                // 则暂停
                mCustomCountDownTimer.pause();
            }
        }
        // Clears the singleton's entered flag, which is separate from this class's mIsEnter.
        mDataHandler.setIsEnter(false);
        destroyImConnection();

        if (mDataHandler == null || mDataHandler.getBigGiftEffectManager() == null) {
            return;
        }
        mDataHandler.getBigGiftEffectManager().release();
    }

    /**
     * Offers the key to each fragment in findAll order and stops at the first whose onKeyDown
     * returns true; if none does, normal dispatch runs. With three fragments where the second
     * returns true, the third never sees the key and true is returned.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isConsumed = false;
        List<LiveHouseBaseFragment> fragmentList = mFragmentManager.findAll();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (LiveHouseBaseFragment fragment : fragmentList) {
                boolean isTypingMode = fragment.onKeyDown(keyCode, event);
                if (isTypingMode) {
                    isConsumed = isTypingMode;
                    break;
                }
            }
        }

        return !isConsumed ? super.dispatchKeyEvent(event) : true;
    }

    /**
     * Runs on the main thread through EventBus. On wifi or mobile it fetches room info if not yet
     * accepted, reconnects IM and reloads stars. On any other state it still tries the fetch,
     * closes IM and stops the star counter. These fetches call requestData directly rather than
     * going through retry.
     */
    public void onEventMainThread(NetworkChangeEvent event) {

        NetworkState.ConnectivityType connectionType = event.getConnectivityType();
        if (connectionType == NetworkState.ConnectivityType.WIFI) {

            if (!mFlag.get()) {
                requestData();
            }

            ToastUtil.showToast(getActivity(), "wifi");
            createImConnection();
            requestHttpStar();
        } else if (connectionType == NetworkState.ConnectivityType.MOBILE) {

            if (!mFlag.get()) {
                requestData();
            }

            ToastUtil.showToast(getActivity(), "移动蜂窝网络");
            createImConnection();
            requestHttpStar();
        } else {
            ToastUtil.showToast(getActivity(), "网络断开");

            if (!mFlag.get()) {
                requestData();
            }

            destroyImConnection();
            stopHttpStarCounter();
        }
    }

    /**
     * Skipped until room info has been accepted, because it is gated on mFlag.
     */
    private void requestHttpStar() {
        ControlPanelFragment fragment = mFragmentManager.findFragment(ControlPanelFragment.class);
        if (fragment != null && mFlag.get()) {
            fragment.httpLoadStar();
        }
    }

    /**
     * The disconnect counterpart of requestHttpStar, also gated on mFlag.
     */
    private void stopHttpStarCounter() {
        ControlPanelFragment fragment = mFragmentManager.findFragment(ControlPanelFragment.class);
        if (fragment != null && mFlag.get()) {
            fragment.stopStarCounter();
        }
    }

    /**
     * Uses the id from the last createImConnection. Skipped when there is no room info, since no
     * socket was opened then.
     */
    private void destroyImConnection() {

        if (mDataHandler.getRoomInfo() != null) {
            SocketIOClient.getInstance().destroySocketIO(mIMThreadID);
            MyLog.d(TAG, "IM-destroy");
        }
    }

    /**
     * Builds the client from the room's gate, id, token and type plus the user id. A new timestamp
     * becomes the connection id, replacing the one destroyImConnection will use.
     */
    private void createImConnection() {
        if (mDataHandler.getRoomInfo() != null && !mDataHandler.isFinishInvoked()) {
            MyLog.d(TAG, "IM-Create");
            mIMThreadID = System.currentTimeMillis();
            RoomInfo roomInfo = mDataHandler.getRoomInfo();
            IMClientInfo clientInfo = new IMClientInfo(roomInfo.room.gate, String.valueOf(roomInfo.room.id),
                    roomInfo.room.token, String.valueOf(roomInfo.user.id), roomInfo.room.type, mIMThreadID);
            SocketIOClient.getInstance().newSocketIO(clientInfo);
        }
    }

    /**
     * Set in initView only when issOpenGL3_0Bigger is true; otherwise it stays null.
     */
    private GiftParticleFragment mLibGdxFrag;

    /**
     * Holds the controller only through a weak reference, which handleMessage does not read.
     * Message 57378 is the one onEventBackgroundThread sends two seconds after saving a logged-out
     * visit, and it posts NoLoginUserEnterRoomEvent.
     */
    private static class LiveHouseHandler extends Handler {
        WeakReference<LiveHouseViewController> weakReference;

        LiveHouseHandler(LiveHouseViewController target) {
            weakReference = new WeakReference<LiveHouseViewController>(target);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 57378:
                EventBus.getDefault().post(new LiveRoomEvents.NoLoginUserEnterRoomEvent());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Plays the animation for the task id carried in the event.
     */
    public void onEventMainThread(LiveRoomEvents.MultiTaskSuccessEvent event) {
        playOneFrameAnimation(event.id);
    }

    /**
     * Loads the asset task/success<id>.png, scales it to half the screen width keeping its aspect
     * ratio, and centers it in the frame, replacing any earlier view. On a 1080 px screen with a
     * 400x300 bitmap, screenWidth is 540, ratio 1.35, height 405 and left margin 270; in a 900 px
     * frame the top margin is 450 - 202 = 248.
     */
    private void playOneFrameAnimation(int id) {
        if(mTaskSuccessAnimFrameLayout != null){
            InputStream inputStream = null;
            try {
                String fileName = getBitmapFileName(id);
                inputStream = getActivity().getAssets().open(fileName);
                Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                if (mBitmap != null) {
                    int bitmapWidth = mBitmap.getWidth();
                    int bitmapHeight = mBitmap.getHeight();
                    int screenWidth = UIUtil.getScreenWidth(getActivity()) / 2;
                    
                    double ratio = screenWidth * 1.0 / bitmapWidth;
                    MyLog.i(TAG, "playOneFrameAnimation[]>>>>>ration = " + ratio);

                    // Multiplying by 1000 and dividing again leaves the double unchanged; the int
                    // cast then truncates, so 404.9 becomes 404.
                    int newBitmapHeight = (int) ((bitmapHeight * ratio * 1000) / 1000);

                    MyLog.i(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                    int frameLayoutWidth = mTaskSuccessAnimFrameLayout.getWidth();
                    MyLog.i(TAG, "frame layout width = " + frameLayoutWidth);
                    int frameLayoutHeight = mTaskSuccessAnimFrameLayout.getHeight();
                    MyLog.i(TAG, "frame layout height = " + frameLayoutHeight);

                    OneFrameAnimationView frameView = new OneFrameAnimationView(getActivity());
                    frameView.setImageBitmap(mBitmap);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, newBitmapHeight);
                    // A quarter-screen left margin centers a half-screen-wide view.
                    lp.leftMargin = screenWidth / 2;
                    // A frame not yet laid out has height 0, which gives a negative top margin.
                    lp.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;
                    mTaskSuccessAnimFrameLayout.removeAllViews();
                    mTaskSuccessAnimFrameLayout.addView(frameView, lp);
                    frameView.startAnimation();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Path relative to the assets folder; id 3 gives task/success3.png.
     */
    private String getBitmapFileName(int id) {
        String fileName = "task/success" + id + ".png";
        return fileName;
    }

    /**
     * Inner class, so onFinish can call getEvaluateList on this controller. Tick callbacks are
     * ignored.
     */
    class CustomCountDownTimerPausable extends CountDownTimerPausable {

        public CustomCountDownTimerPausable(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // 计时结束，获取评价数据
            getEvaluateList();
        }
    }

    /**
     * Trims the room link, finishes this activity and opens the link through the protocol manager.
     * Any failure of the jump is only logged.
     */
    public void onEventMainThread(LiveRoomEvents.ChangeRoomEvent event) {

        String link = event.roomUrl.trim();
        getActivity().finish();
        try {
            AppProtocolManager.jumpActivityByProtocol(getActivity(), link, 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an EventBus background thread. For logged-out users it saves the anchor's id, name,
     * face, level, room theme and room id as a visit record, and two seconds later mHandler posts
     * NoLoginUserEnterRoomEvent. operationAfterRoomInfoAquired sets room info and mHandler before
     * posting the triggering event.
     */
    public void onEventBackgroundThread(LiveRoomEvents.NoLoginUserEnterRoom event) {
        // 未登录用户保存进入直播间的记录
        if (!LoginRegisterUtils.isLogin()) {
            NoLoginRecordObject object = new NoLoginRecordObject();
            RoomInfo mRoomInfo = mDataHandler.getRoomInfo();
            object.setId(String.valueOf(mRoomInfo.anchor.id));
            object.setNickName(mRoomInfo.anchor.nickName);
            object.setFaceUrl(mRoomInfo.anchor.faceUrl);
            object.setLevel(String.valueOf(mRoomInfo.anchor.level));
            object.setTheme(mRoomInfo.room.theme);
            object.setRoomid(String.valueOf(mRoomInfo.room.id));
            FileSaveUtils.saveNoLoginCustomerRecord(object);
            mHandler.sendEmptyMessageDelayed(57378, 2000L);
        }
    }

    /**
     * Types 1 and 2 carry a channel-management message. When its i field equals this user's id,
     * the current roles and rights are fetched again and applied by mRequestListener. Parse errors
     * or a missing i are swallowed by the catch.
     */
    public void onEventMainThread(ImDownEvents.UserRoomManagerEvent event) {

        String args = event.args;
        if (event.type == 1 || event.type == 2) {

            // 如果和自己user id相同对和自己禁言
            try {
                ChannelManagmentMessage msg = new ChannelManagmentMessage(args);
                String i = msg.getBodyValueByKey("i");
                if (i.equals(String.valueOf(mDataHandler.getRoomInfo().user.id))) {

                    Map<String, String> params = new HashMap<>();
                    params.put("rid", String.valueOf(mDataHandler.getRoomInfo().room.id));
                    LFHttpClient.getInstance().get(
                            getActivity(),
                            RestAPI.getInstance().LF_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS,
                            params, mRequestListener);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by the first EnterRoomEvent and cleared by ResetEnterEvent.
     */
    private boolean mIsEnter;

    public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {
        if (!mIsEnter) {
            mIsEnter = true;
        }
    }

    public void onEventMainThread(LiveRoomEvents.ResetEnterEvent event) {
        mIsEnter = false;
    }

    /**
     * Compares the kick-out target with this user's id. On a match it shows the toast and finishes
     * three seconds later through mHandler, so onDestroy clearing mHandler drops that finish if
     * the activity goes first.
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent event) {
        MyLog.i(TAG, "<<<<<<<<<UserRoomKickOutEvent--event args = " + event.args);
        String args = event.args;
        RoomKickOutMessage roomKickOutMessage = new RoomKickOutMessage(args);
        if (roomKickOutMessage.getTargetUserId().equals(String.valueOf(mDataHandler.getRoomInfo().user.id))) {

            ToastUtil.showToast(getActivity(), "被管理员踢出频道！3秒后自动退出频道");

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    getActivity().finish();
                }
            }, 3000);
        }
    }

    /**
     * 方向竖屏
     */
    public void onEventMainThread(LiveRoomEvents.SetLiveRoomActivityToPortraitEvent event) {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shared by two endpoints, told apart by response.url. The evaluation branch opens the
     * evaluation popup through an implicit action only when data.needed is true and the handler
     * reports alive. The roles branch writes roles and rights, each defaulting to 0, into the
     * cached user and posts UserRoleAndRightEvent. Request exceptions are ignored.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

            if (RestAPI.getInstance().ANCHOR_EVALUATE_LIST_GET.equals(response.url)) {

                if (response.responseCode.equals("SUCCESS")) {

                    /**
                     * { "response": { "data": { "needed": true, "imprg": {
                     * "contribution": 4290, "level": 37, "gb": 807, "distance":
                     * 573 } }, "code": 200, "message": "成功" } }
                     */

                    JSONObject JsonObj = null;
                    try {
                        JsonObj = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (JsonObj != null) {
                        JSONObject JsonObject = JsonObj.optJSONObject("response");
                        JSONObject DataObject = JsonObject.optJSONObject("data");
                        if (DataObject != null) {
                            // optBoolean defaults to false, so a missing needed field shows
                            // nothing.
                            boolean needed = DataObject.optBoolean("needed");
                            if (needed) {

                                JSONObject JsonImpObj = DataObject.optJSONObject("imprg");
                                ImprgObj imprgObj = new ImprgObj(JsonImpObj);
                                if (mDataHandler.isAlive()) {
                                    Intent intent = new Intent();
                                    String anchorFaceUrl = mDataHandler.getRoomInfo().anchor.faceUrl;
                                    String anchorId = String.valueOf(mDataHandler.getRoomInfo().anchor.id);
                                    intent.setAction("com.youku.crazytogether.app.modules.livehouse.evluate.activity.UserEvaluateForAnchorPopWindowActivity");
                                    intent.putExtra("anchor_id_key", anchorId);
                                    intent.putExtra("anchor_face_url_key", anchorFaceUrl);
                                    intent.putExtra("imprgObj_key", imprgObj);
                                    RoomInfo roomInfo = mDataHandler.getRoomInfo();
                                    // isAttention falls back to false when room info or user is
                                    // missing.
                                    if (roomInfo != null && roomInfo.user != null && roomInfo.user.attention) {
                                        intent.putExtra("isAttention", true);
                                    } else {
                                        intent.putExtra("isAttention", false);
                                    }
                                    getActivity().startActivity(intent);
                                }
                            }
                        }
                    }
                }

            } else if (RestAPI.getInstance().LF_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS.equals(response.url)) {
                try {
                    if (response.responseCode.equals("SUCCESS")) {
                        // This branch parses responseData, while the evaluation branch parses the
                        // full responseBody.
                        JSONObject dataJsonObject = new JSONObject(response.responseData);
                        int roles = dataJsonObject.optInt("roles", 0);
                        int rights = dataJsonObject.optInt("rights", 0);
                        // Updates the cached room info so later readers see the new permissions.
                        mDataHandler.getRoomInfo().user.roles = roles;
                        mDataHandler.getRoomInfo().user.rights = rights;

                        LiveRoomEvents.UserRoleAndRightEvent event = new LiveRoomEvents.UserRoleAndRightEvent();
                        event.role = roles;
                        event.right = rights;
                        EventBus.getDefault().post(event);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {

        }
    };

    /**
     * Requests the anchor's evaluation data asynchronously, with the anchor id as aid; the result
     * arrives in mRequestListener. A failure such as missing room info is caught and logged.
     */
    private void getEvaluateList() {
        try {
            long anchorId = mDataHandler.getRoomInfo().anchor.id;
            Map<String, String> params = new HashMap<>();
            params.put("aid", String.valueOf(anchorId));
            LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().ANCHOR_EVALUATE_LIST_GET,
                    params, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the anchor can broadcast. When the logged-in user id string equals the anchor id, the
     * string form of hasLive decides; everyone else gets false. For anchor 42, user "42" with
     * hasLive true gives true, while user "7" gives false.
     */
    private void setCanSopCast(RoomInfo roomInfo) {
        // 设置权限（直播、直播间）
        String anthorID = String.valueOf(roomInfo.anchor.id);
        String anthorCanLive = String.valueOf(roomInfo.anchor.hasLive);
        String myid = UserInfo.getInstance().getUserID();
        boolean canSopcast = false;
        if (anthorID.equals(myid)) {
            canSopcast = Boolean.valueOf(anthorCanLive);
        } else {
            canSopcast = false;
        }
        mDataHandler.setIsSopCast(canSopcast);
    }

    /**
     * Intercepts touches on the root layout while the anchor dynamic page is open and releases
     * them when it closes.
     */
    public void onEventMainThread(LiveRoomEvents.EnterLiveRoomAnchorDynamicEvent event) {
        if (event.isDynamicActOpened) {
            interceptRootView(true);
        } else {
            interceptRootView(false);
        }
    }

    private void interceptRootView(boolean intercept) {
        // The cast requires the root layout to be an InterceptableViewGroup.
        InterceptableViewGroup root = (InterceptableViewGroup) getActivity().findViewById(R.id.id_root_layout);
        root.setIntercept(intercept);
    }

    /**
     * Saves room info so onReCreate can restore it and reconnect without fetching again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_ROOMINFO_BUNDLE, mDataHandler.getRoomInfo());
    }
}
