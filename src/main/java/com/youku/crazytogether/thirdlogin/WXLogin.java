/*
 * Starts a WeChat authorization request and, once the answer arrives over EventBus, sends the
 * returned code to the app server. reDoLogin keeps the context and the caller's listener, checks
 * that WeChat is installed, and sends a SendAuth request with a fixed state string. It registers
 * this object on EventBus only if the request was sent. onEventMainThread then checks the echoed
 * state, and for a reqtype of 0 wraps the code as {"code": ...}, Base64-encodes it and posts it as
 * "token" to the WeChat login endpoint, with the reply going to mLoginCallback.
 */
package com.youku.crazytogether.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WXLogin {

	private static final String TAG = "WXLogin";
	private static final String LF_WXLOGIN_APPID = "YOUR_WX_APP_ID";

	private IWXAPI mWeixinAPI;
	private Context mContext;
	private LFHttpClient.RequestListener<String> mLoginCallback;

	public WXLogin() {

	}

	public void reDoLogin(Context context,
			LFHttpClient.RequestListener<String> LoginCallback) {
		mContext = context;
		mLoginCallback = LoginCallback;

		// The API object is created once per WXLogin and reused on later calls.
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(context, LF_WXLOGIN_APPID,
					false);
		}

		if (!mWeixinAPI.isWXAppInstalled()) {
			Toast.makeText(mContext, "您尚未安装微信app", Toast.LENGTH_LONG).show();
			return;
		}

		mWeixinAPI.registerApp(LF_WXLOGIN_APPID);

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "garbeto_weixin_check";
		boolean bres = mWeixinAPI.sendReq(req);
		if (!bres) {
			Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
		} else {
			// The isRegistered check keeps repeated successful calls from registering this object
			// twice.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}

		}
	}

	public void onEventMainThread(LoginEvent.WXLogin_Event event) {
		// Unregistering first means each sent request is handled by at most one event.
		EventBus.getDefault().unregister(this);
		// The state must equal the value set on the request; any other value ends here with an
		// error toast.
		if (!event.state.equals("garbeto_weixin_check")) {
			Toast.makeText(mContext, "登录失败(error)", Toast.LENGTH_LONG).show();
			return;
		}

		if (event.reqtype == 0) {

			WaitingProgressDialog.show(mContext, "登录中", false, true);

			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			try {
				JSONObject json = new JSONObject();
				json.put("code", event.code);

				builder.add("token",
						Base64.encodeToString(json.toString().getBytes(),
								Base64.DEFAULT));

				Activity activity = null;
				if (mContext instanceof Activity) {
					activity = (Activity) mContext;
				}
				LFHttpClient.getInstance().postAsync(activity,
						RestAPI.getInstance().LOGIN_THIRD_WX,
						builder.build(), mLoginCallback);
			} catch (Exception e) {

			}

		} else {
			Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
		}
	}
}
