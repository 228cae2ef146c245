// Stand-in for the account SDK's resource helper (com.ali.user.mobile, not served): the app's
// resources found by name; 0 (or null) for a name the app does not have.
package com.ali.user.mobile.utils;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class ResourceUtil {
    private static int getId(String name, String type) {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static String getStringById(String name) {
        int id = getId(name, "string");
        return id == 0 ? null : DataProviderFactory.getApplicationContext().getString(id);
    }
}
