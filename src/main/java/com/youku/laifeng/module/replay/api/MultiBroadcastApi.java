/*
 * Sends two asynchronous GET requests for replay data and reports each outcome as a numbered
 * message through MessageSender rather than returning it. requestReplayInfo reports replay details
 * to all receivers. requestReplayMessageInfo reports the chat message index for one room and
 * screen to the given activity. The URLs come from format templates in RestAPI, filled with the
 * caller's IDs.
 */
package com.youku.laifeng.module.replay.api;

import android.app.Activity;
import android.os.Bundle;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.module.replay.model.ReplayMessageInfo;

/**
 * 多端播放
 */

public class MultiBroadcastApi {
    /**
     * 请求回放的信息
     */
    public static void requestReplayInfo(Activity activity, final String replayId) {
        // The replay ID fills the template's format slot, so the template must expect exactly one
        // string argument.
        String url = String.format(RestAPI.getInstance().LF_GET_REPLAY_INFO, replayId);
        LFHttpClient.getInstance().getAsync(activity, url,
                null, new LFHttpClient.RequestListener<ReplayInfo>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<ReplayInfo> response) {
                        // On success, message 48 carries the parsed ReplayInfo. On failure it is
                        // message 49 with the whole response object. Both carry the replay ID
                        // under extra so the receiver can match the reply to its request.
                        if (response.isSuccess()) {
                            MessageSender.getInstance().sendMessage(48,
                                    "model", response.response, "extra", replayId);
                        } else {
                            MessageSender.getInstance().sendMessage(49,
                                    "model", response, "extra", replayId);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<ReplayInfo> response) {
                        // An exception is reported the same way as an unsuccessful response, so
                        // receivers handle one failure code, 49.
                        MessageSender.getInstance().sendMessage(49,
                                "model", response, "extra", replayId);
                    }
                });
    }

    /**
     * The room and screen IDs fill the template's two format slots, in that order.
     */
    public static void requestReplayMessageInfo(Activity activity,final String roomId,final String screenId) {
    	String url=String.format(RestAPI.getInstance().LF_GET_REPLAY_IM_INFO, roomId,screenId);
        LFHttpClient.getInstance().getAsync(activity, url,
                null, new LFHttpClient.RequestListener<ReplayMessageInfo>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<ReplayMessageInfo> response) {
                    	// Every outcome uses message 50 and is told apart by the Boolean under
                    	// result. On true, model is the parsed ReplayMessageInfo; on false, model
                    	// is the raw response.
                    	if (response.isSuccess()) {
							MessageSender.getInstance()
									.sendMessageTo(
											activity,
											50,
											"model",
											response.response,
											"result",
											Boolean.valueOf(true));
						} else {
							// On failure a Bundle with the roomId and screenId goes under extra,
							// so the receiver knows which request failed.
							Bundle b = new Bundle();
							b.putString("roomId", roomId);
							b.putString("screenId", screenId);
							MessageSender.getInstance().sendMessageTo(
											activity,
											50,
											"model", response,
											"result",
											Boolean.valueOf(false),
											"extra", b);
						}
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<ReplayMessageInfo> response) {
                    	 // An exception gives the same false result and Bundle as an unsuccessful
                    	 // response.
                    	 Bundle b = new Bundle();
						 b.putString("roomId", roomId);
						 b.putString("screenId", screenId);
						 MessageSender.getInstance().sendMessageTo(
								activity,
								50,
								"model", response,
								"result", Boolean.valueOf(false),
								"extra", b);
                    }
                });
    }
}
