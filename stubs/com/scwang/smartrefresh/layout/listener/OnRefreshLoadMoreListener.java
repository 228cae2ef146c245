// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): both refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
