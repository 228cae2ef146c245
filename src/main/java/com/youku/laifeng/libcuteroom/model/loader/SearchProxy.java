/*
 * Runs a paged keyword search asynchronously and hands either the parsed result or an error
 * message to the caller's listener.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.bean.SearchInfo;
import com.youku.laifeng.libcuteroom.model.factory.DataFactory;
import com.youku.laifeng.libcuteroom.model.listener.OnGetSearchListener;
import com.youku.laifeng.baselib.support.data.RestAPI;

public class SearchProxy {
    public void LoadSearch(final OnGetSearchListener l, String words, int index) {
        final LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // The search text is sent as words, and index is sent unchanged as pageNo.
        builder.add("words", words).add("pageNo", index);
        final LFHttpClient client = LFHttpClient.getInstance();
        // No context is passed to the client for this request. The listener l is called only from
        // the client's callbacks below.
        client.getAsync(null, RestAPI.getInstance().VISIT_SEARCH_GET, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Only a responseCode of exactly SUCCESS leads to parsing responseData into
                // SearchInfo. Any other code sends responseMessage to onError, as a client
                // exception does.
                if (response.responseCode.equals("SUCCESS")) {
                    SearchInfo info = DataFactory.getFactory().make(SearchInfo.class, response.responseData);
                    l.OnGetSearchCompletion(info);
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
