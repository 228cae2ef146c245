// Stand-in for the account SDK's network helper (com.ali.user.mobile, not served).
package com.ali.user.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class NetworkUtil {
    public static boolean isNetworkConnected() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
