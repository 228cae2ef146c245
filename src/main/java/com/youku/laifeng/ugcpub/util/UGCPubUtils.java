package com.youku.laifeng.ugcpub.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers of the publish screens. The last measured keyboard height is kept so that
 * the emoticon panel can take the keyboard's place with the same height.
 */
public class UGCPubUtils {
    private static final String PREFS = "lf_ugc_publish";
    private static final String KEY_KEYBOARD_HEIGHT = "def_keyboard_height";
    private static final int DEF_KEYBOARD_HEIGHT_DP = 240;

    public static View getRootView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /** Hides the soft keyboard of the activity's focused view; other contexts are left alone. */
    public static void closeSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static int getDefKeyboardHeight(Context context) {
        int def = (int) (DEF_KEYBOARD_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_KEYBOARD_HEIGHT, def);
    }

    public static void setDefKeyboardHeight(Context context, int height) {
        if (height > 0) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
        }
    }
}
