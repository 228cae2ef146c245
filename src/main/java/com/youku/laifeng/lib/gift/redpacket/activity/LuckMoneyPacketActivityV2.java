/*
 * Shows a red packet as a full-screen dialog-like activity, moves it through its countdown, rob
 * and result states, sends the grab request over the socket client, and handles the replies.
 * start() packs the packet info, height and room type into the intent. onCreate binds the views
 * before handleIntent reads them, and the helper singleton is registered as the UI listener. From
 * then on the helper drives onStateChanged and onUiChanged, and both pass through updateState,
 * which replaces the shared packetInfo. Grab and user-list replies come back as EventBus events on
 * the main thread. They are funnelled into handleRespose, which either opens the record screen or
 * shows an error toast. Several room events simply call finish.
 */
package com.youku.laifeng.lib.gift.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.imareawidget.ImAreaEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.Animator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ILuckMoneyPacketActivityV2;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyPacketUiListener;
import com.youku.laifeng.lib.gift.redpacket.model.LuckeyPacketUiInfoV2;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives state and countdown callbacks from the helper through LuckeyPacketUiListener. Button
 * clicks come in through OnClickListener.
 */
public class LuckMoneyPacketActivityV2 extends giftParticleHelperBaseActivity implements View.OnClickListener, LuckeyPacketUiListener {

	private LinearLayout mRootView;
	private RelativeLayout parentLayout;
	private TextView delayTimeSummary;
	private TextView mTitle;
	private LinearLayout stateParent;
	private TextView summary;
	private TextView linkSummary;
	private ImageView closeButton;
	private TextView stateSummary;
	private ImageView robButton;
	/**
	 * Singleton taken from getInstance. It is set to null after a user or reminder close, so later
	 * callbacks and finish calls skip it.
	 */
	private LuckeyMoneyPacketHelperV2 helper;
	private ImageView faceView;
	private TextView nicknameView;
	/**
	 * Replaced on every updateState. Its state values 0 to 3 decide which views are visible, and
	 * rob clicks only act in state 1.
	 */
	private LuckeyPacketUiInfoV2 packetInfo;
	private ILogin loginService;
	/**
	 * Static, so the two-second click window is shared by every instance of this activity. It
	 * starts at 0, so the first click always passes.
	 */
	private static long lastClickTime;

	/**
	 * Taken from the intent, defaulting to 600. Used as the packet parent height, and increased by
	 * 35dp on a portrait change.
	 */
	private int mViewPagerHeight;
	/**
	 * Only forwarded to the record activity when a grab or list reply succeeds.
	 */
	private int roomType = 0;
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forces portrait on every API level except 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.lf_activity_luck_money_packet);
		loginService = ServiceLocator.getService(ILogin.class);
		StatusBarUtils.setTranslucentStatus(this);
        initView();
		// Registered before handleIntent, so room events that arrive while the packet is open can
		// close it.
		EventBus.getDefault().register(this);
		helper = LuckeyMoneyPacketHelperV2.getInstance();
		if (helper != null) {
			// Paired with the false set in finish, so the helper can tell whether the big packet
			// screen is open.
			helper.setPacketActivityIsAlive(true);
			helper.registerLuckeyPacketUiListener(this);//注册红包界面变化监听
		}
        // Must run after initView, because it resizes parentLayout and fills the other bound
        // views.
        handleIntent(getIntent());
		setFullScreenFlags();
		roomType = getIntent().getIntExtra("roomType",0);
    }
    
	@Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(ILuckMoneyPacketActivityV2.class).onResume(this);
		if(helper!=null) {
			// Registers again through the second method on each resume, in addition to the
			// registration done in onCreate.
			helper.registerLuckeyPacketUiListener2(this);
		}
    }

    @Override
	protected void onPause() {
		super.onPause();
		ServiceLocator.getService(ILuckMoneyPacketActivityV2.class).onPause(this);
	}

	@Override
	protected void onDestroy() {
		// finish already unregisters, so the check keeps a later destroy from unregistering a
		// second time.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
		ServiceLocator.getService(ILuckMoneyPacketActivityV2.class).onDestroy();
	}

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
		String responseArgs = event.responseArgs;
        // A broadcast whose play status is false closes the packet.
        BroadcastMessage message = new BroadcastMessage(responseArgs);
        boolean playStatus = message.getPlayStatus();
        if (!playStatus) {
			finish();
        }
    }

	@Override
    public void onClick(View v) {
        int id = v.getId();
		if (id == R.id.imageview_packet_rob) {
			// Repeated taps within two seconds are dropped before the state is even checked.
			if (isFastClick()) {
				return;
			}
			if (packetInfo.state == 1) {
				onRobClick();
			}
		} else if (id == R.id.packet_close) {
			// closePacket runs finish while helper is still set, so the listener is unregistered
			// before the field is cleared here.
			closePacket();
			if (helper != null) {
				helper.catRedPacketFromList();
				helper = null;
			}
		}
	}

	//2秒中控制按钮只能点击一次
	public synchronized static boolean isFastClick() {
		// Example: a click at 1000 ms sets lastClickTime to 1000. A click at 2500 returns true
		// without updating it, since 1500 < 2000. A click at 3100 returns false and resets the
		// window.
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = currentTimeMillis;
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only portrait changes are handled, and only while the helper is not showing the little
		// packet view. Example: a height of 600 becomes 600 plus DpToPx(35), with an 8dp top
		// margin and bottom gravity.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (helper != null && !helper.isLittlePacketViewShowing()) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mRootView.setSystemUiVisibility(0);
				}
				LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
				parentParams.topMargin = Utils.DpToPx(8);
				parentParams.gravity = Gravity.BOTTOM;
				parentParams.height = mViewPagerHeight + Utils.DpToPx(35);
				parentLayout.setLayoutParams(parentParams);
			}
		}
	}


    /**
     * Reached from many paths, sometimes twice in a row, such as closePacket followed by finish in
     * handleRespose. Each helper step is therefore null-checked, and the waiting dialog is closed
     * here too.
     */
    public void finish() {
		if (helper != null) {
			helper.setPacketActivityIsAlive(false);
		}
		WaitingProgressDialog.close();
		EventBus.getDefault().unregister(this);
		if(helper != null) {
			helper.unRegisterLuckeyPacketUiListener();
		}
        super.finish();
    }

    /**
     * 设置全屏标志
     */
    private void setFullScreenFlags() {
        Configuration conf = getResources().getConfiguration();
        // Only landscape changes the flags. KitKat and later also hide the navigation bar, while
        // ICS up to KitKat gets the same set without the navigation flags.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    private void initView() {
		parentLayout = (RelativeLayout) findViewById(R.id.packet_parent);
		delayTimeSummary = (TextView) findViewById(R.id.packet_delay_time_summary);
		mTitle = (TextView) findViewById(R.id.packet_title);
		stateParent = (LinearLayout) findViewById(R.id.packet_state_parent);
		summary = (TextView) findViewById(R.id.packet_summary);
		linkSummary = (TextView) findViewById(R.id.packet_link_summary);
		closeButton = (ImageView) findViewById(R.id.packet_close);
		mRootView = (LinearLayout) findViewById(R.id.lucky_packet_root_view);
		stateSummary = (TextView) findViewById(R.id.packet_states_summary);
		robButton = (ImageView) findViewById(R.id.imageview_packet_rob);
		nicknameView = (TextView) findViewById(R.id.lf_nickname_luckmoney_v2);
		faceView = (ImageView) findViewById(R.id.face);

		// The header image loads asynchronously into the background. On failure, the layout's own
		// background stays.
		final ImageView topView = (ImageView) findViewById(R.id.packet_top);

		ServiceLocator.getService(IImageFacotry.class).displayRectWithCallback("https://images.example/tfs/TB1M4RpExD1gK0jSZFsXXbldVXa-574-217.png", new IImageCallback() {
			@Override
			public void onSuccess(BitmapDrawable drawable) {
				if (drawable!=null){
					topView.setBackground(drawable);

				}
			}

			@Override
			public void onFail() {

			}
		});



		// Both buttons route to onClick, which tells them apart by view id.
		closeButton.setOnClickListener(this);
		robButton.setOnClickListener(this);
    }

    private void closePacket() {
		// The hide path already calls finish, so the following finish is a repeated call.
		resumeOrHidePacketView(false);
		finish();
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			// packetInfo must arrive non-null, because every later line dereferences it.
			packetInfo = intent.getParcelableExtra("packetInfo");
			mViewPagerHeight = intent.getIntExtra("packetParentViewHeight", 600);
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
		// Writes the height into the existing params object of the parent layout.
		params.height = mViewPagerHeight;
		// The show animation starts before the views are set for the initial state.
		resumeOrHidePacketView(true);
		updateState(packetInfo);
		linkSummary.setTextColor(getResources().getColor(R.color.lf_color_fff75c));
		linkSummary.setText(packetInfo.mTitleText);
		LogUtil.d("forzajuve", "showPacketView mInfo.aut = " + packetInfo.aut);
		if (nicknameView != null) {
			// aut 0 adds a 12dp icon right of the nickname with 4dp padding.
			if (packetInfo.aut == 0) {
				nicknameView.setCompoundDrawablePadding(Utils.DpToPx(4));
				Drawable boIcon = getResources().getDrawable(R.drawable.lf_bo_icon);
				boIcon.setBounds(0, 0, Utils.DpToPx(12), Utils.DpToPx(12));
				nicknameView.setCompoundDrawables(null, null, boIcon, null);
			}
			nicknameView.setText(packetInfo.nickname);
		}
		if (helper != null) {
			// The countdown starts only after the initial state is applied, so the first tick
			// updates views that are already visible or hidden correctly.
			helper.startStateCountdown();
		}
		String faceUrl = packetInfo.extraText;
		// A value that does not already start with "http" is treated as a path and gets the avatar
		// base prefix. The result is drawn with 150px rounded corners.
		if (!packetInfo.extraText.startsWith("http")){
			faceUrl = "http://avatars.example/" + packetInfo.extraText;
		}
		Phenix.instance().load(faceUrl)
		.bitmapProcessors(new RoundedCornersBitmapProcessor(150, 0))
		.into(faceView);
	}

	/**
	 * Each extra here is read back by handleIntent or onCreate. The extras class loader lets the
	 * parcelable packet info be unmarshalled.
	 */
	public static void start(final Context context, LuckeyPacketUiInfoV2 info, int height, int roomType) {
		Intent intent = new Intent(context, LuckMoneyPacketActivityV2.class);
		intent.putExtra("packetInfo", info);
		intent.putExtra("roomType", roomType);
		intent.putExtra("packetParentViewHeight", height);
		intent.setExtrasClassLoader(LuckMoneyPacketActivityV2.class.getClassLoader());
		context.startActivity(intent);

    }

    
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        // The anchor stopping the broadcast closes the packet.
        LogUtil.d("luckActivity", "主播停播");
        finish();
    }

    
	/**
	 * true only runs a 200ms show animation. false hides the parent, restores the little packet
	 * unless the state text equals the expired string, removes the packet from the helper list,
	 * and finishes.
	 */
	public void resumeOrHidePacketView(boolean isShow) {
		Animator animator = new Animator();
		if (isShow) {
			animator.startShowAnim(parentLayout, 200, 0);
			return;
		}
		animator.startHideAnim(parentLayout, 200, 0);
		if (helper != null) {
			if (!getString(R.string.lf_packet_expired_text).equals(stateSummary.getText().toString())) {//只要不是过期的就得把小红包给弄出来
				helper.showLittleLuckeyPacketView();
			}
			helper.catRedPacketFromList();
		}
		finish();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so only the close button or an event can dismiss the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onStateChanged(int state, LuckeyPacketUiInfoV2 uiInfo) {
		LogUtil.d("luckActivity", "onStateChanged uiInfo = " + uiInfo + "," + "state = " + state);
		// updateState switches the views. State 1 additionally refreshes the summary text.
		updateState(uiInfo);
		if (state == 1) {//【现在可以点了】
			summary.setText(uiInfo.secondSummaryText);
		}

	}


	@Override
	public void onUiChanged(LuckeyPacketUiInfoV2 uiInfo) {
		LogUtil.d("luckActivity", "mTimeLeft visable = " + summary.getVisibility() + "," + "mStateParent = " + stateParent.getVisibility());
		LogUtil.d("luckActivity", "onUiChanged uiInfo = " + uiInfo);
		// State 0 ticks the countdown to the rob time. State 1 refreshes the summary, and states 2
		// and 3 are ignored here.
		if (uiInfo.state == 0) {//【距离开枪】 倒计时刷新
			delayTimeSummary.setText(uiInfo.robCountdownText);
		} else if (uiInfo.state == 1) {
			summary.setText(uiInfo.secondSummaryText);
		}

	}

	/**
	 * State 0 shows only the countdown. State 1 makes the parent clickable and shows the rob
	 * button, hiding the status text. States 2 and 3 both show the status text and hide the rob
	 * button and summary.
	 */
	private void updateState(LuckeyPacketUiInfoV2 uiInfo) {
		packetInfo = uiInfo;
		if (packetInfo.state == 0) {
			LogUtil.d("luckActivity", "touch ~~~~~~~~~~~~~~~~!!!!");
			delayTimeSummary.setVisibility(View.VISIBLE);
			stateParent.setVisibility(View.GONE);
			robButton.setVisibility(View.GONE);
		} else if (packetInfo.state == 1) {
			parentLayout.setClickable(true);
			delayTimeSummary.setVisibility(View.GONE);
			stateParent.setVisibility(View.VISIBLE);
			robButton.setVisibility(View.VISIBLE);
			stateSummary.setVisibility(View.GONE);
		} else if (packetInfo.state == 2) {
			delayTimeSummary.setVisibility(View.GONE);
			stateSummary.setVisibility(View.VISIBLE);
			stateParent.setVisibility(View.VISIBLE);
			robButton.setVisibility(View.GONE);
			stateSummary.setText(uiInfo.stateSummaryText);
			summary.setVisibility(View.GONE);
		} else if (packetInfo.state == 3) {
			delayTimeSummary.setVisibility(View.GONE);
			stateSummary.setVisibility(View.VISIBLE);
			stateParent.setVisibility(View.VISIBLE);
			robButton.setVisibility(View.GONE);
			stateSummary.setText(uiInfo.stateSummaryText);
			summary.setVisibility(View.GONE);
		}
	}

	/**
	 * fromType 0 comes from a grab reply and 1 from a user-list reply. cd defaults to -2 when
	 * absent, which counts as an error. A reply with no body makes body null, and the resulting
	 * exception reaches the callers' catch blocks.
	 */
	private void handleRespose(String args, int fromType) {
		try {
			JSONObject jsonObject = new JSONObject(args);
			JSONObject body = jsonObject.optJSONObject("body");
			int cd = body.optInt("cd", -2);
			int status = body.optInt("s");
			if (fromType == 0){
				// Only a grab reply whose s is 2 stores the sn through the helper.
				if (body.optInt("s",0) == 2){
					String sn = body.optString("sn");
					LuckeyMoneyPacketHelperV2.setLastSn(LuckMoneyPacketActivityV2.this,sn);
				}
			}
			LogUtil.d("luckActivity", "handleRespose cd = " + cd);
			// cd 0 or -1 opens the record screen with the full JSON. The coin update is posted
			// only when cd is 0 and the reply came from a grab.
			if (cd == 0 || cd == -1) {
				Configuration conf = getResources().getConfiguration();
				if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Switches the room to portrait first, because the record screen is opened
					// from landscape.
					EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
				}
				RedPacketRecordActivityV2.start(LuckMoneyPacketActivityV2.this, mViewPagerHeight, jsonObject.toString(), NumberUtil.valueOf(packetInfo.mId), fromType, roomType);
				closePacket();
				if (cd == 0 && fromType == 0){
					EventBus.getDefault().post(new LiveRoomEvents.UpdateCoinEvent());
				}
				finish();
				return;
			}
			//错误码返回，自定义 Toast
			if (helper != null) {
				// Any other cd is passed to the helper to choose the toast.
				helper.showRobRedPacketNoticeToast(cd);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}


	public void onEventMainThread(ImDownEvents.RedPacketShare share) {
		String args = share.args;
		LogUtil.i("红包调试",LuckMoneyPacketActivityV2.class.getSimpleName() +  args);
		// A share event sends a grab straight away, without onRobClick's login check or the
		// fast-click guard.
		sendGrabRequest();
	}

	public void onEventMainThread(LiveRoomEvents.NewAnchorRedPacketComing e) {
		LogUtil.d("luckActivity", "TOUCH NewAnchorRedPacketComing event");
		// A new anchor packet closes this one.
		finish();
	}

	@SuppressWarnings("WrongConstant")
	private void onRobClick() {
		// If login is required, the grab is abandoned, and a landscape room is asked to switch to
		// portrait.
		if (ServiceLocator.getService(ILogin.class).needLogin(this, "page_laifengperliveroom")) {
			Configuration conf = getResources().getConfiguration();
			if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
			}
			return;
		}
		ServiceLocator.getService(ILuckMoneyPacketActivityV2.class).onEvent_COMMUNITY_CLICK_OPENRP(this);
		LogUtil.d("luckActivity", "开枪红包id = " + packetInfo.mId);
		sendGrabRequest();
	}


	private void sendGrabRequest() {
		try {
			// The waiting dialog stays open until a GrabRedPackResponseEvent arrives or the activity finishes.
			WaitingProgressDialog.show(this, "正在抢红包...", true, true);
			// The same sid serves as the _sid field and as the send id. r carries the packet id.
			String sid = SocketIOClient.getInstance().getSid("GrabRedpack");
			JSONObject args_obj = new JSONObject();
			args_obj.put("_sid", sid);
			args_obj.put("r", packetInfo.mId);
			System.out.println("----------------args_obj------->>"+ args_obj.toString());
			SocketIOClient.getInstance().sendUp(sid, "GrabRedpack", args_obj);
		} catch (Exception e) {
			// Exceptions are only printed, so the caller receives no failure signal.
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d("luckdebug", "touch LuckMoneyPacketActivity onNewIntent");
	}

	public void onEventMainThread(ImUpDownEvents.GrabRedPackUserListResponseEvent event) {
		// A global flag can make this screen ignore every red packet reply.
		if (AppContext.ignoreRedPacketResponse){
			return;
		}
		if (event.isTimeOut) {
			ToastUtil.showToast(getApplicationContext(), "请求超时");
			return;
		}

		String responseArgs = event.responseArgs;
		try {
			// The reply is handled with fromType 1, so no sn is stored and no coin update is
			// posted.
			handleRespose(responseArgs, 1);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent event) {
		finish();
	}

	public void onEventMainThread(ImAreaEvents.RequestRedPacketEvent event) {
		LogUtil.i("luckActivity","ImAreaEvents.RequestRedPacketEvent");
		if (LuckeyMoneyPacketHelperV2.getInstance()!=null){
			// Reads the singleton afresh instead of the field, so it still forwards the id after
			// helper was cleared.
			LuckeyMoneyPacketHelperV2.getInstance().requestRedPacket(event.id);
		}
	}

	public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event) {
		if (AppContext.ignoreRedPacketResponse){
			return;
		}
		LogUtil.d("luckActivity", "抢红包结果来了");
		// The dialog closes before the timeout check, so a timed-out grab also dismisses it.
		WaitingProgressDialog.close();
		if (event.isTimeOut) {
			ToastUtil.showToast(getApplicationContext(), "数据超时了");
			return;
		}
		String responseArgs = event.responseArgs;
		try {
			if (helper!=null){
				// Flagged on the helper before the reply is handled as a grab, fromType 0.
				helper.setDirectIntentDetail(true);
			}
			handleRespose(responseArgs, 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result handling is delegated to the service, with this activity passed in.
		ServiceLocator.getService(ILuckMoneyPacketActivityV2.class).onActivityResult(this, requestCode, resultCode, data);
	}

	public void onEventMainThread(LuckeyMoneyPacketHelperV2.LittlePacketReminderEvent event) {
		LogUtil.d("luckActivity", "touch DismissBigRedPacketUi event");
		// A reminder event closes the packet the same way the close button does, including
		// clearing helper.
		closePacket();
		if (helper != null) {
			helper.catRedPacketFromList();
			helper = null;
		}
	}

}
