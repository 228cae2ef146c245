/*
 * Opens a feed's detail by requesting it from the detail endpoint with the feed id and etype,
 * after an offline check, and shows a waiting dialog while the request runs. The reply goes to an
 * EnterDetailCallback built with this helper and the action index.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.app.Activity;
import android.content.Context;

import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

public class EnterDynamicDetailUtilNew {
    Context context = null;

    public EnterDynamicDetailUtilNew(Context context) {
        this.context = context;
    }

    public void enterDetail(long feedId, int etype, int actionIndex) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            AppNotifier.showToast(context, "");
            return;
        }
        // This class never closes the dialog, so closing it is left to the callback path.
        WaitingProgressDialog.show(context, "正在进入动态详情...", true, true);
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.put("", feedId).put("etype", etype);
        // context must be an Activity: the cast throws ClassCastException otherwise, and the
        // waiting dialog is already showing by then.
        LFHttpClient.getInstance().get(((Activity) context), ApiUrls.getInstance().dynamicDetailUrl, paramsBuilder.build(), new EnterDetailCallback(this, actionIndex));
    }
}
