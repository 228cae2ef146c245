/*
 * Shows the viewer's red-packet popup. The launcher passes packet info and a panel height, the
 * panel slides in, and the rob button is visible only while the packet state is 1. A tap passes
 * login, double-tap, network and login checks, then sends a grab request over the socket while a
 * waiting dialog is shown. The response event then opens the record screen, shows a toast, or
 * credits coins and closes. The shared helper pushes state changes through the UI listener and is
 * told whether the popup is alive. A timer, the close button and several EventBus events close the
 * popup; the back key does not.
 */
package com.youku.laifeng.lib.gift.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.ViewSlideHelper;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ILuckMoneyPacketActivity4ViewerV2;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyPacketUiListener;
import com.youku.laifeng.lib.gift.redpacket.model.LuckeyPacketUiInfoV2;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Viewer-side red packet popup. It registers with EventBus and LuckeyMoneyPacketHelperV2 in onCreate and
 * undoes both in finish(); onDestroy undoes only the EventBus registration, so every exit must pass through
 * finish().
 */
public class LuckMoneyPacketActivity4ViewerV2 extends giftParticleHelperBaseActivity
		implements View.OnClickListener ,LuckeyPacketUiListener{

	private ImageView robButton;
	private ImageView closeButton;
	private RelativeLayout packetParentView;
	private LuckeyPacketUiInfoV2 packetUiInfo; 
	/**
	 * Panel height in pixels, read from the intent with a default of 600, and also passed on to
	 * the record screen.
	 */
	private int mViewPagerHeight;
	private LuckeyMoneyPacketHelperV2 packetManager;

	private TextView  nicknameView;
	private ImageView faceView;

	private LinearLayout mRootView;
	/**
	 * Static, so the 2000 ms double-tap window is shared by every instance of this popup.
	 */
	private static long lastClickTime;

	/**
	 * Read once, when the timer is scheduled at the end of onCreate; changing it afterwards does
	 * not move a timer that is already scheduled.
	 */
	private int delayMillis = 5000;
	private Timer timer;
	/**
	 * TimerTask.run executes on the Timer's own thread, not the main thread. It closes the popup,
	 * then calls catRedPacketFromList on the helper.
	 */
	TimerTask hideTask = new TimerTask() {
		@Override
		public void run() {
			finish();
			packetManager.catRedPacketFromList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Portrait is forced on every API level except 26.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.lf_ls_activity_luck_money_packet_viewer);
		StatusBarUtils.setTranslucentStatus(this);
		initView();

		EventBus.getDefault().register(this);
		// The helper must be assigned before handleIntent, which calls startStateCountdown on it.
		packetManager = LuckeyMoneyPacketHelperV2.getInstance();
		packetManager.setPacketActivityIsAlive(true);
		packetManager.registerLuckeyPacketUiListener(LuckMoneyPacketActivity4ViewerV2.this);
		handleIntent(getIntent());
		applySystemUiFlags();

		// 延时后没有进行关闭操作，自动关闭红包
		timer = new Timer();
		// handleIntent has already run updateButtonState. If the initial state was 0, delayMillis
		// is now 10000 and the popup stays 10 s instead of 5 s.
		timer.schedule(hideTask, delayMillis);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ServiceLocator.getService(ILuckMoneyPacketActivity4ViewerV2.class).onResume(LuckMoneyPacketActivity4ViewerV2.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ServiceLocator.getService(ILuckMoneyPacketActivity4ViewerV2.class).onPause(LuckMoneyPacketActivity4ViewerV2.this);

	}

	@Override
	protected void onDestroy() {
		// finish already unregisters, so the check avoids a second unregister when onDestroy
		// follows finish.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}


	public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
		String broadcastMsg = event.responseArgs;
		BroadcastMessage broadcastMessage = new BroadcastMessage(broadcastMsg);
		boolean status = broadcastMessage.getPlayStatus();
		// A broadcast whose play status is false closes the popup.
		if (!status) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.imageview_packet_rob) {
                // A true result from needLogin ends the tap before the double-tap check, so it
                // does not use up the 2000 ms window.
                if (ServiceLocator.getService(ILogin.class).needLogin(this, "page_laifengperliveroom")) {
                    return;
                }
				if(isFastClick()){
					return;
				}

				// Only state 1 starts a grab; a tap in any other state does nothing.
				if(packetUiInfo.state == 1){
					tryRobPacket();
				}

		} else if (viewId == R.id.packet_close) {
				finish();
				packetManager.catRedPacketFromList();
				// The helper is nulled only after finish and catRedPacketFromList, because both of
				// them use it.
				packetManager = null;
		}
	}

	/**
	 * Example: a tap at t=1000 returns false and stores 1000. A tap at 2500 returns true (gap
	 * 1500) and leaves 1000 stored. A tap at 3100 returns false (gap 2100) and stores 3100.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}


	@Override
	public void finish() {
		packetManager.setPacketActivityIsAlive(false);
		WaitingProgressDialog.close();
		EventBus.getDefault().unregister(this);
		packetManager.unRegisterLuckeyPacketUiListener();
		// Cancelling hideTask and the timer stops a pending auto-close. When hideTask itself calls
		// finish, this cleanup runs on the timer thread.
		hideTask.cancel();
		timer.cancel();
		super.finish();
	}

	private void applySystemUiFlags() {
		// System UI flags are applied only in landscape.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			// Between Ice Cream Sandwich and KitKat, the hide-navigation flags are left out.
			mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	private void initView() {
		packetParentView = (RelativeLayout) findViewById(R.id.packet_parent);
		closeButton = (ImageView) findViewById(R.id.packet_close);
		mRootView = (LinearLayout) findViewById(R.id.lucky_packet_root_view);
		robButton = (ImageView) findViewById(R.id.imageview_packet_rob);
		nicknameView= (TextView) findViewById(R.id.nickname);
		faceView= (ImageView) findViewById(R.id.face);
		final ImageView fuv = (ImageView) findViewById(R.id.packet_top);
		// The top image loads asynchronously. A null drawable or a failure leaves the view's
		// existing background.
		ServiceLocator.getService(IImageFacotry.class)
				.displayRectWithCallback("https://cdn.example/tfs/TB1M4RpExD1gK0jSZFsXXbldVXa-574-217.png", new IImageCallback() {
					@Override
					public void onSuccess(BitmapDrawable drawable) {
						if (drawable != null) {
							fuv.setBackground(drawable);
						}
					}

					@Override
					public void onFail() {

					}
				});
		closeButton.setOnClickListener(this);
		robButton.setOnClickListener(this);
	}

	private void handleIntent(Intent intent){
		if(intent != null){
			packetUiInfo = (LuckeyPacketUiInfoV2) intent.getParcelableExtra("packetInfo");
			// If the extra is missing, the height falls back to 600.
			mViewPagerHeight = intent.getIntExtra("packetParentViewHeight",600);
		}

		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) packetParentView.getLayoutParams();
		llp.height = mViewPagerHeight;
		packetParentView.setLayoutParams(llp);
		// The panel always slides in on open, before the button state is applied and the helper
		// countdown starts.
		resumeOrHidePacketView(true);
		updateButtonState(packetUiInfo);
		packetManager.startStateCountdown();
		nicknameView.setText(packetUiInfo.nickname);
		// The face URL is the fixed host prefix followed directly by extraText.
		ServiceLocator.getService(IImageFacotry.class).displayRect("http://img.example/"+packetUiInfo.extraText,faceView);
	}

	public static void start(Context context, LuckeyPacketUiInfoV2 info, int viewPageHeight,int roomType) {
		final Intent intent = new Intent(context, LuckMoneyPacketActivity4ViewerV2.class);
		intent.putExtra("packetInfo", info);
		intent.putExtra("roomType", roomType);
		intent.putExtra("packetParentViewHeight", viewPageHeight);
		// The extras class loader lets the Parcelable packet info be unmarshalled in the started
		// activity.
		intent.setExtrasClassLoader(LuckMoneyPacketActivity4ViewerV2.class.getClassLoader());
		context.startActivity(intent);
	}

	/**
	 * true slides the panel in over 200 ms. false slides it out, finishes, calls
	 * catRedPacketFromList and nulls the helper, in that order.
	 */
	public void resumeOrHidePacketView(boolean needShow){
		ViewSlideHelper viewSlideHelper = new ViewSlideHelper();
		if(needShow){
			viewSlideHelper.show(packetParentView,200L,0L);
		}else{
			viewSlideHelper.hide(packetParentView,200L,0L);
			finish();
			packetManager.catRedPacketFromList();
			packetManager = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never reaches the default handler, so it cannot close the popup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onStateChanged(int newState, LuckeyPacketUiInfoV2 uiInfo) {
		
		LogUtil.d("luckActivity", "onStateChanged uiInfo = " +uiInfo+",state = "+newState);
		// Only the button is updated; the auto-close timer keeps its original schedule.
		updateButtonState(uiInfo);
	}

	@Override
	public void onUiChanged(LuckeyPacketUiInfoV2 uiInfo) {

	}

	// 状态：0 等待，1 可抢，2、3 隐藏抢按钮
	private void updateButtonState(final LuckeyPacketUiInfoV2 uinfo){
		// The incoming info replaces the stored one, so later taps and grab requests use its state
		// and id. States outside 0 to 3 leave visibility unchanged.
		packetUiInfo = uinfo;

		if(packetUiInfo.state == 0){
			LogUtil.d("luckActivity", "touch ~~~~~~~~~~~~~~~~!!!!");
			robButton.setVisibility(View.GONE);
			// This affects the auto-close delay only on the first call from onCreate, before the
			// timer is scheduled.
			delayMillis = 10000;
			return;
		}

		if(packetUiInfo.state == 1){
			robButton.setVisibility(View.VISIBLE);
			return;
		}

		if(packetUiInfo.state == 2){
			robButton.setVisibility(View.GONE);
			return;
		}

		if(packetUiInfo.state == 3){
			robButton.setVisibility(View.GONE);
			return;
		}
	}

	// 处理抢红包请求的返回结果
	private void handleRobResult(String robStateResult){
		try {
			JSONObject json_packet = new JSONObject(robStateResult);
			JSONObject body = json_packet.optJSONObject("body");
			// cd and s both default to -2 when missing, which matches none of the branches below
			// except the nonzero-cd toast.
			int resultStatus = body.optInt("cd",-2);
			int packetState = body.optInt("s",-2);
			// s == 5 is checked before cd. It opens the record screen and leaves this popup open.
			if(packetState == 5){
				RedPacketRecordActivity4ViewerV2.start(LuckMoneyPacketActivity4ViewerV2.this,mViewPagerHeight,body.toString(),NumberUtil.valueOf(packetUiInfo.mId));
				return;
			}
			if(resultStatus ==-1){
				// cd -1 shows the server's message text m.
				ToastUtil.showToast(AppContext.getContext(),body.optString("m"));
				return;
			}
			if(resultStatus != 0){
                // Any other nonzero cd is turned into a toast by the helper.
                packetManager.showRobRedPacketNoticeToast(resultStatus);
				return;
			}

			RedPacketRecordActivity4ViewerV2.start(LuckMoneyPacketActivity4ViewerV2.this,mViewPagerHeight,body.toString(),NumberUtil.valueOf(packetUiInfo.mId));
			// Example: with 120 coins and body c = 30, the stored coin count becomes 150, then an
			// UpdateCoinEvent tells listeners to refresh.
			UserInfo.getInstance().updateCoins(NumberUtil.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins())
					+ body.optLong("c")));
			EventBus.getDefault().post(new LiveRoomEvents.UpdateCoinEvent()); 
			finish();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	public void onEventMainThread(ImDownEvents.RedPacketShare share) {

		LogUtil.i("红包调试", LuckMoneyPacketActivity4ViewerV2.class.getSimpleName());
		// A share event sends the grab directly, skipping the network, login, double-tap and state
		// checks.
		sendGrabRequest();
	}

	private void tryRobPacket(){

		// With no network, a toast is shown and nothing is sent.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(AppContext.getContext(), "网络不给力");
			return;
		}

		if(!ServiceLocator.getService(ILogin.class).isLogin()){
			// In landscape, the room is asked to turn portrait before the login screen opens.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
			}
			ServiceLocator.getService(ILogin.class).login(LuckMoneyPacketActivity4ViewerV2.this);
			return;
		}

		// Reports the open-packet click to the service before the request is sent.
		ServiceLocator.getService(ILuckMoneyPacketActivity4ViewerV2.class).onEvent_COMMUNITY_CLICK_OPENRP(LuckMoneyPacketActivity4ViewerV2.this);
		LogUtil.d("luckActivity", "开枪红包id = " + packetUiInfo.mId);
		sendGrabRequest();
	}


	private void sendGrabRequest(){
		try {

			// Closed when the grab response event arrives or the activity finishes.
			WaitingProgressDialog.show(this, "正在抢红包...", true, true);
			//挂起等待
			String _sid = SocketIOClient.getInstance().getSid("PLUGrabRedpack");
			// The payload carries the socket sid and the packet id as r; the same sid is passed to
			// sendUp.
			JSONObject args_obj = new JSONObject();
			args_obj.put("_sid", _sid);
			args_obj.put("r", packetUiInfo.mId);
			System.out.println("----------------args_obj------->>"+args_obj.toString());
			SocketIOClient.getInstance().sendUp(_sid, "PLUGrabRedpack", args_obj);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d("luckdebug", "touch LuckMoneyPacketActivity onNewIntent");

	}

	public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent event) {
		finish();
	}

	public void onEventMainThread(LoginEvent.TokenInvalid event) {
		finish();
	}

	// 抢红包请求返回的结果
	public void onEventMainThread(ImUpDownEvents.GrabViewerRedPackResponseEvent event) {
		// When viewer events are ignored, this returns before the waiting dialog is closed.
		if(AppContext.ignoreViewerEvents){
			return;
		}
		
		LogUtil.d("luckActivity", "抢红包结果来了");

		WaitingProgressDialog.close();
		
		if(event.isTimeOut){
			ToastUtil.showToast(AppContext.getContext(), "数据超时了");
		}else{
			String args = "";
			try {
				args = event.responseArgs;
				// The JSON is parsed once up front so that malformed args end here, printing a
				// stack trace with no toast.
				new JSONObject(args);
				handleRobResult(args);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the service after the default handling.
		ServiceLocator.getService(ILuckMoneyPacketActivity4ViewerV2.class).onActivityResult(this, requestCode, resultCode, data);
	}
}
