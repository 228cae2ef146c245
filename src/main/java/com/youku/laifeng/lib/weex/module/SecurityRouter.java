/*
 * Hands Weex JS two identity strings through callbacks. getUa returns a JSON object with a
 * security-guard body token, the timestamp it was made for and the app key. getInfo returns client
 * info built from the logged-in user id. Both are declared off the UI thread and post their work
 * to the module's WeakHandler; an exception inside that work is caught, and the callback is then
 * not invoked.
 */
package com.youku.laifeng.lib.weex.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

import org.json.JSONObject;

public class SecurityRouter extends WXModule {
    private static transient IpChange $ipChange;

    WeakHandler handler = new WeakHandler();

    @JSMethod(uiThread = false)
    public void getUa(final JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31236")) {
            ipChange.ipc$dispatch("31236", new Object[]{this, callback});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31224")) {
                    ipChange.ipc$dispatch("31224", new Object[]{this});
                    return;
                }
                try {

                    // One timestamp value is passed to getSecurityBodyData and also reported in
                    // the "timestamp" field, so the token and the reported time always refer to
                    // the same moment.
                    long timestamp = System.currentTimeMillis();
                    String wuad = SecurityGuardManager.getInstance(mWXSDKInstance.getContext()).getSecurityBodyComp()
                            .getSecurityBodyData(String.valueOf(timestamp), WeexBundleManager.appKey);

                    JSONObject data = new JSONObject();
                    data.put("wua", wuad);
                    // Concatenating with "" makes the field a JSON string, so JS receives quoted
                    // text rather than a JSON number.
                    data.put("timestamp", "" + timestamp);
                    data.put("appKey", WeexBundleManager.appKey);

                    // The callback receives the serialized text, shaped like
                    // {"wua":"…","timestamp":"…","appKey":"…"}, not a parsed object.
                    callback.invoke(data.toString());
                } catch (Exception e) {

                }
            }
        });
    }

    @JSMethod(uiThread = false)
    public void getInfo(final JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31240")) {
            ipChange.ipc$dispatch("31240", new Object[]{this, callback});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31204")) {
                    ipChange.ipc$dispatch("31204", new Object[]{this});
                    return;
                }
                try {
                    String userId = LoginDBInfo.getUID();
                    // The string from buildClientInfo goes to JS unchanged; its format is decided
                    // there.
                    String info = Utils.buildClientInfo(userId);
                    callback.invoke(info);
                } catch (Exception e) {

                }
            }
        });
    }

}
