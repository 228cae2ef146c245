// Stand-in for the account SDK's login presenter (com.ali.user.mobile, not served). There is no
// sign-in server here: a login by mobile number and SMS code (tokenType "SMS") signs in the account
// of a well-formed mainland number with any code, as a session of this device; every other way of
// logging in ends in an error answer, which the screen may handle itself or show as a toast. A
// finished login is announced with the SDK's login broadcast (LoginAction.NOTIFY_LOGIN_SUCCESS,
// sent in the app), which carries the session: the account id, its nick, the session id and how
// many seconds it lasts; then the login screen closes.
package com.ali.user.mobile.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.UUID;

public class BaseLoginPresenter {
    public static final int CODE_NO_SERVICE = -1;
    public static final int CODE_INVALID_PARAM = -2;
    public static final int CODE_SUCCESS = 3000;
    // The session's lifetime: 30 days.
    static final int SESSION_SECONDS = 30 * 24 * 3600;

    protected final BaseLoginView mViewer;
    public final LoginParam mLoginParam;

    public BaseLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        mViewer = viewer;
        mLoginParam = loginParam;
    }

    // A mainland mobile number: 11 digits, the first a 1.
    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static RpcResponse answer(int code, String message) {
        RpcResponse response = new RpcResponse();
        response.code = code;
        response.message = message;
        return response;
    }

    public void login() {
        if (!"SMS".equals(mLoginParam.tokenType)) {
            mViewer.onError(answer(CODE_NO_SERVICE, "login service unavailable"));
        } else if (!isMobile(mLoginParam.loginAccount) || TextUtils.isEmpty(mLoginParam.token)) {
            mViewer.onError(answer(CODE_INVALID_PARAM, "invalid mobile number or code"));
        } else {
            mViewer.onSuccess(mLoginParam, answer(CODE_SUCCESS, "success"));
        }
    }

    // Registers the number the server offered to register; the server is not here.
    public void directRegister(RegistParam param, String token, String extra) {
        mViewer.onError(answer(CODE_NO_SERVICE, "register service unavailable"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // The account of the number signed in: its id is the number's value modulo 2^31 - 1, from 1 to
    // Integer.MAX_VALUE (an int, as the app reads it: the same for the same number, another for
    // another), its nick the number with the middle digits hidden.
    public void onLoginSuccess(LoginParam param, RpcResponse response) {
        mViewer.dismissLoading();
        Activity activity = mViewer.getBaseActivity();
        if (activity == null || param == null || !isMobile(param.loginAccount)) {
            return;
        }
        String mobile = param.loginAccount;
        Intent session = new Intent(LoginAction.NOTIFY_LOGIN_SUCCESS.name())
                .putExtra("userId", String.valueOf((Long.parseLong(mobile) - 1) % Integer.MAX_VALUE + 1))
                .putExtra("nick", mobile.substring(0, 3) + "****" + mobile.substring(7))
                .putExtra("sid", UUID.randomUUID().toString().replace("-", ""))
                .putExtra("expires", SESSION_SECONDS);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(session);
        activity.finish();
    }

    public void onLoginFail(RpcResponse response) {
        mViewer.dismissLoading();
        if (!mViewer.loginFailHandler(response)) {
            mViewer.toast(response == null ? null : response.message, 0);
        }
    }
}
