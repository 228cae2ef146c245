package com.youku.laifeng.debugkits.appbord.reachbutton;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.youku.laifeng.debugkits.appbord.floatbutton.FloatButtonManager;

/**
 * Keeps the one reach-message button in a window over every page, as FloatButtonManager does for
 * the float button: show, hide, move, hide while the message editor is in front, and refresh the
 * send button's text after the message type changed.
 */
public class ReachButtonManager {
    private static ReachActionButton sButton;
    private static WindowManager.LayoutParams sParams;

    public static void show(Context context) {
        if (sButton == null) {
            Context app = context.getApplicationContext();
            sButton = new ReachActionButton(app);
            sParams = FloatButtonManager.overlayParams(app);
            FloatButtonManager.windowManager(app).addView(sButton, sParams);
        }
        sButton.restartHideTimer();
    }

    public static void hide() {
        if (sButton != null) {
            FloatButtonManager.windowManager(sButton.getContext()).removeView(sButton);
            sButton = null;
        }
    }

    public static boolean isShowing() {
        return sButton != null;
    }

    public static void updateLocation(Context context, int x, int y) {
        if (sButton == null) {
            return;
        }
        sParams.x = x;
        sParams.y = y;
        FloatButtonManager.windowManager(context).updateViewLayout(sButton, sParams);
    }

    public static void setVisible(boolean visible) {
        if (sButton != null) {
            sButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void refreshMessage() {
        if (sButton != null) {
            sButton.updateButtonText();
        }
    }
}
