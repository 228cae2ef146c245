/*
 * Declares two lookups that take a package manager, an intent and flags, and return one matching
 * ResolveInfo or a list of them.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public interface NavResolver
{
    public ResolveInfo resolveActivity(PackageManager pm, Intent intent, int flags);

    public List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags);
}
