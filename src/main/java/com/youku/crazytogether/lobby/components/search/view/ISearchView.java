/*
 * Search screen view that receives anchor and all-user outcomes separately and supplies the query,
 * a page number per kind, page size and sort type, read at request time.
 */
package com.youku.crazytogether.lobby.components.search.view;

import com.youku.crazytogether.lobby.components.search.bean.SearchResult;
import com.youku.laifeng.baselib.commonwidget.base.mvp.MvpView;

public interface ISearchView extends MvpView {
    void searchSuccessAnchor(SearchResult searchResult);
    void searchFailedAnchor(String failedMsg);

    void searchSuccessAll(SearchResult searchResult);
    void searchFailedAll(String failMsg);

    String getWorlds();
    int getPageNo_Anchor();
    int getPageNo_AllUser();
    int getPageSize();
    int getSortType();
}
