package com.youku.crazytogether.app.screenshot.support;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * Screenshots are followed only when the app may read the device's images, where they are saved.
 */
public class ScreenshotSupport {

    public static boolean isEnabled() {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
