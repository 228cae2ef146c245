// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): one layer config.
package com.alibaba.poplayer.trigger;

public class BaseConfigItem {
    public String uuid;
    // the layer's own settings, a JSON object as text
    public String params;
    // 0..1: how opaque the layer's background is; at 0 touches pass through
    public double modalThreshold;
    public boolean enableSpecialViewTouchIntercept;
    public boolean showCloseBtn;

    @Override
    public String toString() {
        return "BaseConfigItem{uuid=" + uuid + ", params=" + params + ", modalThreshold=" + modalThreshold
                + ", enableSpecialViewTouchIntercept=" + enableSpecialViewTouchIntercept + ", showCloseBtn=" + showCloseBtn + "}";
    }
}
