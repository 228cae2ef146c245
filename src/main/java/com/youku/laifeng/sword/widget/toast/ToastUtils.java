/*
 * Shows a toast with the given text straight away, short or long, made by Toast.makeText with the
 * caller's context.
 */
package com.youku.laifeng.sword.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of the older files.
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
