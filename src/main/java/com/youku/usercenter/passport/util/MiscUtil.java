package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.TextView;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.youku.usercenter.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.view.ProtocolClickSpan;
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

    /**
     * The linked-account SDK's server environment follows the passport's; that SDK is not here, so
     * there is nothing to set.
     */
    public static void setUccEnv() {
    }

    /**
     * The SSO page that asked for an auth code, while it is open.
     */
    public static Activity mAuthActivity;

    /**
     * A mobile number or account shown with its middle hidden: 13812345678 as 138****5678; short
     * ones keep only their first character.
     */
    public static String hideAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        if (account.length() > 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        return account.charAt(0) + "***";
    }

    /**
     * Sizes the page's texts by the passport's font scale (given in sp, so the system font size
     * does not count twice).
     */
    public static void fontScale(Activity activity) {
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        float scale = PassportManager.getFontScale();
        if (content != null && scale != 1.0f) {
            scaleTexts(content, scale, activity.getResources().getDisplayMetrics().scaledDensity);
        }
    }

    private static void scaleTexts(View view, float scale, float scaledDensity) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTexts(group.getChildAt(i), scale, scaledDensity);
            }
        }
    }

    /**
     * Grows or shrinks a view by the scale, around its centre.
     */
    public static void viewScale(float scale, View view) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * The shake that points at an agreement not yet ticked.
     */
    public static Animation shakeAnimation(int cycleTimes) {
        Animation shake = new TranslateAnimation(0f, 10f, 0f, 0f);
        shake.setInterpolator(new CycleInterpolator(cycleTimes));
        shake.setDuration(500L);
        return shake;
    }

    /**
     * A round portrait from the image's bytes; null when they are no image.
     */
    public static RoundedBitmapDrawable createRoundedDrawable(Resources resources, byte[] data) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    /**
     * The agreement text of a page: the format names the service agreement and the privacy policy,
     * each a link to its page.
     */
    public static void initProtocol(Activity activity, TextView protocolView, int fmtId) {
        Resources resources = activity.getResources();
        int color = ScaleUtil.getScale(resources);
        String agreement = resources.getString(R.string.passport_agreement);
        String privacy = resources.getString(R.string.passport_privacy);
        String content = resources.getString(fmtId, agreement, privacy);
        PassportConfig2 config = PassportManager.getInstance().getConfig();
        SpannableString protocol = new SpannableString(content);
        setLink(protocol, content, agreement,
                new ProtocolClickSpan(activity, config == null ? null : config.mAgreementUrl, agreement, color, null));
        setLink(protocol, content, privacy,
                new ProtocolClickSpan(activity, config == null ? null : config.mPrivacyUrl, privacy, color, null));
        protocolView.setText(protocol);
        protocolView.setHighlightColor(0);
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void setLink(SpannableString text, String content, String name, ProtocolClickSpan span) {
        int start = content.indexOf(name);
        if (start >= 0) {
            text.setSpan(span, start, start + name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
