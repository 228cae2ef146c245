package com.youku.laifeng.nodekits.preview;

import com.youku.laifeng.nodekits.model.GenericNodeModel;
import com.youku.laifeng.nodekits.widget.GenericPullToRefreshRecyclerView;

/**
 * Plays a short preview of the room card in view while a node page is on show.
 */
public interface PreviewController {

    interface NodeProvider {
        GenericNodeModel getNodeModel(int pos);
    }

    void attach(GenericPullToRefreshRecyclerView refreshLayout, NodeProvider provider);

    void onResume();

    void onPause();

    void onRefresh();

    void release();
}
