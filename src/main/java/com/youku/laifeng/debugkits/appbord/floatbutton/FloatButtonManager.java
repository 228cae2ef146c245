package com.youku.laifeng.debugkits.appbord.floatbutton;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * Keeps the one float button of the debug kits in a window over every page: show adds it, hide
 * removes it, and updatePosition moves it to where the button's drag puts it.
 */
public class FloatButtonManager {
    private static FloatActionButton sButton;
    private static WindowManager.LayoutParams sParams;

    public static void show(Context context) {
        if (sButton == null) {
            Context app = context.getApplicationContext();
            sButton = new FloatActionButton(app);
            sParams = overlayParams(app);
            windowManager(app).addView(sButton, sParams);
        }
        sButton.showThenAutoHide();
    }

    public static void hide() {
        if (sButton != null) {
            windowManager(sButton.getContext()).removeView(sButton);
            sButton = null;
        }
    }

    public static boolean isShowing() {
        return sButton != null;
    }

    public static void updatePosition(Context context, int x, int y) {
        if (sButton == null) {
            return;
        }
        sParams.x = x;
        sParams.y = y;
        windowManager(context).updateViewLayout(sButton, sParams);
    }

    public static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * A window of the button's own size at the left edge, half way down the screen, that takes
     * no key focus so the page under it keeps its input.
     */
    public static WindowManager.LayoutParams overlayParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = UIUtil.getScreenHeight(context) / 2;
        return params;
    }
}
