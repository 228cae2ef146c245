package com.youku.laifeng.nodekits.usecase.model;

import com.youku.laifeng.nodekits.model.PageInfoModel;

/**
 * Outcome of a page request: its state and the page, when one was read.
 */
public class RequestResult {

    public RequestState state;

    public PageInfoModel pageInfo;

    public RequestResult(RequestState state, PageInfoModel pageInfo) {
        this.state = state;
        this.pageInfo = pageInfo;
    }
}
