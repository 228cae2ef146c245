/*
 * Shows a message toast: at the default place, shifted vertically, or centred.
 */
package com.youku.live.dsl.toast;

import android.content.Context;

public interface IToast {
    void showToast(Context context, String message);
    void showToast(Context context, String message, int offsetY);
    void showCenterToast(Context context, String message);
}
