/*
 * Holds one share panel and the system window manager, and attaches the panel to the window
 * manager on show and detaches it on hide. Share data is passed straight to the panel. The screen
 * height is read from the default display when the controller is built and again on each
 * configuration change. The panel is built with this controller, through which it can read
 * mScreenHeight.
 */
package com.youku.laifeng.livestudio.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.livestudio.view.share.ShareFloatWindow;

/**
 * Shows the float ball's share panel (ShareFloatWindow) in an overlay window at the bottom of the
 * screen, and keeps the screen height that the panel is placed by.
 */
public class FloatViewController {

    public int mScreenHeight;

    private final WindowManager windowManager;
    private final ShareFloatWindow shareWindow;

    public FloatViewController(Context context, Activity activity) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // windowManager must already be assigned here, because computeScreenHeight reads the
        // display through it.
        computeScreenHeight();
        shareWindow = new ShareFloatWindow(context, activity, this);
    }

    public void setShare(LFShare share, String roomId, int showType) {
        shareWindow.setShareData(share, roomId, showType);
    }

    public void show() {
        shareWindow.attachToWindow(windowManager);
    }

    public void hide() {
        shareWindow.detachFromWindow(windowManager);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // newConfig itself is not read; the height is simply read again, so after a rotation
        // mScreenHeight holds the new height in pixels.
        computeScreenHeight();
    }

    private void computeScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
    }
}
