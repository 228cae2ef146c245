// Stand-in for the account SDK's status bar helper (com.ali.user.mobile, not served): dark or light
// status bar icons over the login pages.
package com.ali.user.mobile.base.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {
    public static void setStatusBarMode(Activity activity, boolean lightIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightIcons) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
