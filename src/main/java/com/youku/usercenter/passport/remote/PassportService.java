/*
 * Exposes the passport account manager to bound clients through an IPassportService binder stub,
 * turning most calls into plain forwards to the PassportManager singleton. Callers must initialise
 * first through init or initWithCallback, which build a PassportConfig2 from the incoming
 * PassportConfig, install one shared thread pool into the login libraries and then call
 * PassportManager.initialize. Methods that take an ICallback wrap it in an AuthCallback and report
 * back through onResult as an integer code plus a string, where 0 means success. Several
 * social-account results are flattened into JSON text with fixed key names before crossing the
 * binder, and the static pool plus the manager singleton are the state every client shares.
 */
package com.youku.usercenter.passport.remote;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.coordinator.ExecutorInjector;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.open.core.service.impl.ExecutorServiceInjectManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.middlewareservice.provider.task.YKExecutorService;
import com.youku.passport.family.Relation;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.passport.result.VerifyMobileResult;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.AccountStore;
import com.youku.usercenter.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;
import com.youku.usercenter.passport.util.ToastUtil2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A bound service with no per-client data: every client that binds gets the same stub and
 * therefore drives the same PassportManager instance.
 */
public class PassportService extends Service {

    /**
     * Log tag for the initWithCallback trace lines; getFontScale and onBind log under a different
     * literal tag.
     */
    private static final String TAG = "YKLogin.PassportManager";
    /**
     * When set, and when it reports support for a method's key, onResult and onBind hand their
     * arguments to it and skip their own bodies.
     */
    private static transient IpChange $ipChange;
    /**
     * The pool injected into the login libraries. It is built once per process and reused by
     * later init calls.
     */
    private static YKExecutorService sExecutorService;

    /**
     * Created once with the service and returned by onBind for every intent. Calls arriving from
     * another process run on the binder thread pool rather than the main thread, so several of
     * these methods can run at the same time.
     */
    private final Binder mBinder = new IPassportService.Stub() {
        @Override
        public void init(PassportConfig aConfig) throws RemoteException {
            // A null callback is passed on to PassportManager.initialize, so a caller of init gets
            // no completion notice; use initWithCallback to learn the outcome.
            initPassport(null, aConfig);
        }

        @Override
        public void initWithCallback(final ICallback aCallback, final PassportConfig aConfig) throws RemoteException {
            // Only this logging flag tolerates a null config; initPassport reads aConfig fields
            // directly, so a null config throws NullPointerException there unless the early return
            // below is taken first.
            boolean debug = aConfig != null && aConfig.mDebug;
            String logPrefix = ToastUtil2.getLogPrefix();
            // The cost logged at step 4 covers only the time until initPassport returns, not
            // necessarily the time until the callback fires.
            long start = SystemClock.uptimeMillis();
            if (debug) {
                Log.d(TAG, logPrefix + " 1) initWithCallback " + aCallback);
            }
            // When the manager is already initialised, the caller is told 0 and "Success" at once
            // and nothing is rebuilt, so repeated init calls from several clients leave the first
            // configuration in place.
            if (PassportManager.getInstance().isInitialized()) {
                //can't initiate here
                AdapterForTLog.loge(TAG, logPrefix + " 1.5) Initiated by other process");
                onResult(aCallback, 0, "Success");
                return;
            }
            // Failure reports the fixed code -101 with the same constant message used by the stub
            // methods below, and the Result's own code and message are discarded.
            initPassport(new AuthCallback<Result>() {
                @Override
                public void onSuccess(Result aT) {
                    onResult(aCallback, 0, "Success");
                }

                @Override
                public void onFailure(Result aT) {
                    onResult(aCallback, -101, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\uff0c\u8bf7\u91cd\u8bd5");
                }
            }, aConfig);
            if (debug) {
                Log.d(TAG, logPrefix + " 4) initWithCallback costs: " + (SystemClock.uptimeMillis() - start));
            }
        }

        // Builds the full configuration and starts initialisation: map the domain, make or reuse
        // the shared pool, inject it, build PassportConfig2, attach the theme bundle, then call
        // initialize with the given callback, which may be null.
        private void initPassport(AuthCallback<Result> aCallback, PassportConfig aConfig) {
            // mPid goes under "appStore" and mGuid under "guid"; HashMap accepts null values, so
            // absent config fields are stored as null rather than skipped.
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put("appStore", aConfig.mPid);
            extraParams.put("guid", aConfig.mGuid);

            //设置用户中心参数
            com.youku.usercenter.passport.Domain domain = com.youku.usercenter.passport.Domain.DOMAIN_ONLINE;
            if (aConfig.mDomain == Domain.DOMAIN_PRE) {
                domain = com.youku.usercenter.passport.Domain.DOMAIN_PRE;
            } else if (aConfig.mDomain == Domain.DOMAIN_TEST) {
                domain = com.youku.usercenter.passport.Domain.DOMAIN_TEST;
            } else if (aConfig.mDomain == Domain.DOMAIN_TRUNK) {
                domain = com.youku.usercenter.passport.Domain.DOMAIN_TRUNK;
            }
            // Every Throwable from building or injecting the pool is swallowed, so initialisation
            // continues even when injection fails and the libraries keep whatever executor they
            // had.
            try {

                YKExecutorService ykExecutorService;
                // Locking on the class means concurrent init calls on different binder threads
                // create at most one pool per process; the local copy is taken under the lock so
                // the injection below uses the pool that won.
                synchronized (PassportService.class) {
                    if (sExecutorService == null) {
                        // Built with the name "passport", the counts 4 and 32, a duration of 1000
                        // ms and a SynchronousQueue, a queue with no capacity that passes a task
                        // only when a thread is ready to take it.
                        sExecutorService = new YKExecutorService("passport"
                                , 4
                                , 32
                                , 1000L
                                , TimeUnit.MILLISECONDS
                                , new SynchronousQueue<Runnable>()
                        );
                    }
                    ykExecutorService = sExecutorService;
                }
                // The same pool goes into both injectors, and it is set again on every
                // initPassport call, not only when the pool was first created.
                ExecutorInjector.setInjectThreadPoolExecutor(ykExecutorService);
                ExecutorServiceInjectManager.setInjectThreadPoolExecutor(ykExecutorService);
            } catch (Throwable e) {
            }
            // The service itself serves as the builder's Context. The theme is THEME_TUDOU when
            // mTheme equals "THEME_TUDOU" or ToudouUtil.isToudou() returns true; for example
            // mTheme "THEME_YOUKU" with isToudou() false gives THEME_YOUKU. The font scale comes
            // from getFontScale and is 1.0 unless the reflective lookup succeeds.
            PassportConfig2 passportConfig = new PassportConfig2.Builder(PassportService.this)
                    .setAppInfo(aConfig.mAppId, aConfig.mAppSecret)
                    .setLoginSupport(aConfig.mQQLoginSupport, aConfig.mMMLoginSupport, aConfig.mWeiboLoginSupport, aConfig.mTaobaoLoginSupport, aConfig.mAlipayLoginSupport)
                    .setSnsAppIds(aConfig.mQQAppId, aConfig.mMMAppId, aConfig.mWeiboAppId, aConfig.mWeiboRedirectUrl, aConfig.mAlipayAppId, aConfig.mAlipayPid, aConfig.mAlipaySignType)
                    .setDebug(aConfig.mDebug)
                    .setExtraParams(extraParams)
                    .setTheme("THEME_TUDOU".equals(aConfig.mTheme) || ToudouUtil.isToudou() ? PassportTheme.THEME_TUDOU : PassportTheme.THEME_YOUKU)
                    .setDomain(domain)
                    .setUseMtop(aConfig.mUseMtop)
                    .setUseOrange(aConfig.mUseOrange)
                    .setOrientation(aConfig.orientation)
                    .setHelperUrl(aConfig.mHelperUrl)
                    .setAgreementUrl(aConfig.mAgreementUrl)
                    .setPrivacyUrl(aConfig.mPrivacyUrl)
                    .setAuthSdkInfo(aConfig.authSDKInfo)
                    .setHideAccountPhoneSwitch(aConfig.mHideAccountPhoneSwitch)
                    .setNeedNormalGuideLogin(aConfig.mNeedNormalGuideLogin)
                    .setFullyCustomizeNormalGuideLoginFragment(aConfig.mFullyCustomizeNormalGuideLoginFragment)
                    .setIsCar(aConfig.mIsCar)//车机
                    .setFontScale(getFontScale())//适老化模式,字体大小
                    .build();
            // The theme bundle is set on the built object rather than through the builder, and it
            // must happen before initialize so the config handed to the manager already carries
            // it.
            passportConfig.mThemeConfig.setThemeBundle(aConfig.getThemeBundle());
            //开始初始化
            PassportManager.getInstance().initialize(passportConfig, aCallback);
        }

        // Reads the font scale by reflection from a static no-argument getFontScale on the named
        // provider class. A missing class or method, a null result during unboxing or a non-Float
        // return all raise exceptions that are caught here, logged, and leave the result at 1.0.
        private float getFontScale() {
            float fontScale = 1.0f;
            try {
                Class clzLargeFontMode = Class.forName("com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy");
                if (clzLargeFontMode != null) {
                    fontScale = (Float) clzLargeFontMode.getMethod("getFontScale").invoke(null);
                }
            } catch (Exception e) {
                AdapterForTLog.loge("YKLogin.PassportService", "getFontScale error:" + e.getMessage());
            }
            return fontScale;
        }

        @Override
        public void validatePassport(String aYtid, String aSid) throws RemoteException {
            PassportManager.getInstance().validatePassport(aYtid, aSid);
        }

        @Override
        public boolean isLogin() throws RemoteException {
            return PassportManager.getInstance().isLogin();
        }

        @Override
        public String getSToken() throws RemoteException {
            return PassportManager.getInstance().getSToken();
        }

        @Override
        public String getYktk() throws RemoteException {
            return PassportManager.getInstance().getYktk();
        }

        @Override
        public String getEncryptedYtId() throws RemoteException {
            // Unlike the neighbouring getters, this reads from AccountStore directly, using the
            // application context rather than going through PassportManager.
            return AccountStore.getInstance(PassportService.this.getApplicationContext()).getEncryptedYtId();
        }

        @Override
        public String getCookie() throws RemoteException {
            return PassportManager.getInstance().getCookie();
        }

        @Override
        public void logout() throws RemoteException {
            PassportManager.getInstance().logout();
        }

        @Override
        public UserInfo getUserInfo() throws RemoteException {
            // Copies the manager's user info into the remote UserInfo type and replaces each of
            // the nine null strings with "", so clients never see null in these fields. A null
            // innerUserInfo from the manager would throw NullPointerException here.
            com.youku.usercenter.passport.result.UserInfo innerUserInfo = PassportManager.getInstance().getUserInfo();
            UserInfo userInfo = new UserInfo();
            userInfo.mUserName = innerUserInfo.mUserName == null ? "" : innerUserInfo.mUserName;
            userInfo.mUid = innerUserInfo.mUid == null ? "" : innerUserInfo.mUid;
            userInfo.mYoukuUid = innerUserInfo.mYoukuUid == null ? "" : innerUserInfo.mYoukuUid;
            userInfo.mYid = innerUserInfo.mYid == null ? "" : innerUserInfo.mYid;
            userInfo.mNickName = innerUserInfo.mNickName == null ? "" : innerUserInfo.mNickName;
            userInfo.mEmail = innerUserInfo.mEmail == null ? "" : innerUserInfo.mEmail;
            userInfo.mRegion = innerUserInfo.mRegion == null ? "" : innerUserInfo.mRegion;
            userInfo.mMobile = innerUserInfo.mMobile == null ? "" : innerUserInfo.mMobile;
            userInfo.mAvatarUrl = innerUserInfo.mAvatarUrl == null ? "" : innerUserInfo.mAvatarUrl;
            return userInfo;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException {
            PassportManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void SNSAuth(String aType, String aToken) throws RemoteException {
            PassportManager.getInstance().SNSAuth(aType, aToken);
        }

        @Override
        public void SNSLogin(final ICallback aCallback, String aType, String aToken) throws RemoteException {
            // Success always reports code 0 with the result's message, whatever code the Result
            // carries; failure passes the Result's own code and message through.
            AuthCallback<Result> callback = new AuthCallback<Result>() {

                @Override
                public void onSuccess(Result aT) {
                    onResult(aCallback, 0, aT.getResultMsg());
                }

                @Override
                public void onFailure(Result aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            };
            PassportManager.getInstance().snsLogin(callback, aType, aToken);
        }

        @Override
        public void handleMMAuth(String aResp) throws RemoteException {
            PassportManager.getInstance().handleMMAuth(aResp);
        }

        @Override
        public void getSNSBindInfos(final ICallback callback) throws RemoteException {
            // Replies at once with -101 and the fixed message without contacting the manager.
            onResult(callback, -101, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\uff0c\u8bf7\u91cd\u8bd5");
        }

        @Override
        public void SNSAddBind(final ICallback aCallback, final String aType) throws RemoteException {
            // Binding needs the manager's current Activity. When there is none, the call only logs
            // an error and aCallback is never invoked, so the client gets no reply.
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            if (activity != null) {
                AuthCallback<Result> authCallback = new AuthCallback<Result>() {

                    @Override
                    public void onSuccess(Result aT) {
                        onResult(aCallback, 0, aT.getResultMsg());
                    }

                    @Override
                    public void onFailure(Result aT) {
                        onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                    }
                };
                PassportManager.getInstance().snsAddBind(activity, authCallback, aType);
            } else {
                Logger.e("SNSAddBind Activity is null!");
            }
        }

        @Override
        public void SNSDeleteBind(final ICallback aCallback, String aType) throws RemoteException {
            AuthCallback<Result> callback = new AuthCallback<Result>() {

                @Override
                public void onSuccess(Result aT) {
                    onResult(aCallback, 0, aT.getResultMsg());
                }

                @Override
                public void onFailure(Result aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            };
            PassportManager.getInstance().snsDeleteBind(callback, aType);
        }

        @Override
        public void bindSNS(final ICallback aCallback, String aSnsType, String aAccessToken, boolean aNeedSync, boolean isAuthorize) throws RemoteException {
            // Same Activity requirement as SNSAddBind: with no current Activity the callback is
            // never called.
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            if (activity != null) {
                PassportManager.getInstance().bindSns(activity, new AuthCallback<Result>() {

                    @Override
                    public void onSuccess(Result aT) {
                        onResult(aCallback, 0, aT.getResultMsg());
                    }

                    @Override
                    public void onFailure(Result aT) {
                        onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                    }
                }, aSnsType, aAccessToken, aNeedSync, isAuthorize);
            } else {
                Logger.e("bindSNS Activity is null!");
            }
        }

        @Override
        public void unbindSNS(final ICallback aCallback, String aSnsType, String aAccessToken) throws RemoteException {
            PassportManager.getInstance().unbindSns(new AuthCallback<Result>() {

                @Override
                public void onSuccess(Result aT) {
                    onResult(aCallback, 0, aT.getResultMsg());
                }

                @Override
                public void onFailure(Result aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            }, aSnsType, aAccessToken);
        }

        @Override
        public boolean shouldOverrideUrlLoading(String aUrl) throws RemoteException {
            // Forwards with null as the first argument and returns whatever the manager decides
            // for the URL.
            return PassportManager.getInstance().shouldOverrideUrlLoading(null, aUrl);
        }

        @Override
        public void h5ToNativeLogin(final ICallback aCallback) throws RemoteException {
            // The ICallback is handed to the manager unwrapped, so replies on this path do not go
            // through onResult and its exception guard.
            PassportManager.getInstance().h5ToNativeLogin(aCallback);
        }

        @Override
        public void refreshSToken() throws RemoteException {
            PassportManager.getInstance().refreshSToken();
        }

        @Override
        public boolean handleCookieError(int aErrCode, long aTimeStamp) throws RemoteException {
            return PassportManager.getInstance().handleCookieError(aErrCode, aTimeStamp);
        }

        @Override
        public boolean isLogining() throws RemoteException {
            return PassportManager.getInstance().isLogining();
        }

        @Override
        public boolean isBoundMobile() throws RemoteException {
            return PassportManager.getInstance().isBoundMobile();
        }

        @Override
        public void bindMobile(String aCellPhone, String aCode, final ICallback aCallback) throws RemoteException {
            PassportManager.getInstance().bindMobile(aCellPhone, aCode, new AuthCallback<Result>() {

                @Override
                public void onSuccess(Result aT) {
                    onResult(aCallback, 0, aT.getResultMsg());
                }

                @Override
                public void onFailure(Result aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            });
        }

        @Override
        public void verifyMobile(String aCellPhone, String aCode, String aToken, final ICallback aCallback) throws RemoteException {
            PassportManager.getInstance().verifyMobile(aCellPhone, aCode, aToken, new AuthCallback<VerifyMobileResult>() {
                @Override
                public void onSuccess(VerifyMobileResult aT) {
                    // On success the message is the JSON text of the whole VerifyMobileResult
                    // rather than its result message.
                    onResult(aCallback, 0, aT.toJson().toString());
                }

                @Override
                public void onFailure(VerifyMobileResult aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            });
        }

        @Override
        public void pullNicknameModify(String nnckName, String ytId, final ICallback aCallback) {
            PassportManager.getInstance().modifyNickname(nnckName, ytId, new AuthCallback<ModifyNicknameResult>() {
                @Override
                public void onSuccess(ModifyNicknameResult aT) {
                    // As with verifyMobile, success returns the result's JSON text as the message.
                    onResult(aCallback, 0, aT.toJson().toString());
                }

                @Override
                public void onFailure(ModifyNicknameResult aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            });
        }

        @Override
        public String getSNSBindInfoSync(final ICallback iCallback, String aType, boolean needSync, boolean needAuth) {
            // Reports through two channels. The callback gets a five-key JSON (isAuthorized,
            // accessToken, uid, nickName, avatarUrl) with code 0 when isAuthorized is 1, 601
            // otherwise, and 602 with "" when the info is missing or building the JSON fails. The
            // return value is built separately from the JSON string the manager returns.
            String json = PassportManager.getInstance().getSnsBindInfoSync(new AuthCallback<SNSBindInfo>() {

                @Override
                public void onSuccess(SNSBindInfo snsBindInfo) {
                    // A null iCallback skips all reporting here, but the synchronous return value
                    // below is still produced.
                    if (iCallback != null) {
                        if (snsBindInfo != null && snsBindInfo.mBindInfo != null) {
                            try {
                                JSONObject result2 = new JSONObject();
                                result2.put("isAuthorized", snsBindInfo.mBindInfo.isAuthorized);
                                result2.put("accessToken", snsBindInfo.mBindInfo.mAccessToken);
                                result2.put("uid", snsBindInfo.mBindInfo.mTuid);
                                result2.put("nickName", snsBindInfo.mBindInfo.mNickName);
                                result2.put("avatarUrl", snsBindInfo.mBindInfo.mPortrait);
                                // Example: isAuthorized 1 gives code 0; isAuthorized 0 gives 601,
                                // with the same JSON body in both cases.
                                if (snsBindInfo.mBindInfo.isAuthorized == 1) {
                                    onResult(iCallback, 0, result2.toString());
                                } else {
                                    onResult(iCallback, 601, result2.toString());
                                }
                                // Returning here stops the fall-through to 602. If put throws
                                // before onResult runs, the catch drops out and 602 is sent
                                // instead.
                                return;
                            } catch (Throwable e) {
                            }
                        }
                        onResult(iCallback, 602, "");
                    }
                }

                @Override
                public void onFailure(SNSBindInfo snsBindInfo) {
                    // Ignores the failure result and calls iCallback directly with -101 and an
                    // empty message, so it needs its own guard instead of onResult's.
                    try {
                        if (iCallback != null) {
                            iCallback.onResult(-101, "");
                        }
                    } catch (Throwable e) {
                    }
                }
            }, aType, needSync, needAuth);
            SNSBindInfos.SNSOpenItem openItem = null;
            // TextUtils.isEmpty covers both null and "", so no parse is attempted and the method
            // returns "".
            if (!TextUtils.isEmpty(json)) {
                // Parsed with fastjson into SNSOpenItem and then rebuilt below with the same five
                // keys the callback path uses.
                openItem = JSON.parseObject(json, SNSBindInfos.SNSOpenItem.class);
            }
            if (openItem != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("isAuthorized", openItem.isAuthorized);
                    result.put("accessToken", openItem.accessToken);
                    result.put("uid", openItem.uid);
                    result.put("nickName", openItem.nickName);
                    result.put("avatarUrl", openItem.avatarUrl);
                    return result.toString();
                } catch (Throwable throwable) {
                }
            }
            // Reached when there is no parsable item or building the JSON fails.
            return "";
        }

        @Override
        public void setSnsRegisterProvider(ISNSRegisterProvider provider) throws RemoteException {
            PassportManager.getInstance().setSnsRegisterProvider(provider);
        }

        @Override
        public void snsBind(ICallback iCallback, String aType) throws RemoteException {
            // Uses the same 0/601/602 mapping as getSNSBindInfoSync. On failure, a null result
            // still gets a reply: -101 with the fixed message.
            PassportManager.getInstance().snsBind(new AuthCallback<SNSBindInfo>() {

                @Override
                public void onSuccess(SNSBindInfo snsBindInfo) {
                    if (snsBindInfo != null && snsBindInfo.mBindInfo != null) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("isAuthorized", snsBindInfo.mBindInfo.isAuthorized);
                            result.put("accessToken", snsBindInfo.mBindInfo.mAccessToken);
                            result.put("uid", snsBindInfo.mBindInfo.mTuid);
                            result.put("nickName", snsBindInfo.mBindInfo.mNickName);
                            result.put("avatarUrl", snsBindInfo.mBindInfo.mPortrait);
                            if (snsBindInfo.mBindInfo.isAuthorized == 1) {
                                onResult(iCallback, 0, result.toString());
                            } else {
                                onResult(iCallback, 601, result.toString());
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            onResult(iCallback, 602, "");
                        }
                    } else {
                        onResult(iCallback, 602, "");
                    }
                }

                @Override
                public void onFailure(SNSBindInfo aT) {
                    if (aT != null) {
                        onResult(iCallback, aT.getResultCode(), aT.getResultMsg());
                    } else {
                        onResult(iCallback, -101, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\uff0c\u8bf7\u91cd\u8bd5");
                    }
                }
            }, aType);
        }

        @Override
        public void snsBindAndAuthorize(ICallback iCallback, String aType, String aUid) throws RemoteException {
            // Same reply mapping as snsBind, with aUid passed through to the manager.
            PassportManager.getInstance().snsBindAndAuthorize(new AuthCallback<SNSBindInfo>() {

                @Override
                public void onSuccess(SNSBindInfo snsBindInfo) {
                    if (snsBindInfo != null && snsBindInfo.mBindInfo != null) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("isAuthorized", snsBindInfo.mBindInfo.isAuthorized);
                            result.put("accessToken", snsBindInfo.mBindInfo.mAccessToken);
                            result.put("uid", snsBindInfo.mBindInfo.mTuid);
                            result.put("nickName", snsBindInfo.mBindInfo.mNickName);
                            result.put("avatarUrl", snsBindInfo.mBindInfo.mPortrait);
                            if (snsBindInfo.mBindInfo.isAuthorized == 1) {
                                onResult(iCallback, 0, result.toString());
                            } else {
                                onResult(iCallback, 601, result.toString());
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            onResult(iCallback, 602, "");
                        }
                    } else {
                        onResult(iCallback, 602, "");
                    }
                }

                @Override
                public void onFailure(SNSBindInfo aT) {
                    if (aT != null) {
                        onResult(iCallback, aT.getResultCode(), aT.getResultMsg());
                    } else {
                        onResult(iCallback, -101, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\uff0c\u8bf7\u91cd\u8bd5");
                    }
                }
            }, aType, aUid);
        }

        @Override
        public void loginAndAuthorize(ICallback iCallback, String aSnsType) throws RemoteException {
            // Same success mapping as snsBind.
            PassportManager.getInstance().loginAndAuthorize(new AuthCallback<SNSBindInfo>() {
                @Override
                public void onSuccess(SNSBindInfo snsBindInfo) {
                    if (snsBindInfo != null && snsBindInfo.mBindInfo != null) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("isAuthorized", snsBindInfo.mBindInfo.isAuthorized);
                            result.put("accessToken", snsBindInfo.mBindInfo.mAccessToken);
                            result.put("uid", snsBindInfo.mBindInfo.mTuid);
                            result.put("nickName", snsBindInfo.mBindInfo.mNickName);
                            result.put("avatarUrl", snsBindInfo.mBindInfo.mPortrait);
                            if (snsBindInfo.mBindInfo.isAuthorized == 1) {
                                onResult(iCallback, 0, result.toString());
                            } else {
                                onResult(iCallback, 601, result.toString());
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            onResult(iCallback, 602, "");
                        }
                    } else {
                        onResult(iCallback, 602, "");
                    }
                }

                @Override
                public void onFailure(SNSBindInfo aT) {
                    // Reads aT directly with no null check, so this path expects the manager to
                    // pass a non-null failure result.
                    onResult(iCallback, aT.getResultCode(), aT.getResultMsg());
                }
            }, aSnsType);
        }

        @Override
        public void getUserTags(ICallback callback, String ytids, String userids, String nick) throws RemoteException {
        }

        @Override
        public void pullRelation(ICallback callback, String ytId, String pageIndex) throws RemoteException {
        }

        @Override
        public void addRelation(ICallback callback) {

        }

        @Override
        public boolean firstLogin() throws RemoteException {
            // True when the stored login history is null or empty; it uses the manager's context
            // rather than this service's.
            return TextUtils.isEmpty(AccountStore.getInstance(PassportManager.getInstance().getContext()).getLoginHistory());
        }

        @Override
        public void isHuaweiLogin(final ICallback iCallback) throws RemoteException {
            try{
                // When the ServiceFactory lookup returns null, the reply is 604 with "". Success
                // always reports 0 and "" and drops the response map; failure passes the service's
                // own code and message. Any Throwable becomes -101 with "".
                if(ServiceFactory.getService(HuaweiService.class) != null){
                    ServiceFactory.getService(HuaweiService.class).getAuthCode(new CommonDataCallback() {
                        @Override
                        public void onSuccess(Map<String, String> response) {
                            onResult(iCallback, 0, "");
                        }
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            onResult(iCallback, errCode, errMsg);
                        }
                    });
                }else{
                    onResult(iCallback, 604, "");
                }
            }catch (Throwable e){
                e.printStackTrace();
                onResult(iCallback, -101, "");
            }
        }

        @Override
        public void openAuthManagerPage(final ICallback iCallback) throws RemoteException {
            // Declared with the raw AuthCallback type. Success sends the UrlResult's JSON text as
            // the message.
            AuthCallback authCallback = new AuthCallback<UrlResult>() {

                @Override
                public void onSuccess(UrlResult aT) {
                    onResult(iCallback, 0, aT.toJson().toString());
                }

                @Override
                public void onFailure(UrlResult aT) {
                    onResult(iCallback, aT.getResultCode(), aT.getResultMsg());
                }
            };
            PassportManager.getInstance().openAuthManagerPage(authCallback);
        }

        @Override
        public String getSecurityUrl() throws RemoteException {
            return PassportManager.getInstance().getSecurityUrl();
        }

        @Override
        public boolean isFingerprintAvailable() throws RemoteException {
            return PassportManager.getInstance().isFingerprintAvailable();
        }

        @Override
        public boolean isFingerprintAuthEnabled() throws RemoteException {
            return PassportManager.getInstance().isFingerprintAuthEnabled();
        }

        @Override
        public void setFingerprintAuthEnabled(boolean enabled) throws RemoteException {
            PassportManager.getInstance().setFingerprintAuthEnabled(enabled);
        }

        @Override
        public void getSNSBindInfo(final ICallback aCallback, String aType) throws RemoteException {
            // Uses different key names from the bind methods above (ytid, tuid, tlsite, nickname,
            // portrait, access_token). Success always reports 0. A null aT or mBindInfo, or a JSON
            // error, leaves the message as "", because the dereference sits inside the try.
            AuthCallback<SNSBindInfo> callback = new AuthCallback<SNSBindInfo>() {

                @Override
                public void onSuccess(SNSBindInfo aT) {
                    String result = "";
                    try {
                        SNSBindInfos.SNSBindItem item = aT.mBindInfo;
                        if (item != null) {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("ytid", item.mYtid);
                            resultJson.put("tuid", item.mTuid);
                            resultJson.put("tlsite", item.mTlsite);
                            resultJson.put("nickname", item.mNickName);
                            resultJson.put("portrait", item.mPortrait);
                            resultJson.put("access_token", item.mAccessToken);
                            result = resultJson.toString();
                        }
                    } catch (Throwable throwable) {
                        Logger.printStackTrace(throwable);
                    }
                    onResult(aCallback, 0, result);
                }

                @Override
                public void onFailure(SNSBindInfo aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            };
            PassportManager.getInstance().getSnsBindInfo(callback, aType);
        }

        @Override
        public void getMCAuthLoginInfo(final ICallback aCallback, String appId, String appKey, String token, String aType) throws RemoteException {
            // Builds the same six-key JSON as getSNSBindInfo, and always reports 0 on success even
            // when the message ends up empty.
            PassportManager.getInstance().getMcAuthLoginInfo(appId, appKey, aType, new AuthCallback<SNSBindInfo>() {
                @Override
                public void onSuccess(SNSBindInfo aT) {
                    String result = "";
                    try {
                        SNSBindInfos.SNSBindItem item = aT.mBindInfo;
                        if (item != null) {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("ytid", item.mYtid);
                            resultJson.put("tuid", item.mTuid);
                            resultJson.put("tlsite", item.mTlsite);
                            resultJson.put("nickname", item.mNickName);
                            resultJson.put("portrait", item.mPortrait);
                            resultJson.put("access_token", item.mAccessToken);
                            result = resultJson.toString();
                        }
                    } catch (Throwable throwable) {
                        Logger.printStackTrace(throwable);
                    }
                    onResult(aCallback, 0, result);
                }

                @Override
                public void onFailure(SNSBindInfo aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            });
        }

        @Override
        public void getUpdatedUserInfo(final ICallback callback) throws RemoteException {
            // Replies at once with -101 and the fixed message without contacting the manager.
            onResult(callback, -101, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\uff0c\u8bf7\u91cd\u8bd5");
        }

        @Override
        public void handleMMAuthFail() throws RemoteException {
            PassportManager.getInstance().handleMMAuthFail();
        }

        @Override
        public boolean isQuickLoginAvailable() throws RemoteException {
            return PassportManager.getInstance().isQuickLoginAvailable();
        }

        @Override
        public void sendLoginInvitation(ICallback callback, String relationJson) throws RemoteException {
            // The anonymous TypeReference subclass tells fastjson the target type.
            // RelationCallback wraps the ICallback, so replies on this path do not go through
            // onResult.
            Relation relation = JSON.parseObject(relationJson, new TypeReference<Relation>() {
            });
            PassportManager.getInstance().sendLoginInvitation(new com.youku.usercenter.passport.callback.RelationCallback(callback), relation);
        }

        @Override
        public boolean handleSchema(String url) {
            // Uri.parse throws on a null url; that, and any Throwable from the manager, is caught
            // and turned into false.
            try {
                Uri uri = Uri.parse(url);
                return PassportManager.getInstance().handleSchema(uri);
            } catch (Throwable throwable) {
            }
            return false;
        }

        @Override
        public void queryDeviceUserInfo(final ICallback callback, String deviceId) {
            onResult(callback, -101, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\uff0c\u8bf7\u91cd\u8bd5");
        }

        @Override
        public String getLoginRecord() throws RemoteException {
            // Serialised with fastjson so the record crosses the binder as a JSON string.
            return JSON.toJSONString(PassportManager.getInstance().getLoginRecord());
        }

        @Override
        public void getUnionToken(final ICallback aCallback, String channelid) throws RemoteException {
            // Shares one manager method with getUnionTokenByUnit. Here the channel id fills the
            // second argument and "" the third, while getUnionTokenByUnit passes appId and ticket.
            // Success sends the token's JSON text; if toJson fails, the error is logged and code 0
            // is still sent with "".
            PassportManager.getInstance().getUnionToken(new AuthCallback<UnionTokenInfo>() {

                @Override
                public void onSuccess(UnionTokenInfo aT) {
                    String result = "";
                    try {
                        result = aT.toJson().toString();
                    } catch (Throwable throwable) {
                        Logger.printStackTrace(throwable);
                    }
                    onResult(aCallback, 0, result);
                }

                @Override
                public void onFailure(UnionTokenInfo aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            }, channelid, "");
        }

        @Override
        public void getUnionTokenByUnit(final ICallback aCallback, String appId, String ticket) throws RemoteException {
            PassportManager.getInstance().getUnionToken(new AuthCallback<UnionTokenInfo>() {

                @Override
                public void onSuccess(UnionTokenInfo aT) {
                    String result = "";
                    try {
                        result = aT.toJson().toString();
                    } catch (Throwable throwable) {
                        Logger.printStackTrace(throwable);
                    }
                    onResult(aCallback, 0, result);
                }

                @Override
                public void onFailure(UnionTokenInfo aT) {
                    onResult(aCallback, aT.getResultCode(), aT.getResultMsg());
                }
            }, appId, ticket);
        }

        @Override
        public void pullLoginDialog(String tag) throws RemoteException {
            // Uses the application context, not an Activity, to show the dialog.
            PassportManager.getInstance().pullLoginDialog(PassportService.this.getApplicationContext(), tag);
        }

        @Override
        public void checkAndLoginTaobao(final ICallback callback, boolean check, boolean auth, boolean force) throws RemoteException {
            // The three flags go to the manager unchanged. Success always reports 0 with the
            // result's message.
            PassportManager.getInstance().checkAndLoginTaobao(new AuthCallback<Result>() {

                @Override
                public void onSuccess(Result aT) {
                    onResult(callback, 0, aT.getResultMsg());
                }

                @Override
                public void onFailure(Result aT) {
                    onResult(callback, aT.getResultCode(), aT.getResultMsg());
                }
            }, check, auth, force);
        }
    };

    /**
     * Single reply path for the wrapped callbacks. A null callback is ignored, and any Exception
     * from the client, such as a RemoteException when the client process has died, is logged and
     * swallowed so it never propagates back into the manager's callback.
     */
    private void onResult(ICallback aCallback, int aCode, String aMsg) {
        // When delegation applies, the code is boxed into the argument array and this body is
        // skipped.
        if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "55892")) {
            $ipChange.ipc$dispatch("55892", new Object[]{this, aCallback, new Integer(aCode), aMsg});
            return;
        }
        if (aCallback != null) {
            try {
                aCallback.onResult(aCode, aMsg);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Same delegation check as onResult; when it applies, the delegate's return value is used
        // as the binder.
        if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "55893")) {
            return (IBinder) $ipChange.ipc$dispatch("55893", new Object[]{this, intent});
        }
        // Logs every bind at error level; the same stub is returned whatever the intent holds.
        AdapterForTLog.loge("YKLogin.PassportService", "Passport remote Service onBind");
        return mBinder;
    }
}
