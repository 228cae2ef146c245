/*
 * Routes page-script calls by action name to native features: opening a URL or a Weex page,
 * showing a toast, the ad red-bag dialog, the mini-game panel, game notifications, and reading the
 * device UTDID. Each branch parses params as needed, does its work and returns true. Most branches
 * return false when mContext is null, params are unusable or a caught exception occurs, and an
 * action matching no constant also falls through to false. Only getUtdid answers through the
 * callback.
 */
package com.youku.crazytogether.app.windvane;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;
import com.youku.crazytogether.app.application.manager.ActivityTaskMgr;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.manager.LFAdGameManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebModuleJSBridge extends WVApiPlugin {
    private static transient IpChange $ipChange;
    public static final String ACTION_OPEN_ROUTER = "openRouter";
    public static final String ACTION_OPEN_WEEX = "openWeex";
    public static final String ACTION_SHOW_TOAST = "showToast";
    public static final String ACTION_OPEN_RED_BAG ="openRedbag";
    public static final String ACTION_OPEN_MINI_GAME ="openMiniGame";
    public static final String ACTION_MINI_GAME_LOADED_SUCCESS="gameState";
    public static final String ACTION_GAME_OPERATOR="gameOperator";
    public static final String ACTION_GET_UTDID ="getUtdid";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        // When the runtime supports $ipChange for this key, the call and its result go through
        // $ipChange instead.
        if (AndroidInstantRuntime.support($ipChange, "16376")) {//16376
            return (boolean) $ipChange.ipc$dispatch("16376", new Object[]{this, action, params, callback});
        }
        LogUtil.d("jqx-test", "action: " + action +"params: " + params);
        if(ACTION_OPEN_ROUTER.equals(action)) {
            // params is read as a WebWVJSmodel; a null result or an empty url ends the call with
            // false.
            WebWVJSmodel webWVJSmodel = FastJsonTools.deserialize(params, WebWVJSmodel.class);
            if (webWVJSmodel != null && !TextUtils.isEmpty(webWVJSmodel.url)) {
                String url = webWVJSmodel.url;
                // The URL is opened from the top activity tracked by ActivityTaskMgr, not from
                // mContext, and false is returned when no activity is tracked.
                Activity topActivity = ActivityTaskMgr.getInstance().peekTopActivity();
                if (topActivity == null) {
                    return false;
                } else {
                    goGarbeToSchema(topActivity, url);
                    return true;
                }
            } else {
                return false;
            }
        } else if(ACTION_OPEN_WEEX.equals(action)) {
            WebWVJSmodel webWVJSmodel = FastJsonTools.deserialize(params, WebWVJSmodel.class);
            Map<String, String> weex_params=new HashMap<>();
            if (webWVJSmodel != null && !TextUtils.isEmpty(webWVJSmodel.url)) {
                weex_params.put("url",webWVJSmodel.url);
                weex_params.put("isHideTitle","true");
                weex_params.put("isTransparentBackground","true");
                weex_params.put("transitionType","alpha");
                if(mContext!=null){
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://weex", weex_params));
                }else {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else if(ACTION_SHOW_TOAST.equals(action)) {
            try {
                // Expects a JSON object with a msg field; a missing msg passes null to the toast,
                // while parse failures or a null object throw inside the try and return false.
                JSONObject jo = JSON.parseObject(params);
                String str = jo.getString("msg");
                if (mContext != null) {
                    ToastUtil.showCenterToast(mContext,str);
                    return true;
                }else {
                    return false;
                }
            }catch (Exception e){
                return false;
            }
        }else if(ACTION_OPEN_RED_BAG.equals(action)){
            try {
                // params goes to openAdDialog unparsed; with a null mContext or empty params no
                // return is hit here, so the call falls through to the final false.
                if (mContext != null) {
                    if (!TextUtils.isEmpty(params)) {
                        LFAdGameManager.getInstance().openAdDialog(params);
                        return true;
                    }
                }
            }catch (Exception e){
                return false;
            }
        }else if(ACTION_OPEN_MINI_GAME.equals(action)){
            try {
                if (mContext != null) {
                    LFAdGameManager.getInstance().openGamePanel();
                    return true;
                }else{
                    return false;
                }
            }catch (Exception e){
                return false;
            }
        } else if (ACTION_MINI_GAME_LOADED_SUCCESS.equals(action)) {
            try {
                if (mContext != null) {
                    LFAdGameManager.getInstance().gameLoaded(params);
                    return true;
                }else{
                    return false;
                }
            }catch (Exception e){
                return false;
            }
        } else if (ACTION_GET_UTDID.equals(action)) {
            try {
                // Replies with a one-field JSON string built by format, e.g. a UTDID of abc gives
                // {"utdid":"abc"}; an exception is printed and the call falls through to false.
                callback.success(String.format("{\"utdid\":\"%s\"}",
                        UTDevice.getUtdid(AppContext.getContext())));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ACTION_GAME_OPERATOR.equals(action)){
            try {
                // Unlike the other game actions, this one does not check mContext; failures are
                // printed and fall through to false.
                LFAdGameManager.getInstance().gameOperator(params);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for unknown actions and for branches that leave their if or catch without
        // returning.
        return false;
    }

    /**
     * Opens url with an ACTION_VIEW intent only when queryIntentActivities finds some activity for
     * it; otherwise a centered toast shows the unrecognised URL. Any exception is printed and
     * swallowed, so execute still returns true.
     */
    private void goGarbeToSchema(Activity contextActivity, String url) {
        if (AndroidInstantRuntime.support($ipChange, "16460")) {//16460
            $ipChange.ipc$dispatch("16460", new Object[]{this, contextActivity, url});
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PackageManager packageManager = contextActivity.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            boolean isValidIntent = resolveInfoList.size() != 0;
            if (isValidIntent) {// 路由能进行响应
                contextActivity.startActivity(intent);
            } else {// 路由未识别
                ToastUtil.showCenterToast(contextActivity, "协议未识别 : " + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
