package com.youku.crazytogether.widget;

import android.os.Message;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONObject;

/**
 * The answer of a picture section's next page, handed to its handler: the whole answer as arg1 0, a failure as arg1 1.
 * In no file of the tree; written from its call.
 */
class ChangeResponseCallback extends LFHttpClient.ResponseCallback<String> {

    private final MultiPictureChange owner;

    ChangeResponseCallback(MultiPictureChange owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        Message msg = new Message();
        try {
            msg.obj = new JSONObject(response.responseBody);
            msg.arg1 = 0;
        } catch (Exception e) {
            msg.arg1 = 1;
        }
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        Message msg = new Message();
        msg.arg1 = 1;
        owner.handler.sendMessage(msg);
    }
}
