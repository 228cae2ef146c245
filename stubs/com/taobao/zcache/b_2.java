// Stand-in for the ZCache offline-package SDK (com.taobao.zcache, not served; the caller names its
// query class and method under their obfuscated names): no offline package is installed here, so
// no URL is served from one.
package com.taobao.zcache;

public class b_2 {
    /** Whether the URL's page is served from an installed offline package. */
    public static boolean oW(String url) {
        return false;
    }
}
