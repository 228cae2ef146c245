/*
 * Shows a landscape live-room viewer. It reads the room id, stream list and cover from the
 * launching intent, starts the video player, asks the server for room info and the enter-room
 * call, and sets up an interaction drawer, danmaku, gift effect controllers and a viewer heartbeat
 * controller. Room data held in broadcastRoomInfo drives the chat switch, IM connection, top bar,
 * notice and end-of-broadcast panel, and many handlers dereference it without a null check.
 * EventBus, registered in onCreate and unregistered in onDestroy, delivers IM chat, gifts, kicks,
 * connectivity changes and UI toggles to the onEventMainThread handlers on the main thread. onStop
 * disconnects IM and onStart reconnects it; finish and onDestroy tear down gift effects, pending
 * requests, the player and the libGDX fragment.
 */
package com.youku.crazytogether.app.modules.multibroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.components.utils.EventReporter;
import com.youku.crazytogether.app.components.utils.PreferenceUtils;
import com.youku.crazytogether.app.components.utils.ShareManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.im.model.ImConfig;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.crazytogether.app.modules.livehouse.parts.extra.LuckyGiftWinDialog;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.FrameAnimatorView;
import com.youku.crazytogether.app.modules.livehouse.util.DanmakuController;
import com.youku.crazytogether.app.modules.livehouse.util.LiveHouseUtils;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents;
import com.youku.crazytogether.app.modules.livehouse_new.model.RecommendRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.report.video.VideoSnapshotter;
import com.youku.crazytogether.app.modules.livehouse_new.state.LiveHouseState;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.heartbeat.ViewerHeartbeatController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.AccountSecurityDialog;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.BigGiftEffectController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.GiftDisplayController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.LoadingViewLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.ShadowMovingLoadingView;
import com.youku.crazytogether.app.modules.mic.bus.event.MicUserUpdateEvent;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.crazytogether.app.modules.multibroadcast.bus.event.ActiveDialogEvent;
import com.youku.crazytogether.app.modules.multibroadcast.bus.event.InsufficientBalanceEvent;
import com.youku.crazytogether.app.modules.multibroadcast.bus.event.InteractToggleEvent;
import com.youku.crazytogether.app.modules.multibroadcast.bus.event.NetworkErrorEvent;
import com.youku.crazytogether.app.modules.multibroadcast.bus.event.SelectTipShowEvent;
import com.youku.crazytogether.app.modules.multibroadcast.bus.event.ShowBottomEvent;
import com.youku.crazytogether.app.modules.multibroadcast.manager.ActorManager;
import com.youku.crazytogether.app.modules.multibroadcast.fragment.ActiveDialogFragment;
import com.youku.crazytogether.app.modules.multibroadcast.fragment.InteractFragment;
import com.youku.crazytogether.app.modules.multibroadcast.fragment.InteractMicOrderFragment;
import com.youku.crazytogether.app.modules.multibroadcast.fragment.SelectActorFragment;
import com.youku.crazytogether.app.modules.multibroadcast.model.MultiBroadcastRoomInfo;
import com.youku.crazytogether.app.modules.multibroadcast.widget.CustomDrawerLayout;
import com.youku.crazytogether.app.modules.multibroadcast.widget.EditBoxDialog;
import com.youku.crazytogether.app.modules.multibroadcast.widget.EditBoxView4BroadCast;
import com.youku.crazytogether.app.modules.multibroadcast.widget.MultiBroadcastTopBar;
import com.youku.crazytogether.app.modules.multibroadcast.widget.end.BroadcastEndInfoView;
import com.youku.crazytogether.app.modules.multibroadcast.widget.notice.PublicNoticeView;
import com.youku.crazytogether.app.modules.player.NormalVideoView;
import com.youku.crazytogether.app.modules.recharge.activity.RechargeActivity;
import com.youku.crazytogether.app.modules.recharge.util.AmountFormatter;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.bus.event.LibgdxStartEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.bus.event.LibgdxVisibilityEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.bus.event.PraiseEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.widget.liveroomLibGDXFragment;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowPopupWindow;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.KickMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.KickResultData;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.utils.AppConfig;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.NetworkEvents;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiBroadcastActivity extends FragmentActivity implements AndroidFragmentApplication.Callbacks {

	@Bind(R.id.frameLayoutInteract)
	FrameLayout mFrameLayoutInteract;
	@Bind(R.id.praise)
	FrameLayout mPraise;
	@Bind(R.id.playShareView)
	FrameLayout mShare;
	@Bind(R.id.talk)
	FrameLayout mTalkbtn;
	@Bind(R.id.bottombts)
	RelativeLayout mBottombts;
	@Bind(R.id.drawerLayoutLive)
	CustomDrawerLayout mDrawerLayout;
	@Bind(R.id.uVideoView)
	NormalVideoView mUVideoView;
	@Bind(R.id.uVideoMaskView)
	ImageView mUVideoMaskView;
	@Bind(R.id.img_toggle)
	ImageView mImgToogle;
	@Bind(R.id.layoutLiveBroadcast)
	RelativeLayout mLayoutLiveBroadcast;
	@Bind(R.id.progressBarVideoLoading)
	ShadowMovingLoadingView mUVideoLoadingView;
	@Bind(R.id.image_talk)
	ImageView mImageTalk;
	@Bind(R.id.topbar)
	MultiBroadcastTopBar mTopBar;
	@Bind(R.id.layoutNotice)
	PublicNoticeView mPublicNoticeView;
	@Bind(R.id.showGiftLayout)
	RelativeLayout mShowGiftLayout;
	@Bind(R.id.topShowGiftLayout)
	LinearLayout mTopShowGiftLayout;
	@Bind(R.id.bottomShowGiftLayout)
	LinearLayout mBottomShowGiftLayout;
	@Bind(R.id.frameAnimationView)
	FrameAnimatorView mFrameAnimatorView;
	@Bind(R.id.danmu)
	master.flame.danmaku.a.l mDanmuView;
	@Bind(R.id.libgdxContainer)
	FrameLayout mlibGDXContainer;
	@Bind(R.id.broadcastEndInfoView)
	BroadcastEndInfoView mBroadcastEndInfoView;
	@Bind(R.id.toggle)
	FrameLayout mToggle;
	@Bind(R.id.exitBtn)
	ImageView mExitBtn;
	@Bind(R.id.loadingView)
	LoadingViewLayout mLoadingViewLayout;

	DanmakuController danmakuController;
	private GiftDisplayController giftDisplayController;
	private BigGiftEffectController bigGiftController;
	private ViewerHeartbeatController controller;
	private ActiveDialogFragment activeDialogFragment;
	private NetworkEvents networkEvents;
	private EditBoxDialog editBoxDialog;
	ArrowTiedPopupWindow guideTipPopup;
	public liveroomLibGDXFragment libGdxFragment;
	
	/**
	 * Holds the elapsedRealtime of the back press that last showed the exit tip. onKeyDown
	 * compares it with the current time.
	 */
	private long lastBackPressTime;
	/**
	 * record the activity start time
	 */
	private long createTime;
	Bitmap defaultAvatarBitmap;
	/**
	 * onCreate orders these two by size, so screenLongSide is at least screenShortSide whatever
	 * the orientation at start.
	 */
	private float screenShortSide;
	private float screenLongSide;
	
	/**
	 * updateChatSwitch keeps isChatEnabled equal to the negation of isChatSwitchOff. Until it
	 * runs, chat counts as on.
	 */
	boolean isChatEnabled = true;
	boolean isChatSwitchOff = false;
	
	/**
	 * Stays null until room info is assigned. onStart, startIm, showRoomEnd, updateNotice and
	 * isAttention check for null, but updateChatSwitch, talk, shareRoom's report and the IM
	 * handlers read it directly.
	 */
	MultiBroadcastRoomInfo broadcastRoomInfo = null;
	WeakReference<MultiBroadcastRoomInfo> weakRoomInfo = null;
	WeakReference<MultiBroadcastActivity> weakActivity = null;

	/**
	 * Built from the intent extras by parseIntentRoom. It supplies roomId for every request, plus
	 * the stream list, definition and cover URL.
	 */
	private RecommendRoomInfo roomInfo = null; 
	private BeanUserInfo currentUserInfo;
	
	boolean isInteractMode, isLiveStarted;
	Float drawerSlideRatio;
	boolean hasLoadedRoom;
	int interactDrawerWidth;
	/**
	 * Makes onEventMainThread(ReportJoinEvent) post the room visit at most once per activity
	 * instance.
	 */
	private boolean hasReportedJoin;
	/**
	 * Starts at -1. toggleInteract posts the select tip only when this is 0.
	 */
	int interactMode = -1; 
	private boolean isImConnected = false;
	/**
	 * The timestamp given to ImConfig when connecting, and later passed back to disconnect. A
	 * value of 0 means there is no connection to close.
	 */
	private long imStartTime = 0L;

	private com.badoo.mobile.util.WeakHandler mainHandler = new com.badoo.mobile.util.WeakHandler(Looper.getMainLooper());
	InteractMicOrderFragment micOrderFragment;
	/**
	 * Ids of HTTP requests that unregisterAll aborts and then clears when the activity is
	 * destroyed.
	 */
	Set<Long> pendingRequestIds = Collections.synchronizedSet(new HashSet<Long>());
	InteractFragment interactFragment;
	String activityUrl;
	private FragmentManager fragmentManager = null;
	
	com.badoo.mobile.util.WeakHandler delayHandler = new com.badoo.mobile.util.WeakHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The weak reference's target is used as the Context for the helpers, requests and dialogs
		// created below.
		weakActivity = new WeakReference<MultiBroadcastActivity>(this);
		
		screenLongSide = ViewUtils.getScreenWidth(weakActivity.get());
		screenShortSide = ViewUtils.getScreenHeight(weakActivity.get());
		
		// Swaps the two values without a temporary. For example, width 720 and height 1280 give
		// long 2000, then short 2000-1280=720, then long 2000-720=1280.
		if (screenLongSide < screenShortSide) {
			screenLongSide = screenLongSide + screenShortSide;
			screenShortSide = screenLongSide - screenShortSide;
			screenLongSide = screenLongSide - screenShortSide;
		}

		createTime = System.currentTimeMillis();
		Logger.debug("MultiBroadcastActivity", createTime + "onCreate[]>>>>>>>");
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists only from API 14, so the navigation bar is hidden
		// only on those versions and only when LiveHouseUtils.isSupported() is true.
		if (LiveHouseUtils.isSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View decorView = getWindow().getDecorView();
			int options = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(options);
		}
		setContentView(R.layout.lf_activity_multi_broadcast);
		EventBus.getDefault().register(this);
		
		// Must run before setupMaskImage and requestRoomInfoOnCreate, which use mUVideoMaskView
		// and mLoadingViewLayout.
		ButterKnife.bind(this);
		setupMaskImage();
		// Must come before the next three calls because each of them dereferences roomInfo.roomId.
		// An intent without extras leaves roomInfo null, and those calls then throw
		// NullPointerException.
		parseIntentRoom();
		requestRoomInfoOnCreate();
		requestRoomHeartbeat();
		ActorManager.getInstance().init(weakActivity.get(),roomInfo.roomId);
		showCoverImage();
		// Assigned before initPlayerAndViews because that method begins a fragment transaction on
		// it.
		fragmentManager = getSupportFragmentManager();
		currentUserInfo = LibAppApplication.getInstance().getUserInfo();
		networkEvents = new NetworkEvents(weakActivity.get());
		networkEvents.start();
		initPlayerAndViews();
		startVideoPlayback();
	}

	/**
	 * Despite its name, sends one request with the roomId to roomEnterUrl; BroadcastInfoCallback
	 * handles the reply.
	 */
	private void requestRoomHeartbeat() {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("roomId", roomInfo.roomId);
		LFHttpClient.getInstance().request(weakActivity.get(), ApiUrls.getInstance().roomEnterUrl, params.build(), new BroadcastInfoCallback(this));
	}

	final void showInteractGuide() {
		// showTipPopup replaces guideTipPopup with a newly configured popup, so the isShowing
		// check below runs on that new instance. HideTipPopupTask is then handed to mainHandler
		// with a 5000 ms value.
		showTipPopup();
		if(guideTipPopup != null && !guideTipPopup.isShowing()){
			guideTipPopup.showArrow();
			mainHandler.a(new HideTipPopupTask(this), 5000L);
		}
	}
	
	final void initLibGdxFragment() {
		try {
			// The null check means the fragment is created and added at most once. Any exception
			// is printed and swallowed; if the commit throws, the container stays unchanged
			// because showView comes after it.
			if(libGdxFragment == null){
				FragmentTransaction ft = fragmentManager.beginTransaction();
				libGdxFragment = new liveroomLibGDXFragment();
				libGdxFragment.initGame();
				ft.add(R.id.libgdxContainer,libGdxFragment).disallowAddToBackStack().commit();
				ViewUtils.showView(mlibGDXContainer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseIntentRoom() {

		Intent intent = getIntent();
		// With no extras, returns early and leaves roomInfo null, which breaks the roomId reads in
		// onCreate.
		if(intent == null || intent.getExtras() == null){
			return;
		}

		Bundle delivery = intent.getExtras();
		if(delivery != null){
			RecommendRoomInfo data = new RecommendRoomInfo();
			data.roomId = AmountFormatter.parseRoomId(delivery.getString("intent.room.id"));
			data.coverSourceUrl = delivery.getString("intent.data.come.in.room.anchor.url");
			data.url_list = delivery.getString("intent.data.come.in.room.video.list");
			data.definition = delivery.getInt("intent.data.come.in.room.video.definition");
			// The anchor cover URL also serves as the 16:9 cover that showCoverImage loads as a
			// blurred background.
			data.cover_w400_h225_16to9 = data.coverSourceUrl;
			data.isActor = false;
			roomInfo = data;
		}
	}

	private void showCoverImage() {
		// Skips loading when the cover URL is null or empty, so the loading view keeps its own
		// background.
		if(mLoadingViewLayout != null && roomInfo != null && StringUtils.isNotEmpty(roomInfo.cover_w400_h225_16to9)) {
			mLoadingViewLayout.loadBlurredImage(roomInfo.cover_w400_h225_16to9);
		}
	}

	private void setupMaskImage() {
		// Shows the bundled default avatar in the mask view that covers the video area.
		ViewUtils.resetView(mUVideoMaskView);
		Bitmap avatar = BitmapFactory.decodeResource(LibAppApplication.getAppContext().getResources(), R.drawable.lf_viewer_nohead_default);
		mUVideoMaskView.setImageBitmap(avatar);
	}

	private void initPlayerAndViews() {

		interactFragment = InteractFragment.newInstance();
		micOrderFragment = new InteractMicOrderFragment();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The tag "InteractFragment" lets this fragment be found again. commitAllowingStateLoss
		// avoids IllegalStateException if the state is already saved.
		ft.replace(R.id.frameLayoutInteract, interactFragment, "InteractFragment");
		ft.commitAllowingStateLoss();

		ViewUtils.resetView(mUVideoView.getSurface());
		// The pivot sits at the left edge and half the short side; for a short side of 1080 px,
		// pivotY is 540.
		mUVideoView.setPivotX(0);
		mUVideoView.setOrientation(NormalVideoView.Orientation.LANDSCAPE);
		mUVideoView.setPivotY(screenShortSide / 2);
		initDrawer();
		danmakuController = new DanmakuController();
		danmakuController.bindView(mDanmuView);

		initGiftControllers();
		initViewerController();

		// ShowLoadingTask is handed to delayHandler with a 1500 ms value.
		delayHandler.a(new ShowLoadingTask(this), 1500L);

	}

	private void initViewerController() {
		// Runs in mode 1 for this room from creation. onDestroy stops it, and a LibgdxStartEvent
		// with isStart() true resumes it.
		controller = new ViewerHeartbeatController(String.valueOf(roomInfo.roomId));
		controller.setMode(1);
		controller.start();
	}

	final void releaseGiftEffects() {
		// Null-safe on both controllers. Big effects are cleared and then paused; queued gift
		// displays are cleared and then released. destroyGiftEffects does the same steps on
		// finish.
		if(bigGiftController != null) {
			bigGiftController.clearEffects();
			bigGiftController.pause();
		}
		if(giftDisplayController != null) {
			giftDisplayController.clear();
			giftDisplayController.release();
		}
	}

	private void initGiftControllers() {
		
		// An existing display controller is kept, but the big-gift controller is always rebuilt
		// and bound to mFrameAnimatorView.
		if(giftDisplayController == null) {
			giftDisplayController = new GiftDisplayController(MultiBroadcastActivity.this, mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, 9);
		}
		bigGiftController = new BigGiftEffectController(MultiBroadcastActivity.this);
		
		bigGiftController.bindView(mFrameAnimatorView);
		// With gift effects turned off in AppConfig, the big-gift controller starts paused;
		// onEventMainThread(SendGiftEvent) also checks the flag before showing a big effect.
		if(!AppConfig.getInstance().isGiftEffectEnabled()) {
			bigGiftController.pause();
		}
		// Offset 0 sizes the frame animation to the full screen width.
		adjustVideoLayout(0);
	}

	private void adjustVideoLayout(int offset) {
		if(mFrameAnimatorView != null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(displayMetrics);
			// Starts from the metrics width. On API 17 and later it is replaced by the real
			// display size, which includes system bars.
			int screenWidth = displayMetrics.widthPixels;
			// 因为低版本机上没有这api，所以这里就不用
			if (Build.VERSION.SDK_INT >= 17) {
				Point outSize = new Point();
				wm.getDefaultDisplay().getRealSize(outSize);
				screenWidth = outSize.x;
			}

			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mFrameAnimatorView.getLayoutParams();
			// Narrows the animation by the given offset, for example 245 dp when the drawer area
			// is taken. With 1920 px and a 735 px offset, the width becomes 1185.
			screenWidth = screenWidth - offset;

			para.width = screenWidth;
			// Keeps a 4:3 box pinned to the bottom. A width of 1185 gives height 888 (integer
			// division), and with heightPixels 1080 the top margin is 192. At full width 1920 the
			// height is 1440, and the margin becomes -360.
			para.height = para.width * 3 / 4;
			para.topMargin = displayMetrics.heightPixels - para.height;
			mFrameAnimatorView.setLayoutParams(para);
		}
	}

	private void initDrawer() {
		mDrawerLayout.setScrimColor(getResources().getColor(R.color.transparent));
		// The second call decides the lock mode, so the drawer ends up locked closed against
		// swipes. It opens only through openDrawer, as in toggleInteract.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, mFrameLayoutInteract);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mFrameLayoutInteract);
		interactDrawerWidth = DensityUtils.dp2px(245.0f);
		// The share of the long side left beside a 245 dp drawer. At 1920 px and density 3 (735
		// px) this is 1185/1920 = 0.6171875.
		drawerSlideRatio =  (screenLongSide - DensityUtils.dp2px(245.0f)) / screenLongSide;
		mDrawerLayout.setDrawerListener(new DrawerListenerImpl(this));

	}

	public void onEventMainThread(LibgdxVisibilityEvent event){
		// Posted by updateChatSwitch and toggleInteract. Visible uses the full width, and hidden
		// narrows the gift animation by 245 dp.
		int width = event.isVisible() ? 0 : ViewUtils.dpToPx(245);
		adjustVideoLayout(width);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// broadcastRoomInfo is still null on the first start after onCreate, so that start does
		// nothing. Later starts, after onStop has disconnected IM, reconnect it and reload room
		// info.
		if (broadcastRoomInfo != null) {
			startIm();
			requestRoomInfo();
		}
	}
	private void showTipPopup() {
		// Builds a new popup anchored above mToggle each time and overwrites any earlier reference
		// in guideTipPopup.
		guideTipPopup = new ArrowTiedPopupWindow(weakActivity.get());
		guideTipPopup.setBackground(R.color.color_b2000000, 5.0f, 10, 10);
		guideTipPopup.setArrowStyle(R.color.color_b2000000, 1.0f, ArrowPopupWindow.ArrowSize.SMALL);
		guideTipPopup.setOutsideTouchable(true);
		guideTipPopup.setFocusable(true);
		guideTipPopup.setTouchable(true);
		guideTipPopup.attach(mToggle, ArrowTiedPopupWindow.TiedDirection.TOP);
		guideTipPopup.setOffset(null, 15);
		guideTipPopup.setOffsetXY(0, -5);
		guideTipPopup.setText("点击开启更多互动", R.color.color_ffffff, 15);
	}

	private void requestRoomInfo() {
		// The full-screen loading view is shown only until the room has loaded once; later
		// refreshes happen without it.
		if (!hasLoadedRoom) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		String urlFormat = ApiUrls.getInstance().roomInfoUrl;
		// The roomId is substituted into the roomInfoUrl format. This differs from
		// requestRoomInfoOnCreate only in the callback class.
		String url = String.format(urlFormat, roomInfo.roomId);
		Logger.verbose("MultiBroadcastActivity", "requestRoomInfo[]>>>>>url = " + url);
		LFHttpClient.getInstance().request(weakActivity.get(), url, null, new RoomInfoCallback(this));
	}

	final void updateChatSwitch() {
		int configChatSwitch = broadcastRoomInfo.getLivehouseConfView().getChatSwitch();
		// Only the value 1 counts as chat on; any other value, including 0, sets isChatSwitchOff.
		if (configChatSwitch == 1) {
			isChatSwitchOff = false;
			ViewUtils.setViewsVisible(false, mTalkbtn, mShare, mPraise);
		} else {
			isChatSwitchOff = true;
			ViewUtils.setViewsVisible(true, mTalkbtn, mShare, mPraise);
		}
		if (danmakuController != null) {
			// Danmaku keeps running only while chat is on, and the talk button stops taking clicks
			// when it is off.
			danmakuController.pauseOrResume(!isChatSwitchOff);
		}
		mTalkbtn.setClickable(!isChatSwitchOff);
		isChatEnabled = !isChatSwitchOff;
		// onEventMainThread(LibgdxVisibilityEvent) in this class receives this event and resizes
		// the gift animation area to match.
		EventBus.getDefault().post(new LibgdxVisibilityEvent(isChatEnabled));
	}

	@Override
	protected void onResume() {
		Logger.debug("MultiBroadcastActivity", createTime + "onResume[]>>>>>>>");
		super.onResume();
		MobclickAgent.onResume(this);
		// Pairs with the pause in onPause so danmaku stops while the screen is not in front.
		danmakuController.resume();
		CrazyTogetherApp.getInstance().setForeground(true);
	}

	@Override
	protected void onPause() {
		Logger.debug("MultiBroadcastActivity", createTime + "onPause[]>>>>>>>");
		super.onPause();
		MobclickAgent.onPause(this);
		danmakuController.pause();
	}

	final int getModuleType() {
		List<MultiBroadcastRoomInfo.LivehouseConfViewBean.ModulesBean> mods = broadcastRoomInfo.getLivehouseConfView().getModules();
		// Returns the type of the first module, or -1 when the module list is null or empty.
		return (mods != null && mods.size() != 0) ? mods.get(0).getType() : -1;
	}

	private void requestRoomInfoOnCreate() {
		if (!hasLoadedRoom) {
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}
		String urlFormat = ApiUrls.getInstance().roomInfoUrl;
		String url = String.format(urlFormat, roomInfo.roomId);
		Logger.verbose("MultiBroadcastActivity", "requestRoomInfo[]>>>>>url = " + url);
		LFHttpClient.getInstance().request(weakActivity.get(), url, null, new RoomInfoOnCreateCallback(this));
	}

	final void publishMicInfo() {
		// Posts a MicUserUpdateEvent only when both the player and its current mic info exist;
		// otherwise nothing is sent.
		if (mUVideoView != null) {
			if (mUVideoView.getCurrentMicInfo() != null) {
				MicInfo info = mUVideoView.getCurrentMicInfo();
				MicUserUpdateEvent event = new MicUserUpdateEvent(info.mu.u);
				EventBus.getDefault().post(event);
			}
		}
	}

	private void loadCoverImage(String url) {
		// Asks the image loader for a 50x50 target size, and CoverLoadListener receives the
		// result.
		ImageSize size = new ImageSize(50, 50);
		ImageLoader.getInstance().loadImage(url, size, new CoverLoadListener(this));
	}

	final void hideVideoMask() {
		ViewUtils.setViewsVisible(false, mUVideoMaskView);
	}

	final void showVideoMask() {
		ViewUtils.setViewsVisible(true, mUVideoMaskView);
	}

	private void destroyGiftEffects() {
		if (bigGiftController != null) {
			bigGiftController.clearEffects();
			bigGiftController.pause();
		}
		if (giftDisplayController != null) {
			giftDisplayController.clear();
			giftDisplayController.release();
		}
	}

	final void showBottomButtons() {
		mBottombts.setVisibility(View.VISIBLE);
		// Besides showing the buttons, refreshes the notice text and rebinds the top bar to the
		// current room data.
		updateNotice();
		updateAttentionStateAndTopBar();
	}

	private void updateAttentionStateAndTopBar() {
		// topBarListener is a field initialised when the activity is constructed, so it is already
		// set when this runs.
		mTopBar.bind(broadcastRoomInfo, topBarListener);
		mLayoutLiveBroadcast.setOnClickListener(new LayoutClickListener(this));
		mUVideoMaskView.setOnClickListener(new MaskClickListener(this));
		mTopBar.show3();
	}

	final void handleBackAction() {
		// In interact mode, back closes the drawer and hides share, talk and praise unless the
		// chat switch is off. Otherwise it toggles the top bar.
		if (isInteractMode) {
			mDrawerLayout.closeDrawer(mFrameLayoutInteract);
			if(!isChatSwitchOff){
				ViewUtils.setViewsVisible(false, mShare, mTalkbtn, mPraise);
			}
		} else {
			if(mTopBar.isBarShown()){
				mTopBar.hide();
			} else {
				mTopBar.show3();
			}
		}
	}

	private void startVideoPlayback() {
		// The listener is set before start so that early player state changes reach
		// videoStateListener.
		mUVideoView.setStateListener(videoStateListener);
		mUVideoView.applyStreamList(roomInfo.url_list, roomInfo.definition);
		mUVideoView.setRoomId(roomInfo.roomId + "");
		Logger.verbose("MultiBroadcastActivity", "play()>>>");
		mUVideoView.start();
	}

	final void showRoomEnd() {
		// Clears loading, the top bar, playback and any open share dialog before the end panel
		// appears. Errors while dismissing the share dialog are ignored.
		hideLoading();
		if(mTopBar.isBarShown()){
			mTopBar.hide();
		}
		if (mUVideoView != null) {
			mUVideoView.endPlayback();
		}
		ShareManager shareManager = ShareManager.getInstance();
		if (shareManager.isShowing()) {
			try {
				shareManager.getDialog().dismiss();
			} catch (Exception e) {
			}
		}
		// The end panel needs room data, so without it the screen only stops playback. The exit
		// button is hidden while the panel shows.
		if(broadcastRoomInfo != null){
			mExitBtn.setVisibility(View.INVISIBLE);
			mBroadcastEndInfoView.show(weakActivity.get(), broadcastRoomInfo.getOwner().getId(), broadcastRoomInfo.getRoom().getId(), broadcastRoomInfo.getLivehouseConfView().getHeadPic(), broadcastRoomInfo.getOwner().getFaceUrl(), broadcastRoomInfo.getOwner().getNickName(), broadcastRoomInfo.getRoom().getName(), broadcastRoomInfo.getUser().isAttention());
		}
	}

	final void hideRoomEnd() {
		if(mBroadcastEndInfoView != null){
			mBroadcastEndInfoView.setVisibility(View.GONE);
		}
	}

	final void hideLoading() {
		if (ViewUtils.isViewVisible(mLoadingViewLayout)) {
			mLoadingViewLayout.setVisibility(View.GONE);
		}
	}

	private void updateNotice() {
		if(broadcastRoomInfo != null){
			mPublicNoticeView.setContent(broadcastRoomInfo.getRoom().getNotice());
		}
	}

	final void startIm() {
		// Does nothing until room data exists. The start time stored here identifies this
		// connection, and stopIm passes it to disconnect.
		if (broadcastRoomInfo != null) {
			Logger.info("MultiBroadcastActivity", "IM-Create");
			imStartTime = System.currentTimeMillis();
			ImConfig config = new ImConfig(broadcastRoomInfo.getRoom().getGate(), String.valueOf(broadcastRoomInfo.getRoom().getId()), broadcastRoomInfo.getRoom().getToken(), String.valueOf(broadcastRoomInfo.getUser().getId()), broadcastRoomInfo.getRoom().getType(), imStartTime);
			ImManager.getInstance().connect(config);
		}
	}

	private void stopIm() {
		Logger.info("MultiBroadcastActivity", "IM-close");
		// Disconnects only when a connection time is recorded and then resets it to 0. Repeated
		// calls from onStop and unregisterAll therefore disconnect once.
		if(imStartTime != 0L){
			ImManager.getInstance().disconnect(imStartTime);
			imStartTime = 0;
		}
	}

	public void onEventMainThread(ConnectivityChangedEvent event) {
		ConnectivityType type = event.getType();
		// Wi-Fi and mobile are handled the same way: reconnect IM, refresh room info and restart
		// the player. Any other type only closes IM.
		if (type == ConnectivityType.WIFI) {
			startIm();
			requestRoomInfo();
			restartVideo();
		} else if (type == ConnectivityType.MOBILE) {
			startIm();
			requestRoomInfo();
			restartVideo();
		} else {
			stopIm();
		}
	}
	
	private void restartVideo() {
		if(mUVideoView != null) {
			mUVideoView.start();
		}
	}
	
	public void onEventMainThread(IMEvents.MicOrderPullEvent event) {
		// The first mic-order pull marks IM as connected, which allows the join report below.
		isImConnected = true;
		Logger.info("MultiBroadcastActivity", "---ImConnected---");
	}

	public void onEventMainThread(IMEvents.ReportJoinEvent event) {
		// Posts roomVisitUrl with the room id once per activity, and only after IM has connected.
		if (!hasReportedJoin && isImConnected) {
			hasReportedJoin = true;
			Map<String, String> map = new HashMap<String, String>();
			map.put("rid", String.valueOf(broadcastRoomInfo.getRoom().getId()));
			LFHttpClient.getInstance().post(weakActivity.get(), ApiUrls.getInstance().roomVisitUrl, map, null);
		}
	}

	public void onEventMainThread(RoomEvents.CardResponseEvent event) {
		Logger.info("MultiBroadcastActivity", "Live House Broadcast");
		try {
			JSONObject dataObj = new JSONObject(event.data);
			JSONObject bodyObj = dataObj.optJSONObject("body");
			// For a body such as {"st":1,"sci":2}, the live view returns with screen id 2 and
			// playback restarts. Any other st, including a missing one read as 0, closes the
			// drawer and edit box and shows the end panel. Only malformed JSON is caught.
			int status = bodyObj.optInt("st");
			int screenId = bodyObj.optInt("sci");
			if(status == 1) {
				hideRoomEnd();
				showBottomButtons();
				mUVideoView.setScreenId(screenId);
				mUVideoView.start();
			} else {
				if(mDrawerLayout.isDrawerOpen(mFrameLayoutInteract)) {
					mDrawerLayout.closeDrawer(mFrameLayoutInteract);
				}
				dismissEditBox();
				showRoomEnd();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void dismissEditBox() {
		EditBoxView4BroadCast.doNothing();
		// Releases and drops the dialog only when it is showing; a hidden dialog is kept for reuse
		// by talk.
		if (editBoxDialog != null && editBoxDialog.isShowing()) {
			editBoxDialog.dismiss();
			editBoxDialog.release();
			editBoxDialog = null;
		}
	}
	
	public void onEventMainThread(IMEvents.GiftExitEvent event) {
		String uid = LibAppApplication.getInstance().getUserInfo().getId();
		String eventDataStr = event.data;
		KickMessageData data = new KickMessageData(eventDataStr);
		// Acts only when the kicked user id, as a string, equals the current user's id. The edit
		// box is dismissed, a toast is shown, and KickExitTask goes to mainHandler with 3000 ms.
		if (String.valueOf(data.userId).equals(uid)) {
			if(editBoxDialog != null && editBoxDialog.isShowing()){
				editBoxDialog.dismiss();
			}
			ViewUtils.showToast("被管理员踢出频道，3秒后自动退出频道");
			mainHandler.a(new KickExitTask(this), 3000L);
		}
	}
	
	public void onEventMainThread(IMEvents.GiftFinishEvent event) {
		String uin = LibAppApplication.getInstance().getUserInfo().getId();
		String eventDataStr = event.data;
		KickResultData data = new KickResultData(eventDataStr);
		// Same handling as GiftExitEvent, but the user id comes from KickResultData and
		// BanExitTask is queued instead.
		if (data.getUserId().equals(String.valueOf(uin))) { // 如果踢掉的是自己
			if(editBoxDialog != null && editBoxDialog.isShowing()){
				editBoxDialog.dismiss();
			}
			ViewUtils.showToast("被管理员踢出频道，3秒后自动退出频道");
			mainHandler.a(new BanExitTask(this), 3000L);
		}
	}


	@OnClick(R.id.toggle)
	public void toggleInteract() {
		// Closing also hides share, talk and praise unless the chat switch is off. Opening posts a
		// hidden-visibility event, which narrows the gift area by 245 dp, and hides the top bar.
		if(mDrawerLayout.isDrawerOpen(mFrameLayoutInteract)) {
			mDrawerLayout.closeDrawer(mFrameLayoutInteract);
			if(!isChatSwitchOff){
				ViewUtils.setViewsVisible(false, mShare, mTalkbtn, mPraise);
			}
		} else {
			mDrawerLayout.openDrawer(mFrameLayoutInteract);
			EventBus.getDefault().post(new LibgdxVisibilityEvent(false));
			mTopBar.hide();

			boolean isShowSelectTip = PreferenceUtils.getBoolean(weakActivity.get(), "isShowSelectTip", true);

			// The tip event is posted only while the stored isShowSelectTip preference is true (it
			// defaults to true) and interactMode is 0.
			if(isShowSelectTip && interactMode == 0){
				EventBus.getDefault().post(new SelectTipShowEvent());
			}

		}
	}

	final void showActiveDialog(){
		mTopBar.hide();
		activeDialogFragment = new ActiveDialogFragment();
		Bundle bundle = new Bundle();
		// activityUrl reaches the dialog as the "url" argument, and stays null if it was never
		// assigned.
		bundle.putString("url", activityUrl);
		activeDialogFragment.setArguments(bundle);
		activeDialogFragment.show(getSupportFragmentManager(), "ActiveDialogFragment");
	}

	@OnClick(R.id.talk)
	public void talk() {
		// When offline, only a toast appears. When online, the top bar and bottom buttons are
		// hidden and a single reused dialog is created on first use.
		if (!NetWorkUtil.isNetworkConnected(weakActivity.get())) {
			Toast.makeText(getApplicationContext(), "网络链接失败，请稍后再试", Toast.LENGTH_SHORT).show();
		} else {
			mTopBar.hide();
			mBottombts.setVisibility(View.GONE);

			if(editBoxDialog == null){
				editBoxDialog = new EditBoxDialog(weakActivity.get(), R.style.editbox_dialog);
			}

			if(!editBoxDialog.isShowing()){
				editBoxDialog.show();
				// The room id is set only when the dialog is freshly shown, and it needs
				// broadcastRoomInfo to be loaded.
				editBoxDialog.getEditBox().setRoomId(broadcastRoomInfo.getRoom().getId());

			}

		}
	}
	
	@OnClick(R.id.praise)
	public void onPraise(){
		// Praise events are sent only while chat is enabled.
		if(isChatEnabled) {
			EventBus.getDefault().post(new PraiseEvent());
		}
	}

	@OnClick(R.id.playShareView)
	public void share(View sharebtn) {
		shareRoom();
	}
	
	@OnClick(R.id.exitBtn)
	public void exit(View sharebtn) {
		// Goes through the overridden finish, so gift effects are torn down and an ExitEvent is
		// posted.
		finish();
	}

	private void shareRoom() {
		AppRouter.EventTracker.onEvent("live_room_share_click");
		MultiBroadcastRoomInfo info = broadcastRoomInfo;
		// Does nothing before room data has loaded. The share URL is built from the room id, and
		// the avatar comes from the master's face URL.
		if (info != null) {
			String url = "http://share.example/" + info.getRoom().getId() + "/m";
			String head = info.getMaster().getFaceUrl();
			String userName = info.getOwner().getNickName();
			WaitingProgressDialog.show(weakActivity.get(), "请稍后", true, true);
			// Reports share type 4 when the room theme is empty and 3 otherwise. ShareCallback
			// receives the name, avatar, URL and room data.
			EventReporter.reportShare(TextUtils.isEmpty(broadcastRoomInfo.getRoom().getTheme()) ? 4 : 3, info.getRoom().getId(), new ShareCallback(this, userName, head, url, info));
		}
	}

	/**
	 * Required by AndroidFragmentApplication.Callbacks. It is left empty, so exit requests from
	 * the libGDX fragment do nothing.
	 */
	@Override
	public void exit() {

	}

	public void onEventMainThread(IMEvents.SendGiftEvent event) {
		Logger.verbose("MultiBroadcastActivity", "SendGiftEvent[]>>>> event args = " + event.data);
		// With chat disabled the whole event is ignored, including the coin updates below.
		if(isChatEnabled) {
			long masterId =  broadcastRoomInfo.getOwner().getId();
			ChatMessageData dataControl = new ChatMessageData(currentUserInfo, event.data, masterId + "");
			// The last argument is true only for rooms whose lhType is 9.
			giftDisplayController.showGift(dataControl, masterId + "", broadcastRoomInfo.getRoom().getLhType() == 9);
			if(AppConfig.getInstance().isGiftEffectEnabled()) {
				bigGiftController.showGift(dataControl, false);
			}
			// Integer.valueOf throws on a missing or non-numeric "r".
			int r = Integer.valueOf(dataControl.getString("r")).intValue();
			// For type-2 messages with a reward, adds "r" to the cached coin balance; for example,
			// 100 coins plus r=20 gives 120.
			if (r > 0 && dataControl.getType() == 2) {
				CoinService.setCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()).longValue() + Long.valueOf(dataControl.getString("r")).longValue()));
				if (dataControl.isLuckyGift() == true){
					String msg = String.format(ViewUtils.getContext().getResources().getString(R.string.str_lucky_gift_dlg_msg),
							dataControl.getString("n")
							,"xingmeng_gift_"+ dataControl.getString("g")
							,dataControl.getString("t")
					);

					JSONArray arrayRd = dataControl.getJsonArray("rd");
					// Appends a reward line for each "rd" entry whose "r" is non-zero.
					for (int j = 0; j < arrayRd.length(); j++) {
						JSONObject objRd = arrayRd.optJSONObject(j);
						if(objRd.optInt("r")!=0) {
							msg = msg + String.format(ViewUtils.getContext().getResources().getString(R.string.str_lucky_gift_dlg_add_msg)
									,objRd.optString("r")
									,objRd.optString("q")
							);
						}
					}
					// Replaces the last character of the assembled message with "!".
					msg = msg.substring(0, msg.length()-1) + "!";

					// The particle activity starts only on devices where isOpenGl3Supported() is
					// false.
					if (!LibAppApplication.getInstance().isOpenGl3Supported())
					{	giftParticleActivity.start(MultiBroadcastActivity.this); }

					Intent luckyIntent = new Intent();
					// FLAG_ACTIVITY_NEW_TASK is needed because the dialog activity is started from
					// the application context rather than this activity.
					luckyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					luckyIntent.setClass(MultiBroadcastActivity.this, LuckyGiftWinDialog.class);
					luckyIntent.putExtra("intent.data.come.in.room.gift.landscape", false);
					luckyIntent.putExtra("lucky_gift_win_message", msg);
					luckyIntent.putExtra("lucky_gift_win_id", dataControl.getString("g"));

					LibAppApplication.getAppContext().startActivity(luckyIntent);
				}

			}
			
			// When the gift's "ti" equals the owner id, the "e" amount is added to the cached coin
			// balance.
			if (dataControl.getString("ti").equals(masterId+"")) {
					CoinService.setCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()).longValue() + Long.valueOf(dataControl.getString("e")).longValue()));
			}
		}
	}

	public void onEventMainThread(IMEvents.SendBigGiftEvent event) {
		// Only logs the payload; big effects are shown from SendGiftEvent.
		Logger.verbose("MultiBroadcastActivity", "<<<<<<<<<SendBigGiftEvent--event args = " + event.data);
	}

	/**
	 * Reused across calls once created.
	 */
	private SelectActorFragment selectActorFragment;
	public void showSelectActorFragment() {
		if(selectActorFragment == null){
			selectActorFragment = SelectActorFragment.newInstance();
		}
		// Removes the already-added instance before show adds it again, because adding a fragment
		// that is already added throws.
		if(selectActorFragment.isAdded()){
			getSupportFragmentManager().beginTransaction().remove(selectActorFragment).commit();
		}
		selectActorFragment.show(getSupportFragmentManager(), "SelectActorFragment");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// IM is closed on every stop and reopened by onStart once room data exists.
		stopIm();
		dismissEditBoxOnStop();
	}

	private void dismissEditBoxOnStop() {
		// Unlike dismissEditBox, releases and drops the dialog even when it is hidden, so talk
		// builds a fresh one after restart.
		EditBoxView4BroadCast.doNothing();
		if (editBoxDialog != null) {
			if(editBoxDialog.isShowing()){
				editBoxDialog.dismiss();
			}
			editBoxDialog.release();
			editBoxDialog = null;
		}
	}

	final void showKickedToast(String msg) {
		// A null or empty message falls back to the default kick text, and ExitRoomTask is posted
		// to run after 3000 ms.
		String messageFinal = TextUtils.isEmpty(msg) ? "被管理员踢出频道，3秒后自动退出频道" : msg;
		ViewUtils.showToast(messageFinal);
		ViewUtils.postDelayed(new ExitRoomTask(this), 3000);
	}

	@Override
	public void finish() {
		// Every exit path calls this method: the exit button, a double back press, and the kick
		// tasks if they finish. Effects are cleared and ExitEvent posted before the activity
		// finishes.
		destroyGiftEffects();
		EventBus.getDefault().post(new LiveHouseEvents.ExitEvent());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the live house as inactive and runs the app cleanup before the viewer's own
		// resources are released.
		LiveHouseState.isActive = false;
		AppCleanup.clean();
		Logger.debug("MultiBroadcastActivity", createTime + "onDestroy[]>>>>>>>");
		// Stops connectivity tracking before unregisterAll so that no reconnect event arrives
		// during teardown.
		networkEvents.stop();
		unregisterAll();
		removeLibGdxFragment();
		EventBus.getDefault().unregister(this);
		danmakuController.release();
		// Passes null to mainHandler.a.
		mainHandler.a((Object) null);
		if(controller != null){
			controller.stop();
		}
	}
	
	private void removeLibGdxFragment() {
		// commitAllowingStateLoss is used because onDestroy can run after the state has been
		// saved.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (libGdxFragment != null && libGdxFragment.isAdded()) {
			ft.remove(libGdxFragment).commitAllowingStateLoss();
		}
	}

	private void unregisterAll() {
		// The isRegistered check lets this method be called even when the activity is not
		// registered.
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if(mTopBar != null){
			mTopBar.unregisterEvents();
		}
		// Aborts every request id still tracked, then empties the set.
		if (pendingRequestIds != null && pendingRequestIds.size() > 0) {
			Iterator<Long> it = pendingRequestIds.iterator();
			while (it.hasNext()) {
				Long id = it.next();
				LFHttpClient.getInstance().abort(id);
			}
			pendingRequestIds.clear();
		}
		// Closes IM, then ends playback and releases the player. mUVideoView must still be bound
		// at this point.
		stopIm();
		mUVideoView.endPlayback();
		mUVideoView.release();
	}

	public void onEventMainThread(IMEvents.SystemNoticeEvent event) {
		String eventDataStr = event.data;
		try {
			JSONObject orginObj = new JSONObject(eventDataStr);
			JSONObject bodyObj = orginObj.optJSONObject("body");
			String body = bodyObj.optString("m");
			String userName = bodyObj.optString("n");
			Long id = bodyObj.optLong("i");
			// The flag is true when the sender id differs from the viewer's own id. Notices use
			// color_ffd855 and chat uses white.
			boolean str = broadcastRoomInfo.getUser().getId() == id ? false : true;
			danmakuController.showMessage(userName + " : " + body, getResources().getColor(R.color.color_ffd855), 1, str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(IMEvents.ChatEvent event) {
		String eventDataStr = event.data;
		try {
			JSONObject orginObj = new JSONObject(eventDataStr);
			JSONObject bodyObj = orginObj.optJSONObject("body");
			String body = bodyObj.optString("m");
			String userName = bodyObj.optString("n");
			Long id = bodyObj.optLong("i");
			// Same parsing as SystemNoticeEvent; a missing "body" object is not covered by the
			// JSONException catch.
			boolean str = broadcastRoomInfo.getUser().getId() == id ? false : true;
			danmakuController.showMessage(userName + " : " + body, getResources().getColor(R.color.color_ffffff), 1, str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public MultiBroadcastRoomInfo getRoomInfo() {
		return broadcastRoomInfo;
	}

	/**
	 * Exposes the player through its VideoSnapshotter type, which NormalVideoView implements.
	 */
	public VideoSnapshotter getVideoView() {
		return mUVideoView;
	}

	public void onEventMainThread(ShowBottomEvent event){
		mBottombts.setVisibility(View.VISIBLE);
	}

	public void onEventMainThread(NetworkErrorEvent event){
		// Dismisses and releases the edit box whether or not it is showing, so talk creates a new
		// one next time.
		if(editBoxDialog !=null){
			editBoxDialog.dismiss();
			editBoxDialog.release();
			editBoxDialog = null;
		}
	}

	public void onEventMainThread(InsufficientBalanceEvent event){
		showRechargeDialog();
	}

	public void onEventMainThread(ActiveDialogEvent event){
		showActiveDialog();
	}

	public void onEventMainThread(InteractToggleEvent event){
		toggleInteract();
	}

	private void showRechargeDialog(){
		// RechargeCallback handles the dialog's buttons; openRechargePage opens the recharge
		// screen.
		new AccountSecurityDialog("余额不足", "当前星币不足,充值才能继续送礼,是否去充值?", "取消", "充值", weakActivity.get(), R.style.DialogStyle, new RechargeCallback(this)).show();
	}

	final void openRechargePage(){
		RechargeActivity.start(weakActivity.get());
	}

	@Override
	protected void onActivityResult(int i, int i1, Intent data) {
		super.onActivityResult(i, i1, data);
		// Forwards results to UMShareAPI so that share flows started from this screen receive
		// their outcome.
		UMShareAPI.get(this).onActivityResult(i,i1,data);
	}

	private MultiBroadcastTopBar.TopBarListener topBarListener = new TopBarListenerImpl(this);

	public void setAttention(boolean is) {
		// Updates the stored follow flag only when room data exists, but refreshes the top bar in
		// any case.
		if(broadcastRoomInfo != null) {
			broadcastRoomInfo.getUser().setAttention(is);
		}
		mTopBar.refreshFollowState();
	}

	public boolean isAttention() {
		// Returns false until room data has loaded.
		return broadcastRoomInfo != null && broadcastRoomInfo.getUser().isAttention();
	}

	public void refreshTopBar() {
		if(mTopBar != null){ mTopBar.refreshTopBar(); }
	}

	/**
	 * Created when the activity is constructed, so it is ready before startVideoPlayback registers
	 * it.
	 */
	private NormalVideoView.PlayerStateListener videoStateListener = new VideoStateListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press, or one more than 2000 ms after the last, only shows the exit tip and
			// consumes the key. A second press within 2000 ms calls finish() and also consumes the
			// key.
			if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000) {
				ViewUtils.showToastRes(R.string.main_exit_room_tips);
				lastBackPressTime = SystemClock.elapsedRealtime();
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only logs; the layout is not rebuilt here.
		Logger.debug("MultiBroadcastActivity", createTime + "onConfigurationChanged[]>>>>>>>");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only logs. getIntent still returns the original intent, so the current room stays the
		// same.
		Logger.debug("MultiBroadcastActivity", createTime + "onNewIntent[]>>>>>>>");
	}

	public void onEventMainThread(LibgdxStartEvent event) {
		if (controller != null) {
			// Resumes the heartbeat controller only when isStart() is true; a stop event changes
			// nothing.
			if (event.isStart()) {
				controller.resume();
			}
		}
	}

	public void onEventMainThread(MultiBroadcastTopBar.VisibilityEvent event) {
		// The exit button is hidden while the top bar is visible and shown when it hides.
		if (event.visible) {
			mExitBtn.setVisibility(View.INVISIBLE);
		} else {
			mExitBtn.setVisibility(View.VISIBLE);
		}
	}

}
