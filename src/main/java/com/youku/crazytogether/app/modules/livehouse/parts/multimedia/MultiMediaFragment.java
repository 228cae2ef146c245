/*
 * Drives the live-room media area. It fetches a room's stream list over HTTP, picks a video or
 * audio address, resolves it to a playable URL and hands that to the player view, with
 * bullet-chat, star-gift and recommendation layers sized to match the player. Lifecycle callbacks,
 * room switches and phone calls all go through doOnStart and doOnStop. These build or tear down
 * the views, start or stop the report timer and send stream reports, and mIsDoOnStopped keeps the
 * teardown from running twice. Playback runs as a chain: getStreamUrl, mRequestListener,
 * doGetStreamInfo, parseStreamUrl, playAV, getRealPlayUrl, mGetUrlRequestListener, doVideoPlay.
 * Player callbacks, IM messages and network changes arriving on the event bus re-enter that chain,
 * and the STREAM_* fields hold the counters and timings that each report reads and then resets.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.livehouse.controller.LiveHouseDataHandler;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.dialog.ParticleHelperAlertDialogBase;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.manager.BigGiftEffectManager;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.BigGiftMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.FlashInfoMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.LiveHouseBaseFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.control.event.ToolBarEvent;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.ToolBarSwitchCell;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper.LiveRecommendViewHelper;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper.LiveRoomAdHelper;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.AudioBKView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.PlayerStateView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.RecommendRoomsView_v2;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.UVideoView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu.DanMuSurfaceDataInfo;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu.DanMuSurfaceView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.Gift2DView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.GiftLogicFactory;
import com.youku.crazytogether.app.modules.livehouse.redpacket.helper.LuckeyMoneyPacketHelper;
import com.youku.crazytogether.app.modules.usercard.event.SwitchRoomEventFromUserCard;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.ChatMessage;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiMediaFragment extends LiveHouseBaseFragment implements UVideoView.OnPlayerListener,View.OnTouchListener, RecommendRoomsView_v2.OnRecommendRoomClickListener {
    /**
     * Used two ways: getStreamUrl stops sending requests once urlRetry exceeds it, and half of it
     * (15000 ms) is the delay before m_RunnableTimeout reopens a stalled or finished stream.
     */
    private static final int URL_MAX_RETRY = 30*1000;
	// View
	private LinearLayout mPlayerContainer;
	/**
	 * Taken from mPlayerContainer in initVideoViews and changed there; initView, initAudioBKView
	 * and the recommendation helper read its width and height, so initVideoViews must run before
	 * them.
	 */
	private RelativeLayout.LayoutParams mPlayerContainerLayoutParams;
	private LinearLayout mAudioBackgroundContainer;
	private LinearLayout mDanMuContainer;
	private LinearLayout mGiftContainer;
	private RelativeLayout mRootView;
	
	private AudioBKView mAudioBKView;
	private PlayerStateView mPlayerStateView;
	private DanMuSurfaceView mDanMuSurfaceView;
	private Gift2DView mGift2DView;
	
	private LiveRecommendViewHelper mLiveRecommendViewHelper;
	private LiveRoomAdHelper mLiveRoomAdHelper;
	private LuckeyMoneyPacketHelper mLuckeyMoneyPacketHelper;
	
	private PowerManager.WakeLock mWakeLock;

	private static final String TAG = "ActorViewerFragment";
	/**
	 * Static, so every instance shares it; set from the room info in initRoomData, compared in
	 * onNewIntent to detect a real room change, sent with every stream report, and reset to empty
	 * in onDestroyView.
	 */
	public static String sRoomID = "";

	/**
	 * Set by the landscape and portrait handlers; decides whether configurationChangedUV restores
	 * or closes the bullet-chat layer and whether onPause hides the ads.
	 */
	private boolean mIsLand = false;
	/**
	 * Updated from ScreenActionEvent; while false, the IM handlers neither create nor feed the
	 * bullet-chat and star layers.
	 */
	private boolean mIsScreenOn = true;

	private RoomInfo mRoomInfo;
	// VideoView
	private String STREAM_REPORT_SESSIONID = "";
	/**
	 * Taken from the "streamId" field of the stream data object and sent in MPR reports.
	 */
	private String STREAM_ID_10 = "";
	/**
	 * These three report flags start at 1 and go back to 1 after each sent MPR report. QPL becomes
	 * 1000 when the stream-info request fails or is not successful, QPS becomes 0 once a play-URL
	 * reply arrives, and QS becomes 0 once the player starts.
	 */
	private int STREAM_QPL = 1;
	private int STREAM_QPS = 1;
	private int STREAM_QS = 1;
	private String STREAM_PLADDR = "";
	/**
	 * Number of loading starts since the last CV report; reportCV sends it and sets it back to
	 * zero.
	 */
	private int STREAM_PDTIMES = 0;
	/**
	 * Holds the "s" field of the last play-URL reply; it is -1 until a reply has been parsed.
	 */
	private int STREAM_CDN = -1;
	/**
	 * CT_B and CT_E bracket startup: CT_B is set when the stream-info request goes out and CT_E
	 * when the player starts. reportStreamMPR sends their difference, clamped at 0, and then
	 * zeroes both.
	 */
	private long STREAM_CT_B = 0;
	private long STREAM_CT_E = 0;
	/**
	 * Player errors since the last successful start; while it is above 0, reportStreamMPE sends an
	 * MPR report before the end report.
	 */
	private int tryStreamCount = 0;

	/**
	 * Stream ids kept in the same order as mStreamUrl, so index 0 is the id of the preferred URL;
	 * every report is skipped while this list is empty.
	 */
	private List<String> STREAM_ID_16 = new ArrayList<String>();

	private View mFragmentRootView;

	/**
	 * True plays video and false plays the audio-only address; it also decides whether the wake
	 * lock is held, which threshold doVideoPlay sets and the mode flag in MPR reports.
	 */
	private boolean mAVSwitch = true;

	/**
	 * Video addresses with the default definition first; onDestroyView or a JSON failure in
	 * parseStreamUrl sets it to null, and the next successful parse creates it again.
	 */
	private List<String> mStreamUrl = new ArrayList<String>();

	private String mStreamAudioUrl;

	/**
	 * Posted with a delay on mWeakHandler to retry the fetch; doOnStop removes any pending post so
	 * a stopped fragment does not fetch again.
	 */
	private Runnable getStream = new Runnable() {

		@Override
		public void run() {
			getStreamUrl();
		}
	};
	private LayoutInflater mInflater;

	private UVideoView mVideoView = null;

	private ProgressBar mVideoLoading = null;

	/**
	 * Lets the live or not-live state event go out only for the first stream-info result of each
	 * room; it is set back to true on a room switch.
	 */
	private boolean isFirstGetVideoLiveState=true;
	
	/**
	 * The callback handles no messages; this handler only runs delayed runnables and is passed to
	 * the player view.
	 */
	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	/**
	 * mIsDoOnStopped keeps doOnStop from running twice, for example from onStop and from a phone
	 * call, and tells PhoneCallEvent and onDestroyView whether teardown already happened.
	 * mIsStarted is true from onStart to onStop.
	 */
	private boolean mIsDoOnStopped = false;
	private boolean mIsStarted = false;

	/**
	 * After more than 60 consecutive player errors, onPlayerError sends an MPR report and starts
	 * counting again from 0.
	 */
	private final int MAX_TRYSTREAMCOUNT = 60;
	/**
	 * Lock that makes the urlRetry check and increment atomic across the threads that getStreamUrl
	 * starts.
	 */
	private Object objStreamGted = new Object();
	/**
	 * Stream-info requests since the last reset; it is reset on a room switch, a network change, a
	 * live-start message and a manual switch back to video.
	 */
	private int urlRetry = 0;

	/**
	 * 切换房间时再次被开启
	 * Activity#onNewIntent
	 */
	@Override
	public void onNewIntent(Bundle bundle) {
		super.onNewIntent(bundle);
		mRoomInfo = getRoomInfo();
		String newRoomId = "";
		if(mRoomInfo != null && mRoomInfo.room != null){
			newRoomId = String.valueOf(mRoomInfo.room.id);
		}
		// Only a non-empty id that differs from the current room triggers a switch; delivering the
		// same room again leaves playback running.
		if(!TextUtils.isEmpty(newRoomId) && !sRoomID.equals(newRoomId)){
			// mIsDoOnStopped is cleared first, so this doOnStop really runs: it reports and
			// releases the old room's stream before the room id and session are replaced.
			mIsDoOnStopped = false;
			doOnStop();
			// The new room starts with a fresh retry budget, a pending first-state event and video
			// mode, for which checkAVStatus takes the wake lock again, plus a new session id.
			urlRetry = 0;
			sRoomID = newRoomId;
			isFirstGetVideoLiveState = true;
			mAVSwitch = true;
			generateNewStreamSessionID();
			checkAVStatus();
			initRoomData();
			doOnStart();
		}
	}

	/**
	 * Handles the stream-info reply, but only for the two stream endpoints. On failure it sets QPL
	 * to 1000, shows the notice and retries after 3 s, but only while a player view exists.
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			if (response.url.equals(RestAPI.getInstance().ROOM_STREAM_GET) || response.url.equals(RestAPI.getInstance().ROOM_STREAM_V2_GET)) {
				doGetStreamInfo(response);
			}
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			if (mVideoView != null) {
				STREAM_QPL = 1000;
				mVideoView.showMessage(getResources().getString(R.string.str_player_notice));
				mWeakHandler.postDelayed(getStream, 3000);
			}
		}
	};

	/**
	 * Prompt shown on a mobile network to choose between video and audio; it is dismissed and set
	 * to null after a choice, on a Wi-Fi connection and in onDestroyView.
	 */
	private ParticleHelperAlertDialogBase switchDlg = null;

	/**
	 * When true, playAV skips the mobile-network prompt. Explicit switches and Wi-Fi set it;
	 * doOnStart, doOnStop and a mobile connection clear it.
	 */
	private boolean skipDlg = false;
	/**
	 * Set from SwitchRoomEventFromUserCard. When true, the next onStart skips doOnStart once and
	 * clears it; doOnStop also clears it.
	 */
	private boolean isEnterRoomFromUserCard;

	private Display mDisplay = null;
	/**
	 * 切换回视频模式
	 */
	private View.OnClickListener avSwitchClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			mAVSwitch = true;
			skipDlg = true;
			urlRetry = 0;
			reportStreamMPE();
			generateNewStreamSessionID();
			getStreamUrl();
			EventBus.getDefault().post(new LiveRoomEvents.AVSwitchResultEvent(true));
		}
	};

	/**
	 * Second stage of the chain: the reply to the real-play-URL request goes to doVideoPlay. A
	 * failure only sends an MPR report and does not retry from here.
	 */
	private LFHttpClient.RequestListener<String> mGetUrlRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			doVideoPlay(response);
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			reportStreamMPR();
		}
	};
	
	private PowerManager pManager = (PowerManager) LiveBaseApplication.getApplication().getSystemService(Context.POWER_SERVICE);
    
    /**
     * Touch state for onTouch: the down position, whether the gesture has moved, and whether it
     * still counts as a click.
     */
    private float startX = 0;
	private float startY = 0;
	private boolean isClick = false;
    private boolean isMove = false;
    private float mTouchSlop;

	
    private Context mContext;
    
	/**
	 * Registers on the bus here, so IM and network events arrive for the fragment's whole life
	 * until onDestroy unregisters it; mDisplay and mTouchSlop are read later by the sizing and
	 * touch code.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.d(TAG, "ActorViewerFragment oncreate");
		EventBus.getDefault().register(this);
		generateNewStreamSessionID();
		mInflater = (LayoutInflater) LiveBaseApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        final ViewConfiguration vc = ViewConfiguration.get(getActivity());
        mTouchSlop = vc.getScaledTouchSlop() * 1.0f; //默认的滑动阈值

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MyLog.d(TAG, "onViewCreated");
	
		// Views are looked up in mFragmentRootView, which onCreateView stored; the player view
		// itself is created later, in initVideoViews during doOnStart.
		mPlayerContainer = (LinearLayout) mFragmentRootView.findViewById(R.id.player_container);
		mAudioBackgroundContainer = (LinearLayout) mFragmentRootView.findViewById(R.id.audiobg_container);
		mRootView = (RelativeLayout)mFragmentRootView.findViewById(R.id.id_root_layout);
		mPlayerStateView = (PlayerStateView) mFragmentRootView.findViewById(R.id.playerState_container);
		mVideoLoading = (ProgressBar) mPlayerStateView.findViewById(R.id.playerloading);
		mScaleDetector = new ScaleGestureDetector(getLiveRoomActivity(), new ScaleListener());
		mGestureDetector = new GestureDetector(new GestureListener());
		// checkAVStatus takes the wake lock because mAVSwitch starts true. initRoomData must run
		// before onStart, because initVideoViews in doOnStart uses the ad and red-packet helpers
		// it creates.
		checkAVStatus();
		initRoomData();
	}

	@Override
	public void onAttach(android.content.Context context) {
		super.onAttach(context);
		mContext = context;
		MyLog.d(TAG, "ActorViewerFragment onAttach");
	}
    
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates with the application-wide inflater obtained in onCreate, not with the one
		// passed in.
		mFragmentRootView = mInflater.inflate(R.layout.lf_live_video_layout,container, false);
        MyLog.d(TAG, "onCreateView");
		return mFragmentRootView;
	}
	
    /**
     * Creates each helper on the first call and only gives it the new room info on later calls, so
     * one set of helpers serves every room this fragment shows. It needs room info that contains a
     * room object.
     */
    private void initRoomData() {
    	mRoomInfo = getRoomInfo();
 		sRoomID = String.valueOf(mRoomInfo.room.id);
 		if(mLiveRecommendViewHelper == null){
 			mLiveRecommendViewHelper = new LiveRecommendViewHelper(this);
 		}else{
 			mLiveRecommendViewHelper.setRoomInfo(mRoomInfo);
 		}
 		if(mLiveRoomAdHelper == null){
 			mLiveRoomAdHelper = new LiveRoomAdHelper(this, mRoomInfo);
 		}else{
 			mLiveRoomAdHelper.setRoomInfo(mRoomInfo);
 		}
 		if(mLuckeyMoneyPacketHelper == null){
 			mLuckeyMoneyPacketHelper = LuckeyMoneyPacketHelper.getInstance(getActivity(), getViewPagerHeight());
 		}else{ 
 			mLuckeyMoneyPacketHelper.setRoomInfo(mRoomInfo);
 			mLuckeyMoneyPacketHelper.setViewPagerHeight(getViewPagerHeight());
 		}
	}

	private int getViewPagerHeight(){
		// Falls back to a height of 600 when there is no data handler.
		return getDataHandler() != null ? getDataHandler().getViewPagerHeight() : 600;
	}

	@Override
	protected void handleLandScapeOperation(Configuration newConfig) {
		super.handleLandScapeOperation(newConfig);
		mIsLand = true;
		MyLog.d(TAG, "handleLandScapeOperation mIsLand = true");
	}

	@Override
	protected void handlePortraitOperation(Configuration newConfig) {
		super.handlePortraitOperation(newConfig);
		mIsLand = false;
		MyLog.d(TAG, "handleLandScapeOperation mIsLand = false");
	}

	/**
	 * 从用户卡片切换房间
	 */
	public void onEventMainThread(SwitchRoomEventFromUserCard event){
		isEnterRoomFromUserCard = event.isClick;
	}

	@Override
	public void onStart() {
		super.onStart();
		mIsStarted = true;
		// When the room was entered from a user card, this start skips doOnStart once and clears
		// the flag, so the next start runs normally.
		if(isEnterRoomFromUserCard){
			isEnterRoomFromUserCard = false;
		} else {
			if (mRoomInfo == null) {
				mRoomInfo = LiveHouseDataHandler.getInstance().getRoomInfo();
			}
			doOnStart();
			MyLog.d(TAG, "onStart");
		}
	}

	/**
	 * Builds the player and overlay views, starts fetching on a background thread, and starts the
	 * report timer whose ticks send CV reports. Clearing mIsDoOnStopped at the end lets doOnStop
	 * run again.
	 */
	private void doOnStart() {
		MyLog.d(TAG, "doOnStart");
		initView();
		initServiceLogic();
		StreamReportApi.getInstance().startTimer(new StreamReportApi.TimeListener(){
			@Override
			public void Schedule(){
				reportCV();
			};
		});
		skipDlg = false;
		mIsDoOnStopped = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MyLog.d(TAG, "touch onConfigurationChanged newconfig = " + newConfig.orientation);
		// Skipped while there is no player view. Otherwise the gift container is dropped and
		// initBox2dStar rebuilds it at once from the player's params, then every layer is resized
		// for the new orientation.
		if(mVideoView != null){
			if (mGiftContainer != null) {
				mGiftContainer.removeAllViews();
				mGiftContainer = null;
			}
			initBox2dStar(null);
			configurationChangedUV(newConfig);
			mLiveRecommendViewHelper.setRecommendViewWHonConfigurationChanged(newConfig);
			mLiveRoomAdHelper.setuVideoView(mVideoView);
			mLiveRoomAdHelper.initAdViewPostionInScreen();
			if (mLuckeyMoneyPacketHelper!=null) {
				mLuckeyMoneyPacketHelper.setuVideoView(mVideoView);
				mLuckeyMoneyPacketHelper.onConfigurationChanged(newConfig);
			}
			MyLog.d(TAG, "onConfigurationChanged");
		}
	}

	/**
	 * Landscape uses the full real display size; portrait keeps the full width and takes the
	 * height UIUtil gives for the room type. The same width and height go to every layer so the
	 * overlays line up with the video.
	 */
	private void configurationChangedUV(Configuration newConfig) {
		ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.height = Utils.getRealHeight(mDisplay);
			params.width = Utils.getRealWidth(mDisplay);
		} else {
			params.height = UIUtil.getUiVideoHeight(getDataHandler().getRoomType());
			params.width = Utils.getRealWidth(mDisplay);
		}
		mVideoView.setLayoutParams(params);
		mPlayerStateView.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
		mPlayerContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
		mAudioBackgroundContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
		
		if (mDanMuSurfaceView != null) {
			mDanMuSurfaceView.setLayoutParams(params);
		}
		if (mGift2DView != null) {
			mGift2DView.setLayoutParams(params);
		}
		
		if (mAudioBKView != null) {
			mAudioBKView.setLayoutParams(params);
		}
		if (mIsLand) {
			restoreDanMuState();
		} else {
			closeImDanMuSurfaceView();
		}
	}

	private void initServiceLogic() {
		// Any exception in the fetch or the ad request is caught and printed here, so it ends only
		// this worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getStreamUrl();
					mLiveRoomAdHelper.fetchRoomAds(getDataHandler().isLiveHouse()); //直播间广告
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsStarted = false;
		doOnStop();
		MyLog.d(TAG, "onStop");
	}

	/**
	 * Order matters here: pending retries and the timer stop first, the end report goes out under
	 * the old session id before a new one is made, and then every media view is released.
	 */
	private void doOnStop(){
		if(isEnterRoomFromUserCard){
			isEnterRoomFromUserCard = false;
		}
		if(!mIsDoOnStopped){
			MyLog.d(TAG, "doOnStop");
			mWeakHandler.removeCallbacks(getStream);
			StreamReportApi.getInstance().stopTimer();
			reportStreamMPE();
			generateNewStreamSessionID();
			releaseVideoViews();
			releaseAudioBKView();
			releaseBox2dStarViews();
			releaseDanMuViews();
			if (mLiveRecommendViewHelper != null) {
				mLiveRecommendViewHelper.setRecommendViewGone();
			}
			// The wake lock is released here only in video mode; in audio mode checkAVStatus has
			// already released it.
			if(mAVSwitch && mWakeLock != null &&  mWakeLock.isHeld()){
				mWakeLock.release();
				mWakeLock = null;
			}
			skipDlg = false;
			mIsDoOnStopped = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// In landscape, the ad view is hidden before the ad helper pauses.
		if (mIsLand) {
			mLiveRoomAdHelper.resumeOrHideRoomAdsView(false);
		}
		mLiveRoomAdHelper.doOnPause();
		MyLog.d(TAG, "onPause");
	}

	/**
	 * initVideoViews runs first because it sets mPlayerContainerLayoutParams, which the other
	 * layers and the recommendation helper use for their size.
	 */
	private void initView() { 		
		initVideoViews(); 		
		initAudioBKView(); 		
		if (mDanMuSurfaceView != null) {
			mDanMuSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(		
					mPlayerContainerLayoutParams.width, 		
					mPlayerContainerLayoutParams.height)); 		
		} 		
		if (mGift2DView != null) { 		
			mGift2DView.setLayoutParams(new LinearLayout.LayoutParams( 		
					mPlayerContainerLayoutParams.width, 		
					mPlayerContainerLayoutParams.height)); 		
		} 		
		if (mLiveRecommendViewHelper != null) {
			mLiveRecommendViewHelper.setRecommendViewWHOnInit(mPlayerContainerLayoutParams.width, mPlayerContainerLayoutParams.height);
			mLiveRecommendViewHelper.initAndSetData(mRoomInfo, mRootView, mAudioBKView, mPlayerStateView);
		}
	}

	private void initAudioBKView() {
		mAudioBackgroundContainer.setLayoutParams(new RelativeLayout.LayoutParams(mPlayerContainerLayoutParams.width, mPlayerContainerLayoutParams.height));
		// The audio background view is made once and reused across starts until releaseAudioBKView
		// drops it.
		if (mAudioBKView == null) {
			mAudioBKView = new AudioBKView(getLiveRoomActivity());
			mPlayerStateView.setAudioBackground(mAudioBKView);
			mAudioBackgroundContainer.addView(mAudioBKView, mPlayerContainerLayoutParams);
		}
	}

	/**
	 * Sizes the container for the current orientation, then creates the player view only if none
	 * exists, so repeated starts reuse an existing player.
	 */
	private void initVideoViews() {
		final int orientation = getResources().getConfiguration().orientation;
		mPlayerContainerLayoutParams = (RelativeLayout.LayoutParams) mPlayerContainer.getLayoutParams();
		int screenH = Utils.getRealHeight(mDisplay);
		int screenW = Utils.getRealWidth(mDisplay);
		
		MyLog.d(TAG, "screenH = " + screenH + ",screenW =" + screenW);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPlayerContainerLayoutParams.height = screenH;
			mPlayerContainerLayoutParams.width = screenW;
			mPlayerContainer.setLayoutParams(mPlayerContainerLayoutParams);
		} else {
			mPlayerContainerLayoutParams.height = UIUtil.getUiVideoHeight(mRoomInfo.room.type);
			mPlayerContainerLayoutParams.width = screenW;
			mPlayerContainer.setLayoutParams(mPlayerContainerLayoutParams);
		}
		
		mPlayerStateView.setLayoutParams(new RelativeLayout.LayoutParams(mPlayerContainerLayoutParams.width, mPlayerContainerLayoutParams.height));
		if (mVideoView == null) {
			// The new player gets the shared handler, uses this fragment as both its player
			// listener and touch listener, and reports its state through mPlayerStateView.
			mVideoView = (UVideoView) mInflater.inflate(R.layout.lf_view_player, null);
			mVideoView.initPlayer(mWeakHandler, this);
			mVideoView.setOnTouchListener(this);
			mVideoView.setPlayStateView(mPlayerStateView);
			mPlayerContainer.addView(mVideoView, new RelativeLayout.LayoutParams(mPlayerContainerLayoutParams.width, mPlayerContainerLayoutParams.height));
		}
		mLiveRoomAdHelper.setuVideoView(mVideoView);//设置广告的视频播放层
		mLuckeyMoneyPacketHelper.setuVideoView(mVideoView);//设置红包层
	}

   	/**
   	 * Returns true when the gift layer already existed, so the caller runs the gift at once. False
   	 * means the layer was just built, and giftR runs when its surface is created. The view is made
   	 * only when the CPU level is above 0, but the star logic starts either way.
   	 */
   	private boolean initBox2dStar(final Runnable giftR) { 	
		boolean hasInit = true; 	
		if (mGiftContainer == null) { 	
			hasInit = false; 	
			// After its first inflate the ViewStub leaves the tree, so a later rebuild finds null
			// here and looks up the inflated container directly.
			ViewStub giftContainerStub = (ViewStub) mFragmentRootView.findViewById(R.id.viewstub_giftcontainer); 	
			if (giftContainerStub != null) { 	
				giftContainerStub.inflate(); 	
			} 	
			mGiftContainer = (LinearLayout) mFragmentRootView.findViewById(R.id.gift_container); 	
			if (LFBaseWidget.getCpuLevel() > 0) { 
				if (null != mGift2DView) {
					mGift2DView.close();
				}
				mGift2DView = null; 	
				mGift2DView = new Gift2DView(getActivity()); 	
				mGift2DView.setOnSurfaceViewCreated(new Gift2DView.OnSurfaceViewCreated() {
					@Override
					public void OnCreated() {
						if(null != giftR) {
							giftR.run();
						}
					}
				});
				ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
				mGift2DView.setLayoutParams(params); 		
				mGiftContainer.addView(mGift2DView); 		
			} 	
			GiftLogicFactory.getInstance().startStarLogic(); 
		} 		
		return hasInit; 	
	} 	

  /**
   * Builds the bullet-chat layer lazily on the first message that needs it: it inflates the stub
   * and, when the CPU level is above 0, makes a surface view and caps its message count. A later
   * call rebuilds only the surface view, and only when the existing one reports it is destroyed.
   */
  private boolean initDanMu() {
  	boolean hasInit = true;
  	if (mDanMuContainer == null) {
  		hasInit = false;
  		ViewStub danMuContainerStub = (ViewStub) mFragmentRootView.findViewById(R.id.viewstub_danmucontainer);
  		if (danMuContainerStub != null) {
  			danMuContainerStub.inflate();
  		}
  		mDanMuContainer = (LinearLayout) mFragmentRootView.findViewById(R.id.danmu_container);
  		if (LFBaseWidget.getCpuLevel() > 0) {
  			if(null != mDanMuSurfaceView) {
				mDanMuSurfaceView.close();
			}
  			mDanMuSurfaceView = null;
  			mDanMuSurfaceView = new DanMuSurfaceView(getActivity());
  			// The cap is a static shared by all such views; for example, CPU level 2 gives 20 + 2
  			// * 10 = 40.
  			DanMuSurfaceDataInfo.IMMSG_DanMuMax = (20 + (LFBaseWidget.getCpuLevel()) * 10);
  			ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
			LinearLayout.LayoutParams danmusv = new LinearLayout.LayoutParams(params.width, params.height);
  			mDanMuSurfaceView.setLayoutParams(danmusv);
  			mDanMuContainer.addView(mDanMuSurfaceView);
  			// Each new view is handed to the big-gift effect manager, and restoreDanMuState
  			// applies the saved on/off toggle, though only in landscape.
  			getBigGiftEffectManager().setDanmuView(mDanMuSurfaceView);
  			restoreDanMuState();
  		}
  	} else if (mDanMuSurfaceView != null && mDanMuSurfaceView.isDestroyed()) {
  		mDanMuContainer.removeAllViews();
  		if (LFBaseWidget.getCpuLevel() > 0) {
  			mDanMuSurfaceView = new DanMuSurfaceView(getActivity());
  			DanMuSurfaceDataInfo.IMMSG_DanMuMax = (20 + (LFBaseWidget.getCpuLevel()) * 10);
  			ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
			LinearLayout.LayoutParams danmusv = new LinearLayout.LayoutParams(params.width, params.height);
  			mDanMuSurfaceView.setLayoutParams(danmusv);
  			mDanMuContainer.addView(mDanMuSurfaceView);
  			getBigGiftEffectManager().setDanmuView(mDanMuSurfaceView);
  			restoreDanMuState();
  		}
  	}
  	return hasInit;
  }
  
  /**
   * Used when going to portrait; it only closes the view and leaves the saved toggle preference
   * alone, so landscape can restore it.
   */
  private void closeImDanMuSurfaceView() {
  	if (mDanMuSurfaceView != null && mDanMuSurfaceView.getIMBarrageIsOpen()) {
  		mDanMuSurfaceView.Close();
  	}
  }
  
  private BigGiftEffectManager getBigGiftEffectManager() {
		return getDataHandler().getBigGiftEffectManager();
	}
  
	private void restoreDanMuState() {
		// Does anything only in landscape; in portrait the view is left as it is.
		if (mIsLand && mDanMuSurfaceView != null) {
			if (SharedPreferencesUtil.getInstance().getIMBarrageToggleState()) {
				mDanMuSurfaceView.Open();
			} else {
				mDanMuSurfaceView.Close();
			}
		}
	}
	
	private void toggleImDanMuState() {
		if (mDanMuSurfaceView != null) {
			if (mDanMuSurfaceView.getIMBarrageIsOpen()) {
				mDanMuSurfaceView.Close();
			} else {
				mDanMuSurfaceView.Open();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the ad view again and resumes the ad helper, mirroring onPause.
		mLiveRoomAdHelper.resumeOrHideRoomAdsView(true);
		mLiveRoomAdHelper.doOnResume();
		MyLog.d(TAG, "onResume");
	}

	@Override
	public void onDestroyView() {
		// The end report goes out only if doOnStop hasn't sent it, and before the room id and
		// session are cleared.
		if (!mIsDoOnStopped) {
			reportStreamMPE();
		}
		releaseVideoViews();
		releaseBox2dStarViews();
		releaseAudioBKView();
		// Clearing the static room id makes the next onNewIntent treat any room as new.
		sRoomID = "";
		mDisplay = null;
		// mStreamUrl becomes null here; the next successful parseStreamUrl creates it again.
		if(mStreamUrl != null){
			mStreamUrl.clear();
			mStreamUrl = null;
		}
		mStreamAudioUrl = null;
		generateNewStreamSessionID();
		if (switchDlg != null && switchDlg.isShowing()) {
			switchDlg.dismissCustomDialog();
			switchDlg = null;
		}
        mLiveRoomAdHelper.release();
        mLiveRoomAdHelper = null;
		GiftLogicFactory.getInstance().stopStarLogic();
		super.onDestroyView();
		MyLog.d(TAG, "onDestroyView");
	}

	/**
	 * Stops and releases the player before dropping it, so the next initVideoViews inflates a new
	 * one.
	 */
	private void releaseVideoViews() {
		if (mVideoView != null) {
			mVideoView.stop();
			mVideoView.release();
			mVideoView = null;
		}
		if (mPlayerContainer != null) {
			mPlayerContainer.removeAllViews();
		}
	}

	/**
	 * Closes the gift view and drops its container, so initBox2dStar builds both again on the next
	 * star gift.
	 */
	private void releaseBox2dStarViews() {
		if (mGift2DView != null) {
			mGift2DView.close();
			mGift2DView = null;
		}
		if (mGiftContainer != null) {
			mGiftContainer.removeAllViews();
			mGiftContainer = null;
		}
	}

	private void releaseDanMuViews() {
		if (mDanMuSurfaceView != null) {
			mDanMuSurfaceView.close();
			mDanMuSurfaceView = null;
		}
		if (mDanMuContainer != null) {
			mDanMuContainer.removeAllViews();
			mDanMuContainer = null;
		}
	}

	/**
	 * Detaches the view and drops the reference, so initAudioBKView creates a new one on the next
	 * start.
	 */
	private void releaseAudioBKView() {
		if (mAudioBackgroundContainer != null) {
			mAudioBackgroundContainer.removeAllViews();
		}
		if (mAudioBKView != null) {
			mAudioBKView = null;
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before the red-packet helper is released, so no bus event reaches the
		// fragment during teardown; the stored last serial is then overwritten.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (mLuckeyMoneyPacketHelper!=null) {
			mLuckeyMoneyPacketHelper.release();
			mLuckeyMoneyPacketHelper = null;
		}
        LuckeyMoneyPacketHelper.setLastSn(getActivity(), "");
		MyLog.d(TAG, "onDestroy");
	}

	/**
	 * OnPlayerListener
	 */
	@Override
	public void onPlayerStarted() {
		MyLog.d("OnPlayerListener", "onPlayerStarted");
		mVideoLoading.setVisibility(View.INVISIBLE);
		STREAM_CT_E = System.currentTimeMillis();
		tryStreamCount = 0;
		STREAM_QS = 0;
		reportStreamMPR();
		reportCV();
	}

	/**
	 * OnPlayerListener
	 */
	@Override
	public void onPlayerError(int what, int extra) {
		MyLog.d("OnPlayerListener", "onPlayerError");
		MobclickAgent.onEvent(getActivity(),"");
        mVideoView.stop();
        if(getConnectivityType() == NetworkState.ConnectivityType.OFFLINE){
        	mVideoView.showMessage(getResources().getString(R.string.str_player_notice_video_error));
			MyLog.d("OnPlayerListener", "onPlayerError no network");
		}else{
			mVideoView.showMessage(getResources().getString(R.string.str_player_notice));
			mStreamUrl.clear();
			mWeakHandler.postDelayed(getStream, 3000);
			tryStreamCount++;
			if (tryStreamCount> MAX_TRYSTREAMCOUNT) {
				reportStreamMPR();
				tryStreamCount = 0;
			}
		}
	}

	/**
	 * OnPlayerListener
	 */
	@Override
	public void onPlayerCompletion() {
		MyLog.d("OnPlayerListener", "onPlayerCompletion");
		MobclickAgent.onEvent(getActivity(),"");
		mVideoView.showMessage(getResources().getString(R.string.str_player_notice_video_error));
		mVideoView.stop();
		mWeakHandler.postDelayed(m_RunnableTimeout, URL_MAX_RETRY/2);
		if(getConnectivityType() == NetworkState.ConnectivityType.OFFLINE){
			MyLog.d("OnPlayerListener", "onPlayerCompletion no network");
		}else{
			mStreamUrl.clear();
			mWeakHandler.postDelayed(getStream,1000);
		}
	}

	/**
	 * OnPlayerListener
	 */
	@Override
	public void onPlayerLoadingBegin() {
		MyLog.d("OnPlayerListener", "onPlayerLoadingBegin");
		MobclickAgent.onEvent(getActivity(),"");
		if(null != mVideoView){
			mVideoView.pause();
			mWeakHandler.postDelayed(m_RunnableTimeout, URL_MAX_RETRY/2);
		}
		mVideoLoading.setVisibility(View.VISIBLE);
		STREAM_PDTIMES++;
	}

	/**
	 * OnPlayerListener
	 */
	@Override
	public void onPlayerLoadingEnd() {
		MyLog.d("OnPlayerListener", "onPlayerLoadingEnd");
		MobclickAgent.onEvent(getActivity(), "");
		if (null != mVideoView){
			mVideoView.start();
			mWeakHandler.removeCallbacks(m_RunnableTimeout);
		}
		mVideoLoading.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sends only when stream ids are known and the room is alive; after a send the flags go back
	 * to 1 and the timestamps to 0, and a skipped report keeps them for the next attempt. Example:
	 * CT_B 1000 and CT_E 3500 give a duration of 2500; a CT_E of 0 gives a negative difference,
	 * which is sent as 0. The last argument is 0 for video and 1 for audio.
	 */
	private void reportStreamMPR() {
		long realDur = STREAM_CT_E - STREAM_CT_B;
		long dur;
		if (realDur > 0) {
			dur = realDur;
		} else {
			dur = 0;
		}
		BeanUserInfo info = UserInfo.getInstance().getUserInfo();
		if (STREAM_ID_16.size() > 0 && isAlive()) {
			StreamReportApi.getInstance().ReportMPR(STREAM_REPORT_SESSIONID, sRoomID, info.getId(), STREAM_ID_10, STREAM_ID_16.get(0), dur, tryStreamCount, STREAM_QPL, STREAM_QPS, STREAM_QS, STREAM_PLADDR, STREAM_CDN, mAVSwitch?0:1);
			STREAM_QPL = 1;
			STREAM_QPS = 1;
			STREAM_QS = 1;
			STREAM_CT_E = 0;
			STREAM_CT_B = 0;
		}
	}

	private void reportCV() {
		BeanUserInfo info = UserInfo.getInstance().getUserInfo();
		if (STREAM_ID_16.size() > 0 && isAlive()) {
			StreamReportApi.getInstance().ReportCV(STREAM_REPORT_SESSIONID, sRoomID, info.getId(), STREAM_ID_16.get(0), 0, STREAM_PDTIMES, STREAM_CDN);
		}
		// The loading count is zeroed even when no report is sent.
		STREAM_PDTIMES = 0;
	}
	
	/**
	 * Any exception while asking the data handler counts as not alive, which stops reports from
	 * being sent.
	 */
	private boolean isAlive() {
		boolean alive;
		try {
			alive = getDataHandler().isAlive();
		} catch (Exception e) {
			e.printStackTrace();
			alive = false;
		}
		return alive;
	}
	
	private NetworkState.ConnectivityType getConnectivityType() {
		return getDataHandler().getConnectivityType();
	}

	/**
	 * Runs on its own thread, with the check and increment of urlRetry under the lock. Once the
	 * count is over the limit it sends no more requests and shows the end state on the main thread
	 * through the handler. The request time recorded here is where the startup duration begins.
	 */
	private void getStreamUrl() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (objStreamGted) {
					if (urlRetry > URL_MAX_RETRY) {
						mWeakHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mPlayerStateView != null)
									mPlayerStateView.togglePlayerStateProgressBarOver();
							}
						});
					} else {
						urlRetry++;
						LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
						builder.add("roomId", String.valueOf(mRoomInfo.room.id));
						STREAM_CT_B = System.currentTimeMillis();
						LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().ROOM_STREAM_V2_GET, builder.build(), mRequestListener);
					}
				}
			}
		}).start();
	}
	
	/**
	 * The list is cleared only when the array has entries, so an empty reply keeps the old URLs.
	 * Each item's "psUrl" is added, and an item that fails to parse is skipped.
	 */
	private void parseStreamUrl(JSONArray src) {
		if (src.length() > 0) {
			if (mStreamUrl != null) {
				mStreamUrl.clear();
			} else {
				mStreamUrl = new ArrayList<String>();
			}
		}
		for (int i = 0; i < src.length(); i++) {
			try {
				JSONObject streamItem = src.getJSONObject(i);
				mStreamUrl.add(streamItem.optString("psUrl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds mStreamUrl and STREAM_ID_16 in step: an item whose "definition" equals the default is
	 * inserted at index 0, and any other is appended. Example: with default 2 and items of
	 * definitions 1, 2, 3, the order becomes 2, 1, 3. If two items match, the later one ends up
	 * first. An empty psUrlList keeps the old lists, and a JSON error sets mStreamUrl to null, so
	 * playAV then schedules a fetch.
	 */
	private void parseStreamUrl(int defaultdefinition, JSONObject src) {
		try {
			mStreamAudioUrl = src.optString("a");
			JSONArray psUrlList = src.getJSONArray("psUrlList");
			STREAM_ID_10 = src.optString("streamId");

			if (psUrlList.length() > 0) {
				if (mStreamUrl != null) {
					mStreamUrl.clear();
				} else {
					mStreamUrl = new ArrayList<String>();
				}
				STREAM_ID_16.clear();
			}
			for (int i = 0; i < psUrlList.length(); i++) {

				JSONObject streamItem = psUrlList.getJSONObject(i);
				int definition = streamItem.optInt("definition");
				if (definition == defaultdefinition) {
					mStreamUrl.add(0, streamItem.optString("av"));
					STREAM_ID_16.add(0, streamItem.optString("streamId"));
				} else {
					mStreamUrl.add(streamItem.optString("av"));
					STREAM_ID_16.add(streamItem.optString("streamId"));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			mStreamUrl = null;
		}
	}
	/**
	 * 播放音视频
	 */
	private void playAV() {
		MyLog.d(TAG, "touch playAV");
		if (mVideoView == null)
			return;
		if (mStreamUrl == null || mStreamUrl.size() == 0) {
			mWeakHandler.postDelayed(getStream, 3000);
			return;
		}
		if (switchDlg == null) {
			switchDlg = new ParticleHelperAlertDialogBase(getActivity());
		}
		mLiveRecommendViewHelper.setRecommendViewGone();
		mVideoLoading.setVisibility(View.VISIBLE);
		if ((getConnectivityType() == NetworkState.ConnectivityType.MOBILE)&&!skipDlg) {
			if (CommonSettingRecode.getInstance().is3gVoice()) {
				mAVSwitch = false;
				checkAVStatus();
				mVideoView.checkAVStatus(mAVSwitch);
				getRealPlayUrl(mStreamAudioUrl);
				mVideoView.setOpenVideoClickListener(avSwitchClickListener);
			} else {
				if(switchDlg == null){
					switchDlg = new ParticleHelperAlertDialogBase(getActivity());
				}
				if (!switchDlg.isShowing()){
					switchDlg.show();
					switchDlg.setContentView(R.layout.lf_network_dialog);
					mVideoLoading.setVisibility(View.INVISIBLE);
					Window window = switchDlg.getWindow();
					WindowManager.LayoutParams params = window.getAttributes();
					// The dialog is half the display width in landscape and the full width minus
					// 24 dp in portrait.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						params.width = (Utils.getRealWidth(mDisplay))/2;
					}else {
						params.width = (Utils.getRealWidth(mDisplay))-Utils.DpToPx(24.0f);
					}
					window.setAttributes(params);
					switchDlg.setCanceledOnTouchOutside(false);
					
					TextView ShowTitle = (TextView) switchDlg.findViewById(R.id.network_dialog_title);
			    	ShowTitle.getPaint().setFakeBoldText(true);  
					TextView DetailMessage = (TextView) switchDlg.findViewById(R.id.network_dialog_message);
					TextView btnVideo = (TextView) switchDlg.findViewById(R.id.network_dialog_btn_cancel);
					TextView btnAudio = (TextView) switchDlg.findViewById(R.id.network_dialog_btn_confirm);
					ShowTitle.setText("您正在使用移动网络，是否使用“声音模式”？最多可节省95%的流量");
					DetailMessage.setText("在右上角菜单或来疯设置中可以随时开关本功能");
					btnVideo.setText("看视频");
					btnAudio.setText("听声音");
					btnVideo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mAVSwitch = true;
							checkAVStatus();
							mVideoView.checkAVStatus(mAVSwitch);
							getRealPlayUrl(mStreamUrl.get(0));
							mVideoView.setOpenVideoClickListener(null);
							mVideoLoading.setVisibility(View.VISIBLE);
							if(switchDlg != null && switchDlg.isShowing()){
								switchDlg.dismissCustomDialog();
								switchDlg = null;
							}
							EventBus.getDefault().post(new LiveRoomEvents.AVSwitchResultEvent(true));
						}
					});
					btnAudio.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(getActivity(),"");
							mAVSwitch = false;
							checkAVStatus();
							mVideoView.checkAVStatus(mAVSwitch);
							getRealPlayUrl(mStreamAudioUrl);
							mVideoView.setOpenVideoClickListener(avSwitchClickListener);
							if(switchDlg != null && switchDlg.isShowing()){
								switchDlg.dismissCustomDialog();
								switchDlg = null;
							}
							EventBus.getDefault().post(new LiveRoomEvents.AVSwitchResultEvent(false));
						}
					});
			    }
			}
		} else {
			checkAVStatus();
			mVideoView.checkAVStatus(mAVSwitch);
			if (mAVSwitch) {
				getRealPlayUrl(mStreamUrl.get(0));
				mVideoView.setOpenVideoClickListener(null);
			} else {
				getRealPlayUrl(mStreamAudioUrl);
				mVideoView.setOpenVideoClickListener(avSwitchClickListener);
			}
		}
	}
	
	/**
	 * Pending errors go out first as an MPR report, then the end report is sent if stream ids
	 * exist and the room is alive.
	 */
	private void reportStreamMPE() {
		if (tryStreamCount > 0) {
			reportStreamMPR();
			tryStreamCount = 0;
		}
		if (STREAM_ID_16.size() > 0 && isAlive()) {
			StreamReportApi.getInstance().ReportMPE(STREAM_REPORT_SESSIONID, sRoomID, STREAM_ID_16.get(0), STREAM_CDN);
		}
	}
	
	/**
	 * Joins the push token with the current time in milliseconds, so the ids of one device differ
	 * by the moment each session starts.
	 */
	private void generateNewStreamSessionID() {
		STREAM_REPORT_SESSIONID =
				"lr-" + PushManager.getToken(LFBaseWidget.getApplicationContext()) + "-" + System.currentTimeMillis();
	}
	
	/**
	 * Reads the CDN from "s" and the play address from "u" in two separate parses, so a bad "s"
	 * still lets playback try "u". A failure or an empty address sends an MPR report and nothing
	 * is played.
	 */
	private void doVideoPlay(LFHttpClient.OkHttpResponse playUrlResponse) {
		STREAM_QPS = 0;
		try {
			STREAM_CDN = new JSONObject(playUrlResponse.responseBody).optInt("s");
		} catch (Exception e) {
			reportStreamMPR();
			e.printStackTrace();
		}
		
		try {
			final String url = new JSONObject(playUrlResponse.responseBody).optString("u");
			if (!TextUtils.isEmpty(url)) {
				STREAM_PLADDR = url;
				mVideoView.openVideo(url);
				int i = mAVSwitch?5:1;
				mVideoView.setThreshold(i);
			} else reportStreamMPR();
		} catch (Exception e) {
			reportStreamMPR();
			e.printStackTrace();
		}
	}
	
	/**
	 * The stream address is not played directly: a GET with is_live_api=true returns JSON holding
	 * the real URL, which mGetUrlRequestListener handles.
	 */
	private void getRealPlayUrl(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("is_live_api", "true");
		LFHttpClient.getInstance().get(getActivity(), url, params, mGetUrlRequestListener);
	}
	
	/**
	 * Video mode holds a screen-bright wake lock, creating it on first use and taking it again if
	 * it was released; audio mode releases it but keeps the object for reuse.
	 */
	private void checkAVStatus() {
		if(mAVSwitch){
			if (mWakeLock == null) {
				mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
				mWakeLock.acquire();
			} else if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}
		} else if (null != mWakeLock && mWakeLock.isHeld()){
			mWakeLock.release();
		}
	}
	
	/**
	 * Does nothing once the player view is gone. A "roomStatus" of "1" means streaming: the lists
	 * are parsed, playback starts, and the live event is posted once, only if the fragment is
	 * visible. Any other status, or a code other than SUCCESS, clears the addresses and loads
	 * recommendations for the anchor; only the failed-code path also sets QPL to 1000.
	 */
	private void doGetStreamInfo(LFHttpClient.OkHttpResponse streamResponse) {
		if (mVideoView != null) {
			if (streamResponse.responseCode.equals("SUCCESS")) {
				JSONObject steamDataObject = null;
				try {
					steamDataObject = new JSONObject(streamResponse.responseData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				int defaultDefinition = steamDataObject.optInt("defaultDefinition");
				if (steamDataObject.optString("roomStatus").equals("1")) {
					parseStreamUrl(defaultDefinition, steamDataObject.optJSONObject("data"));
					playAV();

					if(isFirstGetVideoLiveState){
						if(isVisible()){
							EventBus.getDefault().post(new LiveRoomEvents.LiveRoomStateEvent(true));
						}
						isFirstGetVideoLiveState = false;
					}
				} else {
					// 未开播，显示推荐房间
					mVideoView.showMessage(getResources().getString(R.string.str_player_notice_no_video));
					mVideoLoading.setVisibility(View.GONE);
					if (mStreamUrl.size() > 0) {
						mStreamUrl.clear();
					}
					mStreamAudioUrl = null;
					
					mLiveRecommendViewHelper.getRecommendRooms(mRoomInfo.anchor.id);


					if(isFirstGetVideoLiveState){
						EventBus.getDefault().post(new LiveRoomEvents.LiveRoomStateEvent(false));
						isFirstGetVideoLiveState = false;
					}
				}
			} else {
				STREAM_QPL = 1000;
				mVideoView.showMessage(getResources().getString(R.string.str_player_notice_no_video));
				mVideoLoading.setVisibility(View.GONE);
				if (mStreamUrl.size() > 0) {
					mStreamUrl.clear();
				}
				mStreamAudioUrl = null;
				
				mLiveRecommendViewHelper.getRecommendRooms(mRoomInfo.anchor.id);
			}
		}
	}

    /**
     * 直播间手势控制相关
     */
    private GestureDetector mGestureDetector;//手势
    private ScaleGestureDetector mScaleDetector;//缩放操作
    /**
     * Start and end times of a pinch, used by ScaleListener to tell a quick pinch from a slow one.
     */
    long begintime;
    long endtime;
    long duration;
    /**
     * Product of the scale steps during one pinch; set back to 1 when each pinch ends.
     */
    private float mScaleFactor = 1.0f;
    /**
     * Reopens the current stream; posted 15 s out on loading start and on completion, and
     * cancelled when loading ends.
     */
    private Runnable m_RunnableTimeout = new Runnable() {
	    @Override
	    public void run() {
		    if (mVideoView != null) {
		    	mVideoView.reOpenVideo();
	    	}
		}
    };
    
	/**
	 * A touch that never moved counts as a click when down and up are within the slop. A touch
	 * that moved still counts only if no move went past the slop. Every up also posts a chat-box
	 * scroll event, and the method always consumes the event.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
	     switch (motionEvent.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            isMove = false;
	            isClick = true;
	            startX = motionEvent.getX();
	            startY = motionEvent.getY();
	            break;
	        case MotionEvent.ACTION_UP:
	            if (!isMove) {
	            	float endX = motionEvent.getX(); //获取点击结束的x坐标
                    float endY = motionEvent.getY(); //获取点击结束的y坐标
        	        float deltaX = Math.abs(endX - startX);
        	        float deltaY = Math.abs(endY - startY);
        	        if(!(deltaX > mTouchSlop || deltaY > mTouchSlop)){
        	        	clickVideoView();
        	        }
                } else {
                    if (isClick) {
                        clickVideoView();
                        isClick = false;
                    }
                    isMove = false;
                }
                EventBus.getDefault().post(new LiveRoomEvents.ChatBoxScrollEvent());
	            break;
	        case MotionEvent.ACTION_MOVE:
                isMove = true;
                float dx = Math.abs(motionEvent.getX() - startX);
                float dy = Math.abs(motionEvent.getY() - startY);
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    //当MOVE事件抛出时isClick=false
                    isClick = false;
                }
	            break;
	    }
		 // The gesture detectors get only touches inside the player's visible rectangle extended
		 // 200 pixels downward.
		 Rect r = new Rect();
		 if(mVideoView != null){
			 mVideoView.getGlobalVisibleRect(r);
			 r.bottom += 200;
			 int x = (int)motionEvent.getRawX();
			 int y = (int)motionEvent.getRawY();
			 if(r.contains(x, y)){
				 mScaleDetector.onTouchEvent(motionEvent);
				 mGestureDetector.onTouchEvent(motionEvent);
			 }
		 }
	     return true;
	}

	private void clickVideoView() {
		MyLog.d("LiveRoomAdHelper", "clickVideoView");
		EventBus.getDefault().post(new LiveRoomEvents.VideoViewClickEvent());
	}
    
	/**
	 * Read from the hosting activity; the fling and pinch handlers compare it with portrait.
	 */
	private int getRequestedOrientation() {
		return getLiveRoomActivity().getRequestedOrientation();
	}
	
	private void setRequestedOrientation(int requestedOrientation) {
		getLiveRoomActivity().setRequestedOrientation(requestedOrientation);
	}
	
	/**
	 * Only flings have an effect; every other handler returns false so the detector takes no
	 * action on them.
	 */
	private class GestureListener implements GestureDetector.OnGestureListener{
		@Override
		public boolean onDown(MotionEvent motionEvent) {
				return false;
		}
		
		@Override
		public void onShowPress(MotionEvent motionEvent) {
			
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			return false;
		}
		
		@Override
		public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent motionEvent) {
			
		}
		   /**
         * 滑动横滑关闭直播间
         * onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            * @param e1 触摸屏幕的第一个点的位置
            * @param e2 滑动时后一个触摸点的位置
            * @param velocityX 沿x轴每秒移动的像素，沿x轴负方向移动取负值
            * @param velocityY 沿y轴每秒移动的像素，沿y轴负方向移动取负值
            * @return true表示事件被处理了，false表示事件没被处理
            */
           @Override
           public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
               // A rightward fling of more than 200 px, with under 150 px of vertical drift and a
               // velocity above 30, closes the room in portrait and otherwise returns to portrait.
               // Example: dx 250, dy 40, vx 800 qualifies, while dx 250, dy 160 is only logged.
               if (e1 != null) {
            	   if (((e2.getX() - e1.getX()) > 200) && Math.abs(e2.getY() - e1.getY()) < 150 && velocityX > 30) {
        			   
            		   if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            			   getLiveRoomActivity().finish();
            		   } else {
            			   notifyPortrait();
            		   }
        		   } else {
        			   MyLog.d(TAG, " on onFling xmove:" +(e2.getX() - e1.getX())+",ymove:"+ Math.abs(e2.getY() - e1.getY())+"velocityX:"+velocityX);
        		   }
               }
               return false;
           }
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //detector.getScaleFactor()缩放同比，两指距离变化越大，值越大
            mScaleFactor *= detector.getScaleFactor();
            return true;
        }
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
        	begintime = detector.getEventTime();
            return super.onScaleBegin(detector);
        }
        
        /**
         * A pinch changes orientation only if it lasted from 1 to 299 ms. Spreading the fingers
         * (factor above 1) goes to landscape from portrait; pinching in goes to portrait from any
         * other orientation. Example: 200 ms with factor 1.4 in portrait asks for landscape, while
         * 400 ms does nothing.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        	MyLog.d(TAG, "touch onScaleEnd");
        	endtime = detector.getEventTime();
        	duration = endtime-begintime;
        	if (duration > 0 && duration < 300) {
				int orientation = getRequestedOrientation();
				if(mScaleFactor > 1){
					if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
	            		notifyLandScape();
	          	    }
				} else {
					if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						notifyPortrait();
	            	}
				}
			}
        	mScaleFactor = 1.0f;
            super.onScaleEnd(detector);
        }
        
     }

	/**
	 * Switches mode from a bus event: it announces the result, ends the current session with an
	 * end report and a new id, and fetches again with the prompt suppressed, so playAV plays the
	 * chosen mode directly.
	 */
	private void doAVSwitch(boolean switchUV) {
		mAVSwitch = switchUV;
		MyLog.d(TAG, "doAVSwitch mAVSwitch = " + mAVSwitch);
		if (mAVSwitch) {
			MobclickAgent.onEvent(getActivity(),"");
			EventBus.getDefault().post(new LiveRoomEvents.AVSwitchResultEvent(true));
		} else {
			MobclickAgent.onEvent(getActivity(), "");
			EventBus.getDefault().post(new LiveRoomEvents.AVSwitchResultEvent(false));
		}
		skipDlg = true;
		reportStreamMPE();
		generateNewStreamSessionID();
		getStreamUrl();
	}

	/**
	 * 普通IM弹幕
	 */
	public void onEventMainThread(ImDownEvents.ChatMessageEvent event) {
		String message = event.args;
		ChatMessage chatMessage = new ChatMessage(message);
		if (mIsScreenOn) {
			initDanMu();
			if (getDataHandler().isEnter() && mDanMuSurfaceView != null) {
				boolean isSelf = chatMessage.getBodyValueByKey("i").equals(mRoomInfo.user.id);
				mDanMuSurfaceView.pubNewDanMu(message, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.CHAT, isSelf);
			}
		}
	}

	/**
	   *喇叭
	 */
	public void onEventMainThread(ImDownEvents.HornMessageEvent event) {
		MyLog.i(TAG, "<<<<<<<<<HornMessageEvent--event args = "+ event.args);
		String horn = event.args;
		if (mIsScreenOn) {
			initDanMu();
			if (getDataHandler().isEnter() && mDanMuSurfaceView != null) {
				mDanMuSurfaceView.pubNewDanMu(horn, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.TRUMPET, false);
			}
		}
	}

	public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
		// Only records the screen state; the IM handlers read it before building or feeding any
		// layer.
		mIsScreenOn = event.mScreenOn;
		if (mIsScreenOn) {

		} 

	}

	/**
	 * IM大礼物
	 */
	public void onEventMainThread(ImDownEvents.SendBigGiftEvent event) {
		String bigGift = event.args;
		BigGiftMessage bigGiftMessage = new BigGiftMessage(bigGift);
		if (mIsScreenOn) {
			initDanMu();
			if (getDataHandler().isEnter() && mDanMuSurfaceView != null) {
				boolean isSelf = bigGiftMessage.getBodyValueByKey("i").equals(String.valueOf(mRoomInfo.user.id));
				if (Integer.parseInt(bigGiftMessage.getBodyValueByKey("r")) >= 100) {
					mDanMuSurfaceView.pubNewDanMu(bigGift, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.AWARD, isSelf);
				} else {
					mDanMuSurfaceView.pubNewDanMu(bigGift, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.GIFT,isSelf);
				}
			}
		} 
	}

	/**
	 * Handles only Wi-Fi and mobile; going offline does nothing here.
	 */
	public void onEvent(NetworkChangeEvent event) {
		if (event.getConnectivityType() == NetworkState.ConnectivityType.WIFI || event.getConnectivityType() == NetworkState.ConnectivityType.MOBILE) {
			if (event.getConnectivityType() == NetworkState.ConnectivityType.WIFI){
				MyLog.i(TAG, "Connectiviey change>>>>>NOW is Wifi<<<<");
				doWifiConnected();
			} else {
				MyLog.i(TAG, "Connectiviey change>>>>>NOW is Mobile<<<<");
    			doMobileConnected();
			}
		}
	}

	/**
	 * On Wi-Fi the mobile prompt is suppressed and any open one dismissed, and fetching restarts
	 * with a fresh retry budget.
	 */
	private void doWifiConnected() {
		skipDlg = true;
		urlRetry = 0;
		getStreamUrl();
		if (switchDlg != null && switchDlg.isShowing()) {
			switchDlg.dismissCustomDialog();
			switchDlg = null;
		}
	}

	/**
	 * Stops playback and turns the prompt back on, so playAV asks again, or applies the saved
	 * audio preference, for the stream fetched next.
	 */
	private void doMobileConnected() {
		if(mVideoView != null){
			mVideoView.stop();
			mVideoView.showMessage("");
		}
		skipDlg = false;
		urlRetry = 0;
		getStreamUrl();
	}

	/**
	 * IM开播 关播消息
	 */
	public void onEventMainThread(ImDownEvents.FlashInfoEvent event) {
		MyLog.i(TAG, "<<<<<<<<<FlashInfoEvent--event args = "+ event.args);
		String play = event.args;
		FlashInfoMessage flash = new FlashInfoMessage(play);
		getDataHandler().setIsAlive(flash.getPlayStatus());
		if (flash.getPlayStatus()){
			urlRetry = 0;
			getStreamUrl();
		} else {
			reportStreamMPEPost();
			generateNewStreamSessionID();
			if (mVideoView != null) {
				mVideoView.stop();
				mVideoView.showMessage(getResources().getString(R.string.str_player_notice_no_video));
			}
			mVideoLoading.setVisibility(View.GONE);
			mStreamUrl.clear();
			mStreamAudioUrl = null;
			
			mLiveRecommendViewHelper.getRecommendRooms(mRoomInfo.anchor.id);
		
		}
	}
	
	private void reportStreamMPEPost() {
		if (tryStreamCount > 0) {
			reportStreamMPR();
			tryStreamCount = 0;
		}
		if (STREAM_ID_16.size() > 0) {
			StreamReportApi.getInstance().ReportMPE(STREAM_REPORT_SESSIONID, sRoomID, STREAM_ID_16.get(0), STREAM_CDN);
		}
	}

	/**
	 * 星星礼物效果
	 */
	public void onEventMainThread(ImDownEvents.SendStarImEvent event) {
		String star = event.args;
		if(StringUtils.isNotEmpty(star)){
			try {
				JSONObject bodyObject = new JSONObject(star).optJSONObject("body");
				if(bodyObject != null){
					int quantity = bodyObject.optInt("q");
					if(mRoomInfo != null)
					mRoomInfo.anchor.star  = mRoomInfo.anchor.star + quantity;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		final StarMessage starm = new StarMessage(star);
		if (getDataHandler().isEnter() && CommonSettingRecode.getInstance().isPlayAnimation() && mIsScreenOn) {
			final boolean isSelf = starm.getBodyValueByKey("i").equals(String.valueOf(UserInfo.getInstance().getUserID()));
			if ((getDataHandler().isLiveHouse()&& isSelf) || !getDataHandler().isLiveHouse()) {

				final Runnable giftR = new Runnable() {
					@Override
					public void run() {
						if (mGift2DView != null) {
							GiftLogicFactory.getInstance().setGift2dview(mGift2DView).showStarGift(starm, isSelf);	
						}
					}
				};
				// True means the gift layer already existed, so the gift shows now; otherwise
				// giftR runs when the new surface is created.
				if(initBox2dStar(giftR)){
					if(null != giftR) {
						giftR.run();
					}
				}
			}
		}
	}
	
	public void onEventMainThread(LiveRoomEvents.VASwitchEvent event) {
		doAVSwitch(event.open);
	}
	
	
	public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
		MyLog.d(TAG, "touch SocketIMConnectedEvent");
		mLuckeyMoneyPacketHelper.requestCheckPacketInfo();
	}

	public void onEventMainThread(LiveRoomEvents.DanMuSwitchEvent event) {
		toggleImDanMuState();
	}
	
	/**
	 * A call tears everything down through doOnStop. When the call ends, doOnStart runs only if
	 * teardown happened and the fragment is between onStart and onStop, so a call that ends while
	 * stopped leaves it stopped.
	 */
	public void onEventMainThread(LiveRoomEvents.PhoneCallEvent event) {
		MyLog.d(TAG, "touch PhoneCallEvent isCallingComing = " + event.isCallingComing);
		if(event.isCallingComing){
			doOnStop();
		}else if(mIsDoOnStopped && mIsStarted){
			doOnStart();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back first closes the ad window if it is showing and consumes the key; otherwise the
		// base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
	    	if (mLiveRoomAdHelper.liveRoomAdWindowIsShowing()) {
	    		mLiveRoomAdHelper.dismissLiveRoomAdWindow();
	    		b = true;
	    	} else b = super.onKeyDown(keyCode, event);
	    } else b = super.onKeyDown(keyCode, event);
		return b;
	}

	@Override
	public int getIndex() {
		return 0;
	}
	
	/**
	 * Asks for landscape by posting the toolbar's HALF_FULL_SWITCH event with open set to true;
	 * notifyPortrait posts the same event with false.
	 */
	private void notifyLandScape() {
		final ToolBarEvent.ToolBarSwitchEvent event = new ToolBarEvent.ToolBarSwitchEvent();
		event.type = ToolBarSwitchCell.ItemType.HALF_FULL_SWITCH;
		event.open = true;
		EventBus.getDefault().post(event);
	}

	private void notifyPortrait() {
		final ToolBarEvent.ToolBarSwitchEvent event = new ToolBarEvent.ToolBarSwitchEvent();
		event.type = ToolBarSwitchCell.ItemType.HALF_FULL_SWITCH;
		event.open = false;
		EventBus.getDefault().post(event);
	}

	/**
	 * In landscape it first asks for portrait and waits 800 ms before resetting the entry state
	 * and opening the link; in portrait it does both at once. With no network it shows a toast
	 * instead.
	 */
	@Override
	public void OnRoomClick(final String link) {
		EventBus.getDefault().post(new LiveRoomEvents.ChatBoxScrollEvent());
		if (NetWorkUtil.isNetworkConnected(mContext)) {
			MobclickAgent.onEvent(mContext, "");
			if (UIUtil.isLandScape()) {
				notifyPortrait();
				mWeakHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new LiveRoomEvents.ResetEnterEvent());
						AppProtocolManager.jumpActivityByProtocol(getActivity(), link);
					}
				}, 800);
			} else {
				EventBus.getDefault().post(new LiveRoomEvents.ResetEnterEvent());
				AppProtocolManager.jumpActivityByProtocol(getActivity(), link);
			}
		} else {
			ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.notice_network_error));
		}
	}
}
