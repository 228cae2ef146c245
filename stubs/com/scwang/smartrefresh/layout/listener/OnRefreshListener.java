// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): called when the user pulls down far enough to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
