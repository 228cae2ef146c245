/*
 * Answers of PageRepository: onPageResult for page-1 requests, onLoadMoreResult for next pages.
 */
package com.youku.laifeng.nodekits.usecase.callback;

import com.youku.laifeng.nodekits.usecase.model.RequestResult;

public interface RequestCallback {

    void onPageResult(RequestResult result);

    void onLoadMoreResult(RequestResult result);
}
