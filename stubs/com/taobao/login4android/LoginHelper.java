// Stand-in for the login SDK's helper (com.taobao.login4android, not served): opens a page the
// login server asked for, and the account site the SDK works on.
package com.taobao.login4android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class LoginHelper {
    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getLoginSite() {
        return a_2.getLoginSite();
    }
}
