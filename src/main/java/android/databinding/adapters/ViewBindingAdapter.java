package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Writes bound view properties.
 */
public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
