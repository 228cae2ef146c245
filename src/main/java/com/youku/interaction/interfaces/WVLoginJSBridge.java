/*
 * Exposes one JavaScript action to pages in a WindVane WebView: a trusted page asks for the login
 * state and gets the signed-in user's profile back, either at once or after the login screen
 * finishes. initialize registers a receiver for login and logout broadcasts on the WebView's
 * context, and onDestroy unregisters it, so initialize must run first. When nobody is logged in,
 * showLoginView hands the pending callback to that receiver, which answers it when the login
 * broadcast arrives. A logout broadcast reloads the current page once the cookies are gone.
 */
package com.youku.interaction.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.CookieManager;

import com.draralor.utils.Logger;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WVLoginJSBridge extends WVApiPlugin {
	/**
	 * Created in initialize and shared with showLoginView so a pending callback can be answered
	 * later; it holds one callback, so a second request replaces the first.
	 */
	private LoginReceiver loginReceiver;
	public static final String PLUGIN_NAME = "WVLoginJSBridge";

	private static final String FROM = "from";

	private static final String TAG = "YKWeb." + PLUGIN_NAME;

	@Override
	public boolean execute(String action, String params,
			WVCallBackContext callback) {
		// Returns false for any action other than showLoginView, which tells the bridge the action
		// is not handled here.
		boolean ret = true;
		if ("showLoginView".equals(action)) {
			showLoginView(params, callback);
		} else {
			ret = false;
		}
		return ret;
	}

	private void showLoginView(String params, WVCallBackContext callbackContext) {
		// The origin check runs only when a WebView is attached; an untrusted page URL gets an
		// error with no data.
		if (mWebView != null) {
			if(!WVServerConfig.isTrustedUrl(mWebView.getUrl())) {
				callbackContext.error();
				return;
			}
		}
		JSONObject json = null;
		// Malformed params, such as an empty string, fail here and report an error before any
		// login state is read.
		try {
			json = new JSONObject(params);
		} catch (JSONException e) {
			callbackContext.error();
			return;
		}
		// optString gives an empty string when the key is absent, and that value is passed on as
		// the login source.
		String from = json.optString(FROM);
		try {
			if (Passport.isLogin() && Passport.getUserInfo() != null) {
				WVResult result = new WVResult();
				UserInfo info = Passport.getUserInfo();
				// On this success path "error" is "1" alongside login=true; the receiver builds
				// the same payload.
				result.addData("error", "1");
				result.addData("login", Boolean.valueOf(true));
				result.addData("uid", info.mYoukuUid);
				result.addData("yid", info.mYid);
				result.addData("ytid", info.mUid);
				result.addData("avatar", info.mAvatarUrl);
				result.addData("username", info.mUserName);
				result.addData("nickname", info.mNickName);
				callbackContext.success(result);
			} else {
				// The callback is not answered now; it waits in the receiver until the login
				// broadcast.
				if (loginReceiver != null) {
					loginReceiver.setCallbackContext(callbackContext);
				}
				Passport.startLoginActivity(mWebView.getContext(), from);
			}
		} catch (Throwable t) {
			// Any failure from the login service is logged and turned into an error reply.
			Logger.d(TAG, t);
			callbackContext.error();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in initialize on the same context.
		mWebView.getContext().unregisterReceiver(loginReceiver);
	}

	@Override
	public void initialize(Context context, IWVWebView webview, Object arg2) {
		super.initialize(context, webview, arg2);

		loginReceiver = new LoginReceiver(webview);
		webview.getContext().registerReceiver(loginReceiver,
				getLoginFilter());
	}

	public IntentFilter getLoginFilter() {
		IntentFilter f = new IntentFilter();
		// Both actions share one filter; onReceive tells them apart.
		f.addAction("com.youku.action.LOGIN");
		f.addAction("com.youku.action.LOGOUT");
		return f;
	}

	/**
	 * Static nested class, so it keeps only the WebView and the latest callback, not the plugin
	 * itself.
	 */
	public static class LoginReceiver extends BroadcastReceiver {
		private WVCallBackContext callbackContext;
		private IWVWebView webView;

		public LoginReceiver(IWVWebView webView) {
			this.webView = webView;
		}

		public void setCallbackContext(WVCallBackContext callbackContext) {
			this.callbackContext = callbackContext;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.youku.action.LOGIN".equals(action)) {
				try {
					// A login broadcast does nothing unless showLoginView stored a callback; if
					// the user still is not logged in, the callback stays unanswered.
					if (callbackContext != null) {
						Logger.d(TAG, "Login and call WebView callback by Windvane.");
						if (Passport.isLogin()
								&& Passport.getUserInfo() != null) {
							WVResult result = new WVResult();
							UserInfo info = Passport.getUserInfo();
							result.addData("error", "1");
							result.addData("login", Boolean.valueOf(true));
							result.addData("uid", info.mYoukuUid);
							result.addData("yid", info.mYid);
							result.addData("ytid", info.mUid);
							result.addData("avatar", info.mAvatarUrl);
							result.addData("username", info.mUserName);
							result.addData("nickname", info.mNickName);
							callbackContext.success(result);
						}
					}
				} catch (Throwable e) {
					Logger.d(TAG, e);
				}
			} else if ("com.youku.action.LOGOUT".equals(action)) {
				CookieManager cm = CookieManager.getInstance();
				// reload only once the cookies are gone
				if (!cm.hasCookies()) {
					Logger.d(TAG, "Logout and reload WebView.");
					if (webView != null) {
						// Reloads the same URL so the page renders its logged-out state.
						webView.loadUrl(webView.getUrl());
					}
				}
			}
		}

	}
}
