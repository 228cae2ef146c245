package com.youku.laifeng.lib.diff.service.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

/**
 * Entry points for login, logout, site upgrade and mobile binding. The results of upgrade and
 * binding come back through the listener callbacks. Login results come back through
 * onActivityResult or handleActivityLoginResult, which both take the Activity result triple.
 * needLogin may open the login page as a side effect.
 */
public interface ILogin {

    /**
     *检测用户是否已登录,如果已经登录，则不是用户可以继续操作，如果没有登录，则出现登录界面，让用户去登录
     */
    public  void verifyLoginState(Activity context);
    /**
     *跳转到登录页面
     */
    public  void login(Context context);
    /**
     *跳转到登录页面
     */
    public  void login(Activity context);

    /**
     *
     * 升级成来疯主站账号
     */
    public void upGrade2GarbetoSite();
    /**
     *
     * 升级成来疯主站账号
     */
    public void upGrade2GarbetoSite(OnUpGradeSiteListener onUpGradeCallBackListener);

    /**
     *
     * 登出来疯账号
     */
    public void garbetoLogout();
    /**
     *
     * 弹出登录页面的别的重载方法
     */
    public void loginFrom(Context context, String fromSource);

    /**
     * 打开登录页面
     */
    public void login(Context context, Object userinfo);

    /**
     * 处理登录回执
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 处理登录回执
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public  void handleActivityLoginResult(int requestCode, int resultCode, Intent data);

    /**
     * 如果已经登录，则返回true，否则直接跳到登录页面，并返回false。
     * @param fromSource
     * @return
     */
    public  boolean needLogin(Activity context, String fromSource);

    /**
     * 登录弹框(actionUrl)
     */
    public void showLoginDialog(Activity context, String actionUrl);

    /**
     * 是否登录
     * @return
     */
    public boolean isLogin();

    /**
     * 拦截活动h5页面的登录跳转
     * @param webview
     * @param url
     * @return
     */
    public boolean shouldOverrideUrlLoading(WebView webview, String url);
    /**
     * 是否需要升级站点,判断的时候不要拦截拦截
     */
    public boolean needUpGradeSite();


    /**
     *绑定手机号
     * @param onBindMobileListener
     */
    public void bindMobile(OnBindMobileListener onBindMobileListener);

}
