/*
 * Front of PageRepository for the sub-page screens. The RequestCallback overloads pass straight
 * through, each asking for page 1, so only onPageResult is answered. The PageLoadCallback overload
 * turns the repository's answer into onLoaded or onUpdated, depending on whether a page was held
 * when the call began.
 */
package com.youku.laifeng.nodekits.usecase;

import com.youku.laifeng.nodekits.usecase.callback.PageLoadCallback;
import com.youku.laifeng.nodekits.usecase.callback.RequestCallback;
import com.youku.laifeng.nodekits.usecase.model.LoadResult;
import com.youku.laifeng.nodekits.usecase.model.RequestResult;

import java.util.Map;

/**
 * Loads the pages of the sub-page screens through the repository. A page already held is
 * answered at once; a quiet load answers only the request's own result.
 */
public class PageLoader {

    private final PageRepository repository;

    public PageLoader(PageRepository repository) {
        this.repository = repository;
    }

    public void load(String nodeKey, String areaCode, Map<String, String> extra, RequestCallback callback, boolean quiet) {
        repository.requestPage(nodeKey, areaCode, extra, callback, false, false, quiet);
    }

    public void load(String nodeKey, String areaCode, boolean quiet, RequestCallback callback) {
        repository.requestPage(nodeKey, areaCode, null, callback, false, false, quiet);
    }

    public void refresh(String nodeKey, String areaCode, boolean quiet, RequestCallback callback) {
        repository.requestPage(nodeKey, areaCode, null, callback, true, false, quiet);
    }

    public void load(String nodeKey, String areaCode, Map<String, String> extra, final PageLoadCallback callback, boolean quiet) {
        // Checked once, before the request: a held page with quiet false gives onLoaded now with
        // the held page and onUpdated when the answer arrives; with quiet true only onUpdated; no
        // held page gives only onLoaded.
        final boolean held = repository.getPageInfo(nodeKey) != null;
        if (held && !quiet && callback != null) {
            callback.onLoaded(new LoadResult(com.youku.laifeng.nodekits.usecase.model.RequestState.SUCCESS, repository.getPageInfo(nodeKey)));
        }
        repository.requestPage(nodeKey, areaCode, extra, new RequestCallback() {
            @Override
            public void onPageResult(RequestResult result) {
                if (callback == null) {
                    return;
                }
                LoadResult loadResult = new LoadResult(result.state, result.pageInfo);
                if (held) {
                    callback.onUpdated(loadResult);
                } else {
                    callback.onLoaded(loadResult);
                }
            }

            // Not called here, because this request is never a next-page request.
            @Override
            public void onLoadMoreResult(RequestResult result) {
            }
        }, false, false, quiet);
    }
}
