/*
 * While started, a looping 1.5 s animator moves an offset from -1 to 1 and redraws. After the
 * children are drawn, a white gradient band a third of the width wide is painted over them,
 * centred where the offset maps across the width. stop cancels the animator and resets the offset,
 * so no band is drawn until start runs again.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row with a light band that sweeps across it while started.
 */
public class ScanningLinearLayout extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mOffset = -1f;

    public ScanningLinearLayout(Context context) {
        this(context, null);
    }

    public ScanningLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void start() {
        // Stopping first keeps a second start from leaving an older animator still running.
        stop();
        mAnimator = ValueAnimator.ofFloat(-1f, 1f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mOffset = -1f;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAnimator != null && getWidth() > 0) {
            // Example: width 300 gives a 100 px band; offset -1 centres it at 0 (half off the left
            // edge), 0 at 150 and 1 at 300.
            float center = getWidth() * (mOffset + 1f) / 2f;
            float half = getWidth() / 6f;
            mPaint.setShader(new LinearGradient(center - half, 0, center + half, 0,
                    new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(center - half, 0, center + half, getHeight(), mPaint);
        }
    }
}
