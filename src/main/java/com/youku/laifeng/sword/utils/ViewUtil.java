package com.youku.laifeng.sword.utils;

import android.widget.TextView;

/**
 * View helpers of the older files.
 */
public class ViewUtil {

    /** Sets the text, "" for null. */
    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }
}
