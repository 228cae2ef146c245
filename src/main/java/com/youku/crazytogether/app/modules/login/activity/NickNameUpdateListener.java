package com.youku.crazytogether.app.modules.login.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import org.json.JSONObject;

/**
 * The new nickname of the register profile: once the back-end takes it, it is the user's, and the page goes on as
 * with an unchanged name (the remembered room, then the home screen); a refusal shows the server's message.
 */
class NickNameUpdateListener extends AsyncHttpResponseHandler {
    private final RegisterInfoEditActivity_v2 activity;
    private final String nickName;

    NickNameUpdateListener(RegisterInfoEditActivity_v2 activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        WaitingProgressDialog.close();
        try {
            JSONObject response = new JSONObject(content).getJSONObject("response");
            if ("SUCCESS".equals(response.optString("code"))) {
                UserInfo.getInstance().updateUserName(nickName);
                activity.sendAvatarEvent();
                activity.finish();
                HomeActivityV3.launch(activity, -1, GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
            } else {
                ToastUtil.showToast(activity, response.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        WaitingProgressDialog.close();
        ToastUtil.showToast(activity, "请稍后再试");
    }
}
