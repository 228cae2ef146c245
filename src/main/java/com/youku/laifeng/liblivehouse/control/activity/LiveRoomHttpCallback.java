package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import android.os.Handler;

/**
 * The room's answers (in no file; written from LiveRoomActivity, whose requests all go out with it and whose
 * handler reads each answer by its message): an answer goes to the handler under the message of its address,
 * the answer itself as the message's object. A failed follow only turns the follow button back on (153), a
 * failed star or star level is message 34 or 37, a failed gift list 57385; other failed answers go under
 * their own message, which reads their code.
 */
class LiveRoomHttpCallback extends HttpCallback<String> {

    private final LiveRoomActivity activity;

    LiveRoomHttpCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        send(what(response.url, true), response);
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        send(what(response.url, false), response);
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }

    private void send(int what, LFHttpClient.OkHttpResponse<String> response) {
        Handler handler = activity.getHandler();
        if (what != 0 && handler != null) {
            handler.sendMessage(handler.obtainMessage(what, response));
        }
    }

    private static int what(String url, boolean success) {
        UrlConfig urls = UrlConfig.getInstance();
        if (url == null) {
            return 0;
        } else if (url.equals(RestAPI.getInstance().ROOM_STREAM_V2_GET)) {
            return 19;
        } else if (url.equals(urls.followUrl)) {
            return success ? 21 : 153;
        } else if (url.equals(urls.unfollowUrl)) {
            return 22;
        } else if (url.equals(urls.chatUrl)) {
            return 23;
        } else if (url.equals(urls.trumpetUrl)) {
            return 24;
        } else if (url.equals(urls.sendStarUrl)) {
            return success ? 25 : 34;
        } else if (url.equals(urls.userStarLevelUrl)) {
            return success ? 32 : 37;
        } else if (url.equals(RestAPI.getInstance().LIVE_RECOMMEND_ROOMS)) {
            return success ? 52 : 0;
        } else if (url.equals(urls.anchorEvaluateUrl)) {
            return 57379;
        } else if (url.equals(urls.giftCatalogUrl)) {
            return success ? 57384 : 57385;
        } else if (url.equals(urls.roomRightsUrl)) {
            return 57395;
        }
        return 0;
    }
}
