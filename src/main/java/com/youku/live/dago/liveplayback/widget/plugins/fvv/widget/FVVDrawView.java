/*
 * Draws the lower half of an oval filling the view, cut back from one side as a horizontal offset
 * grows. updateOffsetAngle scales an offset given in the range of mMaxVideoAngle onto ±90 degrees.
 * computeNewFFVAngle turns that into a start and sweep angle, and onDraw draws that part of the
 * half oval. Attributes read in the constructor choose between a filled wedge and a stroked arc
 * shaded by a SweepGradient. resetFFVMode sets a new range and returns to the full half circle.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.oneplayback.util.DimenUtil;

/**
 * FVV标尺UI视图
 */

public class FVVDrawView extends View {
    private static transient IpChange $ipChange;
    private static final String TAG = "FFVView";

    //有效角度
    private int mMaxVideoAngle = 180;
    //表示起始角度，左侧为0
    private int mStartAngle = -1;
    //表示需要绘制的角度，圆弧最低点为180
    private int mSweepAngle = -1;
    private int mWidth = 0;
    private int mHeight = 0;
    //扇形区域
    private Paint mPaint;
    private RectF mRectF;

    //渐变色范围，基于0~360
    private int[] mGradientColors = new int[]{0xFFFFFF, 0xFFFFFFFF, 0xFFFFFF, 0xFFFFFF};

    /**
     * Stop positions as fractions of a full turn around the gradient centre; they must have as
     * many entries as mGradientColors.
     */
    private float[] mGradientPosition = new float[]{0.0f, 0.25f, 0.5f, 1.0f};

    private SweepGradient mSweepGradient;

    // if true, use stroke and draw by sweep gradient
    private boolean mUseStroke = false;

    private boolean mStrokeAnimate = false;

    private int mStrokeWidth;

    //偏移角度，>0左侧偏移，<0右侧偏移
    private int mOffsetAngle = 0;

    public FVVDrawView(Context context) {
        this(context, null);
    }

    public FVVDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FVVDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before initPaint, which picks the paint style from mUseStroke. The
        // stroke width falls back to 1dp.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DagoFVVDrawView);
        mUseStroke = typedArray.getBoolean(R.styleable.DagoFVVDrawView_stoke, false);
        mStrokeAnimate = typedArray.getBoolean(R.styleable.DagoFVVDrawView_stokeAnimate, false);
        mStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.DagoFVVDrawView_stokeWidth, DimenUtil.dp2px(1.0f));
        typedArray.recycle();

        initPaint();
        initValues();
    }

    public void updateOffsetAngle(int offsetAngle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41604")) {
            change.ipc$dispatch("41604", new Object[]{this, Integer.valueOf(offsetAngle)});
            return;
        }


        if (mOffsetAngle != offsetAngle) {
            if (mMaxVideoAngle != 0) {
                // Scales the offset so half the range becomes 90 degrees. Max 180 with offset 45
                // gives 45 / 90 * 90 = 45; max 120 with offset -30 gives -45. A zero range maps
                // everything to 0.
                mOffsetAngle = (int) ((1.0f * offsetAngle) / (mMaxVideoAngle / 2) * 90);
            } else {
                mOffsetAngle = 0;
            }

            if (mOffsetAngle > 90) {
                mOffsetAngle = 90;
            }

            if (mOffsetAngle < -90) {
                mOffsetAngle = -90;
            }
            computeNewFFVAngle();
        }
    }

    private void computeNewFFVAngle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41645")) {
            change.ipc$dispatch("41645", new Object[]{this});
            return;
        }
        // Canvas angles run clockwise from three o'clock, so 0 to 180 is the lower half. A
        // positive offset moves the start: 45 gives start 45, sweep 135. A negative offset trims
        // the end: -30 gives start 0, sweep 150.
        if (mOffsetAngle > 0) {
            mStartAngle = mOffsetAngle;
            mSweepAngle = 180 - mStartAngle;
        } else {
            mStartAngle = 0;
            mSweepAngle = 180 + mOffsetAngle;
        }
        if (mUseStroke && mStrokeAnimate) {
            if (mOffsetAngle > 0) {
                float percent = mOffsetAngle * 1.0f / 360;
                mGradientPosition = new float[]{percent, percent + 0.25f, percent + 0.25f + 0.25f, percent + 0.25f + 0.25f + 0.5f};
                mGradientColors = new int[]{0xFFFFFF, 0xFFFFFFFF, 0xFFFFFF, 0xFFFFFF};
            } else {
                // For offset -45, percent is -0.125, giving stops 0, 0.125, 0.375, 0.875, 1.0. The
                // first colour gets alpha (int)(255 * 0.125) = 31 in its top byte.
                float percent = mOffsetAngle * 1.0f / 360;
                mGradientPosition = new float[]{0.0f, percent + 0.25f, percent + 0.25f + 0.25f, percent + 0.25f + 0.25f + 0.5f, 1.0f};
                mGradientColors = new int[]{0xFFFFFF | ((int) (-255 * percent)) << 24, 0xFFFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF};
            }
            updateSweepGradient();
        }

        invalidate();
    }

    public void resetFFVMode(int videoAngle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41656")) {
            change.ipc$dispatch("41656", new Object[]{this, Integer.valueOf(videoAngle)});
            return;
        }

        resetFFVMode(videoAngle, false);
    }

    public void resetFFVMode(int videoAngle, boolean animate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41677")) {
            change.ipc$dispatch("41677", new Object[]{this, Integer.valueOf(videoAngle), Boolean.valueOf(animate)});
            return;
        }

        mMaxVideoAngle = videoAngle;
        mOffsetAngle = 0;

        mStartAngle = 0;
        mSweepAngle = 180;

        if (mUseStroke) {
            mGradientColors = new int[]{0xFFFFFF, 0xFFFFFFFF, 0xFFFFFF, 0xFFFFFF};
            mGradientPosition = new float[]{0.0f, 0.25f, 0.5f, 1.0f};

            // The gradient is built here only once a width is known, because its centre depends on
            // mWidth. Otherwise onDraw builds it lazily.
            if (mWidth > 0) {
                updateSweepGradient();
            }
        }

        // Without animate, the new angles are stored but no redraw is requested.
        if (animate) {
            invalidate();
        }
    }

    public void setUseStroke(boolean useStroke) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41695")) {
            change.ipc$dispatch("41695", new Object[]{this, Boolean.valueOf(useStroke)});
            return;
        }

        mUseStroke = useStroke;
    }

    /**
     * 初始化参数
     */
    private void initValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41724")) {
            change.ipc$dispatch("41724", new Object[]{this});
            return;
        }

        if (mStartAngle < 0) {
            mStartAngle = 0;
        }
        if (mSweepAngle < 0) {
            mSweepAngle = 180;
        }
    }

    /**
     * 初始化面板
     */
    private void initPaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41742")) {
            change.ipc$dispatch("41742", new Object[]{this});
            return;
        }

        if (!mUseStroke) {
            mPaint = new Paint();
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint = new Paint();
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
        }
        mRectF = new RectF();
    }

    private void updateSweepGradient() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41763")) {
            change.ipc$dispatch("41763", new Object[]{this});
            return;
        }

        // The gradient is centred at the top middle of the view, so its stop fractions are
        // measured around that point, not around the oval's centre.
        mSweepGradient = new SweepGradient(mWidth / 2.0f, 0, mGradientColors, mGradientPosition);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41774")) {
            change.ipc$dispatch("41774", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Cleared so the next onDraw rebuilds the gradient around the new width.
        mSweepGradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41837")) {
            change.ipc$dispatch("41837", new Object[]{this, canvas});
            return;
        }

        super.onDraw(canvas);
        canvas.save();

        mRectF.set(0, 0, mWidth, mHeight);
        if (!mUseStroke) {
            // useCenter true draws a pie wedge reaching the oval's centre; the stroked branch
            // passes false to draw the arc alone.
            canvas.drawArc(mRectF, mStartAngle, mSweepAngle, true, mPaint);
        } else {
            if (mSweepGradient == null) {
                updateSweepGradient();
            }

            if (mSweepGradient != null) {
                mPaint.setShader(mSweepGradient);
                canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mPaint);
            }


        }
        canvas.restore();
    }
}
