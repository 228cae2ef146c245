/*
 * Fetches two visitor ranking lists from their RestAPI URLs, each by an asynchronous GET with no
 * parameters. Each delivers the parsed bean or an error message to its own listener type.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.app.Activity;

import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankFansInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VisitRankStarInfo;
import com.youku.laifeng.libcuteroom.model.factory.DataFactory;
import com.youku.laifeng.libcuteroom.model.listener.OnGetVisitRankFansListener;
import com.youku.laifeng.libcuteroom.model.listener.OnGetVisitRankStarListener;
import com.youku.laifeng.baselib.support.data.RestAPI;

public class VisitRankProxy {

    /**
     * The activity is handed to the HTTP client as the request context. The listener l is called
     * only from the client's callbacks.
     */
    public void LoadVisitRankFans(Activity activity, final OnGetVisitRankFansListener l) {
        LFHttpClient.getInstance().getAsync(activity, RestAPI.getInstance().VISIT_RANK_FANS_GET, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Only the exact code SUCCESS leads to parsing responseData into VisitRankFansInfo
                // through DataFactory. Any other code passes responseMessage to onError.
                if (response.responseCode.equals("SUCCESS")) {
                    VisitRankFansInfo fansInfo = DataFactory.getFactory().make(VisitRankFansInfo.class, response.responseData);
                    l.OnGetRankFansCompletion(fansInfo);
                } else {
                    l.onError(response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                // Failures that the client reports as exceptions reach the same onError as a
                // non-SUCCESS code, so the listener cannot tell the two apart by which callback
                // fires.
                l.onError(error.responseMessage);
            }
        });
    }

    /**
     * Same flow as LoadVisitRankFans, but with the star URL, VisitRankStarInfo and
     * OnGetRankStarCompletion.
     */
    public void LoadVisitRankStar(Activity activity, final OnGetVisitRankStarListener l) {
        LFHttpClient.getInstance().getAsync(activity, RestAPI.getInstance().VISIT_RANK_STAR_GET, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    VisitRankStarInfo starInfo = DataFactory.getFactory().make(VisitRankStarInfo.class, response.responseData);
                    l.OnGetRankStarCompletion(starInfo);
                } else {
                    l.onError(response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                l.onError(error.responseMessage);
            }
        });
    }
}
