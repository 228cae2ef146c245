/*
 * Requests one page of the topic list over mtop and parses the reply's data object into a
 * DynamicsMoreTopicListModel. Results reach the callback as onSuccess with the model, or as
 * onFailure with a message. The failure message comes from the network error, from the reply's ret
 * message when the data is missing or unparsable, or is a fixed text when no request could be
 * built.
 */
package com.youku.laifeng.dynamicitem.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.dynamicitem.model.DynamicsMoreTopicListModel;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the topic list and hands the reply's data object on as a
 * DynamicsMoreTopicListModel, or the reply's message on failure.
 */
public class DynamicsMoreTopicLoader {

    public static final String API_TOPIC_LIST = "mtop.youku.laifeng.feed.topic.list";

    public interface MoreTopicCallback {
        void onSuccess(DynamicsMoreTopicListModel listModel);

        void onFailure(String errMsg);
    }

    /** The first page. */
    public void load(MoreTopicCallback callback) {
        // Pages are counted from 1.
        load(1, callback);
    }

    public void load(int pageNo, final MoreTopicCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop(API_TOPIC_LIST, "1.0", params, false, false);
        // No request could be built, so failure is reported at once and nothing is sent.
        if (request == null) {
            if (callback != null) {
                callback.onFailure("request could not be created");
            }
            return;
        }
        request.async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
                DynamicsMoreTopicListModel model = null;
                if (response.isSuccess()) {
                    try {
                        JSONObject object = JSON.parseObject(response.getSource());
                        JSONObject data = object == null ? null : object.getJSONObject("data");
                        if (data != null) {
                            // The data object is written back to JSON text and parsed again, this
                            // time into the model class.
                            model = JSON.parseObject(data.toJSONString(), DynamicsMoreTopicListModel.class);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a mismatched field ends as a null model, and therefore
                        // as a failure below.
                        model = null;
                    }
                }
                if (callback == null) {
                    return;
                }
                if (model != null) {
                    callback.onSuccess(model);
                } else {
                    // Also reached for a successful reply whose data is absent; the message then
                    // comes from the reply, not from the parsing.
                    callback.onFailure(response.getRetMessage());
                }
            }
        }, new INetError() {
            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }
}
