package com.youku.laifeng.nodekits.preview;

import android.content.Context;

import com.youku.laifeng.nodekits.model.GenericNodeModel;
import com.youku.laifeng.nodekits.widget.GenericPullToRefreshRecyclerView;

/**
 * Preview of a node page. This build has no video player, so no preview is played: the
 * controller only keeps the page it is attached to and whether it is running.
 */
public class PreviewControllerImpl implements PreviewController {

    private final Context context;
    private final String nodeKey;
    private GenericPullToRefreshRecyclerView refreshLayout;
    private NodeProvider provider;
    private boolean running;

    public PreviewControllerImpl(Context context, String nodeKey) {
        this.context = context;
        this.nodeKey = nodeKey;
    }

    public PreviewController build() {
        return this;
    }

    @Override
    public void attach(GenericPullToRefreshRecyclerView refreshLayout, NodeProvider provider) {
        this.refreshLayout = refreshLayout;
        this.provider = provider;
    }

    @Override
    public void onResume() {
        running = refreshLayout != null;
    }

    @Override
    public void onPause() {
        running = false;
    }

    @Override
    public void onRefresh() {
        running = false;
    }

    @Override
    public void release() {
        running = false;
        refreshLayout = null;
        provider = null;
    }
}
