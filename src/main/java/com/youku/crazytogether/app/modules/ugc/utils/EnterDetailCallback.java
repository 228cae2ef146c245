package com.youku.crazytogether.app.modules.ugc.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;

import org.json.JSONObject;

/**
 * The answer (the whole body) of {@link EnterDynamicDetailUtilNew#enterDetail}: the post is read from the answer's data and its detail
 * page opens with the stored role and right, the action index as the page's message type.
 */
class EnterDetailCallback extends AsyncHttpResponseHandler {
    private final EnterDynamicDetailUtilNew util;
    private final int actionIndex;

    EnterDetailCallback(EnterDynamicDetailUtilNew util, int actionIndex) {
        this.util = util;
        this.actionIndex = actionIndex;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        WaitingProgressDialog.close();
        try {
            JSONObject response = new JSONObject(content).getJSONObject("response");
            if ("SUCCESS".equals(response.optString("code"))) {
                FansWallGraphicObject post = new FansWallGraphicObject(response.getJSONObject("data"));
                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(util.context, SaveRoleAndRightUtil.getInstance().getRole(),
                        SaveRoleAndRightUtil.getInstance().getRight(), actionIndex, post, null, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        WaitingProgressDialog.close();
    }
}
