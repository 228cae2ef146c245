package com.youku.laifeng.sword.widget;

import android.view.View;

/** Shows or hides a view that may not be there; says whether it was. */
public class VisibilityUtils {

    public static boolean setGone(View view, boolean gone) {
        if (view == null) {
            return false;
        }
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
        return true;
    }
}
