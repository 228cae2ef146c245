package com.youku.crazytogether.fragment;

import android.os.Message;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The timeline's answer (in no file; written from its call): the answer's "response" object goes to the page's
 * handler as arg1 0, a failed or unreadable answer as arg1 1.
 */
class TimelineLoadCallback extends LFHttpClient.ResponseCallback<String> {

    private final ContentTimelineFragment fragment;

    TimelineLoadCallback(ContentTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        Message message = fragment.handler.obtainMessage();
        try {
            message.obj = new JSONObject(response.responseBody).getJSONObject("response");
            message.arg1 = 0;
        } catch (JSONException e) {
            message.arg1 = 1;
        }
        message.sendToTarget();
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        Message message = fragment.handler.obtainMessage();
        message.arg1 = 1;
        message.sendToTarget();
    }
}
