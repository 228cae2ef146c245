// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): how a header or footer moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale
}
