/*
 * Hosts a single-sign-on login started from an incoming "ssoToken" extra and closes itself once
 * the login flow broadcasts an outcome. With a token it registers a local receiver, prepares the
 * passport manager and hands the extras plus an app-key and environment config to the SSO login
 * call. Without a token it finishes at once and reports a -1 failure.
 */
package com.youku.usercenter.passport.sso;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.FingerPrintCallbacks;

/**
 * @desc  Sso 结果页 ( 监听账号是否已登录 )
 */
public class ResultActivity extends Activity {
	private Activity mActivity;

	private BroadcastReceiver mLoginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		Bundle bundle = getIntent().getExtras();
		// A missing bundle and an empty token both take the failure branch.
		if(bundle!= null && !TextUtils.isEmpty(bundle.getString("ssoToken"))){
			// The receiver is registered before the login starts, so an outcome broadcast sent
			// during the call can still reach it.
			registerLoginReceiver();
			PassportManager.getInstance().prepareSsoLogin();
			FingerPrintCallbacks.loginWithSsoToken(mActivity, bundle, new SsoAppConfig() {
				@Override
				public String getAppKey() {
					return DataProviderFactory.getDataProvider().getAppkey();
				}

				@Override
				public String getEnvironmentName() {
					String envName = null;
					// Environment type 1 maps to "daily"; any other value yields null.
					if(DataProviderFactory.getDataProvider().getEnvType() == 1){
						envName = "daily";
					}
					return envName;
				}
			});
		} else{
			// The result callback runs after finish() is requested, in the same call, so the
			// failure is reported as this activity closes.
			finish();  //关闭ResultActivity
			FingerPrintCallbacks.onSsoResult(-1, "failed");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mLoginReceiver stays null when onCreate took the no-token branch, so there is nothing to
		// unregister then.
		if(mLoginReceiver != null){
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
		}
	}

	private void registerLoginReceiver() {
		mLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each of the four actions only closes the screen; none of them reports a result
				// from here.
				if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
					//登录成功
					finish();
				}else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
					//登录失败(可能是取消)
					finish();
				}else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
					//网络错误
					finish();
				}else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
					//用户关闭h5页面
					finish();
				}
			}
		};

		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ali.user.sdk.login.SUCCESS");
		filter.addAction("com.ali.user.sdk.login.FAIL");
		filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
		filter.addAction("com.ali.user.sdk.webview.cancel");
		// Registered through LocalBroadcastManager, so it only hears broadcasts sent within this
		// app's process.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);
	}
}
