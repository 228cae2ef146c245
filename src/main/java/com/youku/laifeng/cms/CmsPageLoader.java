package com.youku.laifeng.cms;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.io.IResponse;
import com.youku.arch.page.PageLoaderCallback;
import com.youku.arch.v2.PageContainer;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeBuilder;
import com.youku.arch.v2.loader.PageLoader;

/**
 * The loader of a channel page: the answer holds, under its ms code, a root node whose children are
 * the tabs; the page is told the root and its modules are built from the tab it keeps (the checked
 * one), else from the root.
 */
public class CmsPageLoader extends PageLoader {

    public CmsPageLoader(PageContainer pageContainer) {
        super(pageContainer);
    }

    @Override
    protected Node parsePageNode(IResponse response) {
        JSONObject root = null;
        for (Object value : response.getJsonObject().values()) {
            if (value instanceof JSONObject) {
                root = (JSONObject) value;
                break;
            }
        }
        if (root != null && root.containsKey("data")) {
            root = root.getJSONObject("data");
        }
        Node rootNode = NodeBuilder.build(root);
        if (rootNode == null) {
            return null;
        }
        if (mCallback instanceof PageLoaderCallback) {
            PageLoaderCallback callback = (PageLoaderCallback) mCallback;
            callback.updateFragmentNode(rootNode);
            if (callback.getFragmentNode() != null) {
                return callback.getFragmentNode();
            }
        }
        return rootNode;
    }
}
