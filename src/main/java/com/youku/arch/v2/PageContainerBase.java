package com.youku.arch.v2;

import com.youku.arch.RequestBuilder;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.loader.PageLoader;

/**
 * What every page container holds: its page, the loader and request builder of its pages, and how
 * many items from the end a load of the next page starts.
 */
public abstract class PageContainerBase {

    protected final IContext mPageContext;
    protected PageLoader mPageLoader;
    protected RequestBuilder mRequestBuilder;
    protected int mRefreshThreshold;

    public PageContainerBase(IContext pageContext) {
        mPageContext = pageContext;
    }

    public IContext getPageContext() {
        return mPageContext;
    }

    public PageLoader getPageLoader() {
        return mPageLoader;
    }

    public void setPageLoader(PageLoader pageLoader) {
        mPageLoader = pageLoader;
    }

    public RequestBuilder getRequestBuilder() {
        return mRequestBuilder;
    }

    public void setRequestBuilder(RequestBuilder requestBuilder) {
        mRequestBuilder = requestBuilder;
    }

    public int getRefreshThreshold() {
        return mRefreshThreshold;
    }

    public void setRefreshThreshold(int refreshThreshold) {
        mRefreshThreshold = refreshThreshold;
    }

    public abstract boolean hasNext();

    public abstract boolean loadMore();
}
