package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * The anchor as the signed-in viewer sees it: whether the viewer follows the anchor goes to the room and its
 * watcher bar.
 */
final class FetchAttentionCallBack extends AsyncHttpResponseHandler {
    private final PeopleViewerFragment fragment;

    FetchAttentionCallBack(PeopleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            JSONObject data = new JSONObject(content).getJSONObject("response").optJSONObject("data");
            if (data == null || !data.has("attention") || fragment.roomInfo == null || fragment.mWatcherView == null) {
                return;
            }
            fragment.roomInfo.user.attention = data.optBoolean("attention");
            fragment.mWatcherView.mIsAttention = fragment.roomInfo.user.attention;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        error.printStackTrace();
    }
}
