package com.youku.crazytogether.fragment;

import android.os.Message;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The foreshow page's answer (in no file; written from its call and the handler's cases): the answer's "response"
 * object goes to the page's handler as arg1 17, a failed or unreadable answer as arg1 16 with the HTTP status in arg2.
 */
class ForeshowLoadCallback extends LFHttpClient.ResponseCallback<String> {

    private final ContentForeshowFragment fragment;

    ForeshowLoadCallback(ContentForeshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        Message message = fragment.handler.obtainMessage();
        try {
            message.obj = new JSONObject(response.responseBody).getJSONObject("response");
            message.arg1 = 17;
        } catch (JSONException e) {
            message.arg1 = 16;
            message.arg2 = response.code;
        }
        message.sendToTarget();
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        Message message = fragment.handler.obtainMessage();
        message.arg1 = 16;
        message.arg2 = response.code;
        message.sendToTarget();
    }
}
