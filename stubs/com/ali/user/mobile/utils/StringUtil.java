// Stand-in for the account SDK's string helper (com.ali.user.mobile, not served).
package com.ali.user.mobile.utils;

import android.net.Uri;
import android.text.TextUtils;

public class StringUtil {
    /**
     * Whether the address is a call from an account web page back into the app: a link of the
     * app's passport (youku://passport/...).
     */
    public static boolean checkWebviewBridge(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "youku".equals(uri.getScheme()) && "passport".equals(uri.getHost());
    }
}
