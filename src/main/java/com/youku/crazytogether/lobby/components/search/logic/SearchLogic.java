/*
 * Runs the two searches as HTTP GETs through the shared LFHttpClient and turns each response into
 * one listener call. Both methods send the same words and paging parameters. The anchor search
 * also sends sortType and uses its own endpoint. A successful body is parsed as SearchResult,
 * while an unsuccessful response or an exception becomes searchFailed with a message.
 */
package com.youku.crazytogether.lobby.components.search.logic;

import android.text.TextUtils;

import com.youku.crazytogether.lobby.components.search.bean.SearchResult;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

public class SearchLogic implements ISearchBiz {
    /**
     * Sends words, pageNo, pageSize and sortType to the anchor endpoint and returns at once; the
     * listener fires later from the client's callback.
     */
    @Override
    public void searchAnchor(String words, int pageNo, int pageSize, int sortType, final OnSearchListener l) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("words", words)
                .add("pageNo", pageNo)
                .add("pageSize", pageSize)
                .add("sortType", sortType);

        LFHttpClient.getInstance().get(null, RestAPI.getInstance().VISIT_SEARCH_ANCHOR_GET, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    // Parses the raw response text with FastJsonTools into SearchResult and hands
                    // it over without further checks.
                    SearchResult searchResult = FastJsonTools.deserialize(response.responseData, SearchResult.class);
                    l.searchSuccess(searchResult);
                }else{
                    // Prefers the server's message and falls back to the fixed default text when
                    // that message is null or empty.
                    l.searchFailed(TextUtils.isEmpty(response.responseMessage) ? "搜索失败" : response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                // A transport error carries no server message, so only the default text is passed
                // on.
                l.searchFailed("搜索失败");
            }
        });
    }

    /**
     * Follows the same flow as searchAnchor, but without sortType and against the all-search
     * endpoint.
     */
    @Override
    public void searchAll(String words, int pageNo, int pageSize, final OnSearchListener l) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("words", words)
                .add("pageNo", pageNo)
                .add("pageSize", pageSize);

        LFHttpClient.getInstance().get(null, RestAPI.getInstance().VISIT_SEARCH_GET, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    SearchResult searchResult = FastJsonTools.deserialize(response.responseData, SearchResult.class);
                    l.searchSuccess(searchResult);
                }else{
                    l.searchFailed(TextUtils.isEmpty(response.responseMessage) ? "搜索失败" : response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                l.searchFailed("搜索失败");
            }
        });
    }
}
