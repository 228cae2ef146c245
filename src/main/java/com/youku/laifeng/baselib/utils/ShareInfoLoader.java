/*
 * The two public loaders differ only in the endpoint they hand to request, which sends the topic
 * id as parameter "id" through LFHttpClient's asynchronous GET. A code other than SUCCESS, a parse
 * failure or a transport exception reaches onErr with the response message. Otherwise onSuc gets
 * the fields of response.data as strings. With a null callback the request still goes out and its
 * result is dropped.
 */
package com.youku.laifeng.baselib.utils;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Asks the server for what a share of a topic carries (its title and the links for each
 * platform) and hands the reply's data fields on as a map; a failed reply hands on its message.
 */
public class ShareInfoLoader {

    public interface ShareInfoCallback {
        void onSuc(HashMap<String, String> shareInfo);

        void onErr(String errMsg);
    }

    /** A live topic. */
    public static void load(long topicId, ShareInfoCallback callback) {
        request(RestAPI.getInstance().LF_LIVE_TOPIC_SHARE, topicId, callback);
    }

    /** A short-video topic. */
    public static void loadShareInfo(long topicId, ShareInfoCallback callback) {
        request(RestAPI.getInstance().LF_TOPIC_SHARE, topicId, callback);
    }

    private static void request(String url, long topicId, final ShareInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(topicId));
        LFHttpClient.getInstance().getAsync(null, url, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (callback == null) {
                    return;
                }
                HashMap<String, String> shareInfo = new HashMap<>();
                try {
                    if (!"SUCCESS".equals(response.responseCode)) {
                        callback.onErr(response.responseMessage);
                        return;
                    }
                    // A missing "response" or "data" object gives null here or at keys(), and the
                    // NullPointerException lands in the catch below, reaching onErr.
                    JSONObject data = new JSONObject(response.responseBody).optJSONObject("response").optJSONObject("data");
                    Iterator<String> keys = data.keys();
                    // Values are stored with optString, so numbers and nested objects arrive as
                    // text, e.g. 12 becomes "12".
                    while (keys.hasNext()) {
                        String key = keys.next();
                        shareInfo.put(key, data.optString(key));
                    }
                } catch (Exception e) {
                    callback.onErr(response.responseMessage);
                    return;
                }
                // Reached only after the whole data object was copied, so a parse failure never
                // gives both onErr and onSuc.
                callback.onSuc(shareInfo);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                if (callback != null) {
                    callback.onErr(response.responseMessage);
                }
            }
        });
    }
}
