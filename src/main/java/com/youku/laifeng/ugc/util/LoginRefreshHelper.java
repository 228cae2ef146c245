package com.youku.laifeng.ugc.util;

import android.content.Context;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * After a login change, asks again for the user's role and right on a post's anchor, as the
 * follow dialog does, and tells the page when the request starts, ends, fails or brings them.
 */
public class LoginRefreshHelper {

    public interface LoginRefreshCallback {
        void onRoleRefreshed(int role, int userFlag);

        void onRequestStart();

        void onRequestFinish();

        void onRequestFailed(int errorCode);
    }

    private final Context context;
    private final LoginRefreshCallback callback;

    public LoginRefreshHelper(Context context, LoginRefreshCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** messageType is the detail's message type; the role and right do not depend on it. */
    public void refresh(FansWallGraphicObject graphicObject, int messageType) {
        if (graphicObject == null) {
            return;
        }
        callback.onRequestStart();
        Map<String, String> params = new HashMap<>();
        params.put("aid", graphicObject.anchorId);
        LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_MY_ROLES_AND_RIGHTS, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                callback.onRequestFinish();
                try {
                    if ("SUCCESS".equals(response.responseCode)) {
                        JSONObject data = new JSONObject(response.responseData);
                        callback.onRoleRefreshed(data.optInt("role", 0), data.optInt("right", 0));
                    } else {
                        callback.onRequestFailed(response.code);
                    }
                } catch (Exception e) {
                    callback.onRequestFailed(response.code);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                callback.onRequestFinish();
                callback.onRequestFailed(response.code);
            }
        });
    }
}
