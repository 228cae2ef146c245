package com.youku.laifeng.game.util;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view (a video view, say) to a rectangle with rounded corners of the given radius in
 * pixels (Android 5.0 and later; older versions keep the square corners).
 */
public class RoundCornerHelper {

    public static void setViewRoundedCorner(View view, final int radius) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        applyOutline(view, radius);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyOutline(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
