/*
 * Passes activity lookups straight to the PackageManager and returns whatever it gives, null or
 * empty included. It is the resolver IGarbetoNavImpl starts with.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class DefaultResovler implements NavResolver {
    @Override
    public List<ResolveInfo> queryIntentActivities(PackageManager manager, Intent intent, int flags) {
        return manager.queryIntentActivities(intent, flags);
    }

    @Override
    public ResolveInfo resolveActivity(PackageManager manager, Intent intent, int flags) {
        return manager.resolveActivity(intent, flags);
    }
}
