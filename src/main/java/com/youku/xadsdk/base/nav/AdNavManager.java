package com.youku.xadsdk.base.nav;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Links of ad pages that leave the app.
 */
public class AdNavManager {
    private static final AdNavManager INSTANCE = new AdNavManager();

    public static AdNavManager getInstance() {
        return INSTANCE;
    }

    /** The name of the app that opens the link, empty when none does. */
    public String getAppName(Context context, String url) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
        return info == null ? "" : String.valueOf(info.loadLabel(pm));
    }
}
