package com.youku.crazytogether.fragment;

import android.app.Activity;

import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first request made as the registered user (its followed anchors): then the page tells the app who is signed in,
 * with the name and face that the register answer gave, and the register screen closes with its result.
 */
class PushCallback extends LFHttpClient.ResponseCallback<String> {
    private final PhoneRegisterFragmentV2 fragment;

    PushCallback(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        signedIn();
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        signedIn();
    }

    private void signedIn() {
        Activity activity = fragment.activity;
        if (activity == null) {
            return;
        }
        JSONObject person = new JSONObject();
        try {
            person.put("nn", fragment.nickName);
            person.put("furl", fragment.faceUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.sendLoginBroadcast(person);
        BroadCastConst.sendLoginSuccessBroadCast(activity, true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
