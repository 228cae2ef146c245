/*
 * Each HiPraise wraps one bitmap, and toDrawable makes a fresh drawable with its own random sway.
 * The praise view draws that drawable every frame with the time that has passed. It drops the
 * drawable once isFinished turns true.
 */
package com.youku.laifeng.module.room.livehouse.widget.praiseview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.youku.laifeng.module.room.livehouse.widget.praiseview.base.IDrawable;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.base.IPraise;

import java.util.Random;

/**
 * A like: one icon that rises from the bottom centre of the praise view, swaying sideways and
 * fading out over two seconds.
 */
public class HiPraise implements IPraise {
    /**
     * Lifetime of one drawable in milliseconds. The elapsed time is divided by it to get progress
     * from 0 to 1.
     */
    private static final long LIFE_SPAN = 2000;
    private static final Random RANDOM = new Random();

    private final Bitmap mBitmap;

    public HiPraise(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public IDrawable toDrawable() {
        // The sway amplitude is 10 to 40 pixels, since nextInt(31) gives 0 to 30.
        return new PraiseDrawable(mBitmap, 10 + RANDOM.nextInt(31));
    }

    private static class PraiseDrawable implements IDrawable {
        private final Bitmap mBitmap;
        private final float mSway;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private long mElapsed;
        private boolean mFinished;

        PraiseDrawable(Bitmap bitmap, float sway) {
            mBitmap = bitmap;
            mSway = sway;
        }

        @Override
        public void draw(Canvas canvas, long deltaTime) {
            // A null bitmap finishes the drawable on its first frame, with nothing drawn.
            if (mFinished || mBitmap == null) {
                mFinished = true;
                return;
            }
            mElapsed += deltaTime;
            if (mElapsed >= LIFE_SPAN) {
                mFinished = true;
                return;
            }
            // Example: 500 ms in gives progress 0.25. sin(π/2) = 1 puts x at originX plus the full
            // sway, y at 0.75 of its starting height, and alpha at 191.
            float progress = (float) mElapsed / LIFE_SPAN;
            float originX = (canvas.getWidth() - mBitmap.getWidth()) / 2f;
            float originY = canvas.getHeight() - mBitmap.getHeight();
            float x = originX + (float) Math.sin(progress * Math.PI * 2) * mSway;
            float y = originY * (1f - progress);
            mPaint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawBitmap(mBitmap, x, y, mPaint);
        }

        @Override
        public boolean isFinished() {
            return mFinished;
        }
    }
}
