/*
 * Pages one module with the module's own requests, putting the page number under "index". On the
 * DOM thread, each answer becomes a node that sets the module's properties, and the node's
 * children become components. Page 1 first clears the module's components, while later pages add
 * to them. mLoading is true while a request is out, clears on every failure path or once
 * components are created, and the list is refreshed on the UI thread afterwards.
 */
package com.youku.arch.v2.loader;

import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;
import com.youku.arch.io.MessageHandler2;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeBuilder;
import com.youku.arch.v2.core.module.GenericModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the further pages of one module through the module's own requests; each page's nodes
 * become more components of the module.
 */
public class DefaultModuleLoader implements com.youku.arch.loader.ModuleLoader {

    private final GenericModule mModule;
    private volatile boolean mLoading;
    /**
     * Starts at 1, so the first loadNextPage asks for page 2, taking the first page as already
     * shown. It only moves on success, so a failed page is asked for again next time.
     */
    private int mLoadedPage = 1;

    public DefaultModuleLoader(GenericModule module) {
        mModule = module;
    }

    @Override
    public boolean canLoadNextPage() {
        // Only a load in flight blocks the next one; this method does not check for a last page.
        return !mLoading;
    }

    @Override
    public void loadNextPage() {
        load(mLoadedPage + 1);
    }

    @Override
    public boolean tryLoadMore() {
        // Always false, so this loader never takes the load-more path.
        return false;
    }

    @Override
    public void reload() {
        load(1);
    }

    private void load(final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("index", page);
        IRequest request = mModule.createRequest(params);
        // Set before sending, so canLoadNextPage refuses a second load while this one runs.
        mLoading = true;
        mModule.request(request, new MessageHandler2() {
            @Override
            public void onResponse(final IResponse response) {
                // A missing, failed or empty answer ends the load without touching the components
                // or the page count.
                if (response == null || !response.isSuccess() || response.getJsonObject() == null) {
                    mLoading = false;
                    return;
                }
                mModule.getPageContext().runOnDomThread(new Runnable() {
                    @Override
                    public void run() {
                        Node node = NodeBuilder.build(response.getJsonObject());
                        if (node == null) {
                            mLoading = false;
                            return;
                        }
                        // Page 1 or lower replaces the components, as reload does, while page 3
                        // appends after page 2's components.
                        if (page <= 1) {
                            mModule.clearComponents();
                        }
                        mModule.initProperties(node);
                        mModule.createComponents(node.getChildren());
                        mLoadedPage = page;
                        // Cleared as soon as the components are created, before the list update
                        // runs, so a further page can be asked for while that update is still
                        // queued.
                        mLoading = false;
                        // The components are added in tasks queued by the module, and each in one
                        // more; the list is updated after both rounds.
                        mModule.getPageContext().runOnDomThreadLocked(new Runnable() {
                            @Override
                            public void run() {
                                mModule.getPageContext().runOnDomThreadLocked(new Runnable() {
                                    @Override
                                    public void run() {
                                        mModule.getPageContext().runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mModule.getContainer() != null) {
                                                    mModule.getContainer().updateContentAdapter();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }
}
