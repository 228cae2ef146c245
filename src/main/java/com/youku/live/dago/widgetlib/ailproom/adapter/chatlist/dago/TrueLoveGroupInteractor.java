/*
 * Sends the mtop request for the user medal info and reduces its three outcomes to the two calls
 * of getMedalDataListener: the reply's data object as JSON text on success, or the response's ret
 * code otherwise. getMedalData returns at once and the listener is called later from the request
 * listener, after which TrueLoveGroupMapper can parse the text.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Asks for the room's true-love group medal (its group name) through mtop. The reply's data
 * object reaches the listener as JSON text; TrueLoveGroupMapper turns it into the medal.
 */
public class TrueLoveGroupInteractor {
    private static final String API_USER_MEDAL_INFO = "mtop.youku.laifeng.papercrane.getUserMedalInfo";

    public interface getMedalDataListener {
        void onCompleted(String result);

        void onException(String e);
    }

    public static void getMedalData(Map<String, String> params, final getMedalDataListener listener) {
        LFMtopHttpHelper.getInstance().doRequest(API_USER_MEDAL_INFO, params, false, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object tag) {
                super.onSuccess(requestType, response, baseOutDo, tag);
                if (listener == null) {
                    return;
                }
                // A success reply without a data object still counts as a failure: it goes to
                // onException with the ret code, or with null when there is no response at all.
                JSONObject data = response != null ? response.getDataJsonObject() : null;
                if (data != null) {
                    listener.onCompleted(data.toString());
                } else {
                    listener.onException(response != null ? response.getRetCode() : null);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object tag) {
                super.onError(requestType, response, tag);
                if (listener != null) {
                    // Both error paths report only the ret code, not the response itself, and a
                    // null listener means the outcome is dropped.
                    listener.onException(response != null ? response.getRetCode() : null);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object tag) {
                super.onSystemError(requestType, response, tag);
                if (listener != null) {
                    listener.onException(response != null ? response.getRetCode() : null);
                }
            }
        }, "1.0", false);
    }
}
