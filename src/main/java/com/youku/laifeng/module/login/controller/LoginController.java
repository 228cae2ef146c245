package com.youku.laifeng.module.login.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcasts;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.lib.diff.service.common.OnBindMobileListener;
import com.youku.laifeng.lib.diff.service.common.OnUpGradeSiteListener;
import com.youku.laifeng.module.login.fragment.GarbetoUserMoblieLoginFragment;
import com.youku.laifeng.module.login.manager.LFLoginManager;
import com.youku.laifeng.module.login.passport.LoginStateManager;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * The signed-in account as the app sees it (user id, ytid, login state, site) and the sign-in
 * flows that the login screen starts. The account itself is kept by LoginDBInfo and UserInfo.
 * A login of the account SDK (its login broadcast, with the session) signs the account in here.
 * The passport back end and the SNS SDKs (QQ, WeChat, Weibo, Alipay) are not here: the flows
 * that need them end without a login, and the back-end calls (bind mobile, site upgrade) fail.
 */
public class LoginController {

    /** The site that accounts of this app belong to. */
    public static final String GARBETO_SITE = "garbeto";

    private static final int ERROR_NO_BACKEND = -1;
    private static final String MSG_NO_BACKEND = "passport service unavailable";

    private static final LoginController sInstance = new LoginController();

    private WeakReference<Activity> mHost;

    public static LoginController getInstance() {
        return sInstance;
    }

    private LoginController() {
        // The settings screens only post UserLogoutEvent; the logout itself is left to its subscribers.
        EventBus.getDefault().register(this);
        LoginBroadcasts.registerLoginReceiver(context(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                    onLogin(intent);
                }
            }
        });
    }

    /**
     * The account SDK signed an account in: its session is kept, the account stored as the signed-in
     * user, and the app told (the login screens fetch the user's info, the gateway's pending login
     * goes on, the screens that show the user refresh).
     */
    private void onLogin(Intent session) {
        String uid = session.getStringExtra("userId");
        LoginSessionUtils.saveSTokenAndYktk(session.getStringExtra("sid"), "", session.getIntExtra("expires", 0));
        LoginDBInfo.UserInfo account = new LoginDBInfo.UserInfo();
        account.mUserID = Long.parseLong(uid);
        account.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        account.mUserName = session.getStringExtra("nick");
        account.mLogined = 1;
        LoginDBInfo.getInstance(context()).addUserInfoToDB(account);
        LoginStateManager.getInstance().notifyLogin();
        BroadCastConst.sendLoginSuccessBroadCast(context(), true);
        EventBus.getDefault().post(new LoginEvent.Login_Change_Event(uid));
    }

    /** The user confirmed the logout on a settings screen. */
    public void onEvent(UserLogoutEvent event) {
        logout();
    }

    private Context context() {
        return AppContext.getContext();
    }

    /** Keeps the login screen that the sign-in flows start from. */
    public void init(Activity activity) {
        mHost = new WeakReference<>(activity);
    }

    /** Lets go of the login screen kept by init. */
    public void release() {
        mHost = null;
    }

    public boolean isLogin() {
        return LoginDBInfo.getInstance(context()).isLogin();
    }

    public String getUserId() {
        return UserInfo.getInstance().getUserID();
    }

    /**
     * The ytid of a login answer or person page the user info holds; else, once signed in, the account's id, which
     * is the account SDK's user id (a sign-in through the login screen gets no login answer, and the IM sync that
     * the login starts needs the ytid).
     */
    public String getYtid() {
        long ytid = UserInfo.getInstance().getYtid();
        return ytid > 0 ? String.valueOf(ytid) : isLogin() ? getUserId() : "";
    }

    public String getCurrentSite() {
        return GARBETO_SITE;
    }

    public boolean needUpGradeSite() {
        return !TextUtils.equals(GARBETO_SITE, getCurrentSite());
    }

    public void upGrade2GarbetoSite() {
        upGrade2GarbetoSite(null);
    }

    public void upGrade2GarbetoSite(OnUpGradeSiteListener listener) {
        if (listener == null) {
            return;
        }
        if (!needUpGradeSite()) {
            listener.onSuccess();
        } else {
            listener.onFail(ERROR_NO_BACKEND, MSG_NO_BACKEND);
        }
    }

    public void bindMobile(OnBindMobileListener listener) {
        if (listener != null) {
            listener.onFail(ERROR_NO_BACKEND, MSG_NO_BACKEND);
        }
    }

    /** Sends a signed-out user to the login screen. */
    public void verifyLoginState(Context context) {
        if (!isLogin()) {
            LFLoginManager.getInstance().gotoLogin(context);
        }
    }

    /** The account-security page of the passport; empty without the passport back end. */
    public String getSecurityUrl() {
        return "";
    }

    /** Clears the stored account and session, and tells the listeners. */
    public void logout() {
        LoginDBInfo.UserInfo stored = LoginDBInfo.getInstance(context()).isAnyLoginInfo();
        if (stored != null) {
            LoginDBInfo.getInstance(context()).removeUserInfoByID(stored.mUserID, LoginDBInfo.LOGIN_TYEP_USER);
        }
        UserInfo.getInstance().clearUserInfo();
        LoginSessionUtils.saveSTokenAndYktk("", "", 0);
        LoginStateManager.getInstance().notifyLogout();
        EventBus.getDefault().post(new LoginEvent.Logout_Change_Event());
    }

    /** The server no longer knows the session: the screens that need a login close or re-ask. */
    public void onLoginInvalid() {
        EventBus.getDefault().post(new LoginEvent.TokenInvalid());
    }

    /** Phone number and SMS code: the app's phone login page in the account SDK's login screen. */
    public void startSmsLogin(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra(UserLoginActivity.PARAM_FRAGMENT, GarbetoUserMoblieLoginFragment.class.getName());
        activity.startActivity(intent);
    }

    public void startQQLogin(Activity activity) {
        snsUnavailable();
    }

    public void startWeixinLogin(Activity activity) {
        snsUnavailable();
    }

    public void startWeiboLogin(Activity activity) {
        snsUnavailable();
    }

    public void startAlipayLogin(Activity activity) {
        snsUnavailable();
    }

    /** The SNS SDKs are not here: the flow ends without a login. */
    private void snsUnavailable() {
        LoginStateManager.getInstance().notifyLogout();
    }
}
