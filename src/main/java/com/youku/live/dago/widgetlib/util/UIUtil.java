/*
 * Converts between dp, pixels and weex units and reads screen, window and status bar sizes, mostly
 * from a Context's DisplayMetrics. Methods without a Context parameter use Dsl's context through
 * getContext. Height lookups fall back from the laid-out decor view to the real display size, then
 * to DisplayMetrics.
 */
package com.youku.live.dago.widgetlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.youku.live.dsl.Dsl;

/**
 * Screen sizes and unit conversions of the widget library. Sizes without a Context are taken from
 * the app's Context (Dsl). Weex sizes ("wx") are laid out on a screen 750 units wide.
 */
public class UIUtil {

    /**
     * Weex units: on a screen 1080 px wide, wx2px(75) = 75 * 1080 / 750 = 108, and px2wx(108)
     * gives back 75.
     */
    private static final float WX_SCREEN_WIDTH = 750f;

    public static Context getContext() {
        return Dsl.getContext();
    }

    public static int dip2px(float dp) {
        return dip2px(getContext(), dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int wx2px(int wx) {
        return (int) (wx * getScreenWidth(getContext()) / WX_SCREEN_WIDTH);
    }

    public static int px2wx(int px) {
        return (int) (px * WX_SCREEN_WIDTH / getScreenWidth(getContext()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The whole height of the display, bars included. */
    public static int getFullActivityHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        Point size = new Point();
        // getRealSize includes the system bars, unlike heightPixels in DisplayMetrics.
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getDecorViewHeight(Context context) {
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            // The decor view has height 0 before its first layout, so the display height is used
            // then.
            if (decor.getHeight() > 0) {
                return decor.getHeight();
            }
        }
        return getFullActivityHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform's status_bar_height dimension cannot be found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A display taller than 1.97 times its width counts as all-screen. */
    public static boolean isAllScreenDevice() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Using max and min makes the ratio the same in both orientations. 1080x2340 gives 2.17
        // and counts as all-screen, while 1080x1920 gives 1.78 and does not.
        float longSide = Math.max(metrics.widthPixels, getFullActivityHeight(context));
        float shortSide = Math.min(metrics.widthPixels, getFullActivityHeight(context));
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    public static ViewGroup getContentRootView(Activity activity) {
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** The drawable resource, decoded and scaled to the size in pixels. */
    public static Bitmap zoomImage(int resId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(getContext().getResources(), resId);
        if (source == null) {
            // If the resource does not decode, a blank bitmap is returned; Math.max keeps its size
            // at least 1x1, because createBitmap rejects a zero size.
            return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
