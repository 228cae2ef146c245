/*
 * Lets a web page query the account binding status and start an account binding through the
 * Passport API. execute routes queryBindingStatus and bindAccount to methods that start the
 * Passport call and return true, while the page is answered from the Passport callback rather than
 * from execute's return value. Each reply is a WVResult with a status field of success or error,
 * and Passport failures also carry the result code and message. Each method, including the
 * callback methods, first defers to $ipChange when it is set.
 */
package com.youku.interaction.interfaces;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.api.callback.PassportCallback;
import com.youku.usercenter.passport.api.result.BindingStatus;
import com.youku.usercenter.passport.api.result.PassportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoYoukuAccountJSBridge extends WVApiPlugin {

    public static transient volatile IpChange $ipChange;
    public static final String ACTION_BIND_ACCOUNT = "bindAccount";
    public static final String ACTION_QUERY_STATUS = "queryBindingStatus";
    public static final String NAME = "WVTaobaoYoukuAccountJSBridge";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else if (ACTION_QUERY_STATUS.equals(action)) {
            queryBindingStatus(callbackContext);
            return true;
        } else if (ACTION_BIND_ACCOUNT.equals(action)) {
            bindAccount(params, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both callback branches cast the PassportResult to BindingStatus, so Passport must deliver
     * that subtype for this query.
     */
    public void queryBindingStatus(final WVCallBackContext wvContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("queryBindingStatus.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, wvContext});
        } else {
            Passport.queryBindingStatus(new PassportCallback<PassportResult>() {

                @Override
                public void onSuccess(PassportResult result) {
                    handleSuccess((BindingStatus) result);
                }

                @Override
                public void onError(PassportResult result) {
                    handleError((BindingStatus) result);
                }

                // Builds status success plus data holding bound and, only when mBindInfo is
                // non-null, an info object; e.g. an unbound result with no info gives data
                // {"bound":false}.
                public void handleSuccess(BindingStatus result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Lcom/youku/usercenter/passport/api/b/e;)V", new Object[]{this, result});
                        return;
                    }
                    WVResult success = new WVResult();
                    try {
                        success.addData("status", "success");
                        JSONObject data = new JSONObject();
                        data.put("bound", result.mBound);
                        if (result.mBindInfo != null) {
                            JSONObject info = new JSONObject();
                            info.put("create_time", result.mBindInfo.mCreateTime);
                            info.put("portrait", result.mBindInfo.mPortrait);
                            info.put("share_set", result.mBindInfo.mShareSet);
                            info.put("tl_site", result.mBindInfo.mTlsite);
                            info.put("ytid", result.mBindInfo.mYtid);
                            info.put("tuid", result.mBindInfo.mTuid);
                            info.put("nickname", result.mBindInfo.mNickName);
                            data.put("info", info);
                        }
                        success.addData("data", data);
                        wvContext.success(success);
                    } catch (JSONException e) {
                        success.addData("status", "error");
                        success.addData("error", e.toString());
                        wvContext.error(success);
                    }
                }

                // Maps a failed query to status error with the Passport result code and message.
                public void handleError(BindingStatus result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("b.(Lcom/youku/usercenter/passport/api/b/e;)V", new Object[]{this, result});
                        return;
                    }
                    WVResult error = new WVResult();
                    error.addData("status", "error");
                    error.addData("code", Integer.valueOf(result.getResultCode()));
                    error.addData("error", result.getResultMsg());
                    wvContext.error(error);
                }
            });
        }
    }

    /**
     * The raw params string goes straight to Passport.bindAccount; nothing here parses or
     * validates it.
     */
    public void bindAccount(String params, final WVCallBackContext wvContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindAccount.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, wvContext});
        } else {
            Passport.bindAccount(new PassportCallback<PassportResult>() {

                @Override
                public void onSuccess(PassportResult result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("b.(Lcom/youku/usercenter/passport/api/b/b;)V", new Object[]{this, result});
                        return;
                    }
                    // Success carries only the status field; no binding details are returned on
                    // this path.
                    WVResult success = new WVResult();
                    success.addData("status", "success");
                    wvContext.success(success);
                }

                @Override
                public void onError(PassportResult result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Lcom/youku/usercenter/passport/api/b/b;)V", new Object[]{this, result});
                        return;
                    }
                    // Same error shape as the query path, so the page can handle failures of both
                    // actions alike.
                    WVResult error = new WVResult();
                    error.addData("status", "error");
                    error.addData("code", Integer.valueOf(result.getResultCode()));
                    error.addData("error", result.getResultMsg());
                    wvContext.error(error);
                }
            }, params);
        }
    }
}
