// Stand-in for the Taobao navigation library (com.taobao.android.nav.Nav): opens a link by
// starting the activity that handles it.
package com.taobao.android.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Nav {

    private final Context mContext;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    /** True when an activity was started for the link. */
    public boolean toUri(String url) {
        if (mContext == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
