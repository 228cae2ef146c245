// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): URL helpers.
package android.taobao.windvane.util;

import android.net.Uri;

public class WVUrlUtil {

    /** A plain web address (http or https), which the web view opens itself. */
    public static boolean isCommonUrl(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
