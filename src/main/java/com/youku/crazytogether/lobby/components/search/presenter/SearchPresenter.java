/*
 * Drives the search screen by reading the query and paging values from the attached view, starting
 * the matching search through SearchLogic, and reporting the outcome to view callbacks. search()
 * shows the loading indicator once, and the callback that ends the request chain hides it. The
 * combined type runs the anchor search first. It starts the all-user search only after the anchor
 * result, success or failure, has been delivered. Every callback checks isViewAttached, so a view
 * detached mid-request receives nothing.
 */
package com.youku.crazytogether.lobby.components.search.presenter;

import com.youku.crazytogether.lobby.components.search.bean.SearchResult;
import com.youku.crazytogether.lobby.components.search.logic.ISearchBiz;
import com.youku.crazytogether.lobby.components.search.logic.OnSearchListener;
import com.youku.crazytogether.lobby.components.search.logic.SearchLogic;
import com.youku.crazytogether.lobby.components.search.view.ISearchView;
import com.youku.laifeng.baselib.commonwidget.base.mvp.BasePresenter;

public class SearchPresenter extends BasePresenter<ISearchView> {
    /**
     * These are the values search() accepts; any other value dispatches no request.
     */
    public static final int TYPE_ALLUser = 10;
    public static final int TYPE_ANCHOR = 20;
    public static final int TYPE_TOGETHER = 30;

    private ISearchBiz mISearchBiz;

    public SearchPresenter() {
        mISearchBiz = new SearchLogic();
    }

    public void search(int type) {
        // getMvpView is used here without an attach check, so search must be called while a view
        // is attached.
        getMvpView().showLoading("正在搜索...");
        switch (type) {
            case TYPE_ALLUser:
                searchAllUser();
                break;
            case TYPE_ANCHOR:
                searchAnchor();
                break;
            case TYPE_TOGETHER:
                searchTogether();
                break;
        }
    }

    private void searchTogether() {
        mISearchBiz.searchAnchor(getMvpView().getWorlds(), getMvpView().getPageNo_Anchor(),
                getMvpView().getPageSize(), getMvpView().getSortType(), new OnSearchListener() {
            @Override
            public void searchSuccess(SearchResult searchResult) {
                if (isViewAttached()) {
                    getMvpView().searchSuccessAnchor(searchResult);
                    // This chained call reads the view's values again at this moment, and its
                    // callback hides the loading indicator for the whole sequence.
                    searchAllUser();
                }
            }

            @Override
            public void searchFailed(String failMsg) {
                if (isViewAttached()) {
                    getMvpView().searchFailedAnchor(failMsg);
                    searchAllUser();
                }
            }
        });
    }

    private void searchAllUser() {
        mISearchBiz.searchAll(getMvpView().getWorlds(), getMvpView().getPageNo_AllUser(),
                getMvpView().getPageSize(), new OnSearchListener() {
            @Override
            public void searchSuccess(SearchResult searchResult) {
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    getMvpView().searchSuccessAll(searchResult);
                }
            }

            @Override
            public void searchFailed(String failMsg) {
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    getMvpView().searchFailedAll(failMsg);
                }
            }
        });
    }

    /**
     * The anchor-only search hides the loading indicator itself, since no other request follows
     * it.
     */
    private void searchAnchor() {
        mISearchBiz.searchAnchor(getMvpView().getWorlds(), getMvpView().getPageNo_Anchor(),
                getMvpView().getPageSize(), getMvpView().getSortType(), new OnSearchListener() {
            @Override
            public void searchSuccess(SearchResult searchResult) {
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    getMvpView().searchSuccessAnchor(searchResult);
                }
            }

            @Override
            public void searchFailed(String failMsg) {
                if (isViewAttached()) {
                    getMvpView().hideLoading();
                    getMvpView().searchFailedAnchor(failMsg);
                }
            }
        });
    }
}
