/*
 * Login screen that starts third-party sign-in and turns the server's replies into a saved,
 * logged-in user. Every HTTP request made here reports to the one mRequestListener, which picks a
 * message code by matching the reply URL and passes the body to mHandler on the main thread. A
 * successful login reply stores the token and key in mLoginedUserInfo and in both HTTP clients,
 * then requests the user data. That second reply fills in the name and id, writes the user to
 * LoginDBInfo, broadcasts and posts login events, opens the home screen and finishes. Separately,
 * onCreate schedules an update check three seconds later, and a tactics value of 2 in its reply
 * forces an update dialog.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.crazytogether.app.modules.debug.activity.DebugRestApiSelectActivity;
import com.youku.crazytogether.app.modules.login.events.ThirdLoginEvents;
import com.youku.crazytogether.app.modules.login.thirdlogin.QQLogin;
import com.youku.crazytogether.app.modules.login.thirdlogin.SinaWeiboLogin;
import com.youku.crazytogether.app.modules.user.event.UserLoginEvent;
import com.youku.crazytogether.app.modules.user.model.UserInfoData;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.LFSchemeUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.module.room.livehouse.events.KickoutEvents;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	/**
	 * Message codes. mRequestListener sets one as msg.what and handleMessage switches on it, so
	 * each value must stay distinct.
	 */
	private final int RESTAPI_CALLB_THIRDLOGIN_QQ = 1;
	private final int RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO = 2;
	private final int RESTAPI_CALLB_THIRDLOGIN_WEIXIN = 3;
	private static final int MSG_GET_USER_INFO_SUCCESS = 4;
	private final int RESTAPI_CALLB_CHECKUPDATE = 5;
	/**
	 * Set by the click handler that started the current login (2, 4 or 3), and 0 until one runs.
	 * On success it is copied into mLoginedUserInfo and both HTTP clients.
	 */
	public int mThirdLogintype = 0;

	/**
	 * Filled in two replies: the login reply sets token, key and type, and the user-data reply
	 * adds name and id. Only then is it written to the database.
	 */
	private LoginDBInfo.UserInfo mLoginedUserInfo = new LoginDBInfo.UserInfo();

	LinearLayout editlayout;
	QQLogin qqlogin;
	private String LOG_TAG = "safe--";
	private SinaWeiboLogin mSinaWeblogin;
	private Bitmap bm;
	/**
	 * Read from the launch intent extra. When true, the back key does not close this screen.
	 */
	private boolean flag;

	/**
	 * Runs three seconds after onCreate. initForceUpdate sets Utils.isVersionUpgrade to true, so
	 * the check is skipped while that stays true. The update dialog's listener resets it to false.
	 */
	private Runnable forceupdate = new Runnable() {
		@Override
		public void run() {
			if (!Utils.isVersionUpgrade) {
				MyLog.d("LoginActivity", "postDelayed sendVersionUpgradeBroadCast");
				initForceUpdate();
			}
		}
	};

	/**
	 * 自定义Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An unmatched reply URL leaves msg.what at 0, which no case handles.
			switch (msg.what) {
			case RESTAPI_CALLB_THIRDLOGIN_QQ:
			case RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO:
			case RESTAPI_CALLB_THIRDLOGIN_WEIXIN:
				try {
					// Expects {"response":{"code":...,"data":{...}}}. A missing key or wrong type
					// throws, and the catch shows an error message instead of logging in.
					JSONObject jsonRes = new JSONObject((String) msg.obj);
					JSONObject jsonResponseContent = (JSONObject) jsonRes.get("response");
					if (jsonResponseContent != null) {
						String resCode = jsonResponseContent.getString("code");
						if (resCode.equals("SUCCESS")) {
							JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
							String token = jsonData.getString("token");
							String secretKey = jsonData.getString("secretKey");
							// yktk is optional and becomes an empty string when absent. token and
							// secretKey are required.
							String yktk = jsonData.optString("yktk", "");
							mLoginedUserInfo.mToken = token;
							mLoginedUserInfo.mSecretKey = secretKey;
							mLoginedUserInfo.mYKTK = yktk;
							mLoginedUserInfo.mUserType = 2;
							mLoginedUserInfo.mThirdLogintype = mThirdLogintype;

							// Credentials go to both clients before the user-data request below is
							// sent.
							LFHttpClient.getInstance().setTokenAndKey(token, secretKey, yktk, mThirdLogintype);
							LFHttpClientSpec.getInstance().setTokenAndKey(token, secretKey, yktk, mThirdLogintype);
							// The push registration runs in the background, and its reply is
							// ignored.
							registerPush();
							BroadCastConst.sendLoginSuccessBroadCast(getApplicationContext(), true);
							WaitingProgressDialog.show(LoginActivity.this, "获取用户信息中", true, true);
							LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
							builder.add("tag", "att");
							// The reply comes back through mRequestListener under
							// LF_GET_USER_DATA_WITH_TAB and is handled as
							// MSG_GET_USER_INFO_SUCCESS.
							LFHttpClient.getInstance().getAsync(LoginActivity.this, RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB, builder.build(), mRequestListener);

						} else {
							// A code other than SUCCESS only closes the dialog, so the user stays
							// on this screen.
							WaitingProgressDialog.close();
						}
					}
				} catch (Exception ex) {
					ErrorContants.showerror(LoginActivity.this, "服务器数据异常");
					ex.printStackTrace();
				}
				break;
			// Reached for any completed user-data reply, successful or not. The code is checked
			// below.
			case MSG_GET_USER_INFO_SUCCESS:
				String result = (String) msg.obj;
				try {
					JSONObject resultObject = new JSONObject(result);
					JSONObject jsonResponseContent = (JSONObject) resultObject.get("response");
					if (jsonResponseContent != null) {
						String resCode = jsonResponseContent.getString("code");
						if (resCode.equals("SUCCESS")) {
							JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
							// Without a "mine" object nothing is saved or launched, but the
							// finally block still finishes the activity.
							JSONObject mineData = jsonData.optJSONObject("mine");
							if (mineData != null) {
								insert(mineData);
								mLoginedUserInfo.mUserName = mineData.optString("nn");
								mLoginedUserInfo.mUserID = mineData.optLong("uid");
								// Saved only after name and id are set, so the stored record holds
								// all fields from both replies.
								LoginDBInfo.getInstance(LoginActivity.this).addUserInfoToDB(mLoginedUserInfo);
								UTAgent.updateUserAccount(mLoginedUserInfo.mUserName, String.valueOf(mLoginedUserInfo.mUserID));
								BroadCastConst.sendLoginSuccessBroadCast(LoginActivity.this.getApplicationContext(), true);
								EventBus.getDefault().post(new LoginEvent.Login_Change_Event(mineData.optString("uid")));
								RongCloudProxy.getProxy().initRongCloud(CrazyTogetherApp.getInstance().getApplicationContext(),
										String.valueOf(mLoginedUserInfo.mUserID));
								com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3.launch(LoginActivity.this, -1,
										GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Runs on every outcome, parse failures included, so this screen always closes
					// after the user-data reply.
					LoginActivity.this.finish();
				}
				break;
			case RESTAPI_CALLB_CHECKUPDATE:
				String personData = (String) msg.obj;
				MyLog.d(LoginActivity.class.getSimpleName(), personData);
				try {
					JSONObject jsonRes = new JSONObject((String) msg.obj);
					JSONObject jsonResponseContent = (JSONObject) jsonRes.get("response");
					if (jsonResponseContent != null) {
						String resCode = jsonResponseContent.getString("code");
						if (resCode.equals("SUCCESS")) {
							JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
							// Only tactics 2 forces an update. Any other value leaves the app
							// running normally.
							int tactics = jsonData.getInt("tactics");
							if (tactics == 2) {
								UmengUpdateAgent.setDefault();
								UmengUpdateAgent.setChannel(ChannelUtil.getChannel(getApplicationContext()));
								UmengUpdateAgent.setUpdateOnlyWifi(true);
								UmengUpdateAgent.forceUpdate(getApplicationContext());
								// Any dialog button closes this screen, clears the version flag so
								// forceupdate can check again, and drops any pending room to open.
								UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
									@Override
									public void onClick(int arg0) {
										LoginActivity.this.finish();
										Utils.isVersionUpgrade = false;
										LiveBaseApplication.sNeedOpenRoom = "";
										LiveBaseApplication.sNeedOpenRoomtype = -1;
									}
								});
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
		}

	};

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Releases the red-packet helper first. NEW_TASK lets a non-activity context start this
	 * screen, and CLEAR_TOP drops activities above an existing instance. The boolean becomes the
	 * field flag in onCreate.
	 */
	public static void launch(Context context, boolean flag) {
		releaseHelper();
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		intent.putExtra("intent.loginactivity.flag", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private static void releaseHelper() {
		if (LuckeyMoneyPacketHelperV2.getInstance() != null) {
			LuckeyMoneyPacketHelperV2.getInstance().release();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_activity_login);
		// Paired with unregister in onDestroy. While registered, onEventMainThread receives
		// UserLoginEvent.
		EventBus.getDefault().register(this);
		// Posts a KickoutEvents each time this screen is created.
		EventBus.getDefault().post(new KickoutEvents());
		flag = getIntent().getBooleanExtra("intent.loginactivity.flag", false);
		editlayout = (LinearLayout) findViewById(R.id.editapi);
		// The API-selection row is shown only in debug builds.
		if (DebugHelp.isDebugBuild())
			editlayout.setVisibility(View.VISIBLE);
		// A failure while setting up the background or the agreement link is only logged, and the
		// screen stays usable.
		try {
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();

			// Decoded at screen size to keep memory low. The bitmap is recycled in onDestroy.
			bm = ImageUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.lf_bg_login, width,
					height);
			ImageView iv = (ImageView) findViewById(R.id.backgroud_imageview);
			iv.setImageBitmap(bm);
			TextView mTextViewService = (TextView) findViewById(R.id.service);

			mTextViewService.setText(Html.fromHtml("<u>" + "来疯服务和隐私协议" + "</u>"));
			mTextViewService.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("url", "http://www.garbeto.com/user/agreement/m");
					LFSchemeUtil.go(LoginActivity.this, "lf://webview",
							params);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the activity is destroyed within three seconds, onDestroy removes this pending
		// callback.
		mHandler.postDelayed(forceupdate, 3000);
	}

	void initForceUpdate() {
		try {
			// Set before the request so that a later forceupdate run does nothing.
			Utils.isVersionUpgrade = true;
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			int versioncode = packInfo.versionCode;
			String channel = ChannelUtil.getChannel(this);
			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			// Sends channel and versionCode. The reply is routed as RESTAPI_CALLB_CHECKUPDATE.
			builder.add("channel", channel).add("version", String.valueOf(versioncode));
			LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().CHECK_UPDATE_GET, builder.build(), mRequestListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// true means the event was consumed.
		boolean z = true;
		int keyCode = event.getKeyCode();
		// Back-key down always counts as consumed, so default back handling never runs, and it
		// closes the screen only when flag is false. Menu-key down is swallowed. All other events,
		// including back-key up, go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!flag)
				this.finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN)
			;
		else
			z = super.dispatchKeyEvent(event);
		return z;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareUtils.release();
		EventBus.getDefault().unregister(this);
		// The bitmap is recycled and the field cleared so it is not used again.
		if (bm != null) {
			bm.recycle();
			bm = null;
		}
		// Drops the pending forceupdate and any queued replies so the handler does not act after
		// destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * CrazyTogetherApp.mSingleSelectUpdate acts as a one-time guard: the first call starts a
	 * Wi-Fi-only, non-forced update check and sets it, and later calls do nothing.
	 */
	void initUpdate() {
		if (!CrazyTogetherApp.mSingleSelectUpdate) {
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setChannel(ChannelUtil.getChannel(this.getApplicationContext()));
			UmengUpdateAgent.setUpdateOnlyWifi(true);
			UmengUpdateAgent.update(this.getApplicationContext());
			CrazyTogetherApp.mSingleSelectUpdate = true;
		}
	}

	/**
	 * Clears the shared dialog stored by buildCustomLoadingDialog. It runs whenever any request
	 * completes or fails.
	 */
	private void assignNullForConfig() {
		if (com.umeng.socialize.Config.dialog != null) {
			com.umeng.socialize.Config.dialog = null;
		}
	}

	/**
	 * One listener serves all requests: the three logins, user data and the update check. It tells
	 * them apart only by response.url.
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			WaitingProgressDialog.close();
			assignNullForConfig();
			Message msg = new Message();
			if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_QQ)) {
				msg.what = RESTAPI_CALLB_THIRDLOGIN_QQ;
				// qqlogin was created by onClickQQLogin, which started this request, and it is
				// unregistered once the reply arrives.
				qqlogin.unRegister();
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_SINAWEIBO)) {
				msg.what = RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO;
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_WX)) {
				msg.what = RESTAPI_CALLB_THIRDLOGIN_WEIXIN;
			} else if (response.url.equals(RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB)) {
				msg.what = MSG_GET_USER_INFO_SUCCESS;
			} else if (response.url.equals(RestAPI.getInstance().CHECK_UPDATE_GET)) {
				msg.what = RESTAPI_CALLB_CHECKUPDATE;
			}
			// The raw body string is handed over, and each handler case parses it itself.
			msg.obj = response.responseBody;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			assignNullForConfig();
			WaitingProgressDialog.close();
			// On failure only the dialog closes and QQ login is unregistered. No message is sent,
			// so the user stays on this screen.
			if (qqlogin != null && error != null && RestAPI.getInstance().LOGIN_THIRD_QQ.equals(error.url)) {
				qqlogin.unRegister();
			}
		}
	};

	public void onClickWeiBoLogin(View v) {
		LFStatistics.onEvent("login_register_click_weibo");
		if (!NetWorkUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.lf_net_error));
			return;
		} else {
			// The waiting dialog shows before login starts. The Weibo instance is kept across
			// clicks because onActivityResult forwards results to its mSsoHandler.
			mThirdLogintype = 2;
			WaitingProgressDialog.show(this, "登录中", true, true);
			if (mSinaWeblogin == null)
				mSinaWeblogin = new SinaWeiboLogin();
			buildCustomLoadingDialog();
			mSinaWeblogin.reDoLogin(LoginActivity.this, mRequestListener);
		}
	}

	public void onClickQQLogin(View v) {
		LFStatistics.onEvent("login_register_click_qq");
		if (!NetWorkUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.lf_net_error));
			return;
		} else {
			mThirdLogintype = 4;
			WaitingProgressDialog.show(this, "登录中", true, true);
			// The previous QQLogin is unregistered before being replaced, so only the newest one
			// stays registered.
			if (qqlogin != null)
				qqlogin.unRegister();
			qqlogin = new QQLogin();
			buildCustomLoadingDialog();
			qqlogin.reDoLogin(LoginActivity.this, mRequestListener);
		}
	}

	private void buildCustomLoadingDialog() {
		// Builds a centered, wrap-content dialog and stores it in Config.dialog.
		// assignNullForConfig clears it when the request ends.
		Dialog dialog = new Dialog(LoginActivity.this, R.style.LF_UMengDialogStyle);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams param = window.getAttributes();
		param.gravity = Gravity.CENTER;
		param.width = WindowManager.LayoutParams.WRAP_CONTENT;
		param.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(param);
		dialog.setContentView(R.layout.lf_dialog_umeng_custom_loading);
		com.umeng.socialize.Config.dialog = dialog;
	}

	public void onClickEditApi(View v) {
		DebugRestApiSelectActivity.launch(this);
	}

	public void onClickWeiXinLogin(View v) {
		LFStatistics.onEvent("login_register_click_weixin");
		if (!NetWorkUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.lf_net_error));
			return;
		} else {
			// Unlike the other two logins, no waiting dialog is shown here, and the login object
			// comes from the application.
			mThirdLogintype = 3;
			buildCustomLoadingDialog();
			CrazyTogetherApp.getInstance().getWxlogin().reDoLogin(LoginActivity.this, mRequestListener);
		}
	}

	public void onClickGarbeToLogin(View v) {
		LFStatistics.onEvent("login_register_click_garbeto");
		LoginGarbetoActivity.launch(this);
	}

	public void onClickRegister(View v) {
		LFStatistics.onEvent("login_register_click_register");
		// Passes the room id extra from the launching intent, which may be absent.
		RegisterActivity_v2.launch(this, getIntent().getStringExtra("intent.room.id"));
	}

	/**
	 * Broadcasts "broadcast.person" with type 1 plus name and face URL for a user object, or type
	 * 2 for null. If "nn" or "furl" is missing, the JSONException is logged and the broadcast
	 * still goes out with the extras added so far.
	 */
	public void insert(JSONObject PersonJson) {
		Intent intent = new Intent("broadcast.person");
		UserInfoData user = new UserInfoData();
		if (PersonJson != null) {
			intent.putExtra("type", 1);
			try {
				intent.putExtra("name", PersonJson.getString("nn"));
				intent.putExtra("faceurl", PersonJson.getString("furl"));
				user.setNickname(PersonJson.getString("nn"));
				user.setFaceurl(PersonJson.getString("furl"));
				user.setIslogin(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			intent.putExtra("type", 2);
			user.setIslogin(false);
		}
		sendBroadcast(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Weibo handler when one exists. It is then also posted as a QQ
		// login result event for its subscribers.
		if (mSinaWeblogin != null) {
			if (mSinaWeblogin.mSsoHandler != null)
				mSinaWeblogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		EventBus.getDefault().post(new ThirdLoginEvents.ThirdQQLoginResultEvent(requestCode, resultCode, data));
	}

	/**
	 * Any UserLoginEvent closes this screen.
	 */
	public void onEventMainThread(UserLoginEvent event) {
		LoginActivity.this.finish();
	}

	private void registerPush() {
		try {
			PackageInfo info = this.getApplicationContext().getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
			// The push token, versionCode and fixed coordinates of "0" are posted.
			paramsBuilder.add("deviceId",
					com.youku.pushsdk.control.PushManager.getToken(this.getApplicationContext()))
					.add("v", info.versionCode).add("latitude", "0").add("longitude", "0");
			LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().ANDROID_PUSH_POST, paramsBuilder.build(), null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired with the lifecycle callbacks.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
