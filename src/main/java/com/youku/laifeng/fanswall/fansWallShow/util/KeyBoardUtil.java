/*
 * Shows, hides and toggles the soft keyboard. One way is a shared instance that keeps a single
 * InputMethodManager. The other is a set of static methods that look up the manager from the given
 * context on each call. The static show(Context) and hide(Context) also set the window's
 * soft-input mode, so the keyboard state holds beyond that one call.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Single shared instance. The InputMethodManager comes from the context passed to the first
 * getInstance call. mActivity is only held while that call runs, and the manager stays the same.
 */
public class KeyBoardUtil {
    private static KeyBoardUtil instance;
    private InputMethodManager mInputMethodManager;
    /**
     * This field is set only inside getInstance, and only so the private constructor can read it.
     */
    private static Context mActivity;

    private KeyBoardUtil() {
        // Works only when called from getInstance, after mActivity has been set to a non-null
        // context.
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static KeyBoardUtil getInstance(Context activity) {
        mActivity = activity;
        if (instance == null) {
            instance = new KeyBoardUtil();
        }
        mActivity = null;
        return instance;
    }

    public void show(View view) {
        mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void hide(View view) {
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showOrHide() {
        // A show flag of 0 with HIDE_NOT_ALWAYS flips the keyboard between shown and hidden,
        // whatever its current state.
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The decor view's
     * token is used, so no particular view needs focus.
     */
    public static void hide(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = ((Activity) context).getWindow().getDecorView();
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

    /**
     * This mirrors hide(Context), but uses ALWAYS_VISIBLE so the window keeps the keyboard open.
     */
    public static void show(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = ((Activity) context).getWindow().getDecorView();
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        imm.showSoftInput(decorView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * This method and close do not cast the context, so any context that provides the input method
     * service works.
     */
    public static void show(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void close(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
