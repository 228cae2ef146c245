/*
 * Exposes two JavaScript-callable methods to Weex pages. getUser reports the current user as a
 * JSON string through a callback, and shareWithParams builds a ShareInfo from a map and hands it
 * on for sharing. Both do their work in runnables posted to a main-looper handler, and pending
 * runnables are dropped when the activity is destroyed.
 */
package com.garbeto.weex.module;

import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.google.a.a.a.a.a.CrashReport;
import com.garbeto.a.LogUtil;
import com.garbeto.b.LiveManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModule extends WXModule {
    private static final String TAG = "UserModule";

    /**
     * Bound to the main looper, so posted work runs on the UI thread even though both JS methods
     * are declared with uiThread false.
     */
    public WeakHandler handler = new WeakHandler(Looper.getMainLooper());

    @JSMethod(uiThread = false)
    public void getUser(final JSCallback callback){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "getUser");
                JSONObject user = new JSONObject();
                try{
                    // Each field walks the manager chain afresh. If any link returns null, the
                    // resulting NullPointerException lands in the generic catch below.
                    user.put("userId", LiveManager.ahI().ahK().getUserId());
                    user.put("nickName", LiveManager.ahI().ahK().getNickName());
                    user.put("userIcon", LiveManager.ahI().ahK().getFaceUrl());
                    // Always reported as true here. Any exception while building the object
                    // reports isLogined as false instead.
                    user.put("isLogined", true);
                    LogUtil.i(TAG, "user info string:" + user.toString());
                    // The callback receives a JSON string, not an object.
                    callback.invoke(user.toString());
                }catch (JSONException e){
                    CrashReport.p(e);
                    callback.invoke("{\"isLogined\":false}");
                }catch (Exception e){
                    CrashReport.p(e);
                    callback.invoke("{\"isLogined\":false}");
                }

            }
        });
    }

    @JSMethod(uiThread = false)
    public void shareWithParams(final Map<String, String> params, JSCallback callback){
        // Null or empty params return before anything is posted.
        if(params == null || params.size() == 0){
            LogUtil.e(TAG, "share params is null");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    LogUtil.d(TAG, "share begin");
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setParams(params);
                    // Any failure here is reported and logged, never rethrown to the JS side.
                    LiveManager.ahI().ahJ().a(mWXSDKInstance.getContext(), shareInfo);
                }catch (Exception e){
                    CrashReport.p(e);
                    LogUtil.e(TAG, "share failed");
                }
            }
        });
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Passing null removes every pending runnable and message, so no queued getUser or share
        // work runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

}
