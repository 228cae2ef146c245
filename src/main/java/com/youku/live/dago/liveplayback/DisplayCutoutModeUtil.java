/*
 * Reads the display cutout safe insets of an activity's window and applies them as padding or
 * width changes to a control bar, so the bar's content clears the notch. Each entry point that
 * takes an Activity first calls isSupportDisplayCutoutMode. That method decides once per process
 * whether the window is laid out into the short-edge cutout area. If it is, the entry point passes
 * the window's decor view to an overload that takes a View and does the work. Those View overloads
 * skip the support check and swallow any failure, such as a decor view with no window insets or a
 * missing cutout, which leaves the target view as it was. Reading the insets needs API 28.
 */
package com.youku.live.dago.liveplayback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.android.liveservice.utils.Logger;

public class DisplayCutoutModeUtil {
    private static final String TAG = "DisplayCutoutModeUtil";
    /**
     * Set by the first isSupportDisplayCutoutMode call and never reset, so the answer for the
     * first activity passed is cached for all later callers.
     */
    private static boolean mIsInit = false;
    /**
     * Holds the cached answer; it stays false if the first call had a null activity, ran below API
     * 28, or found a cutout mode other than short edges.
     */
    private static boolean mSupportCutoutMode = false;

    /**
     * Returns true only when the window lets content extend into the cutout on the short edges;
     * after the first call the activity argument is ignored.
     */
    public static boolean isSupportDisplayCutoutMode(Activity activity) {
        if (mIsInit) {
            return mSupportCutoutMode;
        }
        if (Logger.DEBUG) {
            Logger.d("DisplayControlLayerLayoutUtil","isSupportDisplayCutoutMode start  currentTimeMillis()" + System.currentTimeMillis());
        }
        // Set before the check runs, so even a false result is final for the process.
        mIsInit = true;
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES == activity.getWindow().getAttributes().layoutInDisplayCutoutMode) {
            mSupportCutoutMode = true;
        }
        if (Logger.DEBUG) {
            Logger.d("DisplayControlLayerLayoutUtil","isSupportDisplayCutoutMode end false  currentTimeMillis()" + System.currentTimeMillis());
        }
        return mSupportCutoutMode;
    }

    /**
     * Needs no support check, unlike the other readers; it returns all four safe insets, or an
     * empty rect when the view is null, the platform is below API 28, there is no cutout, or
     * reading the insets throws.
     */
    public static Rect getSafeInsetRect(View rootDecorView) {
        Rect output = new Rect(0, 0, 0, 0);

        if (rootDecorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// root decor view
            // getRootWindowInsets can return null for a view not attached to a window; the
            // resulting exception is caught and the zero rect is returned.
            try {
                DisplayCutout cutout = rootDecorView.getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    output.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
            } catch (Exception e) {
            }
        }
        return output;
    }

    /**
     * Applies the symmetric horizontal padding only when a control bar is given and the cutout
     * mode check passes; the activity's decor view supplies the insets.
     */
    @TargetApi(28)
    public static void adjustCutoutMode(ViewGroup controllerBar, Activity myActivity,boolean isFullScreen) {
        if (controllerBar != null && isSupportDisplayCutoutMode(myActivity)) {
            View rootDecorView = myActivity.getWindow().getDecorView();
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","adjustCutoutMode start  currentTimeMillis()" + System.currentTimeMillis());
            }
            adjustCutoutMode(rootDecorView, controllerBar);
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","adjustCutoutMode end  currentTimeMillis()" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Pads the view equally on left and right with one side's inset, and clears its top and bottom
     * padding.
     */
    @TargetApi(28)
    public static void adjustCutoutMode(View rootDecorView, ViewGroup view) {
        try {
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","setpaddingstart  currentTimeMillis()" + System.currentTimeMillis());
            }
            // A null cutout makes the later inset reads throw; the outer catch then leaves the
            // view's padding unchanged.
            DisplayCutout cutout = rootDecorView.getRootWindowInsets().getDisplayCutout();
            if (Logger.DEBUG) {
                try {
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕左边的距离 SafeInsetLeft:" + cutout.getSafeInsetLeft());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕右部的距离 SafeInsetRight:" + cutout.getSafeInsetRight());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕顶部的距离 SafeInsetTop:" + cutout.getSafeInsetTop());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕底部的距离 SafeInsetBottom:" + cutout.getSafeInsetBottom());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The left inset wins when it is non-zero, otherwise the right one is used; for a
            // landscape notch on the right with insets left 0 and right 80, both sides get 80,
            // which keeps the content centred.
            int padding = 0;
            if (cutout.getSafeInsetLeft() != 0) {
                padding = cutout.getSafeInsetLeft();
            } else {
                padding = cutout.getSafeInsetRight();
            }
            if (view != null) {
                view.setPadding(padding, 0, padding, 0);
            }
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","setpaddingend  currentTimeMillis()" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same guard as adjustCutoutMode, but shifts the bar's content away from a right-side
     * notch instead of padding both sides.
     */
    @TargetApi(28)
    public static void adjustCutoutModeLeftMove(ViewGroup controllerBar, Activity myActivity,boolean isFullScreen) {
        if (controllerBar != null && isSupportDisplayCutoutMode(myActivity)) {
            View rootDecorView = myActivity.getWindow().getDecorView();
            adjustCutoutModeLeftMove(rootDecorView, controllerBar);
        }
    }

    /**
     * Uses only the right inset: the view grows by that many pixels and the same amount becomes
     * right padding, so the content keeps its former width and the extra space sits under the
     * notch.
     */
    @TargetApi(28)
    public static void adjustCutoutModeLeftMove(View rootDecorView, ViewGroup view) {
        try {
            DisplayCutout cutout = rootDecorView.getRootWindowInsets().getDisplayCutout();
            if (Logger.DEBUG) {
                try {
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕左边的距离 SafeInsetLeft:" + cutout.getSafeInsetLeft());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕右部的距离 SafeInsetRight:" + cutout.getSafeInsetRight());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕顶部的距离 SafeInsetTop:" + cutout.getSafeInsetTop());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕底部的距离 SafeInsetBottom:" + cutout.getSafeInsetBottom());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int padding = 0;
            padding = cutout.getSafeInsetRight();
            if (view != null) {
                // The width grows on every call, so with an inset of 80 a second call adds another
                // 80 on top of the first.
                view.getLayoutParams().width = view.getLayoutParams().width + padding;
                // Left, top and bottom padding are reset to 0.
                view.setPadding(0, 0, padding, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the cutout mode check fails, otherwise whatever the View overload returns.
     */
    public static int getSafeInsetRight(Activity myActivity) {
        if (isSupportDisplayCutoutMode(myActivity)) {
            View rootDecorView = myActivity.getWindow().getDecorView();
            return getSafeInsetRight(rootDecorView);
        }
        return -1;
    }

    /**
     * Returns the right inset when it is non-zero, otherwise the left one, so a notch on either
     * long side of a landscape screen yields its width; 0 means no horizontal inset and -1 means
     * the insets could not be read.
     */
    @TargetApi(28)
    public static int getSafeInsetRight(View rootDecorView) {
        try {
            DisplayCutout cutout = rootDecorView.getRootWindowInsets().getDisplayCutout();
            if (Logger.DEBUG) {
                try {
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕左边的距离 SafeInsetLeft:" + cutout.getSafeInsetLeft());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕右部的距离 SafeInsetRight:" + cutout.getSafeInsetRight());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕顶部的距离 SafeInsetTop:" + cutout.getSafeInsetTop());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕底部的距离 SafeInsetBottom:" + cutout.getSafeInsetBottom());
                } catch (Exception e) {
                    e.printStackTrace();
                    // In debug builds a null cutout fails here and returns -1 early; otherwise the
                    // same failure reaches the outer catch and also gives -1.
                    return -1;
                }
            }
            int padding = 0;
            // 处理刘海屏的间距
            if (cutout.getSafeInsetRight() != 0) {
                padding = cutout.getSafeInsetRight();
            } else {
                padding = cutout.getSafeInsetLeft();
            }
            return padding;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /*CutoutMode 到下面的接口*/
    @TargetApi(28)
    public static void adjustCutoutModeDownMove(ViewGroup controllerBar, Activity myActivity) {
        // Uses the same guard as adjustCutoutMode, for moving a bar down below a notch.
        if (controllerBar != null && isSupportDisplayCutoutMode(myActivity)) {
            View rootDecorView = myActivity.getWindow().getDecorView();
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","adjustCutoutMode start  currentTimeMillis()" + System.currentTimeMillis());
            }
            adjustCutoutModeDownMove(rootDecorView, controllerBar);
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","adjustCutoutMode end  currentTimeMillis()" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Takes the top inset when it is non-zero, otherwise the bottom one, and applies it as top
     * padding only while zeroing the other three sides; with top 0 and bottom 90 the view still
     * gets 90 on top.
     */
    @TargetApi(28)
    public static void adjustCutoutModeDownMove(View rootDecorView, ViewGroup view) {
        try {
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","adjustCutoutModeDownMove setpaddingstart  currentTimeMillis()" + System.currentTimeMillis());
            }
            DisplayCutout cutout = rootDecorView.getRootWindowInsets().getDisplayCutout();
            if (Logger.DEBUG) {
                try {
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕左边的距离 SafeInsetLeft:" + cutout.getSafeInsetLeft());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕右部的距离 SafeInsetRight:" + cutout.getSafeInsetRight());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕顶部的距离 SafeInsetTop:" + cutout.getSafeInsetTop());
                    Logger.d(TAG, "[adjustCutoutMode]安全区域距离屏幕底部的距离 SafeInsetBottom:" + cutout.getSafeInsetBottom());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int padding = 0;
            if (cutout.getSafeInsetTop() != 0) {
                padding = cutout.getSafeInsetTop();
            } else {
                padding = cutout.getSafeInsetBottom();
            }
            if (view != null) {
                view.setPadding(0, padding, 0, 0);
            }
            if (Logger.DEBUG) {
                Logger.d("DisplayControlLayerLayoutUtil","adjustCutoutModeDownMove setpaddingend  currentTimeMillis()" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
