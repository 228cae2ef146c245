package com.youku.laifeng.baselib.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.lib.diff.service.application.IApplication;

/**
 * View and screen helpers shared by the whole app: unit conversion, visibility, screen sizes,
 * the soft keyboard and posting work to the main thread.
 */
public class UIUtil {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime;
    private static Handler sHandler;

    /**
     * The activity on top (callers take it for an Activity: toasts on it, screens opened from it, its window's
     * height), or the application while no activity is open.
     */
    public static Context getContext() {
        IApplication application = LaifengService.getService(IApplication.class);
        Activity top = application == null ? null : application.getCurrentActivity();
        return top != null ? top : AppContext.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static void runInMainThread(Runnable runnable) {
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static int dip2px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float float2dp(float dip) {
        return dip * getResources().getDisplayMetrics().density;
    }

    public static int px2dip(float px) {
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static ColorDrawable getColorDrawable(int resId) {
        return new ColorDrawable(getColor(resId));
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static View inflateViewLayout(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** Sets each non-null view GONE when gone is true, VISIBLE otherwise. */
    public static void setGone(boolean gone, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(gone ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** Same as {@link #setGone(boolean, View...)} for one view; false when the view is null. */
    public static boolean setGone(View view, boolean gone) {
        if (view == null) {
            return false;
        }
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
        return true;
    }

    /** Sets each non-null view INVISIBLE when invisible is true, VISIBLE otherwise. */
    public static void setInvisible(boolean invisible, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    public static boolean setInvisible(View view, boolean invisible) {
        if (view == null) {
            return false;
        }
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return true;
    }

    public static boolean isVisiable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setTextViewContent(TextView textView, CharSequence text) {
        setText(textView, text);
    }

    /** Puts the drawable on the left of the text with the given padding in dp; 0 clears it. */
    public static void setTextLeftDrawables(TextView textView, int resId, int paddingDp) {
        setTextLeftDrawables(textView, resId == 0 ? null : getDrawable(resId), paddingDp);
    }

    public static void setTextLeftDrawables(TextView textView, Drawable drawable, int paddingDp) {
        if (textView == null) {
            return;
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(dip2px(paddingDp));
    }

    /**
     * The texts of the shared empty layout (lf_common_empty) when there is nothing to show, as the
     * pull-refresh list fragments set them: title, summary and a visible retry button.
     */
    public static void setDefaultEmptyView(View root) {
        setStateTexts(root, R.string.lf_text_no_content_title, R.string.lf_text_no_content_summary);
        View button = root == null ? null : root.findViewById(R.id.buttonLoadEmpty);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    /** The same empty texts as setDefaultEmptyView, with the retry button hidden. */
    public static void setDefaultEmptyViewNoButton(View root) {
        setStateTexts(root, R.string.lf_text_no_content_title, R.string.lf_text_no_content_summary);
        View button = root == null ? null : root.findViewById(R.id.buttonLoadEmpty);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    /** The texts of the shared empty layout when loading failed: network error and retry. */
    public static void setDefaultRetryView(View root) {
        setStateTexts(root, R.string.lf_text_net_exception, R.string.lf_text_retry_summary);
    }

    private static void setStateTexts(View root, int titleRes, int summaryRes) {
        if (root == null) {
            return;
        }
        View title = root.findViewById(R.id.textLoadEmpty);
        View summary = root.findViewById(R.id.textLoadEmptySummary);
        View button = root.findViewById(R.id.buttonLoadEmpty);
        if (title instanceof TextView) {
            ((TextView) title).setText(titleRes);
        }
        if (summary instanceof TextView) {
            ((TextView) summary).setText(summaryRes);
        }
        if (button instanceof TextView) {
            ((TextView) button).setText(R.string.lf_text_retry);
        }
    }

    /** A rectangle filled with fillColor, outlined one dp wide in strokeColor, with round corners of radius px. */
    public static Drawable createRectangleDrawable(Context context, int fillColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke((int) (context.getResources().getDisplayMetrics().density + 0.5f), strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Height of a room's video area: 4:3 of the screen width, for every room type. */
    public static int getUiVideoHeight(int roomType) {
        return getScreenWidth(getContext()) * 3 / 4;
    }

    /** The hint of a failed load: the network is off, or the load failed and may be retried. */
    public static void showFailedInfoAboutView(Activity activity, TextView textView) {
        textView.setText(NetWorkUtil.isNetworkConnected(activity) ? R.string.lf_load_error : R.string.network_disconnected);
    }

    /** Dims a view while it is pressed. */
    public static void addClickEffect(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.5f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(1.0f);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public static void addHomeTabClickEffect(View... views) {
        addClickEffect(views);
    }

    /** True when called again within half a second of the last call that returned false. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static boolean isLandScape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the whole display, system bars included. */
    public static int getScreenRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getSystemWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int getSystemWindowHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        if (!checkDeviceHasNavigationBar(context)) {
            return 0;
        }
        return getNavigationBarHeight_2(context);
    }

    /** The navigation bar height that the system declares, whether or not one is shown. */
    public static int getNavigationBarHeight_2(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /** True when the real display is taller than the area given to the app (soft keys shown). */
    public static boolean hasSoftKeys(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        return real.widthPixels - shown.widthPixels > 0 || real.heightPixels - shown.heightPixels > 0;
    }

    /** True for displays whose long side is at least twice the short side (full-screen phones). */
    public static boolean isAllScreenDevice() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        float w = Math.min(size.x, size.y);
        float h = Math.max(size.x, size.y);
        return w > 0 && h / w >= 1.97f;
    }

    /** Visible height of the activity window below the status bar; the screen height otherwise. */
    public static int getFullActivityHeight(Context context) {
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (rect.height() > 0) {
                return rect.height();
            }
        }
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static int getDecorViewHeight(Context context) {
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            if (decor.getHeight() > 0) {
                return decor.getHeight();
            }
        }
        return getScreenRealHeight(context);
    }

    public static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static int getTouchSlop() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** Height of a line of text of the given size, from ascent to descent. */
    public static float getFontHeightOnlyText(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Height of a line of text of the given size, leading included. */
    public static float getFontHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void hideSoftInputBox(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showSoftInputBox(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showSoftInputBox(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSystemBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setImmersionMode(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** Lays the view out under the status and navigation bars. */
    public static void setViewFixFullScreen(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /** Lays the view out under the navigation bar only, keeping the status bar area. */
    public static void setViewFixFullScreenIgnoreStateBar(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /** Moves the view's top margin by delta pixels from the given start margin. */
    public static void setMarginTopDelta(View view, int delta, int start) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = start + delta;
        view.setLayoutParams(lp);
    }

    /** Sets the text with the characters from start (inclusive) to end (exclusive) in the given colour resource. */
    public static void setTextWithColorSpan(TextView textView, String text, int start, int end, int colorResId) {
        if (textView == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(getColor(colorResId)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
