// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): decides whether the content is at its edge, so that a pull may start.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
