// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): called when the user pulls up far enough to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
