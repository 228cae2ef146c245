/*
 * Runs the live room screen. It builds the room model from the intent's JSON and lays out a video
 * player above a tab pager and a chat bar. It turns taps, key presses, touches and rotations into
 * view, playback and request changes. Most work goes through handleMessage. onStart queues message
 * 41, which rebuilds the player if needed and starts the play-url thread, the star-level request
 * and the room-detail request. onStop queues message 48, which releases the player and drops the
 * chat connection. HTTP answers come back as messages carrying an OkHttpResponse, and room traffic
 * arrives as EventBus events that feed the chat list, the danmu overlay and the gift view. Fields
 * such as roomInfo, playUrls, streamIds and the stall, loading and status counters are shared by
 * these paths and are read when play statistics are reported.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentazo.capricornus.supertoasts.SuperActivityToast;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.common.widget.dialog.CommonDialog;
import com.youku.laifeng.common.widget.dialog.CommonDialog$Builder;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedScrollPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.session.SessionHandler;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.libcuteroom.base.BaseActivity;
import com.youku.laifeng.config.BroadcastActions;
import com.youku.laifeng.libcuteroom.config.LibApiConfig;
import com.youku.laifeng.liblivehouse.event.LiveRoomExitEvent;
import com.youku.laifeng.libcuteroom.events.flash.FlashStateEvent;
import com.youku.laifeng.libcuteroom.event.StarLevelRefreshEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanStarInfo;
import com.youku.laifeng.libcuteroom.model.factory.DataFactory;
import com.youku.laifeng.baselib.support.model.chatdata.AnchorLevelMessage;
import com.youku.laifeng.baselib.support.model.chatdata.AttentionMessage;
import com.youku.laifeng.baselib.support.model.chatdata.BigGiftMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatDataManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.EnterMessageData;
import com.youku.laifeng.baselib.support.model.chatdata.EnterRoomMessage;
import com.youku.laifeng.baselib.support.model.chatdata.FlashInfoMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.GuardianData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RoomHotMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RobPacketData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RoomManagerData;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;
import com.youku.laifeng.baselib.support.model.chatdata.UserCountMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteStatusMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteTopMessage;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;
import com.youku.laifeng.module.room.livehouse.model.UserStarInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.libcuteroom.utils.StreamReportApi;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimer;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimerListener;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.crazytogether.app.modules.sopcast.util.ChannelManagementUtil;
import com.youku.crazytogether.app.modules.livehouse.parts.extra.LuckyGiftWinDialog;
import com.youku.laifeng.liblivehouse.control.dialog.NewInstallerGuideDialog;
import com.youku.laifeng.liblivehouse.control.dialog.NewInstallerGuideDialogLogin;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.liblivehouse.event.ActiveStageGetEvent;
import com.youku.laifeng.liblivehouse.event.ActiveStageUpdateAsyncEvent;
import com.youku.laifeng.liblivehouse.event.AnchorLevelEvent;
import com.youku.laifeng.liblivehouse.event.AttentionMessageEvent;
import com.youku.laifeng.liblivehouse.event.AttentionReportEvent;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.event.CommunityRefreshEvent;
import com.youku.laifeng.liblivehouse.event.EnterMessageEvent;
import com.youku.laifeng.liblivehouse.event.EnterRoomEvent;
import com.youku.laifeng.liblivehouse.event.FlashInfoEvent;
import com.youku.laifeng.liblivehouse.event.GiftResetEvent;
import com.youku.laifeng.liblivehouse.event.GoldExpRoomUpdateEvent;
import com.youku.laifeng.liblivehouse.event.HornMessageEvent;
import com.youku.laifeng.liblivehouse.event.RoomHotEvent;
import com.youku.laifeng.liblivehouse.event.NoLoginUserEnterRoomEvent;
import com.youku.laifeng.liblivehouse.event.SetLiveRoomActivityToPortraitEvent;
import com.youku.laifeng.liblivehouse.event.PurchaseGuardianEvent;
import com.youku.laifeng.liblivehouse.event.PurchaseGuardianUpdateEvent;
import com.youku.laifeng.liblivehouse.event.NotifyUserRobPacketEvent;
import com.youku.laifeng.liblivehouse.event.SendBigGiftEvent;
import com.youku.laifeng.liblivehouse.event.SendGiftEvent;
import com.youku.laifeng.liblivehouse.event.SendStarEvent;
import com.youku.laifeng.liblivehouse.event.UserCountEvent;
import com.youku.laifeng.liblivehouse.event.UserListEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomKickOutEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomManagerEvent;
import com.youku.laifeng.liblivehouse.event.VoteEvent;
import com.youku.laifeng.liblivehouse.event.VoteStatusEvent;
import com.youku.laifeng.liblivehouse.event.VoteTopEvent;
import com.youku.laifeng.liblivehouse.message.CommunityMessageClient;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.laifeng.liblivehouse.model.PubPresenter;
import com.youku.laifeng.liblivehouse.model.SendGiftCheckEvent;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.manager.BigGiftEffectManager;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.crazytogether.app.components.utils.GuardListManager;
import com.youku.laifeng.liblivehouse.utils.SocialShareManager;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.BubblePopupWindow;
import com.youku.crazytogether.app.modules.sopcast.widget.FixedSpeedScroller;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpressionGuizu;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpressionNormal;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.PlayerStateView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.RecommendRoomsView_v2;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.AudioBKView;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu.DanMuSurfaceDataInfo;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu.DanMuSurfaceView;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.dialog.ParticleHelperAlertDialogBase;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.GiftLogicFactory;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.Gift2DView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.UVideoView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.UVideoView.OnPlayerListener;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.liblivehouse.widget.room.StarMaskView;
import com.youku.laifeng.liblivehouse.widget.room.tab.chat.ChatPagerAdapter;
import com.youku.laifeng.module.imareawidget.portrait.input.ExpressionPageAdapter;
import com.youku.laifeng.liblivehouse.widget.room.tab.community.ActiveStageDictionary;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabCommunity;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.networkevent.NetworkState.ConnectivityType;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.util.DanmuSettings;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.util.FileSaveUtils;

import com.badoo.mobile.util.WeakHandler;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is at once the tab pager's page listener, the click and long-click listener of its
 * controls, and the player's OnPlayerListener. All of these callbacks therefore read and write the
 * same fields.
 */
@SuppressLint("NewApi")
public class LiveRoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		View.OnLongClickListener, OnPlayerListener {
	private static final String TAG = LiveRoomActivity.class.getSimpleName();
	/**
	 * Static, so it can be read without an instance. onCreate sets it from the room JSON's "id"
	 * and onDestroy resets it after the last play report. The play and loading reports send it
	 * along with the tracking id.
	 */
	public static String roomId = "";
	private TextView communityTab;
	private TextView voteSlider;
	private TextView communitySlider;
	private BubblePopupWindow trumpetPopup;
	private BubblePopupWindow starPopup;
	private TextView avIdText;
	/**
	 * Held only while in video mode. updateAvMode acquires or releases it, and onStop releases it
	 * and drops the reference when video mode is on.
	 */
	private PowerManager.WakeLock wakeLock;
	private Button fullSendGiftButton;
	private Button exitFullscreenButton;
	private Button barrageButton;
	private Button starSendButton;
	private StarMaskView starMaskView;
	/**
	 * Milliseconds left on the star countdown, set by updateStarMask as max minus progress.
	 * sendStar divides it by 1000 for the "no star left" notice, so 12000 shows as 12.
	 */
	private int starRemainingTime;
	private NetworkEvents networkEvents;
	private RelativeLayout communityContainer;
	private View communityNewDot;
	private ImageView focusIcon;
	private ImageView giftEffectIcon;
	private ImageView avIcon;
	private TextView focusText;
	/**
	 * Entry count passed in the intent, 1 when absent. onStart shows the installer guide only when
	 * it is 2 or less.
	 */
	int enterTime;
	private boolean isShowGuide;
	private NewInstallerGuideDialogLogin loginGuideDialog;
	private NewInstallerGuideDialog installerGuideDialog;
	private CommonDialog loginDialog;
	private PubPresenter pubPresenter;
	/**
	 * Time of the back press that showed the exit toast. It starts at 0, so the first press always
	 * shows the toast.
	 */
	private long lastBackPressTime;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	Gift2DView giftView;
	private AudioBKView audioBackground;
	private LinearLayout audioContainer;
	private LinearLayout giftContainer;
	private LinearLayout danmuContainer;
	String playUrl;
	private FrameAnimatorView frameAnimView;
	private SuperActivityToast giftSentToast;
	private SuperActivityToast giftFailToast;
	private SuperActivityToast danmuOpenedToast;
	private SuperActivityToast danmuClosedToast;
	SuperActivityToast networkErrorToast;
	private Toast exitToast;
	private DanMuSurfaceView danmuView;
	/**
	 * Blocks a second chat or trumpet post while one is pending. Message 23 or 24 clears it when
	 * the answer arrives, and so do the network-change messages 42240 and 42496.
	 */
	boolean isSending;
	ArrowTiedScrollPopupWindow followPopup;
	/**
	 * True only for room type "0". It decides whether the community page view is built in onCreate
	 * and whether onStart may show the community guide.
	 */
	private boolean hasCommunity;
	/**
	 * 0 for type "0", 3 for type "3" and 4 for anything else. It is set in onCreate and again in
	 * onStart, and passed to the gift tabs, the gift page and the chat pager adapter.
	 */
	private int roomType;
	/**
	 * Built by initCountdownTimer only for the viewers it allows. onStop pauses it, onResume
	 * resumes it and onDestroy cancels it.
	 */
	private RoomCountDownTimer countdownTimer;
	/**
	 * Set when share is tapped in landscape. onConfigurationChanged calls shareRoom once the
	 * rotation has been applied, then clears it.
	 */
	private boolean pendingShare;
	long lastPlayTime;
	long lastStopTime;
	long lastStarTime;
	/**
	 * Handed to the user list, self and community pages when their tab is selected, so their
	 * popups and lists can size themselves.
	 */
	public int viewPagerHeight;
	public List<GuardGod> guardList;
	View rootView = null;
	TabViewPager tabPager = null;
	private ViewPager expressionPager = null;
	private ExpressionPageAdapter expressionAdapter = null;
	LinearLayout expressionDotContainer = null;
	ImageView[] expressionDots = null;
	private TextView chatTab = null;
	private TextView otherTab = null;
	private TextView selfTab = null;
	private TextView voteTab = null;
	private LinearLayout playerContainer = null;
	UVideoView player = null;
	PlayerStateView playerState = null;
	RecommendRoomsView_v2 recommendView = null;
	ProgressBar loadingBar = null;
	ChatPagerAdapter chatPagerAdapter = null;
	private LinearLayout tabContainer = null;
	/**
	 * Counts failed star-level answers (message 37). Only the first three schedule
	 * delayedPlayRunnable again, 3000 ms later; after that no retry is made.
	 */
	int loadingRetryCount = 0;
	private final LayoutInflater layoutInflater = (LayoutInflater) LiveBaseApplication.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	private String roomData = null;
	public boolean isLive = false;
	public boolean isSingleInstance = false;
	BeanRoomInfo roomInfo = null;
	private Display display = null;
	private LinearLayout chatContainer = null;
	Button trumpetButton = null;
	Button giftButton = null;
	ImageView expressionButton = null;
	EditText chatInput = null;
	private ImageView chatNewDot = null;
	private RelativeLayout chatTabContainer = null;
	private RelativeLayout otherTabContainer = null;
	private RelativeLayout selfTabContainer = null;
	private RelativeLayout voteTabContainer = null;
	BadgeAnimator animator = new BadgeAnimator();
	ImageView menuButton = null;
	private ImageView shareButton = null;
	LinearLayout toolbarDropMenu = null;
	LinearLayout toolbarContainer = null;
	private ImageView backButton = null;
	private TextView noticeText = null;
	private ImageView muteButton = null;
	private LinearLayout fullscreenMenu = null;
	private LinearLayout focusMenu = null;
	private LinearLayout reportMenu = null;
	private LinearLayout giftEffectMenu = null;
	private LinearLayout avMenu = null;
	/**
	 * Starts true. In video mode the first entry of playUrls is requested. In sound mode playUrl
	 * (the room state's "a" field) is requested and the player's open-video listener is set. The
	 * menu toggles it, and loadVideoUrl forces it off on mobile data when the 3G sound setting is
	 * on.
	 */
	boolean isVideoMode = true;
	int retryCount = 0;
	private AudioManager audioManager = (AudioManager) LiveBaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
	private boolean isMuted = false;
	boolean isFollowing = false;
	private boolean isGiftEffectOn = true;
	private final InputMethodManager inputMethodManager = (InputMethodManager) LiveBaseApplication.getContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
	Button followButton = null;
	private PowerManager powerManager = (PowerManager) LiveBaseApplication.getContext().getSystemService(Context.POWER_SERVICE);
	private RelativeLayout starSendContainer = null;
	/**
	 * True while a star countdown is registered with SYTimer. It keeps the star messages from
	 * registering a second countdown, and onStop and message 32 cancel the timer and clear it.
	 */
	boolean isStarCounting = false;
	/**
	 * Copies of the star info's today-gain (starBase) and today-max (starTotal) values, taken from
	 * message 32. The countdown is restarted only while starTotal minus starBase is above zero.
	 */
	int starBase = 0;
	private int starTotal = 0;
	private TextView starCountText = null;
	LinearLayout expressionContainer = null;
	/**
	 * Music-stream volume to restore on unmute. The mute tap and both volume keys refresh it. A
	 * value of 0 makes the unmute branch fall back to half the stream maximum.
	 */
	private int savedVolume = 0;
	/**
	 * The input text set aside while the other chat mode is shown. The trumpet button swaps these
	 * two drafts in and out of chatInput, and a successful send clears the draft of that mode.
	 */
	private Editable chatDraftNormal = null;
	private Editable chatDraftTrumpet = null;
	private ConnectivityType connectivityType = ConnectivityType.OFFLINE;
	private boolean isConnected = false;
	private boolean isPortraitVideoType = false;
	private boolean isLandscape = false;
	float scaleFactor = 1.0F;
	/**
	 * Set while a star send or star-level request is in flight. sendStar does nothing while it is
	 * set, and messages 25, 32, 34 and 37 clear it.
	 */
	boolean isRequesting = false;
	/**
	 * Candidate stream urls with the preferred definition first. parseStreamList fills it in step
	 * with streamIds, so index 0 of both lists describes the same stream.
	 */
	List<String> playUrls = new ArrayList<>();
	private List<String> streamIds = new ArrayList<>();
	private BigGiftEffectManager bigGiftManager = null;
	public boolean isFromPos = false;
	int pendingCount = 0;
	boolean isLocked = false;
	Object lock = new Object();
	/**
	 * Message 57383 clears it, after which onStart shows no guide of any kind.
	 */
	private boolean isInstallerGuideEnabled = true;
	boolean isAnchorPending = false;
	/**
	 * The last recommend-rooms answer from message 52. It is kept so that a rotation can refill
	 * the recommend view it finds again.
	 */
	private LFHttpClient.OkHttpResponse<String> roomDetailResult = null;
	private boolean isBarrageEnabled = true;
	/**
	 * Posted 3000 ms after a play error or when no url is known yet, and 1000 ms after playback
	 * completes. onStop removes it so no retry runs while the room is hidden.
	 */
	private Runnable loadPlayerRunnable = new PlayerRetryRunnable(this);
	private ChatPayload selectedChatItem = null;
	private boolean isDanmuPending = false;
	private ParticleHelperAlertDialogBase particleDialog = null;
	/**
	 * While true, which is the default, chat, gift and horn lines go to the danmu overlay and are
	 * not stored. While false they are stored in chatHistory and the overlay is skipped.
	 */
	boolean isChatHistoryPaused = true;
	/**
	 * The newest raw event strings, capped at 50 by removing from the front before each add.
	 */
	ArrayList<String> chatHistory = null;
	private boolean isFanswallEnter = false;
	/**
	 * Both stay at -1 until message 57395 sets them from "roles" and "rights", each 0 when absent.
	 * The long-press chat menu receives them.
	 */
	private int userRole = -1;
	private int userRights = -1;
	/**
	 * Counts player errors since the last successful start. onPlayerError sends a stats report and
	 * resets it once it passes 60, and onPlayerStarted resets it to 0.
	 */
	private int stallCount = 0;
	private final int stallLimit;
	/**
	 * Session id sent with every stream report. resetTrackingId renews it after each stop or end
	 * report, so one id covers one play session.
	 */
	private String trackingId;
	private String streamId;
	/**
	 * playerErrorCode, playerFlag and playerState2 rest at 1 and go back to 1 after each sent
	 * stats report. The play path lowers them: 1000 after a failed play-info answer, 0 once a
	 * play-url answer arrives, 0 once playback starts.
	 */
	private int playerErrorCode;
	private int playerFlag;
	private int playerState2;
	private String streamUrl;
	private int loadingCount;
	/**
	 * The "s" field of the last play-url answer, -1 until one is parsed. It is sent with the
	 * stats, loading and end reports.
	 */
	private int streamStatus;
	/**
	 * playStartTime minus playRequestTime gives the wait time that reportPlayStats sends. Both are
	 * zeroed after each sent report.
	 */
	long playRequestTime;
	private long playStartTime;
	/**
	 * Registered for the room-refresh broadcast in onCreate and unregistered in onDestroy. Both
	 * calls must stay paired.
	 */
	private final BroadcastReceiver roomStateReceiver;
	private TextWatcher chatTextWatcher;
	int chatPageState;
	private Runnable delayedPlayRunnable;
	private View.OnFocusChangeListener focusChangeListener;
	private Animation toolbarFadeAnim;
	private ExpressionClickListener expressionListener;
	ParticleHelperAlertDialogBase networkDialog;
	boolean isSwitchingMode;
	private HttpCallback playUrlCallback;
	View.OnClickListener openVideoClickListener;
	HttpCallback<String> httpCallback;
	private SYTimerListener starTimerTask;
	private boolean isStarTimerStarted;
	TextView.OnEditorActionListener editorActionListener;
	/**
	 * Posted 1000 ms after every volume change. Each change first removes the pending copy, so
	 * only the last change within a second runs it.
	 */
	Runnable volumeChangeRunnable;
	/** The player's handler (its horn banner posts here); the player tells the room of its states as its listener. */
	private final WeakHandler playerHandler = new WeakHandler();

	/**
	 * Sets the stream-report fields to their resting values and builds the listener and runnable
	 * objects, each of which holds this activity. These objects exist before onCreate wires them
	 * to views.
	 */
	public LiveRoomActivity() {
		stallLimit = 60;
		trackingId = "";
		streamId = "";
		playerErrorCode = 1;
		playerFlag = 1;
		playerState2 = 1;
		streamUrl = "";
		loadingCount = 0;
		streamStatus = -1;
		playRequestTime = 0L;
		playStartTime = 0L;
		roomStateReceiver = new LiveRoomActivity$ReceiveBroadCast(this);
		chatTextWatcher = new ChatTextWatcher(this);
		chatPageState = 1;
		delayedPlayRunnable = new StarLevelRetryRunnable(this);
		focusChangeListener = new ChatInputFocusListener(this);
		toolbarFadeAnim = null;
		expressionListener = new ExpressionSelectListener(this);
		networkDialog = null;
		isSwitchingMode = false;
		playUrlCallback = new PlayUrlCallback(this);
		openVideoClickListener = new OpenVideoClickListener(this);
		httpCallback = new LiveRoomHttpCallback(this);
		starTimerTask = new StarTimerTask(this);
		isStarTimerStarted = false;
		editorActionListener = new ChatEditorActionListener(this);
		volumeChangeRunnable = new VolumeHideRunnable(this);
		// Clears the shared image memory cache before the room loads.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Tears the room down. It dismisses dialogs and bubbles, saves and releases the danmu
	 * settings, leaves EventBus, cancels timers and queued handler work, and clears the singletons
	 * that hold room data. Then it empties and drops the views, and finally sends the play report,
	 * releases the player and unregisters the receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
			loginDialog = null;
		}
		if (chatPagerAdapter.selfView != null) {
			chatPagerAdapter.selfView.dismissGuardBubble();
		}
		// Save runs before release so that the danmu switch and guide flags set in this room are
		// kept.
		DanmuSettings.getInstance().save();
		DanmuSettings.getInstance().release();
		// Leaving EventBus early keeps room events from reaching views that the rest of this
		// method clears.
		EventBus.getDefault().unregister(this);
		if (playUrls != null) {
			playUrls.clear();
		}
		playUrls = null;
		playUrl = null;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (followPopup != null && followPopup.isShowing()) {
			followPopup.dismiss();
		}
		// Dropping every queued message and runnable keeps delayed work, such as the toolbar fade
		// or the star mask update, from touching views that are about to be cleared.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// The star info, guard list and user star singletons are cleared so the next room starts
		// without this room's counts. The user star clear is wrapped so that a throw there does
		// not stop the teardown.
		try {
			UserStarInfo.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		BeanStarInfo.getInstance().clear();
		LibAppApplication.removeActivity(this);
		GuardListManager.getInstance().clear();
		if (bigGiftManager != null) {
			bigGiftManager.release();
		}
		LibAppApplication.removeActivity(this);
		GiftLogicFactory.getInstance().stopStarLogic();
		if (expressionPager != null) {
			expressionPager.removeAllViews();
		}
		expressionPager = null;
		if (danmuContainer != null) {
			danmuContainer.removeAllViews();
		}
		if (giftContainer != null) {
			giftContainer.removeAllViews();
		}
		if (audioContainer != null) {
			audioContainer.removeAllViews();
		}
		if (tabPager != null) {
			tabPager.removeAllViews();
		}
		tabPager = null;
		animator = null;
		if (rootView != null) {
			rootView.destroyDrawingCache();
		}
		rootView = null;
		if (expressionContainer != null) {
			expressionContainer.removeAllViews();
		}
		expressionContainer = null;
		fullSendGiftButton = null;
		exitFullscreenButton = null;
		followButton = null;
		reportMenu = null;
		focusMenu = null;
		giftEffectMenu = null;
		fullscreenMenu = null;
		if (muteButton != null) {
			muteButton.setImageBitmap(null);
		}
		muteButton = null;
		noticeText = null;
		if (backButton != null) {
			backButton.setImageBitmap(null);
		}
		backButton = null;
		if (toolbarContainer != null) {
			toolbarContainer.removeAllViews();
		}
		toolbarContainer = null;
		if (toolbarDropMenu != null) {
			toolbarDropMenu.removeAllViews();
		}
		toolbarDropMenu = null;
		if (shareButton != null) {
			shareButton.setImageBitmap(null);
		}
		shareButton = null;
		if (menuButton != null) {
			menuButton.setImageBitmap(null);
		}
		menuButton = null;
		if (chatTabContainer != null) {
			chatTabContainer.removeAllViews();
		}
		chatTabContainer = null;
		if (otherTabContainer != null) {
			otherTabContainer.removeAllViews();
		}
		otherTabContainer = null;
		if (voteTabContainer != null) {
			voteTabContainer.removeAllViews();
		}
		voteTabContainer = null;
		if (selfTabContainer != null) {
			selfTabContainer.removeAllViews();
		}
		selfTabContainer = null;
		if (chatNewDot != null) {
			chatNewDot.setImageBitmap(null);
		}
		chatNewDot = null;
		chatInput = null;
		if (expressionButton != null) {
			expressionButton.setImageBitmap(null);
		}
		expressionButton = null;
		giftButton = null;
		trumpetButton = null;
		if (chatContainer != null) {
			chatContainer.removeAllViews();
		}
		chatContainer = null;
		display = null;
		roomInfo = null;
		roomData = null;
		if (tabContainer != null) {
			tabContainer.removeAllViews();
		}
		tabContainer = null;
		if (chatPagerAdapter.userListView != null) {
			chatPagerAdapter.userListView.removeAllViews();
		}
		chatPagerAdapter.userListView = null;
		if (chatPagerAdapter.voteView != null && chatPagerAdapter.voteView.getView() != null) {
			((ViewGroup) chatPagerAdapter.voteView.getView()).removeAllViews();
		}
		chatPagerAdapter.voteView = null;
		if (chatPagerAdapter.selfView != null) {
			chatPagerAdapter.selfView.removeAllViews();
		}
		chatPagerAdapter.selfView = null;
		if (chatPagerAdapter.communityView != null) {
			chatPagerAdapter.communityView.release();
			chatPagerAdapter.communityView.removeAllViews();
			chatPagerAdapter.communityView = null;
		}
		if (chatPagerAdapter.chatView != null) {
			chatPagerAdapter.chatView.removeAllViews();
		}
		chatPagerAdapter.chatView = null;
		chatPagerAdapter = null;
		if (playerContainer != null) {
			playerContainer.removeAllViews();
		}
		playerContainer = null;
		expressionDots = null;
		if (giftView != null) {
			giftView = null;
		}
		if (expressionDotContainer != null) {
			expressionDotContainer.removeAllViews();
		}
		expressionDotContainer = null;
		expressionAdapter = null;
		ChatDataManager.getInstance().clear();
		// The stop report goes out before the tracking id is renewed and before roomId is reset,
		// so it carries the id and room of the session that ended.
		reportPlayStop();
		resetTrackingId();
		roomId = "";
		if (player != null) {
			player.release();
			player = null;
		}
		// Pairs with the registration in onCreate.
		unregisterReceiver(roomStateReceiver);
		if (networkDialog != null) {
			networkDialog.dismiss();
		}
		SocialShareManager.getInstance().close();
		if (roomDetailResult != null) {
			roomDetailResult = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Builds the room from the intent, inflates the layout, wires the controls to this activity as
	 * listener, and sets up the follow, gift-effect, mute, video and countdown state. Playback
	 * does not start here; onStart queues message 41 for that.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "onCreate[]");
		LibAppApplication.addActivity(this);
		resetTrackingId();
		// The toasts are built once and reused. Each show is guarded by isShowing, so repeated
		// actions do not stack them.
		giftSentToast = SuperActivityToast.create(this,
				"\u9001\u51fa\u4e00\u9897\u5c0f\u661f\u661f\uff0c\u4f60\u83b7\u5f9725\u70b9\u7ecf\u9a8c", 2000);
		giftFailToast = SuperActivityToast.create(this, "\u5f88\u62b1\u6b49,\u8d60\u9001\u661f\u661f\u5931\u8d25!", 2000);
		danmuOpenedToast = SuperActivityToast.create(this, getResources().getString(R.string.hint_danmu_opened), 2000);
		danmuClosedToast = SuperActivityToast.create(this, getResources().getString(R.string.hint_danmu_closed), 2000);
		networkErrorToast = SuperActivityToast.create(this, getResources().getString(R.string.notice_network_error), 2000);
		giftSentToast.setTextSize(12);
		giftFailToast.setTextSize(12);
		danmuOpenedToast.setTextSize(12);
		danmuClosedToast.setTextSize(12);
		networkErrorToast.setTextSize(12);
		// The default display is kept for the landscape and portrait player sizing in
		// onConfigurationChanged and message 41.
		display = getWindowManager().getDefaultDisplay();
		isLandscape = false;
		isStarCounting = false;
		// The hardware keys, the mute button and onKeyDown all act
		// on this stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		roomData = intent.getStringExtra("intent.data.come.in.room");
		isLive = intent.getBooleanExtra("intent.data.come.in.room.isalve", false);
		isSingleInstance = intent.getBooleanExtra("intent.data.come.in.room.bsingleinstance", false);
		enterTime = intent.getIntExtra("intent.data.come.in.room.time", 1);
		isShowGuide = intent.getBooleanExtra("intent.data.come.in.room.isshow", false);
		String from = intent.getStringExtra("intent.data.come.in.room.pos");
		// Opening from the gift tab position makes initTabPager start on page 8 instead of page 0.
		if (from != null && from.equals(LibApiConfig.LIVE_ROOM_TAB_GIFT)) {
			isFromPos = true;
		}
		// Without room data an empty BeanRoomInfo is used, so roomInfo is never null after this,
		// although its fields may be.
		if (roomData != null) {
			RoomInfo.getInstance().builderRoomInfo(roomData);
			roomInfo = RoomInfo.getInstance().getRoomInfo();
		} else {
			roomInfo = new BeanRoomInfo();
		}
		roomId = roomInfo.getRoomInfoByKey("id");
		// The room-event subscription and the refresh receiver are set up before the views exist,
		// and onDestroy undoes both.
		EventBus.getDefault().register(this);
		registerReceiver(roomStateReceiver, new IntentFilter(BroadcastActions.ROOM_REFRESH));
		rootView = LayoutInflater.from(this).inflate(R.layout.livehouse_activity_live_room, null);
		setContentView(rootView);
		expressionContainer = (LinearLayout) findViewById(R.id.expression_container);
		((TextView) findViewById(R.id.normal_exp)).setOnClickListener(this);
		((TextView) findViewById(R.id.guizu_exp)).setOnClickListener(this);
		starSendContainer = (RelativeLayout) findViewById(R.id.btn_star_send);
		starSendButton = (Button) findViewById(R.id.btn_star_send_bt);
		starSendButton.setOnClickListener(this);
		starMaskView = (StarMaskView) findViewById(R.id.btn_star_send_mask);
		starCountText = (TextView) findViewById(R.id.btn_star_send_count);
		fullSendGiftButton = (Button) findViewById(R.id.toolbar_full_send_gift);
		fullSendGiftButton.setOnClickListener(this);
		exitFullscreenButton = (Button) findViewById(R.id.toolbar_full_quit_full);
		exitFullscreenButton.setOnClickListener(this);
		barrageButton = (Button) findViewById(R.id.toolbar_full_chat_barrage);
		barrageButton.setOnClickListener(this);
		// A CPU level of 0 or below hides the barrage button and clears isBarrageEnabled, so the
		// toolbar toggles never fade it back in. ensureGiftView and ensureDanmuView also build
		// their surfaces only above level 0.
		if (LibAppApplication.getInstance().getCpuLevel() <= 0) {
			isBarrageEnabled = false;
			barrageButton.setVisibility(View.GONE);
		}
		focusMenu = (LinearLayout) findViewById(R.id.toolbar_drop_menu_focus);
		focusMenu.setOnClickListener(this);
		giftEffectMenu = (LinearLayout) findViewById(R.id.toolbar_drop_menu_play_animation);
		giftEffectMenu.setOnClickListener(this);
		// Only a level of exactly 0 hides the gift-effect menu; a negative level leaves it shown.
		if (LibAppApplication.getInstance().getCpuLevel() == 0) {
			giftEffectMenu.setVisibility(View.GONE);
		}
		avMenu = (LinearLayout) findViewById(R.id.toolbar_drop_menu_av);
		avMenu.setOnClickListener(this);
		avIdText = (TextView) findViewById(R.id.textView_av_id);
		avIcon = (ImageView) findViewById(R.id.imageView_av_id);
		reportMenu = (LinearLayout) findViewById(R.id.toolbar_drop_menu_jubao);
		reportMenu.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(this);
		noticeText = (TextView) findViewById(R.id.toolbar_text_notice);
		shareButton = (ImageView) findViewById(R.id.toolbar_share);
		shareButton.setOnClickListener(this);
		toolbarContainer = (LinearLayout) findViewById(R.id.toolbar_container);
		toolbarDropMenu = (LinearLayout) findViewById(R.id.toolbar_dorp_menu);
		menuButton = (ImageView) findViewById(R.id.toolbar_menu);
		menuButton.setOnClickListener(this);
		fullscreenMenu = (LinearLayout) findViewById(R.id.toolbar_drop_menu_fullscreen);
		fullscreenMenu.setOnClickListener(this);
		chatContainer = (LinearLayout) findViewById(R.id.livehouse_chat_container);
		trumpetButton = (Button) findViewById(R.id.btn_chat_tab_golden_trumpets);
		// The trumpet button's tag holds the trumpet mode as a Boolean. Many branches of onClick
		// and dispatchKeyEvent cast it, so it must be set before any click can arrive.
		trumpetButton.setTag(Boolean.valueOf(false));
		trumpetButton.setOnClickListener(this);
		giftButton = (Button) findViewById(R.id.btn_chat_tab_gift);
		// Value 1 under key_gift_or_send makes the gift button open the gift page. Value 0 makes
		// the same button send the typed text, as onClick shows.
		giftButton.setTag(R.string.key_gift_or_send, Integer.valueOf(1));
		giftButton.setOnClickListener(this);
		expressionButton = (ImageView) findViewById(R.id.btn_chat_tab_expression);
		expressionButton.setOnClickListener(this);
		chatInput = (EditText) findViewById(R.id.edit_chat_tab_inputbox);
		chatInput.setOnClickListener(this);
		chatInput.setOnFocusChangeListener(focusChangeListener);
		chatInput.setOnEditorActionListener(editorActionListener);
		chatInput.addTextChangedListener(chatTextWatcher);
		playerContainer = (LinearLayout) findViewById(R.id.player_container);
		tabContainer = (LinearLayout) findViewById(R.id.livehouse_tab_container);
		tabPager = (TabViewPager) findViewById(R.id.pager);
		// A limit of 10 keeps the pages up to position 10 built from position 0. This covers the
		// even positions 0 to 8 that the tabs use, so switching tabs does not rebuild them.
		tabPager.setOffscreenPageLimit(10);
		chatTabContainer = (RelativeLayout) findViewById(R.id.room_chat_container);
		chatTabContainer.setOnClickListener(this);
		chatTabContainer.setBackgroundResource(R.drawable.room_tab_select);
		chatTab = (TextView) findViewById(R.id.room_chat);
		chatTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
		voteTab = (TextView) findViewById(R.id.room_vote);
		voteTab.setOnClickListener(this);
		communityTab = (TextView) findViewById(R.id.room_community);
		communityTab.setOnClickListener(this);
		voteTabContainer = (RelativeLayout) findViewById(R.id.room_vote_container);
		communityContainer = (RelativeLayout) findViewById(R.id.room_community_container);
		voteSlider = (TextView) findViewById(R.id.room_toolbar_slider_2);
		communitySlider = (TextView) findViewById(R.id.room_toolbar_slider_4);
		communityNewDot = findViewById(R.id.room_community_new);
		// Type "0" shows the community tab and type "3" shows the vote tab. Any other type, or no
		// type, shows neither.
		if (roomInfo.getRoomInfoByKey("type") != null) {
			if (roomInfo.getRoomInfoByKey("type").equals("0")) {
				communityTab.setVisibility(View.VISIBLE);
				communitySlider.setVisibility(View.VISIBLE);
				communityContainer.setVisibility(View.VISIBLE);
				hasCommunity = true;
			} else if (roomInfo.getRoomInfoByKey("type").equals("3")) {
				voteTab.setVisibility(View.VISIBLE);
				voteTabContainer.setVisibility(View.VISIBLE);
				voteSlider.setVisibility(View.VISIBLE);
				hasCommunity = false;
			}
		}
		otherTab = (TextView) findViewById(R.id.room_other);
		chatNewDot = (ImageView) findViewById(R.id.room_chat_new);
		otherTab.setText(LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything_2));
		otherTab.setOnClickListener(this);
		otherTabContainer = (RelativeLayout) findViewById(R.id.room_other_container);
		selfTab = (TextView) findViewById(R.id.room_self);
		selfTab.setOnClickListener(this);
		selfTabContainer = (RelativeLayout) findViewById(R.id.room_self_container);
		audioContainer = (LinearLayout) findViewById(R.id.audiobg_container);
		frameAnimView = (FrameAnimatorView) findViewById(R.id.widget_frameAnimView);
		bigGiftManager = new BigGiftEffectManager(this);
		bigGiftManager.setmFrameAnimatorView(frameAnimView);
		// The player is inflated on its own and added to playerContainer. onStart and message 41
		// rebuild it the same way after message 48 has dropped it.
		player = (UVideoView) layoutInflater.inflate(R.layout.view_player, null);
		playerState = (PlayerStateView) findViewById(R.id.playerState_container);
		loadingBar = (ProgressBar) playerState.findViewById(R.id.playerloading);
		player.setPlayStateView(playerState);
		player.initPlayer(playerHandler, this);
		playerContainer.addView(player);
		noticeText.setText(roomInfo.getRoomInfoByKey("theme"));
		focusText = (TextView) findViewById(R.id.textView_fouce_id);
		focusIcon = (ImageView) findViewById(R.id.imageView_fouce_id);
		followButton = (Button) findViewById(R.id.toolbar_follow_btn);
		followButton.setOnClickListener(this);
		// The user's "attention" flag, compared as the text "true", decides the follow menu text
		// and icon. It also hides the follow button when the anchor is already followed.
		if (roomInfo.getUserInfoByKey("attention") != null && roomInfo.getUserInfoByKey("attention").equals("true")) {
			focusText.setText(getResources().getString(R.string.str_btn_toolbar_menu_unfocus));
			focusIcon.setImageResource(R.drawable.livehouse_toolbar_menu_unfocus);
			followButton.setVisibility(View.INVISIBLE);
			isFollowing = true;
		} else {
			focusText.setText(getResources().getString(R.string.str_btn_toolbar_menu_focus));
			focusIcon.setImageResource(R.drawable.livehouse_toolbar_menu_focus);
			isFollowing = false;
		}
		giftEffectIcon = (ImageView) findViewById(R.id.imageView_play_animation_id);
		// When the stored setting turns animations off, any big-gift messages already queued are
		// cleared as well.
		if (CommonSettingRecode.getInstance().isPlayAnimation()) {
			giftEffectIcon.setImageResource(R.drawable.livehouse_toolbar_menu_gift_effect_off);
			isGiftEffectOn = true;
		} else {
			giftEffectIcon.setImageResource(R.drawable.livehouse_toolbar_menu_gift_effect_on);
			isGiftEffectOn = false;
			bigGiftManager.clearShowMessage();
		}
		initTabPager();
		// The mute icon starts from the current music volume: 0 or less counts as muted.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		muteButton = (ImageView) findViewById(R.id.toolbar_mute);
		muteButton.setOnClickListener(this);
		if (savedVolume <= 0) {
			muteButton.setImageResource(R.drawable.livehouse_toolbar_unmute);
			isMuted = true;
		} else {
			muteButton.setImageResource(R.drawable.livehouse_toolbar_mute);
			isMuted = false;
		}
		// isVideoMode is still true here, so this call acquires the wake lock and sets the menu to
		// offer sound mode.
		updateAvMode();
		scaleDetector = new ScaleGestureDetector(this, new RoomScaleGestureListener(this));
		gestureDetector = new GestureDetector(new RoomGestureListener(this));
		// Message 57382 fades the toolbar out after 3000 ms, unless the drop menu is open by then.
		handler.sendEmptyMessageDelayed(57382, 3000L);
		updateSendStarButton();
		// For guests this saves a visit record and schedules the guest event; logged-in users are
		// skipped.
		recordNoLoginVisit();
		chatHistory = new ArrayList<>();
		WaitingProgressDialog.close();
		// The same type-to-roomType mapping as onStart. initCountdownTimer below depends on it, so
		// it must come first.
		if (roomInfo.getRoomInfoByKey("type") != null && roomInfo.getRoomInfoByKey("type").equals("0")) {
			roomType = 0;
		} else if (roomInfo.getRoomInfoByKey("type") != null && roomInfo.getRoomInfoByKey("type").equals("3")) {
			roomType = 3;
		} else {
			roomType = 4;
		}
		// Must run after roomType is set, since only type 0 rooms get a timer.
		initCountdownTimer();
		guardList = new ArrayList<>();
		tabPager.post(new TabPagerPostRunnable(this));
		// The community view is created only for type "0" rooms. It is told which pager page is
		// current so it knows whether it is on screen.
		if (hasCommunity) {
			chatPagerAdapter.communityView = new ViewTabCommunity(this);
			chatPagerAdapter.communityView.updateRoomInfo(roomInfo);
			chatPagerAdapter.communityView.setViewPagerIndex(tabPager.getCurrentItem());
		}
		pubPresenter = new PubPresenter();
		pubPresenter.attach(this);
	}

	/**
	 * Wi-Fi queues 42240, which restarts playback with the mobile check skipped and reconnects
	 * chat. Mobile data queues 42496, which stops the player before restarting. Any other type
	 * queues 42752, which shows the error toast and drops chat. Each branch clears isConnected;
	 * EnterRoomEvent sets it again once the chat connection answers.
	 */
	public void onEvent(NetworkChangeEvent event) {
		if (event.getConnectivityType() != ConnectivityType.WIFI
				&& event.getConnectivityType() != ConnectivityType.MOBILE) {
			isConnected = false;
			handler.sendEmptyMessage(42752);
		} else {
			isConnected = false;
			if (event.getConnectivityType() == ConnectivityType.WIFI) {
				Logger.i(TAG, "Connectiviey change>>>>>NOW is Wifi<<<<");
				handler.sendEmptyMessage(42240);
			} else {
				Logger.i(TAG, "Connectiviey change>>>>>NOW is Mobile<<<<");
				handler.sendEmptyMessage(42496);
			}
		}
		// Stored after the messages are queued. loadVideoUrl and the player callbacks read it to
		// choose between the offline and online paths.
		connectivityType = event.getConnectivityType();
	}

	public BeanRoomInfo getRoomInfo() {
		return roomInfo;
	}

	public UVideoView getUVideoView() {
		return player;
	}

	public boolean isLand() {
		return isLandscape;
	}

	/** The base page's handler, for this screen's listeners and runnables. */
	final android.os.Handler getHandler() {
		return handler;
	}

	/**
	 * Runs RoomDataLoadRunnable on a new thread, once for each onStart.
	 */
	private void startBackgroundLoad() {
		new Thread(new RoomDataLoadRunnable(this)).start();
	}

	/**
	 * Only guests, as judged by isLoggedIn, get a saved visit record with the anchor's id,
	 * nickname, face url and level and the room's notice and id. Message 57378 posts
	 * NoLoginUserEnterRoomEvent 2000 ms later.
	 */
	private void recordNoLoginVisit() {
		if (!isLoggedIn()) {
			NoLoginRecordObject obj = new NoLoginRecordObject();
			obj.setId(roomInfo.getAnchorInfoByKey("id"));
			obj.setNickName(roomInfo.getAnchorInfoByKey("nickName"));
			obj.setFaceUrl(roomInfo.getAnchorInfoByKey("faceUrl"));
			obj.setLevel(roomInfo.getAnchorInfoByKey("level"));
			obj.setTheme(roomInfo.getRoomInfoByKey("notice"));
			obj.setRoomid(roomInfo.getRoomInfoByKey("id"));
			FileSaveUtils.saveNoLoginCustomerRecord(obj);
			// The event is delayed so it reaches subscribers after the room has finished starting.
			handler.sendEmptyMessageDelayed(57378, 2000L);
		}
	}

	/**
	 * Both guide launchers need the player measured, because they pass its view width and height.
	 * FLAG_ACTIVITY_NEW_TASK is needed since they start from the application context.
	 */
	final void launchGuidePortrait() {
		Intent intent = new Intent("com.youku.liveroomguide_f_p");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("VideoViewWidth", player.getVideoViewWidth());
		intent.putExtra("VideoViewHeight", player.getVideoViewHeight());
		LibAppApplication.getAppContext().startActivity(intent);
	}

	final void launchGuideLandscape() {
		Intent intent = new Intent("com.youku.liveroomguide_f_l");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("VideoViewWidth", player.getVideoViewWidth());
		intent.putExtra("VideoViewHeight", player.getVideoViewHeight());
		LibAppApplication.getAppContext().startActivity(intent);
	}

	/**
	 * Places the star button at the right edge. In landscape it sits above the full-screen gift
	 * button with 24 dp right and 12 dp bottom margins. In portrait it sits above the chat bar
	 * with 4 dp and 8 dp margins.
	 */
	private void updateSendStarButton() {
		if (isLandscape) {
			starSendContainer.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(50.0F),
					DensityUtil.dip2px(58.0F));
			params.addRule(RelativeLayout.ABOVE, R.id.toolbar_full_send_gift);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, DensityUtil.dip2px(24.0F), DensityUtil.dip2px(12.0F));
			starSendContainer.setLayoutParams(params);
			starSendButton.setBackgroundResource(R.drawable.small_star_all);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(50.0F),
					DensityUtil.dip2px(58.0F));
			params.addRule(RelativeLayout.ABOVE, R.id.livehouse_chat_container);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, DensityUtil.dip2px(4.0F), DensityUtil.dip2px(8.0F));
			starSendContainer.setLayoutParams(params);
			starSendButton.setBackgroundResource(R.drawable.small_star_all);
			// In portrait the star button follows the chat bar: it fades in only when the bar is
			// visible and is hidden otherwise.
			if (chatContainer.getVisibility() == View.VISIBLE) {
				if (starSendContainer.getVisibility() != View.VISIBLE) {
					animator.fadeIn(starSendContainer, 250L, 0L);
				}
			} else {
				starSendContainer.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Called for taps over the player. It hides the keyboard and the expression panel first, then
	 * flips the toolbar. Showing the toolbar hides the follow button. Hiding it also closes the
	 * drop menu and brings the follow button back for anchors not yet followed.
	 */
	final void toggleToolbar(MotionEvent event) {
		View view = getWindow().peekDecorView();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		if (expressionContainer.getVisibility() != View.GONE) {
			expressionContainer.setVisibility(View.GONE);
			expressionButton.setImageResource(R.drawable.biaoqing_2);
		}
		if (toolbarContainer.getVisibility() != View.VISIBLE) {
			animator.fadeIn(toolbarContainer, 500L, 0L);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				animator.fadeIn(exitFullscreenButton, 500L, 0L);
				if (isBarrageEnabled) {
					animator.fadeIn(barrageButton, 500L, 0L);
				}
			}
			if (followButton.getVisibility() == View.VISIBLE) {
				animator.fadeOut(followButton, 300L, 0L);
			}
		} else {
			animator.fadeOut(toolbarContainer, 300L, 0L);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				animator.fadeOut(exitFullscreenButton, 300L, 0L);
				if (isBarrageEnabled) {
					animator.fadeOut(barrageButton, 300L, 0L);
				}
			}
			if (toolbarDropMenu.getVisibility() == View.VISIBLE) {
				animator.fadeOut(toolbarDropMenu, 300L, 0L);
				menuButton.setImageDrawable(getResources().getDrawable(R.drawable.livehouse_toolbar_menu_0));
			}
			if (!isFollowing && followButton.getVisibility() != View.VISIBLE) {
				animator.fadeIn(followButton, 300L, 0L);
			}
		}
	}

	/**
	 * Fetches the room detail with no parameters; httpCallback receives the answer.
	 */
	final void requestRoomDetail() {
		LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().roomDetailUrl, null, httpCallback);
	}

	/**
	 * Feeds the scale and gesture detectors only for touches inside the player's on-screen
	 * rectangle stretched 200 px downward. For example, a player spanning y 0 to 810 accepts raw y
	 * values below 1010. The event still reaches the default handling afterwards.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Rect r = new Rect();
		if (player != null) {
			player.getGlobalVisibleRect(r);
			r.bottom += 200;
			if (r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				scaleDetector.onTouchEvent(ev);
				gestureDetector.onTouchEvent(ev);
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A 100 ms alpha fade; ToolbarFadeOutListener runs when it ends.
	 */
	private void fadeOutToolbar() {
		toolbarFadeAnim = new AlphaAnimation(1.0F, 0.0F);
		toolbarFadeAnim.setDuration(100L);
		toolbarFadeAnim.setAnimationListener(new ToolbarFadeOutListener(this));
		toolbarContainer.startAnimation(toolbarFadeAnim);
	}

	/**
	 * Reuses this activity for another room. It drops the chat connection and messages, rebuilds
	 * roomInfo from the new JSON, refreshes the community, vote, follow and gift-effect state,
	 * reparses the star info and reconnects chat. The player is not restarted here.
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		Logger.d(TAG, "onNewIntent[]");
		CommunityMessageClient.getInstance().destroyConnection();
		if (chatPagerAdapter.chatView != null) {
			chatPagerAdapter.chatView.clearMessages();
		}
		roomData = newIntent.getStringExtra("intent.data.come.in.room");
		// Unlike onCreate, this parses through DataFactory, and an empty string also falls back to
		// a blank model.
		if (!TextUtils.isEmpty(roomData)) {
			roomInfo = DataFactory.getFactory().make(BeanRoomInfo.class, roomData);
		} else {
			roomInfo = new BeanRoomInfo();
		}
		if (chatPagerAdapter.communityView != null) {
			chatPagerAdapter.communityView.updateRoomInfo(roomInfo);
		}
		if (chatPagerAdapter.voteView != null) {
			chatPagerAdapter.voteView.setRoomInfo(ChatPagerAdapter.voteRoom(roomInfo));
		}
		if ("true".equals(roomInfo.getUserInfoByKey("attention"))) {
			focusText.setText(getResources().getString(R.string.str_btn_toolbar_menu_unfocus));
			focusIcon.setImageResource(R.drawable.livehouse_toolbar_menu_unfocus);
			followButton.setVisibility(View.INVISIBLE);
			isFollowing = true;
		} else {
			focusText.setText(getResources().getString(R.string.str_btn_toolbar_menu_focus));
			focusIcon.setImageResource(R.drawable.livehouse_toolbar_menu_focus);
			followButton.setVisibility(View.VISIBLE);
			isFollowing = false;
		}
		if (CommonSettingRecode.getInstance().isPlayAnimation()) {
			giftEffectIcon.setImageResource(R.drawable.livehouse_toolbar_menu_gift_effect_off);
			isGiftEffectOn = true;
		} else {
			giftEffectIcon.setImageResource(R.drawable.livehouse_toolbar_menu_gift_effect_on);
			isGiftEffectOn = false;
			bigGiftManager.clearShowMessage();
		}
		try {
			// The star info is reparsed from the stored user star string. A throw is caught so
			// that the chat reconnect below still runs.
			BeanStarInfo.getInstance().parser(UserStarInfo.getInstance().getUserStarInfoStr());
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommunityMessageClient.getInstance().initService(this, roomInfo);
	}

	/**
	 * Must run after tabPager is found. If the reflective field lookup fails, the exceptions are
	 * swallowed and the pager keeps its own scroller, so only the scroll speed differs.
	 */
	private void initTabPager() {
		// Swap in a fixed-speed scroller through the pager's private scroller field
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("m");
			scrollerField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(tabPager.getContext());
			scrollerField.set(tabPager, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
		}
		// The adapter is created here, so code that reads chatPagerAdapter's page views must run
		// after this method.
		chatPagerAdapter = new ChatPagerAdapter(this);
		tabPager.setAdapter(chatPagerAdapter);
		tabPager.setOnPageChangeListener(this);
		// Opening from the gift position jumps to page 8 without smooth scrolling; otherwise the
		// pager starts on chat.
		if (isFromPos) {
			tabPager.setCurrentItem(8, false);
		} else {
			tabPager.setCurrentItem(0);
		}
	}

	/**
	 * Inflates the recommend stub on first use only; later calls find recommendView set and do
	 * nothing. The view copies the player's width and height, and the audio background is made
	 * visible behind it.
	 */
	private void initRecommendRooms() {
		if (recommendView == null) {
			((ViewStub) findViewById(R.id.viewstub_recommendview)).inflate();
			recommendView = (RecommendRoomsView_v2) findViewById(R.id.recommend_rooms);
			// The second argument is 2 in landscape and 1 in portrait, the same values that
			// onConfigurationChanged passes from Configuration.orientation.
			recommendView.init(ValueUtils.safeValueOf(roomInfo.getRoomInfoByKey("type"), 0), isLandscape ? 2 : 1);
			recommendView.setOnRecommendRoomClickListener(new RecommendRoomClickListener(this));
			if (player != null) {
				ViewGroup.LayoutParams params = player.getLayoutParams();
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(params.width, params.height);
				recommendView.setLayoutParams(params2);
			}
			if (audioBackground != null) {
				audioBackground.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns true when the gift container already exists, meaning the caller may run its runnable
	 * at once. On first use it inflates the stub and, above CPU level 0, builds a Gift2DView. The
	 * runnable is handed to that view to run once its surface is created. It then starts the star
	 * logic and returns false.
	 */
	private boolean ensureGiftView(Runnable runnable) {
		boolean toReturn = true;
		if (giftContainer == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_giftcontainer);
			if (stub != null) {
				stub.inflate();
			}
			giftContainer = (LinearLayout) findViewById(R.id.gift_container);
			if (LibAppApplication.getInstance().getCpuLevel() > 0) {
				if (giftView != null) {
					giftView.close();
				}
				giftView = null;
				giftView = new Gift2DView(this);
				giftView.setOnSurfaceViewCreated(new GiftViewCreatedListener(this, runnable));
				// The gift surface copies the player's layout params so that animations cover the
				// video exactly.
				ViewGroup.LayoutParams params = player.getLayoutParams();
				giftView.setLayoutParams(params);
				giftContainer.addView(giftView);
			}
			// The star logic starts whenever the container is built, even when the CPU level skips
			// the surface.
			GiftLogicFactory.getInstance().startStarLogic();
			toReturn = false;
		}
		return toReturn;
	}

	/**
	 * Same pattern as ensureGiftView: it returns true when the danmu container exists, and
	 * otherwise builds it and returns false. Above CPU level 0 it makes the surface, hands it to
	 * the big-gift manager and applies the saved on or off state.
	 */
	private boolean ensureDanmuView() {
		boolean toReturn = true;
		if (danmuContainer == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.viewstub_danmucontainer);
			if (stub != null) {
				stub.inflate();
			}
			danmuContainer = (LinearLayout) findViewById(R.id.danmu_container);
			if (LibAppApplication.getInstance().getCpuLevel() > 0) {
				if (danmuView != null) {
					danmuView.close();
				}
				danmuView = null;
				danmuView = new DanMuSurfaceView(this);
				// The on-screen danmu limit grows with CPU level: level 1 allows 30 and level 2
				// allows 40.
				DanMuSurfaceDataInfo.IMMSG_DanMuMax = LibAppApplication.getInstance().getCpuLevel() * 10 + 20;
				ViewGroup.LayoutParams params = player.getLayoutParams();
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(params.width, params.height);
				danmuView.setLayoutParams(params2);
				danmuContainer.addView(danmuView);
				bigGiftManager.setDanmuView(danmuView);
				updateDanmuState();
			}
			toReturn = false;
		}
		return toReturn;
	}

	/** The gift tabs of the gift page are built only when the room allows gifts (the gift key, the gift list). */
	final void checkSendGift() {
		try {
			// A missing "sendGift" key throws here; the throw is caught and logged, and no tabs
			// load.
			if (roomInfo.getRoomInfoByKey("sendGift").equals("true")) {
				GiftTabViewProxy.getInstance(this).loadGiftTabs(this, roomType);
				GiftTabViewProxy.getInstance(this).loadHorizontalGiftTabs(this, roomType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds two normal expression pages and one guizu page. Normal page 0 gets the range (0, 20),
	 * normal page 1 gets (20, 24) and the guizu page gets (0, 18). Only the two normal pages get
	 * dots, with the first one marked selected. Message 41 runs this on every start.
	 */
	private void initExpressionPager() {
		expressionPager = (ViewPager) findViewById(R.id.expresstion_viewpager);
		TextView expressionLabel = (TextView) findViewById(R.id.expression_label);
		TextView normalExpression = (TextView) findViewById(R.id.normal_exp);
		TextView guizuExpression = (TextView) findViewById(R.id.guizu_exp);
		expressionPager.setOnPageChangeListener(new ExpressionPageChangeListener(this, normalExpression,
				guizuExpression, expressionLabel));
		expressionDotContainer = (LinearLayout) findViewById(R.id.expression_select_dot_container);
		// Old dots are removed first because message 41 runs this method again on each start.
		expressionDotContainer.removeAllViews();
		List<PagerExpression> pages = new ArrayList<>();
		((LinearLayout) findViewById(R.id.dot_layout_id)).setVisibility(View.VISIBLE);
		// Two dots, one for each normal page.
		expressionDots = new ImageView[2];
		for (int i = 0; i < 2; i++) {
			PagerExpressionNormal normal = (PagerExpressionNormal) layoutInflater.inflate(R.layout.pager_expression,
					null);
			// Page ranges worked through: i = 1 gives a start of 1 × 3 × 7 − 1 = 20 and the fixed
			// end 24; i = 0 gives 0 to 1 × 3 × 7 − 1 = 20.
			if (i == 1) {
				normal.init(i * 3 * 7 - i, 24, expressionListener);
			} else if (i == 0) {
				normal.init(0, (i + 1) * 3 * 7 - 1, expressionListener);
			} else {
				normal.init(i * 3 * 7 - 1, (i + 1) * 3 * 7 - 1, expressionListener);
			}
			pages.add(normal);
			expressionDots[i] = new ImageView(this);
			// Ids 4096 and 4097 give the two dots fixed view ids.
			expressionDots[i].setId(i + 4096);
			if (i == 0) {
				expressionDots[i].setImageResource(R.drawable.btn_expression_select);
			} else {
				expressionDots[i].setImageResource(R.drawable.btn_expression_bg);
			}
			expressionDotContainer.addView(expressionDots[i]);
		}
		expressionDotContainer.setVisibility(View.VISIBLE);
		expressionLabel.setVisibility(View.GONE);
		normalExpression.setTextColor(getResources().getColor(R.color.color_0ba9b1));
		normalExpression.setBackgroundResource(R.drawable.gift_tab_select_bg);
		guizuExpression.setTextColor(getResources().getColor(R.color.color_676767));
		guizuExpression.setBackgroundColor(getResources().getColor(R.color.transparent));
		if (expressionDots.length == 2) {
			expressionDots[0].setImageResource(R.drawable.btn_expression_select);
			expressionDots[1].setImageResource(R.drawable.btn_expression_bg);
		}
		// A single guizu page; with i = 0 its range is 0 × 21 − 0 = 0 to 18.
		for (int i = 0; i < 1; i++) {
			PagerExpressionGuizu guizu = (PagerExpressionGuizu) layoutInflater
					.inflate(R.layout.pager_expression_guizu, null);
			if (i == 0) {
				guizu.init(i * 3 * 7 - i, 18, expressionListener);
			} else if (i == 0) {
				guizu.init(0, (i + 1) * 3 * 7 - 1, expressionListener);
			} else {
				guizu.init(i * 3 * 7 - 1, (i + 1) * 3 * 7 - 1, expressionListener);
			}
			// Only guizu levels above 9 enable the guizu page. A missing value counts as level 0.
			if (ValueUtils.safeValueOf(roomInfo.getUserInfoByKey("guizuLevel"), 0) > 9) {
				guizu.setEnable(true);
			} else {
				guizu.setEnable(false);
			}
			pages.add(guizu);
		}
		expressionAdapter = new ExpressionPageAdapter(pages);
		expressionPager.setAdapter(expressionAdapter);
	}

	/**
	 * Sets the soft input mode back and clears this activity's super toasts so none stay over the
	 * next screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause[]");
		getWindow().setSoftInputMode(35);
		SuperActivityToast.clearSuperActivityToastsForActivity(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * A countdown paused by onStop resumes here. ResumeRunnable runs 100 ms later, after the
	 * resume has finished.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume[]>>>>");
		MobclickAgent.onResume(this);
		AppStatisticsUtil.record();
		if (countdownTimer != null && countdownTimer.isPaused()) {
			countdownTimer.resume();
		}
		// Posted rather than run inline so it follows the rest of the resume.
		handler.postDelayed(new ResumeRunnable(this), 100L);
	}

	/**
	 * Message 38 redraws the star count from BeanStarInfo. It does not fetch anything.
	 */
	final void refreshCoinDisplay() {
		handler.sendEmptyMessage(38);
	}

	/**
	 * Starts PlayUrlRequestRunnable on a new thread. Message 41, the video/sound switch, the
	 * network messages and FlashInfoEvent all restart playback through it.
	 */
	final void startPlaybackThread() {
		new Thread(new PlayUrlRequestRunnable(this)).start();
	}

	/**
	 * Connects the chat service and registers for network events. It sizes the player container,
	 * audio container, state view and overlays, creates the audio background and player if
	 * missing, and picks a guide. It then starts the background load, replaces any pending stop
	 * (48) with a start (41) and starts the stream report timer. onStop undoes the registration
	 * and the timer.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Logger.d(TAG, "onStart[]>>>>");
		CommunityMessageClient.getInstance().initService(this, roomInfo);
		connectivityType = NetworkHelper.getConnectedType(this);
		networkEvents = new NetworkEvents(this);
		networkEvents.register();
		// Landscape uses the full screen. Portrait uses the full width and an aspect height taken
		// from the room type.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
		int screenWidth = DensityUtil.getScreenWidth(this);
		int screenHeight = DensityUtil.getScreenHeight(this);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.height = screenHeight;
			params.width = screenWidth;
			playerContainer.setLayoutParams(params);
			audioContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
			playerState.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
			if (recommendView != null) {
				recommendView.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
			}
			if (danmuView != null) {
				danmuView.setLayoutParams(params);
			}
			if (giftView != null) {
				giftView.setLayoutParams(params);
			}
			if (audioBackground != null) {
				audioBackground.setLayoutParams(params);
			}
		} else {
			// Integer division runs before the multiply. A 1080 px width gives 1080 / 4 * 3 = 810
			// for 4:3 rooms. For type "3" it gives 1080 / 16 * 9 = 67 * 9 = 603 rather than 607.
			// A null type falls to the last branch.
			if ("0".equals(roomInfo.getRoomInfoByKey("type"))) {
				params.height = screenWidth / 4 * 3;
				isPortraitVideoType = false;
				roomType = 0;
			} else if ("3".equals(roomInfo.getRoomInfoByKey("type"))) {
				params.height = screenWidth / 16 * 9;
				isPortraitVideoType = true;
				roomType = 3;
			} else {
				params.height = screenWidth / 4 * 3;
				isPortraitVideoType = false;
				roomType = 4;
			}
			params.width = screenWidth;
			playerContainer.setLayoutParams(params);
			audioContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
			playerState.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
			if (recommendView != null) {
				recommendView.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
			}
			if (danmuView != null) {
				danmuView.setLayoutParams(params);
			}
			if (giftView != null) {
				giftView.setLayoutParams(params);
			}
			if (audioBackground != null) {
				audioBackground.setLayoutParams(params);
			}
		}
		// onStop drops the audio background, so it is rebuilt on each start and handed to the
		// state view.
		if (audioBackground == null) {
			audioBackground = new AudioBKView(this);
			playerState.setAudioBackground(audioBackground);
			audioContainer.addView(audioBackground, params);
		}
		// Normally already built by onCreate or message 41; it is only null after message 48 has
		// run.
		if (player == null) {
			player = (UVideoView) layoutInflater.inflate(R.layout.view_player, null);
			player.setPlayStateView(playerState);
			player.initPlayer(playerHandler, this);
			playerContainer.addView(player, params);
		}
		// The installer guide wins when the intent asks for it on entry 1 or 2. Otherwise the
		// portrait guide waits for the player's first layout, if it has not been shown yet.
		// Otherwise type "0" rooms show the community guide at 500 ms and dismiss it at 5500 ms,
		// leaving it up for 5 seconds.
		if (isInstallerGuideEnabled) {
			if (isShowGuide) {
				if (enterTime <= 2 && (installerGuideDialog == null || !installerGuideDialog.isShowing())) {
					showInstallerGuide(enterTime);
				}
			} else if (!DanmuSettings.getInstance().isPortraitGuideShown()) {
				player.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
			} else if (hasCommunity && DanmuSettings.getInstance().shouldShowCommunityGuide()) {
				handler.postDelayed(new CommunityGuideShowRunnable(this), 500L);
				handler.postDelayed(new CommunityGuideDismissRunnable(this), 5500L);
			}
		}
		startBackgroundLoad();
		// Removing a queued 48 before sending 41 keeps a quick stop and start from releasing the
		// player after the start has rebuilt it.
		handler.removeMessages(48);
		handler.sendEmptyMessage(41);
		if (chatPagerAdapter != null) {
			chatPagerAdapter.setRoomType(roomType);
		}
		// Paired with stopTimer in onStop.
		StreamReportApi.getInstance().startTimer(new StatsReportCallback(this));
	}

	/**
	 * Asks the active stage dictionary to request fresh stages; the answer comes back as
	 * ActiveStageGetEvent.
	 */
	public void onEventMainThread(CommunityRefreshEvent event) {
		ActiveStageDictionary.getInstance();
		ActiveStageDictionary.sendActiveStageGet();
	}

	/**
	 * Shows a bubble tied above the community tab that dismisses on an outside touch. onDestroy
	 * dismisses it if it is still showing.
	 */
	final void showCommunityTaskPopup() {
		followPopup = new ArrowTiedScrollPopupWindow(this);
		followPopup.setBackground(R.color.color_B2414141, 5.0F, 10, 12);
		followPopup.setArrow(R.color.color_B2414141, 0.75F, ArrowPopupWindow.ArrowSize.SMALL);
		followPopup.setText("\u505a\u4efb\u52a1\uff0c\u6da8\u6d3b\u8dc3\uff0c\u62a2\u7ea2\u5305!", R.color.white, 15);
		followPopup.setTiedView(communityTab, ArrowTiedPopupWindow.TiedDirection.TOP);
		followPopup.setOffset(0, 0);
		followPopup.setEdge(80, 0, 80, 0);
		followPopup.setAnimationStyle(R.style.alphaAnimation);
		followPopup.setOutsideTouchable(true);
		followPopup.setFocusable(true);
		followPopup.setTouchable(true);
		followPopup.show();
	}

	/**
	 * Only a viewer who is not the anchor, in a type 0 room, with guizu level 1 or more, gets a
	 * 300000 ms timer ticking every 100 ms. A missing guizu level counts as 0. An existing timer
	 * is kept as it is.
	 */
	private void initCountdownTimer() {
		String userId = roomInfo.getUserInfoByKey("id");
		String actorId = roomInfo.getAnchorInfoByKey("id");
		int guizuLevel = ValueUtils.safeValueOf(roomInfo.getUserInfoByKey("guizuLevel"), 0);
		if (!userId.equals(actorId) && roomType == 0 && guizuLevel >= 1 && countdownTimer == null) {
			countdownTimer = new RoomCountDownTimer(this, 300000L, 100L);
		}
	}

	/**
	 * Sends the anchor id as "aid" to the evaluation url; httpCallback receives the answer. Any
	 * exception is logged.
	 */
	final void requestAidInfo() {
		try {
			String actorId = roomInfo.getAnchorInfoByKey("id");
			Map<String, String> params = new HashMap<>();
			params.put("aid", actorId);
			LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().anchorEvaluateUrl, params, httpCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logged in here means an account exists with type 2; any other type counts as a guest.
	 * onClick uses the application's isLogin check instead.
	 */
	final boolean isLoggedIn() {
		AccountManager.AccountInfo user = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
		return user != null && user.type == 2;
	}

	/**
	 * The guide gets the entry count, room id, anchor face url and the handler for its replies.
	 */
	private void showInstallerGuide(int time) {
		installerGuideDialog = new NewInstallerGuideDialog(this);
		String currentRoomId = roomInfo.getRoomInfoByKey("id");
		String faceUrl = roomInfo.getAnchorInfoByKey("faceUrl");
		installerGuideDialog.setGuideData(time, currentRoomId, faceUrl, handler);
		installerGuideDialog.showGuide();
	}

	/**
	 * Marks the user guide as over in the settings before showing it. It answers through the
	 * handler and LoginGuideCallback.
	 */
	private void showLoginGuide() {
		CommonSettingRecode.getInstance().setUserGuideOvered();
		loginGuideDialog = new NewInstallerGuideDialogLogin(this);
		loginGuideDialog.setCallbacks(handler, new LoginGuideCallback(this));
		loginGuideDialog.showGuide();
	}

	/**
	 * Pauses the countdown, stops the retry runnable and the report timer, leaves network events,
	 * and swaps a pending start (41) for a stop (48). It drops the queued bubble, guide and
	 * toolbar messages, releases the wake lock in video mode, and closes the gift and danmu
	 * surfaces.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop[]>>>>");
		if (countdownTimer != null && !countdownTimer.isPaused()) {
			countdownTimer.pause();
		}
		handler.removeCallbacks(loadPlayerRunnable);
		StreamReportApi.getInstance().stopTimer();
		networkEvents.unregister();
		// Cleared so that no danmu or gift effects are drawn until EnterRoomEvent reports a new
		// connection.
		isConnected = false;
		handler.removeMessages(41);
		handler.sendEmptyMessage(48);
		handler.removeMessages(57376);
		handler.removeMessages(57377);
		handler.removeMessages(57378);
		handler.removeMessages(57382);
		// In sound mode the lock is already released by updateAvMode.
		if (isVideoMode && wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		// The containers are nulled as well, so ensureGiftView and ensureDanmuView rebuild them on
		// the first event after the next start.
		if (giftView != null) {
			giftView.close();
			giftView = null;
		}
		if (giftContainer != null) {
			giftContainer.removeAllViews();
			giftContainer = null;
		}
		if (danmuView != null) {
			danmuView.close();
			danmuView = null;
		}
		if (danmuContainer != null) {
			danmuContainer.removeAllViews();
			danmuContainer = null;
		}
		if (recommendView != null) {
			recommendView.setGone();
		}
		if (audioContainer != null) {
			audioContainer.removeAllViews();
		}
		if (audioBackground != null) {
			audioBackground = null;
		}
		// The countdown is cancelled here. Message 32 on the next start restarts it from the
		// server's left seconds.
		SYTimer.getInstance().cancelNotify(starTimerTask);
		isStarCounting = false;
	}

	/**
	 * The anchor cannot send a star to their own room. Otherwise, with no request pending, it
	 * posts to sendStarUrl with the room id if stars are available. When none are available it
	 * shows a bubble above the star button instead. A non-numeric star count throws and is caught,
	 * and nothing is sent.
	 */
	private void sendStar() {
		if (roomInfo.getAnchorInfoByKey("id").equals(roomInfo.getUserInfoByKey("id"))) {
			Toast.makeText(getApplicationContext(), getString(R.string.star_do_not_send), Toast.LENGTH_SHORT).show();
		} else {
			try {
				if (!isRequesting) {
					// isRequesting is set before the post so that a second tap is ignored until
					// message 25, 34 or 37 clears it.
					if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() > 0) {
						isRequesting = true;
						Map<String, String> params = new HashMap<>();
						params.put("roomId", roomInfo.getRoomInfoByKey("id"));
						LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().sendStarUrl, params, httpCallback);
					} else {
						String notice;
						// While counting, the notice names the seconds left, for example 12000 ms
						// shows 12. Otherwise a plain no-star text is used.
						if (isStarCounting) {
							notice = getResources().getString(R.string.star_no_left_star,
									Integer.valueOf(starRemainingTime / 1000));
						} else {
							notice = getResources().getString(R.string.star_no_star);
						}
						if (!notice.equalsIgnoreCase("")) {
							if (trumpetPopup != null && trumpetPopup.isShowing()) {
								trumpetPopup.dismiss();
							}
							// The first bubble is built and shown. Later ones reuse it, but only
							// when it is not already showing, and re-arm the 3000 ms dismiss
							// (57381).
							if (starPopup == null) {
								starPopup = new BubblePopupWindow(this);
								starPopup.show(starSendContainer, notice, 2);
								handler.sendEmptyMessageDelayed(57381, 3000L);
							} else if (!starPopup.isShowing()) {
								handler.removeMessages(57381);
								starPopup.show(starSendContainer, notice, 2);
								handler.sendEmptyMessageDelayed(57381, 3000L);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resizes the room for the new orientation. Landscape gets the full display, hidden chat and
	 * tabs, immersive UI flags, a 4:3 frame animation at the bottom and the full-screen gift and
	 * star buttons. Portrait gets an aspect height, visible tabs, a chat bar only on page 0, and
	 * barrage paused. Both end by restoring the follow button, placing the star button and running
	 * a pending share.
	 */
	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (player != null) {
			// giftContainer is nulled first so that ensureGiftView builds a surface at the new
			// size. With a null runnable, nothing runs when that surface is ready.
			if (giftContainer != null) {
				giftContainer.removeAllViews();
				giftContainer = null;
			}
			ensureGiftView((Runnable) null);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ViewGroup.LayoutParams params = player.getLayoutParams();
				params.height = DensityUtil.getDisplayHeight(display);
				params.width = DensityUtil.getDisplayWidth(display);
				player.setLayoutParams(params);
				playerState.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
				audioContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
				playerContainer.setLayoutParams(params);
				if (danmuView != null) {
					danmuView.setLayoutParams(params);
				}
				if (giftView != null) {
					giftView.setLayoutParams(params);
				}
				if (audioBackground != null) {
					audioBackground.setLayoutParams(params);
				}
				// The stub was already inflated, so the recommend view is found again rather than
				// inflated. Its data is refilled from the saved answer only if it is showing.
				if (recommendView != null) {
					recommendView.removeAllViews();
					recommendView = null;
					recommendView = (RecommendRoomsView_v2) findViewById(R.id.recommend_rooms);
					recommendView.init(ValueUtils.safeValueOf(roomInfo.getRoomInfoByKey("type"), 0), config.orientation);
					if (recommendView.isVisible() && roomDetailResult != null) {
						recommendView.setRecommendRoomsData(recommendRoom(), roomDetailResult.responseBody);
					}
					recommendView.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
				}
				// The landscape guide waits for the player's next layout, so it reads the
				// full-screen size.
				if (!DanmuSettings.getInstance().isLandscapeGuideShown()) {
					player.getViewTreeObserver().addOnGlobalLayoutListener(new LandscapeGuideLayoutListener(this));
				}
				isLandscape = true;
				// API 19 and later and API 14 to 18 get different system UI flag sets; older
				// versions get none.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					rootView.setSystemUiVisibility(5894);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					rootView.setSystemUiVisibility(5380);
				}
				// The real display width sets a 4:3 frame. For example, a width of 1920 gives a
				// height of 1440, and with 1080 px metrics height the top margin is 1080 − 1440 =
				// −360, which puts the frame's bottom at the screen's bottom.
				Point point = new Point();
				wm.getDefaultDisplay().getRealSize(point);
				RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frameAnimView.getLayoutParams();
				frameParams.width = point.x;
				frameParams.height = frameParams.width * 3 / 4;
				frameParams.topMargin = getResources().getDisplayMetrics().heightPixels - frameParams.height;
				frameAnimView.setLayoutParams(frameParams);
				chatContainer.setVisibility(View.GONE);
				tabContainer.setVisibility(View.GONE);
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// The gift and star buttons fade in after a 500 ms delay, and only when the gift
				// list has loaded.
				if (Gifts.getInstance().getAllGift().size() > 0 && fullSendGiftButton.getVisibility() != View.VISIBLE) {
					animator.fadeIn(fullSendGiftButton, 300L, 500L);
					animator.fadeIn(starSendContainer, 300L, 500L);
				}
				fullscreenMenu.setVisibility(View.GONE);
				toolbarContainer.setVisibility(View.INVISIBLE);
				menuButton.setImageDrawable(getResources().getDrawable(R.drawable.livehouse_toolbar_menu_0));
				toolbarDropMenu.setVisibility(View.INVISIBLE);
				exitFullscreenButton.setVisibility(View.GONE);
				barrageButton.setVisibility(View.GONE);
				updateDanmuState();
			} else {
				isLandscape = false;
				// In portrait only page 0 (chat) shows the chat bar and the gift button, matching
				// onPageSelected.
				if (tabPager.getCurrentItem() > 0) {
					chatContainer.setVisibility(View.GONE);
					giftButton.setVisibility(View.GONE);
				} else {
					chatContainer.setVisibility(View.VISIBLE);
					if (Gifts.getInstance().getAllGift().size() > 0) {
						giftButton.setVisibility(View.VISIBLE);
					}
				}
				dismissPopups();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					rootView.setSystemUiVisibility(0);
				}
				tabContainer.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frameAnimView.getLayoutParams();
				// −1 is MATCH_PARENT, so the frame fills its parent again.
				frameParams.width = -1;
				frameParams.height = -1;
				frameParams.topMargin = 0;
				frameAnimView.setLayoutParams(frameParams);
				ViewGroup.LayoutParams params = player.getLayoutParams();
				// For a 1080 px width, type "0" and unknown types get 810 and type "3" gets 603,
				// the same values onStart computes.
				if ("0".equals(roomInfo.getRoomInfoByKey("type"))) {
					params.height = getResources().getDisplayMetrics().widthPixels / 4 * 3;
				} else if ("3".equals(roomInfo.getRoomInfoByKey("type"))) {
					params.height = getResources().getDisplayMetrics().widthPixels / 16 * 9;
				} else {
					params.height = getResources().getDisplayMetrics().widthPixels / 4 * 3;
				}
				params.width = DensityUtil.getDisplayWidth(display);
				player.setLayoutParams(params);
				playerState.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
				playerContainer.setLayoutParams(params);
				audioContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
				if (danmuView != null) {
					danmuView.setLayoutParams(params);
				}
				if (giftView != null) {
					giftView.setLayoutParams(params);
				}
				if (audioBackground != null) {
					audioBackground.setLayoutParams(params);
				}
				if (recommendView != null) {
					recommendView.removeAllViews();
					recommendView = null;
					recommendView = (RecommendRoomsView_v2) findViewById(R.id.recommend_rooms);
					recommendView.init(ValueUtils.safeValueOf(roomInfo.getRoomInfoByKey("type"), 0), config.orientation);
					if (recommendView.isVisible() && roomDetailResult != null) {
						recommendView.setRecommendRoomsData(recommendRoom(), roomDetailResult.responseBody);
					}
					recommendView.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
				}
				toolbarContainer.setVisibility(View.INVISIBLE);
				menuButton.setImageDrawable(getResources().getDrawable(R.drawable.livehouse_toolbar_menu_0));
				toolbarDropMenu.setVisibility(View.INVISIBLE);
				fullSendGiftButton.setVisibility(View.INVISIBLE);
				exitFullscreenButton.setVisibility(View.GONE);
				barrageButton.setVisibility(View.GONE);
				fullscreenMenu.setVisibility(View.VISIBLE);
				// Closes the danmu view without touching the saved setting, so updateDanmuState
				// reopens it in the next landscape.
				pauseBarrage();
			}
			// The follow button returns after a rotation unless the anchor is already followed.
			if (!isFollowing) {
				animator.fadeIn(followButton, 300L, 0L);
			}
			updateSendStarButton();
			// The share deferred from landscape runs here, once the portrait layout is applied.
			if (pendingShare) {
				shareRoom();
				pendingShare = false;
			}
		}
	}

	/**
	 * Closes the star and trumpet bubbles. Tab changes and the portrait switch call it so that no
	 * bubble stays tied to a hidden button.
	 */
	private void dismissPopups() {
		if (starPopup != null && starPopup.isShowing()) {
			starPopup.dismiss();
		}
		if (trumpetPopup != null && trumpetPopup.isShowing()) {
			trumpetPopup.dismiss();
		}
	}

	/**
	 * Flips the saved setting first, then flips the live view from its own open state. When no
	 * danmu view exists yet, only the setting and the button change.
	 */
	private void toggleBarrage() {
		if (danmuView == null) {
			toggleBarrageSetting();
		} else {
			toggleBarrageSetting();
			if (danmuView.getIMBarrageIsOpen()) {
				danmuView.Close();
			} else {
				danmuView.Open();
			}
		}
	}

	/**
	 * The button gets the "_on" drawable when barrage becomes closed and "_off" when it opens.
	 * Each toast first clears any super toast already showing.
	 */
	private void toggleBarrageSetting() {
		if (DanmuSettings.getInstance().isDanmuOpen()) {
			barrageButton.setBackgroundResource(R.drawable.livehouse_landscape_chat_barrage_btn_on);
			DanmuSettings.getInstance().setDanmuOpen(false);
			MobclickAgent.onEvent(this, "danmaku_close");
			if (danmuClosedToast != null && !danmuClosedToast.isShowing()) {
				SuperActivityToast.clearSuperActivityToastsForActivity(this);
				danmuClosedToast.show();
			}
		} else {
			barrageButton.setBackgroundResource(R.drawable.livehouse_landscape_chat_barrage_btn_off);
			DanmuSettings.getInstance().setDanmuOpen(true);
			MobclickAgent.onEvent(this, "danmaku_open");
			if (danmuOpenedToast != null && !danmuOpenedToast.isShowing()) {
				SuperActivityToast.clearSuperActivityToastsForActivity(this);
				danmuOpenedToast.show();
			}
		}
	}

	/**
	 * Closes an open danmu view without changing the saved setting.
	 */
	private void pauseBarrage() {
		if (danmuView != null && danmuView.getIMBarrageIsOpen()) {
			danmuView.Close();
		}
	}

	/**
	 * Portrait does nothing, because the barrage button is hidden there.
	 */
	private void updateBarrageButton() {
		if (isLandscape) {
			if (DanmuSettings.getInstance().isDanmuOpen()) {
				barrageButton.setBackgroundResource(R.drawable.livehouse_landscape_chat_barrage_btn_off);
			} else {
				barrageButton.setBackgroundResource(R.drawable.livehouse_landscape_chat_barrage_btn_on);
			}
		}
	}

	/**
	 * In landscape it applies the saved setting to both the button and the view. In portrait it
	 * changes nothing.
	 */
	private void updateDanmuState() {
		if (isLandscape) {
			if (danmuView == null) {
				updateBarrageButton();
			} else {
				updateBarrageButton();
				if (DanmuSettings.getInstance().isDanmuOpen()) {
					danmuView.Open();
				} else {
					danmuView.Close();
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Tabs sit at the even positions 0, 2, 4, 6 and 8 (chat, other, vote, community, self). Odd
	 * positions fall to default and change nothing. Each case highlights its tab and clears the
	 * rest. The chat bar, gift button and star button are shown only on page 0.
	 */
	@Override
	public void onPageSelected(int position) {
		if (chatPagerAdapter.communityView != null) {
			chatPagerAdapter.communityView.setViewPagerIndex(position);
		}
		// The community view is told the new position before the switch, so it knows whether it is
		// visible.
		switch (position) {
			case 0:
				chatTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
				otherTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				selfTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				chatTabContainer.setBackgroundResource(R.drawable.room_tab_select);
				otherTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				selfTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				voteTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				communityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatContainer.setVisibility(View.VISIBLE);
				giftButton.setVisibility(View.VISIBLE);
				starSendContainer.setVisibility(View.VISIBLE);
				// Visiting chat fades out the new-message dot that updateChatRedDot shows while
				// another page is current.
				if (chatNewDot.getVisibility() != View.GONE) {
					animator.fadeOut(chatNewDot, 300L, 0L);
				}
				if (chatPagerAdapter.selfView != null) {
					chatPagerAdapter.selfView.setSelected(false);
				}
				if (chatPagerAdapter.chatView != null) {
					chatPagerAdapter.chatView.scrollToLatest();
				}
				break;
			case 2:
				dismissPopups();
				if (chatPagerAdapter.userListView != null) {
					// The user list gets the pager height for its popup and then refreshes.
					chatPagerAdapter.userListView.setHangUpPopWindowHeight(viewPagerHeight);
					chatPagerAdapter.userListView.startRefresh();
				}
				chatTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
				selfTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				otherTabContainer.setBackgroundResource(R.drawable.room_tab_select);
				chatTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				selfTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				voteTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				communityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);
				starSendContainer.setVisibility(View.GONE);
				if (chatPagerAdapter.selfView != null) {
					chatPagerAdapter.selfView.setSelected(false);
				}
				break;
			case 4:
				dismissPopups();
				chatTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				selfTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
				voteTabContainer.setBackgroundResource(R.drawable.room_tab_select);
				otherTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				selfTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				communityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);
				starSendContainer.setVisibility(View.GONE);
				if (chatPagerAdapter.selfView != null) {
					chatPagerAdapter.selfView.setSelected(false);
				}
				break;
			case 6:
				dismissPopups();
				chatTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				selfTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
				communityContainer.setBackgroundResource(R.drawable.room_tab_select);
				selfTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				otherTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				voteTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);
				starSendContainer.setVisibility(View.GONE);
				// Opening the community page hides its new-content dot.
				ViewUtil.setGone(communityNewDot, true);
				// Input focus is dropped so that the keyboard does not reopen over the community
				// page.
				chatInput.clearFocus();
				if (chatPagerAdapter.communityView != null) {
					//友盟统计
					MobclickAgent.onEvent(this, "liveroom_community");
					tabPager.clearFocus();
					tabPager.forceLayout();
					chatPagerAdapter.communityView.refreshAll();
					chatPagerAdapter.communityView.setViewPagerHeight(viewPagerHeight);
				}
				break;
			case 8:
				dismissPopups();
				chatTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				selfTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
				selfTabContainer.setBackgroundResource(R.drawable.room_tab_select);
				otherTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				voteTabContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				communityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);
				starSendContainer.setVisibility(View.GONE);
				// Only the self page is marked selected; the other cases mark it not selected.
				if (chatPagerAdapter.selfView != null) {
					chatPagerAdapter.selfView.setViewPagerHeight(viewPagerHeight);
					chatPagerAdapter.selfView.setSelected(true);
				}
				tabPager.clearFocus();
				tabPager.forceLayout();
				break;
			default:
				break;
		}
	}

	/**
	 * One handler for every control wired to this activity, branching on view id. A click passes
	 * the first test when the view is not one of the login-gated controls (chat input, gift,
	 * trumpet, expression, full-screen gift, follow menu, follow button, star) or when the user is
	 * logged in. Otherwise it leaves a landscape gift view for portrait and starts login, telling
	 * it whether the follow button was tapped.
	 */
	@Override
	public void onClick(View view) {
		boolean enabledValue = true;
		boolean disabledValue = false;
		// The && chain binds tighter than ||, so a logged-in user passes for every view.
		if (view.getId() != chatInput.getId() && view.getId() != giftButton.getId()
				&& view.getId() != trumpetButton.getId() && view.getId() != expressionButton.getId()
				&& view.getId() != fullSendGiftButton.getId() && view.getId() != focusMenu.getId()
				&& followButton.getId() != view.getId() && starSendButton.getId() != view.getId()
				|| LiveBaseApplication.getInstance().isLogin()) {
			// The expression tab buttons and the star button are tested with plain ifs outside the
			// else-if chain below.
			if (view.getId() == R.id.normal_exp) {
				expressionPager.setCurrentItem(0);
			}
			if (view.getId() == R.id.guizu_exp) {
				expressionPager.setCurrentItem(6);
			}
			// sendStar applies its own checks for the anchor, pending requests and the star count.
			if (view.getId() == starSendButton.getId()) {
				sendStar();
			}
			if (view.getId() == chatTabContainer.getId()) {
				tabPager.setCurrentItem(0, false);
			} else if (view.getId() == otherTab.getId()) {
				// Each tab button hides the expression panel and the keyboard before switching
				// pages without animation. The expression icon follows the trumpet mode.
				getWindow().setSoftInputMode(19);
				expressionContainer.setVisibility(View.GONE);
				if (!(Boolean) trumpetButton.getTag()) {
					expressionButton.setImageResource(R.drawable.biaoqing_2);
				} else {
					expressionButton.setImageResource(R.drawable.biaoqing_3);
				}
				View decorView = getWindow().peekDecorView();
				if (decorView != null) {
					inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
				tabPager.setCurrentItem(2, false);
			} else if (view.getId() == voteTab.getId()) {
				getWindow().setSoftInputMode(19);
				expressionContainer.setVisibility(View.GONE);
				if (!(Boolean) trumpetButton.getTag()) {
					expressionButton.setImageResource(R.drawable.biaoqing_2);
				} else {
					expressionButton.setImageResource(R.drawable.biaoqing_3);
				}
				View decorView = getWindow().peekDecorView();
				if (decorView != null) {
					inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
				tabPager.setCurrentItem(4, false);
			} else if (view.getId() == selfTab.getId()) {
				getWindow().setSoftInputMode(19);
				expressionContainer.setVisibility(View.GONE);
				if (!(Boolean) trumpetButton.getTag()) {
					expressionButton.setImageResource(R.drawable.biaoqing_2);
				} else {
					expressionButton.setImageResource(R.drawable.biaoqing_3);
				}
				View decorView = getWindow().peekDecorView();
				if (decorView != null) {
					inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
				tabPager.setCurrentItem(8, false);
			} else if (view.getId() == communityTab.getId()) {
				// Only the community tab sets this other soft input mode.
				getWindow().setSoftInputMode(35);
				expressionContainer.setVisibility(View.GONE);
				if (!(Boolean) trumpetButton.getTag()) {
					expressionButton.setImageResource(R.drawable.biaoqing_2);
				} else {
					expressionButton.setImageResource(R.drawable.biaoqing_3);
				}
				View decorView = getWindow().peekDecorView();
				if (decorView != null) {
					inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
				tabPager.setCurrentItem(6, false);
			} else if (view.getId() == trumpetButton.getId()) {
				// Trumpet mode disables the expression button, tints the input and shows a bubble
				// that 57376 dismisses after 3000 ms. Leaving the mode reverses these. Each mode's
				// draft is saved and the other mode's draft, or an empty text, is put into the
				// input.
				boolean isTrumpet = (Boolean) trumpetButton.getTag();
				trumpetButton.setTag(Boolean.valueOf(!isTrumpet ? true : disabledValue));
				RelativeLayout inputLayout = (RelativeLayout) findViewById(R.id.edit_chat_tab_input);
				if ((Boolean) trumpetButton.getTag()) {
					getWindow().setSoftInputMode(19);
					if (expressionContainer.getVisibility() == View.VISIBLE) {
						inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
						expressionContainer.setVisibility(View.GONE);
					}
					expressionButton.setImageResource(R.drawable.biaoqing_3);
					expressionButton.setOnClickListener(null);
					inputLayout.setBackgroundResource(R.drawable.import_keyboard_trumpet_bg);
					if (starPopup != null && starPopup.isShowing()) {
						starPopup.dismiss();
					}
					if (trumpetPopup == null) {
						trumpetPopup = new BubblePopupWindow(this);
						trumpetPopup.show(trumpetButton, getResources().getString(R.string.jinlaba_toast), 1);
						handler.sendEmptyMessageDelayed(57376, 3000L);
					} else if (!trumpetPopup.isShowing()) {
						handler.removeMessages(57376);
						trumpetPopup.show(trumpetButton, getResources().getString(R.string.jinlaba_toast), 1);
						handler.sendEmptyMessageDelayed(57376, 3000L);
					}
					// The input's current Editable is kept as the normal draft before it is
					// replaced.
					chatDraftNormal = chatInput.getText();
					if (chatDraftTrumpet != null) {
						chatInput.setText(chatDraftTrumpet);
					} else {
						chatInput.setText("");
					}
					chatInput.setHint(R.string.str_chatbox_hint_inlaba);
				} else {
					expressionButton.setImageResource(R.drawable.biaoqing_2);
					expressionButton.setOnClickListener(this);
					inputLayout.setBackgroundResource(R.drawable.bg_edit);
					if (trumpetPopup != null) {
						trumpetPopup.dismiss();
						handler.removeMessages(57376);
					}
					chatDraftTrumpet = chatInput.getText();
					if (chatDraftNormal != null) {
						chatInput.setText(chatDraftNormal);
					} else {
						chatInput.setText("");
					}
					chatInput.setHint(R.string.str_chatbox_hint);
				}
				// The caret moves to the end of the swapped-in text, and the keyboard is toggled
				// if the input method is not active.
				chatInput.setSelection(chatInput.getText().length());
				if (!inputMethodManager.isActive()) {
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else if (view.getId() == giftButton.getId()) {
				// The gift tabs load on each tap if the room allows gifts, before the tag decides
				// what the button does.
				checkSendGift();
				// With tag 0 the button sends the input. Outside trumpet mode the text goes to the
				// chat url; in trumpet mode it goes to the trumpet url. isSending blocks a repeat
				// until message 23 or 24 answers.
				if (((Integer) giftButton.getTag(R.string.key_gift_or_send)).intValue() == 0) {
					if (!(Boolean) trumpetButton.getTag()) {
						if (!isSending) {
							isSending = true;
							sendDanmuMessage(roomInfo.getRoomInfoByKey("id"), chatInput.getText().toString());
						}
					} else if (!isSending) {
						isSending = true;
						sendChatMessage(roomInfo.getRoomInfoByKey("id"), chatInput.getText().toString());
					}
				} else if (roomInfo.getUserInfoByKey("id").equals(roomInfo.getAnchorInfoByKey("id"))) {
					ToastUtil.showToast(this, "\u65e0\u6cd5\u7ed9\u81ea\u5df1\u9001\u793c");
				} else if (roomInfo.getRoomInfoByKey("sendGift") != null && !roomInfo.getRoomInfoByKey("sendGift").equals("false")) {
					// The gift page opens only for a non-anchor in a room whose "sendGift" is
					// present and not "false", once the gift list has loaded and the user is
					// logged in. Each failed check shows a toast or starts login instead.
					if (Gifts.getInstance().getAllGift().size() <= 0) {
						ToastUtil.showToast(this,
								"\u7f51\u7edc\u5fd2\u6162\uff0c\u793c\u7269\u5217\u8868\u6728\u6709\u83b7\u53d6\u5230\uff5e");
					} else if (!LiveBaseApplication.getInstance().isLogin()) {
						Intent intent = new Intent("android.intent.action.garbeto.loginregister");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The login redirect is set to this room, so that login can return here.
						LiveBaseApplication.loginRedirectUrl = "lf://room/" + roomInfo.getRoomInfoByKey("id");
						LiveBaseApplication.loginFrom = 1;
						LibAppApplication.getAppContext().startActivity(intent);
						overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom,
								R.anim.umeng_socialize_slide_out_from_bottom);
					} else {
						getWindow().setSoftInputMode(19);
						expressionContainer.setVisibility(View.GONE);
						if (!(Boolean) trumpetButton.getTag()) {
							expressionButton.setImageResource(R.drawable.biaoqing_2);
						} else {
							expressionButton.setImageResource(R.drawable.biaoqing_3);
						}
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("intent.startfrom", 0);
						intent.putExtra("intent.data.room.type", roomType);
						intent.putExtra("intent.data.room.custom.gift.number", roomInfo.getCustomGiftNumber("num"));
						intent.putExtra("intent.room.id", roomInfo.getRoomInfoByKey("id"));
						intent.putExtra("intent.room.user.id", roomInfo.getUserInfoByKey("id"));
						intent.putExtra("intent.room.actor.id", roomInfo.getAnchorInfoByKey("id"));
						GiftActivity.start(this, intent);
					}
				} else {
					ToastUtil.showToast(this, "\u5f53\u524d\u9891\u9053\u4e0d\u80fd\u9001\u793c\u54e6\uff01");
				}
			} else if (view.getId() == menuButton.getId()) {
				if (toolbarDropMenu.getVisibility() != View.VISIBLE) {
					menuButton.setImageDrawable(getResources().getDrawable(R.drawable.livehouse_toolbar_menu_1));
					animator.fadeIn(toolbarDropMenu, 500L, 0L);
				} else {
					menuButton.setImageDrawable(getResources().getDrawable(R.drawable.livehouse_toolbar_menu_0));
					animator.fadeOut(toolbarDropMenu, 300L, 0L);
				}
			} else if (view.getId() == player.getId()) {
				// Taps on the player itself flip the toolbar like toggleToolbar, but without the
				// keyboard and expression steps and without the barrage button.
				if (toolbarContainer.getVisibility() != View.VISIBLE) {
					animator.fadeIn(toolbarContainer, 500L, 0L);
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						animator.fadeIn(exitFullscreenButton, 500L, 0L);
					}
					if (followButton.getVisibility() == View.VISIBLE) {
						animator.fadeOut(followButton, 300L, 0L);
					}
				} else {
					animator.fadeOut(toolbarContainer, 300L, 0L);
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						animator.fadeOut(exitFullscreenButton, 300L, 0L);
					}
					if (toolbarDropMenu.getVisibility() == View.VISIBLE) {
						animator.fadeOut(toolbarDropMenu, 300L, 0L);
						menuButton.setImageDrawable(getResources().getDrawable(R.drawable.livehouse_toolbar_menu_0));
					}
					if (!isFollowing && followButton.getVisibility() != View.VISIBLE) {
						animator.fadeIn(followButton, 300L, 0L);
					}
				}
			} else if (view.getId() == backButton.getId()) {
				// Requested orientation 1 is portrait: there the back button leaves the room, and
				// otherwise it rotates back to portrait first.
				if (getRequestedOrientation() == 1) {
					finish();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else if (view.getId() == muteButton.getId()) {
				// Unmuting restores savedVolume, or half the stream maximum when it is 0; for
				// example, a maximum of 15 gives 7. Muting stores the current level first and then
				// sets the volume to 0.
				if (isMuted) {
					if (savedVolume == 0) {
						savedVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
					}
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 5);
					muteButton.setImageResource(R.drawable.livehouse_toolbar_mute);
				} else {
					savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 5);
					muteButton.setImageResource(R.drawable.livehouse_toolbar_unmute);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_notice_mute), Toast.LENGTH_SHORT).show();
					MobclickAgent.onEvent(this, "click_mute");
				}
				// Each change restarts the 1000 ms volumeChangeRunnable.
				handler.removeCallbacks(volumeChangeRunnable);
				handler.postDelayed(volumeChangeRunnable, 1000L);
				// The flag flips after the volume change it describes.
				isMuted = isMuted ? false : enabledValue;
			} else if (view.getId() == shareButton.getId()) {
				// In landscape the share waits for onConfigurationChanged. The rotation is
				// requested only while a gift view exists.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (giftView != null) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					pendingShare = true;
				} else {
					shareRoom();
				}
			} else if (view.getId() == fullscreenMenu.getId()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				if (giftView != null) {
					MobclickAgent.onEvent(this, "click_enter_fullscreen");
				}
			} else if (view.getId() == focusMenu.getId()) {
				try {
					// When already following, a confirm dialog asks first and
					// UnfollowConfirmListener acts on the answer. The dialog is kept in
					// loginDialog so that onDestroy can dismiss it.
					if (isFollowing) {
						loginDialog = new CommonDialog$Builder(this)
								.setTitle(R.string.dialog_title_cancel_attentation)
								.setMessage(R.string.dialog_message_cancel_attentation)
								.setConfirmText(R.string.dialog_right_btn_text)
								.setCancelText(R.string.dialog_left_btn_text)
								.setListener(new UnfollowConfirmListener(this)).build();
						loginDialog.show();
					} else {
						MobclickAgent.onEvent(this, "click_follow_in_livehouse");
						followRoom();
					}
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}
			} else if (view.getId() == giftEffectMenu.getId()) {
				// The choice is saved to the settings. Turning effects off also clears queued
				// big-gift messages.
				if (isGiftEffectOn) {
					giftEffectIcon.setImageResource(R.drawable.livehouse_toolbar_menu_gift_effect_on);
					bigGiftManager.clearShowMessage();
					isGiftEffectOn = false;
					CommonSettingRecode.getInstance().setPlayAnimation(isGiftEffectOn);
					Toast.makeText(getApplicationContext(), "\u793c\u7269\u7279\u6548\u5df2\u7ecf\u5173\u95ed", Toast.LENGTH_SHORT).show();
					MobclickAgent.onEvent(this, "gift_effect_close");
				} else {
					giftEffectIcon.setImageResource(R.drawable.livehouse_toolbar_menu_gift_effect_off);
					isGiftEffectOn = true;
					CommonSettingRecode.getInstance().setPlayAnimation(isGiftEffectOn);
					Toast.makeText(getApplicationContext(), "\u793c\u7269\u7279\u6548\u5df2\u7ecf\u5f00\u542f", Toast.LENGTH_SHORT).show();
					MobclickAgent.onEvent(this, "gift_effect_open");
				}
			} else if (view.getId() == avMenu.getId()) {
				// Switching between video and sound closes the current play session with a stop
				// report, starts a new tracking id and fetches the urls again. isSwitchingMode
				// makes loadVideoUrl skip the mobile-data prompt.
				isVideoMode = !isVideoMode ? true : disabledValue;
				if (isVideoMode) {
					MobclickAgent.onEvent(this, "live_enter_video_mode");
				} else {
					MobclickAgent.onEvent(this, "live_enter_audio_mode");
				}
				isSwitchingMode = true;
				reportPlayStop();
				resetTrackingId();
				startPlaybackThread();
			} else if (view.getId() == reportMenu.getId()) {
				// A report needs a network connection and a login. It opens the report screen with
				// the room id plus a label, then closes the drop menu.
				if (!NetWorkUtil.isNetworkConnected(this)) {
					ToastUtil.showToast(this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				} else if (!LiveBaseApplication.getInstance().isLogin()) {
					Intent intent = new Intent("android.intent.action.garbeto.loginregister");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LiveBaseApplication.loginRedirectUrl = "lf://room/" + roomInfo.getRoomInfoByKey("id");
					LiveBaseApplication.loginFrom = 1;
					LibAppApplication.getAppContext().startActivity(intent);
					overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom,
							R.anim.umeng_socialize_slide_out_from_bottom);
				} else {
					// The nickname stays empty if the user info lookup throws.
					String nickName = "";
					try {
						nickName = LibAppApplication.getInstance().getUserInfo().getNickName();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", 1);
					intent.putExtra("name", nickName);
					intent.putExtra("isroom", true);
					intent.putExtra("content",
							roomInfo.getRoomInfoByKey("id") + getResources().getString(R.string.live_room_liveroom));
					intent.setAction("activity.ReportActivity");
					LibAppApplication.getAppContext().startActivity(intent);
					menuButton.setImageDrawable(getResources().getDrawable(R.drawable.livehouse_toolbar_menu_0));
					animator.fadeOut(toolbarDropMenu, 100L, 0L);
					MobclickAgent.onEvent(this, "click_report_in_livehouse");
				}
			} else if (view.getId() == followButton.getId()) {
				// The button stays disabled until the follow answer arrives; message 21 or 153
				// enables it again.
				if (!isFollowing) {
					followButton.setEnabled(false);
					followRoom();
				}
			} else if (view.getId() == fullSendGiftButton.getId()) {
				// The landscape gift page also receives the raw room JSON and the landscape flag.
				if (roomInfo.getUserInfoByKey("id").equals(roomInfo.getAnchorInfoByKey("id"))) {
					ToastUtil.showToast(this, "\u65e0\u6cd5\u7ed9\u81ea\u5df1\u9001\u793c");
				} else if (roomInfo.getRoomInfoByKey("sendGift").equals("false")) {
					ToastUtil.showToast(this, "\u5f53\u524d\u9891\u9053\u4e0d\u80fd\u9001\u793c\u54e6\uff01");
				} else {
					getWindow().setSoftInputMode(19);
					expressionContainer.setVisibility(View.GONE);
					if (!(Boolean) trumpetButton.getTag()) {
						expressionButton.setImageResource(R.drawable.biaoqing_2);
					} else {
						expressionButton.setImageResource(R.drawable.biaoqing_3);
					}
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("intent.data.come.in.room.gift.landscape", true);
					intent.putExtra("intent.startfrom", 0);
					intent.putExtra("intent.data.come.in.room", roomData);
					intent.putExtra("intent.data.room.type", roomType);
					intent.putExtra("intent.data.room.custom.gift.number", roomInfo.getCustomGiftNumber("num"));
					intent.putExtra("intent.room.id", roomInfo.getRoomInfoByKey("id"));
					intent.putExtra("intent.room.user.id", roomInfo.getUserInfoByKey("id"));
					intent.putExtra("intent.room.actor.id", roomInfo.getAnchorInfoByKey("id"));
					GiftActivity.start(this, intent);
				}
			} else if (view.getId() == exitFullscreenButton.getId()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (view.getId() == expressionButton.getId()) {
				// Showing the panel hides the keyboard and slides the chat bar in. Hiding the
				// panel brings the keyboard back.
				if (expressionContainer.getVisibility() == View.GONE) {
					getWindow().setSoftInputMode(35);
					expressionContainer.setVisibility(View.VISIBLE);
					View decorView = getWindow().peekDecorView();
					if (decorView != null) {
						inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
					}
					expressionButton.setImageResource(R.drawable.jianpan_2);
					animator.slideIn(chatContainer, 300L, 0L);
				} else {
					getWindow().setSoftInputMode(19);
					expressionContainer.setVisibility(View.GONE);
					expressionButton.setImageResource(R.drawable.biaoqing_2);
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else if (view.getId() == chatInput.getId()) {
				// The keyboard may open for typing.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				expressionContainer.setVisibility(View.GONE);
				if (!(Boolean) trumpetButton.getTag()) {
					expressionButton.setImageResource(R.drawable.biaoqing_2);
				} else {
					expressionButton.setImageResource(R.drawable.biaoqing_3);
				}
			} else if (view.getId() == barrageButton.getId()) {
				toggleBarrage();
			}
		} else {
			// Leaves landscape before login only when a gift view exists.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && giftView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			LoginRegisterUtils.login(roomInfo.getRoomInfoByKey("id"), followButton.getId() == view.getId());
		}
	}

	/**
	 * The menu offers the opposite mode, with its icon and text. The screen wake lock is held only
	 * in video mode; it is created once and acquired again when not held.
	 */
	final void updateAvMode() {
		if (isVideoMode) {
			avIcon.setImageResource(R.drawable.livehouse_toolbar_voice);
			avIdText.setText(getString(R.string.str_btn_toolbar_menu_av_on));
		} else {
			avIcon.setImageResource(R.drawable.livehouse_toolbar_live);
			avIdText.setText(getString(R.string.str_btn_toolbar_menu_av_off));
		}
		if (isVideoMode) {
			// The wake-lock flag value and TAG are passed to PowerManager as they stand.
			if (wakeLock == null) {
				wakeLock = powerManager.newWakeLock(536870922, TAG);
				wakeLock.acquire();
			} else if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		} else if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * With no urls it retries through loadPlayerRunnable after 3000 ms. On mobile data, unless a
	 * mode switch is running, it either forces sound mode (when the 3G sound setting is on) or
	 * shows a dialog to choose video or sound and waits. Otherwise video mode requests playUrls'
	 * first entry and sound mode requests playUrl.
	 */
	private void loadVideoUrl() {
		if (player != null) {
			// A null or empty list means the stream list has not been parsed yet, or it failed to
			// parse.
			if (playUrls != null && playUrls.size() != 0) {
				// Built once and reused, so the isShowing check below can stop a second prompt.
				if (networkDialog == null) {
					networkDialog = new ParticleHelperAlertDialogBase(this);
				}
				if (recommendView != null && recommendView.isVisible()) {
					recommendView.setGone();
				}
				loadingBar.setVisibility(View.VISIBLE);
				// Wi-Fi and other types skip the prompt. So does any path that set
				// isSwitchingMode, such as the Wi-Fi message or the mode toggle.
				if (connectivityType == ConnectivityType.MOBILE && !isSwitchingMode) {
					if (CommonSettingRecode.getInstance().is3gVoice()) {
						isVideoMode = false;
						updateAvMode();
						player.checkAVStatus(isVideoMode);
						requestPlayUrl(playUrl);
						player.setOpenVideoClickListener(openVideoClickListener);
					} else if (!networkDialog.isShowing()) {
						networkDialog.show();
						networkDialog.setContentView(R.layout.network_dialog);
						loadingBar.setVisibility(View.INVISIBLE);
						Window window = networkDialog.getWindow();
						WindowManager.LayoutParams attributes = window.getAttributes();
						// The dialog takes half the display width in landscape. In portrait it is
						// the width minus 24 dp, for example 1080 − 72 = 1008 at 3x density.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							attributes.width = DensityUtil.getDisplayWidth(display) / 2;
						} else {
							attributes.width = DensityUtil.getDisplayWidth(display) - DensityUtil.dip2px(24.0F);
						}
						window.setAttributes(attributes);
						networkDialog.setCanceledOnTouchOutside(false);
						TextView titleView = (TextView) networkDialog.findViewById(R.id.network_dialog_title);
						titleView.getPaint().setFakeBoldText(true);
						TextView messageView = (TextView) networkDialog.findViewById(R.id.network_dialog_message);
						TextView cancelView = (TextView) networkDialog.findViewById(R.id.network_dialog_btn_cancel);
						TextView confirmView = (TextView) networkDialog.findViewById(R.id.network_dialog_btn_confirm);
						titleView.setText("\u60a8\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\uff0c\u662f\u5426\u4f7f\u7528\u201c\u58f0\u97f3\u6a21\u5f0f\u201d\uff1f\u6700\u591a\u53ef\u8282\u770195%\u7684\u6d41\u91cf");
						messageView.setText("\u5728\u53f3\u4e0a\u89d2\u83dc\u5355\u6216\u6765\u75af\u8bbe\u7f6e\u4e2d\u53ef\u4ee5\u968f\u65f6\u5f00\u5173\u672c\u529f\u80fd");
						cancelView.setText("\u770b\u89c6\u9891");
						confirmView.setText("\u542c\u58f0\u97f3");
						cancelView.setOnClickListener(new WatchVideoClickListener(this));
						confirmView.setOnClickListener(new ListenAudioClickListener(this));
					}
				} else {
					// The open-video listener is set only in sound mode, where the player offers a
					// way back to video.
					updateAvMode();
					player.checkAVStatus(isVideoMode);
					if (isVideoMode) {
						requestPlayUrl(playUrls.get(0));
						player.setOpenVideoClickListener(null);
					} else {
						requestPlayUrl(playUrl);
						player.setOpenVideoClickListener(openVideoClickListener);
					}
				}
			} else {
				handler.postDelayed(loadPlayerRunnable, 3000L);
			}
		}
	}

	/**
	 * Fetches the given url with no parameters; playUrlCallback receives the answer.
	 */
	private void requestPlayUrl(String url) {
		new HashMap<>().put("is_live_api", "true");
		LFHttpClient.getInstance().getAsync(this, url, null, playUrlCallback);
	}

	/**
	 * Shares a room page link, the anchor's face image and a text built from the anchor's nickname
	 * through share_word_actor, as both title and content.
	 */
	private void shareRoom() {
		String shareUrl = "http://www.liveroom.example/room/" + roomInfo.getRoomInfoByKey("id");
		String faceUrl = roomInfo.getAnchorInfoByKey("faceUrl");
		String nickName = roomInfo.getAnchorInfoByKey("nickName");
		String shareText = String.format(getResources().getString(R.string.share_word_actor), nickName);
		MobclickAgent.onEvent(this, "click_share_in_livehouse");
		SocialShareManager.getInstance().share(this, shareText, shareText, faceUrl, shareUrl);
	}

	/**
	 * playUrl takes the room state's "a" field and streamId its "streamId". Each list entry's "av"
	 * url and "streamId" are added, with entries matching the default definition put at the front.
	 * For example, definitions [1, 2, 3] with a default of 2 give [url2, url1, url3].
	 */
	private void parseStreamList(int definition, JSONObject roomState) {
		try {
			int index = 0;
			playUrl = roomState.optString("a");
			JSONArray list = roomState.getJSONArray("psUrlList");
			streamId = roomState.optString("streamId");
			// The old lists are cleared only when the new list has entries; an empty list adds
			// nothing to them.
			if (list.length() > 0) {
				if (playUrls != null) {
					playUrls.clear();
				} else {
					playUrls = new ArrayList<>();
				}
				streamIds.clear();
			}
			for (; index < list.length(); index++) {
				JSONObject obj = list.getJSONObject(index);
				// Each match is inserted at index 0, so two matches end up in reverse order.
				if (obj.optInt("definition") == definition) {
					playUrls.add(0, obj.optString("av"));
					streamIds.add(0, obj.optString("streamId"));
				} else {
					playUrls.add(obj.optString("av"));
					streamIds.add(obj.optString("streamId"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error leaves playUrls null; loadVideoUrl then posts a retry.
			playUrls = null;
		}
	}

	/** The anchor as the recommend view reads it: the next show's time. */
	private com.youku.laifeng.baselib.support.model.RoomInfo recommendRoom() {
		com.youku.laifeng.baselib.support.model.RoomInfo room = new com.youku.laifeng.baselib.support.model.RoomInfo();
		room.anchor = new com.youku.laifeng.baselib.support.model.RoomInfo.AnchorEntity();
		room.anchor.nextShow = roomInfo.getAnchorInfoByKey("nextShow");
		return room;
	}

	/**
	 * Runs RecommendRoomsRequestRunnable with the anchor id on a new thread.
	 */
	private void loadRoomDetail(String userId) {
		new Thread(new RecommendRoomsRequestRunnable(this, userId)).start();
	}

	/**
	 * Posts the anchor id as "id" to the follow url; httpCallback receives the answer.
	 */
	private void followRoom() {
		Map<String, String> params = new HashMap<>();
		params.put("id", roomInfo.getAnchorInfoByKey("id"));
		LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().followUrl, params, httpCallback);
	}

	/**
	 * Dispatches the handler's messages by what. HTTP answers arrive with an OkHttpResponse in
	 * obj. Other values cover timers and UI steps, start and stop (41 and 48), and network changes
	 * (42240, 42496 and 42752).
	 */
	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void handleMessage(Message msg) {
		// Every case runs inside one try, so a parse error or a null in any branch is logged and
		// the rest of that case is skipped.
		try {
			switch (msg.what) {
				// Play-info answer. On success with roomStatus "1" it parses the stream list for
				// the default definition and loads it. A success with another status, or a
				// failure, clears the urls, shows the no-video text and loads recommended rooms.
				case 19:
					if (player != null) {
						LFHttpClient.OkHttpResponse<String> retObj = (LFHttpClient.OkHttpResponse<String>) msg.obj;
						if (retObj.responseCode.equals("SUCCESS")) {
							JSONObject respData = new JSONObject(retObj.responseData);
							int definition = respData.optInt("defaultDefinition");
							if (respData.optString("roomStatus").equals("1")) {
								parseStreamList(definition, respData.optJSONObject("data"));
								loadVideoUrl();
								break;
							}
							player.showMessage(getResources().getString(R.string.str_player_notice_no_video));
							loadingBar.setVisibility(View.INVISIBLE);
							// playUrls is read without a null check here; parseStreamList leaves
							// it null only after a JSON error.
							if (playUrls.size() > 0) {
								playUrls.clear();
							}
							playUrl = null;
							loadRoomDetail(roomInfo.getAnchorInfoByKey("id"));
							break;
						}
						// Only the failed answer marks the error code 1000 for the next stats
						// report.
						playerErrorCode = 1000;
						player.showMessage(getResources().getString(R.string.str_player_notice_no_video));
						loadingBar.setVisibility(View.INVISIBLE);
						if (playUrls.size() > 0) {
							playUrls.clear();
						}
						playUrl = null;
						loadRoomDetail(roomInfo.getAnchorInfoByKey("id"));
					}
					break;
				// Follow answer. The button is enabled again in any case. On success it updates
				// the menu and button, posts UserAttentionEvent(true), updates the session's
				// anchor state and shows the server's message.
				case 21: {
					followButton.setEnabled(true);
					LFHttpClient.OkHttpResponse<String> httpResultFocus = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					if (httpResultFocus.responseCode.equals("SUCCESS")) {
						isFollowing = true;
						focusIcon.setImageResource(R.drawable.livehouse_toolbar_menu_unfocus);
						focusText.setText(getResources().getString(R.string.str_btn_toolbar_menu_unfocus));
						followButton.setBackgroundResource(R.drawable.lf_livehouse_actorpager_follow_icon);
						animator.fadeOut(followButton, 300L, 400L);
						EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(true));
						// The anchor id must parse as an int; otherwise the outer catch ends the
						// case here.
						SessionHandler.updateAnchorState(this, Integer.valueOf(roomInfo.getAnchorInfoByKey("id")).intValue(), true);
						SessionHandler.notifyStateChanged(this);
						if (isFanswallEnter) {
							isFanswallEnter = false;
							//友盟统计
							MobclickAgent.onEvent(this, "liveroom_enterfanswall");
						}
						Toast.makeText(getApplicationContext(), httpResultFocus.responseMessage, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Unfollow answer. On success it switches the menu back to follow, posts
				// UserAttentionEvent(false) and updates the session.
				case 22: {
					LFHttpClient.OkHttpResponse<String> httpResultUnfocus = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					if (httpResultUnfocus.responseCode.equals("SUCCESS")) {
						isFollowing = false;
						followButton.setBackgroundResource(R.drawable.lf_livehouse_actorpager_unfollow_icon);
						focusIcon.setImageResource(R.drawable.livehouse_toolbar_menu_focus);
						focusText.setText(getResources().getString(R.string.str_btn_toolbar_menu_focus));
						EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(false));
						SessionHandler.updateAnchorState(this, Integer.valueOf(roomInfo.getAnchorInfoByKey("id")).intValue(), false);
						SessionHandler.notifyStateChanged(this);
						Toast.makeText(getApplicationContext(), httpResultUnfocus.responseMessage, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Chat answer. On success it clears the input, the normal draft, the keyboard and
				// any open expression panel. On failure only isSending is cleared, so the text
				// stays for another try.
				case 23:
					if (((LFHttpClient.OkHttpResponse<String>) msg.obj).responseCode.equals("SUCCESS")) {
						chatInput.setText("");
						isSending = false;
						chatDraftNormal = null;
						chatInput.setHint(R.string.str_chatbox_hint);
						View decorView = getWindow().peekDecorView();
						if (decorView != null) {
							inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
						}
						if (expressionContainer.getVisibility() == View.VISIBLE) {
							getWindow().setSoftInputMode(19);
							expressionContainer.setVisibility(View.GONE);
							expressionButton.setImageResource(R.drawable.biaoqing_2);
						}
						break;
					}
					isSending = false;
					break;
				// Trumpet answer. On success it lowers the displayed coin balance by 2000, for
				// example 10000 to 8000, clears the trumpet draft and toggles the keyboard if the
				// input method is active.
				case 24:
					try {
						if (((LFHttpClient.OkHttpResponse<String>) msg.obj).responseCode.equals("SUCCESS")) {
							isSending = false;
							// A balance that is not a number throws NumberFormatException, which
							// this case catches; in that path isSending stays set.
							OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance()
									.getUserInfo().getCoins()).longValue() - 2000L));
							chatInput.setText("");
							chatDraftTrumpet = null;
							chatInput.setHint(R.string.str_chatbox_hint_inlaba);
							if (inputMethodManager.isActive()) {
								inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
							}
							break;
						}
						isSending = false;
						break;
					} catch (NumberFormatException e) {
						e.printStackTrace();
						break;
					}
				// Star sent. The "leftStars" value ("0" when absent) becomes the available count
				// and is shown; the count fades out at zero.
				case 25: {
					MobclickAgent.onEvent(this, "click_sent_present_free_livehouse_outside");
					LFHttpClient.OkHttpResponse<String> httpResultAddStar = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					String leftStars = new JSONObject(httpResultAddStar.responseData).optString("leftStars", "0");
					BeanStarInfo.getInstance().setStarAvail(leftStars);
					starCountText.setText(BeanStarInfo.getInstance().getStarAvail());
					if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() <= 0
							&& starCountText.getVisibility() == View.VISIBLE) {
						animator.fadeOut(starCountText, 300L, 0L);
					}
					// While today's limit is not reached and fewer than the maximum stars are
					// held, a new countdown of gap × 1000 ms starts. For example, a gap of 30
					// gives 30000 ms.
					if (starTotal - starBase > 0) {
						if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue()
								< Integer.valueOf(BeanStarInfo.getInstance().getStarTotalMax()).intValue()
								&& !isStarCounting) {
							isStarCounting = true;
							updateStarMask(starMaskView,
									Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000, 0);
							SYTimer.getInstance().addNotify(starTimerTask,
									Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000,
									new StarCountdownCallback(this), 1000L);
						}
					} else if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() <= 0) {
						// At the daily limit with no stars left, message 51 sets the mask to max
						// gap × 1000 with progress 0.
						handler.sendMessage(handler.obtainMessage(51,
								Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000, 0));
					}
					isRequesting = false;
					if (giftSentToast != null && !giftSentToast.isShowing()) {
						SuperActivityToast.clearSuperActivityToastsForActivity(this);
						giftSentToast.show();
					}
					break;
				}
				// Star level answer. It parses the star info and marks it initialised. The count
				// is hidden while a guide is showing. When an anchor request is pending it is
				// shown only to logged-in users; otherwise it is shown.
				case 32: {
					LFHttpClient.OkHttpResponse<String> httpGetUserStarLevel = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					BeanStarInfo.getInstance().parser(httpGetUserStarLevel.responseData);
					BeanStarInfo.getInstance().setInit(true);
					// && binds tighter than ||, so either guide showing hides the count.
					if (installerGuideDialog != null && installerGuideDialog.isShowing()
							|| loginGuideDialog != null && loginGuideDialog.isShowing()) {
						starCountText.setVisibility(View.INVISIBLE);
					} else if (isAnchorPending) {
						isAnchorPending = false;
						if (isLoggedIn()) {
							starCountText.setText(BeanStarInfo.getInstance().getStarAvail());
							if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() > 0) {
								if (starCountText.getVisibility() != View.VISIBLE) {
									animator.fadeIn(starCountText, 300L, 0L);
								}
							} else if (starCountText.getVisibility() == View.VISIBLE) {
								animator.fadeOut(starCountText, 300L, 0L);
							}
						} else {
							starCountText.setVisibility(View.INVISIBLE);
						}
					} else {
						starCountText.setText(BeanStarInfo.getInstance().getStarAvail());
						if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() > 0) {
							if (starCountText.getVisibility() != View.VISIBLE) {
								animator.fadeIn(starCountText, 300L, 0L);
							}
						} else if (starCountText.getVisibility() == View.VISIBLE) {
							animator.fadeOut(starCountText, 300L, 0L);
						}
					}
					SYTimer.getInstance().cancelNotify(starTimerTask);
					isStarCounting = false;
					// Any countdown is restarted from the server's numbers. starBase and starTotal
					// are refreshed first.
					starBase = Integer.valueOf(BeanStarInfo.getInstance().getStarTodayGain());
					starTotal = Integer.valueOf(BeanStarInfo.getInstance().getStarTodayMax());
					// With a gap of 30 and 12 seconds left, the mask gets max 30000 and progress
					// 18000, and the timer fires after 12000 ms.
					if (Integer.valueOf(BeanStarInfo.getInstance().getLeftSeconds()).intValue() > 0) {
						if (!isStarCounting) {
							isStarCounting = true;
							updateStarMask(starMaskView,
									Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000,
									(Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue()
											- Integer.valueOf(BeanStarInfo.getInstance().getLeftSeconds()).intValue())
											* 1000);
							SYTimer.getInstance().addNotify(starTimerTask,
									Integer.valueOf(BeanStarInfo.getInstance().getLeftSeconds()).intValue() * 1000,
									new StarCountdownCallback(this), 1000L);
						}
					} else if (starTotal - starBase <= 0) {
						handler.sendMessage(handler.obtainMessage(51,
								Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000, 0));
					}
					isRequesting = false;
					break;
				}
				// Star send failed: it shows the failure toast and allows another send.
				case 34:
					if (giftFailToast != null && !giftFailToast.isShowing()) {
						SuperActivityToast.clearSuperActivityToastsForActivity(this);
						giftFailToast.show();
					}
					isRequesting = false;
					break;
				// Redraws the star count when stars exist. It starts a fresh gap-length countdown
				// while fewer than the maximum are held and today's limit is not reached. With no
				// stars left it sets the mask through message 51.
				case 36:
					if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() > 0) {
						starCountText.setText(String.valueOf(Integer.valueOf(BeanStarInfo.getInstance().getStarAvail())));
						if (starCountText.getVisibility() != View.VISIBLE) {
							animator.fadeIn(starCountText, 300L, 0L);
						}
					}
					if (starTotal - starBase > 0) {
						if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue()
								< Integer.valueOf(BeanStarInfo.getInstance().getStarTotalMax()).intValue()) {
							if (!isStarCounting) {
								isStarCounting = true;
								updateStarMask(starMaskView,
										Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000, 0);
								SYTimer.getInstance().addNotify(starTimerTask,
										Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000,
										new StarCountdownCallback(this), 1000L);
							}
							break;
						}
						if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() <= 0) {
							handler.sendMessage(handler.obtainMessage(51,
									Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000, 0));
						}
						break;
					}
					if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() <= 0) {
						handler.sendMessage(handler.obtainMessage(51,
								Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000, 0));
					}
					break;
				// Star level request failed. The count fades out, and delayedPlayRunnable retries
				// after 3000 ms for the first three failures only.
				case 37:
					animator.fadeOut(starCountText, 300L, 0L);
					// With loadingRetryCount at 0, 1 and 2 a retry is posted; from 3 onward none
					// is.
					if (loadingRetryCount < 3) {
						handler.postDelayed(delayedPlayRunnable, 3000L);
					}
					loadingRetryCount++;
					isRequesting = false;
					break;
				// Redraws the star count. While a guide is showing, guests see no count; otherwise
				// it fades in above zero and out at zero.
				case 38:
					if (installerGuideDialog != null && installerGuideDialog.isShowing()
							|| loginGuideDialog != null && loginGuideDialog.isShowing()) {
						if (isLoggedIn()) {
							starCountText.setText(BeanStarInfo.getInstance().getStarAvail());
							if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() > 0) {
								if (starCountText.getVisibility() != View.VISIBLE) {
									animator.fadeIn(starCountText, 300L, 0L);
								}
								break;
							}
							if (starCountText.getVisibility() == View.VISIBLE) {
								animator.fadeOut(starCountText, 300L, 0L);
							}
							break;
						}
						starCountText.setVisibility(View.INVISIBLE);
						break;
					}
					starCountText.setText(BeanStarInfo.getInstance().getStarAvail());
					if (Integer.valueOf(BeanStarInfo.getInstance().getStarAvail()).intValue() > 0) {
						if (starCountText.getVisibility() != View.VISIBLE) {
							animator.fadeIn(starCountText, 300L, 0L);
						}
						break;
					}
					if (starCountText.getVisibility() == View.VISIBLE) {
						animator.fadeOut(starCountText, 300L, 0L);
					}
					break;
				// Start. It rebuilds the player if 48 dropped it and sizes it for the orientation.
				// It rebuilds the expression pages, resets retryCount and starts the play-url
				// thread, the star-level request and the room-detail request.
				case 41:
					isSwitchingMode = false;
					if (player == null) {
						player = (UVideoView) layoutInflater.inflate(R.layout.view_player, null);
						player.setPlayStateView(playerState);
						player.initPlayer(playerHandler, this);
						playerContainer.addView(player);
					}
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						ViewGroup.LayoutParams params = player.getLayoutParams();
						params.height = DensityUtil.getDisplayHeight(display);
						params.width = DensityUtil.getDisplayWidth(display);
						player.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));
						playerState.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
						if (danmuView != null) {
							danmuView.setLayoutParams(params);
						}
						if (giftView != null) {
							giftView.setLayoutParams(params);
						}
					} else {
						// Portrait height comes from the room type. For a 1080 px width, type "0"
						// gets 810 and type "3" gets 1080 / 16 × 9 = 603.
						ViewGroup.LayoutParams params = player.getLayoutParams();
						if ("0".equals(roomInfo.getRoomInfoByKey("type"))) {
							params.height = getResources().getDisplayMetrics().widthPixels / 4 * 3;
							isPortraitVideoType = false;
						} else if ("3".equals(roomInfo.getRoomInfoByKey("type"))) {
							params.height = getResources().getDisplayMetrics().widthPixels / 16 * 9;
							isPortraitVideoType = true;
						} else {
							params.height = getResources().getDisplayMetrics().widthPixels / 4 * 3;
							isPortraitVideoType = false;
						}
						params.width = DensityUtil.getDisplayWidth(display);
						player.setLayoutParams(params);
						playerState.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
						if (danmuView != null) {
							danmuView.setLayoutParams(params);
						}
						if (giftView != null) {
							giftView.setLayoutParams(params);
						}
					}
					// The expression pages are rebuilt on each start, so their ranges and the
					// guizu state follow the current roomInfo.
					initExpressionPager();
					retryCount = 0;
					startPlaybackThread();
					LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().userStarLevelUrl, null, httpCallback);
					requestRoomDetail();
					break;
				// Stop. It ends the play session and starts a new tracking id, releases and
				// removes the player, then drops the chat connection and clears the chat list.
				case 48:
					isSwitchingMode = false;
					// The stop report goes out before the id is renewed, so it carries the id of
					// the session that ended.
					reportPlayStop();
					resetTrackingId();
					if (player != null) {
						player.release();
					}
					if (playerContainer != null) {
						playerContainer.removeAllViews();
					}
					player = null;
					CommunityMessageClient.getInstance().destroyConnection();
					if (chatPagerAdapter.chatView != null) {
						chatPagerAdapter.chatView.clearMessages();
					}
					break;
				case 49:
					loadVideoUrl();
					break;
				// Play-url answer. playerFlag 0 marks that an answer arrived. The "s" field goes
				// to streamStatus and the "u" url is opened. A body that does not parse, or an
				// empty url, sends a stats report instead of playing.
				case 50: {
					playerFlag = 0;
					LFHttpClient.OkHttpResponse<String> prepareOnPlayUrl = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					try {
						streamStatus = new JSONObject(prepareOnPlayUrl.responseBody).optInt("s");
					} catch (Exception e) {
						reportPlayStats();
						e.printStackTrace();
					}
					try {
						String url = new JSONObject(prepareOnPlayUrl.responseBody).optString("u");
						if (!TextUtils.isEmpty(url)) {
							streamUrl = url;
							player.openVideo(url);
							// The player threshold is 5 in video mode and 1 in sound mode.
							int threshold = isVideoMode ? 5 : 1;
							player.setThreshold(threshold);
						} else {
							reportPlayStats();
						}
					} catch (Exception e) {
						reportPlayStats();
						e.printStackTrace();
					}
					break;
				}
				// arg1 is the mask's maximum and arg2 its progress, both in milliseconds.
				case 51:
					updateStarMask(starMaskView, msg.arg1, msg.arg2);
					break;
				// Hides the player state view, builds the recommend view on first use, and keeps
				// the answer so that rotations can reuse it.
				case 52:
					playerState.setPlayerStateViewGone();
					initRecommendRooms();
					roomDetailResult = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					recommendView.setRecommendRoomsData(recommendRoom(), roomDetailResult.responseBody);
					break;
				// Enables the follow button again when a follow request ends without a result in
				// message 21.
				case 153:
					followButton.setEnabled(true);
					break;
				// Wi-Fi. It restarts playback with isSwitchingMode set, so loadVideoUrl skips the
				// mobile-data prompt. It reconnects chat and cancels any open network dialog.
				case 42240:
					isSending = false;
					isSwitchingMode = true;
					retryCount = 0;
					startPlaybackThread();
					CommunityMessageClient.getInstance().initService(this, roomInfo);
					if (networkDialog != null && networkDialog.isShowing()) {
						networkDialog.cancel();
					}
					break;
				// Mobile data. It stops the player and clears its message. isSwitchingMode stays
				// false, so loadVideoUrl applies the mobile-data rules when the new urls arrive.
				case 42496:
					isSending = false;
					if (player != null) {
						player.stop();
						player.showMessage("");
					}
					isSwitchingMode = false;
					retryCount = 0;
					startPlaybackThread();
					CommunityMessageClient.getInstance().initService(this, roomInfo);
					break;
				// Offline. It shows the network error toast unless one is already up, and drops
				// the chat connection.
				case 42752:
					if (networkErrorToast != null && !networkErrorToast.isShowing()) {
						networkErrorToast.show();
					}
					CommunityMessageClient.getInstance().destroyConnection();
					break;
				// Dismisses the trumpet bubble 3000 ms after it was shown.
				case 57376:
					if (trumpetPopup != null) {
						trumpetPopup.dismiss();
					}
					break;
				// Shows the login guide unless it is already showing.
				case 57377:
					if (loginGuideDialog != null && loginGuideDialog.isShowing()) {
						break;
					}
					showLoginGuide();
					break;
				// Tells subscribers that a guest entered, 2000 ms after recordNoLoginVisit.
				case 57378:
					EventBus.getDefault().post(new NoLoginUserEnterRoomEvent());
					break;
				// Evaluation answer. When response.data.needed is true and the room is live, it
				// opens the evaluation popup with the anchor id, face url and the ImprgObj built
				// from "imprg".
				case 57379: {
					LFHttpClient.OkHttpResponse<String> httpGetUserEvaluate = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					if (httpGetUserEvaluate.responseCode.equals("SUCCESS")) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(httpGetUserEvaluate.responseBody);
						} catch (JSONException e) {
							e.printStackTrace();
							jsonObject = null;
						}
						if (jsonObject != null) {
							// A body without "response" makes this chain throw, and the outer
							// catch ends the case.
							JSONObject data = jsonObject.optJSONObject("response").optJSONObject("data");
							if (data != null && data.optBoolean("needed")) {
								JSONObject imprgJson = data.optJSONObject("imprg");
								ImprgObj imprgObj = new ImprgObj(imprgJson);
								if (isLive) {
									Intent intent = new Intent();
									String anchorImg = "";
									String anchorId;
									try {
										anchorImg = roomInfo.getAnchorInfoByKey("faceUrl");
										anchorId = roomInfo.getAnchorInfoByKey("id");
									} catch (Exception e) {
										e.printStackTrace();
										anchorId = "";
									}
									intent.setAction("com.youku.crazytogether.activity.UserEvaluateForAnchorPopWindowActivity");
									intent.putExtra("anchor_id_key", anchorId);
									intent.putExtra("anchor_face_url_key", anchorImg);
									intent.putExtra("imprgObj_key", imprgObj);
									startActivity(intent);
								}
							}
						}
					}
					break;
				}
				// Dismisses the star bubble 3000 ms after it was shown.
				case 57381:
					if (starPopup != null) {
						starPopup.dismiss();
					}
					break;
				// The toolbar fades only while the drop menu is closed, so an open menu keeps the
				// toolbar up.
				case 57382:
					if (toolbarDropMenu.getVisibility() != View.VISIBLE) {
						fadeOutToolbar();
					}
					break;
				// Turns off every guide for the later starts of this activity.
				case 57383:
					isInstallerGuideEnabled = false;
					break;
				// Gift list answer. It clears the list, parses "items" on success and posts
				// GiftListLoadedRunnable. It then fades in the star button where it belongs, and
				// the full-screen gift button in landscape on page 0 once gifts exist.
				case 57384: {
					LFHttpClient.OkHttpResponse<String> retObj = (LFHttpClient.OkHttpResponse<String>) msg.obj;
					// Clearing before parsing means a failed answer leaves the gift list empty,
					// which the gift buttons check.
					Gifts.getInstance().clear();
					if (retObj.responseCode.equals("SUCCESS")) {
						JSONObject json = new JSONObject(retObj.responseData);
						if (json != null) {
							JSONArray itemsArray = json.optJSONArray("items");
							Gifts.getInstance().parse(itemsArray);
						}
					}
					handler.post(new GiftListLoadedRunnable(this));
					if (isLandscape) {
						if (starSendContainer.getVisibility() != View.VISIBLE) {
							animator.fadeIn(starSendContainer, 250L, 0L);
						}
					} else if (chatContainer.getVisibility() == View.VISIBLE && starSendContainer.getVisibility() != View.VISIBLE) {
						animator.fadeIn(starSendContainer, 250L, 0L);
					}
					if (Gifts.getInstance().getAllGift().size() > 0 && tabPager.getCurrentItem() == 0 && isLandscape) {
						animator.fadeIn(fullSendGiftButton, 250L, 0L);
					}
					break;
				}
				// Gift list failure. It retries through GiftListReloadRunnable after 1000 ms,
				// while the star and full-screen gift buttons are still shown as for a success.
				case 57385:
					handler.postDelayed(new GiftListReloadRunnable(this), 1000L);
					if (isLandscape) {
						if (starSendContainer.getVisibility() != View.VISIBLE) {
							animator.fadeIn(starSendContainer, 250L, 0L);
						}
					} else if (chatContainer.getVisibility() == View.VISIBLE && starSendContainer.getVisibility() != View.VISIBLE) {
						animator.fadeIn(starSendContainer, 250L, 0L);
					}
					if (Gifts.getInstance().getAllGift().size() > 0 && tabPager.getCurrentItem() == 0 && isLandscape) {
						animator.fadeIn(fullSendGiftButton, 250L, 0L);
					}
					break;
				// Rights answer. "roles" and "rights" (0 when absent) replace userRole and
				// userRights for the long-press menu.
				case 57395:
					try {
						LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
						if (result.responseCode.equals("SUCCESS")) {
							JSONObject json = new JSONObject(result.responseData);
							userRole = json.optInt("roles", 0);
							userRights = json.optInt("rights", 0);
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: max 30000 with progress 18000 leaves starRemainingTime at 12000.
	 */
	private void updateStarMask(StarMaskView mask, int max, int progress) {
		mask.setProgress(max, progress);
		starRemainingTime = max - progress;
	}

	/**
	 * The new-message dot is shown only while a page other than chat is current, and it is hidden
	 * on chat.
	 */
	private void updateChatRedDot() {
		if (chatNewDot != null && tabPager != null) {
			if (tabPager.getCurrentItem() != 0) {
				if (chatNewDot.getVisibility() != View.VISIBLE) {
					chatNewDot.setVisibility(View.VISIBLE);
				}
			} else if (chatNewDot.getVisibility() == View.VISIBLE) {
				chatNewDot.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Converts expression names in the text and posts it with the room id to the trumpet url.
	 * onClick calls this in trumpet mode.
	 */
	private void sendChatMessage(String targetRoomId, String content) {
		Map<String, String> params = new HashMap<>();
		params.put("content", ExpressionConfig.getInstance().getConvertStringWithResName(content));
		params.put("roomId", targetRoomId);
		LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().trumpetUrl, params, httpCallback);
	}

	/**
	 * Same conversion, but posted to the chat url. onClick calls this outside trumpet mode.
	 */
	final void sendDanmuMessage(String targetRoomId, String content) {
		Map<String, String> params = new HashMap<>();
		params.put("content", ExpressionConfig.getInstance().getConvertStringWithResName(content));
		params.put("roomId", targetRoomId);
		LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().chatUrl, params, httpCallback);
	}

	/**
	 * Volume keys are handled here and consumed so the mute icon tracks the music stream.
	 * Flag 5 is FLAG_SHOW_UI | FLAG_PLAY_SOUND.
	 * Volume up never sets isMuted.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -1, 5);
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume <= 0) {
				muteButton.setImageResource(R.drawable.livehouse_toolbar_unmute);
				isMuted = true;
			} else {
				muteButton.setImageResource(R.drawable.livehouse_toolbar_mute);
				isMuted = false;
			}
			handler.removeCallbacks(volumeChangeRunnable);
			handler.postDelayed(volumeChangeRunnable, 1000L);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 1, 5);
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume > 0) {
				muteButton.setImageResource(R.drawable.livehouse_toolbar_mute);
				isMuted = false;
			}
			handler.removeCallbacks(volumeChangeRunnable);
			handler.postDelayed(volumeChangeRunnable, 1000L);
		} else {
			// Other keys, including back and menu after dispatchKeyEvent, go to the default
			// handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Marks the start time, clears the stall count and sets playerState2 to 0. It then sends the
	 * stats report, followed by the loading report, which also resets loadingCount.
	 */
	@Override
	public void onPlayerStarted() {
		Logger.d("OnPlayerListener", "onPlayerStarted");
		loadingBar.setVisibility(View.INVISIBLE);
		playStartTime = System.currentTimeMillis();
		stallCount = 0;
		playerState2 = 0;
		reportPlayStats();
		reportLoadingStats();
	}

	/**
	 * Offline, it only shows the error text and waits for a network event. Online, it clears the
	 * urls and retries through loadPlayerRunnable after 3000 ms.
	 */
	@Override
	public void onPlayerError(int what, int extra) {
		Logger.d("OnPlayerListener", "onPlayerError");
		MobclickAgent.onEvent(this, "play_error");
		player.stop();
		if (connectivityType == ConnectivityType.OFFLINE) {
			player.showMessage(getResources().getString(R.string.str_player_notice_video_error));
			Logger.d("OnPlayerListener", "onPlayerError no network");
		} else {
			player.showMessage(getResources().getString(R.string.str_player_notice));
			playUrls.clear();
			handler.postDelayed(loadPlayerRunnable, 3000L);
			stallCount++;
			// stallCount is raised before the test, so the 61st error in a row sends a stats
			// report and starts the count again.
			if (stallCount > 60) {
				reportPlayStats();
				stallCount = 0;
			}
		}
	}

	/**
	 * A finished stream is treated as an interruption. Online, the urls are cleared and a reload
	 * runs after 1000 ms; offline nothing is scheduled.
	 */
	@Override
	public void onPlayerCompletion() {
		Logger.d("OnPlayerListener", "onPlayerCompletion");
		MobclickAgent.onEvent(this, "play_complete");
		player.showMessage(getResources().getString(R.string.str_player_notice_video_error));
		player.stop();
		if (connectivityType == ConnectivityType.OFFLINE) {
			Logger.d("OnPlayerListener", "onPlayerCompletion no network");
		} else {
			playUrls.clear();
			handler.postDelayed(loadPlayerRunnable, 1000L);
		}
	}

	/**
	 * Pauses the player while it buffers and counts the pause. reportLoadingStats sends the total
	 * at the next start.
	 */
	@Override
	public void onPlayerLoadingBegin() {
		Logger.d("OnPlayerListener", "onPlayerLoadingBegin");
		MobclickAgent.onEvent(this, "playing_loading");
		player.pause();
		loadingBar.setVisibility(View.VISIBLE);
		loadingCount++;
	}

	/**
	 * Resumes the player once buffering ends.
	 */
	@Override
	public void onPlayerLoadingEnd() {
		Logger.d("OnPlayerListener", "onPlayerLoadingEnd");
		MobclickAgent.onEvent(this, "playing_loading_completion");
		player.start();
		loadingBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * The long-pressed view's tag must be the chat line it shows.
	 */
	@Override
	public boolean onLongClick(View view) {
		selectedChatItem = (ChatPayload) view.getTag();
		new ChannelManagementUtil(this, chatInput, selectedChatItem, roomInfo, userRole, userRights).showMenu();
		return true;
	}

	/**
	 * Outside portrait it rotates back and returns false. In portrait the first press shows the
	 * exit toast, and a second press within 2000 ms cancels it and finishes. For example, presses
	 * at 0 and 1500 ms leave the room, while presses at 0 and 2500 ms show the toast twice.
	 */
	private boolean handleBackPress() {
		boolean handled = false;
		if (getRequestedOrientation() != 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			// exitToast is set here, so the cancel branch can only follow a press that showed it.
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				exitToast = Toast.makeText(this, getString(R.string.main_exit_room_tips), Toast.LENGTH_SHORT);
				lastBackPressTime = System.currentTimeMillis();
				exitToast.show();
			} else {
				exitToast.cancel();
				finish();
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean toReturn = true;
		int keyCode = event.getKeyCode();
		// Back closes the expression
		// panel before anything else. The menu key's down event is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (expressionContainer.getVisibility() == View.VISIBLE) {
				getWindow().setSoftInputMode(19);
				expressionContainer.setVisibility(View.GONE);
				expressionButton.setImageResource(R.drawable.biaoqing_2);
			} else {
				toReturn = handleBackPress();
			}
		} else if (keyCode != KeyEvent.KEYCODE_MENU || event.getAction() != KeyEvent.ACTION_DOWN) {
			// Everything except back-down and menu-down goes to the default dispatch.
			toReturn = super.dispatchKeyEvent(event);
		}
		return toReturn;
	}

	/**
	 * Lets other screens ask the room to load its gift tabs.
	 */
	public void onEventMainThread(SendGiftCheckEvent event) {
		checkSendGift();
	}

	/**
	 * Lets other screens close the room.
	 */
	public void onEventMainThread(LiveRoomExitEvent event) {
		finish();
	}

	/**
	 * Sends the follow tag report without a callback.
	 */
	public void onEventMainThread(AttentionReportEvent event) {
		reportAttention();
	}

	public void onEventMainThread(LiveRoomEvents.UserAttentionEvent event) {
		// Only a follow is told here; the unfollow's answer (message 22) sets the room itself.
		if (!event.attentioned) {
			return;
		}
		isFollowing = true;
		if (focusIcon != null) {
			focusIcon.setImageResource(R.drawable.livehouse_toolbar_menu_unfocus);
			focusText.setText(getResources().getString(R.string.str_btn_toolbar_menu_unfocus));
		}
		if (followButton != null) {
			followButton.setBackgroundResource(R.drawable.lf_livehouse_actorpager_follow_icon);
			animator.fadeOut(followButton, 300L, 400L);
		}
		SessionHandler.updateAnchorState(this, Integer.valueOf(roomInfo.getAnchorInfoByKey("id")).intValue(), true);
		SessionHandler.notifyStateChanged(this);
	}

	/**
	 * Keeps the newest 50 raw lines while history is active: the 51st add drops the oldest. The
	 * line is added to the chat list when that page exists. In overlay mode the danmu view is
	 * built if needed and shows the line once connected, marked as the user's own when "i" equals
	 * the user id.
	 */
	public void onEventMainThread(ChatMessageEvent event) {
		Logger.i(TAG, "<<<<<<<<<ChatMessageEvent--event args = " + event.args);
		String data = event.args;
		if (!isChatHistoryPaused) {
			// A while loop rather than an if, so the list is brought back to 49 before the add
			// even if it had grown larger.
			while (chatHistory.size() >= 50) {
				chatHistory.remove(0);
			}
			chatHistory.add(data);
		}
		ChatMessage message = new ChatMessage(data);
		try {
			if (chatPagerAdapter.chatView != null) {
				chatPagerAdapter.chatView.setNewMsg(message);
			}
		} catch (NullPointerException e) {
			Logger.d("handleMessage", "Chat NullPointerException");
		}
		if (isChatHistoryPaused) {
			ensureDanmuView();
			// Lines are drawn only after EnterRoomEvent has set isConnected.
			if (isConnected && danmuView != null) {
				boolean isSelf = message.getField("i").equals(roomInfo.getUserInfoByKey("id"));
				danmuView.pubNewDanMu(data, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.CHAT, isSelf);
			}
		}
		updateChatRedDot();
	}

	/**
	 * Stores the "uc" and "code" fields of an "enter" command. It updates the other tab's label
	 * and marks the connection live. A logged-in viewer outside type "3" rooms reports the entry
	 * without a callback.
	 */
	public void onEventMainThread(EnterRoomEvent event) {
		Logger.i(TAG, "<<<<<<<<<EnterRoomEvent--event args = " + event.args);
		String data = event.args;
		try {
			JSONObject json = new JSONObject(data);
			if (json.optString("command").equals("enter")) {
				EnterRoomMessage.getInstance().setUc(json.optString("uc"));
				EnterRoomMessage.getInstance().setCode(json.optString("code"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Type "3" rooms show a fixed label; others show the formatted user count.
		if (isPortraitVideoType) {
			otherTab.setText(LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything_2));
		} else {
			String res = LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything);
			otherTab.setText(String.format(res, ShowNumberUtils.formatNumber(EnterRoomMessage.getInstance().getUc())));
		}
		isConnected = true;
		// The entry report needs both a login and a room that is not type "3".
		if (isLoggedIn() && !isPortraitVideoType) {
			try {
				Map<String, String> params = new HashMap<>();
				params.put("rid", roomInfo.getRoomInfoByKey("id"));
				LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().enterRoomUrl, params, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads the user list, if built, after a gift reset.
	 */
	public void onEventMainThread(GiftResetEvent event) {
		Logger.i(TAG, "<<<<<<<<<GiftResetEvent--event args = " + event.args);
		if (chatPagerAdapter.userListView != null) {
			chatPagerAdapter.userListView.reload();
		}
	}

	/**
	 * Passes the raw list data to the user list page.
	 */
	public void onEventMainThread(UserListEvent event) {
		Logger.i(TAG, "<<<<<<<<<UserListEvent--event args = " + event.args);
		if (chatPagerAdapter.userListView != null) {
			chatPagerAdapter.userListView.onListDataChange(event.args);
		}
	}

	/**
	 * Shows the anchor level on the self page.
	 */
	public void onEventMainThread(AnchorLevelEvent event) {
		Logger.i(TAG, "<<<<<<<<<AnchorLevelEvent--event args = " + event.args);
		String data = event.args;
		AnchorLevelMessage level = new AnchorLevelMessage(data);
		if (chatPagerAdapter.selfView != null) {
			chatPagerAdapter.selfView.setAnchorLevel(level);
		}
	}

	/**
	 * Stores the count and updates the other tab's label, as EnterRoomEvent does.
	 */
	public void onEventMainThread(UserCountEvent event) {
		Logger.i(TAG, "<<<<<<<<<UserCountEvent--event args = " + event.args);
		UserCountMessage.getInstance().setData(event.args);
		if (isPortraitVideoType) {
			otherTab.setText(LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything_2));
		} else {
			String res = LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything);
			otherTab.setText(String.format(res, ShowNumberUtils.formatNumber(UserCountMessage.getInstance().getCount())));
		}
	}

	/**
	 * The gift line is stored while history is active and added to the chat list. If "r" is above
	 * 0, the type is 2 and the room is connected, "r" is added to the shown coin balance, and a
	 * lucky gift opens the win dialog. If "ti" is the user, "e" is added as well.
	 */
	public void onEventMainThread(SendGiftEvent event) {
		Logger.i(TAG, "<<<<<<<<<SendGiftEvent--event args = " + event.args);
		String data = event.args;
		if (!isChatHistoryPaused) {
			while (chatHistory.size() >= 50) {
				chatHistory.remove(0);
			}
			chatHistory.add(data);
		}
		ChatMessageData gift = new ChatMessageData(LibAppApplication.getInstance().getUserInfo(), data,
				roomInfo.getRoomInfoByKey("id"));
		if (chatPagerAdapter.chatView != null) {
			chatPagerAdapter.chatView.setNewMsg(gift);
		}
		if (isConnected && isGiftEffectOn && isChatHistoryPaused) {
		}
		updateChatRedDot();
		// "r" must parse as an int; a missing field throws here and ends the handler.
		if (Integer.valueOf(gift.getField("r")).intValue() > 0 && gift.getType() == 2 && isConnected) {
			OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins())
					.longValue() + Long.valueOf(gift.getField("r")).longValue()));
			if (gift.isLucky()) {
				String message = String.format(getResources().getString(R.string.str_lucky_gift_dlg_msg),
						gift.getField("n"), "xingmeng_gift_" + gift.getField("g"), gift.getField("t"));
				// Every reward in "rd" with a non-zero "r" appends a line built from its "r" and
				// "q".
				JSONArray rewards = gift.getArray("rd");
				for (int i = 0; i < rewards.length(); i++) {
					JSONObject reward = rewards.optJSONObject(i);
					if (reward.optInt("r") != 0) {
						message = message + String.format(getResources().getString(R.string.str_lucky_gift_dlg_add_msg),
								reward.optString("r"), reward.optString("q"));
					}
				}
				// The last character of the built text is replaced with "!", so "x," becomes "x!".
				String winMessage = message.substring(0, message.length() - 1) + "!";
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(this, LuckyGiftWinDialog.class);
				intent.putExtra("intent.data.come.in.room.gift.landscape", isLandscape);
				intent.putExtra("lucky_gift_win_message", winMessage);
				intent.putExtra("lucky_gift_win_id", gift.getField("g"));
				LibAppApplication.getAppContext().startActivity(intent);
			}
		}
		// A gift aimed at this user adds "e" to the shown balance. For example, a balance of 500
		// with "e" of 20 gives 520.
		if (gift.getField("ti").equals(roomInfo.getUserInfoByKey("id")) && isConnected) {
			OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins())
					.longValue() + Long.valueOf(gift.getField("e")).longValue()));
		}
	}

	/**
	 * Animates a star when connected, effects are on and the overlay is active. Type "3" rooms
	 * animate only the user's own stars; other rooms animate all of them. The self page's star
	 * count is updated in any case.
	 */
	public void onEventMainThread(SendStarEvent event) {
		Logger.i(TAG, "<<<<<<<<<SendStarEvent--event args = " + event.args);
		String data = event.args;
		StarMessage star = new StarMessage(data);
		if (isConnected && isGiftEffectOn && isChatHistoryPaused) {
			boolean isSelf = star.getBodyValueByKey("i").equals(roomInfo.getUserInfoByKey("id"));
			// The condition reads as: own star in type "3" rooms, or any star elsewhere.
			if (isPortraitVideoType && isSelf || !isPortraitVideoType) {
				Runnable runnable = new StarAnimationRunnable(this, star, isSelf);
				// If the gift view exists the animation runs now; otherwise the new surface runs
				// it once it is created.
				if (ensureGiftView(runnable) && runnable != null) {
					runnable.run();
				}
			}
		}
		if (!isPortraitVideoType) {
			updateChatRedDot();
		}
		if (chatPagerAdapter.selfView != null) {
			chatPagerAdapter.selfView.setAddStarCount(star);
		}
	}

	/**
	 * Enter lines are stored while history is active and added to the chat list.
	 */
	public void onEventMainThread(EnterMessageEvent event) {
		Logger.i(TAG, "<<<<<<<<<EnterMessageEvent--event args = " + event.args);
		String data = event.args;
		if (!isChatHistoryPaused) {
			while (chatHistory.size() >= 50) {
				chatHistory.remove(0);
			}
			chatHistory.add(data);
		}
		if (chatPagerAdapter.chatView != null) {
			chatPagerAdapter.chatView.setNewMsg(new EnterMessageData(data));
		}
		updateChatRedDot();
	}

	/**
	 * Rob-packet lines go only to the chat list; they are neither stored nor drawn as danmu.
	 */
	public void onEventMainThread(NotifyUserRobPacketEvent event) {
		Logger.i("luckActivity", "<<<<<<<<<RobPacketMessage--event args = " + event.args);
		String data = event.args;
		if (chatPagerAdapter.chatView != null) {
			chatPagerAdapter.chatView.setNewMsg(new RobPacketData(data));
		}
	}

	/**
	 * Horn lines go to the danmu overlay in the trumpet style, never marked as the user's own.
	 */
	public void onEventMainThread(HornMessageEvent event) {
		Logger.i(TAG, "<<<<<<<<<HornMessageEvent--event args = " + event.args);
		String data = event.args;
		if (isChatHistoryPaused) {
			ensureDanmuView();
			if (isConnected && danmuView != null) {
				danmuView.pubNewDanMu(data, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.TRUMPET, false);
			}
		}
	}

	public void onEventMainThread(FlashInfoEvent event) {
		Logger.i(TAG, "<<<<<<<<<FlashInfoEvent--event args = " + event.args);
		String data = event.args;
		if (!isChatHistoryPaused) {
			while (chatHistory.size() >= 50) {
				chatHistory.remove(0);
			}
			chatHistory.add(data);
		}
		FlashInfoMessage flashInfo = new FlashInfoMessage(data);
		// When live, the stream is refetched. Otherwise the play report is closed, the id is
		// renewed, the urls are cleared and recommended rooms are shown. FlashStateEvent is
		// posted in both cases.
		isLive = flashInfo.getPlayStatus();
		if (flashInfo.getPlayStatus()) {
			retryCount = 0;
			startPlaybackThread();
		} else {
			reportPlayEnd();
			resetTrackingId();
			player.stop();
			player.showMessage(getResources().getString(R.string.str_player_notice_no_video));
			loadingBar.setVisibility(View.INVISIBLE);
			playUrls.clear();
			playUrl = null;
			loadRoomDetail(roomInfo.getAnchorInfoByKey("id"));
		}
		EventBus.getDefault().post(new FlashStateEvent(flashInfo.getPlayStatus()));
	}

	/**
	 * Passes the follower count to the self page.
	 */
	public void onEventMainThread(AttentionMessageEvent event) {
		Logger.i(TAG, "<<<<<<<<<AttentionMessageEvent--event args = " + event.args);
		AttentionMessage attention = new AttentionMessage(event.args);
		if (chatPagerAdapter.selfView != null) {
			chatPagerAdapter.selfView.setAttentionCount(attention.getAttentionCount());
		}
	}

	/**
	 * If the kicked user is this user, it shows a notice and closes the room 3000 ms later through
	 * KickOutFinishRunnable.
	 */
	public void onEventMainThread(UserRoomKickOutEvent event) {
		Logger.i(TAG, "<<<<<<<<<UserRoomKickOutEvent--event args = " + event.args);
		String data = event.args;
		if (new RoomKickOutMessage(data).getTargetUserId().equals(roomInfo.getUserInfoByKey("id"))) {
			Toast.makeText(getApplicationContext(),
					"\u88ab\u7ba1\u7406\u5458\u8e22\u51fa\u9891\u9053\uff013\u79d2\u540e\u81ea\u52a8\u9000\u51fa\u9891\u9053",
					Toast.LENGTH_SHORT).show();
			// The delay gives the toast time to be read before the room closes.
			handler.postDelayed(new KickOutFinishRunnable(this), 3000L);
		}
	}

	/**
	 * Big gifts are drawn in the overlay only, as the user's own when "i" matches.
	 */
	public void onEventMainThread(SendBigGiftEvent event) {
		Logger.i(TAG, "<<<<<<<<<SendBigGiftEvent--event args = " + event.args);
		String data = event.args;
		BigGiftMessage bigGift = new BigGiftMessage(data);
		if (isChatHistoryPaused) {
			ensureDanmuView();
			if (isConnected && danmuView != null) {
				boolean isSelf = bigGift.getBodyValueByKey("i").equals(roomInfo.getUserInfoByKey("id"));
				// An "r" of 100 or more uses the AWARD style; below that, GIFT.
				if (Integer.parseInt(bigGift.getBodyValueByKey("r")) >= 100) {
					danmuView.pubNewDanMu(data, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.AWARD, isSelf);
				} else {
					danmuView.pubNewDanMu(data, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.GIFT, isSelf);
				}
			}
		}
	}

	/**
	 * Vote messages go straight to the vote page when it exists.
	 */
	public void onEventMainThread(VoteStatusEvent event) {
		Logger.i(TAG, "<<<<<<<<<VoteStatusEvent--event args = " + event.args);
		VoteStatusMessage voteStatus = new VoteStatusMessage(event.args);
		if (chatPagerAdapter.voteView != null) {
			chatPagerAdapter.voteView.setVoteStatusMessage(voteStatus);
		}
	}

	public void onEventMainThread(VoteTopEvent event) {
		Logger.i(TAG, "<<<<<<<<<VoteTopEvent--event args = " + event.args);
		VoteTopMessage voteTop = new VoteTopMessage(event.args);
		if (chatPagerAdapter.voteView != null) {
			chatPagerAdapter.voteView.setVoteTopMessage(voteTop);
		}
	}

	public void onEventMainThread(VoteEvent event) {
		Logger.i(TAG, "<<<<<<<<<VoteEvent--event args = " + event.args);
		VoteMessage vote = new VoteMessage(event.args);
		if (chatPagerAdapter.voteView != null) {
			chatPagerAdapter.voteView.setVoteMessage(vote);
		}
	}

	/**
	 * Adds the "ht" value to the user list's hot count.
	 */
	public void onEventMainThread(RoomHotEvent event) {
		Logger.i(TAG, "<<<<<<<<<VoteStatusEvent--event args = " + event.args);
		RoomHotMessage hotValue = new RoomHotMessage(event.args);
		if (chatPagerAdapter.userListView != null) {
			chatPagerAdapter.userListView.setHotPlus(Long.valueOf(hotValue.getBodyValueByKey("ht")));
		}
	}

	/**
	 * Guardian lines are stored while history is active, added to the chat list and flag the chat
	 * dot.
	 */
	public void onEventMainThread(PurchaseGuardianEvent event) {
		Logger.i(TAG, "<<<<<<<<<PurchaseGuardianEvent--event args = " + event.args);
		String data = event.args;
		if (!isChatHistoryPaused) {
			while (chatHistory.size() >= 50) {
				chatHistory.remove(0);
			}
			chatHistory.add(data);
		}
		GuardianData guardian = new GuardianData(data);
		try {
			if (chatPagerAdapter.chatView != null) {
				chatPagerAdapter.chatView.setNewMsg(guardian);
			}
		} catch (NullPointerException e) {
			Logger.d("handleMessage", "Chat NullPointerException");
		}
		updateChatRedDot();
	}

	/**
	 * Manager lines are stored and shown like chat. For types 1 and 2 aimed at this user, the room
	 * rights are fetched again.
	 */
	public void onEventMainThread(UserRoomManagerEvent event) {
		Logger.i(TAG, "<<<<<<<<<UserRoomManagerEvent--event args = " + event.args);
		String data = event.args;
		if (!isChatHistoryPaused) {
			while (chatHistory.size() >= 50) {
				chatHistory.remove(0);
			}
			chatHistory.add(data);
		}
		if (chatPagerAdapter.chatView != null) {
			chatPagerAdapter.chatView.setNewMsg(new RoomManagerData(data));
		}
		updateChatRedDot();
		// The role change may alter what the long-press menu allows, hence the new rights request.
		if (event.type == 1 || event.type == 2) {
			try {
				if (new RoomManagerData(data).getField("i").equals(roomInfo.getUserInfoByKey("id"))) {
					Map<String, String> params = new HashMap<>();
					params.put("rid", roomInfo.getRoomInfoByKey("id"));
					LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().roomRightsUrl, params, httpCallback);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the guard list in the manager and in guardList, then refreshes the chat, self and
	 * user list pages.
	 */
	public void onEventMainThread(PurchaseGuardianUpdateEvent event) {
		Logger.i(TAG, "<<<<<<<<<PurchaseGuardianUpdateEvent--event args = " + event.args);
		try {
			String data = event.args;
			List<GuardGod> list = JsonParser.parseArray(new JSONObject(data).optJSONObject("body").optJSONArray("list").toString(),
					GuardGod.class);
			// An empty or missing list leaves the current guard lists untouched.
			if (list != null && !list.isEmpty()) {
				GuardListManager.getInstance().setList(list);
				guardList.clear();
				guardList.addAll(list);
				if (chatPagerAdapter.chatView != null) {
					chatPagerAdapter.chatView.refreshList();
				}
				if (chatPagerAdapter.selfView != null) {
					chatPagerAdapter.selfView.setGuardGods(guardList);
				}
				if (chatPagerAdapter.userListView != null) {
					chatPagerAdapter.userListView.refreshGuardList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(GoldExpRoomUpdateEvent event) {
		Logger.i(TAG, "<<<<<<<<<GoldExpRoomUpdateEvent--event args = " + event.args);
	}

	/**
	 * A timed-out request is ignored; otherwise the response feeds the active stage dictionary.
	 */
	public void onEvent(ActiveStageGetEvent event) {
		if (!event.isTimeOut) {
			Logger.i(TAG, "ActiveStageGetEvent[]>>>>>res = " + event.responseArgs);
			ActiveStageDictionary.getInstance();
			ActiveStageDictionary.setActiveStageResponse(event.responseArgs);
		}
	}

	/**
	 * Applies a pushed stage update to the dictionary.
	 */
	public void onEvent(ActiveStageUpdateAsyncEvent event) {
		ActiveStageDictionary.getInstance();
		ActiveStageDictionary.updateActiveStage(event.responseArgs);
	}

	/**
	 * Sends the "att" tag to the attention url with no callback; exceptions are logged.
	 */
	private void reportAttention() {
		try {
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			params.put("tag", "att");
			LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().attentionTagUrl, params.build(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the keyboard before finishing, so it does not stay over the previous screen.
	 */
	@Override
	public void finish() {
		getWindow().setSoftInputMode(35);
		View view = getWindow().peekDecorView();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.finish();
		// Chat is closed as part of finish, before onDestroy runs.
		CommunityMessageClient.getInstance().destroyConnection();
		CommunityMessageClient.getInstance().destroyService(this);
	}

	/**
	 * Wait time is start minus request, floored at 0. For example, a request at 1000 and a start
	 * at 2500 give 1500, and a start recorded before a request gives 0.
	 */
	final void reportPlayStats() {
		long waitTime = playStartTime - playRequestTime;
		if (waitTime <= 0L) {
			waitTime = 0L;
		}
		BeanUserInfo info = LibAppApplication.getInstance().getUserInfo();
		// Reported only with a known stream and a live room. The codes then return to 1 and the
		// times to 0. The last argument is 0 in video mode and 1 in sound mode.
		if (streamIds.size() > 0 && isLive) {
			StreamReportApi.getInstance().ReportMPR(trackingId, roomId, info.getId(), streamId, streamIds.get(0),
					waitTime, stallCount, playerErrorCode, playerFlag, playerState2, streamUrl, streamStatus,
					isVideoMode ? 0 : 1);
			playerErrorCode = 1;
			playerFlag = 1;
			playerState2 = 1;
			playStartTime = 0L;
			playRequestTime = 0L;
		}
	}

	/**
	 * Sends the buffering count for the first stream id when live.
	 */
	final void reportLoadingStats() {
		BeanUserInfo info = LibAppApplication.getInstance().getUserInfo();
		if (streamIds.size() > 0 && isLive) {
			StreamReportApi.getInstance().ReportCV(trackingId, roomId, info.getId(), streamIds.get(0), 0L,
					loadingCount, streamStatus);
		}
		// loadingCount resets even when nothing was sent, so the counts never carry over to the
		// next start.
		loadingCount = 0;
	}

	/**
	 * Pending stalls are sent first. The end report follows only for a live room with a known
	 * stream.
	 */
	final void reportPlayStop() {
		if (stallCount > 0) {
			reportPlayStats();
			stallCount = 0;
		}
		if (streamIds.size() > 0 && isLive) {
			StreamReportApi.getInstance().ReportMPE(trackingId, roomId, streamIds.get(0), streamStatus);
		}
	}

	/**
	 * Like reportPlayStop, but with no isLive check. FlashInfoEvent calls it right after setting
	 * isLive to false, so the end is still reported.
	 */
	private void reportPlayEnd() {
		if (stallCount > 0) {
			reportPlayStats();
			stallCount = 0;
		}
		if (streamIds.size() > 0) {
			StreamReportApi.getInstance().ReportMPE(trackingId, roomId, streamIds.get(0), streamStatus);
		}
	}

	/**
	 * Builds "lr-", the push token, "-" and the current millis, so each renewal gives a new id.
	 */
	final void resetTrackingId() {
		trackingId = "lr-" + PushManager.getToken(LibAppApplication.getAppContext()) + "-" + System.currentTimeMillis();
	}

	/**
	 * Runs the star-level retry runnable at once.
	 */
	public void onEventMainThread(StarLevelRefreshEvent event) {
		handler.post(delayedPlayRunnable);
	}

	/**
	 * Lets other screens force the room back to portrait.
	 */
	public void onEventMainThread(SetLiveRoomActivityToPortraitEvent event) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
