// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the view shown below the content while pulling up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
