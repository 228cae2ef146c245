/*
 * Sends the room's two game MTOP requests through LFMtopHttpHelper and turns each reply into a
 * callback. fetchAtmosphere sends no parameters and hands the reply's data object, as JSON text or
 * null, to JsonCallback.deliver, which parses it and picks onSuccess or onFailure. fetchInvite
 * sends the room id and parses the data into an LFGameInviteModel itself. On either error path
 * both let the base listener handle the response first, then pass its failure on to the caller.
 */
package com.youku.laifeng.game.request;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.game.bean.LFGameAtmosphereModel;
import com.youku.laifeng.game.bean.LFGameInviteModel;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The room's game requests: the games' atmosphere resources and the game a room is playing.
 */
public class GameRequest {

    /** The games' atmosphere and the room's game invite. */
    public static final String API_GAME_ATMOSPHERE = "mtop.youku.laifeng.game.atmosphere.get";
    public static final String API_GAME_INVITE = "mtop.youku.laifeng.game.invite.get";

    /**
     * Result of fetchInvite: the parsed model, possibly null, or the failure message.
     */
    public interface InviteCallback<T> {
        void onSuccess(T model);

        void onFailed(String msg);
    }

    public static void fetchAtmosphere(final JsonCallback<LFGameAtmosphereModel> callback) {
        LFMtopHttpHelper.getInstance().doRequest(API_GAME_ATMOSPHERE, new HashMap<String, String>(), true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object data) {
                // A reply without a data object reaches deliver as null; otherwise its JSON text
                // is handed over for deliver to parse into the callback's type.
                callback.deliver(response.getDataJsonObject() == null ? null : response.getDataJsonObject().toString());
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object data) {
                super.onError(requestType, response, data);
                // The caller gets both the return code and the message, unlike fetchInvite, whose
                // callback gets only the message.
                callback.onFailure(response.getRetCode(), response.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object data) {
                super.onSystemError(requestType, response, data);
                callback.onFailure(response.getRetCode(), response.getRetMsg());
            }
        });
    }

    public static void fetchInvite(String roomId, final InviteCallback<LFGameInviteModel> callback) {
        Map<String, String> params = new HashMap<>();
        // The room id is sent under the key liveid.
        params.put("liveid", roomId);
        LFMtopHttpHelper.getInstance().doRequest(API_GAME_INVITE, params, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object data) {
                // Parsed here rather than through JsonCallback, so the model, or null when the
                // reply has no data object, goes straight to onSuccess.
                callback.onSuccess(response.getDataJsonObject() == null ? null
                        : JSON.parseObject(response.getDataJsonObject().toString(), LFGameInviteModel.class));
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object data) {
                super.onError(requestType, response, data);
                callback.onFailed(response.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object data) {
                super.onSystemError(requestType, response, data);
                callback.onFailed(response.getRetMsg());
            }
        });
    }
}
