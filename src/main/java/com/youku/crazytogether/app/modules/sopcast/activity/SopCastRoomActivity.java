/*
 * Runs the screen for a live-broadcast room: a camera streaming view sits on top, a tabbed pager
 * below holds chat, viewer list, vote or community, and self pages, and a chat bar sends normal or
 * trumpet messages. onCreate builds room data from the intent and the shared room-info singletons,
 * then wires views, the pager, network state and the phone listener. onStart and onStop pair up
 * the EventBus, network receiver, accelerometer and wake-lock registrations, and onDestroy tears
 * down views and clears shared singletons. Socket events arrive through EventBus handlers that
 * parse the payload and forward it to whichever pager page exists. HTTP replies come back through
 * one shared callback that maps the request URL to a message code handled in handleMessage. The
 * trumpet button's Boolean tag, messageSending and enterRoomReady are flags shared across these
 * paths that gate sending and coin updates.
 */
package com.youku.crazytogether.app.modules.sopcast.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.crazytogether.app.modules.livehouse.util.FileSaveUtils;
import com.youku.crazytogether.app.components.utils.GuardListManager;
import com.youku.crazytogether.app.components.utils.GuideManager;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpressionGuizu;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpressionNormal;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.laifeng.module.room.livehouse.model.UserStarInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatPayload;
import com.youku.crazytogether.app.modules.sopcast.adapter.SopCastPagerAdapter;
import com.youku.crazytogether.app.modules.sopcast.util.ChannelManagementUtil;
import com.youku.crazytogether.app.modules.sopcast.widget.FixedSpeedScroller;
import com.youku.crazytogether.app.modules.sopcast.widget.SopCastView;
import com.youku.crazytogether.app.modules.sopcast.data.bean.StatsReport;
import com.youku.laifeng.module.imareawidget.portrait.input.ExpressionPageAdapter;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedScrollPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.libcuteroom.base.BaseActivity;
import com.youku.laifeng.libcuteroom.config.LibApiConfig;
import com.youku.laifeng.libcuteroom.events.flash.FlashStateEvent;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanStarInfo;
import com.youku.laifeng.baselib.support.model.chatdata.AnchorLevelMessage;
import com.youku.laifeng.baselib.support.model.chatdata.AttentionMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatDataManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.EnterMessageData;
import com.youku.laifeng.baselib.support.model.chatdata.FlashInfoMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.GuardianData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RoomHotMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RobPacketData;
import com.youku.laifeng.baselib.support.model.chatdata.EnterRoomMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RoomManagerData;
import com.youku.laifeng.baselib.support.model.chatdata.TopNoticeMessage;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;
import com.youku.laifeng.baselib.support.model.chatdata.UserCountMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteStatusMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteTopMessage;
import com.youku.laifeng.libcuteroom.model.factory.DataFactory;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;
import com.youku.laifeng.libcuteroom.service.NetStatusReceiver;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.session.SessionHandler;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.networkevent.NetworkState.ConnectivityType;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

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
 * 直播房间
 */
@SuppressLint("NewApi")
public class SopCastRoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnLongClickListener {

	// 礼物感谢
	private TextSwitcher thankTextSwitcher;
	/**
	 * The grid's children fade out in the impression-rating handler, and the grid is hidden when
	 * the last of those fades ends.
	 */
	private GridView giftGridView;

	// 表情选择
	private ExpressionPageAdapter expressionAdapter = null;
	LinearLayout expressionDotContainer = null;
	/**
	 * One indicator per normal expression page, rebuilt by initExpressionPager; index 0 starts as
	 * the selected dot.
	 */
	ImageView[] expressionDots = null;

	/**
	 * Acquired in onStart only while this field is null, and released and nulled in onStop, so
	 * each start/stop pair holds at most one lock.
	 */
	private PowerManager.WakeLock wakeLock;
	static final String TAG = SopCastRoomActivity.class.getSimpleName();

	private int initialPage = 1;

	/** 主体部分 */
	View rootView = null;
	private TabViewPager mainPager = null;
	private ViewPager expressionPager = null;

	/** 直播相关UI */
	LinearLayout sopCastContainer = null;
	RelativeLayout sopCastInfoContainer = null;
	TextView sopNormalInfo = null;
	/**
	 * Created in onCreate with a 4:3 or 16:9 mode chosen from hdv. onStop, a ringing phone and the
	 * info-panel close button stop its stream, and onDestroy releases its encoder.
	 */
	SopCastView sopCastView;

	/**
	 * Holds the tab pages (chatView, userListView, voteView, communityView, selfView). Any of them
	 * may be null, so each handler checks its page before forwarding data.
	 */
	SopCastPagerAdapter pagerAdapter = null;
	/** 顶部标签 */
	LinearLayout tabContainer = null;
	/**
	 * True only for rooms of type "3"; it selects the 16:9 video mode and is passed to the
	 * streaming view.
	 */
	boolean hdv;
	/**
	 * 0 for type "0" rooms and 3 for type "3". Any other type keeps the default 0, so
	 * startIdleTimer treats such rooms like type 0.
	 */
	private int roomType;
	/**
	 * Guide bubble made by showCommunityGuide; the delayed runnable in onCreate dismisses it and
	 * clears this reference.
	 */
	ArrowTiedScrollPopupWindow followPopupWindow;
	PopupWindow popupWindow;
	/** 网络状态 */
	private ConnectivityType networkType = ConnectivityType.OFFLINE;
	/**
	 * A new instance is created and registered in each onStart and unregistered in onStop.
	 */
	private NetworkEvents networkEvents;

	/**
	 * Taken from the application context at field initialization, so it exists before onCreate
	 * runs; initExpressionPager uses it to inflate the expression pages.
	 */
	private final LayoutInflater layoutInflater = (LayoutInflater) LiveBaseApplication.getInstance().getSystemService(
	        Context.LAYOUT_INFLATER_SERVICE);
	/**
	 * Set in onCreate from the room type. The new-user community guide is scheduled only when this
	 * is true.
	 */
	private boolean communityEnabled;

	/**
	 * Starts from the intent extra and is later overwritten by the play status in FlashInfoEvent.
	 * When it is true at creation, the user never counts as the room's own anchor.
	 */
	public boolean isAlive = false;
	BeanRoomInfo roomInfo = null;
	private BeanUserInfo userInfo;

	Display display = null;
	private LinearLayout chatContainer = null;

	/**
	 * Its tag holds the Boolean trumpet-mode flag, set to false in onCreate. Each send, mode
	 * toggle and icon choice casts that tag, so the tag must be set before any click or editor
	 * action arrives.
	 */
	Button goldenTrumpetButton = null;
	private Button giftButton = null;
	ImageView expressionToggle = null;
	EditText chatInput = null;
	/**
	 * Marks chat content that arrived while another tab was selected; see updateChatBadge.
	 */
	private ImageView newChatBadge = null;

	/**
	 * Kept so that a second back press within 2000 ms can cancel the toast before finishing.
	 */
	private Toast exitToast;

	// 顶部标签栏
	private RelativeLayout roomChatContainer = null;
	private RelativeLayout roomOtherContainer = null;
	private RelativeLayout roomSelfContainer = null;
	private RelativeLayout roomVoteContainer = null;

	// 后退按钮
	ImageView toolbarBack = null;

	/** 输入控件 */
	private final InputMethodManager inputMethodManager = (InputMethodManager) LiveBaseApplication.getInstance().getSystemService(
	        Context.INPUT_METHOD_SERVICE);
	private PowerManager powerManager = (PowerManager) LiveBaseApplication.getInstance().getSystemService(Context.POWER_SERVICE);

	// 表情列表容器
	LinearLayout expressionContainer = null;

	private int pendingState = 0;
	private long lastExitTipTime;

	/**
	 * One draft per input mode. Switching modes keeps the current text as the draft of the mode
	 * being left and loads the other draft; a successful send clears the matching draft.
	 */
	private Editable normalChatDraft = null;
	private Editable trumpetChatDraft = null;
	/**
	 * Blocks a second send while a request is in flight. It is set before posting and cleared by
	 * onFailure or by the send result in handleMessage.
	 */
	boolean messageSending;
	/**
	 * -1 means neither network is connected. onCreate sets 1 for Wi-Fi and then 0 for mobile, so
	 * mobile wins when both are up; the receiver listener later stores its own type value here.
	 */
	int networkState = -1;

	private NetStatusReceiver netStatusReceiver = null;
	/**
	 * Time of the last back press while streaming; a second press within 2000 ms asks the
	 * streaming view to confirm stopping.
	 */
	private long lastSopCastBackTime;

	/**
	 * Set by EnterRoomEvent and cleared on any network change and in onStop. Gift coin updates
	 * apply only while it is true.
	 */
	boolean enterRoomReady = false;

	/**
	 * Set from the intent position extra. It must be set before initMainPager, which then opens
	 * page 8.
	 */
	public boolean startFromGiftTab = false;

	private TextView roomToolbarSlider2;
	private TextView roomToolbarSlider4;
	private TextView communityTab;

	private TextView chatTab = null;
	private TextView otherTab = null;
	private TextView selfTab = null;
	private TextView voteTab = null;

	private RelativeLayout roomCommunityContainer;
	private BadgeAnimator badgeAnimator = new BadgeAnimator();

	private boolean isAnchorSelf = false;
	/**
	 * The chat line taken from the long-pressed view's tag, handed to the management menu.
	 */
	private ChatPayload selectedChannelItem = null;

	private View communityNewBadge;
	private boolean pendingRefresh = false;
	/**
	 * Values from the room-manager reply (message 57395). Both stay -1 until that reply arrives
	 * and become 0 when the reply lacks the key.
	 */
	private int userRoles = -1;
	private int userRights = -1;

	private SensorManager sensorManager;
	private CallStateListener callStateListener;

	/**
	 * Height of the main pager, read after layout by measureViewPager. It is 0 until that posted
	 * runnable runs, and the user list, community and self pages receive it when selected.
	 */
	public int viewPagerHeight;
	/**
	 * Local copy of the latest non-empty guard list from PurchaseGuardianUpdateEvent; the same
	 * list object is handed to the self page.
	 */
	public List<GuardGod> guardList;

	/**
	 * Room id from the latest onNewIntent; null when that intent carried none.
	 */
	private String roomIdFromIntent = null;
	/**
	 * Created once by startIdleTimer and restarted on each onStart; cancelled and dropped in
	 * onDestroy.
	 */
	private IdleTimer idleTimer = null;
	/**
	 * Lets the impression-rating handler act only once per activity instance.
	 */
	private boolean isGratitudeSent = false;

	int sensorEventCount = 0;
	long lastSensorEventTime = 0L;

	/**
	 * Receiver callback that stores the receiver's type value straight into networkState.
	 */
	private NetStatusReceiver.NetworkChangeListener netStatusListener = new NetStatusReceiver.NetworkChangeListener() {
		@Override
		public void onNetworkChanged(int type) {
			networkState = type;
		}
	};

	/**
	 * Hides the soft keyboard whenever the chat input loses focus. peekDecorView returns null
	 * until the window has a decor view, hence the check.
	 */
	private View.OnFocusChangeListener chatFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (!hasFocus) {
				View decorView = getWindow().peekDecorView();
				if (decorView != null) {
					inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
			}
		}
	};

	/**
	 * Passed to every expression page; choosing an expression takes no action in this listener.
	 */
	private ExpressionClickListener expressionSelectListener = new ExpressionClickListener() {
		@Override
		public void onExpressionClick(String string, int position) {
		}
	};

	/**
	 * Shared callback for every request this activity posts. On success it routes by request URL:
	 * chat to 23, trumpet to 24 and room manager to 57395, each sent to the handler with the
	 * response as obj for the matching handleMessage case. Replies from any other URL are dropped.
	 * A null handler means onDestroy has run, so late replies are ignored.
	 */
	private LFHttpClient.ResponseCallback<String> responseCallback = new LFHttpClient.ResponseCallback<String>() {
		@Override
		public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
			if (handler == null || response == null) {
				return;
			}
			int what;
			if (ApiUrls.getInstance().chatMessageUrl.equals(response.url)) {
				what = 23;
			} else if (ApiUrls.getInstance().trumpetMessageUrl.equals(response.url)) {
				what = 24;
			} else if (ApiUrls.getInstance().roomManagerUrl.equals(response.url)) {
				what = 57395;
			} else {
				return;
			}
			handler.sendMessage(handler.obtainMessage(what, response));
		}

		@Override
		public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
			// Any failed request clears the send guard, whatever URL it came from, so the user can
			// send again.
			messageSending = false;
		}
	};

	/**
	 * Keyboard send action, using the same branching as the gift button in onClick: the button's
	 * Boolean tag picks trumpet or normal chat. Other actions return false so the IME keeps its
	 * default handling.
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;

			if (actionId == EditorInfo.IME_ACTION_SEND) {
				if (!(Boolean) goldenTrumpetButton.getTag()) {

					if (!messageSending) {
						messageSending = true;
						sendChatMessage(roomInfo.getRoomInfoByKey("id"), chatInput.getText().toString());
					}
				} else {

					if (!messageSending) {
						messageSending = true;
						sendTrumpetMessage(roomInfo.getRoomInfoByKey("id"), chatInput.getText().toString());
					}
				}

				handled = true;
			}
			return handled;
		}
	};

	/**
	 * updateChatBadge wrapped as a Runnable, for posting to a handler or view.
	 */
	Runnable badgeRunnable = new Runnable() {
		@Override
		public void run() {
			updateChatBadge();
		}
	};

	/**
	 * Accelerometer listener registered in onStart and removed in onStop; its callbacks take no
	 * action.
	 */
	private SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Clears the image loader's memory cache each time an instance is constructed, before any room
	 * images load.
	 */
	public SopCastRoomActivity() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	protected void onDestroy() {
		// Background sources are stopped first (encoder, phone listener, idle timer, pending
		// handler work). Shared singletons are cleared next, and then every view and page
		// reference is emptied and dropped.
		super.onDestroy();
		Logger.e(TAG, "onDestroy");

		/** 释放直播相关组件 */
		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.dismissGuardBubble();
		}
		if (sopCastView != null) {
			sopCastView.releaseEncoder();
		}
		// LISTEN_NONE detaches the listener that listenPhoneState registered.
		if (callStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
		}
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}

		if (handler != null) {
			// Removing all pending messages and callbacks stops delayed runnables, such as the
			// guide dismissal and the kick-out finish, from touching released views. Nulling
			// handler also makes responseCallback drop late replies.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		/** 释放全局管理器 */
		BeanStarInfo.getInstance().clear();
		// These singletons outlive the activity, so this room's data is cleared here.
		GuardListManager.getInstance().clear();

		View view = getWindow().peekDecorView();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		UserStarInfo.getInstance().clear();

		if (expressionPager != null) {
			expressionPager.removeAllViews();
		}
		expressionPager = null;

		if (mainPager != null) {
			mainPager.removeAllViews();
		}
		mainPager = null;

		if (rootView != null) {
			rootView.destroyDrawingCache();
		}

		rootView = null;

		if (expressionContainer != null) {
			expressionContainer.removeAllViews();
		}
		expressionContainer = null;

		if (toolbarBack != null) {
			toolbarBack.setImageBitmap(null);
		}
		toolbarBack = null;

		if (roomChatContainer != null) {
			roomChatContainer.removeAllViews();
		}
		roomChatContainer = null;

		if (roomOtherContainer != null) {
			roomOtherContainer.removeAllViews();
		}
		roomOtherContainer = null;

		if (roomVoteContainer != null) {
			roomVoteContainer.removeAllViews();
		}
		roomVoteContainer = null;

		if (roomSelfContainer != null) {
			roomSelfContainer.removeAllViews();
		}
		roomSelfContainer = null;

		if (newChatBadge != null) {
			newChatBadge.setImageBitmap(null);
		}
		newChatBadge = null;

		chatInput = null;
		if (expressionToggle != null) {
			expressionToggle.setImageBitmap(null);
		}
		expressionToggle = null;

		goldenTrumpetButton = null;
		if (chatContainer != null) {
			chatContainer.removeAllViews();
		}
		chatContainer = null;

		display = null;
		roomInfo = null;

		if (tabContainer != null) {
			tabContainer.removeAllViews();
		}
		tabContainer = null;

		// Each adapter page is emptied and dropped; the community page also gets release() before
		// its views are removed.
		if (pagerAdapter.userListView != null) {
			pagerAdapter.userListView.removeAllViews();
		}
		pagerAdapter.userListView = null;

		if (pagerAdapter.voteView != null) {
			pagerAdapter.voteView.removeAllViews();
		}
		pagerAdapter.voteView = null;

		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.removeAllViews();
		}
		pagerAdapter.selfView = null;

		if (pagerAdapter.communityView != null) {
			pagerAdapter.communityView.release();
			pagerAdapter.communityView.removeAllViews();
			pagerAdapter.communityView = null;
		}

		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.removeAllViews();
		}
		pagerAdapter.chatView = null;
		pagerAdapter = null;

		if (sopCastContainer != null) {
			sopCastContainer.removeAllViews();
		}
		sopCastContainer = null;

		expressionDots = null;
		if (expressionDotContainer != null) {
			expressionDotContainer.removeAllViews();
		}
		expressionDotContainer = null;
		expressionAdapter = null;

		// Clears the shared chat data holder for the next room.
		ChatDataManager.getInstance().clear();

		// The receiver was already unregistered in onStop; here it is released, and both it and
		// its listener are dropped.
		netStatusReceiver.release();
		netStatusListener = null;
		netStatusReceiver = null;

	}

	/**
	 * Declared onEvent, so EventBus delivers it on the posting thread. Any connectivity change
	 * marks room entry as not ready until the next EnterRoomEvent. Wi-Fi posts 42240, mobile posts
	 * 42496 and anything else posts 42752. The new type is stored last.
	 */
	public void onEvent(NetworkChangeEvent event) {
		if (event.getConnectivityType() == ConnectivityType.WIFI || event.getConnectivityType() == ConnectivityType.MOBILE) {
			enterRoomReady = false;
			if (event.getConnectivityType() == ConnectivityType.WIFI) {
				Logger.d(TAG, "Connectiviey change>>>>>NOW is Wifi<<<<");
				handler.sendEmptyMessage(42240);
			} else {
				Logger.d(TAG, "Connectiviey change>>>>>NOW is Mobile<<<<");
				handler.sendEmptyMessage(42496);
			}
		} else {
			enterRoomReady = false;
			handler.sendEmptyMessage(42752);
		}

		networkType = event.getConnectivityType();
	}

	/**
	 * Room info for the pager pages; onNewIntent replaces it.
	 */
	public BeanRoomInfo getRoomInfo() {
		return roomInfo;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onEvent(this, "");

		Intent intent = getIntent();
		String roomId = intent.getStringExtra("intent.data.come.in.room");

		isAlive = intent.getBooleanExtra("intent.data.come.in.room.isalve", false);

		// A non-empty room id rebuilds the shared RoomInfo singleton and takes its bean; otherwise
		// an empty bean is used.
		if (!TextUtils.isEmpty(roomId)) {
			RoomInfo.getInstance().builderRoomInfo(roomId);
			roomInfo = RoomInfo.getInstance().getRoomInfo();
		} else {
			roomInfo = new BeanRoomInfo();
		}

		// Type "0" gets 4:3 video and later the community tab; type "3" sets hdv for 16:9 video
		// and later the vote tab.
		if (roomInfo.getRoomInfoByKey("type").equals("0")) {
			hdv = false;
			roomType = 0;
		} else if (roomInfo.getRoomInfoByKey("type").equals("3")) {
			hdv = true;
			roomType = 3;
		} else {
			hdv = false;
		}

		userInfo = LibAppApplication.getInstance().getUserInfo();

		String userId = userInfo.getId();
		String anchorId = roomInfo.getAnchorInfoByKey("id");

		// The user counts as this room's own anchor only when the room was not live at entry, the
		// anchor id equals the user id, and the user's anchor flag is "1" in any letter case.
		boolean isUserAnchor = userInfo.getIsAnchor().equalsIgnoreCase("1") ? true : false;
		if (!isAlive && anchorId.equals(userId) && isUserAnchor) {
			isAnchorSelf = true;
		}

		display = getWindowManager().getDefaultDisplay();

		// Hardware volume keys adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		String intentRoomPos = intent.getStringExtra("intent.data.come.in.room.pos");
		if (intentRoomPos != null && intentRoomPos.equals(LibApiConfig.LIVE_ROOM_TAB_GIFT)) {
			startFromGiftTab = true;
		}

		rootView = LayoutInflater.from(this).inflate(R.layout.activity_sopcast_room, null);
		setContentView(rootView);

		expressionContainer = (LinearLayout) findViewById(R.id.expression_container);
		TextView normalExpression = (TextView) findViewById(R.id.normal_exp);
		normalExpression.setOnClickListener(this);
		TextView guizuExpression = (TextView) findViewById(R.id.guizu_exp);
		guizuExpression.setOnClickListener(this);

		// 后退按钮
		toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
		toolbarBack.setOnClickListener(this);

		chatContainer = (LinearLayout) findViewById(R.id.livehouse_chat_container);

		goldenTrumpetButton = (Button) findViewById(R.id.btn_chat_tab_golden_trumpets);
		// The screen starts in normal chat mode.
		goldenTrumpetButton.setTag(false);
		goldenTrumpetButton.setOnClickListener(this);
		expressionToggle = (ImageView) findViewById(R.id.btn_chat_tab_expression);
		expressionToggle.setOnClickListener(this);
		chatInput = (EditText) findViewById(R.id.edit_chat_tab_inputbox);
		chatInput.setOnClickListener(this);

		chatInput.setOnFocusChangeListener(chatFocusListener);
		chatInput.setOnEditorActionListener(editorActionListener);
		giftButton = (Button) findViewById(R.id.btn_chat_tab_gift);
		giftButton.setTag(R.string.key_gift_or_send, 1);
		giftButton.setOnClickListener(this);

		// 4:3 unless hdv is set; a type "3" room, for example, gets 16:9.
		SopCastView.VIDEOMODE mode = SopCastView.VIDEOMODE.VIDEOMODE_4_3;
		if (hdv) {
			mode = SopCastView.VIDEOMODE.VIDEOMODE_16_9;
		}

		sopNormalInfo = (TextView) findViewById(R.id.lf_tv_sopnormalinfo);
		sopCastInfoContainer = (RelativeLayout) findViewById(R.id.lf_rllt_sopcastinfoshow);
		sopCastContainer = (LinearLayout) findViewById(R.id.sopcast_container);
		sopCastView = new SopCastView(this);
		sopCastView.setMode(mode);
		sopCastView.setHDV(hdv);
		sopCastView.setRoomId(roomInfo.getRoomInfoByKey("id"));
		sopCastContainer.addView(sopCastView);

		final TextView sopCastServerInfoTextView = (TextView) findViewById(R.id.lf_tv_sopcastinfoshow_info);
		Button sopCastInfoCloseButton = (Button) findViewById(R.id.lf_btn_sopcastinfoshow_close);
		// Closing the server-info panel brings back the normal info text and stops the stream if
		// it is live.
		sopCastInfoCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sopCastInfoContainer.setVisibility(View.GONE);
				sopNormalInfo.setVisibility(View.VISIBLE);

				if (sopCastView.isLive()) {
					sopCastView.stopStreaming();
				}
			}
		});

		// A stats report swaps the normal info text for the server-info panel and shows the
		// report's server address; the other callbacks take no action.
		sopCastView.setOnSopCastCB(new SopCastView.SopCastCallback() {
			@Override
			public void onStatsReport(StatsReport report) {
				sopNormalInfo.setVisibility(View.GONE);
				sopCastInfoContainer.setVisibility(View.VISIBLE);
				sopCastServerInfoTextView.setText(report.serverAddress);
			}

			@Override
			public void onStateChanged(int state) {
			}

			@Override
			public void onSizeChanged(int width, int height) {
			}

			@Override
			public void onCameraSwitched(int cameraIndex) {
			}
		});

		tabContainer = (LinearLayout) findViewById(R.id.livehouse_tab_container);
		mainPager = (TabViewPager) findViewById(R.id.pager);
		// Keeps up to 10 pages on each side alive, so tab pages survive tab switches and their
		// adapter fields stay set.
		mainPager.setOffscreenPageLimit(10);

		// 顶部标签栏
		roomChatContainer = (RelativeLayout) findViewById(R.id.room_chat_container);
		roomChatContainer.setOnClickListener(this);
		roomChatContainer.setBackgroundResource(R.drawable.room_tab_select);

		voteTab = (TextView) findViewById(R.id.room_vote);
		voteTab.setOnClickListener(this);
		roomVoteContainer = (RelativeLayout) findViewById(R.id.room_vote_container);

		roomToolbarSlider2 = (TextView) findViewById(R.id.room_toolbar_slider_2);
		roomToolbarSlider4 = (TextView) findViewById(R.id.room_toolbar_slider_4);

		communityTab = (TextView) findViewById(R.id.room_community);
		communityTab.setOnClickListener(this);
		roomCommunityContainer = (RelativeLayout) findViewById(R.id.room_community_container);

		// Shows the community tab for type "0" and the vote tab with its divider for type "3".
		// Other types show neither and leave communityEnabled false.
		if (roomInfo.getRoomInfoByKey("type") != null) {
			if (roomInfo.getRoomInfoByKey("type").equals("0")) {
				communityTab.setVisibility(View.VISIBLE);
				roomToolbarSlider4.setVisibility(View.VISIBLE);
				roomCommunityContainer.setVisibility(View.VISIBLE);
				communityEnabled = true;
			} else if (roomInfo.getRoomInfoByKey("type").equals("3")) {
				voteTab.setVisibility(View.VISIBLE);
				roomVoteContainer.setVisibility(View.VISIBLE);
				roomToolbarSlider2.setVisibility(View.VISIBLE);
				communityEnabled = false;
			}
		}

		chatTab = (TextView) findViewById(R.id.room_chat);
		// The chat tab starts highlighted, matching page 0.
		chatTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_03b1a8));

		otherTab = (TextView) findViewById(R.id.room_other);

		newChatBadge = (ImageView) findViewById(R.id.room_chat_new);
		roomOtherContainer = (RelativeLayout) findViewById(R.id.room_other_container);
		roomSelfContainer = (RelativeLayout) findViewById(R.id.room_self_container);
		selfTab = (TextView) findViewById(R.id.room_self);
		selfTab.setOnClickListener(this);
		otherTab.setText(LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything_2));
		otherTab.setOnClickListener(this);
		communityNewBadge = findViewById(R.id.room_community_new);

		// Must come after the lookups above. When the gift-tab start selects page 8, ViewPager
		// reports the selection at once, and onPageSelected reads these tab views and
		// pagerAdapter.
		initMainPager();

		// Seeds networkState: connected Wi-Fi sets 1, then connected mobile sets 0, so with both
		// connected the result is 0 and with neither it stays -1.
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		networkState = -1;
		if (wifi != null) {
			if (wifi.isConnected()) {
				networkState = 1;
			}
		}

		if (gprs != null) {
			if (gprs.isConnected()) {
				networkState = 0;
			}
		}

		netStatusReceiver = new NetStatusReceiver(netStatusListener);
		initNetworkState();

		// Message 57382 fires after 3000 ms unless onStop removes it first.
		handler.sendEmptyMessageDelayed(57382, 3000L);

		recordNoLoginVisit();

		startBackgroundTask();

		WaitingProgressDialog.close();

		// 注册重力传感器
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Call-state listener registered here and detached in onDestroy.
		listenPhoneState();

		// Created before onStart registers with EventBus, so PurchaseGuardianUpdateEvent can clear
		// and refill it.
		guardList = new ArrayList<GuardGod>();

		// The guide bubble appears 500 ms after creation and is dismissed at 5500 ms, so it shows
		// for about 5 seconds. Each delayed runnable is re-posted through tabContainer's queue.
		if (GuideManager.getInstance().isGuideEnabled() && GuideManager.getInstance().isGuideReady() && communityEnabled
		        && GuideManager.getInstance().isGuideNeeded()) {
			// 添加新手引导
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tabContainer.post(new Runnable() {
						@Override
						public void run() {
							showCommunityGuide();
						}
					});
				}
			}, 500L);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tabContainer.post(new Runnable() {
						@Override
						public void run() {
							if (followPopupWindow != null) {
								followPopupWindow.dismiss();
								followPopupWindow = null;
							}
						}
					});
				}
			}, 5500L);
		}
	}

	public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
	}

	/**
	 * 读取网络状态并创建网络变化接收器
	 */
	private void initNetworkState() {
		// Repeats the seeding done in onCreate (1 for connected Wi-Fi, overridden by 0 for
		// connected mobile, else -1). It also creates a new receiver bound to netStatusListener,
		// which onStart registers.
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		networkState = -1;
		if (wifi != null) {
			if (wifi.isConnected()) {
				networkState = 1;
			}
		}

		if (gprs != null) {
			if (gprs.isConnected()) {
				networkState = 0;
			}
		}

		netStatusReceiver = new NetStatusReceiver(netStatusListener);
	}

	private void startBackgroundTask() {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	/**
	 * 未登录时记录房间信息
	 */
	private void recordNoLoginVisit() {
		// Only for visitors who are not logged in: the anchor's id, nickname, face URL and level,
		// plus the room notice, are saved as a visit record, and message 57378 is posted after
		// 2000 ms; onStop removes it.
		if (!isLoggedIn()) {
			NoLoginRecordObject nlro = new NoLoginRecordObject();
			nlro.setId(roomInfo.getAnchorInfoByKey("id"));
			nlro.setNickName(roomInfo.getAnchorInfoByKey("nickName"));
			nlro.setFaceUrl(roomInfo.getAnchorInfoByKey("faceUrl"));
			nlro.setLevel(roomInfo.getAnchorInfoByKey("level"));
			nlro.setTheme(roomInfo.getRoomInfoByKey("notice"));
			FileSaveUtils.saveNoLoginCustomerRecord(nlro);
			handler.sendEmptyMessageDelayed(57378, 2000L);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses this instance for another room: the chat page is paused, roomInfo is rebuilt
		// through DataFactory from the new id (an empty bean without one), and the community page
		// is given the new info.
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.pauseChat();
		}

		roomIdFromIntent = intent.getStringExtra("intent.data.come.in.room");
		if (roomIdFromIntent != null) {
			roomInfo = DataFactory.getFactory().make(BeanRoomInfo.class, roomIdFromIntent);
		} else {
			roomInfo = new BeanRoomInfo();
		}

		if (pagerAdapter.communityView != null) {
			pagerAdapter.communityView.updateRoomInfo(roomInfo);
		}
	}

	private void initMainPager() {
		// Swaps ViewPager's private mScroller for a FixedSpeedScroller through reflection, so
		// pager moves use that scroller's timing. If the field is missing or inaccessible, the
		// exception is swallowed and the default scroller stays.
		try {
			Field declaredField = ViewPager.class.getDeclaredField("mScroller");
			declaredField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mainPager.getContext());
			declaredField.set(mainPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

		pagerAdapter = new SopCastPagerAdapter(this);
		mainPager.setAdapter(pagerAdapter);
		mainPager.setOnPageChangeListener(this);

		// Page 8 is the self tab; a gift-tab start jumps there without animation.
		if (startFromGiftTab) {
			mainPager.setCurrentItem(8, false);
		} else {
			mainPager.setCurrentItem(0);
		}
	}

	private void initExpressionPager() {
		// Builds the expression panel as two normal pages with dot indicators followed by one
		// guizu page, three pages in all. It runs for message 41, which onStart sends, so the
		// pages and dots are rebuilt on every start.
		expressionPager = (ViewPager) findViewById(R.id.expresstion_viewpager);
		final TextView expressionLabel = (TextView) findViewById(R.id.expression_label);
		final TextView normalTab = (TextView) findViewById(R.id.normal_exp);
		final TextView guizuTab = (TextView) findViewById(R.id.guizu_exp);

		expressionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages 0 and 1 are normal expressions and show the dots with the normal tab
				// highlighted; page 2 is the guizu page and shows the label with the guizu tab
				// highlighted.
				if (position < 2) {
					expressionLabel.setVisibility(View.GONE);
					expressionDotContainer.setVisibility(View.VISIBLE);
					normalTab.setTextColor(getResources().getColor(R.color.color_0ba9b1));
					normalTab.setBackgroundResource(R.drawable.gift_tab_select_bg);
					guizuTab.setTextColor(getResources().getColor(R.color.color_676767));
					guizuTab.setBackgroundColor(getResources().getColor(R.color.transparent));
				} else {
					expressionDotContainer.setVisibility(View.GONE);
					expressionLabel.setVisibility(View.VISIBLE);
					normalTab.setTextColor(getResources().getColor(R.color.color_676767));
					normalTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					guizuTab.setTextColor(getResources().getColor(R.color.color_0ba9b1));
					guizuTab.setBackgroundResource(R.drawable.gift_tab_select_bg);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		expressionDotContainer = (LinearLayout) findViewById(R.id.expression_select_dot_container);
		// Old dots are removed first so that repeated calls do not stack indicators.
		expressionDotContainer.removeAllViews();

		List<PagerExpression> pagerViews = new ArrayList<PagerExpression>();

		// Each page has groupSize groups of gridSize items, so 3 × 7 = 21 slots.
		int pagerSize = 2;
		int groupSize = 3;
		int gridSize = 7;

		findViewById(R.id.dot_layout_id).setVisibility(View.VISIBLE);

		expressionDots = new ImageView[pagerSize];
		for (int i = 0; i < pagerSize; i++) {
			PagerExpressionNormal normalPage = (PagerExpressionNormal) layoutInflater.inflate(R.layout.pager_expression, null);

			// Tracing the ranges with 21 slots: page 0 gets init(0, 20), and page 1, the last,
			// gets init(1*21-1 = 20, 24).
			if (i == pagerSize - 1) {
				normalPage.init(i * groupSize * gridSize - i, 24, expressionSelectListener);
			} else {
				if (i == 0) {
					normalPage.init(0, (i + 1) * groupSize * gridSize - 1, expressionSelectListener);
				} else {
					normalPage.init(i * groupSize * gridSize - 1, ((i + 1) * groupSize * gridSize) - 1, expressionSelectListener);
				}
			}

			pagerViews.add(normalPage);

			expressionDots[i] = new ImageView(this);
			// Ids from 4096 upward give each dot a distinct view id.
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

		normalTab.setTextColor(getResources().getColor(R.color.color_0ba9b1));
		normalTab.setBackgroundResource(R.drawable.gift_tab_select_bg);
		guizuTab.setTextColor(getResources().getColor(R.color.color_676767));
		guizuTab.setBackgroundColor(getResources().getColor(R.color.transparent));

		// Resets the dots to page 0 selected, matching the tab colours set just above.
		if (expressionDots.length == 2) {
			expressionDots[0].setImageResource(R.drawable.btn_expression_select);
			expressionDots[1].setImageResource(R.drawable.btn_expression_bg);
		}

		// The second pass builds the single guizu page; with i = 0 as the last page, it gets
		// init(0, 18).
		pagerSize = 1;
		groupSize = 3;
		gridSize = 7;

		for (int i = 0; i < pagerSize; i++) {
			PagerExpressionGuizu normalPage = (PagerExpressionGuizu) layoutInflater.inflate(R.layout.pager_expression_guizu, null);

			if (i == pagerSize - 1) {
				normalPage.init(i * groupSize * gridSize - i, 18, expressionSelectListener);
			} else {
				if (i == 0) {
					normalPage.init(0, (i + 1) * groupSize * gridSize - 1, expressionSelectListener);
				} else {
					normalPage.init(i * groupSize * gridSize - 1, ((i + 1) * groupSize * gridSize) - 1, expressionSelectListener);
				}
			}

			// The guizu page is enabled only above level 9. A missing or non-numeric level counts
			// as 0.
			int userGuizuLevel = ValueUtils.safeValueOf(roomInfo.getUserInfoByKey("guizuLevel"), 0);
			if (userGuizuLevel > 9) {
				normalPage.setEnable(true);
			} else {
				normalPage.setEnable(false);
			}
			pagerViews.add(normalPage);
		}

		expressionAdapter = new ExpressionPageAdapter(pagerViews);
		expressionPager.setAdapter(expressionAdapter);

	}

	/**
	 * A bubble tied above the community tab that closes on an outside touch. The reference is kept
	 * so the delayed runnable in onCreate can dismiss it.
	 */
	final void showCommunityGuide() {
		followPopupWindow = new ArrowTiedScrollPopupWindow(this);
		followPopupWindow.setBackground(R.color.color_B2414141, 5.0f, 10, 12);
		followPopupWindow.setArrow(R.color.color_B2414141, 0.88f, ArrowPopupWindow.ArrowSize.SMALL);
		followPopupWindow.setText("做任务，涨活跃，抢红包!", R.color.white, 15);
		followPopupWindow.setTiedView(communityTab, ArrowTiedPopupWindow.TiedDirection.TOP);
		followPopupWindow.setOffset(0, 0);
		followPopupWindow.setEdge(80, 0, 80, 0);
		followPopupWindow.setAnimationStyle(R.style.alphaAnimation);
		followPopupWindow.setOutsideTouchable(true);
		followPopupWindow.setFocusable(true);
		followPopupWindow.setTouchable(true);
		followPopupWindow.show();
	}

	@Override
	protected void onPause() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Hides any open keyboard 100 ms after resuming, through the handler; the decor-view check
		// covers a window that has no decor view yet.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				View decorView = getWindow().peekDecorView();
				if (decorView != null) {
					inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
			}
		}, 100L);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration here pairs with the unregister in onStop, so events reach this instance
		// only while it is started.
		EventBus.getDefault().register(this);
		networkType = NetworkHelper.getConnectedType(this);

		networkEvents = new NetworkEvents(this);
		networkEvents.register();

		// 注册广播接受器
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onStop.
		registerReceiver(netStatusReceiver, networkFilter);
		// Sizes follow the screen width vw. The stream is vw*352/288 tall, and the tab area starts
		// vw*216/288 down and fills the remaining height. With vw = 1080 and a 1920 px screen, the
		// stream is 1080×1320, the tab margin is 810 and the tab area is 1080×1110, so the tabs
		// cover the stream's lower 510 px.
		int vw = DensityUtils.getScreenWidth(display);
		int vh = vw * 352 / 288;

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(vw, vh);
		sopCastContainer.setLayoutParams(layoutParams);
		int tabContainerHeight = vw * 216 / 288;
		int tcw = DensityUtils.getScreenWidth(display);
		int tch = DensityUtils.getScreenHeight(display) - tabContainerHeight;

		FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(tcw, tch);
		tabParams.setMargins(0, tabContainerHeight, 0, 0);
		tabContainer.setLayoutParams(tabParams);

		measureViewPager();

		if (wakeLock == null) {
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
			wakeLock.acquire();
		}

		// Drops a pending chat pause (48) and posts 41 to rebuild the expression pager. onStop
		// does the reverse, so after a quick stop/start only the latest of the two runs.
		handler.removeMessages(48);
		handler.sendEmptyMessage(41);
		if (pagerAdapter != null) {
			// The adapter gets roomType again on each start.
			pagerAdapter.setRoomType(roomType);
		}
		startIdleTimer();

		// Normal-rate accelerometer updates while started; removed in onStop.
		if (sensorManager != null) {
			sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			        SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	/**
	 * 布局完成后记录主页面高度
	 */
	final void measureViewPager() {
		// The height is read in a runnable posted to tabContainer instead of at once, because
		// onStart runs before the first layout, when getHeight still returns 0.
		tabContainer.post(new Runnable() {
			@Override
			public void run() {
				if (mainPager != null) {
					viewPagerHeight = mainPager.getHeight();
				}
			}
		});
	}

	private void startIdleTimer() {
		// Starts the 600000 ms (10 minute) countdown only for a viewer who is not this room's
		// anchor, in a roomType 0 room, with a guizuLevel of at least 1; a missing or non-numeric
		// level counts as 0. The timer object is made once, and start() runs the full countdown
		// again on each onStart.
		String userId = roomInfo.getUserInfoByKey("id");
		String anchorId = roomInfo.getAnchorInfoByKey("id");
		int guizuLevel = ValueUtils.safeValueOf(roomInfo.getUserInfoByKey("guizuLevel"), 0);
		if (!userId.equals(anchorId)) {
			if (roomType == 0 && guizuLevel >= 1) {
				if (idleTimer == null) {
					idleTimer = new IdleTimer(600000L, 100L);
				}
				idleTimer.start();
			}
		}
	}

	/**
	 * Ticks every 100 ms with no tick action and sends the idle report when the countdown ends.
	 */
	class IdleTimer extends CountDownTimer {

		public IdleTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			requestIdleReport();
		}
	}

	/**
	 * Stops streaming when the phone starts ringing; other states only reach the superclass.
	 */
	class CallStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					// 来电时停止直播
					if (sopCastView != null) {
						sopCastView.stopStreaming();
					}
				break;
				default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * 长按事件, 处理管理员功能
	 */
	@Override
	public boolean onLongClick(View view) {
		// The long-pressed view's tag must be the chat line it shows. Returning false leaves the
		// long press unconsumed.
		selectedChannelItem = (ChatPayload) view.getTag();
		// The menu gets userRoles and userRights, which stay -1 until the room-manager reply sets
		// them.
		new ChannelManagementUtil(this, chatInput, selectedChannelItem, roomInfo, userRoles, userRights).showMenu();
		return false;
	}

	/**
	 * 提交闲时上报
	 */
	private void requestIdleReport() {
		try {
			// GET to the idle-report URL with the anchor id as aid; an exception while building or
			// sending is only logged.
			Map<String, String> params = new HashMap<String, String>();
			params.put("aid", roomInfo.getAnchorInfoByKey("id"));
			LFHttpClient.getInstance().getAsync(this, ApiUrls.getInstance().idleReportUrl, params, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送印象评分
	 */
	private void sendImpressionRating(String imprId) {
		try {
			// POSTs the anchor id and the chosen impression id; an exception is only logged.
			String aid = roomInfo.getAnchorInfoByKey("id");
			Map<String, String> params = new HashMap<String, String>();
			params.put("aid", aid);
			params.put("imprId", imprId);
			LFHttpClient.getInstance().postAsync(this, ApiUrls.getInstance().impressionRatingUrl, params, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理印象评分
	 */
	public void onEventMainThread(ImprgObj.ImPrsObj imPrsObj) {
		// Only the first rating per instance is handled. It is posted, the thank-you text is
		// shown, and every grid child except the chosen one fades to 0.4 alpha over 500 ms and
		// stays faded through setFillAfter. The grid is hidden when the fade carrying the listener
		// ends: child pos-1 when the chosen item is the last child, else the last child. With 5
		// children, pos 4 puts it on child 3 and pos 2 puts it on child 4.
		if (!isGratitudeSent) {
			isGratitudeSent = true;
			sendImpressionRating(imPrsObj.id);

			thankTextSwitcher.setText("感谢你对我的评价~");
			int selectPosition = imPrsObj.pos;
			int childAt = giftGridView.getChildCount();
			for (int i = 0; i < childAt; i++) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
				if (selectPosition == childAt - 1) {
					if (i == selectPosition - 1) {
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								giftGridView.setVisibility(View.GONE);
							}
						});
					}
				} else {
					if (i == childAt - 1) {
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								giftGridView.setVisibility(View.GONE);
							}
						});
					}
				}
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setDuration(500L);
				if (i != selectPosition) {
					giftGridView.getChildAt(i).startAnimation(alphaAnimation);
				}
			}
		}
	}

	private boolean isLoggedIn() {
		// Logged in means an account info exists and its type is 2; any other type, or no info,
		// counts as a visitor.
		AccountManager.AccountInfo ai = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
		return ai != null && ai.type == 2;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Mirrors onStart: the receiver, EventBus and network events are unregistered, so no
		// socket or network event reaches this instance while it is stopped.
		unregisterReceiver(netStatusReceiver);
		EventBus.getDefault().unregister(this);
		if (networkEvents != null) {
			networkEvents.unregister();
		}

		// Room entry must be confirmed again by EnterRoomEvent before gift coin updates resume.
		enterRoomReady = false;

		// 注销传感器监听
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}

		// The stream stops whenever the screen stops.
		if (sopCastView != null) {
			sopCastView.stopStreaming();
		}

		// Cancels a pending expression rebuild (41) and posts 48 to pause the chat page.
		handler.removeMessages(41);
		handler.sendEmptyMessage(48);

		// Removes delayed messages so they cannot fire while stopped, including those posted by
		// onCreate (57382) and recordNoLoginVisit (57378).
		handler.removeMessages(57376);
		handler.removeMessages(57377);
		handler.removeMessages(57378);
		handler.removeMessages(57382);

		// 释放wakelock
		if (wakeLock != null && wakeLock.isHeld()) {
			// Released only if held; nulling it lets the next onStart acquire a fresh lock.
			wakeLock.release();
			wakeLock = null;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private void updateChatBadge() {
		// The badge is visible whenever a page other than chat (0) is current and invisible on the
		// chat page, so it marks activity that arrived off-tab. Chat-appending handlers call this
		// after each message; it only switches between VISIBLE and INVISIBLE.
		if (newChatBadge != null && mainPager != null) {
			if (mainPager.getCurrentItem() != 0) {
				if (newChatBadge.getVisibility() != View.VISIBLE) {
					newChatBadge.setVisibility(View.VISIBLE);
				}
			} else {
				if (newChatBadge.getVisibility() == View.VISIBLE) {
					newChatBadge.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int page) {

		// The community page gets every selected index. Pages 0, 2, 4, 6 and 8 are the chat, user
		// list, vote, community and self tabs; each case highlights its own label and container
		// and clears the rest. Only the chat page keeps the input bar and gift button visible, and
		// other indexes change nothing.
		if (pagerAdapter.communityView != null) {
			pagerAdapter.communityView.setViewPagerIndex(page);
		}

		switch (page) {
			case 0:
				// 聊天
				chatTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_03b1a8));
				otherTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				selfTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));

				roomChatContainer.setBackgroundResource(R.drawable.room_tab_select);
				roomOtherContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomSelfContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomVoteContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.VISIBLE);
				giftButton.setVisibility(View.VISIBLE);

				// Returning to chat marks the self page inactive and resumes chat updates that
				// message 48 or onNewIntent paused.
				if (pagerAdapter.selfView != null) {
					pagerAdapter.selfView.setPageActive(false);
				}

				if (pagerAdapter.chatView != null) {
					pagerAdapter.chatView.resumeChat();
				}

				if (Gifts.getInstance().getAllGift().size() > 0) {
					giftButton.setVisibility(View.VISIBLE);
				}
				if (newChatBadge.getVisibility() != View.GONE) {
					badgeAnimator.pulse(newChatBadge, 300L, 0L);
				}
			break;
			case 2:
				// 用户列表
				if (pagerAdapter.userListView != null) {
					// Refreshes the list and gives it the pager height for its popup; that height
					// is 0 if measureViewPager's runnable has not run yet.
					pagerAdapter.userListView.startRefresh();
					pagerAdapter.userListView.setHangUpPopWindowHeight(viewPagerHeight);
				}

				chatTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_03b1a8));
				selfTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));

				roomOtherContainer.setBackgroundResource(R.drawable.room_tab_select);

				roomChatContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomSelfContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomVoteContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);

				if (pagerAdapter.selfView != null) {
					pagerAdapter.selfView.setPageActive(false);
				}

				break;
			case 4:
				// 投票
				chatTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				selfTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));

				voteTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_03b1a8));

				roomVoteContainer.setBackgroundResource(R.drawable.room_tab_select);
				roomOtherContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomChatContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomSelfContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);

				if (pagerAdapter.selfView != null) {
					pagerAdapter.selfView.setPageActive(false);
				}

				break;

			case 6:
				// 社区
				chatTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				selfTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));

				communityTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_03b1a8));

				roomCommunityContainer.setBackgroundResource(R.drawable.room_tab_select);

				roomSelfContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomOtherContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomChatContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomVoteContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);

				// Refreshes the community page and passes it the pager height each time the tab is
				// shown.
				if (pagerAdapter.communityView != null) {
					MobclickAgent.onEvent(this, "");
					pagerAdapter.communityView.refreshAll();
					pagerAdapter.communityView.setViewPagerHeight(viewPagerHeight);
				}

				mainPager.clearFocus();
				mainPager.forceLayout();
			break;
			case 8:
				// 我的
				chatTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				otherTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				voteTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_999999));

				selfTab.setTextColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.color_03b1a8));

				roomSelfContainer.setBackgroundResource(R.drawable.room_tab_select);
				roomOtherContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomChatContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));
				roomVoteContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getInstance().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);

				// The self page is active only while selected; cases 0, 2 and 4 set it inactive.
				if (pagerAdapter.selfView != null) {
					pagerAdapter.selfView.setViewPagerHeight(viewPagerHeight);
					pagerAdapter.selfView.setPageActive(true);
				}

				mainPager.clearFocus();
				mainPager.forceLayout();

				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// These two expression-tab checks are separate ifs, outside the chain below. Index 6 is
		// past the three pages built by initExpressionPager, and ViewPager clamps it to the last
		// page, the guizu page.
		if (view.getId() == R.id.normal_exp) {
			expressionPager.setCurrentItem(0);
		}

		if (view.getId() == R.id.guizu_exp) {
			expressionPager.setCurrentItem(6);
		}

		// Chat is matched through its container and the other tabs through their labels. Each
		// non-chat tab first closes the expression panel and keyboard, restoring the expression
		// icon for the current mode (biaoqing_3 in trumpet mode), then jumps to its page without
		// animation.
		if (view.getId() == roomChatContainer.getId()) {
			mainPager.setCurrentItem(0, false);
		} else if (view.getId() == otherTab.getId()) {

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) goldenTrumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			View decorView = getWindow().peekDecorView();
			if (decorView != null) {
				inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
			}
			mainPager.setCurrentItem(2, false);
		} else if (view.getId() == voteTab.getId()) {

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) goldenTrumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			View decorView = getWindow().peekDecorView();
			if (decorView != null) {
				inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
			}

			mainPager.setCurrentItem(4, false);
		} else if (view.getId() == communityTab.getId()) {

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) goldenTrumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			View decorView = getWindow().peekDecorView();
			if (decorView != null) {
				inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
			}

			mainPager.setCurrentItem(6, false);

		} else if (view.getId() == selfTab.getId()) {

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) goldenTrumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			View decorView = getWindow().peekDecorView();
			if (decorView != null) {
				inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
			}

			mainPager.setCurrentItem(8, false);
		} else if (view.getId() == goldenTrumpetButton.getId()) {
			// Flips the mode tag. Entering trumpet mode closes an open expression panel and
			// disables the expression button; leaving it turns the button back on. The text of the
			// mode being left is kept as its draft, the other mode's draft or an empty string is
			// loaded, and the caret moves to the end.
			boolean trumpetCacheMode = (Boolean) goldenTrumpetButton.getTag();
			goldenTrumpetButton.setTag(!trumpetCacheMode);

			RelativeLayout inputContainer = (RelativeLayout) findViewById(R.id.edit_chat_tab_input);
			if ((Boolean) goldenTrumpetButton.getTag()) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				if (expressionContainer.getVisibility() == View.VISIBLE) {
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					expressionContainer.setVisibility(View.GONE);
				}

				expressionToggle.setImageResource(R.drawable.biaoqing_3);
				expressionToggle.setOnClickListener(null);

				inputContainer.setBackgroundResource(R.drawable.import_keyboard_trumpet_bg);

				// The EditText's current Editable is held as the normal-mode draft.
				normalChatDraft = chatInput.getText();
				if (trumpetChatDraft != null) {
					chatInput.setText(trumpetChatDraft);
				} else {
					chatInput.setText("");
				}
				chatInput.setHint(R.string.str_chatbox_hint_inlaba);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
				expressionToggle.setOnClickListener(this);

				inputContainer.setBackgroundResource(R.drawable.bg_edit);

				trumpetChatDraft = chatInput.getText();
				if (normalChatDraft != null) {
					chatInput.setText(normalChatDraft);
				} else {
					chatInput.setText("");
				}
				chatInput.setHint(R.string.str_chatbox_hint);
			}

			chatInput.setSelection(chatInput.getText().length());

			if (!inputMethodManager.isActive()) {
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if (view.getId() == giftButton.getId()) {

			// The gift button doubles as the send button; messageSending keeps a second tap from
			// posting again before the reply arrives.
			if (!(Boolean) goldenTrumpetButton.getTag()) {

				if (!messageSending) {
					messageSending = true;
					sendChatMessage(roomInfo.getRoomInfoByKey("id"), chatInput.getText().toString());
				}
			} else {

				if (!messageSending) {
					messageSending = true;
					sendTrumpetMessage(roomInfo.getRoomInfoByKey("id"), chatInput.getText().toString());
				}
			}

		} else if (view.getId() == toolbarBack.getId()) {
			finish();
		} else if (view.getId() == expressionToggle.getId()) {
			// Switches between the expression panel (pan mode, keyboard hidden, keyboard icon) and
			// the keyboard (resize mode, panel hidden, expression icon).
			if (expressionContainer.getVisibility() == View.GONE) {

				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				expressionContainer.setVisibility(View.VISIBLE);
				View decorView = getWindow().peekDecorView();
				if (decorView != null) {
					inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}

				expressionToggle.setImageResource(R.drawable.jianpan_2);
			} else {

				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				expressionContainer.setVisibility(View.GONE);

				expressionToggle.setImageResource(R.drawable.biaoqing_2);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if (view.getId() == chatInput.getId()) {

			// Tapping the input closes the expression panel and uses resize mode, so the keyboard
			// shrinks the window instead of covering the input.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			expressionContainer.setVisibility(View.GONE);

			if (!(Boolean) goldenTrumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
		}
	}

	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void handleMessage(Message msg) throws JSONException {
		// Dispatches handler messages by code. The outer catch keeps a parse failure or missing
		// field inside any case from escaping, so a bad response is only logged.
		try {
			switch (msg.what) {
				// On a SUCCESS code, cases 21 and 22 set the session's anchor state for the anchor
				// id, parsed as an int, to true or false respectively and notify session
				// listeners; the server's message is toasted in both outcomes.
				case 21:

					try {
						JSONObject resObj = new JSONObject(((LFHttpClient.OkHttpResponse) msg.obj).responseBody);
						JSONObject obj = resObj.optJSONObject("response");
						if (obj.optString("code").equals("SUCCESS")) {
							SessionHandler.updateAnchorState(SopCastRoomActivity.this, Integer.valueOf(roomInfo.getAnchorInfoByKey("id")), true);
							SessionHandler.notifyStateChanged(SopCastRoomActivity.this);
						}

						Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				break;
				case 22:

					try {
						JSONObject resObj = new JSONObject(((LFHttpClient.OkHttpResponse) msg.obj).responseBody);
						JSONObject obj = resObj.optJSONObject("response");
						if (obj.optString("code").equals("SUCCESS")) {
							SessionHandler.updateAnchorState(SopCastRoomActivity.this, Integer.valueOf(roomInfo.getAnchorInfoByKey("id")), false);
							SessionHandler.notifyStateChanged(SopCastRoomActivity.this);
						}

						Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				break;

				case 23: {
					try {
						JSONObject resObj = new JSONObject(((LFHttpClient.OkHttpResponse) msg.obj).responseBody);
						JSONObject obj = resObj.optJSONObject("response");
						// On success the input, normal draft and hint are reset and both keyboard
						// and expression panel are closed; any other code, or a parse error, only
						// clears messageSending.
						if (obj.optString("code").equals("SUCCESS")) {
							chatInput.setText("");
							messageSending = false;
							normalChatDraft = null;
							chatInput.setHint(R.string.str_chatbox_hint);

							View view = getWindow().peekDecorView();
							if (view != null) {
								inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}

							if (expressionContainer.getVisibility() == View.VISIBLE) {

								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
								expressionContainer.setVisibility(View.GONE);
								expressionToggle.setImageResource(R.drawable.biaoqing_2);
							}
						} else {
							messageSending = false;
						}
					} catch (Exception e) {
						messageSending = false;
						e.printStackTrace();
					}
				}
				break;
				case 24:

					try {
						JSONObject resObj = new JSONObject(((LFHttpClient.OkHttpResponse) msg.obj).responseBody);
						JSONObject obj = resObj.optJSONObject("response");
						if (obj.optString("code").equals("SUCCESS")) {

							messageSending = false;

							// A trumpet send deducts 2000 coins locally; a balance of "5000"
							// becomes "3000".
							OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) - 2000L));

							chatInput.setText("");
							trumpetChatDraft = null;
							chatInput.setHint(R.string.str_chatbox_hint_inlaba);

							if (inputMethodManager.isActive()) {
								inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} else {
							messageSending = false;
							Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				break;
				// 41 and 48 are posted by onStart and onStop respectively.
				case 41:
					initExpressionPager();
				break;
				case 48:
					if (pagerAdapter.chatView != null) {
						pagerAdapter.chatView.pauseChat();
					}
				break;
				case 57363:
					// Top-notice text for the self page.
					TopNoticeMessage notify = new TopNoticeMessage((String) msg.obj);
					if (pagerAdapter.selfView != null) {
						pagerAdapter.selfView.setRoomNotify(notify.getMessageDetail());
					}
				break;

				case 57379:
					LFHttpClient.OkHttpResponse okhttpResponse = (LFHttpClient.OkHttpResponse) msg.obj;

					if (okhttpResponse.responseCode.equals("SUCCESS")) {
						JSONObject response = null;
						try {
							response = new JSONObject(okhttpResponse.responseBody);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						if (response != null) {
							JSONObject data = response.optJSONObject("response").optJSONObject("data");
							if (data != null && data.optBoolean("needed")) {
							}
						}
					}
				break;

				case 57395:
					try {
						// Room-manager reply, requested after a manager event of type 1 or 2.
						// Roles and rights are read from responseData and default to 0 when
						// absent.
						LFHttpClient.OkHttpResponse okHttpResponse = (LFHttpClient.OkHttpResponse) msg.obj;
						if (okHttpResponse.responseCode.equals("SUCCESS")) {
							JSONObject jsonObject = new JSONObject(okHttpResponse.responseData);
							userRoles = jsonObject.optInt("roles", 0);
							userRights = jsonObject.optInt("rights", 0);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private boolean handleBackPressed() {
		// Back needs two presses within 2000 ms. While streaming, the first press only records the
		// time and the second asks the streaming view to confirm stopping. Otherwise the first
		// press shows the exit toast and a second 1.5 s later cancels it and finishes, while one
		// 2.5 s later shows the toast again. The key is reported as consumed on every path.
		if (sopCastView.isLive()) {
			if (System.currentTimeMillis() - lastSopCastBackTime > 2000L) {
				lastSopCastBackTime = System.currentTimeMillis();
			} else {
				sopCastView.confirmStop();
			}
		} else {
			if (System.currentTimeMillis() - lastExitTipTime > 2000L) {
				exitToast = Toast.makeText(this, getString(R.string.main_exit_room_tips), Toast.LENGTH_SHORT);
				lastExitTipTime = System.currentTimeMillis();
				exitToast.show();
			} else {
				exitToast.cancel();
				finish();
			}
		}

		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key-down closes an open expression panel first and otherwise runs the double-press
		// logic; either way it is consumed. Menu key-down is consumed without dispatch. All other
		// events, including back and menu key-up, go to the superclass.
		boolean ret = true;
		int keyCode = event.getKeyCode();

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (expressionContainer.getVisibility() == View.VISIBLE) {

				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				expressionContainer.setVisibility(View.GONE);
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				ret = handleBackPressed();
			}
		} else if (keyCode != KeyEvent.KEYCODE_MENU || event.getAction() != KeyEvent.ACTION_DOWN) {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

	final void sendTrumpetMessage(String id, String message) {
		// POSTs the content, run through ExpressionConfig's conversion, with the room id to the
		// trumpet URL; responseCallback routes the reply to message 24. An exception while
		// building or posting is only logged.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("content", ExpressionConfig.getInstance().getConvertStringWithResName(message));
			params.put("roomId", id);
			LFHttpClient.getInstance().postAsync(this, ApiUrls.getInstance().trumpetMessageUrl, params, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void sendChatMessage(String id, String message) {
		// Same request shape as the trumpet send but to the chat URL; the reply comes back as
		// message 23.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("content", ExpressionConfig.getInstance().getConvertStringWithResName(message));
			params.put("roomId", id);
			LFHttpClient.getInstance().postAsync(this, ApiUrls.getInstance().chatMessageUrl, params, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showPermissionDialog() {
		// The dialog is shown before its width and content are set, because an AlertDialog
		// installs its own content when first shown and would replace a layout set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is the screen width minus 72 dp; at 1080 px and density 3, that is 1080 - 216 =
		// 864 px.
		params.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(72.0f);
		dialog.getWindow().setAttributes(params);
		dialog.setContentView(R.layout.channel_managment_dialog_singlebtn_layout);
		TextView dialogTitleTextView = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialogMessageTextView = (TextView) dialog.findViewById(R.id.dialog_message);
		dialogTitleTextView.setText("提示");
		dialogMessageTextView.setText("请到系统设置或安全软件中开启相机和录音权限。");

		Button positiveButton = (Button) dialog.findViewById(R.id.btn_confirm);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void listenPhoneState() {
		// The listener is kept in callStateListener so onDestroy can detach it.
		TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new CallStateListener();
		tpm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		tpm.getDataState();
	}

	/**
	 * Any room-exit event closes this screen.
	 */
	public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent event) {
		finish();
	}

	public void onEventMainThread(ImDownEvents.ChatMessageEvent event) {
		Logger.d(TAG, "<<<<<<<<<ChatMessageEvent--event args = " + event.args);
		String edata = event.args;

		// The raw payload is wrapped as a ChatMessage and appended to the chat page. A
		// NullPointerException thrown inside the chat page is logged instead of propagated, and
		// the badge is updated either way.
		ChatMessage msg = new ChatMessage(edata);
		try {
			if (pagerAdapter.chatView != null) {
				pagerAdapter.chatView.setNewMsg(msg);
			}
		} catch (NullPointerException e) {
			Logger.e("handleMessage", "Chat NullPointerException");
		}

		updateChatBadge();
	}

	public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {
		Logger.d(TAG, "<<<<<<<<<EnterRoomEvent--event args = " + event.args);
		String edata = event.args;

		// Only a payload whose command is "enter" stores uc and code. Even when parsing fails, the
		// viewer tab is refreshed from the previously stored uc and room entry is marked ready,
		// which lets gift coin updates through.
		try {
			JSONObject jsonObject = new JSONObject(edata);
			String command = jsonObject.optString("command");
			if (command.equals("enter")) {
				EnterRoomMessage.getInstance().setUc(jsonObject.optString("uc"));
				EnterRoomMessage.getInstance().setCode(jsonObject.optString("code"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String anyThing = LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything);
		otherTab.setText(String.format(anyThing, ShowNumberUtils.formatNumber(EnterRoomMessage.getInstance().getUc())));
		enterRoomReady = true;
	}

	public void onEventMainThread(ImDownEvents.GiftResetEvent event) {
		Logger.d(TAG, "<<<<<<<<<GiftResetEvent--event args = " + event.args);
		if (pagerAdapter.userListView != null) {
			pagerAdapter.userListView.reload();
		}
	}

	public void onEventMainThread(ImDownEvents.UserListEvent event) {
		Logger.d(TAG, "<<<<<<<<<UserListEvent--event args = " + event.args);
		if (pagerAdapter.userListView != null) {
			pagerAdapter.userListView.onListDataChange(event.args);
		}
	}

	/**
	 * The anchor level payload goes to the self page.
	 */
	public void onEventMainThread(ImDownEvents.AnchorLevelEvent event) {
		Logger.d(TAG, "<<<<<<<<<AnchorLevelEvent--event args = " + event.args);
		String edata = event.args;
		AnchorLevelMessage levelData = new AnchorLevelMessage(edata);
		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.setAnchorLevel(levelData);
		}
	}

	/**
	 * Stores the count in the shared UserCountMessage and shows it in the viewer tab through the
	 * live_room_anything format.
	 */
	public void onEventMainThread(ImDownEvents.UserCountEvent event) {
		Logger.d(TAG, "<<<<<<<<<UserCountEvent--event args = " + event.args);
		UserCountMessage.getInstance().setData(event.args);
		String anyThing = LibAppApplication.getAppContext().getResources().getString(R.string.live_room_anything);
		otherTab.setText(String.format(anyThing, ShowNumberUtils.formatNumber(UserCountMessage.getInstance().getCount())));
	}

	/**
	 * Declared onEvent, not onEventMainThread, so EventBus calls it on the thread that posted the
	 * event. The gift is appended to the chat page before coins are considered.
	 */
	public void onEvent(ImDownEvents.SendGiftEvent event) {
		Logger.d(TAG, "<<<<<<<<<SendGiftEvent--event args = " + event.args);
		String edata = event.args;
		ChatMessageData msg = new ChatMessageData(userInfo, edata, roomInfo.getRoomInfoByKey("id"));
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(msg);
		}

		updateChatBadge();

		// While enterRoomReady is set, a type-2 message with r greater than 0 adds r to the user's
		// coins; a balance of 100 and r = 20 gives "120".
		if (Integer.valueOf(msg.getField("r")) > 0 && msg.getType() == 2 && enterRoomReady) {
			OldServiceProxy.updateUserCoins(String.valueOf(Integer.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) + Integer.valueOf(msg.getField("r"))));
			if (msg.isLucky()) {
				String content = String.format(getResources().getString(R.string.str_lucky_gift_dlg_msg), msg.getField("n"),
				        "xingmeng_gift_" + msg.getField("g"), msg.getField("t"));
				JSONArray luckyArray = msg.getArray("rd");
				JSONObject nObject;
				for (int i = 0; i < luckyArray.length(); i++) {
					nObject = luckyArray.optJSONObject(i);
					if (nObject.optInt("r") != 0) {
						content = content + String.format(getResources().getString(R.string.str_lucky_gift_dlg_add_msg), nObject.optString("r"), nObject.optString("q"));
					}
				}
			}
		}

		// A gift whose ti is the current user's id adds e to that user's coins, again only after
		// room entry.
		if (msg.getField("ti").equals(roomInfo.getUserInfoByKey("id")) && enterRoomReady) {
			OldServiceProxy.updateUserCoins(String.valueOf(Integer.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) + Integer.valueOf(msg.getField("e"))));
		}
	}

	public void onEventMainThread(ImDownEvents.SendStarImEvent event) {
		Logger.d(TAG, "<<<<<<<<<SendStarImEvent--event args = " + event.args);
		String edata = event.args;
		StarMessage starCountData = new StarMessage(edata);
		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.setAddStarCount(starCountData);
		}
	}

	/**
	 * Entry notices join the chat stream and update the badge.
	 */
	public void onEventMainThread(ImDownEvents.EnterMessageEvent event) {
		Logger.d(TAG, "<<<<<<<<<EnterMessageEvent--event args = " + event.args);
		String edata = event.args;
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(new EnterMessageData(edata));
		}
		updateChatBadge();
	}

	/**
	 * Packet notices are appended to chat without updating the badge.
	 */
	public void onEventMainThread(ImDownEvents.NotifyUserRobPacketEvent event) {
		Logger.d(TAG, "<<<<<<<<<RobPacketMessage--event args = " + event.args);
		String edata = event.args;
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(new RobPacketData(edata));
		}
	}

	public void onEventMainThread(ImDownEvents.FlashInfoEvent event) {
		Logger.d(TAG, "<<<<<<<<<FlashInfoEvent--event args = " + event.args);
		String edata = event.args;
		FlashInfoMessage infoData = new FlashInfoMessage(edata);
		// The play status updates isAlive and is re-posted as FlashStateEvent for other
		// subscribers.
		isAlive = infoData.getPlayStatus();
		EventBus.getDefault().post(new FlashStateEvent(infoData.getPlayStatus()));
	}

	public void onEventMainThread(ImDownEvents.AttentionMessageEvent event) {
		Logger.d(TAG, "<<<<<<<<<AttentionMessageEvent--event args = " + event.args);
		AttentionMessage attentionData = new AttentionMessage(event.args);
		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.setAttentionCount(attentionData.getAttentionCount());
		}
	}

	public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent event) {
		Logger.d(TAG, "<<<<<<<<<UserRoomKickOutEvent--event args = " + event.args);
		String edata = event.args;
		// Acts only when the kicked target is the current user: a toast, then finish after 3000 ms
		// through the handler, whose pending callbacks onDestroy clears.
		if (new RoomKickOutMessage(edata).getTargetUserId().equals(roomInfo.getUserInfoByKey("id"))) {
			Toast.makeText(getApplicationContext(), "被管理员踢出频道！3秒后自动退出频道", Toast.LENGTH_SHORT).show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 3000L);
		}
	}

	public void onEventMainThread(ImDownEvents.VoteStatusEvent event) {
		Logger.d(TAG, "<<<<<<<<<VoteStatusEvent--event args = " + event.responseArgs);
		// Vote events carry their payload in responseArgs, not args.
		VoteStatusMessage statusData = new VoteStatusMessage(event.responseArgs);
		if (pagerAdapter.voteView != null) {
			pagerAdapter.voteView.setVoteStatusMessage(statusData);
		}
	}

	public void onEventMainThread(ImDownEvents.VoteTopEvent event) {
		Logger.d(TAG, "<<<<<<<<<VoteTopEvent--event args = " + event.responseArgs);
		VoteTopMessage voteTopData = new VoteTopMessage(event.responseArgs);
		if (pagerAdapter.voteView != null) {
			pagerAdapter.voteView.setVoteTopMessage(voteTopData);
		}
	}

	public void onEventMainThread(ImDownEvents.VoteEvent event) {
		Logger.d(TAG, "<<<<<<<<<VoteEvent--event args = " + event.responseArgs);
		VoteMessage voteData = new VoteMessage(event.responseArgs);
		if (pagerAdapter.voteView != null) {
			pagerAdapter.voteView.setVoteMessage(voteData);
		}
	}

	public void onEventMainThread(ImDownEvents.RoomHotEvent event) {
		Logger.d(TAG, "<<<<<<<<<VoteStatusEvent--event args = " + event.args);
		RoomHotMessage hotPlusData = new RoomHotMessage(event.args);
		if (pagerAdapter.userListView != null) {
			// The ht body value is parsed as a Long, so a missing or non-numeric value throws
			// here.
			pagerAdapter.userListView.setHotPlus(Long.valueOf(hotPlusData.getBodyValueByKey("ht")));
		}
	}

	/**
	 * Guardian purchases join the chat stream; a NullPointerException in the chat page is logged,
	 * and the badge is updated afterward.
	 */
	public void onEventMainThread(ImDownEvents.PurchaseGuardianEvent event) {
		Logger.d(TAG, "<<<<<<<<<PurchaseGuardianEvent--event args = " + event.args);
		String edata = event.args;
		GuardianData guardianData = new GuardianData(edata);

		try {
			if (pagerAdapter.chatView != null) {
				pagerAdapter.chatView.setNewMsg(guardianData);
			}
		} catch (NullPointerException e) {
			Logger.e("handleMessage", "Chat NullPointerException");
		}

		updateChatBadge();
	}

	/**
	 * 管理员功能
	 * 
	 * @param event
	 */
	public void onEventMainThread(ImDownEvents.UserRoomManagerEvent event) {
		Logger.d(TAG, "<<<<<<<<<UserRoomManagerEvent--event args = " + event.args);
		String edata = event.args;
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(new RoomManagerData(edata));
		}
		updateChatBadge();

		// Types 1 and 2 re-request the user's room-manager rights with the room id as rid; the
		// reply reaches handleMessage as 57395 and refreshes userRoles and userRights.
		if (event.type == 1 || event.type == 2) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("rid", roomInfo.getRoomInfoByKey("id"));
				LFHttpClient.getInstance().getAsync(this, ApiUrls.getInstance().roomManagerUrl, params, responseCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent event) {
		Logger.d(TAG, "<<<<<<<<<PurchaseGuardianUpdateEvent--event args = " + event.args);
		try {
			String edata = event.args;
			// Reads body.list as GuardGod items. A null or empty list leaves the current guard
			// list untouched, and any parse failure is logged.
			List<GuardGod> list = JsonParser.parseArray(new JSONObject(edata).optJSONObject("body").optJSONArray("list")
			        .toString(), GuardGod.class);

			if (list != null && !list.isEmpty()) {
				// The shared manager and the local guardList receive the same items, and then the
				// chat, self and user list pages refresh from them.
				GuardListManager.getInstance().setList(list);
				guardList.clear();
				guardList.addAll(list);
				if (pagerAdapter.chatView != null) {
					pagerAdapter.chatView.refreshList();
				}

				if (pagerAdapter.selfView != null) {
					pagerAdapter.selfView.setGuardGods(guardList);
				}

				if (pagerAdapter.userListView != null) {
					pagerAdapter.userListView.refreshGuardList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
