package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for an input view.
 */
public class SoftKeyboardUtil {

    /** Hides the keyboard of the view; true when it was shown. */
    public static boolean closeKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && view != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean openKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return false;
        }
        view.requestFocus();
        return imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
