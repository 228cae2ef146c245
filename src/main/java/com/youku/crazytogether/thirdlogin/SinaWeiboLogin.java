/*
 * Runs a Sina Weibo single sign-on and forwards the granted token to the app server. reDoLogin
 * keeps the context and the caller's listener, builds a WeiboAuth with the app key, redirect URL
 * and requested scopes, and starts authorization through an SsoHandler bound to that context as an
 * Activity. The SDK answers on AuthListener. A valid token is packed with its expiry and uid into
 * JSON, Base64-encoded and posted as "token" to the Weibo third-party login endpoint, with the
 * reply going to mLoginCallback. An invalid token, a cancel or an SDK error closes the waiting
 * dialog and shows a toast instead.
 */
package com.youku.crazytogether.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;

import org.json.JSONObject;

public class SinaWeiboLogin {

	private static final String TAG = "SinaWeiboLogin";

	private AuthListener mListener = new AuthListener();
	private LogOutRequestListener mLogoutListener = new LogOutRequestListener();

	private Context mContext;
	public SsoHandler mSsoHandler;
	private WeiboAuth mWeiboAuth;
	private Oauth2AccessToken mAccessToken;
	private LFHttpClient.RequestListener<String> mLoginCallback;

	public SinaWeiboLogin() {

	}

	public void reDoLogin(Context context,
			LFHttpClient.RequestListener<String> LoginCallback) {
		mContext = context;
		mLoginCallback = LoginCallback;
		mContext = context;

		mWeiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY",
				"http://www.appsite.example/oauth2/callback.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		mSsoHandler = new SsoHandler(((Activity) mContext), mWeiboAuth);
		mSsoHandler.authorize(mListener);
	}

	/**
	 * On completion it rebuilds the same WeiboAuth and SsoHandler and authorizes again with
	 * mListener, so a finished request leads straight into a new sign-in; SDK errors are ignored.
	 */
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			mWeiboAuth = new WeiboAuth(mContext, "YOUR_WEIBO_APP_KEY",
					"http://www.appsite.example/oauth2/callback.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

			mSsoHandler = new SsoHandler(((Activity) mContext), mWeiboAuth);
			mSsoHandler.authorize(mListener);
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Log.d(TAG, "WeiboAuthListener onComplete");

			// The token is parsed from the same Bundle whose raw fields are copied into the JSON
			// below.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);

			if (mAccessToken.isSessionValid()) {
				Log.d(TAG, "Success! ");

				try {

					JSONObject paramcomp = new JSONObject();

					// Example: a Bundle with access_token "a", expires_in "3600" and uid "1"
					// yields JSON holding those three values, which is then Base64-encoded; a key
					// absent from the Bundle gives null, and org.json leaves that key out.
					paramcomp.put("access_token", values.get("access_token"));
					paramcomp.put("expires_in", values.get("expires_in"));
					paramcomp.put("uid", values.get("uid"));

					String tokenbase64 = Base64.encodeToString(paramcomp
							.toString().getBytes(), Base64.DEFAULT);

					LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
					builder.add("token", tokenbase64);

					Activity activity = null;
					if (mContext instanceof Activity) {
						activity = (Activity) mContext;
					}
					LFHttpClient.getInstance().postAsync(activity,
							RestAPI.getInstance().LOGIN_THIRD_SINAWEIBO,
							builder.build(), mLoginCallback);
				} catch (Exception e) {

				}
			} else {
				// The "code" value is only logged; the user sees just a generic login-failed
				// toast.
				String code = values.getString("code");
				Log.d(TAG, "isSessionInValid! " + code);
				WaitingProgressDialog.close();
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Log.d(TAG, "onCancel! ");
			Toast.makeText(mContext, "操作已取消", Toast.LENGTH_LONG).show();
			WaitingProgressDialog.close();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
			WaitingProgressDialog.close();
			Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
		}

	}

}
