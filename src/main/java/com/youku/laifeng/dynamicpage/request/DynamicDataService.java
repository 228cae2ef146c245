package com.youku.laifeng.dynamicpage.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.laifeng.dynamicpage.model.DycItemListData;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the pages of the dynamics feeds (the followed anchors' feed and the recommended
 * square) and reads a reply's data object into a DycItemListData.
 */
public class DynamicDataService {

    public static final String API_ATTENTION_FEEDS = "mtop.youku.laifeng.feed.attention.list";
    public static final String API_SQUARE_FEEDS = "mtop.youku.laifeng.feed.square.list";

    /**
     * The followed anchors' feed: one page from offset, with the id of the last feed shown ("-1"
     * for the first page).
     */
    public void requestFeeds(String offset, String limit, String lastFeedId, Map<String, String> extra,
                             INetCallback callback, INetError error) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("lastFeedId", lastFeedId);
        send(API_ATTENTION_FEEDS, params, callback, error);
    }

    /**
     * The recommended square: one page from offset.
     */
    public void requestFeedList(String offset, String limit, INetCallback callback, INetError error) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", limit);
        send(API_SQUARE_FEEDS, params, callback, error);
    }

    private void send(String api, Map<String, String> params, INetCallback callback, INetError error) {
        INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop(api, "1.0", params, false, false);
        if (request != null) {
            request.async(callback, error);
        }
    }

    /**
     * The reply's "data" object as a feed page; null when the reply holds none or cannot be read.
     */
    public static DycItemListData parseResponse(INetResponse response) {
        if (response == null || response.getSource() == null) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(response.getSource());
            JSONObject data = object == null ? null : object.getJSONObject("data");
            if (data == null) {
                return null;
            }
            DycItemListData listData = JSON.parseObject(data.toJSONString(), DycItemListData.class);
            if (listData != null) {
                listData.dateTimestamp = System.currentTimeMillis();
            }
            return listData;
        } catch (Exception e) {
            return null;
        }
    }

    public static DycItemListData parseFeedList(INetResponse response) {
        return parseResponse(response);
    }
}
