// Stand-in for the account SDK's login presenter (com.ali.user.mobile, not served). There is no
// sign-in server here: a login ends in an error answer, which the screen may handle itself or
// show as a toast.
package com.ali.user.mobile.login.presenter;

import android.content.Intent;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.RpcResponse;

public class BaseLoginPresenter {
    public static final int CODE_NO_SERVICE = -1;

    protected final BaseLoginView mViewer;
    public final LoginParam mLoginParam;

    public BaseLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        mViewer = viewer;
        mLoginParam = loginParam;
    }

    public void login() {
        RpcResponse response = new RpcResponse();
        response.code = CODE_NO_SERVICE;
        response.message = "login service unavailable";
        mViewer.onError(response);
    }

    // Registers the number the server offered to register; the server is not here.
    public void directRegister(RegistParam param, String token, String extra) {
        RpcResponse response = new RpcResponse();
        response.code = CODE_NO_SERVICE;
        response.message = "register service unavailable";
        mViewer.onError(response);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onLoginSuccess(LoginParam param, RpcResponse response) {
        mViewer.dismissLoading();
    }

    public void onLoginFail(RpcResponse response) {
        mViewer.dismissLoading();
        if (!mViewer.loginFailHandler(response)) {
            mViewer.toast(response == null ? null : response.message, 0);
        }
    }
}
