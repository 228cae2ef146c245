/*
 * SearchLogic calls one of these two methods once per request, with either the parsed result or a
 * failure message.
 */
package com.youku.crazytogether.lobby.components.search.logic;

import com.youku.crazytogether.lobby.components.search.bean.SearchResult;

public interface OnSearchListener {
    void searchSuccess(SearchResult searchResult);
    void searchFailed(String failMsg);
}
