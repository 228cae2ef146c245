/*
 * Routes one login request to the login screen that fits it. onCreate reads options from the
 * intent extras, falls back to URI query parameters, and publishes the source and benefit ID to
 * LoginConstants. It then picks a test screen, the SIM mask screen, or prepareLoginSources; that
 * method may start number-auth init and a HuaweiService auth-code lookup before startDefaultLogin
 * picks fingerprint, recommend, account or mobile login. Chosen screens are hosted by
 * MiscLoginActivity through createFragmentIntent, and startFragmentWithIntent may first fetch a
 * masked phone number. The static numberAuthReady links the init callback to
 * HistoryAccountLoadTask, and finish() runs redirects and success tracking.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.model.NumAuthCallback;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.config.LoginConfig;
import com.taobao.login4android.login.LoginEntry;
import com.taobao.login4android.constants.LoginConstants;
import com.youku.usercenter.account.AccountUtil;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.AccountStore;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.LauncherCallback;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.fragment.MobileAuthMaskFragment;
import com.youku.usercenter.passport.fragment.OneKeyFragment;
import com.youku.usercenter.passport.fragment.PasswordLoginFragment;
import com.youku.usercenter.passport.fragment.RecommendFragment;
import com.youku.usercenter.passport.fragment.TestFragment;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.ucc.ProgressDialogHelper;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ToastUtil2;
import com.youku.usercenter.passport.view.AccountLoginType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request options are parsed once in onCreate and held in fields; startFragment copies most of
 * them into the bundle of whichever screen is launched.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the method's
     * key, the call and its arguments go to $ipChange.ipc$dispatch and the body below it is not
     * run.
     */
    private static transient IpChange $ipChange;

    /**
     * Read once when the class loads; it only gates the verbose account log in startDefaultLogin.
     */
    public static final Boolean DEBUG_MODE = Debuggable.isDebug();

    /**
     * Static, so it is shared by every instance and outlives one activity: the number-auth init
     * callback overwrites it with its success flag, and a false value stays until a later init
     * succeeds. startDefaultLogin and HistoryAccountLoadTask read it.
     */
    private static boolean numberAuthReady = true;

    public static final String[] snsPlatformsWithHuawei = new String[]{
        "taobao", "alipay", "huawei"
    };
    public static final String[] snsPlatformsWithWeibo = new String[]{
        "taobao", "alipay", "weibo"
    };

    final String[] snsPlatformsDefault = new String[]{
        "taobao", "alipay"
    };

    /**
     * Taken from the "check" extra and forwarded both in the startFragment bundle and in the
     * mobile-login bundle built by startIntentOrFallback.
     */
    protected boolean needCheck;
    private String passportType;

    private String phoneNumber;
    protected String protocolUrl;

    protected String protocolName;
    /**
     * Filled from the extras or, when the tokenType extra is empty, from the URI query;
     * isSimLoginRequested needs both to be set.
     */
    private String mToken, mTokenType;

    /**
     * Values "RecommendFragment", "customFinger", "HuaweiDialog" and "OneKeyFragment" each change
     * routing in startDefaultLogin, checkHuaweiLogin, startFragmentWithIntent or
     * startIntentOrFallback.
     */
    private String fragmentName;
    private boolean loginDefault;
    private boolean transparent;
    private boolean isMoreAct;
    private String requestLoginType;
    private boolean pendingFinishCheck;
    /**
     * When non-empty, startDefaultLogin goes straight to the account login screen and
     * startFragmentWithIntent skips the masked-phone step.
     */
    private String highlightPlatform;
    private String region;
    ProgressDialogHelper progressHelper;
    private Activity mActivity;
    private String mFrom;

    private String benefitId;

    /**
     * Starts true and is cleared on early exits and after each startFragment; finish() only
     * follows redirectUrl or failedRedirectUrl while it is still true.
     */
    private boolean shouldNavigateOnFinish = true;

    /**
     * Opened by finish() after a successful login; failedRedirectUrl is opened instead when the
     * user is not logged in.
     */
    private String redirectUrl;

    /**
     * Public so other code can set it; finish() shows the nickname popup with mOldNickName only
     * when the user is logged in and this is true.
     */
    public boolean mShowNicknamePop = false;
    public String mOldNickName;

    private long mLastClickTime;
    private String failedRedirectUrl;

    @Override
    protected void initOnStart() {
        if (AndroidInstantRuntime.support($ipChange, "57319")) {
            $ipChange.ipc$dispatch("57319", new Object[]{this});
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "57320")) {
            $ipChange.ipc$dispatch("57320", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Created before any early return, so dismissLoginProgress and showLoginProgress always
        // have a helper to call.
        progressHelper = new ProgressDialogHelper();
        //屏蔽多次快速点登录的情况，防护措施
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime < 3000) {// 3秒内点击忽略
            TLogAdapter.e("YKLogin.PassportManager", "click login many times,just return");
            return;
        } else {
            mLastClickTime = currentTime;
        }
        // Marked as showing before any exit path; startFragment resets it only while the
        // rollback_lifecycle switch is on.
        PassportManager.getInstance().setLoginPageShowing(true);

        // Without initialization, no screen is shown: the intent's data string and extras go to
        // PassportManager.handleLoginRequest, and finish() then skips navigation because
        // shouldNavigateOnFinish was cleared.
        if (!PassportManager.getInstance().isInitialized()) {
            ToastUtil2.showToast(this);
            shouldNavigateOnFinish = false;
            Intent dataIntent = getIntent();
            if (dataIntent != null) {
                PassportManager.handleLoginRequest(this, dataIntent.getDataString(), dataIntent.getExtras());
            }
            finish();
            return;
        }
        Intent i = getIntent();
        // 黑名单判断
        if (i != null && PassportManager.getInstance().isBlockedUri(i.getData())) {
            shouldNavigateOnFinish = false;
            finish();
            return;
        }
        if (i != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Any Throwable while reading extras is logged and leaves the rest of the fields
                // at their defaults, so routing still goes on with what was read.
                try {
                    needCheck = bundle.getBoolean("check");
                    passportType = bundle.getString("passport");
                    region = bundle.getString("region");
                    mFrom = bundle.getString("from");
                    benefitId = bundle.getString("benefit_id");
                    mToken = bundle.getString("token");
                    mTokenType = bundle.getString("tokenType");
                    // These three default to "" only when the key is absent or null; the other
                    // string fields can stay null.
                    protocolName = bundle.getString("protocolName", "");
                    protocolUrl = bundle.getString("protocolURL", "");
                    phoneNumber = bundle.getString("number", "");
                    fragmentName = bundle.getString("fragment");
                    loginDefault = bundle.getBoolean("login_default");
                    transparent = bundle.getBoolean("transparent");
                    requestLoginType = bundle.getString("request_login_type");
                    redirectUrl = bundle.getString("redirectURL");
                    failedRedirectUrl = bundle.getString("failedRedirectURL");
                    highlightPlatform = bundle.getString("highlightPlatform");
                    PassportTracker.setFrom(mFrom);

                    Uri data = i.getData();
                    // A URI "type" parameter replaces request_login_type from the extras; if the
                    // URI has no such parameter, getQueryParameter yields null and the extra is
                    // overwritten with null.
                    if (data != null) {
                        requestLoginType = data.getQueryParameter("type");
                    }

                    try {
                        isMoreAct = (boolean) SharedPreferencesUtil
                            .getData(DataProviderFactory.getApplicationContext(), "is_more_act", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                }
            }
            // URI fallbacks apply only when the extras gave an empty value: for example, no "from"
            // extra with a URI ending "?from=x" sets mFrom to "x".
            if (TextUtils.isEmpty(mFrom) && getIntent().getData() != null) {
                mFrom = getIntent().getData().getQueryParameter("from");
                TLogAdapter.e("YKLogin.PassportManager", "scheme from= " + mFrom);
            }
            if (TextUtils.isEmpty(benefitId) && getIntent().getData() != null) {
                benefitId = getIntent().getData().getQueryParameter("benefit_id");
                TLogAdapter.e("YKLogin.PassportManager", "scheme benifit_id= " + benefitId);
            }
            // The URI is the token source only when the tokenType extra is empty. The token and
            // the protocol and number values are then read only if tokenType is in the query and
            // no token extra was given. Those reads replace the "" defaults set above, and may set
            // them to null.
            if (TextUtils.isEmpty(mTokenType) && getIntent().getData() != null) {
                Uri data = getIntent().getData();
                mTokenType = data.getQueryParameter("tokenType");
                if (!TextUtils.isEmpty(mTokenType)) {
                    if (TextUtils.isEmpty(mToken) && getIntent().getData() != null) {
                        mToken = data.getQueryParameter("token");
                        protocolUrl = data.getQueryParameter("protocolURL");
                        protocolName = data.getQueryParameter("protocolName");
                        phoneNumber = data.getQueryParameter("number");
                    }
                }
            }
        }

        // Written to static fields, so each request overwrites what the previous one left there.
        LoginConstants.benefitId = benefitId;

        LoginConstants.mFrom = mFrom;

        // A source of "testFragment" wins over a SIM request; anything else goes through
        // prepareLoginSources.
        if ("testFragment".equals(LoginConstants.mFrom)) {
            startFragment(TestFragment.class);
        } else if (isSimLoginRequested()) {
            startFragment(MobileAuthMaskFragment.class);
        } else {
            prepareLoginSources();
        }
    }

    private boolean isSimLoginRequested() {
        if (AndroidInstantRuntime.support($ipChange, "57324")) {
            return (boolean) $ipChange.ipc$dispatch("57324", new Object[]{this});
        }
        // All four must hold: tokenType exactly "simLogin" and a non-empty token, protocolName and
        // protocolUrl. For example, tokenType "simLogin" with an empty protocolName gives false
        // and the normal flow. startFragmentWithIntent also uses this check to bypass the
        // masked-phone step.
        return TextUtils.equals(mTokenType, "simLogin") && !TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(protocolName)
            && !TextUtils.isEmpty(protocolUrl);
    }

    private void prepareLoginSources() {
        if (AndroidInstantRuntime.support($ipChange, "57326")) {
            $ipChange.ipc$dispatch("57326", new Object[]{this});
            return;
        }
        // Init runs only when config enables number auth and the service is registered. The
        // callback is asynchronous, so startDefaultLogin may still read the value left by an
        // earlier init.
        if (PassportManager.getInstance().getConfig().numberAuthEnabled && ServiceFactory.getService(NumberAuthService.class) != null) {
            ServiceFactory.getService(NumberAuthService.class).init(LoginActivity.this, new NumAuthCallback() {
                private static transient IpChange $ipChange;

                @Override public void onInit(boolean success) {
                    if (AndroidInstantRuntime.support($ipChange, "57428")) {
                        $ipChange.ipc$dispatch("57428", new Object[]{this, success});
                        return;
                    }
                    numberAuthReady = success;
                }
            });
        }

        // True when no last-login UTDID is stored; it is recomputed for each request.
        LoginConstants.noLoginHistory = TextUtils.isEmpty(AccountStore.getInstance(LoginActivity.this).getLastLoginUtdid()) ? true : false;
        // Reset per request; only a successful getAuthCode callback sets it back to true.
        LoginConstants.huaweiAuthorized = false;
        try {
            // The availability flag is set to true only after checkHuaweiLogin returns. Any
            // Throwable from the lookup or from that call sets it to false and falls back to
            // startDefaultLogin.
            if (ServiceFactory.getService(HuaweiService.class) != null) {
                checkHuaweiLogin();
                LoginConstants.huaweiServiceAvailable = true;
            } else {
                LoginConstants.huaweiServiceAvailable = false;
                startDefaultLogin();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LoginConstants.huaweiServiceAvailable = false;
            startDefaultLogin();
        }
    }

    /**
     * 启动登录界面.
     */
    private void startDefaultLogin() {
        if (AndroidInstantRuntime.support($ipChange, "57328")) {
            $ipChange.ipc$dispatch("57328", new Object[]{this});
            return;
        }
        // A requested highlight platform bypasses fingerprint and recommend logic entirely.
        if (!TextUtils.isEmpty(highlightPlatform)) {
            startFragment(getLoginFragmentClass());
            return;
        }
        // 指纹登录
        if (FingerprintLoginServiceImpl.getInstance().canUseFingerprintLogin()
            && !"customFinger".equals(fragmentName) && !"RecommendFragment".equals(fragmentName) && !loginDefault) {
            Intent fingerintent = new Intent(DataProviderFactory.getApplicationContext(), MiscCompatActivity.class);
            fingerintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("from", mFrom);
            bundle.putString("fragment", "LoginActivity");
            bundle.putInt("finger_type", 1);
            fingerintent.putExtras(bundle);
            startActivity(fingerintent);

            // 启动了指纹登录页，需要事后finish
            finish();
            return;
        }

        // loginType, nick details and history are read here mostly for the debug log; only nick
        // feeds the routing below.
        String loginType = (String)SharedPreferencesUtil
            .getData(getApplicationContext(), "login_type", "");
        String nick = AccountUtil.getNick(PassportManager.getInstance().getContext());
        String lastLoginUtdid = AccountStore.getInstance(LoginActivity.this).getLastLoginUtdid();
        boolean hasHistoryAccounts = SecurityGuardManagerWraper.hasHistoryAccounts();
        if (DEBUG_MODE) {
            Log.d("YKLogin.PassportManager", "loginType:" + loginType + " lastLoginUtdid:" + lastLoginUtdid + " nick:"
                + nick + " hasHistoryAccounts:" + hasHistoryAccounts + " history accounts:"
                + SecurityGuardManagerWraper.getHistoryAccounts());
        }
        // Recommend login needs every condition: no explicit RecommendFragment or default-login
        // request, a stored nick, rollbackRecommend off and recommendLoginEnabled in config. If
        // number auth is not ready, history accounts are loaded first so HistoryAccountLoadTask
        // can choose the screen.
        if (!"RecommendFragment".equals(fragmentName) && !loginDefault && !TextUtils.isEmpty(nick) && !SwitchConfig
            .isSwitchOn("rollbackRecommend") && PassportManager.getInstance().getConfig().recommendLoginEnabled) {
            if (!numberAuthReady) {
                new CoordinatorWrapper<>().execute(new HistoryAccountLoadTask(LoginActivity.this));
            } else {
                startFragment(getRecommendFragmentClass());
            }
            return;
        }

        // Without recommend login, account login is used when config enables it or the caller
        // forced default login; otherwise mobile login goes through LoginEntry and this activity
        // closes.
        if (PassportManager.getInstance().getConfig().accountLoginEnabled || loginDefault) {
            startFragment(getLoginFragmentClass());
        } else {
            launchMobileLoginFragment();
            finish();
        }
    }

    @NonNull private Class getRecommendFragmentClass() {
        if (AndroidInstantRuntime.support($ipChange, "57330")) {
            return (Class) $ipChange.ipc$dispatch("57330", new Object[]{this});
        }
        // A config-supplied class replaces the default; any Throwable while reading config keeps
        // RecommendFragment.
        Class recommendFragmentClass = RecommendFragment.class;
        try {
            if (PassportManager.getInstance().getConfig().recommendFragmentClass != null) {
                //如果调用方指定了自己的推荐登录页，则展示该页面，否则展示默认页面
                recommendFragmentClass = PassportManager.getInstance().getConfig().recommendFragmentClass;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return recommendFragmentClass;
    }

    @NonNull private Class getLoginFragmentClass() {
        if (AndroidInstantRuntime.support($ipChange, "57333")) {
            return (Class) $ipChange.ipc$dispatch("57333", new Object[]{this});
        }
        // Same rule as getRecommendFragmentClass: a config class replaces PasswordLoginFragment,
        // and a config error keeps the default.
        Class loginFragmentClass = PasswordLoginFragment.class;
        try {
            if (PassportManager.getInstance().getConfig().loginFragmentClass != null) {
                //如果调用方指定了自己的账号登录页，则展示该页面，否则展示默认页面
                loginFragmentClass = PassportManager.getInstance().getConfig().loginFragmentClass;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return loginFragmentClass;
    }

    private void launchMobileLoginFragment() {
        if (AndroidInstantRuntime.support($ipChange, "57335")) {
            $ipChange.ipc$dispatch("57335", new Object[]{this});
            return;
        }
        //跳转到手机登录页
        Bundle bundle = new Bundle();
        // This path does not use MiscLoginActivity; the flag in the bundle asks LoginEntry for its
        // mobile login screen, and mFrom is published again so that screen sees the current
        // source.
        bundle.putBoolean("launchMobileLoginFragment", true);
        LoginConstants.mFrom = mFrom;
        LoginEntry.getInstance().login(true, true, bundle);
    }

    /**
     * 华为自动快速登录.
     */
    private void checkHuaweiLogin() {
        if (AndroidInstantRuntime.support($ipChange, "57336")) {
            $ipChange.ipc$dispatch("57336", new Object[]{this});
            return;
        }

        // These fragment names skip the auth-code request and open account login at once.
        if ("HuaweiDialog".equals(fragmentName) || "OneKeyFragment".equals(fragmentName)) {
            startFragment(getLoginFragmentClass());
            return;
        }
        // Both values are captured as finals because the callback below reads them later, possibly
        // after the fields change.
        final boolean isHomePage = "HuaweiPopUp".equals(mFrom);

        final String lastLoginUtdid = AccountStore.getInstance(LoginActivity.this).getLastLoginUtdid();

        HuaweiService huaweiServiceImpl = ServiceFactory.getService(HuaweiService.class);

        huaweiServiceImpl.getAuthCode(new CommonDataCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Map<String, String> valueMap) {
                if (AndroidInstantRuntime.support($ipChange, "57190")) {
                    $ipChange.ipc$dispatch("57190", new Object[]{this, valueMap});
                    return;
                }
                TLogAdapter.e("YKLogin.PassportManager", "huawei service is login");
                String accessToken = valueMap.get("accessToken");
                SNSSignInAccount sns = new SNSSignInAccount();
                sns.token = accessToken;
                sns.snsType = SNSPlatform.PLATFORM_HUAWEI.getPlatform();
                // The authorized flag is set on every success, whichever screen follows.
                LoginConstants.huaweiAuthorized = true;

                // 首页弹出框或首次登录时走华为页面逻辑
                if (isHomePage || TextUtils.isEmpty(lastLoginUtdid)) {
                    TLogAdapter.e("YKLogin.PassportManager", "first login or homepage");
                    openHuaweiFragment();
                } else {
                    TLogAdapter.e("YKLogin.PassportManager", "isHomePage=" + isHomePage + ", lastLoginUtdid=" + lastLoginUtdid);
                    startFragment(getLoginFragmentClass());
                }
            }

            @Override
            public void onFail(int code, String responseMsg) {
                if (AndroidInstantRuntime.support($ipChange, "57193")) {
                    $ipChange.ipc$dispatch("57193", new Object[]{this, code, responseMsg});
                    return;
                }
                // A home-page request closes without any screen only when the rollbackHomePopup
                // switch is on; otherwise failure falls back to account login.
                if (isHomePage && SwitchConfig.isSwitchOn("rollbackHomePopup")) {
                    TLogAdapter.e("YKLogin.PassportManager",
                        "aFrom=HuaweiPopUp, but huawei service is not login and no ads. finish.");
                    finish();
                    return;
                }
                startFragment(getLoginFragmentClass());
            }


        });
    }

    private void openHuaweiFragment() {
        if (AndroidInstantRuntime.support($ipChange, "57338")) {
            $ipChange.ipc$dispatch("57338", new Object[]{this});
            return;
        }
        if (SwitchConfig.isSwitchOn("rollbackHuaweiFragment")) {
            TLogAdapter.e("YKLogin.PassportManager", "rollback huawei fragment");
            startFragment(getLoginFragmentClass());
        } else {
            startFragment(getLoginFragmentClass());
        }
    }

    private void startFragment(Class clazz) {
        if (AndroidInstantRuntime.support($ipChange, "57340")) {
            $ipChange.ipc$dispatch("57340", new Object[]{this, clazz});
            return;
        }
        // Every option except loginDefault, benefitId and the two redirect URLs is forwarded;
        // benefitId reaches other code only through LoginConstants.
        Bundle bundle = new Bundle();
        bundle.putBoolean("check", needCheck);
        bundle.putString("from", mFrom);
        bundle.putString("fragment", fragmentName);
        bundle.putString("passport", passportType);
        bundle.putString("region", region);
        bundle.putString("request_login_type", requestLoginType);
        bundle.putBoolean("transparent", transparent);
        bundle.putString("highlightPlatform", highlightPlatform);
        bundle.putString("token", mToken);
        bundle.putString("tokenType", mTokenType);
        bundle.putString("protocolName", protocolName);
        bundle.putString("protocolURL", protocolUrl);
        bundle.putString("number", phoneNumber);

        // FLAG_ACTIVITY_FORWARD_RESULT is positive, so createFragmentIntent adds it, and the last
        // argument turns on the add-with-animation extra.
        startFragmentWithIntent(LoginActivity.this, clazz, bundle, Intent.FLAG_ACTIVITY_FORWARD_RESULT, true);

        // Cleared only after the launch call returns. A finish() made synchronously inside
        // startFragmentWithIntent still sees true and navigates; a later finish, such as the one
        // from the masked-phone callback, skips navigation.
        shouldNavigateOnFinish = false;

        // Only with this switch on is the showing flag reset here; otherwise it stays as onCreate
        // set it.
        if (SwitchConfig.isSwitchOn("rollback_lifecycle")) {
            PassportManager.getInstance().setLoginPageShowing(false);
        }
    }

    protected void dismissLoginProgress() {
        if (AndroidInstantRuntime.support($ipChange, "57345")) {
            $ipChange.ipc$dispatch("57345", new Object[]{this});
            return;
        }
        // Failures are printed and swallowed, so the callbacks that dismiss the dialog go on to
        // start the next screen.
        try {
            progressHelper.dismissProgressDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void showLoginProgress() {
        if (AndroidInstantRuntime.support($ipChange, "57347")) {
            $ipChange.ipc$dispatch("57347", new Object[]{this});
            return;
        }
        // mActivity is set in onCreate; the dialog is skipped once the activity is finishing,
        // since it has no window left to attach to.
        if (mActivity != null && !mActivity.isFinishing()) {
            //show loading progressbar
            try {
                progressHelper.showProgressDialog(mActivity, "", true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public <T extends Fragment> void startFragmentWithIntent(final Context context, Class<T> clazz, Bundle extras,
                                                             int flags, boolean flag) {
        if (AndroidInstantRuntime.support($ipChange, "57342")) {
            $ipChange.ipc$dispatch("57342", new Object[]{this, context, clazz, extras, flags, flag});
            return;
        }
        final Intent intent = createFragmentIntent(context, clazz, extras, flags, flag);
        // createFragmentIntent returns null only for a null context or class; there is no target,
        // so the activity just closes.
        if (intent == null) {
            finish();
            //no target fragment to start
            return;
        }
        // With one-key rolled back or a SIM request, the intent goes out with no phone lookup.
        if (SwitchConfig.isSwitchOn("rollbackOneKeyFragment") || isSimLoginRequested()) {
            //关闭了一键登录页开关或者是 sim 登录，则走普通路由
            TLogAdapter.e("YKLogin.PassportManager", "rollback onekey fragment or force onekey from user center");
            startIntentOrFallback(context, intent);
            return;
        }

        //一键登录逻辑
        if (!PassportManager.getInstance().getConfig().numberAuthEnabled || ServiceFactory.getService(NumberAuthService.class) == null
            || TextUtils.equals(mFrom, "OneKeyFragment") || TextUtils.equals(mFrom, "testFragment")
            || clazz == OneKeyFragment.class || clazz == RecommendFragment.class
            || !TextUtils.isEmpty(highlightPlatform) || !"RecommendFragment".equals(fragmentName)) {
            //不满足一键登录条件时走普通路由
            startIntentOrFallback(context, intent);
            return;
        }

        try {
            TLogAdapter.e("YKLogin.PassportManager", "start=" + System.currentTimeMillis());
            UserTrackAdapter.sendUT("MOBILE_AUTH_MASK");
            // Defaults to 2000 and is replaced by the "OneKeyTimeout" config value; if reading it
            // throws, 2000 is kept.
            int timeout = 2000;
            try {
                timeout = LoginConfig.getInt("OneKeyTimeout", 2000);
                TLogAdapter.e("YKLogin.PassportManager", "timeout=" + timeout);
            } catch (Throwable throwable) {
                TLogAdapter.e("YKLogin.PassportManager", "throw:" + throwable.getMessage());
                throwable.printStackTrace();
            }

            UserTrackAdapter.sendUT("MOBILE_AUTH_GET_PHONE");
            // Shown before the request; both callbacks dismiss it before they move on.
            showLoginProgress();
            ServiceFactory.getService(NumberAuthService.class).getLoginMaskPhone(timeout, new CommonDataCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Map<String, String> valueMap) {
                    if (AndroidInstantRuntime.support($ipChange, "57275")) {
                        $ipChange.ipc$dispatch("57275", new Object[]{this, valueMap});
                        return;
                    }
                    UserTrackAdapter.sendUT("Page_Extend", "get_login_number_success");

                    // Each result entry is added as a string extra to the intent built above, next
                    // to the bundle from startFragment; a null map adds nothing.
                    if (valueMap != null) {
                        try {
                            for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                                intent.putExtra(entry.getKey(), entry.getValue());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    dismissLoginProgress();
                    // Success starts the intent directly, not through startIntentOrFallback. Since
                    // fragmentName is "RecommendFragment" here, startIntentOrFallback would have
                    // sent the user to mobile login instead.
                    context.startActivity(intent);
                    //关闭当前页面
                    finish();
                }

                @Override
                public void onFail(int code, String responseMsg) {
                    if (AndroidInstantRuntime.support($ipChange, "57279")) {
                        $ipChange.ipc$dispatch("57279", new Object[]{this, code, responseMsg});
                        return;
                    }
                    dismissLoginProgress();
                    TLogAdapter.e("YKLogin.PassportManager", "getPhoneFailed, " + responseMsg);
                    // On failure fragmentName is still "RecommendFragment", so
                    // startIntentOrFallback opens mobile login through LoginEntry and the built
                    // intent is not used.
                    startIntentOrFallback(context, intent);

                    UserTrackAdapter.sendUT("MOBILE_AUTH_GET_PHONE_FAILED");
                }
            });
        } catch (Throwable ignore) {
            // A Throwable raised synchronously while setting up the request takes the same
            // fallback as the failure callback.
            startIntentOrFallback(context, intent);
        }
    }

    /**
     * 构建由 MiscLoginActivity 承载目标 Fragment 的 Intent，context 或 clazz 为空时返回 null.
     */
    @Nullable public static <T extends Fragment> Intent createFragmentIntent(final Context context, Class<T> clazz,
                                                                             Bundle extras, int flags,
                                                                             boolean addWithAnimation) {
        if (AndroidInstantRuntime.support($ipChange, "57349")) {
            return (Intent) $ipChange.ipc$dispatch("57349", new Object[]{context, clazz, extras, flags,
                addWithAnimation});
        }
        if (context == null || clazz == null) {
            return null;
        }
        Intent intent = new Intent(context, MiscLoginActivity.class);
        // The host activity rebuilds the fragment from this name; getCanonicalName returns null
        // for anonymous or local classes.
        String target = clazz.getCanonicalName();
        // A bundle passed in by the caller is itself changed: type, target and the animation flag
        // are written into it.
        Bundle bundle = extras == null ? new Bundle() : extras;
        bundle.putString("type", "common");
        bundle.putString("target", target);
        bundle.putBoolean("add_fragment_with_animation", addWithAnimation);
        intent.putExtras(bundle);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only positive flags are added; 0 means no extra flags.
        if (flags > 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    private void startIntentOrFallback(Context context, final Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "57351")) {
            $ipChange.ipc$dispatch("57351", new Object[]{this, context, intent});
            return;
        }
        // For a "RecommendFragment" request the intent is ignored and mobile login opens through
        // LoginEntry, carrying the check flag and the current source.
        if ("RecommendFragment".equals(fragmentName)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("launchMobileLoginFragment", true);
            bundle.putBoolean("check", needCheck);
            LoginConstants.mFrom = mFrom;
            LoginEntry.getInstance().login(true, true, bundle);
        } else {
            context.startActivity(intent);
        }

        // Runs on both branches, so the login activity never stays beneath the screen it opened.
        finish();
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "57352")) {
            $ipChange.ipc$dispatch("57352", new Object[]{this});
            return;
        }
        super.onResume();
        // Tracked on every resume with the current source; onAllFragmentsRemoved sends the same
        // page event again.
        HashMap<String, String> props = new HashMap<String, String>();
        props.put("from", mFrom);
        PassportTracker.trackPage(this, "page_loginpassport", "a2h21.8280571", props);
    }

    @Override
    public void onAllFragmentsRemoved() {
        if (AndroidInstantRuntime.support($ipChange, "57357")) {
            $ipChange.ipc$dispatch("57357", new Object[]{this});
            return;
        }
        super.onAllFragmentsRemoved();
        HashMap<String, String> props = new HashMap<String, String>();
        props.put("from", mFrom);
        PassportTracker.trackPage(this, "page_loginpassport", "a2h21.8280571", props);
        // One-shot: the flag is cleared before the check, so the next removal does not repeat it.
        if (pendingFinishCheck) {
            pendingFinishCheck = false;
            finishIfLoggedIn();
        }
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "57360")) {
            $ipChange.ipc$dispatch("57360", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "57361")) {
            $ipChange.ipc$dispatch("57361", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "57363")) {
            $ipChange.ipc$dispatch("57363", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "57365")) {
            $ipChange.ipc$dispatch("57365", new Object[]{this});
            return;
        }
        super.onBackPressed();

        // Runs after the default back handling. The launcher cancel callback fires only when
        // hasBackListeners() reports none, the source is exactly "launcher" and config supplies a
        // callback.
        if (!hasBackListeners() && TextUtils.equals(mFrom, "launcher")) {
            LauncherCallback callback = PassportManager.getInstance().getConfig().launcherCallback;
            if (callback != null) {
                callback.onLoginCanceled();
            }
        }
    }

    private void finishIfLoggedIn() {
        if (AndroidInstantRuntime.support($ipChange, "57397")) {
            $ipChange.ipc$dispatch("57397", new Object[]{this});
            return;
        }
        // Closes only on a logged-in state; otherwise the activity stays open.
        if (PassportManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "57398")) {
            $ipChange.ipc$dispatch("57398", new Object[]{this});
            return;
        }
        // The default finish runs first; everything after it is skipped when PassportManager is
        // not initialized.
        super.finish();
        if (PassportManager.getInstance().isInitialized()) {
            if (shouldNavigateOnFinish) {
                // The login state at finish time chooses between redirectUrl and
                // failedRedirectUrl, either of which may be null.
                if (PassportManager.getInstance().isLogin()) {
                    MiscUtil.navUrlAndCatchException(this, redirectUrl);
                } else {
                    MiscUtil.navUrlAndCatchException(this, failedRedirectUrl);
                }
            }
            //如果登录成功
            if (PassportManager.getInstance().isLogin()) {
                HashMap<String, String> props = new HashMap<String, String>();
                props.put("from", mFrom);
                PassportTracker.trackEvent(
                    "page_loginpassport",
                    "YKLoinPageLoginSuccess",
                    "a2h21.8280571.31.2", props);
                if (mShowNicknamePop) {
                    PassportManager.getInstance().getNicknamePopManager().showNicknamePop("login", mOldNickName);
                }
            }
        }
    }

    /**
     * Loads history accounts for startDefaultLogin when number auth is not ready. It holds the
     * activity through a WeakReference, so an activity collected before the result arrives is
     * skipped.
     */
    public static class HistoryAccountLoadTask extends AsyncTask {
        private static transient IpChange $ipChange;

        WeakReference<LoginActivity> mWeakReference;

        public HistoryAccountLoadTask(LoginActivity activity) {
            this.mWeakReference = new WeakReference(activity);
        }

        @Override protected Object doInBackground(Object[] args) {
            // The untyped result is passed on to onPostExecute as a List of HistoryAccount.
            return queryHistoryAccounts(args);
        }

        @Override protected void onPostExecute(Object result) {
            onHistoryAccountsLoaded((List<HistoryAccount>)result);
        }

        protected List<HistoryAccount> queryHistoryAccounts(Object... args) {
            if (AndroidInstantRuntime.support($ipChange, "57439")) {
                return (List<HistoryAccount>) $ipChange.ipc$dispatch("57439", new Object[]{this, args});
            }
            // Returns the stored history accounts after filterThreeMonthHistoryAccounts has
            // filtered them.
            return SecurityGuardManagerWraper.filterThreeMonthHistoryAccounts(
                SecurityGuardManagerWraper.getHistoryAccounts());
        }

        protected void onHistoryAccountsLoaded(List<HistoryAccount> result) {
            if (AndroidInstantRuntime.support($ipChange, "57440")) {
                $ipChange.ipc$dispatch("57440", new Object[]{this, result});
                return;
            }
            super.onPostExecute(result);
            // A collected activity means no screen is started.
            LoginActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            // jump directly to login fragment
            if (!numberAuthReady && result.size() == 1 && TextUtils.equals(AccountLoginType.LOGIN_TYPE_SIM.loginType,
                result.get(0).loginType)) {
                activity.startFragment(activity.getLoginFragmentClass());
            } else {
                // start recommend fragment
                activity.startFragment(activity.getRecommendFragmentClass());
            }
        }
    }
}
