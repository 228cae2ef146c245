// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the view shown above the content while pulling down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
