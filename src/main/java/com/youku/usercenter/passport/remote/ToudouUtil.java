package com.youku.usercenter.passport.remote;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

/**
 * Whether the passport runs in the group's Tudou app, which has a theme of its own.
 */
public class ToudouUtil {

    public static boolean isToudou() {
        Context context = DataProviderFactory.getApplicationContext();
        return context != null && context.getPackageName().contains("tudou");
    }
}
