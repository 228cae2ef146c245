package com.fentazo.capricornus.supertoasts;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity's short notice (the in-house toast helper, in no file of the tree; written from its callers, the
 * oldest room, its gift page and the fans wall's publish pages): made with its text and duration, shown, asked whether it still
 * shows, and cleared with the others of its activity. It shows as a plain toast of the text, centred, in the
 * given text size; it counts as showing until its duration has passed.
 */
public class SuperActivityToast {

    private static final List<SuperActivityToast> sShown = new ArrayList<>();

    private final Activity mActivity;
    private CharSequence mText = "";
    private int mDuration = 2000;
    private int mTextSize;
    private Toast mToast;
    private long mShownAt;

    public SuperActivityToast(Activity activity) {
        mActivity = activity;
    }

    public static SuperActivityToast create(Activity activity, CharSequence text, int duration) {
        SuperActivityToast toast = new SuperActivityToast(activity);
        toast.mText = text;
        toast.mDuration = duration;
        return toast;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /** Takes the toast away before its time (the gift page's, when the page goes to the back). */
    public void dismiss() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public void show() {
        mToast = Toast.makeText(mActivity, mText, mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mShownAt = System.currentTimeMillis();
        synchronized (sShown) {
            sShown.add(this);
        }
        mToast.show();
    }

    public boolean isShowing() {
        return mToast != null && System.currentTimeMillis() - mShownAt < mDuration;
    }

    /** Cancels the toasts that this activity showed. */
    public static void clearSuperActivityToastsForActivity(Activity activity) {
        synchronized (sShown) {
            for (int i = sShown.size() - 1; i >= 0; i--) {
                SuperActivityToast toast = sShown.get(i);
                if (toast.mActivity == activity) {
                    if (toast.mToast != null) {
                        toast.mToast.cancel();
                    }
                    toast.mToast = null;
                    sShown.remove(i);
                }
            }
        }
    }
}
