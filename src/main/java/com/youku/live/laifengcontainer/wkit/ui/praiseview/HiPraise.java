package com.youku.live.laifengcontainer.wkit.ui.praiseview;

import android.graphics.Bitmap;

import com.youku.live.laifengcontainer.wkit.ui.praiseview.base.IDrawable;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.base.IPraise;

/**
 * A like: one icon that floats up from the bottom centre of the praise view.
 */
public class HiPraise implements IPraise {
    private static final long FRAMES_DELAY = 16;
    private static final long LIFE_SPAN = 2000;

    private final Bitmap mBitmap;

    public HiPraise(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public IDrawable toDrawable() {
        return new PraiseDrawable(mBitmap, -1, -1, FRAMES_DELAY, LIFE_SPAN, 0, Utils.rondomRange(40, 10));
    }
}
