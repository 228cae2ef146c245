// Stand-in for the Taobao navigation library (com.taobao.android.nav.Nav): opens a link by
// starting the activity that handles it.
package com.taobao.android.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Nav {

    private final Context mContext;
    private Bundle mExtras;
    private int mFlags;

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
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        intent.addFlags(mFlags);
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

    /** room screens: the same, for a parsed link (the user card's personal page). */
    public boolean toUri(Uri uri) {
        return uri != null && toUri(uri.toString());
    }

    // sign-in client: the navigator as the passport calls it (eP for from, p for withExtras, nK
    // for the intent flags).
    public static Nav eP(Context context) {
        return from(context);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public Nav p(Bundle extras) {
        return withExtras(extras);
    }

    // ad landing page: a link may leave the app (the stand-in starts whichever activity takes it).
    public Nav allowEscape() {
        return this;
    }

    public Nav withFlags(int flags) {
        return nK(flags);
    }

    public Nav nK(int flags) {
        mFlags |= flags;
        return this;
    }
}
