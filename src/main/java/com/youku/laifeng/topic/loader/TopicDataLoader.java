/*
 * Sends one paged MTop request for a topic's dynamics and reports the outcome through
 * DataCallback. load and requestFeeds differ only in the API name they pass to request. The
 * parameters carry the topic id, the offset and a page size of 20, all as strings. A null callback
 * is allowed; the request still goes out and its outcome is dropped.
 */
package com.youku.laifeng.topic.loader;

import com.youku.laifeng.dynamicpage.model.DycItemListData;
import com.youku.laifeng.dynamicpage.request.DynamicDataService;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of a topic's dynamics: the newest ones (load) or the recommended ones
 * (requestFeeds), from an offset. The reply's data object comes back as a DycItemListData whose
 * topic holds the topic's own information; a failure comes back with its code and message.
 */
public class TopicDataLoader {

    public static final String API_TOPIC_NEW_FEEDS = "mtop.youku.laifeng.feed.topic.new.list";
    public static final String API_TOPIC_RECOMMEND_FEEDS = "mtop.youku.laifeng.feed.topic.recommend.list";
    /**
     * Sent as the limit parameter; it is a string because the parameter map holds only strings.
     */
    private static final String PAGE_SIZE = "20";

    public interface DataCallback {
        void onSuccess(DycItemListData data);

        void onFailure(String code, String msg);
    }

    public void load(String topicId, String offset, DataCallback callback) {
        request(API_TOPIC_NEW_FEEDS, topicId, offset, callback);
    }

    public void requestFeeds(String topicId, String offset, DataCallback callback) {
        request(API_TOPIC_RECOMMEND_FEEDS, topicId, offset, callback);
    }

    private void request(String api, String topicId, String offset, final DataCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        params.put("offset", offset);
        params.put("limit", PAGE_SIZE);
        INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop(api, "1.0", params, false, false);
        // If the client gives back no request, the failure is reported at once with a null code,
        // and nothing is sent.
        if (request == null) {
            if (callback != null) {
                callback.onFailure(null, "request could not be created");
            }
            return;
        }
        request.async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
                if (callback == null) {
                    return;
                }
                // A reply marked successful that still parses to null is reported as a failure,
                // with the reply's own code and message.
                DycItemListData data = response.isSuccess() ? DynamicDataService.parseResponse(response) : null;
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(response.getRetCode(), response.getRetMessage());
                }
            }
        }, new INetError() {
            @Override
            public void onError(String message) {
                if (callback != null) {
                    // This error path carries only a message, so the code passed on is null.
                    callback.onFailure(null, message);
                }
            }
        });
    }
}
