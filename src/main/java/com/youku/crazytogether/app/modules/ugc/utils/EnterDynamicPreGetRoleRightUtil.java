/*
 * Fetches the role and right values for an anchor id from the fans-wall entry endpoint and reports
 * them, or a failure code, through RoleRightListener.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterDynamicPreGetRoleRightUtil {

    /**
     * Overwritten on each request, so if two requests overlap, both responses go to the latest
     * listener.
     */
    private RoleRightListener listener;

    public void request(String aid, RoleRightListener listener) {
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("aid", aid);
        LFHttpClient.getInstance().get(null, RestAPI.getInstance().ENTER_FANS_WALL, params, mRequestListener);
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // A non-success response is reported through onGetFailed.
            if (response.isSuccess()) {
                try {
                    JSONObject object = new JSONObject(response.responseData);
                    // optInt yields 0 when a key is missing, so an absent role or right is
                    // reported as 0 rather than as a failure.
                    int role = object.optInt("role");
                    int right = object.optInt("right");
                    if (listener != null) {
                        listener.onRoleRight(role, right);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A body that is not a JSON object reports code 0.
                        listener.onGetFailed(0);
                    }
                }
            } else if (listener != null) {
                listener.onGetFailed(response.code);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            if (listener != null) {
                // Transport errors pass the client's error code on unchanged.
                listener.onGetFailed(error.code);
            }
        }
    };

    public interface RoleRightListener {
        void onRoleRight(int role, int right);

        void onGetFailed(int code);
    }

}
