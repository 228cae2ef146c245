/*
 * Runs the passport as one shared instance: initialize stores the config, passes context, app key,
 * orientation and environment to the account SDK, follows the app's activities, and replays a
 * login that was asked for before set-up. Account state lives in one UserInfoStore shared with the
 * Account object, so sign-in checks and logout act on the same data. Login requests build an
 * intent for the configured login activity. Every request that needs the sign-in service goes
 * through fail, which answers the callback at once with a service-unavailable result. Many methods
 * check mContext for null, because it stays null until initialize runs.
 */
package com.youku.usercenter.passport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.navigation.NavigatorServiceImpl;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.open.core.config.MemberSdkConfig;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.orange.OrangeConfig;
import com.youku.passport.family.Relation;
import com.youku.passport.result.AbsResult;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.passport.result.VerifyMobileResult;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.callback.RelationCallback;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.PwdRecord;
import com.youku.usercenter.passport.data.SMSRecord;
import com.youku.usercenter.passport.handler.LoginHandlerManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.remote.ICallback;
import com.youku.usercenter.passport.remote.ISNSRegisterProvider;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.result.GetPhraseResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.TaobaoTokenResult;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.result.VerifyAuthSignResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The passport: its set-up, the signed-in account and its session, and the way into its login
 * screens. The sign-in service (the passport server and the third-party sign-in SDKs) is not
 * here: every request that needs it ends in a "service unavailable" answer, so nobody gets
 * signed in through it.
 */
public class PassportManager {
    /**
     * Created eagerly when the class loads, so every caller shares the same config, account and
     * callbacks.
     */
    private static final PassportManager INSTANCE = new PassportManager();

    /**
     * Together with the extras below, holds at most one login asked for before set-up. Writes use
     * the class lock, which static synchronized handleLoginRequest also takes, so initialize reads
     * and clears both fields as one step.
     */
    private static String sPendingLoginUri;
    private static Bundle sPendingLoginExtras;

    private PassportConfig2 mConfig;
    private Context mContext;
    private boolean mInitialized;
    private boolean mLoginPageShowing;
    private boolean mRegistering;
    private ActivityLifecycle mActivityLifecycle;
    private ISNSRegisterProvider mSnsRegisterProvider;
    /**
     * Must be declared before mAccount: fields initialize in order, and Account keeps this store
     * as its source of user info.
     */
    private final UserInfoStore mUserInfoStore = new UserInfoStore();
    private final Account mAccount = new Account(mUserInfoStore);
    private final Service mService = new Service();
    private final AuthCodeProvider mAuthCodeProvider = new AuthCodeProvider();
    private final LoginHandlerManager mLoginHandlerManager = new LoginHandlerManager();
    private NicknamePopManager mNicknamePopManager;
    private final FingerPrintCallbacks mFingerPrintCallbacks = new FingerPrintCallbacks();

    public static PassportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the passport up with the app's config: its context, app key and page navigator reach the
     * account SDK, its activities are followed, and a login asked for before is opened now.
     */
    public void initialize(PassportConfig2 config, AuthCallback<Result> callback) {
        // Guards the instance set-up against a concurrent initialize; the pending-login replay
        // below runs outside this lock.
        synchronized (this) {
            mConfig = config;
            // The application context is kept, so the shared instance holds no activity; a null
            // context in the config fails here.
            mContext = config.mContext.getApplicationContext();
            DataProviderFactory.setApplicationContext(mContext);
            DataProviderFactory.getDataProvider().setOrientation(config.mOrientation);
            DataProviderFactory.getDataProvider().setAppkey(config.mAppId);
            DataProviderFactory.getDataProvider().setEnvType(envType(config.mDomain));
            // Registers the navigator only when none is registered yet, so one the app registered
            // first, or one from an earlier initialize, is kept.
            if (ServiceFactory.getService(NavigatorService.class) == null) {
                ServiceFactory.registerService(NavigatorService.class, new NavigatorServiceImpl());
            }
            // Registers the lifecycle callbacks at most once, even across repeated initialize
            // calls, and only when the application context really is an Application.
            if (mActivityLifecycle == null && mContext instanceof Application) {
                mActivityLifecycle = new ActivityLifecycle(config);
                ((Application) mContext).registerActivityLifecycleCallbacks(mActivityLifecycle);
            }
            mInitialized = true;
        }
        String pendingUri;
        Bundle pendingExtras;
        // Takes the pending login and clears it in one locked step, so it is opened once; a
        // request saved after this point waits until the next initialize.
        synchronized (PassportManager.class) {
            pendingUri = sPendingLoginUri;
            pendingExtras = sPendingLoginExtras;
            sPendingLoginUri = null;
            sPendingLoginExtras = null;
        }
        // handleLoginRequest always stores a bundle, so any saved request is replayed even without
        // a URI. The URI rides along as redirectURL, and the saved from value becomes the login
        // source.
        if (pendingExtras != null) {
            if (!TextUtils.isEmpty(pendingUri)) {
                pendingExtras.putString("redirectURL", pendingUri);
            }
            startLogin(mContext, pendingExtras.getString("from"), pendingExtras);
        }
        // The callback is always told of success; no step above reports a failure to it.
        if (callback != null) {
            Result result = new Result();
            result.setResultCode(Result.SUCCESS);
            callback.onSuccess(result);
        }
    }

    /**
     * Maps the environment to the account SDK's type: DOMAIN_PRE gives PRE, DOMAIN_TEST or
     * DOMAIN_TRUNK gives DEV, and DOMAIN_ONLINE or null falls through to ONLINE.
     */
    private static int envType(Domain domain) {
        if (domain == Domain.DOMAIN_PRE) {
            return LoginEnvType.PRE.getSdkEnvType();
        } else if (domain == Domain.DOMAIN_TEST || domain == Domain.DOMAIN_TRUNK) {
            return LoginEnvType.DEV.getSdkEnvType();
        }
        return LoginEnvType.ONLINE.getSdkEnvType();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * The three config getters and this check are aliases that return the same values.
     */
    public boolean isInit() {
        return isInitialized();
    }

    public PassportConfig2 getConfig() {
        return mConfig;
    }

    public PassportConfig2 getConfig2() {
        return mConfig;
    }

    public PassportConfig2 getSettings() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Static, so it can be read without the instance; before initialize it returns 1.0f.
     */
    public static float getFontScale() {
        PassportConfig2 config = INSTANCE.mConfig;
        return config == null ? 1.0f : config.mFontScale;
    }

    /**
     * Null before initialize, or when the application context was not an Application and no
     * lifecycle was registered.
     */
    public Activity getCurrentActivity() {
        return mActivityLifecycle == null ? null : mActivityLifecycle.getCurrentActivity();
    }

    public Account getAccount() {
        return mAccount;
    }

    public boolean isLogin() {
        return mAccount.isLogin();
    }

    public UserInfo getUserInfo() {
        return mUserInfoStore.getUserInfo();
    }

    public UserInfoStore getUserInfoStore() {
        return mUserInfoStore;
    }

    public String getSToken() {
        return mAccount.getSToken();
    }

    public String getYktk() {
        return mAccount.getYktk();
    }

    public String getCookie() {
        return mAccount.getCookie();
    }

    public boolean isBoundMobile() {
        return mAccount.mBoundMobile;
    }

    public Service getService() {
        return mService;
    }

    public AuthCodeProvider getAuthCodeProvider() {
        return mAuthCodeProvider;
    }

    public LoginHandlerManager getLoginHandlerManager() {
        return mLoginHandlerManager;
    }

    /**
     * The settings of the third-party account SDK (its defaults).
     */
    public MemberSdkConfig getMemberSdkConfig() {
        // A new object with default values is made on each call, so changes to it are not kept.
        return new MemberSdkConfig();
    }

    /**
     * The account site of the account SDK that the passport signs in to.
     */
    public int getCurrentSite() {
        return DataProviderFactory.getDataProvider().getSite();
    }

    public void setLoginPageShowing(boolean showing) {
        mLoginPageShowing = showing;
    }

    /**
     * A login screen of the passport is open.
     */
    public boolean isLogining() {
        return mLoginPageShowing;
    }

    public void setRegistering(boolean registering) {
        mRegistering = registering;
    }

    public FingerPrintCallbacks getFingerPrintCallbacks() {
        return mFingerPrintCallbacks;
    }

    /**
     * Created on first use with whatever mContext holds then; a first call before initialize keeps
     * a null context for good.
     */
    public synchronized NicknamePopManager getNicknamePopManager() {
        if (mNicknamePopManager == null) {
            mNicknamePopManager = new NicknamePopManager(mContext);
        }
        return mNicknamePopManager;
    }

    public void setSnsRegisterProvider(ISNSRegisterProvider provider) {
        mSnsRegisterProvider = provider;
    }

    /**
     * True only while some FingerprintService is registered with the ServiceFactory.
     */
    public boolean isFingerprintAvailable() {
        return ServiceFactory.getService(FingerprintService.class) != null;
    }

    public boolean isFingerprintAuthEnabled() {
        return FingerprintLoginServiceImpl.getInstance().canUseFingerprintLogin();
    }

    public void setFingerprintAuthEnabled(boolean enabled) {
        if (enabled) {
            FingerprintLoginServiceImpl.getInstance().openFingerprintLoginSet();
        } else {
            FingerprintLoginServiceImpl.getInstance().disableFingerprintLogin();
        }
    }

    /**
     * Login with the SIM card's number is possible when a number-auth service is registered.
     */
    public boolean isQuickLoginAvailable() {
        return ServiceFactory.getService(NumberAuthService.class) != null;
    }

    /**
     * The page where the user manages the account's security; none without the passport server.
     */
    public String getSecurityUrl() {
        return null;
    }

    /**
     * The weex account pages need the weex engine, which is not here.
     */
    public boolean isWeexAvailable() {
        return false;
    }

    /**
     * The last password and SMS logins of this device.
     */
    public List<Object> getLoginRecord() {
        // Returns the password record first and the SMS record second, leaving out any that is
        // absent or could not be parsed; before initialize the list is empty.
        List<Object> records = new ArrayList<>();
        if (mContext != null) {
            PwdRecord pwdRecord = AccountStore.getInstance(mContext).getPwdRecord();
            SMSRecord smsRecord = AccountStore.getInstance(mContext).getSmsRecord();
            if (pwdRecord != null) {
                records.add(pwdRecord);
            }
            if (smsRecord != null) {
                records.add(smsRecord);
            }
        }
        return records;
    }

    // ---- login screens ----

    public void startLogin(Context context) {
        startLogin(context, null);
    }

    public void startLogin(Context context, String from) {
        startLogin(context, from, null);
    }

    public void startLogin(Context context, String from, Bundle extras) {
        context.startActivity(loginIntent(context, from, extras));
    }

    public void startLoginForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(loginIntent(activity, null, null), requestCode);
    }

    private Intent loginIntent(Context context, String from, Bundle extras) {
        // Before initialize the default LoginActivity opens; afterwards the config's class does.
        Intent intent = new Intent(context, mConfig == null ? LoginActivity.class : mConfig.loginActivityClass);
        // Copies the caller's extras so putting from does not change their bundle; a non-null from
        // overrides any from already in the extras.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        if (from != null) {
            bundle.putString("from", from);
        }
        intent.putExtras(bundle);
        // Android requires a new task when an activity is started from a context that is not an
        // activity, such as the application context used by the replay in initialize.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The app asks for the login dialog (tag: where from).
     */
    public void pullLoginDialog(Context context, String tag) {
        startLogin(context, tag);
    }

    /**
     * A web page asks for the native login.
     */
    public void h5ToNativeLogin(ICallback callback) {
        // Nothing opens before initialize; otherwise the login starts from the application context
        // with from set to h5.
        if (mContext != null) {
            startLogin(mContext, "h5");
        }
    }

    /**
     * A passport link (youku://passport/login ...) opened in a web page or from outside: the login
     * links open the login screen.
     */
    public boolean handleSchema(Uri uri) {
        // Only links with the accepted scheme and host are handled, and only after initialize. For
        // example, a path of /login with from=push opens the login with from push, while any other
        // path returns false so the caller handles the link itself.
        if (uri == null || !"youku".equals(uri.getScheme()) || !"passport".equals(uri.getHost())
                || mContext == null) {
            return false;
        }
        if ("/login".equals(uri.getPath())) {
            startLogin(mContext, uri.getQueryParameter("from"));
            return true;
        }
        return false;
    }

    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // An empty or null URL returns false before any parsing.
        return !TextUtils.isEmpty(url) && handleSchema(Uri.parse(url));
    }

    /**
     * A login asked for before the passport was set up: it is kept and opened once the set-up is
     * done.
     */
    public static synchronized void handleLoginRequest(Context context, String uri, Bundle extras) {
        // Only one request is kept, so a second call replaces the first. Extras are copied so
        // later changes by the caller do not reach the replay, and null extras become an empty
        // bundle so initialize still replays the request.
        sPendingLoginUri = uri;
        sPendingLoginExtras = extras == null ? new Bundle() : new Bundle(extras);
    }

    /**
     * This and the next two methods store the request exactly as handleLoginRequest does.
     */
    public static void handleUri(Context context, String uri, Bundle extras) {
        handleLoginRequest(context, uri, extras);
    }

    public static void deferNavigation(Context context, String uri, Bundle extras) {
        handleLoginRequest(context, uri, extras);
    }

    public static void savePendingNavigation(Context context, String uri, Bundle extras) {
        handleLoginRequest(context, uri, extras);
    }

    /**
     * Login links that the remote configuration shuts (a comma-separated list of links).
     */
    public boolean isBlockedUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        // The default is an empty string, which splits into one empty item that is skipped, so
        // nothing is blocked.
        String blocked = OrangeConfig.getInstance().getConfig("passport_switch", "blocked_login_uri", "");
        for (String item : blocked.split(",")) {
            if (!TextUtils.isEmpty(item.trim()) && uri.toString().startsWith(item.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---- session ----

    /**
     * Signs out: the account is dropped and the app is told.
     */
    public void logout() {
        logout(null);
    }

    public void logout(String from) {
        // Read before clear, because clear drops the user info that isLogin checks; the logout
        // broadcast goes out only when someone was signed in and the passport is set up.
        boolean wasLogin = isLogin();
        mAccount.clear();
        if (wasLogin && mContext != null) {
            Intent intent = new Intent("passport_user_logout");
            intent.putExtra("from", from);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * The app came to the foreground: a signed-in session would be refreshed on the server.
     */
    public void onAppForeground(boolean rollback) {
        // Refreshes only when rollback is false and someone is signed in.
        if (!rollback && isLogin()) {
            refreshSToken();
        }
    }

    public void refreshSToken() {
    }

    public void validatePassport(String ytid, String sid) {
    }

    /**
     * A cookie error of a request: handled only by a new login on the server.
     */
    public boolean handleCookieError(int errorCode, long timestamp) {
        // Always false, so the caller keeps handling the cookie error itself.
        return false;
    }

    public void onLoadingStart() {
    }

    public void prepareSsoLogin() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- requests to the sign-in service, which is not here ----

    public void SNSAuth(String type, String token) {
    }

    public void handleMMAuth(String code) {
    }

    public void handleMMAuthFail() {
    }

    public void snsLogin(AuthCallback<Result> callback, String type, String token) {
        fail(callback, new Result());
    }

    public void snsAddBind(Activity activity, AuthCallback<Result> callback, String type) {
        fail(callback, new Result());
    }

    public void snsDeleteBind(AuthCallback<Result> callback, String type) {
        fail(callback, new Result());
    }

    public void bindSns(Activity activity, AuthCallback<Result> callback, String type, String token,
                        boolean needSync, boolean isAuthorize) {
        fail(callback, new Result());
    }

    public void unbindSns(AuthCallback<Result> callback, String type, String token) {
        fail(callback, new Result());
    }

    public void snsBind(AuthCallback<SNSBindInfo> callback, String type) {
        fail(callback, new SNSBindInfo());
    }

    public void snsBindAndAuthorize(AuthCallback<SNSBindInfo> callback, String type, String uid) {
        fail(callback, new SNSBindInfo());
    }

    public void loginAndAuthorize(AuthCallback<SNSBindInfo> callback, String type) {
        fail(callback, new SNSBindInfo());
    }

    public void getSnsBindInfo(AuthCallback<SNSBindInfo> callback, String type) {
        fail(callback, new SNSBindInfo());
    }

    /**
     * Asks for the bind info; what this device already knows is returned at once (nothing here).
     */
    public String getSnsBindInfoSync(AuthCallback<SNSBindInfo> callback, String type, boolean needSync,
                                     boolean needAuth) {
        // The callback fails synchronously before the empty string is returned.
        fail(callback, new SNSBindInfo());
        return "";
    }

    public void getMcAuthLoginInfo(String appId, String appKey, String type, AuthCallback<SNSBindInfo> callback) {
        fail(callback, new SNSBindInfo());
    }

    public void bindMobile(String mobile, String code, AuthCallback<Result> callback) {
        fail(callback, new Result());
    }

    public void verifyMobile(String mobile, String code, String token, AuthCallback<VerifyMobileResult> callback) {
        fail(callback, new VerifyMobileResult());
    }

    public void modifyNickname(String nickname, String ytid, AuthCallback<ModifyNicknameResult> callback) {
        fail(callback, new ModifyNicknameResult());
    }

    public void openAuthManagerPage(AuthCallback callback) {
        fail(callback, new UrlResult());
    }

    public void getUnionToken(AuthCallback<UnionTokenInfo> callback, String appId, String ticket) {
        fail(callback, new UnionTokenInfo());
    }

    public void checkAndLoginTaobao(AuthCallback<Result> callback, boolean check, boolean auth, boolean force) {
        fail(callback, new Result());
    }

    public void sendLoginInvitation(RelationCallback callback, Relation relation) {
        fail(callback, new Result());
    }

    /**
     * A suggested nickname.
     */
    public void fetchPhrase(AuthCallback callback, String from) {
        fail(callback, new GetPhraseResult());
    }

    /**
     * Changes an item of the account.
     */
    public void updateUserInfo(AuthCallback callback, PassportData data) {
        fail(callback, new Result());
    }

    @SuppressWarnings("unchecked")
    private <T extends AbsResult> void fail(AuthCallback callback, T result) {
        if (callback == null) {
            return;
        }
        result.setResultCode(Result.SERVICE_UNAVAILABLE);
        result.setResultMsg(mContext == null ? null : mContext.getString(R.string.passport_service_unavailable));
        callback.onFailure(result);
    }

    /**
     * What the passport's own pages ask of the sign-in session.
     */
    public class Service {
        /**
         * The account page changed the nickname.
         */
        public void updateNickname(String nickname) {
            // The nickname is changed only in the local store; nothing is sent to a server.
            mUserInfoStore.saveNickname(nickname);
        }

        public void getAuthCode(AuthCallback<AuthCodeResult> callback, String appId, String packageName,
                                String packageSign, String authSign) {
            fail(callback, new AuthCodeResult());
        }

        public void verifyAuthSign(AuthCallback<VerifyAuthSignResult> callback, String appId, String packageName,
                                   String packageSign, String authSign) {
            fail(callback, new VerifyAuthSignResult());
        }

        public void getUnionToken(AuthCallback<UnionTokenInfo> callback, String unitId, String scene) {
            fail(callback, new UnionTokenInfo());
        }

        public void getTaobaoToken(String tokenType, String taobaoUserId, AuthCallback callback) {
            fail(callback, new TaobaoTokenResult());
        }

        /**
         * Forwarded to the shared FingerPrintCallbacks, which ignores null and callbacks already
         * registered.
         */
        public void registerSnsCallback(FingerPrintCallbacks.SnsCallback callback) {
            mFingerPrintCallbacks.addSnsCallback(callback);
        }

        public void unregisterSnsCallback(FingerPrintCallbacks.SnsCallback callback) {
            mFingerPrintCallbacks.removeSnsCallback(callback);
        }

        /**
         * A linked account's login changed the web session: the page in front loads again.
         */
        public void reloadUrl(String url) {
        }

        /**
         * This flag and the one below are reset to false when the account is cleared at logout.
         */
        public void setTaobaoLoggedIn(boolean loggedIn) {
            mAccount.mTaobaoLoggedIn = loggedIn;
        }

        public void setDamaiLoggedIn(boolean loggedIn) {
            mAccount.mDamaiLoggedIn = loggedIn;
        }
    }

    /**
     * Answers the SSO pages' requests for an auth code, from the sign-in service.
     */
    public class AuthCodeProvider {
        /**
         * Fails at once with service unavailable; the params bundle is not read.
         */
        public void fetchAuthCode(AuthCallback<AuthCodeResult> callback, Bundle params) {
            fail(callback, new AuthCodeResult());
        }
    }
}
