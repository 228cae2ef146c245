// Stand-in for the host app's service helpers (com.youku.service.util, in no file): there is no host, so they
// answer from the device and the app (screen size, connectivity, a toast, closing the page).
package com.youku.service.util;

import android.app.Activity;
import android.widget.Toast;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

public class ServiceUtils {

    public static boolean isPad() {
        return AppContext.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean hasInternet() {
        return NetWorkUtil.isNetworkConnected(AppContext.getContext());
    }

    public static void showTips(int resId) {
        Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void goBack(Activity activity) {
        activity.finish();
    }
}
