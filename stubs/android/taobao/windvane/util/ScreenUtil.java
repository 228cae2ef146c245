// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the screen's size
// in pixels.
package android.taobao.windvane.util;

import android.content.res.Resources;

public class ScreenUtil {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
