/*
 * Draws a white half-circle arc in a custom view and trims it as a viewing offset changes. The arc
 * can be a filled wedge or a stroked outline, chosen by XML attribute or setUseStroke; a stroked
 * arc is coloured by a sweep gradient centred at the top middle of the view. resetFFVMode sets the
 * maximum angle and restores the full 0 to 180 degree arc. updateOffsetAngle then maps each offset
 * into the range -90 to 90 degrees and rebuilds the arc's start, sweep and, when stroke animation
 * is on, the gradient stops. onDraw uses whatever these fields hold.
 */
package com.youku.live.dago.oneplayback.player.plugins.fvv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.oneplayback.util.DimenUtil;

public class FVVDrawView extends View {
    private boolean mUseStroke;
    private int mStrokeWidth;
    private boolean mStrokeAnimate;
    private int mMaxVideoAngle = 180;

    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Transparent at the origin, opaque white a quarter turn around, and transparent again from
     * the half turn on.
     */
    private int[] mGradientColors = new int[]{0x00FFFFFF, 0xFFFFFFFF, 0x00FFFFFF, 0x00FFFFFF};
    private float[] mGradientPosition = new float[]{0f, 0.25f, 0.5f, 1f};

    /**
     * -1 marks the angle as unset; initValues replaces it with 0, and mSweepAngle's -1 with 180.
     */
    private int mStartAngle = -1;
    private int mSweepAngle = -1;

    private RectF mRectF;

    private Paint mPaint;

    private SweepGradient mSweepGradient;

    private int mOffsetAngle = 0;

    public FVVDrawView(Context context) {
        this(context, null);
    }

    public FVVDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FVVDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DagoFVVDrawView);
        mUseStroke = array.getBoolean(R.styleable.DagoFVVDrawView_stoke, false);
        mStrokeAnimate = array.getBoolean(R.styleable.DagoFVVDrawView_stokeAnimate, false);
        mStrokeWidth = array.getDimensionPixelOffset(R.styleable.DagoFVVDrawView_stokeWidth, DimenUtil.dp2px(1.0f));
        array.recycle();

        initPaint();
        initValues();
    }

    public void updateOffsetAngle(int offsetAngle) {

        int newOffsetAngle;
        if (mMaxVideoAngle != 0) {
            // Offsets are scaled so that half the maximum angle maps to 90 degrees; for example,
            // max 10000 and offset 2500 give 2500 / 5000 * 90 = 45.
            newOffsetAngle = (int) (((offsetAngle * 1f) / (mMaxVideoAngle / 2)) * (90f));

        } else {
            newOffsetAngle = 0;
        }

        if (newOffsetAngle > 90) {
            newOffsetAngle = 90;
        }
        if (newOffsetAngle < -90) {
            newOffsetAngle = -90;
        }
        // Nothing is recomputed or redrawn when the scaled angle has not changed.
        if (mOffsetAngle != newOffsetAngle) {
            mOffsetAngle = newOffsetAngle;
            computeNewFFVAngle();
        }
    }

    private void computeNewFFVAngle() {
        // A positive offset moves the start forward while the end stays at 180; for example, +30
        // gives 30 to 180. A negative one keeps the start at 0 and pulls the end back, so -30
        // gives 0 to 150.
        if (mOffsetAngle > 0) {

            mStartAngle = mOffsetAngle;
            mSweepAngle = 180 - mStartAngle;
        } else {
            mStartAngle = 0;
            mSweepAngle = mOffsetAngle + 180;

        }

        if (mUseStroke && mStrokeAnimate) {
            if (mOffsetAngle > 0) {
                // Gradient stops shift by the offset as a fraction of a full turn; for example,
                // +30 gives 0.083, 0.333, 0.583 and 1.083.
                float pos0 = mOffsetAngle * 1.0f / 360;
                float poss1 = pos0 + 0.25f;
                float poss2 = poss1 + 0.25f;
                float poss3 = poss2 + 0.5f;

                mGradientPosition = new float[]{pos0, poss1, poss2, poss3};
                mGradientColors = new int[]{0x00FFFFFF, 0xFFFFFFFF, 0x00FFFFFF, 0x00FFFFFF};
            } else {
                float pos0 = mOffsetAngle * 1.0f / 360;
                float poss1 = pos0 + 0.25f;
                float poss2 = poss1 + 0.25f;
                float poss3 = poss2 + 0.5f;

                // Stops are wrapped with 0 and 1. For -30, pos0 is about -0.083, so the stops are
                // 0, 0.167, 0.417, 0.917 and 1.
                mGradientPosition = new float[]{0f, poss1, poss2, poss3, 1f};
                // The first stop's alpha grows with the offset's size; for example, -90 gives pos0
                // -0.25, and 0.25 * 255 truncates to 63 in the top byte.
                int alpha = (int) (pos0 * -255) << 24;
                mGradientColors = new int[]{0x00FFFFFF | alpha, 0xFFFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF};
            }
            updateSweepGradient();
        }

        invalidate();
    }

    public void resetFFVMode(int maxVideoAngle) {
        resetFFVMode(maxVideoAngle, false);
    }

    public void resetFFVMode(int maxVideoAngle, boolean force) {
        // Without force, no redraw is requested, so the reset appears on the next draw.
        mMaxVideoAngle = maxVideoAngle;

        mOffsetAngle = 0;
        mStartAngle = 0;
        mSweepAngle = 180;
        if (mUseStroke) {
            mGradientColors = new int[]{0x00FFFFFF, 0xFFFFFFFF, 0x00FFFFFF, 0x00FFFFFF};
            mGradientPosition = new float[]{0f, 0.25f, 0.5f, 1f};

            //初始化渐变
            if (mWidth > 0) {
                // The gradient centre depends on mWidth, so it is only built once a size is known;
                // otherwise onSizeChanged or onDraw builds it later.
                updateSweepGradient();
            }
        }

        if (force) {
            invalidate();
        }
    }

    public void setUseStroke(boolean useStroke) {
        mUseStroke = useStroke;
        // A new Paint is built with the new style, along with a new RectF.
        initPaint();
    }

    private void initValues() {
        if (mStartAngle < 0) {
            mStartAngle = 0;
        }

        if (mSweepAngle < 0) {
            mSweepAngle = 180;
        }
    }

    private void initPaint() {
        // Fill or stroke is chosen from the XML attribute, and again on each setUseStroke.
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
        // The centre lies at the horizontal middle of the top edge, and the stops are measured as
        // fractions of a turn around that point.
        mSweepGradient = new SweepGradient(mWidth / 2f, 0f, mGradientColors, mGradientPosition);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The gradient is only rebuilt if one already exists, so its centre follows the new width.
        if (mSweepGradient != null) {
            updateSweepGradient();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The arc's oval fills the whole view; Android measures angles clockwise from 3 o'clock,
        // so 0 to 180 is the lower half.
        mRectF.set(0, 0, mWidth, mHeight);
        if (!mUseStroke) {
            // useCenter true closes the arc through the centre, giving a filled wedge.
            canvas.drawArc(mRectF, mStartAngle, mSweepAngle, true, mPaint);
        } else {
            if (mSweepGradient == null) {
                // This builds the gradient lazily when no earlier reset or offset change has
                // created it.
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
