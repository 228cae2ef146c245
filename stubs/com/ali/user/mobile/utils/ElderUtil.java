// Stand-in for the account SDK's elderly mode helper (com.ali.user.mobile, not served): the texts of
// a page made larger.
package com.ali.user.mobile.utils;

import android.util.TypedValue;
import android.widget.TextView;

public class ElderUtil {
    // How much larger the texts are in the elderly mode.
    private static final float ELDER_SCALE = 1.2f;

    public static void scaleTextSize(TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * ELDER_SCALE);
            }
        }
    }
}
