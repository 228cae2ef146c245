package com.youku.laifeng.baseutil.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View snapshots.
 */
public class ImageUtil3 {

    /**
     * What the view shows at its laid-out size, or null before it has a size.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap convertViewToBitmap(View view) {
        return ImageUtils.convertViewToBitmap(view);
    }
}
