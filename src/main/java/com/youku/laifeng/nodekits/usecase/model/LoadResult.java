package com.youku.laifeng.nodekits.usecase.model;

import com.youku.laifeng.nodekits.model.PageInfoModel;

/**
 * Outcome of a page load: its state and the page, when one was read.
 */
public class LoadResult {

    public RequestState state;

    public PageInfoModel pageInfo;

    public LoadResult(RequestState state, PageInfoModel pageInfo) {
        this.state = state;
        this.pageInfo = pageInfo;
    }
}
