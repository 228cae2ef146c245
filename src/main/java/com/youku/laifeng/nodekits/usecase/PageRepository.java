/*
 * Stores one page per node key plus the last page number read for it, both updated in the columbus
 * answer callback on the main thread. requestPage asks for page 1, or for the stored number plus
 * one when loading more, then sorts the parsed answer into FAIL, EMPTY or SUCCESS and answers
 * onPageResult or onLoadMoreResult to match.
 */
package com.youku.laifeng.nodekits.usecase;

import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.nodekits.model.PageInfoModel;
import com.youku.laifeng.nodekits.usecase.callback.RequestCallback;
import com.youku.laifeng.nodekits.usecase.model.RequestResult;
import com.youku.laifeng.nodekits.usecase.model.RequestState;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages read so far, by node key, and their requests: first page, refresh and next page.
 * A failed request answers with the page already held, if any.
 */
public class PageRepository {

    private final Map<String, PageInfoModel> pages = new HashMap<>();
    private final Map<String, Integer> pageNos = new HashMap<>();

    public PageInfoModel getPageInfo(String nodeKey) {
        return pages.get(nodeKey);
    }

    public void requestPage(final String nodeKey, String areaCode, Map<String, String> extra, final RequestCallback callback,
                            boolean refresh, boolean loadMore, boolean quiet) {
        final boolean next = loadMore;
        // A missing number counts as 1, so the first load more asks for page 2; once page 3 is
        // stored it asks for page 4.
        final int pageNo = next ? pageNo(nodeKey) + 1 : 1;
        ColumbusRequest.send(nodeKey, areaCode, pageNo, extra, new ColumbusRequest.Callback() {
            @Override
            public void onResult(JSONObject data) {
                PageInfoModel page = data == null ? null : NodeParser.parsePageAnswer(data);
                RequestResult result;
                if (page == null) {
                    // On failure a first-page request answers with the held page (null if there is
                    // none), a next-page request with null.
                    result = new RequestResult(RequestState.FAIL, next ? null : pages.get(nodeKey));
                } else if (page.getNodeModelList() == null || page.getNodeModelList().isEmpty()) {
                    // A next page without items is SUCCESS with that empty page; nothing is stored
                    // and the page number stays, so the next load more asks for the same page
                    // again.
                    result = new RequestResult(next ? RequestState.SUCCESS : RequestState.EMPTY, page);
                } else {
                    pageNos.put(nodeKey, pageNo);
                    if (next && pages.get(nodeKey) != null) {
                        // Only the held page's flat item list grows, its block list stays as first
                        // read, and the result carries just the newly read page.
                        pages.get(nodeKey).getNodeModelList().addAll(page.getNodeModelList());
                    } else {
                        pages.put(nodeKey, page);
                    }
                    result = new RequestResult(RequestState.SUCCESS, page);
                }
                if (callback == null) {
                    return;
                }
                if (next) {
                    callback.onLoadMoreResult(result);
                } else {
                    callback.onPageResult(result);
                }
            }
        });
    }

    public void refreshPage(String nodeKey, String areaCode, RequestCallback callback) {
        requestPage(nodeKey, areaCode, null, callback, true, false, false);
    }

    public void loadMore(String nodeKey, String areaCode, RequestCallback callback) {
        requestPage(nodeKey, areaCode, null, callback, false, true, false);
    }

    private int pageNo(String nodeKey) {
        Integer no = pageNos.get(nodeKey);
        return no == null ? 1 : no;
    }

    public void remove(String nodeKey) {
        pages.remove(nodeKey);
        pageNos.remove(nodeKey);
    }

    public void clear() {
        pages.clear();
        pageNos.clear();
    }
}
