/*
 * Runs a QQ sign-in through the Tencent SDK and forwards the result to the app server. reDoLogin
 * stores the context and the caller's listener in fields, builds the SDK instances and opens the
 * QQ login prompt. The SDK later calls BaseUiListener, which Base64-encodes the returned JSON and
 * posts it as the "token" parameter to the QQ third-party login endpoint, with the server's reply
 * going to the stored listener. doLogout builds fresh instances and ends a valid session.
 */
package com.youku.crazytogether.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;

import org.json.JSONObject;

public class QQLogin {

	private static final String TAG = "QQLogin";

	/**
	 * Static, so every QQLogin instance shares it, and each reDoLogin or doLogout call replaces it
	 * with a new instance.
	 */
	public static QQAuth mQQAuth;
	private Tencent mTencent;

	private Context mContext;
	private LFHttpClient.RequestListener mLoginCallback;

	public QQLogin() {}

	public void reDoLogin(Context context, LFHttpClient.RequestListener<String> LoginCallback) {

		mContext = context;
		mLoginCallback = LoginCallback;
		
        Context ctxContext = context.getApplicationContext();
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", ctxContext);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		
		// A still-valid session is logged out and the method re-entered, so the login prompt is
		// only opened from this first branch.
		if (!mQQAuth.isSessionValid()) {
			IUiListener listener = new BaseUiListener();
			
			// The cast requires context to be an Activity; any other Context throws
			// ClassCastException here.
			mTencent.login((Activity)context, "all", listener);
		} else {
			mTencent.logout(null);
			reDoLogin(context, LoginCallback);
		}
	}

	public void doLogout(Context context) {
		
		Context ctxContext = context.getApplicationContext();
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", ctxContext);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		
		if (mQQAuth.isSessionValid()) {
			mQQAuth.logout(null);
		}
	}

	private class BaseUiListener implements IUiListener {

		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			Log.d(TAG, "onComplete");

			String temp = values.toString();
			// Base64.DEFAULT wraps output at 76 characters and ends it with a newline, so the
			// token sent is in that multi-line form.
			temp = Base64.encodeToString(temp.getBytes(), Base64.DEFAULT);

			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			builder.add("token", temp);

			// postAsync gets null instead of an Activity when the stored context is not one.
			Activity activity = null;
			if (mContext instanceof Activity) {
				activity = (Activity)mContext;
			}
			LFHttpClient.getInstance().postAsync(activity,
					RestAPI.getInstance().LOGIN_THIRD_QQ, builder.build(),
					mLoginCallback);
		}

		public void onError(UiError e) {
			WaitingProgressDialog.close();
			Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
		}

		public void onCancel() {
			WaitingProgressDialog.close();
			Log.d(TAG, "操作已取消");
			Toast.makeText(mContext, "操作已取消", Toast.LENGTH_LONG).show();
		}
	}
}
