/*
 * Links the Youku passport account with Taobao, Damai and Alipay accounts through AliMemberSDK.
 * Two URL interceptors check whether a web page URL is an SDK login URL. If it is, they start an
 * SDK login and return true. Each uses a static one-shot failure flag so that the reloaded page
 * runs its own login the next time. The bind and login entry points first initialise the SDK,
 * often install a UccDataProvider that supplies a passport user token, then call UccService bind
 * or trustLogin, and turn the SDK callbacks into Result or SNSBindInfo objects on an AuthCallback.
 * The "rollback_set_user_token_again" switch decides where that provider is installed, and
 * isBindFlow chooses which tracking events the token helpers send.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.trace.SDKLogger;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthService;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;
import com.youku.usercenter.passport.result.TaobaoTokenResult;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通过AliMemberSDK关联淘宝、大麦、支付宝账号
 */

public class TaoBaoAccountLinkHandler implements SnsLinkHandler {

    /**
     * Set to true by trustLoginWithToken, and nothing in this class sets it back to false.
     * logGetTaobaoToken and logTokenFailure read it to send bind-page events instead of token-page
     * events.
     */
    private boolean isBindFlow = false;

    /**
     * Read once from the PassportManager singleton when the instance is built, and passed to every
     * AliMemberSDK.init call below.
     */
    private Context mContext = PassportManager.getInstance().getContext();

    /**
     * MiscUtil.setUccEnv runs once per instance, before any method here uses the SDK.
     */
    public TaoBaoAccountLinkHandler() {
        MiscUtil.setUccEnv();
    }


    /**
     * Used only as a holder for the token-type constant. USER_TOKEN is the type passed to
     * getTaobaoToken in all three token requests in this class.
     */
    public @interface TokenType {
        String USER_TOKEN = "userToken";
    }

    /**
     * Static, so every instance shares it. It is a one-shot flag: a failed Damai trust login sets
     * it, and the next Damai login URL clears it.
     */
    private static boolean damaiLoginFailed = false;
    /**
     * Returns true when the SDK takes over the Damai login and false when the web page should go
     * on by itself. Example: a Damai login URL arrives with the flag false, so trustLogin starts
     * and the method returns true. If that login fails, the same URL comes back and the method
     * returns false once. Any Throwable is swallowed and gives false.
     */
    @Override
    public boolean interceptDamaiUrl(final String url) {

        try {
            final OauthService oauthService = AliMemberSDK.getService(OauthService.class);
            // Only URLs that the SDK itself classifies as Damai login URLs are intercepted. If the
            // OauthService is missing, the URL passes through.
            if (oauthService != null && oauthService.isLoginUrl("damai", url)) {
                if (damaiLoginFailed) {
                    damaiLoginFailed = false;
                    return false; // 让页面自己跑
                }
                // needSession "1" is sent with every SDK login and bind call in this class.
                final HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("needSession", "1");
                final Activity activity = PassportManager.getInstance().getCurrentActivity();
                // mobile段url登录大麦
                final UccService uccService = AliMemberSDK.getService(UccService.class);

                // Only when the switch equals "true" is a provider installed, so the SDK can ask
                // for a user token during trust login. Otherwise this method leaves the service's
                // provider untouched.
                if( SwitchConfig.eq("rollback_set_user_token_again", "true")) {

                    final UccDataProvider dataProvider = new UccDataProvider() {

                        @Override
                        public void getUserToken(String taobaoUserId, MemberCallback<String> callback) {
                            Logger.e("YKLogin.TaoBaoAccountLinkHandler", "getUserToken");

                            // A null user id is passed, so the taobaoUserId given by the SDK is
                            // ignored and the token is asked for without a specific user.
                            provideUserToken(null, callback);
                        }
                    };
                    uccService.setUccDataProvider(dataProvider);

                }

                Logger.e("YKLogin.TaoBaoAccountLinkHandler", "call trust login damai");
                // The return value does not depend on the login outcome. The result shows up later
                // only through setDamaiLoggedIn or reloadUrl.
                uccService.trustLogin(activity, "damai", extras, new UccCallback() {

                    @Override
                    public void onSuccess(String taobaoUserId, Map loginInfo) {
                        Logger.e("YKLogin.TaoBaoAccountLinkHandler", "trustlogin damai success");

                        // Records the Damai login on the passport service. The web page itself is
                        // not reloaded on success.
                        PassportManager.getInstance().getService().setDamaiLoggedIn(true);
                    }

                    @Override
                    public void onFail(String taobaoUserId, int code, String message) {
                        Logger.e("YKLogin.TaoBaoAccountLinkHandler", "trust login failed: " + code + ",msg=" + message);

                        // The flag is set and the page is reloaded. The reload sends the same URL
                        // back through this method, which then lets the page run its own login.
                        damaiLoginFailed = true;
                        PassportManager.getInstance().getService().reloadUrl(url);
                    }
                });
                Logger.e("YKLogin.TaoBaoAccountLinkHandler", "阻断url继续跳转");

                return true; // 把控制权交给sdk
            }

            // A URL that is not a login URL clears the flag. A stale failure then cannot make a
            // later login URL skip the SDK.
            damaiLoginFailed = false;
        } catch (Throwable t) {
            // Any error in the SDK lookup or the calls falls through to returning false, so the
            // page keeps loading.
            t.printStackTrace();
        }

        return false;
    }

    /**
     * The same one-shot pattern as damaiLoginFailed, kept separately for Taobao URLs.
     */
    private static boolean taobaoLoginFailed = false;

    /**
     * Has the same return contract as interceptDamaiUrl. The difference is the choice of flow:
     * OAuth when no passport user is logged in, and trust login when one is.
     */
    @Override
    public boolean interceptTaobaoUrl(final String url) {

        // Tracked for every URL before the login-URL check, so this event counts URLs that are not
        // login URLs too.
        logGetTaobaoUrl();
        try {
            final OauthService oauthService = AliMemberSDK.getService(OauthService.class);
            if (oauthService != null && oauthService.isLoginUrl("taobao", url)) {
                if (taobaoLoginFailed) {
                    taobaoLoginFailed = false;
                    return false; // 让页面自己跑
                }
                // Sent only when the SDK is about to take over, after the one-shot flag check.
                logNeedTaobaoToken();

                final HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("needSession", "1");
                final Activity activity = PassportManager.getInstance().getCurrentActivity();

                //是否已经登录了
                if (!PassportManager.getInstance().isLogin()) {
                    // On this branch no token provider is installed. The OAuth login starts
                    // without a passport user token.
                    oauthService.oauth(activity, "taobao", extras, new OauthCallback() {
                        @Override
                        public void onSuccess(final String taobaoUserId, Map loginInfo) {
                            PassportManager.getInstance().getService().setTaobaoLoggedIn(true);
                        }

                        @Override
                        public void onFail(final String taobaoUserId, int code, String message) {
                            // On failure the flag is set and the page reloaded, so the reloaded
                            // URL is let through once.
                            taobaoLoginFailed = true;
                            PassportManager.getInstance().getService().reloadUrl(url);
                        }
                    });
                } else {
                    // A passport user is logged in, so the logged-in user's token can be supplied
                    // to the SDK when the switch allows it.
                    final UccService uccService = AliMemberSDK.getService(UccService.class);
                    if( SwitchConfig.eq("rollback_set_user_token_again", "true")) {
                        uccService.setUccDataProvider(new UccDataProvider() {
                            @Override
                            public void getUserToken(String userId, MemberCallback<String> callback) {
                                provideUserToken(null, callback);
                            }
                        });
                    }
                    // Success only marks Taobao as logged in on the passport service. Failure
                    // takes the same reload path as the OAuth branch.
                    uccService.trustLogin(activity, "taobao", extras, new UccCallback() {
                        @Override
                        public void onSuccess(String taobaoUserId, Map loginInfo) {
                            PassportManager.getInstance().getService().setTaobaoLoggedIn(true);
                        }

                        @Override
                        public void onFail(String taobaoUserId, int code, String message) {
                            taobaoLoginFailed = true;
                            PassportManager.getInstance().getService().reloadUrl(url);
                        }
                    });

                }

                // Returned as soon as either login call has started, whatever its result.
                return true; // 把控制权交给sdk
            }
            // A URL that is not a Taobao login URL clears the stale failure flag.
            taobaoLoginFailed = false;
        } catch (Throwable t) {
            // Errors are logged and the method falls through to returning false.
            Logger.printStackTrace(t);
        }

        return false;
    }

    /**
     * 使用token方式绑定淘宝账号
     */
    @Override
    public void trustLoginWithToken(final AuthCallback<Result> callback, final boolean h5only, final String scene, final boolean halfH5) {

        // Set before anything else, so every token request tracked after this point uses the
        // bind-page events.
        isBindFlow = true;
        logOpenBindPage();

        // The SDK is initialised on each call. The bind only starts in onSuccess, after
        // initialisation finishes.
        AliMemberSDK.init(mContext, PassportManager.getInstance().getMemberSdkConfig(), new InitResultCallback() {

            @Override
            public void onSuccess() {

                final UccService uccService = AliMemberSDK.getService(UccService.class);

                // Only under the switch does the bind flow get a provider that fetches a user
                // token on demand.
                if( SwitchConfig.eq("rollback_set_user_token_again", "true")) {

                    final UccDataProvider dataProvider = new UccDataProvider() {
                        @Override
                        public void getUserToken(String userId, MemberCallback<String> callback) {
                            provideUserToken(null, callback);
                        }
                    };
                    uccService.setUccDataProvider(dataProvider);
                }

                final Activity activity = PassportManager.getInstance().getCurrentActivity();
                // The extras are built from the flags. Example: h5only=true, scene empty and
                // halfH5=false give needSession=1, h5Only=1 and halfH5=0, with no scene key.
                final HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("needSession", "1");
                extras.put("h5Only", h5only ? "1" : "0");
                if (!TextUtils.isEmpty(scene)) {
                    extras.put("scene", scene);
                }
                extras.put("halfH5", halfH5 ? "1" : "0");
                // Binds the Taobao account through the SDK. The outcome is passed to the caller
                // with result code 0 on success, or with the SDK message on failure.
                uccService.bind(activity, "taobao", extras, new UccCallback() {

                    @Override
                    public void onSuccess(String taobaoUserId, Map loginInfo) {
                        // The tracking runs before the callback null check, so a bind is counted
                        // even when no callback was given.
                        logGetOpenSid();
                        if (callback != null) {
                            final Result info = new Result();
                            info.setResultCode(0);
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFail(String taobaoUserId, int code, String message) {
                        if (callback != null) {
                            final Result info = new Result();
                            // Only the SDK message is copied. The numeric failure code is dropped.
                            info.setResultMsg(message);
                            callback.onFailure(info);
                        }

                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    final Result info = new Result();
                    // An SDK init failure here gives a Result with no code and no message set,
                    // unlike loginTaobao, which copies the message.
                    callback.onFailure(info);
                }
            }
        });
    }

    /**
     * 登陆淘宝
     *
     * @param callback       callback
     * @param needAutoLogin  是否需要自动登陆
     * @param needTrustLogin 是否需要绑定
     */
    @Override
    public void loginTaobao(final AuthCallback<Result> callback, final boolean needAutoLogin,
                            final boolean needTrustLogin, final boolean checkTaobaoLogin) {

        // When auto login is not allowed and no passport user is logged in, the method fails at
        // once without initialising the SDK. Example: needAutoLogin=false while logged out gives
        // onFailure, while needAutoLogin=true always goes on.
        if (!needAutoLogin && !PassportManager.getInstance().isLogin()) {
            if (callback != null) {
                final Result info = new Result();
                callback.onFailure(info);
            }
            return;
        }


        // The session check and the login both need an initialised SDK, so they run inside
        // onSuccess.
        AliMemberSDK.init(mContext, PassportManager.getInstance().getMemberSdkConfig(), new InitResultCallback() {
            @Override
            public void onSuccess() {
                // With checkTaobaoLogin set, a Taobao session that is still valid reports success
                // with code 0, and no new login is started.
                if (checkTaobaoLogin && isSessionValid("taobao")) {
                    if (callback != null) {
                        Result info = new Result();
                        info.setResultCode(0);
                        callback.onSuccess(info);
                    }
                    return;
                }

                //调用淘宝登录
                fetchTokenAndTrustLogin(callback, needTrustLogin);
            }


            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    final Result info = new Result();
                    // An SDK init failure passes the SDK's message through to the caller.
                    info.setResultMsg(message);
                    callback.onFailure(info);
                }
            }
        });
    }

    /**
     * 绑定支付宝，刷新
     */
    @Override
    public void bindAlipayWithRefresh(AuthCallback<SNSBindInfo> callback, String scene, String refreshToken) {

        // Refresh variant: bindSns then calls trustLogin for "alipay", passing refreshToken as
        // needRefreshToken.
        bindSns(true, callback, scene, refreshToken);
    }

    /**
     * 绑定支付宝
     */
    @Override
    public void bindAlipay(AuthCallback<SNSBindInfo> callback, String scene, String refreshToken) {

        // Plain variant: bindSns then calls UccService.bind for "alipay". refreshToken is carried
        // along but not sent on this path.
        bindSns(false, callback, scene, refreshToken);
    }

    /**
     * 绑定授权
     */
    private void bindSns(final boolean bRefresh, final AuthCallback<SNSBindInfo> callback, final String scene, final String refreshToken) {

        // The SDK is initialised before the Alipay flow. An init failure is reported as an
        // SNSBindInfo holding the SDK message.
        AliMemberSDK.init(mContext, PassportManager.getInstance().getMemberSdkConfig(), new InitResultCallback() {
            @Override
            public void onSuccess() {
                bindAlipayAccount(bRefresh, callback, scene, refreshToken);
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    final SNSBindInfo info = new SNSBindInfo();
                    info.setResultMsg(message);
                    callback.onFailure(info);
                }
            }
        });
    }

    /**
     * 绑定支付宝的用户
     */
    private void bindAlipayAccount(boolean bRefresh, AuthCallback<SNSBindInfo> callback, String scene, String refreshToken) {

        //获取usertoken
        PassportManager.getInstance().getService().getTaobaoToken(TokenType.USER_TOKEN, null, new AuthCallback() {
            // Helper called from onSuccess below. onSuccess and onFailure cast the AbsResult to
            // TaobaoTokenResult before handing it here.
            public void handleTokenSuccess(final TaobaoTokenResult tokenResult) {
                // A token result with an empty token counts as failure and gives an empty
                // SNSBindInfo.
                if (!TextUtils.isEmpty(tokenResult.mToken)) {
                    final UccService uccService = AliMemberSDK.getService(UccService.class);
                    // Unlike the other providers, this one is installed whatever the switch says.
                    // It always returns the token fetched just now and does not request a new one.
                    final UccDataProvider dataProvider = new UccDataProvider() {

                        @Override
                        public void getUserToken(String taobaoUserId, MemberCallback<String> memberCallback) {
                            memberCallback.onSuccess(tokenResult.mToken);
                        }
                    };

                    uccService.setUccDataProvider(dataProvider);

                    UccCallback uccCallback;
                    final Activity activity = PassportManager.getInstance().getCurrentActivity();
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("needSession", "1");
                    // Alipay binding always sends inside_alipay and forceNative as "1".
                    extras.put("inside_alipay", "1");
                    extras.put("forceNative", "1");

                    // An empty or null scene falls back to "miniapp".
                    if (!TextUtils.isEmpty(scene)) {
                        extras.put("scene", scene);
                    } else {
                        extras.put("scene", "miniapp");
                    }

                    uccCallback = new UccCallback() {

                        @Override
                        public void onSuccess(String taobaoUserId, Map loginInfo) {
                            // Success needs a non-null loginData entry. Without one, onFail is
                            // called with -1 and a parse-error message, so the caller gets
                            // onFailure. With a null callback, the same onFail call does nothing.
                            if (callback != null && loginInfo.get("loginData") != null) {
                                SNSBindInfo info = new SNSBindInfo();
                                info.mBindInfo = new SNSBindInfos.SNSBindItem();
                                String extMap = null;
                                try {
                                    // loginData is a JSON string whose extMap field is itself a
                                    // JSON string, parsed once for each field. uccId goes to
                                    // mYtid, accessToken to mAccessToken and bindUccId to mTuid. A
                                    // parse error is caught and success is still reported.
                                    // Example: with no extMap key, optString gives "", new
                                    // JSONObject("") throws, and all three fields stay null.
                                    extMap = new JSONObject((String) loginInfo.get("loginData")).optString("extMap");
                                    info.mBindInfo.mYtid = new JSONObject(extMap).optString("uccId");
                                    info.mBindInfo.mAccessToken = new JSONObject(extMap).optString("accessToken");
                                    info.mBindInfo.mTuid = new JSONObject(extMap).optString("bindUccId");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                info.setResultCode(0);
                                callback.onSuccess(info);
                            } else {
                                onFail("", -1, "解析数据报错");
                            }
                        }

                        @Override
                        public void onFail(String taobaoUserId, int code, String message) {
                            if (callback != null) {
                                final SNSBindInfo info = new SNSBindInfo();
                                info.setResultMsg(message);
                                callback.onFailure(info);
                            }
                        }
                    };

                    // bRefresh chooses between a trust login that carries the refresh token and a
                    // fresh bind.
                    if (bRefresh) {
                        extras.put("needRefreshToken", refreshToken);
                        uccService.trustLogin(activity, "alipay", extras, uccCallback);
                    } else {
                        uccService.bind(activity, "alipay", extras, uccCallback);
                    }
                } else {
                    if (callback != null) {
                        final SNSBindInfo info = new SNSBindInfo();
                        callback.onFailure(info);
                    }
                }
            }

            public void handleTokenFailure(final TaobaoTokenResult tokenResult) {
                if (callback != null) {
                    final SNSBindInfo info = new SNSBindInfo();
                    // A failed token request gives an empty SNSBindInfo, with no code or message.
                    callback.onFailure(info);
                }
            }

            @Override
            public void onSuccess(AbsResult result) {
                handleTokenSuccess((TaobaoTokenResult) result);
            }

            @Override
            public void onFailure(AbsResult result) {
                handleTokenFailure((TaobaoTokenResult) result);
            }
        });
    }

    /**
     * 查询session是否有效
     *
     * @param type 会话类型
     * @return boolean
     */
    public boolean isSessionValid(String type) {
        // An empty or null type is treated as having no session.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        SDKLogger.d("YKLogin.TaoBaoAccountLinkHandler", "func isSessionValid");
        SessionService sessionService = AliMemberSDK.getService(SessionService.class);
        Session session = sessionService.getSession(type);
        // A missing session or an empty sid makes the session invalid.
        if (session == null || TextUtils.isEmpty(session.sid)) {
            SDKLogger.d("YKLogin.TaoBaoAccountLinkHandler", "isSessionValid()  session is null");
            return false;
        } else if (session.loginTime == 0 || session.expireIn == 0) {
            SDKLogger.d("YKLogin.TaoBaoAccountLinkHandler", "isSessionValid()  loginTime is 0 or expireIn is 0");
            return false;
        }
        SDKLogger.d("YKLogin.TaoBaoAccountLinkHandler", "isSessionValid()  "
                + ((System.currentTimeMillis() / 1000) < session.expireIn));
        // The current time in seconds is compared with expireIn, so expireIn acts as an absolute
        // expiry in epoch seconds, not a duration. Example: now 1,700,000,000,000 ms becomes
        // 1,700,000,000 s, and expireIn 1,700,000,500 gives true.
        return (System.currentTimeMillis() / 1000) < session.expireIn;
    }


    /**
     * 按开关先获取token，再执行淘宝信任登录
     */

    private void fetchTokenAndTrustLogin(final AuthCallback<Result> callback, final boolean needBind) {
        // Under the switch, a user token is fetched first and a provider returning it is installed
        // before the trust login. Otherwise the trust login runs straight away.
        if (SwitchConfig.eq("rollback_set_user_token_again", "true")) {

            PassportManager.getInstance().getService().getTaobaoToken(TokenType.USER_TOKEN, null, new AuthCallback() {
                public void handleTokenSuccess(final TaobaoTokenResult tokenResult) {
                    // An empty token stops the flow with a new, empty Result, and no login is
                    // tried.
                    if (!TextUtils.isEmpty(tokenResult.mToken)) {
                        final UccService uccService = AliMemberSDK.getService(UccService.class);
                        final UccDataProvider dataProvider = new UccDataProvider() {

                            @Override
                            public void getUserToken(String taobaoUserId, MemberCallback<String> memberCallback) {
                                memberCallback.onSuccess(tokenResult.mToken);
                            }
                        };

                        uccService.setUccDataProvider(dataProvider);

                        // Runs only after the provider is set, so the SDK can get the token during
                        // this login.
                        trustLoginTaobao(needBind, callback);
                    } else {
                        if (callback != null) {
                            final Result info = new Result();
                            callback.onFailure(info);
                        }
                    }
                }

                public void handleTokenFailure(final TaobaoTokenResult tokenResult) {
                    if (callback != null) {
                        // The token result object itself is passed to the caller, unlike the
                        // empty-token case above.
                        callback.onFailure(tokenResult);
                    }
                }

                @Override
                public void onSuccess(final AbsResult result) {
                    handleTokenSuccess((TaobaoTokenResult) result);
                }

                @Override
                public void onFailure(final AbsResult result) {
                    handleTokenFailure((TaobaoTokenResult) result);
                }
            });
        } else {
            // Without the switch, no provider is installed here. The SDK uses whatever provider it
            // already has.
            trustLoginTaobao(needBind, callback);
        }

    }

    /**
     * Runs a Taobao trust login and reports code 0 on success, or the SDK message on failure.
     */
    protected void trustLoginTaobao(boolean needBind, final AuthCallback<Result> callback) {
        final UccService uccService = AliMemberSDK.getService(UccService.class);
        final Activity activity = PassportManager.getInstance().getCurrentActivity();
        final HashMap<String, String> extras = new HashMap<String, String>();
        // needBind "0" is sent only when binding is not wanted. When it is wanted, the key is left
        // out.
        if (!needBind) {
            extras.put("needBind", "0");
        }
        extras.put("needSession", "1");
        uccService.trustLogin(activity, "taobao", extras, new UccCallback() {

            @Override
            public void onSuccess(String taobaoUserId, Map loginInfo) {
                if (callback != null) {
                    final Result info = new Result();
                    info.setResultCode(0);
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFail(String taobaoUserId, int code, String message) {
                if (callback != null) {
                    final Result info = new Result();
                    info.setResultMsg(message);
                    callback.onFailure(info);
                }

            }
        });
    }

    /**
     * 提供用户TOKEN
     */
    private void provideUserToken(final String taobaoUserId, final MemberCallback<String> callback) {

        // With no callback there is nothing to deliver to, so no token is requested and nothing is
        // tracked.
        if (callback == null) {
            return;
        }

        // Login state and the token request are tracked before the asynchronous request starts.
        final boolean isLoggedIn = PassportManager.getInstance().isLogin();
        logTokenUnloggedUser(isLoggedIn);
        logGetTaobaoToken();
        // The taobaoUserId is forwarded as given. All callers in this class pass null.
        PassportManager.getInstance().getService().getTaobaoToken(TokenType.USER_TOKEN, taobaoUserId, new AuthCallback() {
            public void handleTokenSuccess(final TaobaoTokenResult tokenResult) {
                // An empty token is reported as failure, using the result's own code and message.
                if (!TextUtils.isEmpty(tokenResult.mToken)) {
                    callback.onSuccess(tokenResult.mToken);
                    logTokenGot();
                } else {
                    callback.onFailure(tokenResult.getResultCode(), tokenResult.getResultMsg());
                    logTokenFailure();
                }
            }

            public void handleTokenFailure(final TaobaoTokenResult tokenResult) {
                // Request failures also send the token-failure tracking event, chosen by
                // isBindFlow.
                callback.onFailure(tokenResult.getResultCode(), tokenResult.getResultMsg());
                logTokenFailure();
            }

            @Override
            public void onSuccess(AbsResult result) {
                handleTokenSuccess((TaobaoTokenResult) result);
            }

            @Override
            public void onFailure(AbsResult result) {
                handleTokenFailure((TaobaoTokenResult) result);
            }
        });
    }

    private void logGetTaobaoUrl() {
        // Sent from interceptTaobaoUrl for every URL it sees.
        PassportTracker.track("page_gettaobaourl","YKgettaobaourl","a2h21.10282693.1.1");
    }

    private void logGetTaobaoToken() {
        // The bind flow and the plain token flow are tracked under different pages.
        if (isBindFlow) {
            PassportTracker.track("page_bindtaobao","YkbindtaobaoApplyIbb","a2h21.10281653.1.1");
        } else {
            PassportTracker.track("page_gettaobaotoken","Yktaobaoneedtaobaotokenapplytaobaotoken","a2h21.10281627.1.2");
        }
    }

    private void logNeedTaobaoToken() {
        // Sent only when a Taobao login URL is about to be handled by the SDK.
        PassportTracker.track("page_gettaobaotoken","Yktaobaoneedtaobaotoken","a2h21.10281627.1.1");
    }

    private void logTokenUnloggedUser(boolean loggedIn) {
        // Tracked only for users not logged in to the passport.
        if (!loggedIn) {
            PassportTracker.track("page_gettaobaotoken","Yktaobaoneedtaobaotokenykunlogin","a2h21.10281627.1.3");
        }
    }

    private void logTokenGot() {
        // Sent after a non-empty token has been passed to the SDK callback.
        PassportTracker.track("page_gettaobaotoken","Yktaobaoneedtaobaotokengettoken","a2h21.10281627.1.5");
    }

    private void logTokenFailure() {
        // Chooses the failure event the same way logGetTaobaoToken chooses its event.
        if (isBindFlow) {
            PassportTracker.track("page_bindtaobao","YkbindtaobaoGetIbbFailure","a2h21.10281653.1.3");
        } else {
            PassportTracker.track("page_gettaobaotoken","Yktaobaoneedtaobaotokengetfailure","a2h21.10281627.1.6");
        }
    }

    private void logOpenBindPage() {
        // Sent at the start of trustLoginWithToken, right after isBindFlow is set.
        PassportTracker.track("page_bindtaobao","YkbindtaobaoOpenBindPage","a2h21.10281653.1.4");
    }

    private void logGetOpenSid() {
        // Sent when the Taobao bind succeeds, before the caller's callback runs.
        PassportTracker.track("page_bindtaobao","YkbindtaobaoGetOpenSid","a2h21.10281653.1.5");
    }
}
