/*
 * Static client facade that lets app processes query and drive the passport login service through
 * a bound Android service. Calls pass through checkInit, which, when the SDK is not ready in a
 * non-main process, binds PassportService on a worker thread, blocks until the binder proxy
 * arrives, then runs initInner to register a local broadcast receiver and mark the SDK ready. Each
 * public method then forwards to the IPassportService proxy and turns its (code, message) reply,
 * where 0 means success, into a typed result for a ResultCallback. With the account module
 * enabled, read-only queries such as isLogin and getSToken read AccountInitManager's account
 * instead of the remote service. Shared static state holds the proxy, the init flags, a per-tuid
 * cache of binding results and the guard that keeps the login page from opening twice.
 */
package com.youku.usercenter.passport.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.a.l;
import com.alibaba.analytics.a.n;
import com.taobao.android.nav.Nav;
import com.taobao.tao.remotebusiness.login.e;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.passport.util.GenericTypes;
import com.youku.usercenter.account.init.AccountInitManager;
import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.AbsResult2;
import com.youku.usercenter.passport.api.result.BindMobileResult;
import com.youku.usercenter.passport.api.result.BindStatusResult;
import com.youku.usercenter.passport.api.result.SnsBindInfoList;
import com.youku.usercenter.passport.api.util.PassportReporter;
import com.youku.usercenter.passport.api.util.ProcessUtil;
import com.youku.usercenter.passport.remote.ICallback;
import com.youku.usercenter.passport.remote.IPassportService;
import com.youku.usercenter.passport.remote.PassportConfig;
import com.youku.usercenter.passport.remote.UserInfo;
import com.youku.usercenter.passport.mtop.LoginImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

public final class Passport {

    /**
     * Binder proxy to the remote service; written under sLock on a pool thread after connection,
     * nulled by unbindService and by a disconnect in a non-main process. Forwarding methods
     * dereference it only after checkInit returned true.
     */
    private static IPassportService passportService;
    /**
     * Connection from the latest bindService call; connectService releases it through
     * unbindService before a new bind replaces it.
     */
    private static ServiceConnection serviceConnection;
    /**
     * At most one receiver is kept registered through this field, because initInner unregisters
     * the previous one before registering a new one.
     */
    private static PassportBroadCastReceiver broadcastReceiver;
    private static PassportConfig passportConfig;
    private static LoginImpl loginImpl;
    private static List<Object> listeners = new CopyOnWriteArrayList<>();
    private static HashSet<String> registeredKeys = new HashSet<>();
    private static Callback needInitCallback;
    /**
     * Half of the readiness test in isInitted; set by initInner (at its end in lazy mode, from the
     * init reply otherwise) and cleared together with the proxy on a non-main-process disconnect.
     */
    private static boolean passportInitted = false;// 是否已初始化
    private static Context sContext;
    /**
     * Monitor for handing the service proxy from the connection thread to waitForService;
     * notifyAll on it wakes every waiting thread.
     */
    private static final Object sLock = new Object();
    /**
     * Serializes connectService, so a thread that arrives while another is connecting waits, then
     * finds isInitted true and skips its own bind.
     */
    private static final Object sConnectLock = new Object();
    /**
     * When true, logError also prints full stack traces.
     */
    private static boolean sDebug = false;

    /**
     * Counts not-ready reports from logNotReady; once it passes 20 a single reportNotReady is
     * sent.
     */
    private static volatile int initFailCount = 0;
    /**
     * Bind attempts made by connectService since the last connection callback; starting from 0, a
     * failing connect makes four bind attempts, the first plus three retries, before reporting
     * failure.
     */
    private static int connectRetryCount = 0;
    /**
     * Keeps reportNotReady to one report, since nothing here sets it back to false.
     */
    private static boolean failureReported = false;
    private static boolean initCallbackDone = false;
    /**
     * Uptime in milliseconds when a non-main process first needed init; the zero check means only
     * the first initIfNeeded sets it, and the init reply reports elapsed time from it.
     */
    private static long initStartTime = 0;

    /**
     * True from the moment tryOpenLoginPage opens the login page until logout or a clearLoginState
     * method resets it; while true, tryOpenLoginPage refuses to open another page.
     */
    private static boolean mtopLoggedIn = false;
    /**
     * Binding results keyed by tuid, in a plain HashMap, so every access synchronizes on the map
     * itself. Successful getSNSBindInfo lookups fill it, a successful unbindSNS removes its tuid,
     * and clearSession and clearSessionCache empty it.
     */
    private static HashMap<String, BindStatusResult> snsBindInfoCache = new HashMap<>();

    /**
     * When true, isLogin, getSToken, getUserInfo and isBoundMobile read AccountInitManager's
     * account instead of the service, handleCookieError returns false, and checkInit starts
     * initialization only for INIT_LAZY_NEED.
     */
    private static boolean accountModuleEnabled = false;
    /**
     * Lets tryOpenLoginPage request lazy init in the background when it declines to open the page.
     */
    private static boolean lazyInitEnabled = false;

    /**
     * The stored LoginImpl supplies the login listener that clearLoginState and
     * clearLoginStateOnFailure call and then detach.
     */
    static void setLoginImpl(LoginImpl loginImpl) {
        Passport.loginImpl = loginImpl;
    }

    /**
     * Treats the caller as the main process when package and process names match, when either is
     * empty, or when the lookup throws; for example a process named "pkg:remote" of package "pkg"
     * is not main. Only non-main processes connect the service in initIfNeeded.
     */
    private static boolean isMainProcess(Context context) {
        try {
            String packageName = context.getPackageName();
            String processName = ProcessUtil.getProcessName(context);
            return TextUtils.isEmpty(packageName) || TextUtils.isEmpty(processName) ||
                    TextUtils.equals(packageName, processName);
        } catch (Exception e) {
            logError(e, "isMainProcess");
            return true;
        }
    }

    /**
     * 等待服务连接，超过 timeout 仍未连接时抛出 TimeoutException。
     */
    private static void waitForService(long timeout) throws InterruptedException, TimeoutException {
        if (passportService == null) {
            // wait releases sLock while blocked, which lets the pool thread started by
            // onServiceConnected take the lock, set the proxy and call notifyAll.
            synchronized (sLock) {
                long start = SystemClock.uptimeMillis();
                // The proxy is re-checked after every wakeup, but elapsed time is measured from
                // one fixed start; with a 10000 ms timeout, a wakeup at 3000 ms with no proxy
                // waits again, and the exception fires at the first wakeup after 10000 ms in
                // total.
                while (passportService == null) {
                    Log.d("YKLogin.PassportSDK-Api", getInfo() + " 6. waiting start: " + start);
                    sLock.wait(timeout);
                    long end = SystemClock.uptimeMillis();
                    long costs = end - start;
                    Log.d("YKLogin.PassportSDK-Api", getInfo() + " 8. waiting end: " + end + " costs: " + costs);
                    if (costs > timeout) {
                        throw new TimeoutException();
                    }
                }
            }
        }
    }

    /**
     * Type of needInitCallback; it declares no methods.
     */
    public interface Callback {

    }

    /**
     * Reports the page-open guard, not the login state; isLogin answers whether a user is logged
     * in.
     */
    public static boolean isMtopLogin() {
        return mtopLoggedIn;
    }

    public static Context getContext() {
        return sContext;
    }

    public static PassportConfig getPassportConfig() {
        return passportConfig;
    }

    public static boolean isLazyInit() {
        return lazyInitEnabled;
    }

    /**
     * Starts initialization only while no needInitCallback is set. The stack trace is logged to
     * show which caller asked for it. Not synchronized on the class: connectService serializes the
     * connect itself, so its wait does not block the class's synchronized methods.
     */
    public static void notifyNeedLazyInit() {
        AdapterForTLog.loge("YKLogin.PassportSDK-Api", "notifyNeedLazyInit onNeedInit:" + needInitCallback + " dump:" + Log.getStackTraceString(new Throwable()));
        if (needInitCallback == null) {
            initIfNeeded();
        }
    }

    /**
     * Synchronized on the class so two callers cannot both see mtopLoggedIn false and both open
     * the page; clearLoginState and clearLoginStateOnFailure reset the flag under the same lock.
     * Before init, isLogining returns false, so the page can open even with no connected service.
     */
    synchronized static boolean tryOpenLoginPage() {
        if (!isLogining() && !mtopLoggedIn) {
            // The guard is set right after opening, so every later call returns false until the
            // flag is reset.
            Nav.eP(sContext).toUri("youku://passport/login");
            mtopLoggedIn = true;
            return true;
        } else {
            // When declining and the SDK is not ready, lazy init (if enabled) is requested on a
            // pool thread, so this synchronized method returns without waiting for a connect.
            if (!checkInit(InitState.INIT_LAZY_NEED) && lazyInitEnabled) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyNeedLazyInit();
                    }
                });
            }
            l.e("YKLogin.PassportSDK-Api", "isLogining:" + isLogining() + ",mtopLoginStatus:" + mtopLoggedIn);
            return false;
        }
    }

    /**
     * 登出当前用户。
     */
    public static void logout() {
        // The guard is cleared first, so even when the service is not ready or the remote call
        // fails, the next tryOpenLoginPage can open the page again.
        mtopLoggedIn = false;
        // isLogin is logged before and after the remote call, showing in the log whether the
        // logout took effect.
        AdapterForTLog.loge("YKLogin.PassportSDK-Api", "logout start! isLogin = " + isLogin());
        try {
            // When the SDK is not ready the remote logout is skipped; checkInit only starts
            // initialization in that case.
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.logout();
            }
        } catch (Exception e) {
            logError(e, "logout");
        }
        AdapterForTLog.loge("YKLogin.PassportSDK-Api", "logout end! isLogin = " + isLogin());
    }

    /**
     * 获取 sToken。
     *
     * @return sToken，获取不到时为 null
     */
    public static String getSToken() {
        try {
            // With the account module the token comes from its current account, and null when
            // there is none; otherwise it comes from the service once ready. Only RemoteException
            // is caught here.
            if (accountModuleEnabled) {
                if (AccountInitManager.getInstance().getAccount() == null) {
                    return null;
                }
                return AccountInitManager.getInstance().getAccount().getSToken();
            } else {
                if (checkInit(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
                    return passportService.getSToken();
                }
            }
        } catch (RemoteException e) {
            logError(e, "getSToken");
        }
        return null;
    }

    /**
     * 登录状态判断。
     *
     * @return true 已经登录, false 未登录
     */
    public static boolean isLogin() {
        try {
            // Same source split as getSToken, but any Throwable is caught and logged, so every
            // failure reads as logged out.
            if (accountModuleEnabled) {
                if (AccountInitManager.getInstance().getAccount() == null) {
                    return false;
                }
                return AccountInitManager.getInstance().getAccount().isLogin();
            } else {
                if (checkInit(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
                    return passportService.isLogin();
                }
            }
        } catch (Throwable e) {
            logError(e, "isLogin");
        }
        return false;
    }

    /**
     * 登陆中状态判断
     *
     * @return true 登陆中, false 登陆操作已结束,
     */
    static boolean isLogining() {
        try {
            // A logged-in user is never reported as logging in; the remote isLogining is asked
            // only when not logged in and the SDK is ready.
            if (isLogin()) {
                return false;
            }
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                return passportService.isLogining();
            }
        } catch (RemoteException e) {
            logError(e, "isLogining");
        }
        return false;
    }

    /**
     * 获取当前登录用户信息。
     *
     * @return 用户信息
     */
    public static UserInfo getUserInfo() {
        try {
            if (accountModuleEnabled) {
                if (AccountInitManager.getInstance().getAccount() == null) {
                    return null;
                }
                // The account module's UserInfo is copied field by field into the remote UserInfo
                // type returned to callers, with each null string replaced by an empty string.
                com.youku.usercenter.passport.result.UserInfo info = AccountInitManager.getInstance().getAccount().getUserInfo();
                UserInfo userInfo = new UserInfo();
                userInfo.mUserName = info.mUserName == null ? "" : info.mUserName;
                userInfo.mUid = info.mUid == null ? "" : info.mUid;
                userInfo.mYoukuUid = info.mYoukuUid == null ? "" : info.mYoukuUid;
                userInfo.mYid = info.mYid == null ? "" : info.mYid;
                userInfo.mNickName = info.mNickName == null ? "" : info.mNickName;
                userInfo.mEmail = info.mEmail == null ? "" : info.mEmail;
                userInfo.mRegion = info.mRegion == null ? "" : info.mRegion;
                userInfo.mMobile = info.mMobile == null ? "" : info.mMobile;
                userInfo.mAvatarUrl = info.mAvatarUrl == null ? "" : info.mAvatarUrl;
                return userInfo;
            } else {
                if (checkInit(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
                    return passportService.getUserInfo();
                }
            }
        } catch (RemoteException e) {
            logError(e, "getUserInfo");
        }
        return null;
    }

    /**
     * 远程调用回调
     */
    abstract static class IRemoteCallBack extends ICallback.Stub {
    }

    /**
     * Defaults isBeforeUpgrade to false.
     */
    public static void bindSNS(final ResultCallback<AbsResult2> callback, String snsType, String snsToken, boolean isAutoLogin) {
        bindSNS(callback, snsType, snsToken, isAutoLogin, false);
    }

    /**
     * 第三方账号绑定
     *
     * @param callback   回调接口
     * @param snsType    sns类型
     * @param snsToken   sns授权token
     * @param isAutoLogin autoLogin
     */
    public static void bindSNS(final ResultCallback<AbsResult2> callback, String snsType, String snsToken, boolean isAutoLogin, boolean isBeforeUpgrade) {
        try {
            // The not-ready and RemoteException paths both send onFailure with an empty
            // AbsResult2, so a call that never reaches the service still ends in a failure
            // callback; a null callback is allowed on every path.
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.bindSNS(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        if (callback != null) {
                            AbsResult2 result = new AbsResult2();
                            result.setResultCode(aCode);
                            result.setResultMsg(aMessage);
                            if (aCode == 0) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure(result);
                            }
                        }
                    }
                }, snsType, snsToken, isAutoLogin, isBeforeUpgrade);
            } else {
                if (callback != null) {
                    callback.onFailure(new AbsResult2());
                }
            }
        } catch (RemoteException e) {
            logError(e, "bindSNS" + snsType);
            if (callback != null) {
                callback.onFailure(new AbsResult2());
            }
        }
    }

    /**
     * 第三方账号解绑
     *
     * @param callback 回调接口
     * @param tuid     第三方id
     * @param snsType  sns类型
     */
    public static void unbindSNS(final ResultCallback<AbsResult2> callback, final String tuid, String snsType) {
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.unbindSNS(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        if (callback != null) {
                            AbsResult2 result = new AbsResult2();
                            result.setResultCode(aCode);
                            result.setResultMsg(aMessage);
                            if (aCode == 0) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailure(result);
                            }
                        }
                        // The cache entry is dropped only after a successful unbind and after the
                        // callback has run, so the next getSNSBindInfo with canUseCacheData asks
                        // the service again.
                        if (aCode == 0) {
                            synchronized (snsBindInfoCache) {
                                snsBindInfoCache.remove(tuid);
                            }
                        }
                    }
                }, tuid, snsType);
            } else {
                if (callback != null) {
                    callback.onFailure(new AbsResult2());
                }
            }
        } catch (RemoteException e) {
            logError(e, "unbindSNS" + tuid + snsType);
            if (callback != null) {
                callback.onFailure(new AbsResult2());
            }
        }
    }

    /**
     * 获取第三方账号绑定状态
     *
     * @param callback        回调接口
     * @param tuid            第三方id
     * @param canUseCacheData 当本地已经取到过数据，允许使用本地数据
     */
    public static <T extends BindStatusResult> void getSNSBindInfo(final ResultCallback<T> callback, final String tuid, boolean canUseCacheData) {
        // A null callback returns before the cache or the service is touched.
        if (callback == null) {
            return;
        }
        // A cache hit hands back the stored result object synchronously, before any init check;
        // for example, after one successful lookup for tuid "t1", a second call for "t1" with
        // canUseCacheData true gets onSuccess at once with no remote call.
        if (canUseCacheData) {
            BindStatusResult result;
            synchronized (snsBindInfoCache) {
                result = snsBindInfoCache.get(tuid);
            }
            if (result != null) {
                callback.onSuccess((T) result);
                return;
            }
        }
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.getSNSBindInfo(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        // The result object comes from GenericTypes.newGenericInstance for the
                        // callback; when that yields null the callback is never called and only a
                        // UT event is sent.
                        BindStatusResult result = (BindStatusResult) GenericTypes.newGenericInstance(callback, ResultCallback.class);
                        if (result == null) {
                            sendUT("getSNSBindInfo_result_1");
                            return;
                        }
                        try {
                            // bound starts false and turns true only when the parsed BindInfo has
                            // a non-empty mTuid; an empty message succeeds with bound false and no
                            // bindInfo.
                            result.bound = false;
                            if (aCode == 0) {
                                if (!TextUtils.isEmpty(aMessage)) {
                                    SnsBindInfoList.BindInfo bindInfo = new SnsBindInfoList.BindInfo();
                                    bindInfo.parseFrom(aMessage);
                                    result.bindInfo = bindInfo;
                                    if (!TextUtils.isEmpty(bindInfo.mTuid)) {
                                        result.bound = true;
                                    }
                                    result.setResultCode(0);
                                    callback.onSuccess((T) result);
                                } else {
                                    result.setResultCode(0);
                                    result.bound = false;
                                    result.bindInfo = null;
                                    callback.onSuccess((T) result);
                                }
                                // Only code 0 replies are cached, under the tuid of this request;
                                // failures are not cached, so the next cached call goes back to
                                // the service.
                                synchronized (snsBindInfoCache) {
                                    snsBindInfoCache.put(tuid, result);
                                }
                            } else {
                                result.setResultCode(aCode);
                                result.setResultMsg(aMessage);
                                callback.onFailure((T) result);
                            }
                        } catch (Throwable e) {
                            result.setResultCode(aCode);
                            result.setResultMsg(aMessage);
                            callback.onFailure((T) result);
                            sendUT("getSNSBindInfo_result_4");
                        }
                    }
                }, tuid);
            } else {
                // The not-ready and exception paths still deliver a fresh result through onFailure
                // when one can be built, and otherwise only a UT event, with distinct event ids
                // for the two cases.
                BindStatusResult result = (BindStatusResult) GenericTypes.newGenericInstance(callback, ResultCallback.class);
                if (result != null) {
                    callback.onFailure((T) result);
                } else {
                    sendUT("getSNSBindInfo_result_2");
                }
            }
        } catch (Throwable e) {
            BindStatusResult result = (BindStatusResult) GenericTypes.newGenericInstance(callback, ResultCallback.class);
            if (result != null) {
                callback.onFailure((T) result);
            } else {
                sendUT("getSNSBindInfo_result_3");
            }
            logError(e, "getSNSBindInfo");
        }
    }

    /**
     * Defaults to true: when the service is not ready or the call fails the answer is true, while
     * with the account module it is false without any remote call.
     */
    public static boolean handleCookieError(int errCode, long timestamp) {
        try {
            if (accountModuleEnabled) {
                return false;
            } else {
                // WITHOUT_INIT_WAIT only changes checkInit in account mode, which cannot reach
                // this branch, so here it starts initIfNeeded like any other state.
                if (checkInit(InitState.WITHOUT_INIT_WAIT)) {
                    return passportService.handleCookieError(errCode, timestamp);
                }
            }
        } catch (RemoteException e) {
            logError(e, "handleCookieError");
        }
        return true;
    }

    /**
     * 是否已经绑定手机号。
     *
     * @return true 已绑定，false 未绑定。
     */
    public static boolean isBoundMobile() {
        try {
            if (accountModuleEnabled) {
                if (AccountInitManager.getInstance().getAccount() == null) {
                    return false;
                }
                // Reads the account's mBoundMobile field directly; with no account the answer is
                // false.
                return AccountInitManager.getInstance().getAccount().mBoundMobile;
            } else {
                if (checkInit(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
                    return passportService.isBoundMobile();
                }
            }
        } catch (RemoteException e) {
            logError(e, "isBoundMobile");
        }
        return false;
    }

    /**
     * 绑定手机号（不传手机号和验证码）。
     *
     * @param aCallBack 回调接口。
     */
    public static void bindMobile(final ResultCallback<BindMobileResult> aCallBack) {
        // Passes null for both mobile and code.
        bindMobile(null, null, aCallBack);
    }

    /**
     * 绑定手机号。
     *
     * @param mobile    手机号
     * @param code      验证码
     * @param aCallback 回调接口。
     */
    public static void bindMobile(final String mobile, final String code,
                                  final ResultCallback<BindMobileResult> aCallback) {
        try {
            // When the service is not ready or the call throws, the callback gets onFailure with a
            // default BindMobileResult.
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.bindMobile(mobile, code,
                        new IRemoteCallBack() {
                            @Override
                            public void onResult(int aCode, String aMessage)
                                    throws RemoteException {
                                // Exceptions thrown by aCallback are caught and logged, so they do
                                // not propagate back into the service's call of onResult.
                                try {
                                    if (aCallback != null) {
                                        BindMobileResult result = new BindMobileResult();
                                        result.setResultCode(aCode);
                                        result.setResultMsg(aMessage);
                                        if (aCode == 0) {
                                            aCallback.onSuccess(result);
                                        } else {
                                            aCallback.onFailure(result);
                                        }
                                    }
                                } catch (Exception e) {
                                    logError(e, "initWithCallback onResult");
                                }
                            }
                        });
            } else {
                if (aCallback != null) {
                    aCallback.onFailure(new BindMobileResult());
                }
            }
        } catch (RemoteException e) {
            logError(e, "bindMobile");
            if (aCallback != null) {
                aCallback.onFailure(new BindMobileResult());
            }
        }
    }

    public static void pullNicknameModify(final String callbackFunc, String showTip, final ResultCallback<ModifyNicknameResult> callback) {
        try {
            // When the service is not ready or the call throws, the callback is never invoked,
            // unlike bindSNS and bindMobile, which report onFailure in those cases.
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.pullNicknameModify(callbackFunc, showTip, new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        try {
                            if (callback != null) {
                                ModifyNicknameResult result = new ModifyNicknameResult();
                                if (aCode == 0) {
                                    // On success the message must be JSON. A parse failure is
                                    // logged and reported through onFailure.
                                    try {
                                        result.parseFrom(new JSONObject(aMessage));
                                    } catch (Exception e) {
                                        logError(e, "pullNicknameModify onResult");
                                        callback.onFailure(result);
                                        return;
                                    }
                                    callback.onSuccess(result);
                                } else {
                                    result.setResultCode(aCode);
                                    result.setResultMsg(aMessage);
                                    callback.onFailure(result);
                                }
                            }
                        } catch (Exception e) {
                            logError(e, "pullNicknameModify onResult");
                        }
                    }
                });
            }
        } catch (RemoteException e) {
            logError(e, "pullNicknameModify");
        }
    }

    /**
     * Resets the page-open guard and, when a login listener is set, calls its awM and then
     * detaches it, so one set listener receives the call at most once.
     */
    synchronized static void clearLoginState() {
        mtopLoggedIn = false;
        if (loginImpl != null) {
            e e = loginImpl.getLoginListener();
            if (e != null) {
                e.awM();
                loginImpl.setLoginListener(null);
            }
        }
        for (Object listener : listeners) {

        }
    }

    /**
     * Same reset as clearLoginState, but the detached listener receives awO instead.
     */
    synchronized static void clearLoginStateOnFailure() {
        mtopLoggedIn = false;
        if (loginImpl != null) {
            e e = loginImpl.getLoginListener();
            if (e != null) {
                e.awO();
                loginImpl.setLoginListener(null);
            }
        }
    }

    static void clearSession() {
        // Only the main process calls bEj on the INNER Mtop instance; every process empties the
        // binding cache so later cached lookups go back to the service.
        if (isMainProcess(sContext)) {
            Mtop.instance("INNER", sContext).bEj();
        }
        for (Object listener : listeners) {

        }
        synchronized (snsBindInfoCache) {
            snsBindInfoCache.clear();
        }
    }

    /**
     * Performs exactly the same steps as clearSession.
     */
    static void clearSessionCache() {
        if (isMainProcess(sContext)) {
            Mtop.instance("INNER", sContext).bEj();
        }
        for (Object listener : listeners) {

        }
        synchronized (snsBindInfoCache) {
            snsBindInfoCache.clear();
        }
    }

    static void dispatchEvent(String eventName, String message) {
        for (Object listener : listeners) {

        }
    }

    static void dispatchEventName(String eventName) {
        for (Object listener : listeners) {

        }
    }

    /**
     * Binds the PassportService component of the caller's own package with BIND_AUTO_CREATE, then
     * blocks in waitForService; any exception, the timeout included, is only logged, so callers
     * must check passportService afterwards.
     */
    private static void bindService(final Context context) {
        try {
            Log.d("YKLogin.PassportSDK-Api", getInfo() + " 4. prepare bindService");
            Intent intent = new Intent();
            intent.setClassName(context, "com.youku.usercenter.passport.remote.PassportService");
            // A fresh ServiceConnection is made on each call; connectService has already released
            // the previous one through unbindService.
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, final IBinder service) {
                    AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + " 7. onServiceConnected");

                    // A successful connection resets the retry budget for later connects.
                    connectRetryCount = 0;
                    // The proxy is published on a pool thread under sLock, and notifyAll wakes the
                    // thread blocked in waitForService.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (sLock) {
                                passportService = IPassportService.Stub.asInterface(service);
                                sLock.notifyAll();
                            }
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + " onServiceDisconnected");
                    connectRetryCount = 0;
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only non-main processes drop the proxy and init flag on disconnect,
                            // which makes the next checkInit reconnect; the main process keeps
                            // both as they were.
                            if (!isMainProcess(sContext)) {
                                synchronized (sLock) {
                                    passportService = null;
                                    passportInitted = false;
                                }
                            }
                        }
                    });
                }
            };
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + " 5. start bindService");

            // Blocks the calling thread until the proxy arrives or 10000 ms have passed, so this
            // must not run on the thread that delivers onServiceConnected.
            waitForService(10000);
        } catch (Exception e) {
            e.printStackTrace();
            AdapterForTLog.loge("YKLogin.PassportSDK-Api", ProcessUtil.getProcessName(sContext) + " bindService exception " + e.toString());
        }
    }

    /**
     * Clears the proxy before unbinding so isInitted turns false at once; Android throws
     * IllegalArgumentException when the connection is not bound, which is logged and otherwise
     * ignored.
     */
    private static void unbindService(Context context) {
        try {
            passportService = null;
            if (serviceConnection != null) {
                AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + " 3. unbindService");
                context.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            logError(e, "unbindService");
        }
    }

    @WorkerThread
    private static void connectService(Context context, InitCallback callback) {
        synchronized (sConnectLock) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.youku.usercenter.passport.remote.PassportService");
            // When the config's mDebug is set and the PassportService component cannot be
            // resolved, the current process is killed at once; without mDebug the lookup is
            // skipped.
            if (passportConfig.mDebug && context.getPackageManager().resolveService(intent, PackageManager.MATCH_ALL) == null) {
                Log.d("YKLogin.PassportSDK-Api", "Cannot find PassportService component.");
                new Exception().printStackTrace();
                Process.killProcess(Process.myPid());
            } else {
                Log.d("YKLogin.PassportSDK-Api", getInfo() + " 1. Try to connect PassportService");
                // Re-checked under sConnectLock, so a thread that waited for another connect
                // returns without binding again.
                if (!isInitted()) {
                    Log.d("YKLogin.PassportSDK-Api", getInfo() + " 2. Begin to connect PassportService");
                    // The earlier connection is released first so only the new one stays bound
                    // through serviceConnection.
                    unbindService(context);
                    bindService(context);
                    if (passportService != null) {
                        // connectService always initializes in lazy mode, so passportInitted is
                        // set as soon as initInner finishes its local setup.
                        initInner(context, callback, true);
                    } else {
                        // Retries recurse while still holding sConnectLock, which is reentrant:
                        // attempts run with counts 0, 1, 2 and 3, and the failure at count 3
                        // reports a connect failure instead of retrying.
                        if (connectRetryCount < 3) {
                            connectRetryCount++;
                            connectService(context, callback);
                        } else {
                            PassportReporter.reportConnectFailed(ProcessUtil.getProcessName(context));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the readiness measured before any init is started, so the call that triggers init
     * gets false even when initIfNeeded connects synchronously; for example, the first isLogin
     * from a worker thread in a non-main process connects and initializes but still returns false,
     * and the next call reaches the service.
     */
    public static boolean checkInit(InitState initState) {
        boolean initted = Passport.isInitted();
        if (!initted) {
            if (accountModuleEnabled) {
                if (initState == InitState.INIT_LAZY_NEED) {
                    notifyNeedLazyInit();
                } else {
                    AdapterForTLog.loge("YKLogin.PassportSDK-Api", "isInitted wait init initState:" + initState);
                }
            } else {
                initIfNeeded();
            }
        }
        return initted;
    }

    /**
     * The main process never connects here and always ends in logNotReady; a non-main process
     * connects synchronously from a worker thread, but from the main thread it only schedules the
     * connect on a pool thread and returns false.
     */
    private static boolean initIfNeeded() {
        final Context context = Passport.sContext;
        AdapterForTLog.loge("YKLogin.PassportSDK-Api", ProcessUtil.getProcessName(context) + " passport not init yet!");
        boolean res = false;
        if (!isMainProcess(context)) {
            if (initStartTime == 0) {
                initStartTime = SystemClock.uptimeMillis();
            }
            // connectService waits for onServiceConnected, which arrives on the main thread, so
            // running it on the main thread would only end in the timeout.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + " passport initiated in non-main Thread!");
                Passport.connectService(context, null);
                res = Passport.isInitted();
            } else {
                AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + " passport initiated in main Thread!");
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        Passport.connectService(context, null);
                    }
                });
            }
        }
        // Every unsuccessful call, including connects merely scheduled from the main thread,
        // counts toward the not-ready report.
        if (!res) {
            logNotReady();
        }
        return res;
    }

    /**
     * 初始化
     */
    private static synchronized void initInner(final Context context, final InitCallback callback, final boolean lazyInit) {
        try {
            // Synchronized on the class and re-checked here, so a second caller returns without
            // registering another init callback or receiver.
            if (isInitted()) {
                return;
            }
            final PassportConfig ppconfig = passportConfig;
            if (passportService != null) {
                Log.d("YKLogin.PassportSDK-Api", getInfo() + " initInner: " + lazyInit);
                // The init reply reports the time since initStartTime, marks the SDK ready only in
                // non-lazy mode, and sends ACTION_INIT_FINISHED through LocalBroadcastManager,
                // which reaches receivers in this process only.
                passportService.initWithCallback(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        try {
                            PassportReporter.reportInitCost(ProcessUtil.getProcessName(sContext), SystemClock.uptimeMillis() - initStartTime);
                            AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + " initWithCallBack aCode = " + aCode + ", aMessage = " + aMessage);
                            if (!lazyInit) {
                                passportInitted = true;
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_INIT_FINISHED"));
                            if (!initCallbackDone) {
                                initCallbackDone = true;
                            }
                        } catch (Exception e) {
                            logError(e, "initWithCallback onResult");
                        }
                    }
                }, ppconfig);
            }
            // The old receiver is unregistered before the new one is registered, so repeated inits
            // do not deliver each broadcast twice.
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = new PassportBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("passport_user_login");
            intentFilter.addAction("passport_user_logout");
            intentFilter.addAction("passport_expire_logout");
            intentFilter.addAction("passport_token_refreshed");
            intentFilter.addAction("passport_cookie_refreshed");
            intentFilter.addAction("passport_login_cancel");
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);

            // In lazy mode readiness is set without waiting for the init reply; if passportService
            // was null the flag is still set, but isInitted stays false.
            if (lazyInit) {
                passportInitted = true;
            }
        } catch (Exception e) {
            logError(e, "initInner");
        }
    }

    /**
     * Nothing is delivered when the SDK is not ready or the call throws. Otherwise code 0 with an
     * empty message succeeds with a default UnionTokenInfo, a JSON message is parsed with its
     * resultMsg copied when present and not JSON null, and a parse error becomes code -101 with a
     * fixed message.
     */
    public static void getUnionToken(final ResultCallback<UnionTokenInfo> callback, String encryptionJson) {
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.getUnionToken(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        UnionTokenInfo ret = new UnionTokenInfo();
                        if (aCode == 0) {
                            try {
                                if (!TextUtils.isEmpty(aMessage)) {
                                    JSONObject jsonObject = new JSONObject(aMessage);
                                    ret.parseFrom(jsonObject);
                                    if (!jsonObject.isNull("resultMsg")) {
                                        ret.setResultMsg(jsonObject.optString("resultMsg"));
                                    }
                                }
                                ret.setResultCode(0);
                                callback.onSuccess(ret);
                            } catch (Throwable e) {
                                ret.setResultCode(-101);
                                ret.setResultMsg("系统开小差，请重试");
                                callback.onFailure(ret);
                            }
                        } else {
                            ret.setResultCode(aCode);
                            ret.setResultMsg(aMessage);
                            callback.onFailure(ret);
                        }
                    }
                }, encryptionJson);
            }
        } catch (Throwable e) {
            logError(e, "getUnionToken");
        }
    }


    /**
     * Same reply handling as getUnionToken; the remote call only adds the unit argument.
     */
    public static void getUnionTokenByUnit(final ResultCallback<UnionTokenInfo> callback, String unit, String encryptionJson) {
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.getUnionTokenByUnit(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        UnionTokenInfo ret = new UnionTokenInfo();
                        if (aCode == 0) {
                            try {
                                if (!TextUtils.isEmpty(aMessage)) {
                                    JSONObject jsonObject = new JSONObject(aMessage);
                                    ret.parseFrom(jsonObject);
                                    if (!jsonObject.isNull("resultMsg")) {
                                        ret.setResultMsg(jsonObject.optString("resultMsg"));
                                    }
                                }
                                ret.setResultCode(0);
                                callback.onSuccess(ret);
                            } catch (Throwable e) {
                                ret.setResultCode(-101);
                                ret.setResultMsg("系统开小差，请重试");
                                callback.onFailure(ret);
                            }
                        } else {
                            ret.setResultCode(aCode);
                            ret.setResultMsg(aMessage);
                            callback.onFailure(ret);
                        }
                    }
                }, unit, encryptionJson);
            }
        } catch (Throwable e) {
            logError(e, "getUnionTokenByUnit");
        }
    }

    /**
     * 拉起登录弹窗
     *
     * @param token token
     */
    public static void pullLoginDialog(String token) {
        // Fire-and-forget: no reply reaches the caller, and nothing is sent until the SDK is
        // ready.
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.pullLoginDialog(token);
            }
        } catch (Throwable e) {
            logError(e, "pullLoginDialog");
        }
    }

    /**
     * 打开授权管理页面
     *
     * @param callback 回调
     */
    public static void openAuthManagerPage(final ResultCallback<UrlResult> callback) {
        // The success code is set before parsing. A parse failure is logged and reported through
        // onFailure.
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.openAuthManagerPage(new IRemoteCallBack() {

                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        try {
                            if (callback != null) {
                                UrlResult result = new UrlResult();
                                if (aCode == 0) {
                                    result.setResultCode(0);
                                    // An empty message skips parsing and succeeds with only the
                                    // code 0 set on a default UrlResult.
                                    if (!TextUtils.isEmpty(aMessage)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(aMessage);
                                            result.parseFrom(jsonObject);
                                            if (!jsonObject.isNull("resultMsg")) {
                                                result.setResultMsg(jsonObject.optString("resultMsg"));
                                            }
                                        } catch (Exception e) {
                                            logError(e, "openAuthManagerPage onResult");
                                            callback.onFailure(result);
                                            return;
                                        }
                                    }
                                    callback.onSuccess(result);
                                } else {
                                    result.setResultCode(aCode);
                                    result.setResultMsg(aMessage);
                                    callback.onFailure(result);
                                }
                            }
                        } catch (Exception e) {
                            logError(e, "openAuthManagerPage onResult");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            logError(e, "openAuthManagerPage");
        }
    }

    /**
     * The counter is checked after incrementing, so the 21st call sends the single report and
     * later calls only log.
     */
    private static void logNotReady() {
        AdapterForTLog.loge("YKLogin.PassportSDK-Api", getInfo() + "PassportSDK not ready! sPassportService is null = "
                + (passportService == null) + " sPassportInitted = " + passportInitted);
        initFailCount++;
        if (initFailCount > 20 && !failureReported) {
            PassportReporter.reportNotReady(ProcessUtil.getProcessName(sContext));
            failureReported = true;
        }
    }

    /**
     * Login at host app and then authorize.
     *
     * @param callback  {@link ICallback}
     * @param sauToken sauToken
     * @see ICallback
     **/

    public static void loginAndAuthorize(ICallback callback, String sauToken) {
        // Hands the caller's ICallback to the service without wrapping it; when the SDK is not
        // ready it is never called.
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.loginAndAuthorize(callback, sauToken);
            }
        } catch (Exception e) {
            logError(e, "logout");
        }
    }

    /**
     * Returns the service's string unchanged, or an empty string when the SDK is not ready or the
     * call throws.
     */
    public static String getSNSBindInfoSync(ICallback callback, String tuid, boolean askBind, boolean needPortrait) {
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                return passportService.getSNSBindInfoSync(callback, tuid, askBind, needPortrait);
            }
        } catch (Throwable e) {
            logError(e, "getSnsAccessToken");
            return "";
        }
        return "";
    }

    /**
     * Forwards the raw callback; nothing is called back when the SDK is not ready.
     */
    public static void snsBind(ICallback callback, String site) {
        try {
            if (checkInit(InitState.INIT_LAZY_NEED)) {
                passportService.snsBind(callback, site);
            }
        } catch (Throwable e) {
            logError(e, "snsAuthAndBind");
        }
    }

    /**
     * Readiness needs both the flag and the proxy: unbindService clears only the proxy, which is
     * enough to make this false.
     */
    public static boolean isInitted() {
        return passportInitted && passportService != null;
    }

    /**
     * Stack traces print only when sDebug is set; every error is logged to TLog and reported with
     * the process name written directly before the method name.
     */
    static void logError(Throwable throwable, String methodName) {
        if (sDebug) {
            throwable.printStackTrace();
        }
        AdapterForTLog.loge("YKLogin.PassportSDK-Api", ProcessUtil.getProcessName(sContext) + methodName + " Exception: " + throwable.toString());
        PassportReporter.reportException(ProcessUtil.getProcessName(sContext), methodName, throwable.toString());
    }

    static String getInfo() {
        return ProcessUtil.getProcessInfo(sContext);
    }

    /**
     * Sends an event carrying only its id; page name, arguments and properties are passed as null
     * and left off the hit.
     */
    public static void sendUT(String eventId) {
        sendUT(null, eventId, null, null, null);
    }

    /**
     * Empty page name, arg2 and arg3 are left off the hit; args, when given, pass through n.a
     * before being attached. Exceptions are printed and swallowed, so analytics problems never
     * reach callers.
     */
    public static void sendUT(String pageName, String eventId, String arg2, String arg3, Properties args) {
        try {
            UTHitBuilders.b builder = new UTHitBuilders.b(eventId);
            if (!TextUtils.isEmpty(pageName)) {
                builder.pG(pageName);
            }
            if (!TextUtils.isEmpty(arg2)) {
                builder.setProperty("_field_arg2", arg2);
            }
            if (!TextUtils.isEmpty(arg3)) {
                builder.setProperty("_field_arg3", arg3);
            }
            if (args != null) {
                builder.setProperties(n.a(args));
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells checkInit how to act in account mode: only INIT_LAZY_NEED starts lazy init there,
     * while the other two only log. Outside account mode all three start initIfNeeded.
     */
    public enum InitState {
        WITHOUT_INIT_WAIT,
        WITHOUT_INIT_ACCOUNT_HANDLER,
        INIT_LAZY_NEED,
    }
}
