package com.youku.arch.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts one compound drawable (0 left, 1 top, 2 right, 3 bottom) of a TextView, keeping the others.
 */
public class ViewDrawableUtil {

    public static void setCompoundDrawable(TextView view, Drawable drawable, int index) {
        Drawable[] drawables = view.getCompoundDrawables();
        if (index < 0 || index >= drawables.length) {
            return;
        }
        drawables[index] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
