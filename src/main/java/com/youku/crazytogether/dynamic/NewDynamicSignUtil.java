/*
 * Posts a sign-info request for the given content and keeps the content and callback on the
 * instance, which NewDynamicSignResponseCallback receives through responseHandler. A cancelable
 * waiting dialog is shown before each request, and a later call replaces the earlier call's
 * callback.
 */
package com.youku.crazytogether.dynamic;

import android.content.Context;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;

import java.util.HashMap;
import java.util.Map;

public class NewDynamicSignUtil {

    Context context;
    String content = "";
    SignCallback callback;

    public NewDynamicSignUtil(Context context) {
        this.context = context;
    }

    /**
     * Same request as DynamicSignUtil.loadSignInfo, but with no limit stored.
     */
    public void loadSignInfo(String content, SignCallback callback) {
        this.content = content;
        this.callback = callback;
        WaitingProgressDialog.show(context, "", true, true);
        Map<String, String> params = new HashMap<>();
        params.put("", this.content);
        LFHttpClient.getInstance().post(null, UrlConfig.getInstance().signInfoUrl, params, responseHandler);
    }

    HttpCallback<String> responseHandler = new NewDynamicSignResponseCallback(this);

}
