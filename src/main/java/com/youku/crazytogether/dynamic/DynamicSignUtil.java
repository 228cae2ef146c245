/*
 * Sends sign-info requests and keeps the content, limit and callback of the latest call on the
 * instance, which is handed to the DynamicSignResponseCallback in responseHandler. Each call shows
 * a cancelable waiting dialog before the request. A second call overwrites the first call's
 * callback and values.
 */
package com.youku.crazytogether.dynamic;

import android.content.Context;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;

import java.util.HashMap;
import java.util.Map;

public class DynamicSignUtil {

    Context context;
    String content = "";
    DynamicSignCallback callback;

    /**
     * Default of 7, replaced by whatever each call passes.
     */
    int limit = 7;

    public DynamicSignUtil(Context context) {
        this.context = context;
    }


    /**
     * Posts the content to signInfoUrl; the limit is stored but not sent here.
     */
    public void loadSignInfo(String content, int limit, DynamicSignCallback callback) {
        this.content = content;
        this.limit = limit;
        this.callback = callback;
        WaitingProgressDialog.show(context, "", true, true);
        Map<String, String> params = new HashMap<>();
        params.put("", this.content);
        LFHttpClient.getInstance().post(null, UrlConfig.getInstance().signInfoUrl, params, responseHandler);
    }

    /**
     * Sends a GET to updateSignUrl and, unlike loadSignInfo, includes the limit as a "limit"
     * parameter.
     */
    public void updateSignData(String content, int limit, DynamicSignCallback callback) {
        this.content = content;
        this.limit = limit;
        this.callback = callback;
        WaitingProgressDialog.show(context, "正在更新签到数据...", true, true);
        Map<String, String> params = new HashMap<>();
        params.put("", this.content);
        params.put("limit", String.valueOf(this.limit));
        LFHttpClient.getInstance().get(null, UrlConfig.getInstance().updateSignUrl, params, responseHandler);
    }

    /**
     * Created once per instance with this, so both methods share one callback.
     */
    HttpCallback<String> responseHandler = new DynamicSignResponseCallback(this);


}
