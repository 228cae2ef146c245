/*
 * Exposes passport account operations to web pages through a JS bridge plugin. register() installs
 * the class under JS_BRIDGE_ACCOUNT, and the web-view runtime then calls execute() with an action
 * name, a JSON parameter string and a callback context. execute() finds a method declared in this
 * class whose name equals the action and whose parameters are (String, WVCallBackContext), and
 * invokes it reflectively. Each handler parses its parameters, checks required fields, calls the
 * matching Passport API and turns the result object into JSON for callback.success or
 * callback.error. Handlers keep no instance state; only showLoginPage reads the inherited
 * mContext.
 */
package com.youku.usercenter.passport.api;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.AbsResult2;
import com.youku.usercenter.passport.api.result.BindMobileResult;
import com.youku.usercenter.passport.api.result.BindStatusResult;
import com.youku.usercenter.passport.remote.ICallback;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class PassportJSBridge extends WVApiPlugin {
    /**
     * Dispatch hook read at the top of every method. When AndroidInstantRuntime.support accepts it
     * for the method's id string, the arguments are packed into an Object array and handed to
     * ipc$dispatch, and the method body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Name pages use to reach this plugin. register() passes it to WVPluginManager, so pages that
     * call the bridge under an old name stop reaching it if this changes.
     */
    public static final String JS_BRIDGE_ACCOUNT = "WVYoukuAccountJSBridge";
    private static final String TAG = "PassportJSBridge";

    public static void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55831")) {
            change.ipc$dispatch("55831", new Object[0]);
            return;
        }

        // Registration failures are caught and only printed, so calling register() never throws.
        // The logged pid shows which process ran the registration.
        try {
            Log.d(TAG, "initJSBridge in " + android.os.Process.myPid());
            WVPluginManager.registerPlugin(JS_BRIDGE_ACCOUNT, PassportJSBridge.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法转发
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55832")) {
            return (boolean) change.ipc$dispatch("55832", new Object[]{this, action, params, callback});
        }

        // True tells the runtime the action was recognised. It stays true even when the handler
        // throws, because that case has already been reported through callback.error below.
        boolean handled = true;
        try {
            // Reflection maps the action string straight to a method, so a handler must be
            // declared in this class with exactly (String, WVCallBackContext) parameters and a
            // name that matches the action case for case. getDeclaredMethod does not see methods
            // inherited from WVApiPlugin. Private handlers can be invoked because the invoking
            // class is the declaring class.
            Method method = PassportJSBridge.class.getDeclaredMethod(action, String.class, WVCallBackContext.class);
            method.invoke(PassportJSBridge.this, params, callback);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            handled = false;
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());

            if (callback != null) {
                callback.error(result);
            }

            e.printStackTrace();
        }

        return handled;
    }

    /// 自己定义的JSBridge方法
    /**
     * 查询三方的绑定状态
     */
    private void queryThirdBindStatus(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55833")) {
            change.ipc$dispatch("55833", new Object[]{this, params, callback});
            return;
        }

        // Without a callback there is nowhere to send a result, so the request is dropped before
        // any parsing or Passport call. The same guard opens every handler in this class.
        if (callback == null) {
            return;
        }

        try {
            // A params string that is not a JSON object makes this constructor throw. That ends in
            // the catch below with a default error result.
            JSONObject paramsObj = new JSONObject(params);
            // optString yields an empty string when the key is absent, so the isEmpty check covers
            // both a missing and an empty tlsite.
            String tlSite = paramsObj.optString("tlsite");
            if (TextUtils.isEmpty(tlSite)) {
                WVResult result = new WVResult();
                BindStatusResult bindStatusResult = new BindStatusResult();
                // A missing site is answered at once with result code -104, and Passport is not
                // called.
                bindStatusResult.setResultCode(-104);
                result.setData(bindStatusResult.toJson());

                callback.error(result);
                return;
            }

            // usecache falls back to false when absent and is forwarded together with the site.
            boolean useCache = paramsObj.optBoolean("usecache", false);
            // Passport answers asynchronously. The anonymous callback captures this request's
            // WVCallBackContext and sends the arriving result as JSON, through success or error
            // depending on which method is called.
            Passport.getSNSBindInfo(new ResultCallback<BindStatusResult>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(BindStatusResult rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55808")) {
                        innerChange.ipc$dispatch("55808", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.success(result);
                }

                @Override
                public void onFailure(BindStatusResult rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55809")) {
                        innerChange.ipc$dispatch("55809", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.error(result);
                }
            }, tlSite, useCache);
        } catch (Throwable e) {
            // Parse or call failures reply with an empty BindStatusResult, the same type the
            // normal failure path sends.
            WVResult result = new WVResult();
            result.setData(new BindStatusResult().toJson());

            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 帐号绑定
     */
    private void bindThirdAccount(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55835")) {
            change.ipc$dispatch("55835", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String tlSite = paramsObj.optString("tlsite");
            // Same tlsite rule as queryThirdBindStatus: an absent or empty site means result code
            // -104 in a plain AbsResult2.
            if (TextUtils.isEmpty(tlSite)) {
                WVResult result = new WVResult();
                AbsResult2 baseResult = new AbsResult2();
                baseResult.setResultCode(-104);
                result.setData(baseResult.toJson());

                callback.error(result);
                return;
            }

            // source falls back to an empty string and viah5 to false when absent. Both go to
            // Passport.bindSNS along with the site.
            String source = paramsObj.optString("source");
            boolean viaH5 = paramsObj.optBoolean("viah5", false);
            Passport.bindSNS(new ResultCallback<AbsResult2>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(AbsResult2 rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55754")) {
                        innerChange.ipc$dispatch("55754", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.success(result);
                }

                @Override
                public void onFailure(AbsResult2 rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55759")) {
                        innerChange.ipc$dispatch("55759", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.error(result);
                }
            }, tlSite, source, viaH5);
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());

            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 帐号解绑
     */
    private void unbindThirdAccount(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55836")) {
            change.ipc$dispatch("55836", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String tlSite = paramsObj.optString("tlsite");
            if (TextUtils.isEmpty(tlSite)) {
                WVResult result = new WVResult();
                AbsResult2 baseResult = new AbsResult2();
                baseResult.setResultCode(-104);
                result.setData(baseResult.toJson());

                callback.error(result);
                return;
            }

            // There is no viah5 flag here. Only the site and source are forwarded to
            // Passport.unbindSNS.
            String source = paramsObj.optString("source");
            Passport.unbindSNS(new ResultCallback<AbsResult2>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(AbsResult2 rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55884")) {
                        innerChange.ipc$dispatch("55884", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.success(result);
                }

                @Override
                public void onFailure(AbsResult2 rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55885")) {
                        innerChange.ipc$dispatch("55885", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.error(result);
                }
            }, tlSite, source);
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());

            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 获取UnionToken
     */
    private void getUnionToken(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55837")) {
            change.ipc$dispatch("55837", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String unitId = paramsObj.optString("unitId");
            String from = paramsObj.optString("from");
            // Checks run in a fixed order. A missing unitId yields -104 before login state is
            // consulted, so a logged-out caller without unitId sees -104, not -106.
            if (TextUtils.isEmpty(unitId)) {
                WVResult result = new WVResult();
                AbsResult2 baseResult = new AbsResult2();
                baseResult.setResultCode(-104);
                result.setData(baseResult.toJson());

                callback.error(result);
                return;
            }

            // Only a logged-in user reaches the token request. Otherwise result code -106 is sent
            // and Passport is not asked for a token.
            if (!Passport.isLogin()) {
                WVResult result = new WVResult();
                AbsResult2 baseResult = new AbsResult2();
                baseResult.setResultCode(-106);
                result.setData(baseResult.toJson());

                callback.error(result);
                return;
            }

            // from selects the API. When it is empty, getUnionToken is called with unitId alone;
            // otherwise getUnionTokenByUnit gets both. For example, {"unitId":"a"} takes the first
            // branch and {"unitId":"a","from":"b"} the second.
            if (TextUtils.isEmpty(from)) {
                Passport.getUnionToken(new ResultCallback<UnionTokenInfo>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(UnionTokenInfo rlt) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "55872")) {
                            innerChange.ipc$dispatch("55872", new Object[]{this, rlt});
                            return;
                        }

                        WVResult result = new WVResult();
                        result.setData(rlt.toJson());
                        callback.success(result);
                    }

                    @Override
                    public void onFailure(UnionTokenInfo rlt) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "55873")) {
                            innerChange.ipc$dispatch("55873", new Object[]{this, rlt});
                            return;
                        }

                        WVResult result = new WVResult();
                        result.setData(rlt.toJson());
                        callback.error(result);
                    }
                }, unitId);
            } else {
                Passport.getUnionTokenByUnit(new ResultCallback<UnionTokenInfo>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(UnionTokenInfo rlt) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "55853")) {
                            innerChange.ipc$dispatch("55853", new Object[]{this, rlt});
                            return;
                        }

                        WVResult result = new WVResult();
                        result.setData(rlt.toJson());
                        callback.success(result);
                    }

                    @Override
                    public void onFailure(UnionTokenInfo rlt) {
                        IpChange innerChange = $ipChange;
                        if (AndroidInstantRuntime.support(innerChange, "55854")) {
                            innerChange.ipc$dispatch("55854", new Object[]{this, rlt});
                            return;
                        }

                        WVResult result = new WVResult();
                        result.setData(rlt.toJson());
                        callback.error(result);
                    }
                }, unitId, from);
            }
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());

            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 登录弹层
     */
    private void pullLoginDialog(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55838")) {
            change.ipc$dispatch("55838", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String from = paramsObj.optString("from");

            // An absent from is passed on as an empty string.
            Passport.pullLoginDialog(from);
            // An empty success is sent as soon as the dialog call returns. It carries no login
            // outcome.
            callback.success(new WVResult());
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 调起第三方登录授权页
     */
    private void loginAndAuth(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55839")) {
            change.ipc$dispatch("55839", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // params are not read and the site is fixed in the call. Every onResult reply goes to
            // callback.success with code and message, so the page must inspect code itself instead
            // of waiting for an error callback.
            Passport.loginAndAuthorize(new ICallback.Stub() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(int code, String content) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55824")) {
                        innerChange.ipc$dispatch("55824", new Object[]{this, code, content});
                        return;
                    }

                    WVResult result = new WVResult();
                    // code is sent as text, so a code of 0 reaches the page as "0".
                    result.addData("code", "" + code);
                    result.addData("message", content);
                    callback.success(result);
                }
            }, "sina");
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 引导绑定账号
     */
    private void snsBind(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55840")) {
            change.ipc$dispatch("55840", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // Same reply shape as loginAndAuth: params are ignored, the site is fixed, and each
            // onResult goes to success with a code and message pair.
            Passport.snsBind(new ICallback.Stub() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(int code, String content) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55863")) {
                        innerChange.ipc$dispatch("55863", new Object[]{this, code, content});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.addData("code", "" + code);
                    result.addData("message", content);
                    callback.success(result);
                }
            }, "sina");
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 获取 accessToken
     */
    private void getAccesstoken(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55841")) {
            change.ipc$dispatch("55841", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }
        try {
            // Calls getSNSBindInfoSync with the fixed site and two true flags. The reply is the
            // same stringified code and message pair, always sent through success.
            Passport.getSNSBindInfoSync(new ICallback.Stub() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(int code, String content) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55876")) {
                        innerChange.ipc$dispatch("55876", new Object[]{this, code, content});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.addData("code", "" + code);
                    result.addData("message", content);
                    callback.success(result);
                }
            }, "sina", true, true);
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 拉起昵称修改界面
     */
    private void pullNicknameModify(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55842")) {
            change.ipc$dispatch("55842", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);

            // Both from and tips fall back to empty strings. The ModifyNicknameResult that arrives
            // later is sent as JSON through success or error.
            String from = paramsObj.optString("from");
            String tips = paramsObj.optString("tips");
            Passport.pullNicknameModify(from, tips, new ResultCallback<ModifyNicknameResult>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(ModifyNicknameResult rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55880")) {
                        innerChange.ipc$dispatch("55880", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.success(result);
                }

                @Override
                public void onFailure(ModifyNicknameResult rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55881")) {
                        innerChange.ipc$dispatch("55881", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.error(result);
                }
            });
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 获取授权管理页URL
     */
    private void getAuthManagerPage(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55843")) {
            change.ipc$dispatch("55843", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // params are not read. The UrlResult from openAuthManagerPage is returned as JSON.
            Passport.openAuthManagerPage(new ResultCallback<UrlResult>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(UrlResult rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55850")) {
                        innerChange.ipc$dispatch("55850", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.success(result);
                }

                @Override
                public void onFailure(UrlResult rlt) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55851")) {
                        innerChange.ipc$dispatch("55851", new Object[]{this, rlt});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(rlt.toJson());
                    callback.error(result);
                }
            });
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    /**
     * 打开登录页，可选先登出、再关闭当前页
     */
    private void showLoginPage(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55844")) {
            change.ipc$dispatch("55844", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            // Flags are compared with the exact text "true". optString turns a JSON boolean true
            // into "true", so both true and "true" enable a flag, while "TRUE" or "1" do not.
            String closePage = paramsObj.optString("needClosePage");
            boolean needLogout = "true".equals(paramsObj.optString("needLogout"));

            // Logout runs before the login page is opened, so with needLogout set the login page
            // starts from a signed-out state.
            if (needLogout) {
                Passport.logout();
            }

            Passport.tryOpenLoginPage();
            // Success is sent before the optional finish below. This is why the finish needs its
            // own try.
            callback.success(new WVResult());

            // needClosePage 为 true 时，若 Context 是 Activity 则将其 finish
            boolean needCloseActivity = "true".equals(closePage);

            // Only an Activity context can be finished; any other context is left as it is.
            if (needCloseActivity && mContext != null && mContext instanceof Activity) {
                // A failure in finish() is caught and printed here. If it reached the outer catch,
                // callback.error would be sent after success had already been sent.
                try {
                    ((Activity) mContext).finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    // 绑定手机号
    private void bindMobile(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55845")) {
            change.ipc$dispatch("55845", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // params are not read. The BindMobileResult that arrives later is sent as JSON through
            // success or error.
            Passport.bindMobile(new ResultCallback<BindMobileResult>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(BindMobileResult ret) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55858")) {
                        innerChange.ipc$dispatch("55858", new Object[]{this, ret});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(ret.toJson());
                    callback.success(result);
                }

                @Override
                public void onFailure(BindMobileResult ret) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "55859")) {
                        innerChange.ipc$dispatch("55859", new Object[]{this, ret});
                        return;
                    }

                    WVResult result = new WVResult();
                    result.setData(ret.toJson());
                    callback.error(result);
                }
            });
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }

    // 是否绑定手机号
    private void isBoundMobile(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55847")) {
            change.ipc$dispatch("55847", new Object[]{this, params, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        try {
            // This query is synchronous. The reply carries one isBounded boolean added by key, not
            // a result object's JSON.
            boolean isBounded = Passport.isBoundMobile();
            WVResult result = new WVResult();
            result.addData("isBounded", isBounded);
            callback.success(result);
        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.setData(new AbsResult2().toJson());
            callback.error(result);
            e.printStackTrace();
        }
    }
}
