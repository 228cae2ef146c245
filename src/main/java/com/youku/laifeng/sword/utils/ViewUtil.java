package com.youku.laifeng.sword.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

/**
 * View helpers of the older files (the older files also call them ViewUtils, and import them from sword's util and
 * view packages): a view gone, shown or invisible by a flag, text, a toast, sizes.
 */
public class ViewUtil {

    /** Sets the text, "" for null. */
    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    /** GONE when gone is true, else VISIBLE; false when there is no view to set (a footer not made yet). */
    public static boolean setGone(View view, boolean gone) {
        if (view == null) {
            return false;
        }
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
        return true;
    }

    public static void setGone(boolean gone, View... views) {
        for (View view : views) {
            setGone(view, gone);
        }
    }

    public static void setViewsGone(boolean gone, View... views) {
        setGone(gone, views);
    }

    /** VISIBLE when visible is true, else GONE. */
    public static void setVisible(View view, boolean visible) {
        setGone(view, !visible);
    }

    /** INVISIBLE when invisible is true, else VISIBLE. */
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public static void showToast(String message) {
        ToastUtil.showToast(UIUtil.getContext(), message);
    }

    public static int getScreenWidth(Context context) {
        return UIUtil.getScreenWidth(context);
    }

    public static int dp2px(float dp) {
        return UIUtil.dip2px(dp);
    }
}
