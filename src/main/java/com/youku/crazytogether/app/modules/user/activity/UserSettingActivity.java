/*
 * Builds and runs the settings screen. It has rows that open feedback, help, sharing, about and
 * update actions, and sliding switches that save the notification, mobile-network voice,
 * start-animation and barrage choices. Further rows, shown only in debug builds, cover API
 * selection, push tests, device info and leak detection. onCreate lays out the rows in initView
 * and then installs a custom action bar, while onResume refreshes the debug labels each time the
 * screen returns. Logging out goes through a confirmation dialog that posts a message to mHandler,
 * which clears the stored login, notifies listeners, sets a result for the caller and opens the
 * login screen before finishing.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.crazytogether.app.modules.debug.activity.DebugRestApiSelectActivity;
import com.youku.crazytogether.app.modules.push.test.DebugTestPushActivity;
import com.youku.crazytogether.app.widgets.share.SocialShareFollowManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.laifeng.module.login.manager.LFLoginManager;
import com.youku.laifeng.usercontent.activity.AboutActivity;
import com.youku.crazytogether.app.modules.user.widgets.SlidingButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * *********************
 * 
 * @Description : 设置
 * 
 **                    ********************
 */
@Deprecated
public class UserSettingActivity extends Activity {

	/** the class name */
	private static final String TAG = "UserSettingActivity";

	/**
	 * Request code a caller can match; launch passes the literal 1, which equals this value.
	 */
	public static final int LOGOUT_REQUEST = 1;

	public static final int USERNAMEEDIT_REQUEST = 7;

	/**
	 * Message what codes read by the switch in mHandler.
	 */
	private static final int MSG_LOGOUT = 1;
	private static final int MSG_LOGOUT_FAILED = 2;

	/**
	 * Current user's profile, loaded once in initView; it stays null if that load throws, and the
	 * feedback click then falls back to an empty nickname.
	 */
	private BeanUserInfo userinfo = null;
	
	private String PATH_SD_CARD = Environment.getExternalStorageDirectory().toString();

	/**
	 * show the activity
	 * 
	 * @param context
	 *            the activity context
	 */
	public static void launch(Context context) {
		// Opens this screen for a result with request code 1, so the caller's onActivityResult
		// sees the logout extra set before finish. The context is cast to Activity, so a
		// non-Activity context throws ClassCastException.
		Intent intent = new Intent();
		intent.setClass(context, UserSettingActivity.class);
		((Activity) context).startActivityForResult(intent, 1);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		// Order matters: initView looks up rows by ID, so the layout must be set first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_layout_activity_user_setting);
		initView();
		InitActionBar();

	}

	@Override
	protected void onDestroy() {
		// Releases share state and clears the update listener so a late update check result no
		// longer reaches this destroyed screen's views.
		UMShareUtils.release();
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	private void InitActionBar() {
		// Inflates the shared title bar and gives it the full screen width and a height of 80 dp,
		// as converted by Utils.DpToPx.
		View viewTitleBar = this.getLayoutInflater().inflate(R.layout.lf_layout_actionbar_common, null);
		this.getActionBar().setCustomView(
				viewTitleBar,
				new android.app.ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils
						.DpToPx(80)));

		this.getActionBar().setDisplayShowHomeEnabled(false);
		this.getActionBar().setDisplayShowTitleEnabled(false);
		// Setting it replaces every display option, so only
		// the custom title view stays on.
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getActionBar().setDisplayShowCustomEnabled(true);

		((TextView) viewTitleBar.findViewById(R.id.title)).setText("设置");
		// The back arrow finishes with the left slide animation, the same pair the finish override
		// applies.
		ImageView back = (ImageView) viewTitleBar.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
			}
		});

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so Umeng analytics counts the time this screen is
		// visible.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Refreshed on every resume, not only at creation, so the base API label shows a new
		// choice after returning from the API selection screen. These views sit in debug rows that
		// stay hidden outside debug builds.
		TextView debug_api_content = (TextView)findViewById(R.id.debug_api_content);
		debug_api_content.setText(RestAPI.getInstance().getBASE());
		
		TextView debug_device_content = (TextView)findViewById(R.id.debug_device_content);
		debug_device_content.setText(getDeviceID(this));
		
	}

	private void initView() {
		
		// Each debug-only row starts hidden in the layout and is made visible and clickable only
		// when DebugHelp reports a debug build.
		if(DebugHelp.isDebugBuild()){
			RelativeLayout debugapi = (RelativeLayout)findViewById(R.id.debugapi);
			debugapi.setVisibility(View.VISIBLE);
			debugapi.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugRestApiSelectActivity.launch(UserSettingActivity.this);
				}
			});
		}
		
		if(DebugHelp.isDebugBuild()){
			RelativeLayout testpush = (RelativeLayout)findViewById(R.id.testpush);
			testpush.setVisibility(View.VISIBLE);
			testpush.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					DebugTestPushActivity.launch(UserSettingActivity.this);
				}
			});
		}
		if(DebugHelp.isDebugBuild()){
			RelativeLayout debugdevice = (RelativeLayout)findViewById(R.id.debugdevice);
			debugdevice.setVisibility(View.VISIBLE);
			debugdevice.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Copies to the clipboard the manufacturer, model and Android release on one
					// line (for example "Maker Model Android9"), then a dashed separator line and
					// the device JSON from getDeviceInfo.
					String deviceinfo = getDeviceInfo(UserSettingActivity.this);
					ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
					String detail = String.format("%s %s Android%s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
					String content = detail+"\n--------------------------\n"+deviceinfo;
					clipboardManager.setText(content);
					ToastUtil.showToast(UserSettingActivity.this, "已复制到剪贴板");
				}
			});
		}
		
		if(DebugHelp.isDebugBuild()){
			RelativeLayout leakCacanaryParent = (RelativeLayout)findViewById(R.id.leak_canary);
			leakCacanaryParent.setVisibility(View.VISIBLE);
			SlidingButton leakSlidingButton = (SlidingButton)leakCacanaryParent.findViewById(R.id.btn_switch_leak);
			// The switch reflects the stored leak-detection flag from CommonSettingRecode.
			leakSlidingButton.setSlidingButtonStatus(CommonSettingRecode.getInstance().isOpenLeak());
			leakSlidingButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
				
				@Override
				public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
				}
			});
		}
		
		// Read once here; a failure is logged and leaves userinfo null instead of stopping the
		// screen from building.
		try {
			userinfo = UserInfo.getInstance().getUserInfo();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				MobclickAgent.onEvent(UserSettingActivity.this, "");
				String myname = "";
				// A null userinfo throws here, which is caught so the feedback screen still opens
				// with an empty nickname.
				try {
					myname = userinfo.getNickName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				MobclickAgent.onEvent(UserSettingActivity.this, "");
				ReportActivity.launchfeedback(UserSettingActivity.this, myname);
			}
		});

		RelativeLayout leavelLayout = (RelativeLayout)findViewById(R.id.leavel_layout);
		leavelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the help page through an in-app protocol event on EventBus, carrying the
				// help page URL under the key "url" for the subscriber that routes web view
				// requests.
				Map<String, String> params = new HashMap<String,String>();
				params.put("url", RestAPI.getInstance().HELP_PAGE_URL);
				EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(UserSettingActivity.this, "lf://webview",params));
			}
		});
		RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share);
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				MobclickAgent.onEvent(UserSettingActivity.this,"");
				String strDes="小伙伴们都在玩来疯直播，可以跟很多明星美女直播互动，面对面私聊，快试试！\n#来疯#";
				SocialShareFollowManager.getInstance().viewerShare(UserSettingActivity.this,"-1", strDes, strDes, "", "http://www.garbeto.com/app/download");
			}
		});
		RelativeLayout about = (RelativeLayout) findViewById(R.id.about_layout);
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				MobclickAgent.onEvent(UserSettingActivity.this, "");
				AboutActivity.launch(UserSettingActivity.this);
			}
		});

		RelativeLayout logout = (RelativeLayout) findViewById(R.id.logout_layout);
		// The logout row is hidden for guests, and the click handler checks login again, so a
		// change of state after this point cannot open the dialog for a logged-out user.
		if (!(LiveBaseApplication.getInstance().isLoginUser())) {
			logout.setVisibility(View.GONE);
		}
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				if (LiveBaseApplication.getInstance().isLoginUser()) {
					showExitDialog();
				}
			}
		});

		final RelativeLayout update = (RelativeLayout) findViewById(R.id.version_update);
		final ImageView newicon = (ImageView) findViewById(R.id.newversion);
		// Auto popup is off so the background check below reports only through the listener. The
		// update row gets its click handler only when the check returns status 0, a new version.
		// Clicking it then re-enables the popup and forces a check, so Umeng shows its own update
		// dialog.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				 
				switch (updateStatus) {
				case 0:// 有新版本
					newicon.setVisibility(View.VISIBLE);
					update.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(UserSettingActivity.this, "");
							UmengUpdateAgent.setUpdateAutoPopup(true);
							UmengUpdateAgent.forceUpdate(UserSettingActivity.this);
						}
					});
					break;
				default:
					break;
				}
			}
		});
		// Starts the check after the listener is set, so the result is delivered to the listener
		// installed above.
		UmengUpdateAgent.update(getApplicationContext());
		// 通知
		SlidingButton notifyButton = (SlidingButton) findViewById(R.id.btn_notification);
		// Each switch follows the same pattern: on change it updates its own look and saves the
		// new state, and after the listener is set it is loaded with the stored value.
		notifyButton.setOnChangedListener(new SlidingButton.OnChangedListener() {

			@Override
			public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
				slidingButton.setSlidingButtonStatus(checkState);

				CommonSettingRecode.getInstance().setOpenNotify(checkState);
				 
			}
		});

		notifyButton.setSlidingButtonStatus(CommonSettingRecode
				.getInstance().isOpenNotify());

		// wifi下播放
		SlidingButton VoiceButton = (SlidingButton) findViewById(R.id.voice_btn);
		VoiceButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
			@Override
			public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
				slidingButton.setSlidingButtonStatus(checkState);
				// The mobile-network voice choice is stored through set3gVoice and read back
				// through is3gVoice.
				CommonSettingRecode.getInstance().set3gVoice(checkState);
				 
			}
		});
		VoiceButton.setSlidingButtonStatus(CommonSettingRecode.getInstance()
				.is3gVoice());
		
		RelativeLayout voiceRlayout = (RelativeLayout) findViewById(R.id.voice_layout);
			voiceRlayout.setVisibility(View.VISIBLE);// 显示

			// 开播动画
			RelativeLayout playAnimationLayout = (RelativeLayout) findViewById(R.id.play_animation);
			RelativeLayout showBarrageLayout = (RelativeLayout)findViewById(R.id.show_barrage_animation);
			// A CPU level of 0 from LFBaseWidget hides both animation rows, so their switches are
			// never wired up on such devices.
			if (LFBaseWidget.getCpuLevel() == 0) {// 不支持
				showBarrageLayout.setVisibility(View.GONE);// 隐藏
				playAnimationLayout.setVisibility(View.GONE);// 隐藏
			} else {// 支持
					// 1 开播动画。
				playAnimationLayout.setVisibility(View.VISIBLE);// 显示
				
				SlidingButton playAnimationButton = (SlidingButton) findViewById(R.id.btn_play_animation);
				playAnimationButton
						.setOnChangedListener(new SlidingButton.OnChangedListener() {

							@Override
							public void onStatusChanged(
									SlidingButton slidingButton,
									boolean checkState) {
								slidingButton
										.setSlidingButtonStatus(checkState);

								CommonSettingRecode.getInstance().setPlayAnimation(checkState);
							}
						});
				playAnimationButton
						.setSlidingButtonStatus(CommonSettingRecode
								.getInstance().isPlayAnimation());
				
				// 2 弹幕
				showBarrageLayout.setVisibility(View.VISIBLE);
				SlidingButton showBarrageButton = (SlidingButton) findViewById(R.id.show_barrage_play_animation);
				showBarrageButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
							@Override
							public void onStatusChanged(SlidingButton slidingButton,boolean checkState) {
								showBarrageButton.setSlidingButtonStatus(checkState);
								// Unlike the other switches, the barrage state lives in
								// SharedPreferencesUtil instead of CommonSettingRecode.
								SharedPreferencesUtil.getInstance().saveIMBarrageToggleState(checkState);
							}
						});
				showBarrageButton.setSlidingButtonStatus(SharedPreferencesUtil.getInstance().getIMBarrageToggleState());
			}
		TextView versionname=(TextView)findViewById(R.id.textv_version);	 
			
		// A failure reading the version name is logged and leaves the label with its layout text.
		try {
			versionname.setText(CrazyTogetherApp.getInstance().getVersionName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		 

	}

	@Override
	public void finish() {
		// Every finish, including the one after logout, uses the left slide animation.
		super.finish();
		overridePendingTransition(R.anim.activity_left_fade_in,R.anim.activity_left_fade_out);
	}
	
	
	/**
	 * Builds a JSON string with "mac" and "device_id". device_id falls back from the telephony
	 * device ID to the Wi-Fi MAC address and then to the ANDROID_ID secure setting, so an empty
	 * telephony ID still yields an identifier. Any exception, such as a missing permission, is
	 * logged and the method returns null.
	 */
	public static String getDeviceInfo(Context context) {
        try{
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)
                    context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }
            if( TextUtils.isEmpty(device_id) ){
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        }catch(Exception e){
        	e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Returns the raw telephony device ID, which may be null, or an empty string if the lookup
	 * throws; the onResume label shows this value.
	 */
	public static String getDeviceID(Context context){
		try{
	        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
	                context.getSystemService(Context.TELEPHONY_SERVICE);
	        return tm.getDeviceId();
        }catch(Exception e){
        	e.printStackTrace();
        }
		return "";
	}

	// 广播个人信息变化
	public void insert(org.json.JSONObject PersonJson) {
		// Sends the "broadcast.person" broadcast. It carries type 1 with "name" and "faceurl"
		// taken from nickName and faceUrl, or type 2 when given null, as during logout. If either
		// key is missing, the exception is logged and the broadcast still goes out with whatever
		// extras were already added.
		Intent intent = new Intent("broadcast.person");
		if (PersonJson != null) {
			intent.putExtra("type", 1);
			try {

				intent.putExtra("name", PersonJson.getString("nickName"));

				intent.putExtra("faceurl", PersonJson.getString("faceUrl"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 需要参数type=2
			intent.putExtra("type", 2);
		}
		sendBroadcast(intent);
	}
	
	private void showExitDialog() {


		// The dialog is shown before its window size and content view are set, because an
		// AlertDialog builds its own content when first shown and would replace a layout set
		// earlier.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is the display width minus 72 dp; for example, on a 1080-pixel display where
		// Utils.DpToPx(72) gives 216, the dialog is 864 pixels wide.
		lp.width = display.getWidth() - Utils.DpToPx(72);

		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(R.layout.lf_channel_managment_dialog_layout);
		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_message);
		dialog_title.setText("退出登录");
		dialog_msg.setText("你确认要退出登录么？");


		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		Button btn_ok = (Button) dialog.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirm does not log out directly: it posts MSG_LOGOUT to mHandler, so the
				// logout runs on a later turn of the main loop, after the dialog is gone.
				dialog.dismiss();
				WaitingProgressDialog.close();
				Message msg = new Message();
				msg.what = MSG_LOGOUT;
				mHandler.sendMessage(msg);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * its messages run on the main thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGOUT: {
				// Steps in order: end the session, store an empty-token user record, then announce
				// the logout by broadcast and events.
				LFLoginManager.getInstance().logout();

				// Overwrites the stored login with an empty token and secret key, user type 1 and
				// third-party login type 0.
				LoginDBInfo.UserInfo userinfo=new LoginDBInfo.UserInfo();
				userinfo.mToken="";
				userinfo.mSecretKey="";
				userinfo.mUserType=1;
				userinfo.mThirdLogintype=0;

				LoginDBInfo.getInstance(UserSettingActivity.this).addUserInfoToDB(userinfo);
				// Passing null sends the person broadcast with type 2.
				insert(null);
				BroadCastConst.sendLoginSuccessBroadCast(CrazyTogetherApp.getInstance().getApplicationContext(), false);
				EventBus.getDefault().post(new LoginEvent.Logout_Change_Event());
				EventBus.getDefault().post(new LoginEvent.Login_Change_Event(String.valueOf(userinfo.mUserID)));
				// The result must be set before finish, so the caller that used launch receives
				// RESULT_OK with "logout" set to true.
				Intent it = new Intent();
				it.putExtra("logout", true);
				setResult(RESULT_OK, it);
				// The login screen is opened before this screen finishes and before the final
				// UserLogoutEvent is posted.
				LoginActivity.launch(UserSettingActivity.this);
				EventBus.getDefault().post(new UserLogoutEvent());
				finish();
			}
				break;
			}
		}
	};

	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
			WaitingProgressDialog.close();
			Message msg = new Message();
			msg.what = MSG_LOGOUT;
			msg.obj = okHttpResponse.responseBody;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
			WaitingProgressDialog.close();
			Message msg = new Message();
			msg.what = MSG_LOGOUT_FAILED;
			msg.obj = "登出操作失败";
			mHandler.sendMessage(msg);
		}
	};

}
