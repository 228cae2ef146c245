/*
 * View and resource helpers that mostly forward to UIUtil or to plain Android view calls. Many
 * methods are aliases that forward to one base method (dpToPx, addClickEffect, setGone,
 * setVisible, showToast, hideSoftInput, isVisible, getRootView), so changing a base method changes
 * every alias of it. The visibility helpers take a flag and a varargs list of views, so one call
 * can set several views at once.
 */
package com.youku.crazytogether.app.components.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

/**
 * View helpers.
 */
public class ViewUtils {

    public static int dpToPx(int dp) {
        // Multiplies by the system display density and adds 0.5 before the int cast, which rounds
        // half up: at density 2.75, 10 dp is 27.5 + 0.5 = 28 px. Resources.getSystem() needs no
        // context, but it only reports the device's display metrics.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dip2px(int dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(int dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    /**
     * The toast helpers below also take their context from here, so they need no activity.
     */
    public static Context getAppContext() {
        return UIUtil.getContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Resources getResources() {
        return UIUtil.getResources();
    }

    public static int getColor(int resId) {
        return UIUtil.getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return UIUtil.getDrawable(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        // Reads the list from the Resources that getResources returns, calling the one-argument
        // form, which takes no theme.
        return getResources().getColorStateList(resId);
    }

    public static int getScreenWidth(Context context) {
        return UIUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UIUtil.getScreenHeight(context);
    }

    /**
     * Returns the same value as getScreenHeight; the activity is only passed on as a context.
     */
    public static int getDisplayHeight(Activity activity) {
        return getScreenHeight(activity);
    }

    public static int getDisplayWidth(Activity activity) {
        return getScreenWidth(activity);
    }

    /** Height of the video area of a room of this type (or video mode). */
    public static int getVideoHeight(int roomType) {
        return UIUtil.getUiVideoHeight(roomType);
    }

    /** Hides the status bar over the activity. */
    public static void setFullScreen(Activity activity) {
        // Adds the window flag on the activity's window; showStatusBar clears the same flag, which
        // undoes this.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows the status bar again. */
    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getStatusBarHeight(Context context) {
        return UIUtil.getStatusBarHeight(context);
    }

    /** Height of the screen that the room's panels (red packet pages) lie over. */
    public static int getNavBarHeight(Activity activity) {
        // Returns UIUtil's decor view height for the activity.
        return UIUtil.getDecorViewHeight(activity);
    }

    public static View getRootView(Activity activity) {
        return UIUtil.getRootView(activity);
    }

    public static View getContentView(Activity activity) {
        // Returns the same view as getRootView; there is no separate content lookup.
        return getRootView(activity);
    }

    /** Height of a line of text of the given size, from ascent to descent. */
    public static float getTextHeight(float textSize) {
        return UIUtil.getFontHeightOnlyText(textSize);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return UIUtil.postDelayed(runnable, delayMillis);
    }

    public static void showToast(String message) {
        ToastUtil.showToast(getAppContext(), message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showToast(int resId) {
        // Resolves the string resource, then goes through showToast(String), so both toast forms
        // end in the same ToastUtil call.
        showToast(getResources().getString(resId));
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void hideSoftInput(Activity activity) {
        UIUtil.hideSoftInputBox(activity);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void showSoftInput(Activity activity) {
        UIUtil.showSoftInputBox(activity);
    }

    /** Dims each view while it is pressed. */
    public static void addClickEffect(View... views) {
        UIUtil.addClickEffect(views);
    }

    public static void addTouchFeedback(View... views) {
        addClickEffect(views);
    }

    public static void applyClickEffect(View... views) {
        addClickEffect(views);
    }

    public static void applyPressEffect(View... views) {
        addClickEffect(views);
    }

    public static void applyTouchEffect(View... views) {
        addClickEffect(views);
    }

    public static void setPressEffect(View... views) {
        addClickEffect(views);
    }

    public static void setTouchEffect(View... views) {
        addClickEffect(views);
    }

    public static void setupButtons(View... views) {
        addClickEffect(views);
    }

    public static void setupViews(View... views) {
        addClickEffect(views);
    }

    /** Swallows a tap that comes within half a second of the last one. */
    public static void setDebounceClick(View... views) {
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true on ACTION_DOWN consumes the touch, so the view never starts a
                    // click; every other action, and a down that UIUtil does not count as a fast
                    // double click, returns false and lets the touch reach the view.
                    // setOnTouchListener keeps one listener per view, so this replaces any touch
                    // listener set earlier.
                    return event.getAction() == MotionEvent.ACTION_DOWN && UIUtil.isFastDoubleClick();
                }
            });
        }
    }

    /** Sets each view GONE when gone is true, VISIBLE otherwise. */
    public static void setGone(boolean gone, View... views) {
        UIUtil.setGone(gone, views);
    }

    public static void setViewsGone(boolean gone, View... views) {
        setGone(gone, views);
    }

    public static void changeVisibility(boolean gone, View... views) {
        setGone(gone, views);
    }

    public static void hideViews(boolean hide, View... views) {
        setGone(hide, views);
    }

    public static void setVisible(boolean visible, View... views) {
        // The flag is inverted into gone: setVisible(true) becomes setGone(false), which gives
        // VISIBLE.
        setGone(!visible, views);
    }

    public static void setViewsVisible(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void show(View view) {
        setGone(false, view);
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hide(View view) {
        setGone(true, view);
    }

    /** Sets each view INVISIBLE when hidden is true, VISIBLE otherwise. */
    public static void setHidden(boolean hidden, View... views) {
        // INVISIBLE keeps the view's space in the layout, while setGone's GONE gives it up.
        UIUtil.setInvisible(hidden, views);
    }

    public static boolean isVisible(View view) {
        return UIUtil.isVisiable(view);
    }

    public static boolean isViewVisible(View view) {
        return isVisible(view);
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    public static void setBoldText(boolean bold, TextView... views) {
        for (TextView view : views) {
            // Fake bold thickens the strokes of the current typeface; the view is invalidated so
            // the paint change shows on screen.
            view.getPaint().setFakeBoldText(bold);
            view.invalidate();
        }
    }

    public static void setText(TextView textView, String text) {
        UIUtil.setText(textView, text);
    }

    /** Shows text with the characters from start to end in the colour colorRes. */
    public static void setColoredText(TextView textView, String text, int start, int end, int colorRes) {
        SpannableString span = new SpannableString(text);
        // start is inclusive and end exclusive, both indices into text: for "abc123" with start 3
        // and end 6, only "123" is coloured. colorRes is a colour resource that getColor resolves,
        // not a colour value.
        span.setSpan(new ForegroundColorSpan(getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /** Puts the drawable on one side of the text: 0 left, 1 top, 2 right, 3 bottom. */
    public static void setCompoundDrawable(TextView textView, Drawable drawable, int position) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first. The other three sides are passed as null, which removes any drawables
        // already on them. A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = new Drawable[4];
        drawables[position] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /** Puts the drawable resource on one side of the text (see setCompoundDrawable); null takes the drawables off. */
    public static void setTextDrawable(TextView textView, Integer drawableRes, int position) {
        // drawableRes is an Integer so that null can ask for no drawables at all; in that case
        // position is not used.
        if (drawableRes == null) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawable(textView, getDrawable(drawableRes), position);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        UIUtil.setBackground(view, drawable);
    }

    public static Drawable createRoundDrawable(Context context, int fillColor, int strokeColor, int radius) {
        // radius is passed on to UIUtil's rectangle drawable with both colours.
        return UIUtil.createRectangleDrawable(context, fillColor, strokeColor, radius);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void setImage(android.widget.ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static void refreshLayout(View view) {
        view.requestLayout();
    }

    /** Takes back any rotation, scale and translation of the view. */
    public static void resetView(View view) {
        // Restores the identity transform only; alpha, pivot and visibility are left as they are.
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }
}
