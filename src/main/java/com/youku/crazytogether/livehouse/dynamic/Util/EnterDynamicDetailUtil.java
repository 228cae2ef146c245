/*
 * Opens a dynamic item's detail by id. When offline, it shows the login navigator and sends
 * nothing. When online, it shows a cancelable waiting dialog and requests the detail URL with the
 * id and type, passing the source on to EnterDetailCallback.
 */
package com.youku.crazytogether.livehouse.dynamic.Util;

import android.app.Activity;
import android.content.Context;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;

public class EnterDynamicDetailUtil {
    Context context;

    public EnterDynamicDetailUtil(Context context) {
        this.context = context;
    }

    public void enterDetail(final long id, final int type, final int source) {
        if (!NetWorkUtil.isNetworkConnected(this.context)) {
            LoginNavigator.show(this.context, "");
        } else {
            WaitingProgressDialog.show(this.context, "正在进入动态详情...", true, true);
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("", Long.valueOf(id)).put("etype", Integer.valueOf(type));
            // The stored context is cast to Activity, so the constructor must be given an
            // Activity.
            LFHttpClient.getInstance().request((Activity) this.context, UrlConfig.getInstance().dynamicDetailUrl, params.build(), new EnterDetailCallback(this, source));
        }
    }
}
