/*
 * Fetches the full medal list on each startLoadMedal call and hands its "medals" array to
 * MedalsConfig, which rebuilds its table from it. The request is synchronous, so it runs on the
 * worker thread from ILiveThreadFactory and does not block the caller.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals;

import android.text.TextUtils;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.thread.ILiveThreadFactory;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Loads the medal list (RestAPI LF_GET_ALL_MEDAL) into MedalsConfig on a live worker thread.
 */
public class MedalLoader {

    public void startLoadMedal() {
        Dsl.getService(ILiveThreadFactory.class).excute(new Runnable() {
            @Override
            public void run() {
                loadAllMedals();
            }
        });
    }

    private void loadAllMedals() {
        try {
            LFHttpClient.OkHttpResponse<String> result = LFHttpClient.getInstance().getSync(null,
                    RestAPI.getInstance().LF_GET_ALL_MEDAL, new HashMap<String, String>(), String.class);
            // Anything other than a SUCCESS code with non-empty text leaves MedalsConfig as it
            // was; a reply without a "medals" array yields null, which updateAllMedals also
            // ignores.
            if (result != null && "SUCCESS".equals(result.responseCode) && !TextUtils.isEmpty(result.responseData)) {
                JSONObject data = new JSONObject(result.responseData);
                MedalsConfig.getInstance().updateAllMedals(data.optJSONArray("medals"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
