package com.youku.crazytogether.app.constants;

import android.content.Context;

import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

/**
 * The app's notices to the user, written from its callers (the older posts' detail opener): a short toast.
 */
public class AppNotifier {

    public static void showToast(Context context, String message) {
        ToastUtil.showToast(context, message);
    }
}
