/*
 * Completes one notify-client request for a NotifyClient whose retryCount, maxRetries, json and
 * client fields it reads and writes directly. A successful answer with a JSON object body replaces
 * the stored json and client and resets retryCount to 0. A failed answer or unparseable body goes
 * to onException, which starts a new request through getClientInfo. Because retryCount lives on
 * the NotifyClient, every retry shares one count.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.laifeng.baselib.support.http.LFHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the notify-client answer: keeps the endpoint (ip, port, token, cid) in the NotifyClient
 * and hands a copy to the caller; a failed request is asked again, up to the client's retry limit.
 */
class ClientInfoResponseListener extends LFHttpClient.RequestListener<String> {
    private final NotifyClient notifyClient;
    private final NotifyClient.ClientInfoCallback callback;

    ClientInfoResponseListener(NotifyClient notifyClient, NotifyClient.ClientInfoCallback callback) {
        this.notifyClient = notifyClient;
        this.callback = callback;
    }

    @Override
    public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
        if (!okHttpResponse.isSuccess()) {
            onException(okHttpResponse);
            return;
        }
        try {
            JSONObject json = new JSONObject(okHttpResponse.responseData);
            NotifyClient.BeanNotifyClient client = new NotifyClient.BeanNotifyClient(json.optString("ip"),
                    json.optString("port"), json.optString("token"), json.optString("cid"));
            notifyClient.json = json;
            notifyClient.client = client;
            notifyClient.retryCount = 0;
            if (callback != null) {
                // The callback gets a separate BeanNotifyClient built from the stored one's four
                // values, not notifyClient.client itself.
                callback.onClientInfo(new NotifyClient.BeanNotifyClient(client.getIp(), client.getPort(), client.getToken(), client.getCid()));
            }
        } catch (JSONException e) {
            onException(okHttpResponse);
        }
    }

    @Override
    public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
        // With maxRetries 3, failures move retryCount from 0 to 3 across three new requests, and a
        // fourth failure ends silently without ever calling the callback.
        if (notifyClient.retryCount < notifyClient.maxRetries) {
            notifyClient.retryCount++;
            notifyClient.getClientInfo(callback);
        }
    }
}
