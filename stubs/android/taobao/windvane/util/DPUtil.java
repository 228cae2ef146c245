// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): density-independent
// pixels to screen pixels.
package android.taobao.windvane.util;

import android.content.res.Resources;

public class DPUtil {
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
