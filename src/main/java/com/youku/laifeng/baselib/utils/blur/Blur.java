/*
 * Passes pictures to BlurUtil and remembers the latest result so that destroyBlur can recycle it.
 */
package com.youku.laifeng.baselib.utils.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs pictures for one view; destroyBlur frees the last result.
 */
public class Blur {

    private final Context context;
    private Bitmap last;

    public Blur(Context context) {
        this.context = context;
    }

    public Bitmap doBlur(Bitmap source, float radius) {
        // The radius is rounded to whole pixels: 2.6 gives 3, while 0.4 gives 0, which returns an
        // unblurred copy.
        last = BlurUtil.doBlur(context, source, Math.round(radius));
        return last;
    }

    /**
     * Recycles the very bitmap doBlur returned, so callers must stop drawing it first.
     */
    public void destroyBlur() {
        if (last != null && !last.isRecycled()) {
            last.recycle();
        }
        last = null;
    }
}
