/*
 * Parses the body as a JSON array and gathers each element as a JSONObject. The list goes to the
 * activity's handler as MSG_LOADED; any parse problem goes to onFailure, which sends MSG_FAILED
 * instead.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Hands the original list's answer (its data, a list of entries) to the screen's handler (in no file; written from its call). */
class LoadDataCallback extends LFHttpClient.ResponseCallback<String> {

    private final GarbetoOriginalActivity activity;

    LoadDataCallback(GarbetoOriginalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        List<Object> entries = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(response.responseData);
            for (int i = 0; i < data.length(); i++) {
                entries.add(data.getJSONObject(i));
            }
        } catch (JSONException | NullPointerException e) {
            // A null body, text that is not an array, or a non-object element all end here, so the
            // handler never gets a partial list.
            onFailure(response);
            return;
        }
        // An empty array still sends MSG_LOADED, with an empty list.
        activity.handler.obtainMessage(OriginalHandler.MSG_LOADED, entries).sendToTarget();
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        activity.handler.sendEmptyMessage(OriginalHandler.MSG_FAILED);
    }
}
