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

    /**
     * An account shown with its middle hidden (13812345678 as 138****5678); an e-mail address keeps
     * its first character and domain.
     */
    public static String dataMasking(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return account.charAt(0) + "***" + account.substring(at);
        }
        if (account.length() >= 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        return account.charAt(0) + "***";
    }
}
