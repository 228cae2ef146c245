package com.youku.crazytogether.app.modules.ugc.utils;

import com.youku.laifeng.libcuteroom.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of AccessRightAndRoleUtilNew's role and right request (in no file; written from its call): the loading ends,
 * and the answer's data (its role and right) goes to the util, which hands them to its listener; a failed answer
 * reports its code.
 */
class NewRoleResponseCallback extends HttpCallback<String> {
    private final AccessRightAndRoleUtilNew util;

    NewRoleResponseCallback(AccessRightAndRoleUtilNew util) {
        this.util = util;
    }

    @Override
    public void onSuccess(String data) {
        if (util.listener != null) {
            util.listener.hideLoading();
        }
        try {
            util.handleRoleResponse(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (util.listener != null) {
            util.listener.hideLoading();
            util.listener.onError(errorNo);
        }
    }
}
