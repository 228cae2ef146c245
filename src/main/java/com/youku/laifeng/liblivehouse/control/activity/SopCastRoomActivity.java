/*
 * Runs a live room screen that embeds a SopCastView streaming surface above a tabbed ViewPager of
 * chat, audience, vote, community and self pages, with a chat input bar that switches between
 * normal chat, trumpet messages and an expression panel. onCreate reads the room JSON from the
 * intent into roomInfo, derives roomType and hdVideo from its "type" field and wires every view.
 * onStart registers EventBus, the network receivers and the accelerometer, sizes the containers,
 * takes a wake lock and queues INIT_EXPRESSION; onStop undoes those registrations and stops the
 * stream; onDestroy releases the rest. Socket traffic arrives as onEventMainThread calls that
 * forward parsed data to the page views held by pagerAdapter. Network changes and HTTP results
 * reach handleMessage as what-codes, which start or stop LevelRequestManager and update the input
 * bar and coin balance.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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

import com.fentazo.capricornus.supertoasts.SuperActivityToast;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.follow.FollowActions;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.common.widget.popupwindow.ArrowTiedFollowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.account.login.LoginRecord;
import com.youku.laifeng.libcuteroom.account.login.LoginRecordManager;
import com.youku.laifeng.libcuteroom.base.BaseHandlerActivity;
import com.youku.laifeng.libcuteroom.constants.IntentConstants;
import com.youku.laifeng.libcuteroom.event.FlashInfoStateEvent;
import com.youku.laifeng.libcuteroom.event.RoomCloseEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResponse;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.EncryptManager;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;
import com.youku.laifeng.libcuteroom.model.data.RoomInfoManager;
import com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.ActorInfoManager;
import com.youku.laifeng.libcuteroom.model.loader.ModelLoader;
import com.youku.laifeng.libcuteroom.model.manager.ModelManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.AddStarData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.AnchorLevelData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.AttentionData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatSocketManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.EnterMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.EnterRoomData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.FlashInfoData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.HotPlusData;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.PurchaseGuardianData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RobPacketData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RoomNoticeData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.UserCountData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.UserRoomKickOutData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.UserRoomManagerData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteStatusData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteTopData;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.service.NetStatusListener;
import com.youku.laifeng.libcuteroom.service.NetStatusReceiver;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.ForegroundUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.control.dialog.ChannelManagementUtil;
import com.youku.laifeng.liblivehouse.control.listener.ExpressionCallback;
import com.youku.laifeng.liblivehouse.event.AnchorLevelEvent;
import com.youku.laifeng.liblivehouse.event.AttentionMessageEvent;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.event.EnterMessageEvent;
import com.youku.laifeng.liblivehouse.event.EnterRoomEvent;
import com.youku.laifeng.liblivehouse.event.FlashInfoEvent;
import com.youku.laifeng.liblivehouse.event.GiftMessageEvent;
import com.youku.laifeng.liblivehouse.event.GiftResetEvent;
import com.youku.laifeng.liblivehouse.event.GuardUpdateEvent;
import com.youku.laifeng.liblivehouse.event.HotPlusEvent;
import com.youku.laifeng.liblivehouse.event.PurchaseGuardianEvent;
import com.youku.laifeng.liblivehouse.event.RobPacketEvent;
import com.youku.laifeng.liblivehouse.event.SendStarEvent;
import com.youku.laifeng.liblivehouse.event.SocketConnectedEvent;
import com.youku.laifeng.liblivehouse.event.UserCountEvent;
import com.youku.laifeng.liblivehouse.event.UserListEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomKickOutEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomManagerEvent;
import com.youku.laifeng.liblivehouse.event.VoteEvent;
import com.youku.laifeng.liblivehouse.event.VoteStatusEvent;
import com.youku.laifeng.liblivehouse.event.VoteTopEvent;
import com.youku.laifeng.liblivehouse.model.GuardGod;
import com.youku.laifeng.liblivehouse.request.LevelRequestManager;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.liblivehouse.utils.GuardGodManager;
import com.youku.laifeng.liblivehouse.utils.NumberFormatUtil;
import com.youku.laifeng.liblivehouse.widget.FixedSpeedScroller;
import com.youku.laifeng.liblivehouse.widget.PagerExpression;
import com.youku.laifeng.liblivehouse.widget.PagerExpressionGuizu;
import com.youku.laifeng.liblivehouse.widget.PagerExpressionNormal;
import com.youku.laifeng.liblivehouse.widget.TabViewPager;
import com.youku.laifeng.liblivehouse.widget.item.ChatItem;
import com.youku.laifeng.liblivehouse.widget.jbox2dShow.Jbox2dManager;
import com.youku.laifeng.liblivehouse.widget.room.tab.chat.ExpressionPagerAdapter;
import com.youku.laifeng.liblivehouse.widget.room.tab.chat.RoomPagerAdapter;
import com.youku.laifeng.liblivehouse.widget.sopcastwidiget.SopCastView;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.sword.networkevent.NetworkUtil;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.ValueParser;
import com.youku.util.GuidePreferences;
import com.youku.util.NoLoginRecordUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")public class SopCastRoomActivity extends BaseHandlerActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnLongClickListener {

	/**
	 * Inflated content view, kept so onDestroy can destroy its drawing cache and drop the
	 * reference.
	 */
	View rootView = null;
	/**
	 * Used both as the log tag and as the tag of the screen wake lock created in onStart.
	 */
	static final String TAG = SopCastRoomActivity.class.getSimpleName();
	/**
	 * Main tab pager. Tabs map to page indices 0 (chat), 2 (audience), 4 (vote), 6 (community) and
	 * 8 (self) in both onClick and onPageSelected.
	 */
	private TabViewPager mainPager = null;
	/**
	 * Assigned only by initExpressions, which runs when the INIT_EXPRESSION message queued by
	 * onStart is handled, so it is null before the first onStart.
	 */
	private ViewPager expressionPager = null;
	private ExpressionPagerAdapter expressionAdapter = null;
	LinearLayout expressionDotContainer = null;
	/**
	 * One indicator image per normal expression page; initExpressions always creates exactly two,
	 * with ids 4096 and 4097.
	 */
	ImageView[] expressionDots = null;

	/**
	 * Parent of sopCastView; onStart gives it a fixed width and height derived from the screen
	 * width.
	 */
	LinearLayout sopCastContainer = null;
	SopCastView sopCastView;
	RelativeLayout sopCastInfoLayout = null;
	TextView normalInfoText = null;

	/**
	 * Owns the page views chatView, otherView, voteView, selfView and communityView; every event
	 * handler null-checks the view it forwards to, because a page may not be instantiated yet.
	 */
	RoomPagerAdapter pagerAdapter = null;

	LinearLayout tabContainer = null;

	PopupWindow popupWindow;
	/**
	 * Its children are dimmed by the ImPrsObj event handler; it is read there and nowhere else in
	 * this class.
	 */
	private GridView gridView;
	private TextSwitcher tipSwitcher;
	
	/**
	 * Created and registered in each onStart and unregistered in onStop, so it is live only while
	 * the activity is visible.
	 */
	private NetworkEvents networkEvents;
	/**
	 * Registered for call-state changes in listenPhoneState and removed in onDestroy by listening
	 * again with LISTEN_NONE.
	 */
	private PhoneStateListener callStateListener;
	/**
	 * Starts as OFFLINE, is refreshed from NetworkUtil in every onStart and is overwritten after
	 * each NetworkChangeEvent is dispatched.
	 */
	private ConnectivityType connectivityType = ConnectivityType.OFFLINE;
	
	/**
	 * Acquired in onStart only when null and released and nulled in onStop, so every visible
	 * period gets its own lock and at most one is held at a time.
	 */
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Taken from the application context at construction; used to inflate the normal and guizu
	 * expression pages.
	 */
	private final LayoutInflater layoutInflater = (LayoutInflater) LiveBaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	/**
	 * Runs when the activity object is constructed, before onCreate, so the model loader has
	 * started before any room data is parsed.
	 */
	public SopCastRoomActivity() {
		ModelLoader.getInstance().load();
		ImageLoader.getInstance().c();
	}

	/**
	 * Read from the intent extra with false as default; onCreate uses it to rule out isOwnRoom,
	 * and each FlashInfoEvent overwrites it with the stream's live state.
	 */
	public boolean isLiveFlag = false;
	/**
	 * Room, anchor and viewing-user fields are read from here throughout; onCreate sets it and
	 * onNewIntent replaces it.
	 */
	ActorInfo roomInfo = null;
	/**
	 * Default display captured in onCreate; onStart measures screen width and height from it.
	 */
	Display display = null;

	private final InputMethodManager inputMethodManager = (InputMethodManager) LiveBaseApplication.getContext().getSystemService(
			Context.INPUT_METHOD_SERVICE);

	/**
	 * Created at construction from the application context; onStart uses it to create the wake
	 * lock.
	 */
	private PowerManager powerManager = (PowerManager) LiveBaseApplication.getContext().getSystemService(Context.POWER_SERVICE);

	/**
	 * Expression panel; its visibility decides whether the toggle shows the keyboard icon or the
	 * expression icon and whether Back only closes the panel.
	 */
	LinearLayout expressionContainer = null;

	/**
	 * True only for room type "3", which makes onCreate pick the 16:9 video mode instead of 4:3.
	 */
	boolean hdVideo = false;
	/**
	 * onCreate sets 0 for type "0", 3 for type "3" and 4 for any other type.
	 */
	private int roomType = 0;
	
	/**
	 * Registered for CONNECTIVITY_CHANGE in onStart, unregistered in onStop and released and
	 * nulled at the end of onDestroy.
	 */
	private NetStatusReceiver netStatusReceiver = null;
	
	@Override
	protected void onDestroy() {
		// Teardown runs after super.onDestroy: streaming views first, then listeners, timers and
		// the handler, then shared managers, then view references, with the socket disconnected
		// last.
		super.onDestroy();
		Logger.info(TAG, "onDestroy");
		
		// The self page is released here, before its views are removed further down, so it can
		// stop its own work while still attached.
		if( pagerAdapter.selfView != null ){
			pagerAdapter.selfView.release();
		}
		
		if (sopCastView != null) {
			sopCastView.release();
		}
		// Listening again with LISTEN_NONE unregisters the call-state listener, so it no longer
		// keeps a reference to this activity.
		if (callStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
		}
		// Cancels the ten-minute countdown started by startGuizuCountdown so no tick arrives after
		// the views are dropped.
		if (guizuTimer != null) {
			guizuTimer.cancel();
			guizuTimer = null;
		}

		if (handler != null) {
			// A null token removes every pending message and Runnable, including the delayed tasks
			// posted in onCreate, onResume and on kick-out, so none of them runs against the
			// cleared state below.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		// Requests are stopped before this activity is released from the manager, so no request
		// for this room is still running once the activity is removed.
		LevelRequestManager.getInstance().stop();
		LevelRequestManager.getInstance().release(SopCastRoomActivity.this);
		// A failure while stopping the coin service is printed and ignored so the rest of the
		// teardown still runs.
		try {
			CoinService.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clears the shared actor cache and the guard list so the next room does not see this
		// room's data.
		ActorInfoManager.getInstance().clear();

		LibAppApplication.removeActivity(SopCastRoomActivity.this);
		GuardGodManager.getInstance().clear();
		
		// peekDecorView returns null when the window has no decor yet, so the keyboard is hidden
		// only when there is a window token.
		final View v = getWindow().peekDecorView();
		if (v != null)
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        
		LibAppApplication.removeActivity(SopCastRoomActivity.this);
		
		Jbox2dManager.getInstance().release();
		
		// Each container is emptied before its field is nulled, so child views are detached even
		// if something else still holds the container.
		if( expressionPager != null )
			expressionPager.removeAllViews();
		expressionPager = null;
		
		if (mainPager != null) {
			mainPager.removeAllViews();
		}
		mainPager = null;
		
		if( rootView != null ){
			rootView.destroyDrawingCache();
		}
		rootView = null;
		
		if (expressionContainer != null)
			expressionContainer.removeAllViews();
		expressionContainer = null;
		
		if( backButton != null ){
			backButton.setImageBitmap(null);
		}
		backButton = null;
		
		if (chatTab != null)
			chatTab.removeAllViews();
		chatTab = null;
		if (otherTab != null)
			otherTab.removeAllViews();
		otherTab = null;
		if (voteTab != null)
			voteTab.removeAllViews();
		voteTab = null;
		if (selfTab != null)
			selfTab.removeAllViews();
		selfTab = null;
		
		if( chatNewDot != null ){
			chatNewDot.setImageBitmap(null);
		}
		chatNewDot = null;
		
		chatInput = null;
		
		if( expressionToggle != null ){
			expressionToggle.setImageBitmap(null);
		}
		expressionToggle = null;
		trumpetButton = null;
		if (chatContainer != null)
			chatContainer.removeAllViews();
		chatContainer = null;
		display = null;
		roomInfo = null;
		if (tabContainer != null)
			tabContainer.removeAllViews();
		tabContainer = null;
		
		// The adapter's page views are emptied and nulled one by one; communityView is also
		// released before removal, the only page view that gets both calls here.
		if (pagerAdapter.otherView != null)
			pagerAdapter.otherView.removeAllViews();
		pagerAdapter.otherView = null;
		if (pagerAdapter.voteView != null)
			pagerAdapter.voteView.removeAllViews();
		pagerAdapter.voteView = null;
		if (pagerAdapter.selfView != null)
			pagerAdapter.selfView.removeAllViews();
		pagerAdapter.selfView = null;
		if (pagerAdapter.communityView != null) {
			pagerAdapter.communityView.release();
			pagerAdapter.communityView.removeAllViews();
			pagerAdapter.communityView = null;
		}
		if (pagerAdapter.chatView != null)
			pagerAdapter.chatView.removeAllViews();
		pagerAdapter.chatView = null;		
		
		pagerAdapter = null;
		
		if( sopCastContainer != null )
			sopCastContainer.removeAllViews();
		sopCastContainer = null;
		
		expressionDots = null;
		if( expressionDotContainer != null )
			expressionDotContainer.removeAllViews();
		expressionDotContainer = null;
		expressionAdapter = null;
		
		
		// The chat socket is disconnected after all views are gone, so events it had already
		// delivered found live views.
		ChatSocketManager.getInstance().disconnect();
		netStatusReceiver.release();
		netStatusListener = null;
		netStatusReceiver = null;
	}

	/**
	 * Uses onEvent rather than onEventMainThread, so in greenrobot EventBus it runs on the posting
	 * thread; it posts handler messages instead of touching LevelRequestManager directly, and
	 * handleMessage then runs on the main thread.
	 */
	public void onEvent(final NetworkChangeEvent networkChangeEvent) {
		// Wi-Fi sends NETWORK_WIFI_AVAILABLE and mobile sends NETWORK_MOBILE_AVAILABLE, and both
		// restart LevelRequestManager; any other type sends NETWORK_NONE_AVAILABLE, which stops
		// it.
		if(networkChangeEvent.getConnectivityType() == ConnectivityType.WIFI || networkChangeEvent.getConnectivityType() == ConnectivityType.MOBILE) {
			// Every branch clears roomReady, which pauses the coin updates in the gift handler
			// until the next EnterRoomEvent sets it again.
			roomReady = false;
			if(networkChangeEvent.getConnectivityType() == ConnectivityType.WIFI) {
				Logger.debug(TAG, "Connectiviey change>>>>>NOW is Wifi<<<<");
				handler.sendEmptyMessage(NETWORK_WIFI_AVAILABLE);
			} else {
				Logger.debug(TAG, "Connectiviey change>>>>>NOW is Mobile<<<<");
				handler.sendEmptyMessage(NETWORK_MOBILE_AVAILABLE);
			}
		} else {
			roomReady = false;
			handler.sendEmptyMessage(NETWORK_NONE_AVAILABLE);
		}
		// Stored after dispatch, so the field holds the latest type once the handler message is
		// queued.
		connectivityType = networkChangeEvent.getConnectivityType();
	}

	public void onEventMainThread(SocketConnectedEvent socketConnectedEvent){
	}
	
	/**
	 * Gives helper classes access to the current room data; the reference changes when onNewIntent
	 * replaces it.
	 */
	public ActorInfo getRoomInfo() {
		return roomInfo;
	}

	// 通过传入的roomInfo json字符串对象，组装成完整的房间信息

	@Override
	@SuppressLint("NewApi") public void onCreate(Bundle savedInstanceState) {

		// Room data comes from the "intent.data.come.in.room" extra. An empty or missing extra
		// gives a blank ActorInfo, so the field lookups below run on an empty object.
		super.onCreate(savedInstanceState);

		LibAppApplication.addActivity(this);
		MobclickAgent.onEvent(SopCastRoomActivity.this, "sopcast_enterview");
		Intent intent = this.getIntent();
		String roomInfoStr = intent.getStringExtra("intent.data.come.in.room");
		isLiveFlag = intent.getBooleanExtra("intent.data.come.in.room.isalve", false);

		if (!TextUtils.isEmpty(roomInfoStr)) {
			RoomInfoManager.getInstance().setRoomInfo(roomInfoStr);
			roomInfo = RoomInfoManager.getInstance().getRoomInfo();
		} else {
			roomInfo = new ActorInfo();
		}

		// Example: type "3" gives hdVideo true and roomType 3, so 16:9 video and a visible vote
		// tab; type "0" gives 4:3 and the community tab; any other value, such as "5", gives
		// roomType 4 with neither extra tab.
		if (roomInfo.getRoomField("type").equals("0")) {
			hdVideo = false;
			roomType = 0;
		} else if (roomInfo.getRoomField("type").equals("3")) {
			hdVideo = true;
			roomType = 3;
		} else {
			// 其他类型房间以标清视频的配置模式启动
			hdVideo = false;
			roomType = 4;
		}
		
		// The session user, not roomInfo, decides ownership here: the anchor id must equal the
		// user id and isAnchor must be "1" (case-insensitive).
		String curr_id = LibAppApplication.getSession().getUser().getId();
		String room_id = roomInfo.getAnchorField("id");
		boolean isAnt = LibAppApplication.getSession().getUser().getIsAnchor().equalsIgnoreCase("1") ? true : false;
		// Example: isLiveFlag false, anchor id "42", user id "42" and isAnchor "1" set isOwnRoom;
		// any live flag or id mismatch leaves it false.
		if (!isLiveFlag && room_id.equals(curr_id) && isAnt) {
			isOwnRoom = true;
		}

		display = getWindowManager().getDefaultDisplay();

		// Routes the hardware volume keys to the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Only ENTER_POS_SELF sets enterFromPos, which makes initMainPager open on page 8 instead
		// of page 0.
		String from_where = intent.getStringExtra("intent.data.come.in.room.pos");
		if( from_where != null ){
			if( from_where.equals(IntentConstants.ENTER_POS_SELF) ){
				enterFromPos = true;
			}
		}
		
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_sopcast_room, null);
		setContentView(rootView);
		
		expressionContainer = (LinearLayout) findViewById(R.id.expression_container);
		TextView normalExpression = (TextView) findViewById(R.id.normal_exp);
		normalExpression.setOnClickListener(this);
		TextView guizuExoression = (TextView) findViewById(R.id.guizu_exp);
		guizuExoression.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(this);

		chatContainer = (LinearLayout) findViewById(R.id.livehouse_chat_container);// 公屏聊天logic

		trumpetButton = (Button) findViewById(R.id.btn_chat_tab_golden_trumpets);
		// onClick casts this tag to Boolean on many paths, so it must be set before any click;
		// false means normal chat mode, true means trumpet mode.
		trumpetButton.setTag(false);
		trumpetButton.setOnClickListener(this);

		expressionToggle = (ImageView) findViewById(R.id.btn_chat_tab_expression);// chatbox表情按钮
		expressionToggle.setOnClickListener(this);

		chatInput = (EditText) findViewById(R.id.edit_chat_tab_inputbox);// chatbox的输入文本框
		chatInput.setOnClickListener(this);
		chatInput.setOnFocusChangeListener(focusChangeListener);
		chatInput.setOnEditorActionListener(editorActionListener);

		giftButton = (Button) findViewById(R.id.btn_chat_tab_gift);// 礼物/发送通用按钮
		// Tags the send button with the key_gift_or_send marker value 1.
		giftButton.setTag(R.string.key_gift_or_send, 1);
		giftButton.setOnClickListener(this);

		// Starts in 4:3 and switches to 16:9 only when hdVideo is set, so type "3" rooms get the
		// wider frame.
		SopCastView.VIDEOMODE mode = SopCastView.VIDEOMODE.VIDEOMODE_4_3;
		if (hdVideo) {
			mode = SopCastView.VIDEOMODE.VIDEOMODE_16_9;
		}

		normalInfoText = (TextView) findViewById(R.id.lf_tv_sopnormalinfo);
		sopCastInfoLayout = (RelativeLayout) findViewById(R.id.lf_rllt_sopcastinfoshow);
		sopCastContainer = (LinearLayout) findViewById(R.id.sopcast_container);
		sopCastView = new SopCastView(SopCastRoomActivity.this);
		sopCastView.setMode(mode);
		sopCastView.setHDV(hdVideo);
		// The streaming view receives the room id and the video settings before it is attached to
		// its container.
		sopCastView.setRoomId(roomInfo.getRoomField("id"));
		sopCastContainer.addView(sopCastView);
		TextView traceText = (TextView) findViewById(R.id.lf_tv_sopcastinfoshow_info);
		Button closeBtn = (Button) findViewById(R.id.lf_btn_sopcastinfoshow_close);
		closeBtn.setOnClickListener(new SopCastCloseListener(SopCastRoomActivity.this));
		// Stream state changes go to SopCastStateCallback, which is given the trace text view from
		// the info overlay.
		sopCastView.setOnSopCastCB(new SopCastStateCallback(SopCastRoomActivity.this, traceText));

		tabContainer = (LinearLayout) findViewById(R.id.livehouse_tab_container);
		mainPager = (TabViewPager) findViewById(R.id.pager);
		// Keeps up to ten pages on each side of the current one instantiated, so with tab indices
		// 0 to 8 the page views held by pagerAdapter are not torn down while switching tabs.
		mainPager.setOffscreenPageLimit(10);

		chatTab = (RelativeLayout) findViewById(R.id.room_chat_container);
		chatTab.setOnClickListener(this);
		// The chat tab starts highlighted because the pager opens on page 0 unless enterFromPos is
		// set.
		chatTab.setBackgroundResource(R.drawable.room_tab_select);

		voteTabText = (TextView) findViewById(R.id.room_vote);
		voteTabText.setOnClickListener(this);
		voteTab = (RelativeLayout) findViewById(R.id.room_vote_container);
		sliderTextTwo = (TextView) findViewById(R.id.room_toolbar_slider_2);
		sliderTextFour = (TextView) findViewById(R.id.room_toolbar_slider_4);
		
		communityTab = (TextView) findViewById(R.id.room_community);
		communityTab.setOnClickListener(this);
		roomCommunityContainer = (RelativeLayout) findViewById(R.id.room_community_container);
		
		// Only type "0" enables the community tab and its slider, and only type "3" shows the vote
		// tab; for any other type both stay as the layout sets them and communityEnabled stays
		// false.
		if(roomInfo.getRoomField("type") != null){
			if (roomInfo.getRoomField("type").equals("0")) {
				communityTab.setVisibility(View.VISIBLE);
				sliderTextFour.setVisibility(View.VISIBLE);
				roomCommunityContainer.setVisibility(View.VISIBLE);
				communityEnabled = true;
			} else if(roomInfo.getRoomField("type").equals("3")){
				voteTabText.setVisibility(View.VISIBLE);
				voteTab.setVisibility(View.VISIBLE);
				sliderTextTwo.setVisibility(View.VISIBLE);
				communityEnabled = false;
			}
		}
		

		chatTabText = (TextView) findViewById(R.id.room_chat);
		chatTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
		
		otherTabText = (TextView) findViewById(R.id.room_other);
		chatNewDot = (ImageView) findViewById(R.id.room_chat_new);

		otherTab = (RelativeLayout) findViewById(R.id.room_other_container);
		selfTab = (RelativeLayout) findViewById(R.id.room_self_container);
		selfTabText = (TextView) findViewById(R.id.room_self);
		selfTabText.setOnClickListener(this);
		// The audience tab starts with the plain live_room_anything_2 text; EnterRoomEvent and
		// UserCountEvent later replace it with a formatted user count.
		String format = LibAppApplication.getInstance().getResources().getString(R.string.live_room_anything_2);
		otherTabText.setText(format);
		otherTabText.setOnClickListener(this);
		
		roomCommunityNew = findViewById(R.id.room_community_new);

		// Must come after every tab view is looked up, because opening on page 8 can trigger
		// onPageSelected, which styles all tab views.
		initMainPager();

		// 初始化房间的网络状态的监控
		ConnectivityManager connectivityManager = (ConnectivityManager) SopCastRoomActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is checked after Wi-Fi, so when both report connected networkType ends as
		// TYPE_MOBILE; when neither is connected it stays -1.
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		networkType = -1;
		if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			networkType = ConnectivityManager.TYPE_WIFI;

		}
		if (mobNetInfo != null && mobNetInfo.isConnected()) {
			networkType = ConnectivityManager.TYPE_MOBILE;
		}
		// netStatusListener is a field initializer, so it already exists here; the receiver is
		// registered later in onStart.
		netStatusReceiver = new NetStatusReceiver(netStatusListener);
		initNetStatus();
		// The GET_NODE_ROMM_MANAGER message is queued 3000 ms later; onStop removes it if it is
		// still pending.
		handler.sendEmptyMessageDelayed(GET_NODE_ROMM_MANAGER, 3000);
		recordNoLoginRoom();
		
		// Gift and trumpet data are loaded off the main thread so onCreate does not block on them.
		loadTrumpetsInBackground();
		WaitingProgressDialog.close();
		
		// Only the manager is fetched here; the accelerometer listener is registered in onStart
		// and removed in onStop.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		listenPhoneState();
		
		// Filled by GuardUpdateEvent and handed to the self page; it must exist before any guard
		// event arrives.
		guardGods = new ArrayList<GuardGod>();
		
		// The guide only runs when all four conditions hold; because communityEnabled needs room
		// type "0", other room types never see it. The two tasks fire 500 ms and 5500 ms after
		// onCreate.
		if( GuidePreferences.getInstance().isGuideEnabled() && GuidePreferences.getInstance().isRoomGuideEnabled() && communityEnabled && GuidePreferences.getInstance().isCommunityTipEnabled() ){
			handler.postDelayed(new EnterRoomDelayTask(SopCastRoomActivity.this), 500);
			handler.postDelayed(new GiftsBackListener(SopCastRoomActivity.this), 5500);
		}
	}

	
	/**
	 * Recomputes networkType the same way onCreate does: -1 when nothing is connected, TYPE_WIFI
	 * for Wi-Fi alone, TYPE_MOBILE whenever mobile data is connected. It then replaces
	 * netStatusReceiver with a new receiver bound to netStatusListener.
	 */
	private void initNetStatus() {
		// 初始化房间的网络状态的监控
		ConnectivityManager connectivityManager = (ConnectivityManager) SopCastRoomActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		networkType = -1;
		if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			networkType = ConnectivityManager.TYPE_WIFI;
		}
		if (mobNetInfo != null && mobNetInfo.isConnected()) {
			networkType = ConnectivityManager.TYPE_MOBILE;
		}
		netStatusReceiver = new NetStatusReceiver(netStatusListener);
	}
	
	/**
	 * Each call starts a new, unpooled thread running GiftsCallback.
	 */
	private void loadTrumpetsInBackground(){
		Thread t = new Thread(new GiftsCallback(this));
		t.start();
	}

	/**
	 * Runs only when there is no login record with status 2. It saves the anchor's id, nickname,
	 * face URL, level and the room notice, then queues AUTO_SEND_LOGIN for 2000 ms later; onStop
	 * removes that message if it has not run.
	 */
	private void recordNoLoginRoom() {
		if (!hasLoginRecord()) {
			NoLoginRecordObject object = new NoLoginRecordObject();
			object.setId(roomInfo.getAnchorField("id"));
			object.setNickName(roomInfo.getAnchorField("nickName"));
			object.setFaceUrl(roomInfo.getAnchorField("faceUrl"));
			object.setLevel(roomInfo.getAnchorField("level"));
			object.setTheme(roomInfo.getRoomField("notice"));
			NoLoginRecordUtil.save(object);
			handler.sendEmptyMessageDelayed(AUTO_SEND_LOGIN, 2 * 1000);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reusing this activity for another room stops the old level requests, clears the chat
		// page, reparses the room and restarts the requests for the new room.
		super.onNewIntent(intent);

		LevelRequestManager.getInstance().stop();
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.clearMessages();
		}

		roomIdExtra = intent.getStringExtra("intent.data.come.in.room");
		if (roomIdExtra != null) {
			// The new room JSON is parsed with ModelManager into a fresh ActorInfo; a missing
			// extra falls back to an empty ActorInfo as in onCreate.
			roomInfo = ModelManager.getInstance().fromJson(ActorInfo.class, roomIdExtra);
		} else {
			roomInfo = new ActorInfo();
		}
		
		// Only the community page is told about the new room here; the other pages keep their
		// state except the chat page, which was cleared above.
		if( pagerAdapter.communityView != null ){
			pagerAdapter.communityView.setRoomInfo(roomInfo);
		}

		// 重启聊天数据更新机制
		LevelRequestManager.getInstance().start(SopCastRoomActivity.this, roomInfo);
	}

	private void initMainPager() {
		// Reflection replaces an internal ViewPager field with a FixedSpeedScroller. If the lookup
		// or assignment throws, the exception is swallowed and the pager keeps its own scrolling.
		try {
			// 替换ViewPager内部的Scroller以固定翻页速度
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("m");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mainPager.getContext());
			mScroller.set(mainPager, scroller);
		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}

		// The listener is set right after the adapter, so the initial setCurrentItem below already
		// goes through onPageSelected.
		pagerAdapter = new RoomPagerAdapter(this);
		mainPager.setAdapter(pagerAdapter);
		mainPager.setOnPageChangeListener(this);
		if (enterFromPos) {
			// Opens directly on the self page (index 8) without animation when entered from
			// ENTER_POS_SELF.
			mainPager.setCurrentItem(8, false);
		} else {
			mainPager.setCurrentItem(0);
		}
	}

	private void initExpressions() {
		// Builds the expression panel: two normal pages and one guizu page in one adapter, plus
		// two page dots. It runs on every INIT_EXPRESSION, so the dot container is emptied first
		// to avoid duplicates.
		expressionPager = (ViewPager) findViewById(R.id.expresstion_viewpager);
		TextView expressionName = (TextView) findViewById(R.id.expression_label);
		TextView normalExpression = (TextView) findViewById(R.id.normal_exp);
		TextView guizuExpression = (TextView) findViewById(R.id.guizu_exp);
		// Page changes go to GiftsHandler, which is given both tab labels and the name label so it
		// can restyle them per page.
		expressionPager.setOnPageChangeListener(new GiftsHandler(this, normalExpression, guizuExpression, expressionName));
		expressionDotContainer = (LinearLayout) findViewById(R.id.expression_select_dot_container);
		expressionDotContainer.removeAllViews();
		List<PagerExpression> viewList = new ArrayList<PagerExpression>();
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dot_layout_id);
		 dotLayout.setVisibility(View.VISIBLE);
		expressionDots = new ImageView[2];
		for (int i = 0; i < 2; i++) {
			PagerExpressionNormal view = (PagerExpressionNormal) layoutInflater.inflate(R.layout.pager_expression, null);
			if (i == 1) {
				// Range traces: page 0 gets loadExpressions(0, 20) and page 1 gets
				// loadExpressions(1*3*7-1, 24), which is (20, 24); the branch for any other index
				// does not run with two pages.
				view.loadExpressions( i * 3 * 7 - i, 24, expressionClickListener);
			} else if(i ==0){
				view.loadExpressions( 0, 3 * 7 - 1, expressionClickListener);
			} else{
				view.loadExpressions( i * 3 * 7 - 1, (i + 1) * 3 * 7 - 1, expressionClickListener);
			}
			viewList.add(view);
			expressionDots[i] = new ImageView(this);
			// Fixed ids 4096 and 4097 give the two dots distinct view ids inside the container.
			expressionDots[i].setId(4096 + i);
			if (i == 0) {
				expressionDots[i].setImageResource(R.drawable.btn_expression_select);
			} else {
				expressionDots[i].setImageResource(R.drawable.btn_expression_bg);
			}
			expressionDotContainer.addView(expressionDots[i]);
		}
		// Initial state: dots shown, name label hidden, and the normal tab styled as selected
		// while the guizu tab is plain.
		expressionDotContainer.setVisibility(View.VISIBLE);
		expressionName.setVisibility(View.GONE);
		normalExpression.setTextColor(getResources().getColor(R.color.color_0ba9b1));
		normalExpression.setBackgroundResource(R.drawable.gift_tab_select_bg);
		guizuExpression.setTextColor(getResources().getColor(R.color.color_676767));
		guizuExpression.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		if (expressionDots.length == 2) {
			expressionDots[0].setImageResource(R.drawable.btn_expression_select);
			expressionDots[1].setImageResource(R.drawable.btn_expression_bg);
		}

		for (int i = 0; i < 1; i++) {
			PagerExpressionGuizu view = (PagerExpressionGuizu) layoutInflater.inflate(R.layout.pager_expression_guizu, null);
			if (i == 0) {
				// With a single guizu page only the first branch runs, giving loadExpressions(0,
				// 18).
				view.loadExpressions(  i * 3 * 7 - i, 18 , expressionClickListener);
			} else if(i == 0){
				view.loadExpressions( 0, (i + 1) * 3 * 7 - 1, expressionClickListener);
			} else {
				view.loadExpressions( i * 3 * 7 - 1, (i + 1) * 3 * 7 - 1, expressionClickListener);
			}
			// A missing or non-numeric guizuLevel counts as 0. The guizu page is enabled only above
			// level 9, so level 10 enables it and level 9 does not.
			if (ValueParser.parseInt(roomInfo.getUserField("guizuLevel"), 0) > 9) {
				view.setEnable(true);
			} else {
				view.setEnable(false);
			}
			viewList.add(view);
		}

		// Adapter order is normal page 0, normal page 1, then the guizu page at index 2.
		expressionAdapter = new ExpressionPagerAdapter(viewList);
		expressionPager.setAdapter(expressionAdapter);
	}
	
	/**
	 * Set by showCommunityTip to the most recently shown community tip popup.
	 */
	ArrowTiedFollowPopupWindow followPopup;
	/**
	 * True only for room type "0"; it gates the guide tasks posted at the end of onCreate.
	 */
	private boolean communityEnabled;
	/**
	 * Shows an arrow bubble tied above communityTab with 80 px side margins; it is
	 * outside-touchable and focusable, so a tap outside can dismiss it.
	 */
	final void showCommunityTip(){
		followPopup = new ArrowTiedFollowPopupWindow(SopCastRoomActivity.this);
		followPopup.setBubbleStyle(R.color.color_B2414141, 5.0f, 10, 12);
		followPopup.setArrowStyle(R.color.color_B2414141, 0.88f, ArrowPopupWindow.ArrowSize.SMALL);
		followPopup.setTipText( "做任务，涨活跃，抢红包!", R.color.white , 15);
		followPopup.setTiedView(communityTab, ArrowTiedPopupWindow.TiedDirection.TOP);
		followPopup.setOffset(0 , 0);
		followPopup.setMargins(80, 0, 80, 0);
		followPopup.setPopupAnimation(R.style.alphaAnimation);
		followPopup.setOutsideTouchable(true);
		followPopup.setFocusable(true);
		followPopup.setTouchable(true);
		followPopup.show();
	}

	@Override
	protected void onPause() {
		// The keyboard is forced hidden in pan mode before the activity pauses, so it is not left
		// open when the user comes back.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SuperActivityToast.a(this);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ForegroundUtil.onResume();
		// ResumeRunnable runs 100 ms after resume; onDestroy removes it if it is still pending.
		handler.postDelayed(new ResumeRunnable(this), 100);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Level requests restart on every start because onStop stops them through STOP_LIVE.
		LevelRequestManager.getInstance().start(SopCastRoomActivity.this, roomInfo);
		EventBus.getDefault().a(this);
		
		// Reads the current connectivity before registering, so connectivityType is correct even
		// if no change event arrives.
		connectivityType = NetworkUtil.getConnectivityType(this);
		networkEvents = new NetworkEvents(this);
		networkEvents.register();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered here and unregistered in onStop; the pair must stay balanced or
		// unregisterReceiver throws.
		SopCastRoomActivity.this.registerReceiver(netStatusReceiver, filter);
		
		// 设置推流view和tab容器的尺寸
		int width = DensityUtil.getScreenWidth(display);
		// Example for a 720 x 1280 screen: the stream container is 720 x 880 (720*352/288). The
		// tab container starts at top margin 540 (720*216/288) with height 1280-540 = 740, so it
		// overlaps the lower 340 px of the stream area. Multiplying before dividing keeps integer
		// truncation to a single step.
		int height = width * 352 / 288;
		@SuppressWarnings("deprecation") FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		sopCastContainer.setLayoutParams(params);
		int h2 = width * 216 / 288;
		int w2 = DensityUtil.getScreenWidth(display);
		int h3 = DensityUtil.getScreenHeight(display) - h2;
		@SuppressWarnings("deprecation") FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(w2, h3);
		params2.setMargins(0, h2, 0, 0);
		tabContainer.setLayoutParams(params2);
		
		// Posting LayoutRunnable to tabContainer defers the work until after the new layout params
		// have been applied in a layout pass.
		layoutTabContainer();
		
		if (wakeLock == null) {
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while streaming;
			// ON_AFTER_RELEASE lets it stay on briefly after the lock is released in onStop.
			wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), TAG);
			wakeLock.acquire();
		}

		// Drops a STOP_LIVE message still queued by onStop, so it cannot stop the requests started
		// above or clear the chat after a quick stop and start.
		handler.removeMessages(STOP_LIVE);
		// The expression panel is rebuilt through the handler on every start rather than inline
		// here.
		handler.sendEmptyMessage(INIT_EXPRESSION);
		
		// The adapter learns the room type on each start; onNewIntent does not recompute roomType.
		if (pagerAdapter != null)
			pagerAdapter.setRoomType(roomType);
		
		startGuizuCountdown();
		
		// The accelerometer listener gets normal-rate updates only between onStart and onStop.
		if (sensorManager != null)
			sensorManager.registerListener(sensorListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	final void layoutTabContainer(){
		// Deferring through post keeps LayoutRunnable from running before the tab container has
		// been measured.
		tabContainer.post(new LayoutRunnable(SopCastRoomActivity.this));
	}

	/**
	 * Created once with a 10-minute total and a 100 ms tick, then restarted on later starts;
	 * onDestroy cancels and nulls it.
	 */
	private GuizuCountdownTimer guizuTimer = null;
	/**
	 * Starts the countdown only when the viewer is not the anchor, the room is type 0 and
	 * guizuLevel parses to at least 1. A missing or non-numeric level counts as 0. Example: user
	 * "5", anchor "9", type 0 and guizuLevel "2" start it; guizuLevel "0" or a type "3" room does
	 * not.
	 */
	private void startGuizuCountdown() {
		String owner = roomInfo.getUserField("id");
		String currUser = roomInfo.getAnchorField("id");
		int guizuLevel = ValueParser.parseInt(roomInfo.getUserField("guizuLevel"), 0);
		if (!owner.equals(currUser) && roomType == 0 && guizuLevel >= 1) {
			if (guizuTimer == null)
				guizuTimer = new GuizuCountdownTimer(SopCastRoomActivity.this, 10 * 60 * 1000, 100);
			guizuTimer.start();
		}
	}
	
	@Override
	public boolean onLongClick(View view) {
		// Chat rows must carry their ChatItem as the view tag. The menu receives the current roles
		// and rights, which stay -1 until the rights response arrives. Returning false leaves the
		// long click unconsumed.
		selectedItem = (ChatItem) view.getTag();
		new ChannelManagementUtil(SopCastRoomActivity.this, chatInput, selectedItem, roomInfo, userRoles, userRights).showMenu();
		return false;
	}

	/**
	 * A single callback instance is shared by every request this class sends: impressions, chat,
	 * trumpet and room rights.
	 */
	private HttpCallback<String> httpCallback = new CaptchaListener(SopCastRoomActivity.this);
	
	/**
	 * GET on the impression list URL with aid set to the anchor id; failures while building or
	 * sending the request are only printed.
	 */
	final void fetchRoomAid() {
		try {
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("aid", roomInfo.getAnchorField("id"));
			LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().impressionListUrl, extraParams, httpCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * POSTs the chosen impression id with the anchor id to the impression submit URL through the
	 * shared callback.
	 */
	private void sendThankYou(String id){
		try {
			String ruid = roomInfo.getAnchorField("id");
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("aid", ruid);
			extraParams.put("imprId", id);
			LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().impressionSubmitUrl, extraParams, httpCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One-shot flag: only the first impression pick during this activity's life submits and
	 * animates.
	 */
	private boolean thanksSent = false;

	/**
	 * Submits the picked impression and dims every other grid child from full to 0.4 alpha over
	 * 500 ms, keeping the dimmed state. The one listener goes on an animation that really runs: if
	 * the pick is the last child it goes on the child before it, otherwise on the last child.
	 * Example with four children: pick 3 puts it on child 2, pick 1 puts it on child 3.
	 */
	public void onEventMainThread(ImprgObj.ImPrsObj imObj) {
		if(!thanksSent){
			thanksSent = true;
			sendThankYou(imObj.id);
			tipSwitcher.setText("感谢你对我的评价~");
			int position = imObj.pos;
			int childCount = gridView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.4f);
				if (position == childCount - 1) {
					if (i == position - 1) {
						alphaAnimation.setAnimationListener(new PasswordKeyListener(SopCastRoomActivity.this));
					}
				} else {
					if (i == childCount - 1) {
						alphaAnimation.setAnimationListener(new LoginCallbackImpl(SopCastRoomActivity.this));
					}
				}
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setDuration(500);
				if (i != position) {
					View childAt = gridView.getChildAt(i);
					childAt.startAnimation(alphaAnimation);
				}
			}
		}
	}
	
	/**
	 * Counts as logged in only when a record exists and its status is 2; a null record or any
	 * other status returns false.
	 */
	private boolean hasLoginRecord() {
		LoginRecord loginModelObject = LoginRecordManager.getInstance(LibAppApplication.getInstance()).getLoginRecord();
		if (loginModelObject != null && loginModelObject.status == 2) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Receiver, EventBus and network-event registrations are undone in the reverse of how
		// onStart set them up.
		SopCastRoomActivity.this.unregisterReceiver(netStatusReceiver);
		
		EventBus.getDefault().d(this);
		if (networkEvents != null) {
			networkEvents.unregister();
		}

		// Clears roomReady so gift coin updates pause until the next EnterRoomEvent after restart.
		roomReady = false;
		
		if (sensorManager != null)
			sensorManager.unregisterListener(sensorListener);
		if (sopCastView != null)
			sopCastView.stopLive();
		// A pending INIT_EXPRESSION is dropped and STOP_LIVE is queued, so level requests stop and
		// the chat is cleared on the main loop after this method returns.
		handler.removeMessages(INIT_EXPRESSION);
		handler.sendEmptyMessage(STOP_LIVE);
		// Delayed messages from onCreate and the picker are removed so none fires while the
		// activity is stopped.
		handler.removeMessages(PICKVIEW_GET_PLUS);
		handler.removeMessages(PICKVIEW_GET_MINUS);
		handler.removeMessages(AUTO_SEND_LOGIN);
		handler.removeMessages(GET_NODE_ROMM_MANAGER);

		// Released only while held, because releasing a non-reference-counted lock that is not
		// held throws.
		if (wakeLock != null && wakeLock.isHeld() == true) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	int currentIndex = 0;

	long lastTimeMillis = 0;

	private SensorManager sensorManager;

	/**
	 * Receives accelerometer events between onStart and onStop.
	 */
	private SensorEventListener sensorListener = new AchievementsRefreshListener(SopCastRoomActivity.this);

	/**
	 * Separate drafts for chat and trumpet mode: toggling the trumpet button stores the current
	 * text in one and restores the other.
	 */
	private Editable savedInputText = null;
	private Editable savedTrumpetText = null;

	public boolean enterFromPos = false;
	private TextView chatTabText = null;
	private TextView otherTabText = null;
	private TextView selfTabText = null;
	private TextView voteTabText = null;
	private TextView communityTab;

	/**
	 * Fades the chat new-message dot when the chat tab is selected.
	 */
	private BadgeAnimator animationHelper = new BadgeAnimator();


	/**
	 * Set in onCreate when a non-live session user opens their own anchor room.
	 */
	private boolean isOwnRoom = false;

	private ChatItem selectedItem = null;

	private boolean pendingFlag = false;
	/**
	 * Both stay -1 until a USER_ROOMROM_MANAGER response sets them, with 0 for a missing key, and
	 * are passed to the chat long-click menu.
	 */
	private int userRoles = -1, userRights = -1;
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

    private View roomCommunityNew;
	@Override
	public void onPageSelected(int arg0) {
		if (pagerAdapter.communityView != null) {
			pagerAdapter.communityView.setViewPagerIndex(arg0);
		}
		switch (arg0) {
			// 聊天
			case 0:
			{
				chatTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
				otherTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				selfTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));

				chatTab.setBackgroundResource(R.drawable.room_tab_select);
				otherTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				selfTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				voteTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
				roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.VISIBLE);
				giftButton.setVisibility(View.VISIBLE);

				// The self page is marked inactive on every page except 8, where it is activated
				// after receiving the pager height.
				if (pagerAdapter.selfView != null)
					pagerAdapter.selfView.setTabActive(false);
				if (pagerAdapter.chatView != null)
					pagerAdapter.chatView.onTabSelected();

				// The gift button is already made visible a few lines above, so this check does
				// not change the result.
				if (Gifts.getInstance().getGiftList().size() > 0) {
					giftButton.setVisibility(View.VISIBLE);
				}
                // Fading out the dot covers both VISIBLE and INVISIBLE, because refreshChatNewDot
                // hides it with INVISIBLE rather than GONE.
                if(chatNewDot.getVisibility() != View.GONE) {
                    animationHelper.fadeOut(chatNewDot, 300, 0);
                }
			}

				break;
			// 网友
			case 2: {

				if (pagerAdapter.otherView != null) {
					pagerAdapter.otherView.onTabSelected();
					// The audience page receives the pager height for its hang-up popup each time
					// it is selected; viewPagerHeight is 0 until it is assigned.
					int viewPagerHeight = this.viewPagerHeight;
					pagerAdapter.otherView.setHangUpPopWindowHeight(viewPagerHeight);
				}
				chatTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				otherTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));
				selfTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));

                otherTab.setBackgroundResource(R.drawable.room_tab_select);
                chatTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                selfTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                voteTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);
				
				if (pagerAdapter.selfView != null)
					pagerAdapter.selfView.setTabActive(false);
			}
				break;
			// 投票
			case 4: {

				chatTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				otherTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				selfTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				voteTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));

                voteTab.setBackgroundResource(R.drawable.room_tab_select);
                otherTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                chatTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                selfTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);
                
                if (pagerAdapter.selfView != null)
                 pagerAdapter.selfView.setTabActive(false);
			}
				break;
			// 社区
			case 6:{
                
                chatTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
                otherTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
                voteTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
                selfTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
                communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));

                roomCommunityContainer.setBackgroundResource(R.drawable.room_tab_select);
                selfTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                otherTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                chatTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                voteTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);
				if (pagerAdapter.communityView != null) {
					// The community selection is counted in analytics only when the page view
					// exists, just before the view is told it was selected.
					MobclickAgent.onEvent(SopCastRoomActivity.this, "liveroom_community");
					pagerAdapter.communityView.onTabSelected();
					pagerAdapter.communityView.setViewPagerHeight(viewPagerHeight);
				}
				
				// Focus is cleared and a new layout requested for the community and self pages,
				// which receive a new height on selection.
				mainPager.clearFocus();
				mainPager.forceLayout();
			}
				break;
			// 自己
			case 8:{

                chatTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
                otherTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
                voteTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
                communityTab.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_999999));
				selfTabText.setTextColor(LiveBaseApplication.getContext().getResources().getColor(R.color.color_03b1a8));

                selfTab.setBackgroundResource(R.drawable.room_tab_select);
                otherTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                chatTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                voteTab.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));
                roomCommunityContainer.setBackgroundColor(LiveBaseApplication.getContext().getResources().getColor(R.color.transparent));

				chatContainer.setVisibility(View.GONE);
				giftButton.setVisibility(View.GONE);

				if (pagerAdapter.selfView != null){
					pagerAdapter.selfView.setViewPagerHeight(viewPagerHeight);
					pagerAdapter.selfView.setTabActive(true);
				}

				
				mainPager.clearFocus();
				mainPager.forceLayout();

			}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * -1 means no connection; otherwise a ConnectivityManager type. onCreate and initNetStatus set
	 * it, and mobile wins over Wi-Fi.
	 */
	int networkType = -1;
	
	
	/**
	 * Set only by EnterRoomEvent and cleared on network changes and in onStop; while false, gift
	 * events do not update the coin balance.
	 */
	boolean roomReady = false;
	/**
	 * A room-close event ends the activity, which then runs the full onDestroy teardown.
	 */
	public void onEventMainThread(final RoomCloseEvent roomCloseEvent) {
		SopCastRoomActivity.this.finish();
	}
	/**
	 * Parses the raw socket string into a ChatMessage for the chat page; a NullPointerException
	 * inside the chat view is logged and ignored, and the new-message dot is refreshed either way.
	 */
	public void onEventMainThread(final ChatMessageEvent chatMessageEvent) {
		Logger.debug(TAG, "<<<<<<<<<ChatMessageEvent--event args = " + chatMessageEvent.args);
		String roomInfoStr = chatMessageEvent.args;
		ChatMessage chatMessage = new ChatMessage(roomInfoStr);
		//聊天
		try {
			if (pagerAdapter.chatView != null) {
				pagerAdapter.chatView.setNewMsg(chatMessage);
			}
		} catch (java.lang.NullPointerException e1) {
			Logger.info("handleMessage", "Chat NullPointerException");
		}
		refreshChatNewDot();
	}
	/**
	 * Only a "command" of "enter" updates the stored user count and code. Even when parsing fails
	 * the tab text is rebuilt from the last stored count, and roomReady becomes true in every
	 * case.
	 */
	public void onEventMainThread(final EnterRoomEvent enterRoomEvent) {
		Logger.debug(TAG, "<<<<<<<<<EnterRoomEvent--event args = " + enterRoomEvent.args);
		String roomInfoStr = enterRoomEvent.args;
		JSONObject enterObj = null;
		try {
			enterObj = new JSONObject(roomInfoStr);
			if (enterObj.optString("command").equals("enter")) {
				EnterRoomData.getInstance().setUserCount(enterObj.optString("uc"));
				EnterRoomData.getInstance().setCode(enterObj.optString("code"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String format = LibAppApplication.getInstance().getResources().getString(R.string.live_room_anything);
		// Example: a stored count of 12345 is passed through NumberFormatUtil.format and then into
		// the live_room_anything pattern for the audience tab.
		otherTabText.setText(String.format(format, NumberFormatUtil.format(EnterRoomData.getInstance().getUserCount())));
		roomReady = true;
	}
	/**
	 * Forwards gift resets and user lists straight to the audience page, doing nothing when that
	 * page does not exist.
	 */
	public void onEventMainThread(final GiftResetEvent giftResetEvent) {
		Logger.debug(TAG, "<<<<<<<<<GiftResetEvent--event args = " + giftResetEvent.args);
		if (pagerAdapter.otherView != null) {
			pagerAdapter.otherView.resetGifts();
		}
	}
	public void onEventMainThread(final UserListEvent userListEvent) {
		Logger.debug(TAG, "<<<<<<<<<UserListEvent--event args = " + userListEvent.args);
		if (pagerAdapter.otherView != null) {
			pagerAdapter.otherView.setUserList(userListEvent.args);
		}
	}
	public void onEventMainThread(final AnchorLevelEvent anchorLevelEvent) {
		Logger.debug(TAG, "<<<<<<<<<AnchorLevelEvent--event args = " + anchorLevelEvent.args);
		String roomInfoStr = anchorLevelEvent.args;
		AnchorLevelData anchorLevelData = new AnchorLevelData(roomInfoStr);
		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.setAnchorLevel(anchorLevelData);
		}
	}
	/**
	 * The count is stored in the shared UserCountData before formatting, so the tab shows the
	 * stored value rather than the raw event text.
	 */
	public void onEventMainThread(final UserCountEvent userCountEvent) {
		Logger.debug(TAG, "<<<<<<<<<UserCountEvent--event args = " + userCountEvent.args);
		UserCountData.getInstance().setCount(userCountEvent.args);
		String format = LibAppApplication.getInstance().getResources().getString(R.string.live_room_anything);
		otherTabText.setText(String.format(format, NumberFormatUtil.format(UserCountData.getInstance().getCount())));
	}
	/**
	 * Every gift message is added to the chat and lights the dot; the coin side effects are gated
	 * separately below.
	 */
	public void onEventMainThread(final GiftMessageEvent giftMessageEvent) {
		Logger.debug(TAG, "<<<<<<<<<SendGiftEvent--event args = " + giftMessageEvent.args);
		String roomInfoStr = giftMessageEvent.args;
		ChatMessageData giftMessageData = new ChatMessageData(roomInfoStr, roomInfo.getRoomField("id"));
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(giftMessageData);
		}
		refreshChatNewDot();
		// Coins change only while roomReady, when "r" is positive and the message type is 2.
		// Example: coins "100" and r "30" call updateCoins("130"). Integer.valueOf throws
		// NumberFormatException on a non-numeric value.
		if(Integer.valueOf(giftMessageData.getString("r")) > 0 && giftMessageData.getType() == 2 && roomReady){
			CoinService.updateCoins( String.valueOf( Integer.valueOf( LibAppApplication.getSession().getUser().getCoins() ) + Integer.valueOf(giftMessageData.getString("r")) ));
			// For lucky gifts a tips string is built from the lucky-gift pattern and one extra
			// line for each "rd" entry whose "r" is non-zero.
			if( giftMessageData.isLuckyGift()){
				String tips = String.format( 
						SopCastRoomActivity.this.getResources().getString(R.string.str_lucky_gift_dlg_msg), 
						giftMessageData.getString("n"),
						"xingmeng_gift_" + giftMessageData.getString("g"), giftMessageData.getString("t"));
				JSONArray  extraReward = giftMessageData.getArray("rd");
				for(int i = 0, len = extraReward.length() ; i < len ; i++ ){
					JSONObject item = extraReward.optJSONObject(i);
					if( item.optInt("r") != 0 )
						tips += String.format( SopCastRoomActivity.this.getResources().getString(R.string.str_lucky_gift_dlg_add_msg), item.optString("r"),item.optString("q") );
				}
			}
		}
		// When "ti" equals the viewing user's id and roomReady is true, the "e" amount is added to
		// the session coins.
		if(giftMessageData.getString("ti").equals(roomInfo.getUserField("id")) ){
			if(roomReady){
				CoinService.updateCoins(String.valueOf(Integer.valueOf(LibAppApplication.getSession().getUser().getCoins()) + Integer.valueOf(giftMessageData.getString("e"))));
			}
		}
	}
	/**
	 * Star, enter, rob-packet and attention events are parsed into their data classes and handed
	 * to the page that shows them; only the enter message refreshes the chat dot.
	 */
	public void onEventMainThread(final SendStarEvent sendStarEvent) {
		Logger.debug(TAG, "<<<<<<<<<SendStarEvent--event args = " + sendStarEvent.args);
		String roomInfoStr = sendStarEvent.args;
		AddStarData starData = new AddStarData(roomInfoStr);
		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.setAddStarCount(starData);
		}
	}
	public void onEventMainThread(final EnterMessageEvent enterMessageEvent) {
		Logger.debug(TAG, "<<<<<<<<<EnterMessageEvent--event args = " + enterMessageEvent.args);
		String roomInfoStr = enterMessageEvent.args;
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(new EnterMessageData(roomInfoStr));
		}
		refreshChatNewDot();
	}
	public void onEventMainThread(final RobPacketEvent robPacketEvent) {
		Logger.debug(TAG, "<<<<<<<<<RobPacketMessage--event args = " + robPacketEvent.args);
		String roomInfoStr = robPacketEvent.args;
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(new RobPacketData(roomInfoStr));
		}
	}
	
	/**
	 * Keeps isLiveFlag in step with the stream and builds a FlashInfoStateEvent from the same live
	 * state.
	 */
	public void onEventMainThread(final FlashInfoEvent flashInfoEvent) {
		Logger.debug(TAG, "<<<<<<<<<FlashInfoEvent--event args = " + flashInfoEvent.args);
		String roomInfoStr = flashInfoEvent.args;
		FlashInfoData flashInfoData = new FlashInfoData(roomInfoStr);
		isLiveFlag = flashInfoData.isLive();
		EventBus.getDefault().e(new FlashInfoStateEvent(flashInfoData.isLive()));
	}

	public void onEventMainThread(final AttentionMessageEvent attentionMessageEvent) {
		Logger.debug(TAG, "<<<<<<<<<AttentionMessageEvent--event args = " + attentionMessageEvent.args);
		String roomInfoStr = attentionMessageEvent.args;
		AttentionData attention = new AttentionData(roomInfoStr);
		if (pagerAdapter.selfView != null) {
			pagerAdapter.selfView.setAttentionCount(attention.getCount());
		}
	}

	/**
	 * Acts only when the kicked id is the viewing user's: a short toast is shown and
	 * AchievementsCallback is posted for 3000 ms later; onDestroy's handler cleanup removes it if
	 * the activity ends first.
	 */
	public void onEventMainThread(final UserRoomKickOutEvent userRoomKickOutEvent) {
		Logger.debug(TAG, "<<<<<<<<<UserRoomKickOutEvent--event args = " + userRoomKickOutEvent.args);
		String roomInfoStr = userRoomKickOutEvent.args;
		UserRoomKickOutData kickOutData = new UserRoomKickOutData(roomInfoStr);
		if (kickOutData.getUserId().equals(roomInfo.getUserField("id"))) {
			Toast.makeText(SopCastRoomActivity.this.getApplicationContext(), "被管理员踢出频道！3秒后自动退出频道", Toast.LENGTH_SHORT).show();

			handler.postDelayed(new AchievementsCallback(SopCastRoomActivity.this), 3000);
		}
	}

	/**
	 * The three vote events are parsed and forwarded to the vote page, which exists for type "3"
	 * rooms.
	 */
	public void onEventMainThread(final VoteStatusEvent voteStatusEvent) {
		Logger.debug(TAG, "<<<<<<<<<VoteStatusEvent--event args = " + voteStatusEvent.args);
		String roomInfoStr = voteStatusEvent.args;
		VoteStatusData voteStatusData = new VoteStatusData(roomInfoStr);
		if (pagerAdapter.voteView != null) {
			pagerAdapter.voteView.setVoteStatusMessage(voteStatusData);
		}
	}

	public void onEventMainThread(final VoteTopEvent voteTopEvent) {
		Logger.debug(TAG, "<<<<<<<<<VoteTopEvent--event args = " + voteTopEvent.args);
		String roomInfoStr = voteTopEvent.args;
		VoteTopData voteTopData = new VoteTopData(roomInfoStr);
		if (pagerAdapter.voteView != null) {
			pagerAdapter.voteView.setVoteTopMessage(voteTopData);
		}
	}

	public void onEventMainThread(final VoteEvent voteEvent) {
		Logger.debug(TAG, "<<<<<<<<<VoteEvent--event args = " + voteEvent.args);
		String roomInfoStr = voteEvent.args;
		VoteData voteData = new VoteData(roomInfoStr);
		if (pagerAdapter.voteView != null) {
			pagerAdapter.voteView.setVoteMessage(voteData);
		}
	}

	/**
	 * The "ht" field is parsed with Long.valueOf, so a missing or non-numeric value throws
	 * NumberFormatException out of this handler.
	 */
	public void onEventMainThread(final HotPlusEvent hotPlusEvent) {
		Logger.debug(TAG, "<<<<<<<<<VoteStatusEvent--event args = " + hotPlusEvent.args);
		String roomInfoStr = hotPlusEvent.args;
		HotPlusData hotPlusData = new HotPlusData(roomInfoStr);
		if (pagerAdapter.otherView != null) {
			pagerAdapter.otherView.setHotPlus(Long.valueOf(hotPlusData.getString("ht")));
		}
	}

	//购买守护引起更新事件
	public void onEventMainThread(final PurchaseGuardianEvent purchaseGuardianEvent) {
		Logger.debug(TAG, "<<<<<<<<<PurchaseGuardianEvent--event args = " + purchaseGuardianEvent.args);
		// Guardian purchases appear in chat like other messages, with the same
		// NullPointerException guard as the chat handler.
		String roomInfoStr = purchaseGuardianEvent.args;
		PurchaseGuardianData guardianData = new PurchaseGuardianData(roomInfoStr);
		try {
			if (pagerAdapter.chatView != null) {
				pagerAdapter.chatView.setNewMsg(guardianData);
			}
		} catch (java.lang.NullPointerException e1) {
			Logger.info("handleMessage", "Chat NullPointerException");
		}
		refreshChatNewDot();
	}
	
	public void onEventMainThread(final UserRoomManagerEvent userManagerEvent) {
		Logger.debug(TAG, "<<<<<<<<<UserRoomManagerEvent--event args = " + userManagerEvent.args);
		String roomInfoStr = userManagerEvent.args;
		if (pagerAdapter.chatView != null) {
			pagerAdapter.chatView.setNewMsg(new UserRoomManagerData(roomInfoStr));
		}
		refreshChatNewDot();
		// 刷新管理员权限
		if (userManagerEvent.type == 1 || userManagerEvent.type == 2 ) {			
			try {
				Map<String, String> extraParams = new HashMap<String, String>();
				extraParams.put("rid", roomInfo.getRoomField("id"));
				LFHttpClient.getInstance().getAsync(SopCastRoomActivity.this, UrlConfig.getInstance().roomRightsUrl, extraParams, httpCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the dot whenever a message arrives while another page is selected, for example on page
	 * 2, and hides it on page 0. It returns early once onDestroy has nulled the views.
	 */
	private void refreshChatNewDot() {
		if (chatNewDot == null || mainPager == null) {
			return;
		}
		if (mainPager.getCurrentItem() != 0) {
			if (chatNewDot.getVisibility() != View.VISIBLE) {
				chatNewDot.setVisibility(View.VISIBLE);
			}
		} else {
			if (chatNewDot.getVisibility() == View.VISIBLE) {
				// INVISIBLE rather than GONE keeps the dot's space in the tab layout.
				chatNewDot.setVisibility(View.INVISIBLE);
			}
		}
	}

	
	
	/**
	 * Reads body.list from the event JSON. A null or empty list returns early and keeps the
	 * previous guards, and a missing body or list throws into the catch below. Otherwise the new
	 * list goes to GuardGodManager and to guardGods, and the chat, self and audience pages are
	 * refreshed.
	 */
	public void onEventMainThread(final GuardUpdateEvent guardUpdateEvent) {
		Logger.debug(TAG, "<<<<<<<<<PurchaseGuardianUpdateEvent--event args = " + guardUpdateEvent.args);
		try{
			String roomInfoStr = guardUpdateEvent.args;
			JSONObject object = new JSONObject( roomInfoStr );
			String data = object.optJSONObject("body").optJSONArray("list").toString();
			List<GuardGod> god = JsonParser.parseList( data, GuardGod.class );
			if( god == null || god.isEmpty())
				return;
			GuardGodManager.getInstance().setGuardGods(god);
			guardGods.clear();
			guardGods.addAll( god );
			if( pagerAdapter.chatView != null)
				pagerAdapter.chatView.refreshGuardGods();
			if( pagerAdapter.selfView != null )
				pagerAdapter.selfView.setGuardGods(guardGods);
			if( pagerAdapter.otherView != null )
				pagerAdapter.otherView.refreshGuardGods();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Public so page views can read it; replaced in place by clear and addAll so holders of the
	 * same list see the update.
	 */
	public List<GuardGod> guardGods;

	/**
	 * Trumpet mode sends through here: the content is encrypted and POSTed with roomId to
	 * trumpetUrl.
	 */
	private void sendRoomMessage(String room, String content) {
		try {
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("content", EncryptManager.getInstance().encrypt(content));
			extraParams.put("roomId", room);
			LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().trumpetUrl, extraParams, httpCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Normal chat sends through here: encrypted content and roomId are POSTed to chatUrl.
	 */
	final void sendRoomNotice(String room, String content) {
		try {
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("content", EncryptManager.getInstance().encrypt(content));
			extraParams.put("roomId", room);
			LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().chatUrl, extraParams, httpCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	EditText chatInput = null;
	private RelativeLayout chatTab = null;
	private RelativeLayout otherTab = null;
	private RelativeLayout selfTab = null;
	private RelativeLayout voteTab = null;
	private RelativeLayout roomCommunityContainer;
	ImageView backButton = null;
	Button trumpetButton = null;
	private Button giftButton = null;
	ImageView expressionToggle = null;
	private LinearLayout chatContainer = null;
	private ImageView chatNewDot = null;

	/**
	 * Given to each expression page by initExpressions, so expression clicks from every page
	 * arrive at one listener.
	 */
	private ExpressionCallback expressionClickListener = new ExpressionClickListener( SopCastRoomActivity.this);
	@Override
	public void onClick(View view) {
		// The two expression tab checks stand apart from the chain below, so a click on them also
		// runs the chain, where no other id matches.
		if( view.getId() == R.id.normal_exp ){
			expressionPager.setCurrentItem(0);
		}
		if(view.getId() == R.id.guizu_exp){
			expressionPager.setCurrentItem(6);
		}
		if (view.getId() == chatTab.getId()) {
			mainPager.setCurrentItem(0, false);
		} else if (view.getId() == otherTabText.getId()) {
			// Switching to a non-chat tab hides the expression panel and keyboard first; the
			// toggle shows biaoqing_3 in trumpet mode and biaoqing_2 otherwise.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) trumpetButton.getTag())
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			final View v = getWindow().peekDecorView();
			if (v != null)
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			mainPager.setCurrentItem(2, false);
		} else if (view.getId() == voteTabText.getId()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) trumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			final View v = getWindow().peekDecorView();
			if (v != null)
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			mainPager.setCurrentItem(4, false);
		} else if (view.getId() == communityTab.getId()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) trumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			final View v = getWindow().peekDecorView();
			if (v != null)
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			mainPager.setCurrentItem(6, false);
		} else if (view.getId() == selfTabText.getId()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) trumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
			final View v = getWindow().peekDecorView();
			if (v != null)
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			mainPager.setCurrentItem(8, false);
		} else if (view.getId() == trumpetButton.getId()) {
			// Flips the trumpet mode tag. Entering trumpet mode closes the expression panel and
			// disables the toggle; leaving it re-enables the toggle. The current text is saved as
			// one draft and the other draft is restored, or the field is cleared when there is
			// none.
			boolean isSelected = (Boolean) trumpetButton.getTag();
			trumpetButton.setTag(!isSelected);
			RelativeLayout inputLayout = (RelativeLayout) findViewById(R.id.edit_chat_tab_input);
			if ((Boolean) trumpetButton.getTag()) {
				
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
				// When the panel was open the keyboard is toggled as the panel closes, so input
				// moves back to the keyboard.
				if (expressionContainer.getVisibility() == View.VISIBLE) {
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					expressionContainer.setVisibility(View.GONE);
				}
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
				expressionToggle.setOnClickListener(null);
				inputLayout.setBackgroundResource(R.drawable.import_keyboard_trumpet_bg);
				savedInputText = chatInput.getText();
				if (savedTrumpetText != null) {
					chatInput.setText(savedTrumpetText);
				} else {
					chatInput.setText("");
				}

				chatInput.setHint(R.string.str_chatbox_hint_inlaba);

			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
				expressionToggle.setOnClickListener(this);
				inputLayout.setBackgroundResource(R.drawable.bg_edit);
				savedTrumpetText = chatInput.getText();
				if (savedInputText != null) {
					chatInput.setText(savedInputText);
				} else {
					chatInput.setText("");
				}
				chatInput.setHint(R.string.str_chatbox_hint);
			}

			// Moves the cursor to the end of the restored text, then brings up the keyboard if the
			// input method is not active.
			chatInput.setSelection(chatInput.getText().length());
			if (!inputMethodManager.isActive()) {
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if (view.getId() == giftButton.getId()) {
			if (!(Boolean) trumpetButton.getTag()) {
				// sendingMessage blocks repeat taps until a SEND_CHAT_RESULT or
				// SEND_TRUMPET_RESULT message resets it, so each send produces one request.
				if (!sendingMessage) {
					sendingMessage = true;
					sendRoomNotice(roomInfo.getRoomField("id"), chatInput.getText().toString());
				}
			} else {
				if (!sendingMessage) {
					sendingMessage = true;
					sendRoomMessage(roomInfo.getRoomField("id"), chatInput.getText().toString());
				}
			}
		} else if (view.getId() == backButton.getId()) {
			finish();
		} else if (view.getId() == expressionToggle.getId()) {
			// Toggles between the expression panel, shown in pan mode with the keyboard hidden and
			// a keyboard icon, and the keyboard, shown in resize mode with the expression icon.
			if (expressionContainer.getVisibility() == View.GONE) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				expressionContainer.setVisibility(View.VISIBLE);

				final View v = getWindow().peekDecorView();
				if (v != null)
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				expressionToggle.setImageResource(R.drawable.jianpan_2);
			} else {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				expressionContainer.setVisibility(View.GONE);
				expressionToggle.setImageResource(R.drawable.biaoqing_2);

				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}else if (view.getId() == chatInput.getId()) {

			// Tapping the input closes the expression panel and switches to resize mode so the
			// keyboard pushes the layout up.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			expressionContainer.setVisibility(View.GONE);
			if (!(Boolean) trumpetButton.getTag()) {
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else {
				expressionToggle.setImageResource(R.drawable.biaoqing_3);
			}
		}
	}

	private int pendingMsgCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private long lastBackPressTime = 0;
	private long lastExitPromptTime = 0;
	private Toast exitToast;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first closes the expression panel if it is open and only otherwise goes to the exit
		// logic; Menu key-downs are consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (expressionContainer.getVisibility() == View.VISIBLE) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				expressionContainer.setVisibility(View.GONE);
				expressionToggle.setImageResource(R.drawable.biaoqing_2);
			} else
				return handleBackPressExit();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	private boolean handleBackPressExit() {
		// Two-press rule with a 2000 ms window. While streaming, a first press at t=10000 only
		// records the time, and a second press at t=11500 stops the stream without closing the
		// screen. When not streaming, the first press shows the exit toast and a second press
		// within 2000 ms cancels it and finishes.
		if (sopCastView.isRunning() == true) {
			// 推流中，两次按键间隔不超过2秒则停止推流
			if (System.currentTimeMillis() - lastExitPromptTime > (2 * 1000)) {
				lastExitPromptTime = System.currentTimeMillis();
			} else {
				sopCastView.stop();
			}
		} else {
			// 如果没推流
			if (System.currentTimeMillis() - lastBackPressTime > (2 * 1000)) {
				exitToast = Toast.makeText(SopCastRoomActivity.this, getString(R.string.main_exit_room_tips), Toast.LENGTH_SHORT);
				lastBackPressTime = System.currentTimeMillis();
				exitToast.show();
			} else {
				exitToast.cancel();
				
				finish();
			}
		}
		return true;
	}

	final void showPermissionTip(){
		// The custom layout is set after show, replacing the dialog's own content. The width is
		// the screen width minus 72 dp, and confirming goes to DialogConfirmListener with this
		// dialog.
		final AlertDialog dialog = new AlertDialog.Builder(SopCastRoomActivity.this).create();
		dialog.show();
		WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow().getAttributes();
		dialogLayoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(72.0f);
		dialog.getWindow().setAttributes(dialogLayoutParams);
		dialog.setContentView(R.layout.channel_managment_dialog_singlebtn_layout);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView msg = (TextView) dialog.findViewById(R.id.dialog_message);
		title.setText("提示");
		msg.setText("请到系统设置或安全软件中开启相机和录音权限。");
		
		Button ok = (Button) dialog.findViewById(R.id.btn_confirm);
		ok.setOnClickListener(new DialogConfirmListener(SopCastRoomActivity.this, dialog));
	}
	
	public void listenPhoneState() {
		// Call state changes go to CallStateListener until onDestroy removes it.
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); // 取得相关系统服务
		// The listener is stored in the field so onDestroy can unregister this same instance.
		callStateListener = new CallStateListener(SopCastRoomActivity.this);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE); // 监听通话状态
		telephonyManager.getDataState();
	}
	/**
	 * True from the moment a chat or trumpet request is sent until its result message is handled.
	 */
	boolean sendingMessage;
	/************************************* 网络监听 ***************************/

	private NetStatusListener netStatusListener = new NetStatusCallback(SopCastRoomActivity.this);

	private int networkStatus = 1;
	/**
	 * what-codes for handleMessage; network messages come from onEvent, the rest from code shown
	 * here or from listeners created with this activity.
	 */
	private static final int ATTENTION_ADD = 21;
	private static final int ATTENTION_CANCEL = 22;
	private static final int SEND_CHAT_RESULT = 23;
	private static final int SEND_TRUMPET_RESULT = 24;
	private static final int INIT_EXPRESSION = 41;
	private static final int STOP_LIVE = 48;
	private static final int NETWORK_WIFI_AVAILABLE = 42240;
	private static final int NETWORK_MOBILE_AVAILABLE = 42496;
	private static final int NETWORK_NONE_AVAILABLE = 42752;
	private static final int ROOM_NOTIFY = 57363;
	private static final int PICKVIEW_GET_PLUS = 57376;
	private static final int PICKVIEW_GET_MINUS = 57377;
	private static final int AUTO_SEND_LOGIN = 57378;
	private static final int CHECK_NEEDED = 57379;
	private static final int GET_NODE_ROMM_MANAGER = 57382;
	private static final int USER_ROOMROM_MANAGER = 57395;

	private String roomIdExtra = null;
	
	/**
	 * Focus changes on the chat input go to GiftsRetryListener, and editor actions go to
	 * LoginMessageHandler.
	 */
	private View.OnFocusChangeListener focusChangeListener = new GiftsRetryListener(SopCastRoomActivity.this);

	TextView.OnEditorActionListener editorActionListener = new LoginMessageHandler(SopCastRoomActivity.this);

	Runnable delayedRunnable = new LoginResultCallback(SopCastRoomActivity.this);
	
	@Override
	@SuppressLint({"NewApi", "InlinedApi"})
	public void handleMessage(Message msg) {
		// Runs on the main thread. The outer catch keeps any exception from one message, including
		// a bad cast of msg.obj, from escaping the main loop.
		try {
			switch (msg.what) {
			case ATTENTION_ADD:
				try {
					// Follow results: only code "SUCCESS" marks the anchor as followed and
					// notifies listeners, but the server message is shown as a toast either way.
					// The anchor id must be numeric for Integer.valueOf.
					JSONObject resultObj = new JSONObject(((HttpResponse) msg.obj).body).optJSONObject("response");
					if (resultObj.optString("code").equals("SUCCESS")) {
						FollowActions.setAttention(SopCastRoomActivity.this, Integer.valueOf(roomInfo.getAnchorField("id")), true);
						FollowActions.notifyChanged(SopCastRoomActivity.this);
					}
					Toast.makeText(getApplicationContext(), resultObj.optString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ATTENTION_CANCEL:
				try {
					JSONObject resultObj = new JSONObject(((HttpResponse) msg.obj).body).optJSONObject("response");
					if (resultObj.optString("code").equals("SUCCESS")) {
						FollowActions.setAttention(SopCastRoomActivity.this, Integer.valueOf(roomInfo.getAnchorField("id")), false);
						FollowActions.notifyChanged(SopCastRoomActivity.this);
					}
					Toast.makeText(getApplicationContext(), resultObj.optString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SEND_CHAT_RESULT:
				try {
					// A successful chat send clears the input, its draft and the hint, then hides
					// the keyboard and any open expression panel; any other outcome, including a
					// parse failure, only resets sendingMessage.
					if (new JSONObject(((HttpResponse) msg.obj).body).optJSONObject("response").optString("code").equals("SUCCESS")) {
						chatInput.setText("");
						sendingMessage = false;
						savedInputText = null;
						chatInput.setHint(R.string.str_chatbox_hint);
						final View v = getWindow().peekDecorView();
						if (v != null)
							inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
						if (expressionContainer.getVisibility() == View.VISIBLE) {
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							expressionContainer.setVisibility(View.GONE);
							expressionToggle.setImageResource(R.drawable.biaoqing_2);
						}
					} else {
						sendingMessage = false;
					}
				} catch (Exception e) {
					sendingMessage = false;
					e.printStackTrace();
				}
				break;
			case SEND_TRUMPET_RESULT:
				try {
					JSONObject resultObj = new JSONObject(((HttpResponse) msg.obj).body).optJSONObject("response");
					if (resultObj.optString("code").equals("SUCCESS")) {
						sendingMessage = false;
						// 发送喇叭消耗2000金币
						CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getSession().getUser().getCoins()) - 2000L));
						chatInput.setText("");
						savedTrumpetText = null;
						chatInput.setHint(R.string.str_chatbox_hint_inlaba);
						if (inputMethodManager.isActive()) {
							inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} else {
						sendingMessage = false;
						Toast.makeText(getApplicationContext(), resultObj.optString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case STOP_LIVE:// 停止聊天数据更新
				// Stops level requests and clears the chat page, which is why onStart removes a
				// pending STOP_LIVE before restarting.
				LevelRequestManager.getInstance().stop();
				if (pagerAdapter.chatView != null) {
					pagerAdapter.chatView.clearMessages();
				}
				break;
			// No network stops level requests, while Wi-Fi and mobile both restart them with the
			// current roomInfo.
			case NETWORK_NONE_AVAILABLE:
				LevelRequestManager.getInstance().stop();
				break;
			case NETWORK_MOBILE_AVAILABLE:
				LevelRequestManager.getInstance().start(SopCastRoomActivity.this, roomInfo);
				break;
			case NETWORK_WIFI_AVAILABLE:
				LevelRequestManager.getInstance().start(SopCastRoomActivity.this, roomInfo);
				break;
			case INIT_EXPRESSION:
				initExpressions();
				break;
			case ROOM_NOTIFY: {
					// msg.obj must be the raw notice string here; the parsed notice goes to the
					// self page.
					RoomNoticeData noticeData = new RoomNoticeData((String) msg.obj);
					if (pagerAdapter.selfView != null) {
						pagerAdapter.selfView.setRoomNotify(noticeData.getNotice());
					}
			}
				break;
			case CHECK_NEEDED: {
					HttpResponse response = (HttpResponse) msg.obj;
					// Only a "SUCCESS" response is parsed; the needed flag is read from
					// response.data but changes nothing.
					if (response.code.equals("SUCCESS")) {
						JSONObject resultObj;
						try {
							resultObj = new JSONObject(response.body);
						} catch (JSONException e) {
							e.printStackTrace();
							resultObj = null;
						}
						if (resultObj != null) {
							JSONObject dataObj = resultObj.optJSONObject("response").optJSONObject("data");
							if (dataObj != null && dataObj.optBoolean("needed")) {
								// 暂无处理
							}
						}
					}
			}
				break;
			case USER_ROOMROM_MANAGER: {
					try {
						HttpResponse response = (HttpResponse) msg.obj; 
						if (response.code.equals("SUCCESS")) {
							// Roles and rights are parsed from response.data, not body, and
							// default to 0 when a key is missing.
							JSONObject resultObj = new JSONObject(response.data);
							userRoles = resultObj.optInt("roles", 0);
							userRights = resultObj.optInt("rights", 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
				break;
			default:
				break;
			}
		} catch (java.lang.NullPointerException e1) {
			e1.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * Tab separators: slider 2 is shown for type "3" rooms and slider 4 for type "0" rooms.
	 */
	private TextView sliderTextTwo;
	private TextView sliderTextFour;

	/**
	 * Height given to the audience, community and self pages when they are selected; it is 0 until
	 * assigned.
	 */
	public int viewPagerHeight;
}
