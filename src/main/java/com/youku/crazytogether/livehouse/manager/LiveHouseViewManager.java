/*
 * Drives the live room screen. onCreate wires both event buses, the shared LiveHouseController and
 * the control-panel and interactive fragments, then room info is requested through RoomInfoLoader.
 * aquiredRoomInfo applies the result to the controller. On the first load it adds the playback
 * fragments and the receiver; on a room switch it re-prepares the existing fragments. It then
 * calls onRoomReady to join IM and post RoomReadyEvent. Two atomic flags gate this:
 * roomInfoAcquired stops the retry and network paths once info has arrived, and enteringRoom
 * blocks overlapping switches and IM joins until new info is applied. Lifecycle callbacks pause,
 * resume and tear down IM, gift animation, timers and registrations.
 */
package com.youku.crazytogether.livehouse.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.BaseActivity;
import com.youku.crazytogether.BaseLiveFragment;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.event.RoomChangeEvent;
import com.youku.crazytogether.event.RoomEntryEvent;
import com.youku.crazytogether.message.EventBus;
import com.youku.crazytogether.message.EventHandler;
import com.youku.crazytogether.message.EventMessage;
import com.youku.crazytogether.message.LiveEventListener;
import com.youku.crazytogether.livehouse.event.CloseRoomEvent;
import com.youku.crazytogether.livehouse.event.InteractionToggleEvent;
import com.youku.crazytogether.livehouse.event.RoomEnterEvent;
import com.youku.crazytogether.livehouse.event.RoomReadyEvent;
import com.youku.crazytogether.livehouse.event.SuccessFrameEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.LiveHouseBaseFragment;
import com.youku.crazytogether.livehouse.module.LiveHouseController;
import com.youku.crazytogether.livehouse.module.control.ControlPanelFragment;
import com.youku.crazytogether.livehouse.module.extra.ExtraFragment;
import com.youku.crazytogether.livehouse.module.interactive.InteractiveFragment;
import com.youku.crazytogether.livehouse.module.multimedia.MultiMediaFragment;
import com.youku.crazytogether.utils.RequestManager;
import com.youku.crazytogether.widget.InterceptableViewGroup;
import com.youku.crazytogether.widget.animation.OneFrameAnimationView;
import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimer;
import com.youku.laifeng.libcuteroom.widget.timer.TimerListener;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.event.LayoutListener;
import com.youku.laifeng.liblivehouse.event.OrientationChangeEvent;
import com.youku.laifeng.liblivehouse.event.RoomVisitEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomKickOutEvent;
import com.youku.laifeng.liblivehouse.model.RoomDataRequest;
import com.youku.laifeng.liblivehouse.utils.GuardGodManager;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.GiftParticleFragment;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.util.RecordUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Added to the controller's listeners in onCreate and onReCreate and removed in onDestroy.
 */
public class LiveHouseViewManager extends BaseLiveFragment implements LiveEventListener {

    /**
     * A single static key shared by startTimer and stopTimer, so scheduling first cancels any
     * pending retry and only one such schedule exists across all instances.
     */
    private static final TimerListener timerKey = new RetryTimerListener();
    /**
     * Only created in addPlaybackFragments when the app uses the particle fragment; released in
     * onFinish and onDestroy under the same condition.
     */
    private GiftParticleFragment giftFragment; //礼物动画
    /**
     * 管理Fragment的工具类
     */
    FragmentHolder fragmentManager;
    /**
     * 管理直播间状态的工具类
     */
    LiveHouseController roomController;
    private FrameLayout videoContainer;
    private LiveHouseViewManager$ReceiveBroadCast receiver;
    /**
     * Created in onRoomReady, paused in onStop, restarted in onStart and cancelled and nulled in
     * onDestroy.
     */
    private RoomCountdownTimer countdownTimer;
    private UiHandler handler;
    private RoomInfoLoader roomInfoLoader;
    private FrameLayout taskAnimationFrame;
    private boolean isFromLogin = false;
    /**
     * Set once aquiredRoomInfo applies room info; while false, retry events, content priority and
     * every network change request room info again.
     */
    private AtomicBoolean roomInfoAcquired = new AtomicBoolean(false);
    /**
     * Timestamp handed to ImSession join and later to quit, so quit receives the value from the
     * most recent startIm.
     */
    private long imStartTime = 0;
    /**
     * True from the start of a room switch (onNewIntent or RoomEntryEvent) until aquiredRoomInfo
     * applies the new info. While set, startIm does nothing and further switch requests are
     * ignored.
     */
    private final AtomicBoolean enteringRoom = new AtomicBoolean(false);


    /**
     * Limits the room-visit post to one per room entry; RoomEnterEvent clears it.
     */
    private boolean requestSent;

    public LiveHouseViewManager(BaseActivity activity) {
        super(activity);
    }

    /**
     * Shared callback for both the room user state request and the anchor info request.
     */
    private HttpCallback<String> callback = new RoomRequestCallback(this);
    private NetworkEvents networkEvents;

    @Override
    public void onReCreate(Bundle bundle) {
        super.onReCreate(bundle);
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        EventBus.getInstance().register(this);
        registerReceiver2();
        networkEvents = new NetworkEvents(getActivity());
        Logger.debug("LiveHouseViewManager", "----onReCreate----0---");
        roomController = LiveHouseController.getInstance();
        roomController.addListener(this);

        // A null result leaves whatever RoomInfo the shared controller already holds.
        RoomInfo info = bundle.getParcelable("roomInfo");
        if (info != null) {
            Logger.debug("LiveHouseViewManager", "----onReCreate----2---");
            roomController.setRoomInfo(info);
        }
        if (fragmentManager == null) {
            Logger.debug("LiveHouseViewManager", "----onReCreate----3---");
            fragmentManager = new FragmentHolder(getActivity());
        }

        if (roomInfoLoader == null) {
            roomInfoLoader = new RoomInfoLoader(getActivity());
        }

        onRoomReady();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // First creation: the controller is marked loading and not finishing, and only the control
        // panel and interactive fragments are added now; the playback fragments wait for room info
        // in aquiredRoomInfo.
        super.onCreate(bundle);
        de.greenrobot.event.EventBus.getDefault().register(this);
        EventBus.getInstance().register(this);
        networkEvents = new NetworkEvents(getActivity());
        roomController = LiveHouseController.getInstance();
        roomController.addListener(this);
        roomController.setLoading(true);
        roomController.setFinishing(false);
        fragmentManager = new FragmentHolder(getActivity());
        fragmentManager.addFragment(ControlPanelFragment.class,
                R.id.control_panel_container, ControlPanelFragment.class.getName(), null, roomController);
        fragmentManager.addFragment(InteractiveFragment.class,
                R.id.interactive_container, InteractiveFragment.class.getName(), null, roomController);
        roomInfoLoader = new RoomInfoLoader(getActivity());
        handler = new UiHandler(this);

        initVideoContainer();
    }

    private void initVideoContainer() {
        // Sizes the video area to full screen width and a height from the controller's video mode,
        // with the audio background, before any room info arrives; if the container has no layout
        // params nothing changes.
        videoContainer = (FrameLayout) ButterKnife.findById(getActivity(), R.id.video_container);
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        if (params != null) {
            params.width = ViewUtils.getScreenWidth((Context) getActivity());
            params.height = ViewUtils.getVideoHeight(roomController.getVideoMode());
            videoContainer.setLayoutParams(params);
            ViewUtils.setBackground(videoContainer, ViewUtils.getDrawable(R.drawable.audio_bg));
        }
    }

    static void startTimer() {
        // Cancelling first means repeated calls never stack schedules; RetryTimerCallback is
        // scheduled on timerKey with the values 10000 and 1000.
        stopTimer();
        SYTimer.getInstance().schedule(timerKey, 10 * 1000, new RetryTimerCallback(), 1000);
    }

    private static void stopTimer() {
        SYTimer.getInstance().cancel(timerKey);
    }

    @EventHandler(type = 34)
    public void retry(EventMessage msg) {
        Logger.debug("LiveHouseViewManager", "[----retry----]");
        if (!roomInfoAcquired.get()) {
            requestRoomInfo();
        }
    }

    private void requestRoomInfo() {
        // The retry timer is stopped first so a pending retry does not fire alongside this
        // request; the loader uses whatever room id the controller holds at this moment.
        stopTimer();
        roomInfoLoader.setRoomId(roomController.getRoomId());
        RequestManager.getInstance().execute(roomInfoLoader);
    }

    @EventHandler(type = 33)
    public void aquiredRoomInfo(EventMessage e) {
        if (!roomController.isClosed()) {
            Logger.debug("LiveHouseViewManager", "---aquiredRoomInfo---");
            stopTimer();
            // Releases the touch block set when a room switch began.
            setTouchIntercept(false);
            roomInfoAcquired.compareAndSet(false, true);
            roomController.setLoading(false);
            RoomInfo newRoomInfo = e.getObject(RoomInfo.class, "model");
            // Subscribers get the new RoomInfo from the event itself, because it is posted before
            // setRoomInfo runs below.
            de.greenrobot.event.EventBus.getDefault().post(new RoomChangeEvent(newRoomInfo));
            roomController.setExtra(e.getString("extra"));
            roomController.setRoomInfo(newRoomInfo);
            updateLiveState(newRoomInfo);
            if (enteringRoom.get()) {
                checkGiftFragment();
            }
            // Gift controller state is reset on every applied room info, for a first load and a
            // switch alike.
            roomController.getGiftController().reset();
            // First load: adds the video, extra and gift fragments, then the receiver;
            // registerReceiver2 does nothing if the receiver already exists.
            if (!enteringRoom.get()) {
                addPlaybackFragments();
                registerReceiver2();
            } else {
                // Room switch: the fragments already exist, so each receives a fresh bundle
                // carrying isFromLogin to reload its data. The cast requires every held fragment
                // to be a LiveHouseBaseFragment.
                List fragList = fragmentManager.getFragments();
                if (fragList != null && fragList.size() > 0)
                    for (int i = 0; i < fragList.size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromLogin", isFromLogin);
                        ((LiveHouseBaseFragment) fragList.get(i)).prepareData(bundle);
                    }
                // Must be cleared before onRoomReady below, since startIm skips joining IM while a
                // switch is in progress.
                enteringRoom.set(false);
            }
            refreshFragments();
            onRoomReady();
            // Re-applies portrait video sizing from the controller's current video mode.
            resizeVideo(ViewUtils.getScreenWidth((Context) getActivity()), ViewUtils.getVideoHeight(roomController.getVideoMode()));
        }
    }

    private void onRoomReady() {
        // Joins IM first. It requires getRoomInfo() to be non-null with user, anchor and room set.
        startIm();

        // The onReCreate path does not create the handler, so it is made here if needed.
        if(handler == null) {
            handler = new UiHandler(this);
        }

        final long userId = roomController.getRoomInfo().user.id;
        final long anchorId = roomController.getRoomInfo().anchor.id;
        final int ridingUserLevel = roomController.getRoomInfo().user.guizuLevel;

        // Publishes the room id globally; onDestroy resets it to 0.
        LiveBaseApplication.currentRoomId = roomController.getRoomInfo().room.id;
        // Only a viewer who is not the anchor, while the anchor-live flag is false and whose
        // guizuLevel is at least 1, gets a countdown. Example: user 7, anchor 9, level 2 starts
        // one; level 0 starts none. An existing timer is cancelled before a new one with values
        // 300000 and 100 is started.
        if (userId != anchorId && !roomController.isAnchorLive() && ridingUserLevel >= 1) {
            if(countdownTimer == null) {
                countdownTimer = new RoomCountdownTimer(this, 5 * 60 * 1000, 100l);
                countdownTimer.start();
            } else {
                countdownTimer.cancel();
                countdownTimer = new RoomCountdownTimer(this, 5 * 60 * 1000, 100l);
                countdownTimer.start();
            }
        }

        // This class also handles RoomReadyEvent on a background thread to record the anchor for
        // logged-out users.
        de.greenrobot.event.EventBus.getDefault().post(new RoomReadyEvent());

        RoomDataRequest re = new RoomDataRequest();
        re.send(getActivity());
    }

    private void refreshFragments() {
        // isFromLogin feeds one setupTabs call and is then cleared, so later refreshes build tabs
        // as a normal entry; it stays set if no interactive fragment is held.
        ControlPanelFragment controlPanelFragment = fragmentManager.getFragment(ControlPanelFragment.class);
        if (controlPanelFragment != null) {
            controlPanelFragment.refreshPanel();
        }
        InteractiveFragment interactiveFragment = fragmentManager.getFragment(InteractiveFragment.class);
        if (interactiveFragment != null) {
            interactiveFragment.setupTabs(isFromLogin);
            if (isFromLogin) {
                isFromLogin = false;
            }
        }
    }

    @Override
    public void onFinish() {
        // Marks finishing and releases IM with force. If the separate particle activity exists,
        // its static instance is cleared before that activity is finished.
        roomController.setFinishing(true);
        if (LibAppApplication.getInstance().useGiftParticleFragment() && giftFragment != null) {
            giftFragment.release();
        }
        destroyIm(true);
        EventBus.getInstance().clear();
        giftParticleActivity activity = giftParticleActivity.getInstance();
        if (null != activity) {
            giftParticleActivity.clearInstance();
            activity.finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Ignored while a switch is in progress. An intent carrying intent.room.id starts one:
        // touches are blocked, the intent is stored on both activity and controller, and room info
        // is requested. Other intents change nothing beyond the superclass.
        super.onNewIntent(intent);
        if (enteringRoom.get()) {
            return;
        }
        if (intent != null && intent.getExtras() != null
                && intent.getExtras().containsKey("intent.room.id")) {
            setTouchIntercept(true);
            getActivity().setIntent(intent);
            roomController.setIntent(intent);
            enteringRoom.set(true);
            requestRoomInfo();

        }
    }

    private void addPlaybackFragments() {
        // Called from aquiredRoomInfo only when no switch is in progress, as on the first load.
        fragmentManager.addFragment(MultiMediaFragment.class,
                R.id.video_container, MultiMediaFragment.class.getName(), null, roomController);
        fragmentManager.addFragment(ExtraFragment.class,
                R.id.other_container, ExtraFragment.class.getName(), null, roomController);

        // In particle fragment mode the GiftParticleFragment is attached to the gift controller
        // and added to speffect_container. Otherwise the receiver listens for the particle
        // activity's broadcasts instead.
        if (LibAppApplication.getInstance().useGiftParticleFragment()) {
            giftFragment = new GiftParticleFragment();
            roomController.getGiftController().attachParticleFragment(giftFragment);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.speffect_container, giftFragment,
                            GiftParticleFragment.class.getName()).commit();
        }
        // The task animation frame is only looked up here, so playSuccessAnimation does nothing
        // before this has run.
        taskAnimationFrame = (FrameLayout) ButterKnife.findById(getActivity(), R.id.task_success_animation_frame);
    }

    private void registerReceiver2() {
        // Registers at most once per instance, and onDestroy unregisters it. The particle actions
        // are added under the same useGiftParticleFragment check the receiver applies.
        if (receiver == null) {
            receiver = new LiveHouseViewManager$ReceiveBroadCast(this);
            IntentFilter filter = new IntentFilter();
            if (!LibAppApplication.getInstance().useGiftParticleFragment()) {
                filter.addAction(giftParticleActivity.ACTION_TOUCH_EVENT);
                filter.addAction(giftParticleActivity.ACTION_FINISH);
            }
            filter.addAction(FollowActions.ACTION_REFRESH_PACKAGE);
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Network events are registered on each resume; IM rejoin is skipped by startIm without
        // room info, when closed, or during a switch.
        networkEvents.register();

        startIm();

        if (roomController != null && roomController.getGiftController() != null
                )
            roomController.getGiftController().resume();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts the countdown that onStop paused.
        if (countdownTimer != null && countdownTimer.isPaused()) {
            countdownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 当全屏状态改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// ConfigChangedRunnable runs one second later, after the layout changes below have been
    	// applied; it relies on handler already existing from onCreate or onRoomReady.
    	handler.postDelayed(new ConfigChangedRunnable(this), 1000);
        super.onConfigurationChanged(newConfig);
        // Portrait shows the status bar and interactive panel with video at screen width and mode
        // height; landscape goes full screen, hides the panel and lets video fill the display.
        // Other orientations only trigger the delayed runnable and the log.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /**
             * 设置竖屏通知栏展示
             */
            ViewUtils.showStatusBar(getActivity());
            fragmentManager.show(InteractiveFragment.class);
            resizeVideo(AppUtils
                    .getScreenWidth((Context) getActivity()), ViewUtils.getVideoHeight(roomController.getVideoMode()));
            de.greenrobot.event.EventBus.getDefault().post(new OrientationChangeEvent(true));
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /**
             * 设置全屏通知栏展示
             */
            ViewUtils.setFullScreen(getActivity());
            fragmentManager.hide(InteractiveFragment.class);
            resizeVideo(ViewUtils.getDisplayWidth(getActivity()), ViewUtils.getDisplayHeight(getActivity()));
            de.greenrobot.event.EventBus.getDefault().post(new OrientationChangeEvent(false));
        }

        com.youku.laifeng.baseutil.utils.Logger.debug("MultiMediaFragment", "touch ac onConfigurationChanged");

    }

    private void resizeVideo(int w, int h) {
        // Looks the container up again if initVideoContainer has not stored it; without layout
        // params the size is left unchanged.
        if (videoContainer == null) {
            videoContainer = (FrameLayout) ButterKnife.findById(getActivity(), R.id.video_container);
        }
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        if (params != null) {
            params.width = w;
            params.height = h;
            videoContainer.setLayoutParams(params);
        }
    }

    /**
     * 当内容优先选择状态改变
     */
    @Override
    public void onContentPriorityChanged(boolean isContentPriority) {
        // Only while still loading does content priority restore the video height and retry room
        // info; the width is not touched.
        super.onContentPriorityChanged(isContentPriority);
        if (isContentPriority && roomController.isLoading()) {
            int h = ViewUtils.getVideoHeight(roomController.getVideoMode());
            View videoContainer = ButterKnife.findById(getActivity(), R.id.video_container);
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            if (params != null) {
                params.height = h;
                videoContainer.setLayoutParams(params);
            }
            requestRoomInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing handler callbacks and messages further down drops any pending KickOutRunnable,
        // ConfigChangedRunnable or delayed message so none run after teardown.
        roomController.removeListener(this);
        if (LibAppApplication.getInstance().useGiftParticleFragment() && giftFragment != null) {
            giftFragment.release();
        }
        // All pending requests are cancelled before the retry timer stops, so neither a loader run
        // nor a retry outlives the screen.
        RequestManager.getInstance().cancelAll();
        stopTimer();
        EventBus.getInstance().clear();
        EventBus.getInstance().unregister(this);

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        networkEvents.unregister();

        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }

        GuardGodManager.getInstance().release();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        fragmentManager.clear();
        fragmentManager = null;

        LiveBaseApplication.currentRoomId = 0;

        taskAnimationFrame = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The countdown is paused and onStart restarts it. IM is quit without release so onResume
        // can join again, and the retry timer is stopped.
        if (countdownTimer != null && !countdownTimer.isPaused()) {
            countdownTimer.pause();
        }

        roomController.setForeground(false);
        stopTimer();
        destroyIm(false);

        if (roomController != null && roomController.getGiftController() != null)
            roomController.getGiftController().pause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Offers the key to each held fragment in getFragments order. The first that returns true
        // consumes it and later fragments never see it; if none does, the superclass handles it.
        int keyCode = event.getKeyCode();
        List fragList = fragmentManager.getFragments();
        boolean handled = false;
        if (fragList != null && fragList.size() > 0) {
            for (Object fragment : fragList) {
                handled = ((LiveHouseBaseFragment) fragment).handleKeyEvent(keyCode, event);
                if (handled) {
                    break;
                }
            }
        }
        return handled ? true : super.dispatchKeyEvent(event);
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        // Every change, including a disconnect, re-requests room info while none is acquired.
        // Wi-Fi and mobile rejoin IM with a toast; any other type shows a disconnect toast and
        // quits IM without release.
        ConnectivityType type = event.getConnectivityType();

        if (type == ConnectivityType.WIFI) {
            if (!roomInfoAcquired.get()) {
                requestRoomInfo();
            }
            ViewUtils.showToast("wifi");
            startIm();
        } else if (type == ConnectivityType.MOBILE) {
            if (!roomInfoAcquired.get()) {
                requestRoomInfo();
            }
            ViewUtils.showToast("移动蜂窝网络");
            startIm();
        } else {
            ViewUtils.showToast("网络断开");
            if (!roomInfoAcquired.get()) {
                requestRoomInfo();
            }
            destroyIm(false);
        }
    }

    private void destroyIm(boolean forceDestory) {
        // Does nothing without room info. quit passes imStartTime from the last startIm; release
        // only happens when forced, as from onFinish, while onStop and network loss only quit.
        if (roomController.getRoomInfo() != null) {
            com.youku.crazytogether.im.ImSession.getInstance().quit(imStartTime);
            Logger.debug("LiveHouseViewManager", "IM-destroy");
            if (forceDestory) {
                com.youku.crazytogether.im.ImSession.getInstance().release(getActivity());
            }
        }

    }

    private void startIm() {
        // Each passing call resets the session and joins with a new timestamp, which replaces
        // imStartTime for later quit calls.
        if (roomController.getRoomInfo() != null && !roomController.isClosed()
                && !enteringRoom.get()) {
            Logger.debug("LiveHouseViewManager", "IM-Create");
            imStartTime = System.currentTimeMillis();
            com.youku.crazytogether.im.ImSession.getInstance().reset();
            com.youku.crazytogether.im.ImSession.getInstance().join(roomController.getRoomInfo(), imStartTime);
        }
    }


    /**
     * 播放成功动画
     */
    private void playSuccessAnimation(int frameIndex) {
        // Skipped until addPlaybackFragments has found the frame.
        if (taskAnimationFrame != null) {
            try {
                // Builds the asset path from the index, for example 3 gives task/success3.png. A
                // missing asset throws an IOException that is printed, and nothing is shown.
                String asset = getSuccessFrameAsset(frameIndex);
                InputStream in = getContext().getAssets().open(asset);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally releases the stream even if decoding throws.
                    in.close();
                }
                // decodeStream gives null for undecodable data, in which case nothing is shown.
                if (bitmap != null) {
                    //获得图片的宽，高
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    //屏幕宽的一半
                    int screenScaleWidth = (ViewUtils.getScreenWidth(getContext())) / 2;

                    //计算缩放率，新尺寸除原始尺寸
                    double ration1 = screenScaleWidth * 1.0 / width;
                    Logger.info("LiveHouseViewManager", "playOneFrameAnimation[]>>>>>ration = " + ration1);

                    //计算缩放后的高
                    int newBitmapHeight = (int) (ration1 * height * 1000.0 / 1000.0);
                    Logger.info("LiveHouseViewManager", "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                    Logger.info("LiveHouseViewManager", "frame layout width = " + taskAnimationFrame.getWidth());
                    //容器高
                    int frameH = taskAnimationFrame.getHeight();
                    Logger.info("LiveHouseViewManager", "frame layout height = " + frameH);


                    //创建ImageView，给ImageView设置bitmpa，指定它的宽高，指定layoutParams等相关属性
                    OneFrameAnimationView toastView = new OneFrameAnimationView(getContext());
                    toastView.setImageBitmap(bitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenScaleWidth, newBitmapHeight);
                    // A quarter-screen left margin centres the half-width image, for example 270
                    // on a 1080 screen. The top margin centres it vertically, for example frame
                    // 800 and height 200 give 300.
                    params.leftMargin = screenScaleWidth / 2;
                    params.topMargin = (frameH / 2 - newBitmapHeight / 2);
                    // Earlier views are removed so only one success image shows at a time.
                    taskAnimationFrame.removeAllViews();
                    taskAnimationFrame.addView(toastView, params);
                    toastView.playShowAnimation();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getSuccessFrameAsset(int frameIndex) {
        return "task/success" + frameIndex + ".png";
    }

    public void onEventMainThread(SuccessFrameEvent event) {
        playSuccessAnimation(event.index);
    }


    public void onEventMainThread(CloseRoomEvent e) {
        // roomId must be non-null because it is trimmed first. The activity is finished, then the
        // next room is launched with that same activity as context, and a launch failure is only
        // printed.
        String nextRid = e.roomId.trim();

        getActivity().finish();
        try {
            RoomLauncher.launch(getActivity(), nextRid, 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void onEventBackgroundThread(RoomReadyEvent e) {
        // Runs off the main thread for each RoomReadyEvent. For logged-out users it saves the room
        // and anchor as a no-login record, then sends the handler an empty message with what 57378
        // after 2000 ms; onRoomReady creates the handler before posting.
        if (!LoginRegisterUtils.isLogin()) {
            NoLoginRecordObject noLoginRecordObject = new NoLoginRecordObject();
            RoomInfo roomInfo = roomController.getRoomInfo();
            noLoginRecordObject.setId(String.valueOf(roomInfo.anchor.id));
            noLoginRecordObject.setNickName(roomInfo.anchor.nickName);
            noLoginRecordObject.setFaceUrl(roomInfo.anchor.faceUrl);
            noLoginRecordObject.setLevel(String.valueOf(roomInfo.anchor.level));
            noLoginRecordObject.setTheme(roomInfo.room.theme);
            noLoginRecordObject.setRoomid(String.valueOf(roomInfo.room.id));
            RecordUtils.saveNoLoginRecord(noLoginRecordObject);

            handler.sendEmptyMessageDelayed(57378, 2000);
        }
    }

    public void onEventMainThread(ChatMessageEvent e) {
        String data = e.data;
        int type = e.type;
        // Only types 1 and 2 are parsed. When field i equals the current user's id, the room user
        // state is fetched for this room with the shared callback; any exception from parsing or
        // comparing is printed and ignored.
        if (type == 1 || type == 2) {
            try {
                com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatData baseData = new com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatData(data);
                if (baseData.getString("i").equals(String.valueOf(roomController.getRoomInfo().user.id))) {
                    Map<String, String> params = new HashMap<>();
                    params.put("rid", String.valueOf(roomController.getRoomInfo().room.id));
                    LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().roomUserStateUrl, params, callback);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void onEventMainThread(RoomVisitEvent e) {
        // Posts the visit once per entry with no callback, so the response is not handled here.
        if (!requestSent) {
            requestSent = true;
            Map<String, String> params = new HashMap<>();
            params.put("rid", String.valueOf(roomController.getRoomInfo().room.id));
            LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().roomVisitUrl, params, null);
        }
    }

    public void onEventMainThread(RoomEnterEvent re) {
        requestSent = false;
    }

    public void onEventMainThread(UserRoomKickOutEvent e) {
        Logger.info("LiveHouseViewManager", "<<<<<<<<<UserRoomKickOutEvent--event args = " + e.args);
        String data = e.args;
        com.youku.laifeng.libcuteroom.model.socketio.chatdata.KickOutData krd = new com.youku.laifeng.libcuteroom.model.socketio.chatdata.KickOutData(data);
        String uId = krd.getUserId();

        // Only a kick-out aimed at the current user shows the toast and schedules KickOutRunnable
        // after 3000 ms; onDestroy cancels it if still pending.
        if (uId.equals(String.valueOf(roomController.getRoomInfo().user.id))) {
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            handler.postDelayed(new KickOutRunnable(this), 3 * 1000);
        }
    }

    public void onEventMainThread(LayoutListener e) {
        // Any LayoutListener event forces portrait orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    final void requestAnchorInfo() {
        // A missing room info or anchor throws inside the try, and the exception is only printed.
        try {
            long aid = roomController.getRoomInfo().anchor.id;
            Map<String, String> params = new HashMap<String, String>();
            params.put("aid", String.valueOf(aid));
            LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().anchorInfoUrl, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    private void updateLiveState(RoomInfo roomInfo) {
        // The flag is true only when the logged-in user is this room's anchor and hasLive reads as
        // "true". Example: anchor 42, user "42", hasLive true gives true; any viewer gets false.
        String anchorUserId = String.valueOf(roomInfo.anchor.id);
        String anchorLiveState = String.valueOf(roomInfo.anchor.hasLive);
        boolean liveState = anchorUserId.equals(UserInfo.getInstance().getUserInfo().getId()) && Boolean.valueOf(anchorLiveState);
        roomController.setAnchorLive(liveState);
    }

    public void onEventMainThread(InteractionToggleEvent event) {
        // Passes event.enabled straight through to setTouchIntercept.
        if (event.enabled) {
            setTouchIntercept(true);
        } else {
            setTouchIntercept(false);
        }
    }

    private void setTouchIntercept(boolean allow) {
        // The cast requires the root layout to be an InterceptableViewGroup. Room switches set it
        // true and aquiredRoomInfo sets it false.
        InterceptableViewGroup group = (InterceptableViewGroup) ButterKnife.findById(getActivity(), R.id.id_root_layout);
        group.setIntercept(allow);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onReCreate reads this back under the same key.
        outState.putParcelable("roomInfo", roomController.getRoomInfo());
    }

    public void onEventMainThread(RoomEntryEvent event) {
        // Starts a switch only with a non-empty room id, an open room and no switch in progress.
        // isFromLogin is kept for prepareData and refreshFragments, and unlike onNewIntent the
        // activity intent is left unchanged.
        if (!TextUtils.isEmpty(event.roomId) && !roomController.isClosed() && !enteringRoom.get()) {
            setTouchIntercept(true);
            this.isFromLogin = event.isFromLogin;
            roomController.setRoomId(event.roomId);
            roomController.setEntryType(event.entryType);
            enteringRoom.set(true);
            requestRoomInfo();
        }
    }

    private void checkGiftFragment() {
        if (giftFragment != null) {

        }
    }
}
