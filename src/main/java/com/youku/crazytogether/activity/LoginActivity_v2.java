/*
 * Shows a login screen that takes an account, a password and, once a captcha has been shown, a
 * captcha code, and posts them to the login URL. Sina Weibo, QQ and a third login through the
 * app's data helper are also offered, and every path reports to the same loginCallback.
 * startWithCallback keeps callers in a static list that onDestroy empties. The login button stays
 * disabled until updateButtonStates finds the required fields filled. showCaptcha stores the
 * cookies sent with the next login and reveals the captcha row, which from then on is both
 * required and submitted.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.b.a_2;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.CrazyTogetherApp;
import com.youku.crazytogether.R;
import com.youku.crazytogether.auth.QQAuth;
import com.youku.crazytogether.auth.SinaWeiboAuth;
import com.youku.crazytogether.event.RoomEntryEvent;
import com.youku.crazytogether.provider.PersonInfo;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.config.UriKeys;
import com.youku.laifeng.libcuteroom.data.user.UserInfo;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.loader.BitmapLoader;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.PasswordEncoder;
import com.youku.laifeng.libcuteroom.utils.SessionManager;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseActivity;
import com.youku.pushsdk.control.DeviceUtils;
import com.youku.util.LoginUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity_v2 extends giftParticleHelperBaseActivity {
	
	/**
	 * Values compared with comeFrom in initViews: 0 and 1 get their own titles, while 2 and any
	 * other value get the default title.
	 */
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFive = 5;
	private final int codeSix = 6;
	private final int codeSeven = 7;
	
	/**
	 * Defaults to 2, the default title, and is replaced in onCreate by the "intent.data.come.from"
	 * extra, which also falls back to 2.
	 */
	private int comeFrom = 2;		//来自哪里
	private EditText accountEdit;	//账号输入框
	private EditText passwordEdit;	//密码输入框
	private EditText captchaEdit;
	private Button loginButton;		//登录按钮
	private TextView titleView;		//标题
	
	View rootView;			//根视图
	
	private LinearLayout captchaLayout;
	private ImageView captchaImage;
	
	/**
	 * Set only by showCaptcha and sent as the "cookies" login parameter, so it is null until a
	 * captcha has been shown.
	 */
	private String cookies;
	
	UserInfo userInfo = new UserInfo();

	private SinaWeiboAuth weiboAuth;		//新浪微博登录

	private View spaceView;
	
	/**
	 * One watcher instance is attached to the account, password and captcha fields in initViews.
	 */
	private TextWatcher textWatcher = new InputWatcher(this);

	/**
	 * Installed on passwordEdit at the end of initViews, after passwordChars has been filled.
	 */
	private NumberKeyListener digitsKeyListener = new PasswordKeyListener(this);

	/**
	 * The password, Weibo, QQ and data-helper logins all pass this same instance, so every login
	 * path ends in one result handler.
	 */
	HttpCallback<String> loginCallback = new LoginCallbackImpl(this);
	
	/**
	 * The cast means context must be an Activity, or a ClassCastException is thrown after the
	 * activity has already been started.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity_v2.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.umeng_socialize_slide_in_from_bottom,
				R.anim.umeng_socialize_slide_out_from_bottom);
	}
	
	/**
	 * If already logged in, only the given callback hears onLoggedIn and the screen is not opened.
	 * Otherwise the callback is added, unless it is already listed, in which case the method
	 * returns without starting anything. Then every listed callback gets onLoginRequired,
	 * including callbacks from earlier calls. A null callback skips registration but still
	 * notifies the existing entries and opens the screen.
	 */
	static public void startWithCallback(Context context, Bundle bundle, LoginResultCallback callback) {
		if(LoginUtil.isLoggedIn()){
			if(callback != null)
				callback.onLoggedIn();
			return;
		}
		
		if(callback != null){
			//如果没有callback, 就不保存其到callback列表
			if(loginCallbacks.contains(callback))
				return;
			else
				loginCallbacks.add(callback);
		}
		
		// Example: A is registered by a first call and B by a second call; the second call
		// notifies both A and B again.
		if(loginCallbacks.size() > 0){
			for(LoginResultCallback c : loginCallbacks){
				c.onLoginRequired();
			}
		}
		
		//启动登录Activity
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity_v2.class);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		// With CLEAR_TOP, a login screen already in the task is reused and the activities above it
		// are finished, instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		// Unlike start, this method accepts a non-Activity context; in that case only the
		// transition is skipped.
		if(context instanceof Activity){
			Activity activity = (Activity)context;
			activity.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the application's activity list here and removed again in onDestroy.
		LibAppApplication.addActivity(this);


		rootView = View.inflate(this, R.layout.layout_activity_login_v2, null);
		setContentView(rootView);
		
		// View.setAlpha exists only from API 11, so older devices keep the content fully opaque.
		if(Build.VERSION.SDK_INT >= 11){
			rootView.findViewById(R.id.content_layout_id).setAlpha(0.98f);
		}
		
		comeFrom = getIntent().getIntExtra("intent.data.come.from", 2);
		
		initViews();
	}

	private void initViews() {
		spaceView = findViewById(R.id.space);
		accountEdit = (EditText) findViewById(R.id.editText_acc_id);
		passwordEdit = (EditText) findViewById(R.id.editText_pwd_id);
		captchaEdit = (EditText) findViewById(R.id.edit_captcha);
		titleView = (TextView) findViewById(R.id.textView_title_id);
		
		captchaLayout = (LinearLayout) findViewById(R.id.layout_captcha);
		captchaImage = (ImageView) findViewById(R.id.netimage_captcha);

		loginButton = (Button) findViewById(R.id.btn_login_id);
		
		String savedAccount = SessionManager.getInstance().getLastAccount();
		// Assumes getLastAccount returns a non-null string. An empty value leaves the field blank;
		// any other value fills the field with the cursor at its end.
		if (!savedAccount.equals("")) {
			accountEdit.setText(savedAccount);
			accountEdit.setSelection(savedAccount.length());
		}
		switch (comeFrom) {
		case codeZero:
			titleView.setText(getResources().getString(
					R.string.lf_login_title_attention));
			break;
		case codeOne:
			titleView.setText(getResources().getString(
					R.string.lf_login_title_new_customer_guide));
			break;
		case codeTwo:
			titleView.setText(getResources().getString(
					R.string.lf_login_title_default));
			break;
		default:
			titleView.setText(getResources().getString(
					R.string.lf_login_title_default));
			break;
		}

		BadgeAnimator animator = new BadgeAnimator();
		animator.animate(spaceView, 200L, 200L);
		
		addLayoutListener();

		// Starts disabled; updateButtonStates enables it once the required fields are filled.
		loginButton.setEnabled(false);		//默认不可点
		a_2.a(loginButton, 0.6f);
		
		accountEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
		captchaEdit.addTextChangedListener(textWatcher);
		
		//  设置可用字符
		for(int i=0; i<passwordChars.length; i++){
			if(i == 0x20)
				continue;
			passwordChars[i] = (char)i;
		}

		passwordEdit.setKeyListener(digitsKeyListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//这个用于新浪SSOLogin
		if (null != weiboAuth && weiboAuth.authHandler != null) {
			weiboAuth.authHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		switch(requestCode){
		// Request code 101 closes this screen whatever the result code.
		case 101:
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The password is trimmed, so "   " counts as empty, but the account is not, so " " counts as
	 * filled. Captcha text is required only while the captcha row is visible.
	 */
	final void updateButtonStates() {
		if (accountEdit.getText().toString().length() == 0 || passwordEdit.getText().toString().trim().length() == 0
				|| (captchaLayout.getVisibility() == View.VISIBLE && captchaEdit.getText().toString().length() == 0)) {
			loginButton.setEnabled(false);
			a_2.a(loginButton, 0.6f);
		} else {
			loginButton.setEnabled(true);
			a_2.a(loginButton, 1.0f);
		}
	}

	public void onClickLogin(View view) {
		try{
			if(!NetWorkUtil.isNetworkConnected(this)){
				Toast.makeText(this, getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
			} else if(passwordEdit.getText().toString().trim().length() < 6 || passwordEdit.getText().toString().trim().length() > 16){
				Toast.makeText(this, getResources().getString(R.string.lf_pwd_illegal), Toast.LENGTH_SHORT).show();
				passwordEdit.requestFocus();
			} else {
				//记录上次登录用户账号
				SessionManager.getInstance().saveLastAccount(accountEdit.getText().toString());
				
				//显示loading dialog
				WaitingProgressDialog.show(this, "登录中", true, true);
				
				//提交前对密码进行编码
				LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
				// cookies is null here unless showCaptcha has run.
				params.put("userName", accountEdit.getText().toString())
					  .put("password", PasswordEncoder.encode(passwordEdit.getText().toString()))
					  .put("cookies", cookies);
		
				// The captcha is sent only once the captcha row is visible, matching the check in
				// updateButtonStates.
				if(captchaLayout.getVisibility() == View.VISIBLE)
					params.put("captcha", captchaEdit.getText().toString().trim());
				
				LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().loginUrl, params.build(), loginCallback);
			}
		} catch(Exception e){
			WaitingProgressDialog.close();	//如果发生未知异常，尝试关闭之；
			e.printStackTrace();
		}
	}

	/**
	 * 验证码图片加载监听
	 */
	IBitmapManagerServiceListener captchaListener = new CaptchaListener(this);
	
	Handler handler = new LoginHandler(this);
	
	public void onClickWeiBoLogin(View view) {
		if(!NetWorkUtil.isNetworkConnected(this)){
			Toast.makeText(this, getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
		} else {
			// The Weibo instance is kept in a field so that onActivityResult can reach its
			// authHandler; QQ gets a new instance on each tap.
			WaitingProgressDialog.show(this, "登录中", true, true);
			if(weiboAuth == null){
				weiboAuth = new SinaWeiboAuth();
			}
			weiboAuth.login(this, loginCallback);
		}
	}

	public void onClickQQLogin(View view) {
		if(!NetWorkUtil.isNetworkConnected(this)){
			Toast.makeText(this, getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
		} else {
			WaitingProgressDialog.show(this, "登录中", true, true);
			QQAuth qq = new QQAuth();
			qq.login(this, loginCallback);
		}
	}
	
	/**
	 * Unlike the other login paths, this one shows no waiting dialog first.
	 */
	public void onClickWeiXinLogin(View view) {
		if(!NetWorkUtil.isNetworkConnected(this)){
			Toast.makeText(this, getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
		} else {
			CrazyTogetherApp.getInstance().getDataHelper().login(this, loginCallback);
		}
	}

	/**
	 * 注册 这里进入注册Activity{@link RegisterActivity_v2}
	 * 
	 * @param view
	 */
	public void onClickRegister(View view) {
		// Passes on the "intent.room.id" extra, which is null when the starting intent lacked it.
		RegisterActivity_v2.start(this, getIntent().getStringExtra("intent.room.id"));
	}

	public void onClickGetCaptcha(View view) {
		if(!NetWorkUtil.isNetworkConnected(this)){
			Toast.makeText(this, getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
		} else {
			// The loaded image is delivered to captchaListener.
			BitmapLoader.getInstance().load(captchaListener, UrlConfig.getInstance().captchaUrl);
		}
	}

	public void onClickForgetPwd(View view) {
		RetrievePasswordActivity2.start(this);
	}
	
	public void onClickExit(View view) {
		// While keyboardVisible is true, a tap only hides the keyboard and the screen stays open;
		// the screen finishes on a tap made while the flag is false.
		if(keyboardVisible){
			//当键盘弹出时，按下 Exit，关闭键盘
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// peekDecorView returns null when no decor view exists yet, and then no hide request
			// is made.
			View v = getWindow().peekDecorView();
			if (v != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		} else {
			finish();
		}
	}

	/**
	 * Starts false; onClickExit reads it to choose between hiding the keyboard and finishing.
	 */
	boolean keyboardVisible = false;
	
	/**
	 * 全局布局监听，用于监听键盘弹出事件
	 */
	private void addLayoutListener() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.report();
	}
	
	/**
	 * 发送广播
	 */
	public void sendPersonBroadcast(JSONObject data){
		// Non-null data gives type 1 with a name and a face URL, and null data gives type 2. A
		// missing key throws JSONException partway through, so a payload without "furl" is still
		// broadcast as type 1 with a name but no faceurl.
		Intent intent = new Intent("broadcast.person");
		
		PersonInfo info = new PersonInfo();
		if(data != null){
			intent.putExtra("type", 1);
			try {
				intent.putExtra("name", data.getString("nn"));					//用户名
				intent.putExtra("faceurl", data.getString("furl"));				//头像url
				
				info.setName(data.getString("nn"));
				info.setFaceUrl(data.getString("furl"));
				info.setLoggedIn(true);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			intent.putExtra("type", 2);
			
			info.setLoggedIn(false);
		}
		
		sendBroadcast(intent);
		
	}
	
	/**
	 * 登录密码输入限制
	 * 
	 */
	char[] passwordChars = new char[254];
	
	/**
	 * Static, so it is shared by every startWithCallback call no matter which instance is showing;
	 * onDestroy empties it.
	 */
	static List<LoginResultCallback> loginCallbacks = new ArrayList<LoginResultCallback>();

	/**
	 * 上报客户端设备信息
	 */
	final void reportDeviceInfo(){
		try {
			PackageInfo packageInfo = getApplicationContext().getPackageManager()
				.getPackageInfo(getPackageName(), 0);
			
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			// Latitude and longitude are always sent as "0".
			params.put("deviceId", DeviceUtils.getDeviceId(getApplicationContext()))
				.put("v", packageInfo.versionCode)
				.put("latitude", "0")
				.put("longitude", "0");
			
			// A null callback means the response is not examined. Any exception, including a
			// failed package lookup, is printed and the report is skipped.
			LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().deviceInfoUrl, params.build(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理待打开的房间uri
	 */
	final void handlePendingUri(){
		// An empty baseUrl means no room is pending. ContentUris.parseId reads the last path
		// segment as a long, so a URI ending in /123 gives room "123"; a segment that is not a
		// number throws NumberFormatException. The host comes from the query parameter named by
		// UriKeys.hostKey.
		String url = LiveBaseApplication.baseUrl;
		if(!url.equals("")) {
			Uri uri = Uri.parse(url);
			String room = String.valueOf(ContentUris.parseId(uri));
			String host = uri.getQueryParameter(UriKeys.hostKey);
			
			de.greenrobot.event.c.a().e(new RoomEntryEvent(room, host, true));
			
			// Cleared after posting, so the same room is not entered twice.
			LiveBaseApplication.baseUrl = "";
		}	
	}
	
	/**
	 * The stored cookies go with the next onClickLogin. Once the row is visible, the captcha
	 * becomes both required and submitted.
	 */
	final void showCaptcha(String cookies, Bitmap bitmap){
		this.cookies = cookies;
		captchaLayout.setVisibility(View.VISIBLE);
		captchaImage.setImageBitmap(bitmap);
	}

	@Override
	public void finish() {
		// Clearing baseUrl drops any pending room that handlePendingUri has not yet consumed.
		super.finish();
		spaceView.setVisibility(View.INVISIBLE);
		overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
		LiveBaseApplication.baseUrl = "";
		LiveBaseApplication.loadedCount = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LibAppApplication.removeActivity(this);
		
		// Every registered callback is dropped, so callers from startWithCallback get nothing
		// after this screen is destroyed.
		if(loginCallbacks.size() > 0)
			loginCallbacks.clear();
		
		WaitingProgressDialog.close();
	}

}
