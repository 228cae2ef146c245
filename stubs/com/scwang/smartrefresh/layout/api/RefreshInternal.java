// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a header or footer view.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    SpinnerStyle getSpinnerStyle();
}
