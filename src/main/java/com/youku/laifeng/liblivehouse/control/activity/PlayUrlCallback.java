package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import android.os.Handler;

/**
 * The stream address answer (in no file; written from LiveRoomActivity, which asks it for the picked stream
 * and plays what message 50 reads from it): the answer goes to the handler as message 50; a failed one is
 * reported as the play report of this try.
 */
class PlayUrlCallback extends HttpCallback<String> {

    private final LiveRoomActivity activity;

    PlayUrlCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        Handler handler = activity.getHandler();
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(50, response));
        }
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        activity.reportPlayStats();
    }
}
