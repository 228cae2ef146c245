package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.usercenter.passport.view.AccountLoginType;

/**
 * Helpers the passport screens share: opening a link, ending a screen after a login, showing an
 * error.
 */
public class MiscUtil {

    /**
     * Opens the link with the app that handles it; an empty link or one nothing handles is left.
     */
    public static void navUrlAndCatchException(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void handleSuccess(Activity activity, boolean isClose) {
        handleSuccess(activity, isClose, true);
    }

    /**
     * A login ended well: the screen closes when asked, without its closing animation unless
     * animate.
     */
    public static void handleSuccess(Activity activity, boolean isClose, boolean animate) {
        if (activity == null || !isClose || activity.isFinishing()) {
            return;
        }
        activity.finish();
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void handleError(Activity activity, int errorCode, String errorMessage) {
        ToastUtil2.showToast(activity, errorMessage);
    }

    /**
     * Whether the stored login type is one of the passport's login types.
     */
    public static boolean supportLoginType(String loginType) {
        for (AccountLoginType type : AccountLoginType.values()) {
            if (TextUtils.equals(type.loginType, loginType)) {
                return true;
            }
        }
        return false;
    }
}
