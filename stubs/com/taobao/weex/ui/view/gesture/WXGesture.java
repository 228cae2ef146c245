// Stand-in for the Weex SDK (com.taobao.weex, not served): a Weex component's gesture handler. No
// Weex engine runs here, so no gesture is ever under way.
package com.taobao.weex.ui.view.gesture;

public class WXGesture {

    public boolean isTouchEventConsumedByAdvancedGesture() {
        return false;
    }
}
