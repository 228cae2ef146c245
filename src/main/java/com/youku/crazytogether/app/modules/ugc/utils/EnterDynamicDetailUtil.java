/*
 * Opens the detail screen of one dynamic post. After a connectivity check it fetches the post by
 * its id and type and parses the body into a FansWallGraphicObject. It then launches the detail
 * activity with the role and right cached in SaveRoleAndRightUtil. A waiting dialog covers the
 * request and is closed in both callbacks.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.app.Activity;
import android.content.Context;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;

import org.json.JSONObject;

public class EnterDynamicDetailUtil {

    private Context context;

    public EnterDynamicDetailUtil(Context context) {
        this.context = context;
    }

    public void enter(long eid, int etype, final int roomId) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ErrorContants.showerror(context, "网络连接失败，请稍后重试");
            return;
        }

        WaitingProgressDialog.show(context, "正在进入动态详情...", true, true);

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("eid", eid).add("etype", etype);
        // The context given to the constructor must be an Activity, because it is cast here for
        // the HTTP call.
        LFHttpClient.getInstance().get((Activity) context, RestAPI.getInstance().LF_DYNAMIC_FEED_DETAIL, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                try {
                    if (response.isSuccess()) {
                        FansWallGraphicObject wallInfo = new FansWallGraphicObject(new JSONObject(response.responseData));
                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(context, SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, wallInfo, null, 1, roomId + "");

                    }else if(response.responseCode.equals("DATA_DEL")){
                        // A DATA_DEL code shows the deleted-post message; any other non-success
                        // code only closes the dialog.
                        String del = context.getResources().getString(R.string.lf_dynamic_deleted_msg);
                        ToastUtil.showToast(context,del);
                    }
                } catch (Exception e) {
                    // Reached when the body is not valid JSON or when building the model or
                    // launching throws, so no detail screen opens.
                    ToastUtil.showToast(context, "获取信息失败!");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                // Network errors only dismiss the dialog; the user gets no toast here.
                WaitingProgressDialog.close();
            }
        });
    }

}
