package com.youku.crazytogether.widget;

import android.os.Message;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener$Stub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data service's answer for a picture section, handed to its handler: the answer's text as arg1 0, a failure as
 * arg1 1. In no file of the tree; written from its call.
 */
class MultiPictureDataListener extends IDataManagerServiceListener$Stub {

    private final MultiPictureChange owner;

    MultiPictureDataListener(MultiPictureChange owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String url, BeanHttpResponse response) {
        Message msg = new Message();
        try {
            msg.obj = new JSONObject(response.getBody());
            msg.arg1 = 0;
        } catch (JSONException e) {
            msg.arg1 = 1;
        }
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onResponseWithCode(String url, int code, BeanHttpResponse response) {
        onResponse(url, response);
    }
}
