/*
 * Implements ILogin by passing each call to one of two singletons. LFLoginManager starts login,
 * reports login state and handles login activity results. LoginController handles mobile binding,
 * login-state checks, site upgrade and logout. Every login overload ends in the same gotoLogin
 * call, so the extra arguments in these overloads do not change the flow.
 */
package com.youku.crazytogether.app.diff.service.impl.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.OnBindMobileListener;
import com.youku.laifeng.lib.diff.service.common.OnUpGradeSiteListener;
import com.youku.laifeng.module.login.helper.LFLoginDialogHelper;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.module.login.manager.LFLoginManager;

public class ILoginImpl implements ILogin {

    @Override
    public void login(Activity context) {
        LFLoginManager.getInstance().gotoLogin(context);
    }

    @Override
    public void login(Context context) {
        LFLoginManager.getInstance().gotoLogin(context);
    }

    @Override
    public void showLoginDialog(Activity context, String from) {
        LFLoginDialogHelper.getInstance().showLoginDialog(context, from);
    }

    /**
     * Returns false when the user is already logged in. Otherwise it starts login and returns
     * true, so a caller should stop what it was doing when it gets true.
     */
    @Override
    public boolean needLogin(Activity context, String name) {
        if (isLogin()) {
            return false;
        }
        // Calls the Activity overload of login, which goes to gotoLogin.
        login(context);
        return true;
    }

    @Override
    public boolean isLogin() {
        return LFLoginManager.getInstance().isLogin();
    }

    @Override
    public void handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        // Results of a login started by gotoLogin must be routed here so that LFLoginManager can
        // finish the login.
        LFLoginManager.getInstance().handleLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void bindMobile(OnBindMobileListener onBindMobileListener) {
        LoginController.getInstance().bindMobile(onBindMobileListener);
    }

    @Override
    public void verifyLoginState(Activity context) {
        LoginController.getInstance().verifyLoginState(context);
    }

    @Override
    public void upGrade2GarbetoSite() {
        LoginController.getInstance().upGrade2GarbetoSite();
    }

    @Override
    public void upGrade2GarbetoSite(OnUpGradeSiteListener onUpGradeCallBackListener) {
        LoginController.getInstance().upGrade2GarbetoSite(onUpGradeCallBackListener);
    }

    @Override
    public void garbetoLogout() {
        // Logout goes through LoginController, not LFLoginManager.
        LoginController.getInstance().logout();
    }

    @Override
    public void loginFrom(Context context, String fromSource) {
        // The fromSource value does not reach gotoLogin.
        LFLoginManager.getInstance().gotoLogin(context);
    }

    @Override
    public void login(Context context, Object userinfo) {
        LFLoginManager.getInstance().gotoLogin(context);
    }

    /**
     * Same as handleActivityLoginResult: the result of a login started through gotoLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityLoginResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Returns false for every url, so this implementation never takes over a url from the
        // WebView.
        return false;
    }

    @Override
    public boolean needUpGradeSite() {
        return LoginController.getInstance().needUpGradeSite();
    }
}
