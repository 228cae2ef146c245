/*
 * Plays back a recorded live-room session named by the "intent.replay.id" extra and replays its
 * chat, horn, star and gift traffic over the video. onCreate builds a two-page ViewPager, a blank
 * page plus the room overlay with the seek bar and buttons, and then requests the replay details;
 * initViews fills the overlay from replayInfo, so that data must arrive first. When the player
 * reports a prepared video, a 500 ms progress timer (run) and a 200 ms message poller start. run
 * quantizes the play position, keeps the static MessagePool stocked from message files and hands
 * each due message to ImManager.dispatch. EventBus handlers for horn, star and gift events draw
 * effects unless replay mode, set by the blank page or the end card, is on. Progress, seek and
 * loading flags are atomics shared between the timer threads and the UI thread.
 */
package com.youku.crazytogether.app.modules.replay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.thirdparty.os.handler.DelayedTaskScheduler;
import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.EventTracker;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.components.utils.AppLogger;
import com.youku.crazytogether.app.components.utils.EventReporter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.live.DanmuToggleEvent;
import com.youku.crazytogether.app.events.live.HornMessageEvent;
import com.youku.crazytogether.app.events.PhoneStateEvent;
import com.youku.crazytogether.app.events.live.SendGiftEvent;
import com.youku.crazytogether.app.events.live.SendStarImEvent;
import com.youku.crazytogether.app.events.replay.ReplayBidEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.im.listener.ImMessageListener;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.FrameAnimatorView;
import com.youku.crazytogether.app.modules.livehouse.util.LiveHouseManager;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ChatStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.LiveRoomStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.PlaybackCompletedEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ReplayFinishedEvent;
import com.youku.crazytogether.app.modules.livehouse_new.state.LiveHouseState;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.ChatBox;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.BigGiftEffectController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.GiftShowController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.ShadowMovingLoadingView;
import com.youku.crazytogether.app.modules.player.ReplayVideoView;
import com.youku.crazytogether.app.modules.replay.adapter.ReplayPagerAdapter;
import com.youku.crazytogether.app.modules.replay.util.DurationFormatUtil;
import com.youku.crazytogether.app.modules.replay.util.MessagePool;
import com.youku.crazytogether.app.modules.replay.util.ReplayFansWallConverter;
import com.youku.crazytogether.app.modules.replay.model.ReplayInfo;
import com.youku.crazytogether.app.modules.replay.model.ReplayMessageInfo;
import com.youku.crazytogether.app.modules.replay.model.ReplayMessageInfo.FilesEntity;
import com.youku.crazytogether.app.modules.replay.widget.ReplayMenuDialog;
import com.youku.crazytogether.app.modules.replay.widget.WatcherViewForReplay;
import com.youku.crazytogether.app.modules.send_gift.util.GiftSendHelper;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.utils.AccessRightAndRoleUtilNew;
import com.youku.crazytogether.app.modules.ugc.utils.RoleIconUtil;
import com.youku.crazytogether.app.modules.ugc.utils.RoleManager;
import com.youku.crazytogether.app.widgets.CircleImageView;
import com.youku.crazytogether.app.widgets.InterceptableViewGroup;
import com.youku.crazytogether.app.widgets.TabViewPager;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.events.star.LibgdxStarEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.widget.liveroomLibGDXFragment;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.HornMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.StarCountData;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.format.NumberUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.NetworkEvents;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * Implementing Runnable makes the activity itself the task scheduled by progressTimer. The
 * listener interfaces route pager, click, seek-bar, libGDX and player callbacks to the methods
 * below.
 */
public class ReplayActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, AndroidFragmentApplication.Callbacks,
		ReplayVideoView.StateListener, Runnable {

	@Bind(R.id.uVideoView)
	ReplayVideoView mUVideoView; // 视频播放器
	@Bind(R.id.interceptRoot)
	InterceptableViewGroup mInterceptRoot;
	@Bind(R.id.slidingPanel)
	TabViewPager mSlidingPanel; // 可滑动的ViewPager
	@Bind(R.id.libgdxContainer)
	FrameLayout mLibgdxContainer; // gdx的容器
	@Bind(R.id.progressBarVideoLoading)
	ShadowMovingLoadingView mProgressBarVideoLoading; // 视频loading
	@Bind(R.id.replayCompleteRoot)
	ScrollView mReplayCompleteRoot;
	@Bind(R.id.imageViewAvatar)
	CircleImageView mImageViewAvatar; // 视频播放完的头像
	@Bind(R.id.textViewNickName)
	TextView mTextViewNickName; // 视频播放完的昵称
	@Bind(R.id.textViewComplete)
	TextView mTextViewComplete; // 视频播放完的时长
	@Bind(R.id.textViewComplete2)
	TextView mTextViewComplete2;
	@Bind(R.id.label1)
	TextView mLabel1; // 星币
	@Bind(R.id.label1Value)
	TextView mLabel1Value; // 星币的值
	@Bind(R.id.label2)
	TextView mLabel2; // 人气值
	@Bind(R.id.label2Value)
	TextView mLabel2Value;
	@Bind(R.id.anchorId)
	TextView mAnchorId; // 主播来疯号
	@Bind(R.id.anchorInfo)
	LinearLayout mAnchorInfo; // 主播来疯号的布局
	@Bind(R.id.loadingView)
	FrameLayout mLoadingView;

	SeekBar progressSeekBar; // 进度条
	ImageView playPauseButton; // 播放暂停键
	TextView progressText; // 显示时间
	ImageView commentButton; // 评论键
	ImageView shareButton; // 分享键
	ImageView deleteButton; // 删除键
	InterceptableViewGroup replayChildRoot; // 回放房间的根布局
	WatcherViewForReplay watcherView;
	LinearLayout topGiftLayout; // 上部的礼物展示布局
	LinearLayout bottomGiftLayout; // 底部的礼物展示布局
	RelativeLayout giftLayout; // 礼物层
	FrameAnimatorView giftFrameAnimator; // 礼物的动画
	ChatBox chatBox; // 聊天框
	/**
	 * Bound to the main looper; run() posts its cursor and completion updates through it from the
	 * timer thread.
	 */
	DelayedTaskScheduler uiHandler;
	private Subscription replaySubscription;
	private liveroomLibGDXFragment libgdxFragment;

	private NetworkEvents networkEvents;
	/**
	 * True while the user drags the seek bar. During a drag run() skips its tick and
	 * formatRemaining will not end playback.
	 */
	private AtomicBoolean seeking = new AtomicBoolean(false);
	/**
	 * Downloaded message files keyed by their entity. getFileByOrder and findFileEntityByOrder
	 * search it by fileOrder with a linear scan.
	 */
	Map<ReplayMessageInfo.FilesEntity, File> downloadedFiles = new ConcurrentHashMap<>();
	ReplayMessageInfo replayMessageInfo; // 消息列表信息
	ReplayInfo replayInfo;

	/**
	 * Video length in ms, set once the player reports a prepared video with a positive duration;
	 * remaining time is computed against it.
	 */
	private AtomicLong durationMs = new AtomicLong(0);
	/**
	 * The last quantized timeline position (ms) handled by run(). Seeing the same value again
	 * means the video has not advanced.
	 */
	AtomicLong lastPlayedMs = new AtomicLong(0);
	/**
	 * Added to the player's position in run() to form the timeline position used for message
	 * lookups; this class only reads it.
	 */
	AtomicLong baseOffsetMs = new AtomicLong(0);
	/**
	 * Latest seek-bar progress in ms. onStopTrackingTouch seeks to it, and onVideoStateChanged
	 * restores it once the player is prepared again.
	 */
	private AtomicLong progressMs = new AtomicLong(0);
	/**
	 * Set by finish() before the activity closes.
	 */
	AtomicBoolean finished = new AtomicBoolean(false);
	/**
	 * While true, run() neither preloads the next message block nor rebuilds the pool; this class
	 * only reads the flag.
	 */
	AtomicBoolean firstRun = new AtomicBoolean(true);
	/**
	 * While true, run() does not start another next-block load.
	 */
	AtomicBoolean messageLoading = new AtomicBoolean(false);
	/**
	 * Runs this activity's run(); the field is nulled when the timer stops.
	 */
	private ScheduledExecutorService progressTimer;
	/**
	 * Runs ProgressTask. It stays non-null once shut down, and startMessageSchedule treats a
	 * shut-down poller as absent.
	 */
	private ScheduledExecutorService messagePoller;
	private BeanUserInfo currentUser; // 当前用户信息
	master.flame.danmaku.a.l danmuLayout;
	/**
	 * Seek-bar bounds in window coordinates, widened for touch; null until the window first gains
	 * focus.
	 */
	private RectF seekBarRect;
	/**
	 * The elapsedRealtime of the last back press that showed the exit toast.
	 */
	private long lastBackPressTime;
	/**
	 * Set only when a ringing call suspended a playing video, so hanging up resumes playback only
	 * in that case.
	 */
	private boolean resumeAfterCall;
	private BigGiftEffectController bigGiftEffect;
	private GiftShowController giftShowController;
	/**
	 * Toggled by DanmuToggleEvent. It gates horn danmaku, star effects and big-gift animations.
	 */
	private boolean danmuEnabled = true;
	private String replayId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Both an intent and a non-empty replay id are required; without either the activity
		// throws instead of requesting a malformed URL.
		if (intent == null) {
			throw new IllegalStateException(
					"ReplayActivity' getIntent() must not be null.");
		}
		this.replayId = intent.getExtras().getString(
				"intent.replay.id");
		if (TextUtils.isEmpty(replayId)) {
			throw new IllegalStateException(
					"ReplayActivity' replayId must not be null.");
		}

		new GiftSendHelper().init();

		// Registers the onEvent and onEventMainThread handlers below; onDestroy unregisters them.
		EventBus.getDefault().register(this);

		networkEvents = new NetworkEvents(this);
		networkEvents.register();

		// Created before the timers that post through it can be started.
		uiHandler = new DelayedTaskScheduler(Looper.getMainLooper());
		currentUser = LibAppApplication.getInstance().getUserInfo();

		// initAll builds the pager, controls and danmaku view without replay data. Views that need
		// replayInfo are filled later, in initViews.
		initAll();
		// Starts in live-room mode, so seek-bar touch handling and gift display are active.
		LiveHouseState.replayMode = false;
		loadReplayInfo();
	}

	/**
	 * Formats the replay id into the info URL and issues a GET. ReplayInfoCallback receives the
	 * result together with a reference to this activity.
	 */
	final void loadReplayInfo() {
		String replayInfoUrl = String.format(
				ApiUrls.getInstance().replayInfoUrl,
				replayId);

		LFHttpClient.getInstance().get(this, replayInfoUrl,
				null,
				new ReplayInfoCallback(this));
	}

	/**
	 * Blocks touches on the activity root and the child-room root while the loading overlay is
	 * shown. The roots are switched only when both have been found.
	 */
	private void showLoading() {
		if (mInterceptRoot != null && replayChildRoot != null) {
			mInterceptRoot.setIntercept(true);
			replayChildRoot.setIntercept(true);
		}
		ViewUtils.setGone(false, mLoadingView);
	}

	/**
	 * Undoes showLoading; onVideoStateChanged calls it once the player reports a state.
	 */
	private void hideLoading() {
		if (mInterceptRoot != null && replayChildRoot != null) {
			mInterceptRoot.setIntercept(false);
			replayChildRoot.setIntercept(false);
		}
		ViewUtils.setGone(true, mLoadingView);
	}

	/**
	 * showAnchorId and updatePanelState read replayInfo.anchor without a null check, so replayInfo
	 * must be loaded before this runs. The delayed init task is queued before the remaining
	 * bindings run.
	 */
	final void initViews() {
		showAnchorId();
		postDelayedInit();
		bindWatcherView();
		initGiftEffects();
		initLibgdxFragment();
		bindChatBox();
		enableLiveRoomMode();
		updatePanelState();
	}

	/**
	 * Paging is always re-enabled here. The delete icon is made visible only when the logged-in
	 * user's id string equals the anchor id (e.g. "1024" and 1024) and is never hidden here.
	 */
	private void updatePanelState() {
		mSlidingPanel.setPagingEnabled(true);// 默认能翻页
		if (currentUser != null && !TextUtils.isEmpty(currentUser.getId())) {// 主播本人可见删除键
			if (currentUser.getId().equals(
					String.valueOf(replayInfo.anchor.id))) {
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Turns on the danmaku output that initDanmu left disabled.
	 */
	private void enableLiveRoomMode() {
		LiveHouseManager.getInstance().setEnabled(true);
	}

	/**
	 * Does nothing until replayInfo exists. Otherwise it resets the box and then configures it
	 * with the anchor, viewer, room and roll notice from replayInfo.
	 */
	private void bindChatBox() {
		if (replayInfo != null) {
			chatBox.reset();
			chatBox.setIntercept(false);
			chatBox.setAnchorId(replayInfo.anchor.id);
			chatBox.setMyselfId(replayInfo.user.id);
			chatBox.setRoomType(replayInfo.room.type);
			chatBox.setRoomId(replayInfo.replay.roomId);
			chatBox.setVisibility(View.VISIBLE);
			chatBox.setActorNoticeMesssagesForReplay(replayInfo.room.rollMsg);
		}
	}

	/**
	 * Shows the anchor row and formats the anchor id into its label, e.g. id 1024 is written after
	 * the label prefix.
	 */
	private void showAnchorId() {
		ViewUtils.setGone(false, mAnchorInfo); // 显示主播来疯号
		mAnchorId.setText(String.format("来疯号:%1$s",
				String.valueOf(replayInfo.anchor.id)));
	}

	/**
	 * Binds only when the replay, anchor and user data are all present. The watcher view receives
	 * the follow state and the uv, hot and popularity counts.
	 */
	private void bindWatcherView() {
		if (replayInfo != null && replayInfo.anchor != null
				&& replayInfo.user != null) {
			watcherView.bindData(replayInfo.user.id, replayInfo.anchor.nickName,
					replayInfo.user.attention, replayInfo.anchor.faceUrl,
					replayInfo.replay.roomId, replayInfo.anchor.id,
					replayInfo.replay.uv, replayInfo.replay.hotNum,
					replayInfo.replay.popularNum);// 观众人数の显示
		}
	}

	/**
	 * Adds the libGDX fragment only once, transparent and with a 75 dp bottom offset; later calls
	 * only make the container visible. Any exception is printed and swallowed, which leaves the
	 * screen without the star layer.
	 */
	private void initLibgdxFragment() {
		try {
			ViewUtils.setGone(false, mLibgdxContainer);
			if (libgdxFragment == null) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				libgdxFragment = new liveroomLibGDXFragment();
				libgdxFragment.setTransparent(true);
				libgdxFragment.setBottomOffset(DensityUtils.dpToPx(75.0f));
				libgdxFragment.init();
				transaction
						.add(R.id.libgdxContainer, libgdxFragment)
						.disallowAddToBackStack()
						.commit();
				ViewUtils.refreshLayout(mLibgdxContainer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This runs from onDestroy, possibly after the state has been saved, where a plain commit
	 * would throw; commitAllowingStateLoss avoids that.
	 */
	private void removeLibgdxFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (libgdxFragment != null && libgdxFragment.isAdded()) {
			transaction.remove(libgdxFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Posts a SwitchPageTask to the main looper after the given number of milliseconds.
	 */
	private void postDelayedPageSwitch(int duration) {
		uiHandler.postDelayed(new SwitchPageTask(this), duration);
	}

	/**
	 * initDanmu must follow initSeekBarAndPanels, because the danmaku view it hands over is found
	 * there.
	 */
	private void initAll() {
		bindVideoStateListener(); // 给视频播放器视图设置播放状态的回调接口
		initSeekBarAndPanels(); // 初始化进度条和滑动页面
		initDanmu();
	}

	/**
	 * The gift controller is created only once and needs replayInfo.room. The big-gift controller
	 * is rebuilt on each call and attached to the frame animator.
	 */
	private void initGiftEffects() {
		if (giftShowController == null) {
			giftShowController = new GiftShowController(this,
					giftLayout, bottomGiftLayout, topGiftLayout,
					replayInfo.room.type);
		}
		bigGiftEffect = new BigGiftEffectController(this);
		bigGiftEffect.setFrameAnimatorView(giftFrameAnimator);
	}

	/**
	 * When the CPU level is above 0, the danmaku view is handed to LiveHouseManager but left
	 * disabled until enableLiveRoomMode. At level 0 or below nothing is set up.
	 */
	private void initDanmu() {
		if (LibAppApplication.getInstance().getCpuLevel() > 0) {
			LiveHouseManager.getInstance().setDanmakuView(danmuLayout);
			LiveHouseManager.getInstance().setEnabled(false);
		}
	}

	/**
	 * Builds two pages: index 0 is a transparent blank page and index 1 is the inflated child room
	 * that holds the player controls. Selecting page 0 later switches to replay mode.
	 */
	private void initSeekBarAndPanels() {
		List<View> panels = new ArrayList<>();
		// 第一个面板,透明的空白页
		View blankPanel = new View(this);
		blankPanel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ViewUtils.setBackgroundColor(blankPanel,
				ViewUtils.getColor(R.color.transparent));
		panels.add(blankPanel);

		// 第二个面板,显示回放子房间,默认显示该页面
		View replayChildRoomPanel = View.inflate(
				this, R.layout.layout_replay_child, null);
		panels.add(replayChildRoomPanel);
		// The child-room views are looked up in the inflated panel, so they exist before the panel
		// is attached to the pager.
		replayChildRoot = (InterceptableViewGroup) ButterKnife.findById(replayChildRoomPanel, R.id.replayChildRoot);
		watcherView = (WatcherViewForReplay) ButterKnife.findById(replayChildRoomPanel, R.id.watcherView);
		danmuLayout = (master.flame.danmaku.a.l) ButterKnife.findById(replayChildRoomPanel, R.id.danmuLayout);
		giftLayout = (RelativeLayout) ButterKnife.findById(replayChildRoomPanel, R.id.showGiftLayout);
		topGiftLayout = (LinearLayout) ButterKnife.findById(replayChildRoomPanel, R.id.topShowGiftLayout);
		bottomGiftLayout = (LinearLayout) ButterKnife.findById(replayChildRoomPanel, R.id.bottomShowGiftLayout);
		giftFrameAnimator = (FrameAnimatorView) ButterKnife.findById(replayChildRoomPanel, R.id.frameAnimationView);
		chatBox = (ChatBox) ButterKnife.findById(replayChildRoomPanel, R.id.chatBox);
		chatBox.setReplay(true);

		progressSeekBar = (SeekBar) ButterKnife.findById(replayChildRoomPanel, R.id.sb_player_progress);
		progressText = (TextView) ButterKnife.findById(replayChildRoomPanel, R.id.tv_player_process);
		playPauseButton = (ImageView) ButterKnife.findById(replayChildRoomPanel, R.id.iv_play_pause_switch);
		playPauseButton.setOnClickListener(this);
		commentButton = (ImageView) ButterKnife.findById(replayChildRoomPanel, R.id.iv_comment);
		commentButton.setOnClickListener(this);
		shareButton = (ImageView) ButterKnife.findById(replayChildRoomPanel, R.id.iv_share);
		shareButton.setOnClickListener(this);
		deleteButton = (ImageView) ButterKnife.findById(replayChildRoomPanel, R.id.iv_delete);
		deleteButton.setOnClickListener(this);

		// With only two pages, a limit of 1 keeps both pages alive at all times.
		mSlidingPanel.setOffscreenPageLimit(1);
		progressSeekBar.setOnSeekBarChangeListener(this);
		progressSeekBar.setPadding(0, 0, 0, 0);
		// Scales the thumb bitmap to 60 percent, e.g. 50x50 px becomes 30x30 px. The bar's padding
		// and thumb offset are zeroed as well.
		Bitmap rawThumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_seekbar_thumb);
		Matrix matrix = new Matrix();
		matrix.postScale(0.6f, 0.6f);
		Bitmap scaleThumb = Bitmap.createBitmap(rawThumb, 0, 0,
				rawThumb.getWidth(), rawThumb.getHeight(), matrix, true);
		progressSeekBar
				.setThumb(new BitmapDrawable(getResources(), scaleThumb));
		progressSeekBar.setThumbOffset(0);
		// The tag names the icon currently shown: "Play" means the next click starts playback (see
		// playOrPause).
		playPauseButton.setTag("Play");
		progressText.setText("00:00:00");
		ReplayPagerAdapter adapter = new ReplayPagerAdapter(
				this, panels);
		mSlidingPanel.setAdapter(adapter);
		// The listener is added before the current item is set, and the pager opens on the last
		// page, the child room.
		mSlidingPanel.addOnPageChangeListener(this);
		mSlidingPanel.setCurrentItem(panels.size() - 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Page 0 is the blank page. Showing it enters replay mode, which hides gifts and danmaku; any
	 * other page returns to live-room mode.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			enterReplayMode();
		} else {
			exitReplayMode();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Posts only when both ids are non-empty; they fill the share-count URL in the order given.
	 */
	private void requestCountUpdate(String rid, String uid) {
		if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(uid)) {
			String addShareCountUrl = String.format(
					ApiUrls.getInstance().shareCountUrl,
					rid, uid);
			LFHttpClient.getInstance().post(this, addShareCountUrl,
					null,
					new ShareCountCallback(this));
		}
	}

	/**
	 * The loading overlay comes back on every start until the player reports a state again. A
	 * video that onStop suspended is resumed here once.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		showLoading();
		if (mUVideoView != null && mUVideoView.isBackNeedReplay()) { // 恢复播放后自动播放视频
			mUVideoView.setBackNeedReplay(false);
			mUVideoView.resume();
		}
	}

	/**
	 * Recomputes the touch area each time the window gains focus. Only the left edge moves out, by
	 * 10 dp, because the right edge comes back to the bar's own right; top and bottom each move
	 * out by 20 dp. Example at density 2 with the bar at x=100, y=1800, 900x40 px: left 80, right
	 * 1000, top 1760, bottom 1880.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && progressSeekBar != null) {
			int fix = ViewUtils.dip2px(20);
			int[] position = new int[2];
			progressSeekBar.getLocationInWindow(position);
			seekBarRect = new RectF();
			int fix2 = ViewUtils.dip2px(10);
			seekBarRect.left = position[0] - fix2;
			seekBarRect.top = position[1];
			seekBarRect.right = seekBarRect.left + progressSeekBar.getWidth()
					+ fix2;
			seekBarRect.bottom = seekBarRect.top + progressSeekBar.getHeight();
			// 扩大可触碰区域
			seekBarRect.top = seekBarRect.top - fix;
			seekBarRect.bottom = seekBarRect.bottom + fix;
		}
	}

	/**
	 * Only ACTION_DOWN is inspected, and only in live-room mode once data has loaded. A press
	 * inside seekBarRect disables paging so the drag cannot flip pages. It is then replaced by a
	 * down event at the same x and at y = top + 20 dp + half the bar height, which is the bar's
	 * vertical centre; with the numbers above, 1760 + 40 + 20 = 1820. A press elsewhere re-enables
	 * paging, and move and up events pass through unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!LiveHouseState.replayMode && replayInfo != null) {
				float x = ev.getX();
				float y = ev.getY();
				if (seekBarRect != null && seekBarRect.contains(x, y)) {
					mSlidingPanel.setPagingEnabled(false);
					if (progressSeekBar != null) {
						MotionEvent event = MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN, x, seekBarRect.top
										+ ViewUtils.dip2px(20)
										+ (progressSeekBar.getHeight() / 2), 0);
						boolean result = super
								.dispatchTouchEvent(event);
						// The obtained event is recycled right after dispatch because nothing
						// keeps it.
						event.recycle();
						return result;
					}
				} else {
					mSlidingPanel.setPagingEnabled(true);
				}
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Stops both schedulers. A started video is flagged and suspended so that onStart resumes it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		stopProgressTimer();
		stopMessageSchedule();
		if (mUVideoView != null && mUVideoView.isStarted()) {
			mUVideoView.setBackNeedReplay(true);
			mUVideoView.suspend();
		}
	}

	/**
	 * Starts one download per file entity; a null or empty list does nothing.
	 */
	private void downloadAllFiles(ReplayMessageInfo messageSource) {
		if (messageSource.files != null && messageSource.files.size() > 0) {
			for (int i = 0; i < messageSource.files.size(); i++) {
				downloadFile(messageSource.files.get(i));
			}
		}
	}

	/**
	 * Files go to the app-private "replay_files" directory. DownloadCallback is given the entity
	 * that each download belongs to.
	 */
	private void downloadFile(final ReplayMessageInfo.FilesEntity entity) {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("isDownload", true);
		params.put("download_file_dir",
				getDir("replay_files", Context.MODE_PRIVATE)
						.getAbsolutePath());
		LFHttpClient.getInstance().download(this,
				entity.fileUrl, params.build(),
				new DownloadCallback(this, entity));
	}

	/**
	 * Makes this activity receive the player's prepared, buffering, error and playback-started
	 * callbacks.
	 */
	private void bindVideoStateListener() {
		mUVideoView.setStateListener(this);
	}

	/**
	 * Queues DelayedInitTask on the main looper after 500 ms.
	 */
	private void postDelayedInit() {
		uiHandler.postDelayed(new DelayedInitTask(this), 500);
	}

	@Override
	public void onPlaybackStarted() {
	}

	/**
	 * Hides only the spinner; onVideoStateChanged removes the full loading overlay.
	 */
	@Override
	public void onBufferingFinished() {
		ViewUtils.setGone(true, mProgressBarVideoLoading);
	}

	/**
	 * Any state change hides the spinner and overlay and shows the pause icon (tag "Stop"). Only a
	 * prepared video with a positive duration sets the bar range and starts both schedulers. A
	 * stored progressMs is then restored and sought to unless a seek is already running. Example:
	 * duration 600000 and progressMs 120000 show 480000 ms remaining and seek to 120000.
	 */
	@Override
	public void onVideoStateChanged(boolean isPrepared) {
		if (mUVideoView != null) {
			ViewUtils.setGone(true, mProgressBarVideoLoading);
			if (playPauseButton != null) {
				playPauseButton.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_replay_stop));
				playPauseButton.setTag("Stop");
			}
			hideLoading();
			if (mUVideoView.getDuration() > 0 && isPrepared) {// 有视频就执行
				durationMs.set(mUVideoView.getDuration());// 视频时长
				progressSeekBar.setMax((int) mUVideoView.getDuration());
				startProgressTimer();
				startMessageSchedule();
				if (progressMs.get() > 0) {
					progressText.setText(formatRemaining(durationMs.get()
							- progressMs.get()));// 设置剩余时间
					progressSeekBar.setProgress((int) progressMs.get());
					if (!mUVideoView.isSeeking()) {
						mUVideoView.seekTo(progressMs.get());// 跳到指定的位置
					}
				} else {
					progressText
							.setText(formatRemaining(durationMs.get()));// 设置剩余时间
				}
			}
		}
	}

	/**
	 * Creates a poller only when none is running; ProgressTask runs at once and then at the fixed
	 * rate.
	 */
	private void startMessageSchedule() { // 0.2秒间隔执行
		if (messagePoller == null || messagePoller.isShutdown()) {
			messagePoller = Executors.newSingleThreadScheduledExecutor();
			messagePoller.scheduleAtFixedRate(new ProgressTask(this),
					0, 200, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * The error code is not used: any player error shows a toast and closes the screen.
	 */
	@Override
	public void onVideoError(int what) { // 出错时，跳出提示语句并结束页面
		ViewUtils.showToast("视频流解析失败");
		finish();
	}

	/**
	 * shutdownNow interrupts a running tick.
	 */
	private void stopMessageSchedule() {
		if (messagePoller != null && !messagePoller.isShutdown()) {
			messagePoller.shutdownNow();
		}
	}

	/**
	 * Returns "- " plus the formatted duration. As a side effect it ends playback when nothing
	 * remains: an offset of 0 or less, while the video plays and no drag is in progress, stops the
	 * video and runs onPlaybackFinished. Example: duration 600000 and progress 600000 give offset
	 * 0.
	 */
	private String formatRemaining(long offset) {// 剩余时间
		if (mUVideoView != null && offset <= 0 && !seeking.get()
				&& mUVideoView.isPlaying()) {
			pauseVideo();
			onPlaybackFinished();
		}
		return "- " + DurationFormatUtil.format(offset);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_replay;
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Tears down in this order: global cleanup, replay mode off, both schedulers stopped, one item
	 * handed to a MessagePoolSubscriber, the libGDX fragment removed, the chat and gift
	 * controllers released, the file-load subscription cancelled, and then network and EventBus
	 * listeners removed. MessagePool is static, so it is cleared last and the next replay screen
	 * starts with an empty pool.
	 */
	@Override
	protected void onDestroy() {
		AppCleanup.cleanup();
		LiveHouseState.replayMode = false;

		stopProgressTimer();
		stopMessageSchedule();
		subscribeRecordedEvents();
		removeLibgdxFragment();
		releaseChatPool();
		releaseGiftController();
		if (replaySubscription != null && !replaySubscription.isUnsubscribed()) {
			replaySubscription.unsubscribe();
		}
		networkEvents.unregister();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		releaseMessagePoolInstance();
	}

	private void releaseMessagePoolInstance() {
		MessagePool.clear();
	}

	private void releaseChatPool() {
		LiveHouseManager.getInstance().release();
	}

	/**
	 * Nulled after release, so a second call does nothing.
	 */
	private void releaseGiftController() {
		if (giftShowController != null) {
			giftShowController.release();
			giftShowController = null;
		}
	}

	/**
	 * Runs on the main thread. The body value "i" must parse as a long. A sender equal to the
	 * anchor gets role 1, which selects the second colour in buildHornSpannable. Nothing is shown
	 * while danmaku is toggled off.
	 */
	public void onEventMainThread(HornMessageEvent event) {
		Logger.info("ReplayActivity",
				"<<<<<<<<<HornMessageEvent--event args = " + event.args);
		int role_type = 0 ;
		String hornstr = event.args;
		HornMessageData messageData = new HornMessageData(hornstr);
		long uid = Long.valueOf(messageData.getBodyValue("i"));
		if (uid == replayInfo.anchor.id) {
			role_type = 1;
		}
		if (danmuEnabled) {
			SpannableStringBuilder danmu = buildHornSpannable(messageData,
					role_type);
			LiveHouseManager.getInstance().addDanmaku(danmu);
		}
	}

	/**
	 * Colours only the sender name, then appends a space and the content. For example, sender
	 * "Ann" and content "hi" give "Ann hi" with characters 0 to 3 coloured.
	 */
	private SpannableStringBuilder buildHornSpannable(HornMessageData data,
			int roleType) {
		String source = data.sender;
		SpannableStringBuilder builder = new SpannableStringBuilder(source);
		builder.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						roleType == 0 ? R.color.color_f2ea6e
								: R.color.color_9f8afb)), 0, source.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(" " + data.content);
		return builder;
	}

	/**
	 * Affects only messages that arrive after the toggle.
	 */
	public void onEventMainThread(
			DanmuToggleEvent event) {
		danmuEnabled = event.enabled;
	}

	/**
	 * Delivered on the posting thread, unlike the main-thread handlers. The star counts as the
	 * viewer's own when body "i" equals the logged-in user id. The count comes from body "q", and
	 * both values go to the libGDX layer as a LibgdxStarEvent.
	 */
	public void onEvent(SendStarImEvent event) {
		Logger.info("ReplayActivity",
				"<<<<<<<<<SendStarImEvent--event args = " + event.args);
		String star = event.args;
		StarCountData starData = new StarCountData(star);
		if (danmuEnabled) {
			boolean isMine = starData.getBodyValue("i").equals(
					String.valueOf(UserInfo.getInstance().getUserInfo().getId()));
			int count = parseOrderFromJson(star);
			EventBus.getDefault().post(
					new LibgdxStarEvent(isMine, count));
		}
	}

	/**
	 * Also delivered on the posting thread. The gift row is shown only in live-room mode, and the
	 * big-gift animation additionally needs danmaku on.
	 */
	public void onEvent(SendGiftEvent event) {
		Logger.info("ReplayActivity", "SendGiftEvent[]>>>> event args = "
				+ event.args);
		ChatMessageData data = new ChatMessageData(currentUser,
				event.args, replayInfo.anchor.id + "");
		if (!LiveHouseState.replayMode) {
			if (giftShowController != null) {
				giftShowController
						.showGift(data, replayInfo.anchor.id + "");
			}
		}
		if (danmuEnabled && !LiveHouseState.replayMode) {
			bigGiftEffect.showGift(data, false);
		}

	}

	/**
	 * Returns body.q, e.g. {"body":{"q":5}} gives 5. Unparsable JSON or a missing body ends in the
	 * catch and yields 1, while a body without q yields 0 from optInt.
	 */
	private int parseOrderFromJson(String json) {
		int order = 1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				order = jsonObject.optJSONObject("body").optInt("q");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return order;
	}

	/**
	 * Wi-Fi and mobile both show the success toast; any other connectivity type shows the failure
	 * toast.
	 */
	public void onEventMainThread(ConnectivityChangedEvent event) {
		ConnectivityType currType = event.getConnectivityType();
		if (currType == ConnectivityType.WIFI) {
			ViewUtils.showToast("网络连接成功");
		} else if (currType == ConnectivityType.MOBILE) {
			ViewUtils.showToast("网络连接成功");
		} else {
			ViewUtils.showToast("网络连接失败");
		}
	}

	/**
	 * subscribeOn(io) subscribes asynchronously, possibly after onNext has already fired. A
	 * ReplaySubject keeps the emitted item, so the MessagePoolSubscriber still receives it. The
	 * subscription is not stored.
	 */
	private void subscribeRecordedEvents() {
		final ReplaySubject<Object> subject = ReplaySubject.create();
		subject.subscribeOn(Schedulers.io())
				.subscribe(new MessagePoolSubscriber(this));
		subject.onNext(new Object());
	}

	/**
	 * Runs FileLoadSubscriber on an io thread in the same way, and keeps the subscription so that
	 * onDestroy can cancel it. It starts unless a files list exists and is empty. isInPrevPanel is
	 * true for a next-block preload and false for a full pool refill.
	 */
	private void loadFileMessages(boolean isInPrevPanel) {
		if (replayMessageInfo == null || replayMessageInfo.files == null
				|| replayMessageInfo.files.size() > 0) {

			final ReplaySubject<Object> subject = ReplaySubject.create();
			replaySubscription = subject.subscribeOn(Schedulers.io())
					.subscribe(new FileLoadSubscriber(this, isInPrevPanel));
			subject.onNext(new Object());
		}
	}

	/**
	 * Returns the first downloaded file whose entity has the given order, or null if none has been
	 * downloaded. With duplicate orders, the winner depends on map iteration order.
	 */
	final File getFileByOrder(int order) {
		Iterator<FilesEntity> iterator = downloadedFiles
				.keySet().iterator();
		while (iterator.hasNext()) {
			FilesEntity entity = iterator.next();
			if (order == entity.fileOrder) {
				return downloadedFiles.get(entity);
			}
		}
		return null;
	}

	/**
	 * Same scan as getFileByOrder, but returns the entity instead of its file.
	 */
	final FilesEntity findFileEntityByOrder(int order) {
		Iterator<FilesEntity> iterator = downloadedFiles
				.keySet().iterator();
		while (iterator.hasNext()) {
			FilesEntity entity = iterator.next();
			if (order == entity.fileOrder) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Returns the order of the first file whose closed range [startTime, endTime] holds the
	 * position, or 1 if none does. Example: file 1 covers 0..60000 and file 2 covers
	 * 60000..120000; position 60000 gives 1 because the first match wins. replayMessageInfo.files
	 * must be non-null.
	 */
	private int findFileOrderAtTime(long position) {
		for (int i = 0; i < replayMessageInfo.files.size(); i++) {
			FilesEntity entity = replayMessageInfo.files.get(i);
			if (position <= entity.endTime
					&& position >= entity.startTime) {
				return entity.fileOrder;
			}
		}
		return 1;
	}

	/**
	 * Each tick rounds the play position down to a 500 ms step and adds baseOffsetMs; with offset
	 * 0, 12345 ms becomes 12000. A value equal to lastPlayedMs means no progress, and then a
	 * CompleteTask is posted if the player is at or past durationMs. A new value is stored and a
	 * cursor update posted; then the pool is topped up or rebuilt and messages due at that
	 * position are dispatched. The outer catch matters because a fixed-rate task that throws is
	 * never run again.
	 */
	@Override
	public void run() {// 每500ms执行一次
		try {
			Logger.debug("ReplayActivity", "----timer running ---");
			// Skips the tick while dragging, before the message info has loaded, or once the
			// player view is gone.
			if (seeking.get() || replayMessageInfo == null
					|| mUVideoView == null) {
				return;
			}
			Logger.debug("ReplayActivity", String.format("播放进度:duration:%1$s;currentPosition:%2$s",
					String.valueOf(mUVideoView.getDuration()),
					String.valueOf(mUVideoView.getCurrentPosition())));

			long tuner = 500;
			long position = baseOffsetMs.get() + (mUVideoView
					.getCurrentPosition() / tuner) * tuner;// 当前播放位置

			if (position == lastPlayedMs.get()) {
				if (mUVideoView.getCurrentPosition() >= durationMs.get()) {
					uiHandler.post(new CompleteTask(this));
				}
				return;
			}

			// 记住当前播放位置
			lastPlayedMs.set(position);

			uiHandler.post(new UpdateCursorTask(this)); // 更新ui

			// A non-null but empty files list ends the tick right after the UI update.
			if (replayMessageInfo.files != null
					&& replayMessageInfo.files.size() <= 0) {
				return;
			}

			// Inside the loaded block: once past its middle, a multi-file replay preloads the next
			// block unless this is still the first run or a load is already underway.
			if (MessagePool.isInPool(lastPlayedMs.get())) {
				// We are in a safe block.
				Logger.debug("ReplayActivity", "--- isInPool ---");
				// We are over half block.
				if (MessagePool.isInPostMiddle(lastPlayedMs.get())) {
					Logger.debug("ReplayActivity", "--- isInPostMiddle --1--");
					// try loading the next block async.

					if (replayMessageInfo.files.size() > 1
							&& !firstRun.get() && !messageLoading.get()) {
						Logger.debug("ReplayActivity", "--- isInPostMiddle --2--");
						MessagePool.prepareNextBlock();
						loadFileMessages(true);
					}
				}
			} else { // We need a refreshing for the pool.
				// Outside the loaded block, a multi-file replay clears the pool, moves its cursor
				// to the current position and reloads from there.
				if (!firstRun.get() && replayMessageInfo.files.size() > 1) {
					Logger.debug("ReplayActivity",
							"--- MessagePool.clear ---");
					MessagePool.clear();
					MessagePool.cursor.set(lastPlayedMs.get());
					loadFileMessages(false);
				}
			}

			// Each message is a JSON string with a "name" and an "args" array. Only the first
			// argument is forwarded, and a message lacking either is skipped.
			List messages = MessagePool
					.peek(lastPlayedMs.get());
			if (messages != null && messages.size() > 0) {
				Logger.debug("ReplayActivity", "--- MessagePool.peek ---"
						+ messages.size());
				for (int i = 0; i < messages.size(); i++) {
					com.alibaba.fastjson.JSONObject eventJson = com.alibaba.fastjson.JSONObject
							.parseObject((String) messages.get(i));
					String name = eventJson.getString("name");
					String args = "";
					JSONArray array = eventJson.getJSONArray("args");
					if (array != null && array.size() > 0) {
						com.alibaba.fastjson.JSONObject object = array
								.getJSONObject(0);
						args = object.toJSONString();
					}
					if (!TextUtils.isEmpty(args) && !TextUtils.isEmpty(name)) {
						// A failing dispatch is caught per message, so the rest of the batch still
						// goes out.
						try {
							ImManager.getInstance().dispatch(name, args);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The generated ViewBinder binds this to the close button and to the exit image.
	 */
	@OnClick({ R.id.btnClose, R.id.imageViewExit })
	public void exit(View view) {
		finish();
	}

	/**
	 * Each share button shows the waiting dialog and requests share info. The type is 8 when the
	 * viewer is not the anchor and 7 when they are, and the room and screen ids follow; only the
	 * callback class differs per target.
	 */
	@OnClick({ R.id.bt_share_weixin, R.id.bt_share_wchat, R.id.bt_share_qq,
			R.id.bt_share_qzone, R.id.bt_share_sina })
	public void shareSingle(View view) {
		switch (view.getId()) {
		case R.id.bt_share_weixin:
			WaitingProgressDialog.show(this, "请稍后", true, true);
			EventReporter.requestShareInfo(replayInfo.anchor.id != replayInfo.user.id ? 8
					: 7, replayInfo.room.id, replayInfo.replay.screenId,
					new WeixinShareCallback(this));
			break;
		case R.id.bt_share_wchat:
			WaitingProgressDialog.show(this, "请稍后", true, true);
			EventReporter.requestShareInfo(replayInfo.anchor.id != replayInfo.user.id ? 8
					: 7, replayInfo.room.id, replayInfo.replay.screenId,
					new WechatShareCallback(this));
			break;
		case R.id.bt_share_qq:
			WaitingProgressDialog.show(this, "请稍后", true, true);
			EventReporter.requestShareInfo(replayInfo.anchor.id != replayInfo.user.id ? 8
					: 7, replayInfo.room.id, replayInfo.replay.screenId,
					new QqShareCallback(this));
			break;
		case R.id.bt_share_qzone:
			WaitingProgressDialog.show(this, "请稍后", true, true);
			EventReporter.requestShareInfo(replayInfo.anchor.id != replayInfo.user.id ? 8
					: 7, replayInfo.room.id, replayInfo.replay.screenId,
					new QzoneShareCallback(this));
			break;
		case R.id.bt_share_sina:
			WaitingProgressDialog.show(this, "请稍后", true, true);
			EventReporter.requestShareInfo(replayInfo.anchor.id != replayInfo.user.id ? 8
					: 7, replayInfo.room.id, replayInfo.replay.screenId,
					new SinaShareCallback(this));
			break;
		}
	}

	/**
	 * Acts only once replayInfo has loaded. It converts the info to a FansWallGraphicObject and
	 * passes the user's role and role list to the permission check, with the room id as a string.
	 */
	public void onCommentClick() {
		if (replayInfo != null) {
			EventTracker.instance.onEvent("video_replay_click_comment");
			FansWallGraphicObject fansWallInfo = ReplayFansWallConverter.convert(replayInfo);
			AccessRightAndRoleUtilNew.checkRightAndOpen(this, 
					RoleManager.getInstance().getUserRole(), RoleManager.getInstance().getRoles(),
					6, fansWallInfo, null, 2,
					String.valueOf(replayInfo.replay.roomId), true);
		}
	}

	/**
	 * Same 7-or-8 type rule as shareSingle, written with == instead of !=.
	 */
	public void onShareClick() {
		if (replayInfo != null) {
			WaitingProgressDialog.show(this, "请稍后", true, true);
			EventReporter.requestShareInfo(
					replayInfo.anchor.id == replayInfo.user.id ? 7
							: 8,
					replayInfo.room.id, replayInfo.replay.screenId,
					new CommentShareCallback(this));
		}
	}

	/**
	 * @param btnImageView
	 *            <br/>
	 *            <b>PS</b>:Note that the tag ("Play" or "Stop") stands for
	 *            the icon currently shown, not the playing state.
	 */
	public void playOrPause(View btnImageView) {
		// Both branches test this local copy of the tag. After the first branch sets the tag to
		// "Stop", the second branch does not fire, so one click toggles only once.
		Object obj = btnImageView.getTag();
		String pause = (String) obj;
		if (pause.equals("Play")) {
			if (mUVideoView != null && !mUVideoView.isPlaying()) {
				mUVideoView.start();
			}
			startProgressTimer();
			playPauseButton.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_replay_stop));
			playPauseButton.setTag("Stop");
		}

		if (pause.equals("Stop")) {
			if (mUVideoView != null && mUVideoView.isPlaying()) {
				mUVideoView.pause();
				stopProgressTimer();
			}
			playPauseButton.setImageDrawable(ViewUtils.getDrawable(R.drawable.icon_replay_play));
			playPauseButton.setTag("Play");
		}
	}

	@Override
	public void onClick(View v) {
		// Routes the child-room controls registered in initSeekBarAndPanels. The delete icon opens
		// a menu rather than deleting at once.
		switch (v.getId()) {
		case R.id.iv_play_pause_switch:
			playOrPause(v);
			break;
		case R.id.iv_delete:
			showReplayMenu();
			break;

		case R.id.iv_comment:
			onCommentClick();
			break;
		case R.id.iv_share:
			onShareClick();
			break;
		default:
			break;
		}
	}

	/**
	 * The two callbacks handle the menu choice and the confirmed delete.
	 */
	private void showReplayMenu() {
		new ReplayMenuDialog(this, new DeleteMenuCallback(this),
				new ConfirmDeleteCallback(this)).show();
	}

	/**
	 * Nulling the field lets startProgressTimer create a fresh executor.
	 */
	private void stopProgressTimer() {
		if (progressTimer != null && !progressTimer.isShutdown()) {
			progressTimer.shutdownNow();
			progressTimer = null;
			Logger.debug("ReplayActivity", "--- releaseTimer ---");
		}
	}

	/**
	 * Keeps at most one timer. It first runs this activity's run() after 10 ms and then every 500
	 * ms.
	 */
	private void startProgressTimer() {
		if (progressTimer == null || progressTimer.isShutdown()) {
			progressTimer = Executors.newSingleThreadScheduledExecutor();
			Logger.debug("ReplayActivity", "--- launchTimer ---");
			progressTimer.scheduleAtFixedRate(this, 10,
					500, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Fires for user drags and for programmatic setProgress calls alike. The remaining-time text,
	 * and the end-of-playback check inside formatRemaining, follow every change.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		progressMs.set(progress);
		progressText.setText(formatRemaining(durationMs.get() - progress));
	}

	/**
	 * Suspends run() ticks and end detection for the length of the drag.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking.set(true);
	}

	/**
	 * Seeks to the last progress before clearing the flag, so run() does not tick against the old
	 * position in between.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Logger.debug("ReplayActivity", "-- onStopTrackingTouch --");
		mUVideoView.seekTo(progressMs.get());
		seeking.set(false);
	} 

	/**
	 * Puts the screen in replay mode, blocks touches on both roots and stops the video, then fills
	 * the end card. Label 1 shows hotNum and label 2 shows popularNum. The card appears only when
	 * replay, anchor and user data exist.
	 */
	private void showCompleteView() {
		Logger.debug("ReplayActivity", "-- showReplayCompleteView --");
		enterReplayMode();
		mInterceptRoot.setIntercept(true);
		replayChildRoot.setIntercept(true);
		pauseVideo();
		if (replayInfo != null && replayInfo.anchor != null
				&& replayInfo.user != null) {
			ImageLoader.getInstance().displayImage(replayInfo.anchor.faceUrl,
					mImageViewAvatar);
			mTextViewNickName.setText(replayInfo.anchor.nickName);
			mLabel2.setText("人气值");
			mLabel1.setText("星币");
			mLabel1Value.setText(NumberUtils.formatCount(replayInfo.replay.hotNum));
			mLabel2Value.setText(NumberUtils.formatCount(replayInfo.replay.popularNum));
			mTextViewComplete.setText(String.format("TA的回放已结束,时长 %1s",
					DurationFormatUtil.format(durationMs.get())));
			mTextViewComplete2.setText(String.format("%1s人观看",
					NumberUtils.formatCount(replayInfo.replay.uv)));
			ViewUtils.setGone(false, mReplayCompleteRoot);
		}
	}

	/**
	 * A ringing call suspends only a video that is playing and remembers having done so; going
	 * idle resumes only in that case.
	 */
	public void onEventMainThread(PhoneStateEvent event) {
		AppLogger.debug("ReplayActivity", "Phone Event isCallingComing = "
				+ event.isCallingComing);
		if (event.isCallingComing) { // 电话铃响时,暂停播放
			AppLogger.debug("ReplayActivity", "Phone ring");
			if (mUVideoView.isPlaying()) {
				resumeAfterCall = true;
				mUVideoView.suspend();
			}
		} else { // 电话挂断后，自动播放
			AppLogger.debug("ReplayActivity", "phone idle");
			if (resumeAfterCall) {
				resumeAfterCall = false;
				mUVideoView.resume();
			}
		}
	}

	public void onEventMainThread(PlaybackCompletedEvent event) {
		Logger.debug("ReplayActivity", "--- onCompletion ---");
		onPlaybackFinished();
	}

	/**
	 * Reached from formatRemaining and from the playback-completed event. It stops both
	 * schedulers, snaps the bar to its end and shows the end card.
	 */
	private void onPlaybackFinished() {
		stopProgressTimer();
		stopMessageSchedule();
		if (progressSeekBar != null
				&& progressSeekBar.getProgress() != durationMs.get()) {
			progressSeekBar.setProgress((int) durationMs.get());
		}
		showCompleteView();
	}

	/**
	 * Marks the activity finished and posts ReplayFinishedEvent, then detaches the IM listener and
	 * stops the video before the normal finish.
	 */
	@Override
	public void finish() {
		finished.set(true);
		EventBus.getDefault().post(new ReplayFinishedEvent());
		ImManager.getInstance().setMessageListener((ImMessageListener) null);// 记得释放
		pauseVideo();
		super.finish();
	}

	/**
	 * Suspends and then stops the player outright. The play button uses pause() instead, so this
	 * path serves only the end card and exit.
	 */
	private void pauseVideo() {
		if (mUVideoView != null) {
			mUVideoView.suspend();
			mUVideoView.stopPlayback();
		}
	}

	/**
	 * Required by the libGDX fragment callbacks; there is nothing to do here.
	 */
	@Override
	public void exit() {

	}

	/**
	 * Back is handled on key down only; every other key goes the normal way.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return handleBackPressed();
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * A second press within 2000 ms of the toast closes the screen. For example, with the toast at
	 * 10000 ms, a press at 11500 finishes, while a press at 12500 shows the toast again. The event
	 * is always consumed.
	 */
	private boolean handleBackPressed() {
		if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000) {
			Toast.makeText(this,
					R.string.main_exit_replay_tips,
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = SystemClock.elapsedRealtime();
		} else {
			finish();
		}
		return true;
	}

	/**
	 * replayMode is a static flag read by the touch and gift handlers. Entering it also disables
	 * danmaku, posts LiveRoomStateEvent(1) and clears and hides any gift animation.
	 */
	private void enterReplayMode() {
		LiveHouseState.replayMode = true;
		LiveHouseManager.getInstance().setEnabled(false);
		EventBus.getDefault().post(
				new LiveRoomStateEvent(1));
		if (bigGiftEffect != null) {
			bigGiftEffect.clear();
			bigGiftEffect.hide();
		}
		if (giftShowController != null) {
			giftShowController.clearGifts();
			giftShowController.hideGifts();
		}
	}

	/**
	 * Returns to live-room mode: danmaku is turned on and ChatStateEvent(1) is posted.
	 */
	private void exitReplayMode() {
		LiveHouseState.replayMode = false;
		LiveHouseManager.getInstance().setEnabled(true);
		EventBus.getDefault().post(
				new ChatStateEvent(1));
	}

	/**
	 * Only the anchor or an admin is taken out of the screen, and only when the event's bid
	 * matches this replay. Errors such as a null replayInfo are printed and ignored.
	 */
	public void onEventMainThread(ReplayBidEvent event) {
		try {
			// 主播或管理员删除后直接退出页面
			if (replayInfo.anchor.id == replayInfo.user.id
					|| RoleIconUtil.hasRole(
							RoleManager.getInstance().getRoles(),
							RoleIconUtil.ROLE_ADMIN)) {

				if (event.bid == replayInfo.replay.bid){
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Analytics session tracking, paired with onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
