// Stand-in for the account SDK's page helper (com.ali.user.mobile, not served): hides the soft
// keyboard of the page.
package com.ali.user.mobile.base.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityHelper {
    private final Activity mActivity;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void hideInputMethod() {
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
