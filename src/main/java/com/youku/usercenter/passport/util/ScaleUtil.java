package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;

/**
 * Sizes of the passport screens: the font scale the app chose for them (for the elderly, larger),
 * applied to texts and to the views that hold them, and the system bars.
 */
public class ScaleUtil {

    /**
     * Puts the passport's font scale into the activity's configuration; unless forced, only when it
     * differs.
     */
    public static void applyScale(Activity activity, boolean force) {
        float scale = PassportManager.getFontScale();
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        if (force || conf.fontScale != scale) {
            conf.fontScale = scale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static float scale() {
        return PassportManager.getFontScale();
    }

    /**
     * Grows a view's fixed width and height by the font scale.
     */
    public static void scaleView(View view) {
        float scale = scale();
        if (view == null || scale == 1.0f) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = (int) (params.width * scale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * scale);
            }
            view.setLayoutParams(params);
        }
    }

    public static void scaleText(TextView textView) {
        float scale = scale();
        if (textView != null && scale != 1.0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    public static void scaleTextView(TextView textView) {
        scaleText(textView);
    }

    public static void scaleButton(Button button) {
        scaleView(button);
        scaleText(button);
    }

    public static void scaleLoginButton(Button button) {
        scaleButton(button);
    }

    public static void scaleSmsCodeButton(Button button) {
        scaleButton(button);
    }

    public static void adaptButton(Button button) {
        scaleButton(button);
    }

    public static void scaleImage(ImageView imageView) {
        scaleView(imageView);
    }

    public static void scaleLogo(ImageView imageView) {
        scaleView(imageView);
    }

    public static void adaptImage(ImageView imageView) {
        scaleView(imageView);
    }

    /**
     * The colour of the agreement links in the pages' texts.
     */
    public static int getScale(Resources resources) {
        return resources.getColor(R.color.passport_protocol_link);
    }

    public static int getScaleValue(Resources resources) {
        return getScale(resources);
    }

    /**
     * A page text for the current font scale: with large fonts its line breaks give way to spaces,
     * so the text flows.
     */
    public static String formatText(String text) {
        if (text == null || scale() <= 1.0f) {
            return text;
        }
        return text.replace('\n', ' ');
    }
}
