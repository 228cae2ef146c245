package com.youku.arch.v2.loader;

import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;
import com.youku.arch.io.MessageHandler2;
import com.youku.arch.state.LoadStateDispatcher;
import com.youku.arch.util.Logger2;
import com.youku.arch.data.DataManager;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeBuilder;
import com.youku.arch.v2.page.GenericFragment;

import anet.channel.status.NetworkStatusHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the pages of a page container: builds the request of a page index through the container's
 * request builder, and on the answer builds the container's modules (the first page replaces
 * them), updates the list and tells the page and its load state listeners.
 */
public class PageLoader {

    private static final String TAG = "OneArch.PageLoader";

    protected final PageContainer mPageContainer;
    protected final LoadStateDispatcher mLoadStateDispatcher = new LoadStateDispatcher();
    protected GenericFragment mCallback;
    protected volatile boolean mLoading;
    protected int mLoadingPage = 1;
    protected int mLoadedPage = 0;

    public PageLoader(PageContainer pageContainer) {
        mPageContainer = pageContainer;
    }

    public void setCallback(GenericFragment callback) {
        mCallback = callback;
    }

    public LoadStateDispatcher getLoadStateDispatcher() {
        return mLoadStateDispatcher;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void reload() {
        Map<String, Object> config = new HashMap<>();
        config.put("index", 1);
        load(config);
    }

    public void loadNextPage() {
        Map<String, Object> config = new HashMap<>();
        config.put("index", mLoadedPage + 1);
        load(config);
    }

    public void load(Map<String, Object> config) {
        if (mPageContainer.getRequestBuilder() == null) {
            Logger2.e(TAG, "no request builder");
            return;
        }
        Object index = config.get("index");
        final int page = index instanceof Integer ? (Integer) index : 1;
        mLoading = true;
        mLoadingPage = page;
        mLoadStateDispatcher.onLoading(page > 1);
        IRequest request = mPageContainer.getRequestBuilder().build(config);
        DataManager.getInstance().request(request, new MessageHandler2() {
            @Override
            public void onResponse(IResponse response) {
                handleResponse(response, page);
            }
        });
    }

    /**
     * Takes the answer of a page: builds its modules off the main thread, then updates the list
     * and tells the page.
     */
    public void handleResponse(final IResponse response, final int index) {
        final IContext pageContext = mPageContainer.getPageContext();
        if (response == null || !response.isSuccess() || response.getJsonObject() == null) {
            onLoadFinished(response, false);
            return;
        }
        pageContext.runOnDomThread(new Runnable() {
            @Override
            public void run() {
                Node pageNode = parsePageNode(response);
                if (pageNode != null) {
                    if (index <= 1) {
                        mPageContainer.clearModules();
                    }
                    mPageContainer.initProperties(pageNode);
                    mPageContainer.createModules(pageNode.getChildren());
                }
                final boolean success = pageNode != null;
                // Modules add their components in tasks they queue on this thread, and each
                // component in one more; the list is updated after both rounds.
                pageContext.runOnDomThreadLocked(new Runnable() {
                    @Override
                    public void run() {
                        pageContext.runOnDomThreadLocked(new Runnable() {
                            @Override
                            public void run() {
                                pageContext.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (success) {
                                            mLoadedPage = index;
                                        }
                                        mPageContainer.updateContentAdapter();
                                        onLoadFinished(response, success);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The page node of an answer (the answer's JSON itself).
     */
    protected Node parsePageNode(IResponse response) {
        return NodeBuilder.build(response.getJsonObject());
    }

    private void onLoadFinished(IResponse response, boolean success) {
        mLoading = false;
        mLoadStateDispatcher.onLoadFinished(success, !mPageContainer.getModules().isEmpty(),
                mPageContainer.hasNext(), NetworkStatusHelper.isConnected());
        if (mCallback != null) {
            mCallback.onResponse(response);
        }
    }
}
