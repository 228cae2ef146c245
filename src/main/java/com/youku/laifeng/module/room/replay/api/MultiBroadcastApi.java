/*
 * Fetches replay data over HTTP and passes each outcome on as an in-app message instead of
 * returning it. requestReplayInfo formats a replay id into a URL and sends message 48 with the
 * parsed model on success, or 49 with the response or error. requestReplayMessageInfo formats room
 * and screen ids and sends message 50 to the given activity with a "result" flag. On failure that
 * message also carries a Bundle holding both ids.
 */
package com.youku.laifeng.module.room.replay.api;

import android.app.Activity;
import android.os.Bundle;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.module.room.replay.model.ReplayMessageInfo;

/**
 * 回放API
 */
public class MultiBroadcastApi {

    public static void requestReplayInfo(Activity activity, final String replayId) {
        // The RestAPI field is used as a format pattern, and the replay id fills its placeholder.
        String url = String.format(RestAPI.getInstance().LF_GET_REPLAY_INFO, replayId);
        LFHttpClient.getInstance().getAsync(activity, url, null, new LFHttpClient.RequestListener<ReplayInfo>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ReplayInfo> response) {
                if (response.isSuccess()) {
                    // On success only the parsed body (response.response) is sent, along with the
                    // replay id under "extra" so the receiver can tell which request it answers.
                    MessageSender.getInstance().sendMessage(48, "model", response.response,
                            "extra", replayId);
                } else {
                    // A non-success reply sends the whole response object instead of a body, under
                    // a different message number than success.
                    MessageSender.getInstance().sendMessage(49, "model", response,
                            "extra", replayId);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ReplayInfo> error) {
                // Transport failures use the same message number as a non-success reply, so the
                // receiver handles both alike.
                MessageSender.getInstance().sendMessage(49, "model", error,
                        "extra", replayId);
            }
        });
    }

    public static void requestReplayMessageInfo(final Activity activity, final String roomId, final String screenId) {
        String url = String.format(RestAPI.getInstance().LF_GET_REPLAY_IM_INFO, roomId, screenId);
        LFHttpClient.getInstance().getAsync(activity, url, null, new LFHttpClient.RequestListener<ReplayMessageInfo>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ReplayMessageInfo> response) {
                if (response.isSuccess()) {
                    // Success and failure share message 50 and differ only in the "result" flag,
                    // so a receiver has to check that flag before it treats "model" as the parsed
                    // info.
                    MessageSender.getInstance().sendMessageTo(activity, 50, "model", response.response,
                            "result", true);
                } else {
                    // The ids go back to the receiver, so on failure it knows which room and
                    // screen the request was for without keeping its own state.
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", roomId);
                    bundle.putString("screenId", screenId);
                    MessageSender.getInstance().sendMessageTo(activity, 50, "model", response,
                            "result", false, "extra", bundle);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ReplayMessageInfo> error) {
                Bundle bundle = new Bundle();
                bundle.putString("roomId", roomId);
                bundle.putString("screenId", screenId);
                // Exceptions produce the same message shape as a non-success reply: the error
                // object, result false and the ids bundle.
                MessageSender.getInstance().sendMessageTo(activity, 50, "model", error,
                        "result", false, "extra", bundle);
            }
        });
    }
}
