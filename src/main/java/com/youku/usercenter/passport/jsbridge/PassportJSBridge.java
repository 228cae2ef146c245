/*
 * Exposes passport actions to WindVane web pages under the name aluPassportJSBridge. register adds
 * this plugin and, unless the rollback switch is on, two more under aluAuth and aluAccount.
 * execute finds the method of this class named by the action and calls it by reflection. Each
 * handler parses or builds its data, updates account or message state, and answers through the
 * callback, using setErrorCallback on failure.
 */
package com.youku.usercenter.passport.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.AccountStore;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.push.AccsLoginMessageModel;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * WindVane JS bridge exposing passport actions to web pages; actions are dispatched by method name.
 */

public class PassportJSBridge extends WVApiPlugin {
    private static transient IpChange $ipChange;

    /**
     * The name pages use to reach this plugin; register passes it to WVPluginManager.
     */
    public static final String JS_BRIDGE_ACCOUNT = "aluPassportJSBridge";

    private static final String TAG = "aluPassportJSBridge";

    public static void register(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57014")) {
            change.ipc$dispatch("57014", new Object[0]);
            return;
        }
        // Each registration sits in its own try, so a failure here does not stop the auth plugins
        // below from registering.
        try {
            Log.d(TAG, "initJSBridge in " + android.os.Process.myPid());
            WVPluginManager.registerPlugin(PassportJSBridge.JS_BRIDGE_ACCOUNT, PassportJSBridge.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            // When the switch rollback_register_auth_jsbridge is on, aluAuth and aluAccount are
            // not registered at all.
            if (!SwitchConfig.isSwitchOn("rollback_register_auth_jsbridge")) {
                Log.e(TAG, "initAuthJSbridge");
                WVPluginManager.registerPlugin("aluAuth", WVIntentModule.class);
                WVPluginManager.registerPlugin("aluAccount", WVUserModule.class);
            } else {
                Log.e(TAG, "rollback register auth jsbridge");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up a method declared in this class whose name equals action and whose parameters are
     * exactly (String, WVCallBackContext), then calls it on this instance. Only handlers with that
     * signature are reachable, so setErrorCallback cannot be called by name. An unknown action
     * returns false and sends no callback; any other failure still returns true.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57015")) {
            return ((Boolean) change.ipc$dispatch("57015", new Object[]{this, action, params, callbackContext})).booleanValue();
        }
        boolean ret = true;
        try {
            Method method = PassportJSBridge.class.getDeclaredMethod(action, String.class, WVCallBackContext.class);
            method.invoke(this, params, callbackContext);
        } catch (NoSuchMethodException e) {
            ret = false;
            e.printStackTrace();
        } catch (Throwable e) {
            // Reached when reflection fails or an exception escapes a handler; the callback gets
            // an empty error result, unlike the HY_PARAM_ERR that handlers send themselves.
            WVResult result = new WVResult();
            if (callbackContext != null) {
                callbackContext.error(result);
            }
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores mobile and maskMobile from the JSON params on the current account and marks it bound.
     * Missing keys become empty strings through optString; unparseable params or any other failure
     * go to setErrorCallback.
     */
    private void setBoundMobile(String params, WVCallBackContext callbackContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57019")) {
            change.ipc$dispatch("57019", new Object[]{this, params, callbackContext});
            return;
        }
        try {
            JSONObject paramsObject = new JSONObject(params);
            String mobile = paramsObject.optString("mobile");
            String maskMobile = paramsObject.optString("maskMobile");
            PassportManager.getInstance().getAccount().saveMobile(mobile, maskMobile);
            PassportManager.getInstance().getAccount().setMobileBound(true);
            WVResult result = new WVResult();
            callbackContext.success(result);
        } catch (Throwable e) {
            setErrorCallback(callbackContext);
        }
    }

    /**
     * Builds a login message model with fixed text, serializes it with fastjson and pushes it
     * through the AccountStore for the webview's context, then reports success; any failure goes
     * to setErrorCallback.
     */
    private void setPushMessage(String params, WVCallBackContext callbackContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57021")) {
            change.ipc$dispatch("57021", new Object[]{this, params, callbackContext});
            return;
        }
        try {
            AccsLoginMessageModel model = new AccsLoginMessageModel();
            model.title = "我就是个标题";
            model.content = "我就是第一行内容";
            model.subContent = "我就是第二行内容";
            model.buttonText = "购买汇演";
            model.url = "https://www.baidu.com";
            AccountStore.getInstance(callbackContext.getWebview().getContext()).pushMessage(JSON.toJSONString(model));
            WVResult result = new WVResult();
            callbackContext.success(result);
        } catch (Throwable e) {
            setErrorCallback(callbackContext);
        }
    }

    /**
     * Sends an error whose result code is HY_PARAM_ERR; both handlers use it for every failure
     * they catch.
     */
    private void setErrorCallback(WVCallBackContext callbackContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57061")) {
            change.ipc$dispatch("57061", new Object[]{this, callbackContext});
            return;
        }
        WVResult error = new WVResult();
        error.setResult("HY_PARAM_ERR");
        callbackContext.error(error);
    }

}
