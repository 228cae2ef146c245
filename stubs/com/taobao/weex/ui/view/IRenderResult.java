// Stand-in for the Weex SDK (com.taobao.weex, not served): a native view that a Weex component
// renders into, and its component.
package com.taobao.weex.ui.view;

import com.taobao.weex.ui.component.WXComponent;

public interface IRenderResult<T extends WXComponent> {
    T getComponent();
}
