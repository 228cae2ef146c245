package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.youku.usercenter.passport.login.R;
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

    public static void showFragment(Activity activity, Class<? extends Fragment> clazz, Bundle args) {
        showFragment(activity, clazz, args, true);
    }

    /**
     * Puts a page on top of the activity's content, sliding in when animate; back takes it off.
     */
    public static void showFragment(Activity activity, Class<? extends Fragment> clazz, Bundle args,
                                    boolean animate) {
        if (activity == null || activity.isFinishing() || clazz == null) {
            return;
        }
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            if (animate) {
                transaction.setCustomAnimations(R.animator.passport_slide_in_right, R.animator.passport_slide_out_right,
                        R.animator.passport_slide_in_right, R.animator.passport_slide_out_right);
            }
            transaction.add(android.R.id.content, fragment, clazz.getName());
            transaction.addToBackStack(clazz.getName());
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showDialogFragment(Activity activity, Class<? extends Fragment> clazz, Bundle args) {
        if (activity == null || activity.isFinishing() || clazz == null) {
            return;
        }
        try {
            DialogFragment fragment = (DialogFragment) clazz.newInstance();
            fragment.setArguments(args);
            fragment.show(activity.getFragmentManager(), clazz.getName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void fullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
