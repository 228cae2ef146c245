/*
 * Sends the control panel's asynchronous HTTP calls through LFHttpClient and reports each outcome
 * through MessageSender, with one message code per operation. Each method uses the fragment only
 * to get its activity for the request, sends the given parameter map to a RestAPI endpoint, and
 * posts a message with a result flag. On success that message also carries the response text or
 * the parsed model. Follow and unfollow also return the caller's position under "extra" and post
 * an EventBus event on success. Only the star fetch records request ids in the shared set.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.api;

import com.youku.crazytogether.app.modules.livehouse.parts.control.ControlPanelFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.LeftStarModel;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.StarModel;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.MessageSender;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ControlApi {

    /**
     * Holds ids of star-fetch requests that have started but not yet completed or failed. An id is
     * added in onStart and removed in both onCompleted and onException. The synchronized wrapper
     * keeps concurrent adds and removes from corrupting the HashSet.
     */
    public static Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Posts the follow request. The params map must hold the followed user's id under "id", which
     * is parsed only after a successful reply. The position is never sent to the server; it is
     * passed back under "extra" in every outcome.
     */
    public static void followActorRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> followParams, final int position) {

        LFHttpClient.getInstance().postAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().ATTENTION_ATT_POST, followParams, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    // 关注成功，准备发事件
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(Long.valueOf(followParams.get("id"))));

                    MessageSender.getInstance().sendMessage(16, "result", true, "model", response.responseMessage, "extra", position);
                } else {
                    // A rejected reply still carries the server's response message under "model",
                    // with result false and the same code 16.
                    MessageSender.getInstance().sendMessage(16, "result", false, "extra", position, "model", response.responseMessage);
                }
            }

            @Override
            public void onException(final LFHttpClient.OkHttpResponse<String> response) {
                // On an exception, "model" holds the response code instead of a message. So the
                // receiver of code 16 gets a different kind of value depending on how the request
                // failed.
                MessageSender.getInstance().sendMessage(16, "result", false, "extra", position, "model", response.code);
            }
        });
    }

    /**
     * Mirrors the follow request against the cancel endpoint, reporting under code 17 and posting
     * an UnAttentionUserEvent on success. The same "id" requirement and "model" contents apply.
     */
    public static void unFollowActorRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> unFollowParams, final int position) {
        LFHttpClient.getInstance().postAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().ATTENTION_CANCEL_POST, unFollowParams, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(Long.valueOf(unFollowParams.get("id"))));
                    MessageSender.getInstance().sendMessage(17, "result", true, "model", response.responseMessage, "extra", position);
                } else {
                    MessageSender.getInstance().sendMessage(17, "result", false, "extra", position, "model", response.responseMessage);
                }
            }
            @Override
            public void onException(final LFHttpClient.OkHttpResponse<String> response) {
                MessageSender.getInstance().sendMessage(17, "result", false, "extra", position, "model", response.code);
            }
        });
    }

    /**
     * Sends a chat message. Success reports code 18 with the response message, while rejection and
     * exception both report only result false, with no detail.
     */
    public static void sendMessageRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> sendParams) {
        LFHttpClient.getInstance().postAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().CHAT_SEND_POST, sendParams, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    MessageSender.getInstance().sendMessage(18, "result", true, "model", response.responseMessage);
                } else {
                    MessageSender.getInstance().sendMessage(18, "result", false);
                }
            }

            @Override
            public void onException(final LFHttpClient.OkHttpResponse<String> response) {
                MessageSender.getInstance().sendMessage(18, "result", false);
            }
        });
    }

    /**
     * Follows the same flow as sendMessageRequest but uses the horn endpoint and reports under
     * code 19.
     */
    public static void sendHoreMessageRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> sendHornParams) {
        LFHttpClient.getInstance().postAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().CHAT_SEND_HORN_POST, sendHornParams, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    MessageSender.getInstance().sendMessage(19, "result", true, "model", response.responseMessage);
                } else {
                    MessageSender.getInstance().sendMessage(19, "result", false);
                }
            }

            @Override
            public void onException(final LFHttpClient.OkHttpResponse<String> response) {
                MessageSender.getInstance().sendMessage(19, "result", false);
            }
        });
    }


    /**
     * Fetches the user's star state with a GET and reports code 20 with the parsed StarModel on
     * success. The fragment's send-star button is disabled before the request is queued, and
     * nothing in this class enables it again.
     */
    public static void aquireStarRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> aquireParams) {
        if (controlPanelFragment != null) {
            controlPanelFragment.disabledSendStarBtn();
        }
        LFHttpClient.getInstance().getAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().USER_STAR_GET, aquireParams, new LFHttpClient.RequestListener<StarModel>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<StarModel> response) {
                // Removing the id before reporting clears finished requests from mRequestIds, and
                // onException does the same, so no finished request stays in the set whichever way
                // the call ends.
                mRequestIds.remove(response.requestId);
                if (response.isSuccess()) {
                    MessageSender.getInstance().sendMessage(20, "result", true, "model", response.response);
                } else {
                    MessageSender.getInstance().sendMessage(20, "result", false);
                }
            }

            @Override
            public void onStart(final long reqId) {
                super.onStart(reqId);
                // Records the id when the client starts the request, paired with the removals in
                // both completion callbacks.
                mRequestIds.add(reqId);
            }

            @Override
            public void onException(final LFHttpClient.OkHttpResponse<StarModel> response) {
                mRequestIds.remove(response.requestId);
                MessageSender.getInstance().sendMessage(20, "result", false);
            }
        });
    }


    /**
     * Posts a star gift and, on success, reports code 21 with the parsed LeftStarModel. Rejection
     * and exception both give only result false.
     */
    public static void sendStarRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> sendStarParams) {
        LFHttpClient.getInstance().postAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().USER_SEND_STAR_POST, sendStarParams, new LFHttpClient.RequestListener<LeftStarModel>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<LeftStarModel> response) {
                if (response.isSuccess()) {
                    MessageSender.getInstance().sendMessage(21, "result", true, "model", response.response);
                } else {
                    MessageSender.getInstance().sendMessage(21, "result", false);
                }
            }

            @Override
            public void onException(final LFHttpClient.OkHttpResponse<LeftStarModel> response) {
                MessageSender.getInstance().sendMessage(21, "result", false);
            }
        });
    }

    /**
     * GETs the package endpoint and reports code 25. Unlike the star calls, it passes the raw
     * responseData string instead of a parsed model, so any parsing is up to the receiver.
     */
    public static void aquirePacketRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> visitorPrivilegeParams) {
        LFHttpClient.getInstance().getAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().PACKAGE_GET, visitorPrivilegeParams, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    MessageSender.getInstance().sendMessage(25, "result", true, "model", response.responseData);
                } else {
                    MessageSender.getInstance().sendMessage(25, "result", false);
                }
            }

            @Override
            public void onException(final LFHttpClient.OkHttpResponse<String> response) {
                MessageSender.getInstance().sendMessage(25, "result", false);
            }
        });
    }

    /**
     * Uses the same pattern as aquirePacketRequest for the anchor rank endpoint, reporting code 35
     * with the raw responseData.
     */
    public static void aquireLiveHouseStarRequest(ControlPanelFragment controlPanelFragment, final Map<String, String> liveHouseStarParams) {
        LFHttpClient.getInstance().getAsync(controlPanelFragment.getActivity(), RestAPI.getInstance().LF_LIVE_HOUSE_GET_ANCHOR_THIS_RANK, liveHouseStarParams, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    MessageSender.getInstance().sendMessage(35, "result", true, "model", response.responseData);
                } else {
                    MessageSender.getInstance().sendMessage(35, "result", false);
                }
            }

            @Override
            public void onException(final LFHttpClient.OkHttpResponse<String> response) {
                MessageSender.getInstance().sendMessage(35, "result", false);
            }
        });
    }
}
