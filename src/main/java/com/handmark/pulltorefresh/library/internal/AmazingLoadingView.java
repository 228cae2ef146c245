/*
 * Draws a looping loading indicator: two dots travel around two overlapping oval paths, one tilted
 * each way, and their radii pulse as they go. Geometry is fixed in dp-derived fields at
 * construction, and init builds the ovals and their PathMeasures. run starts two infinite linear
 * animators that sample dot positions along the paths and request redraws, and onDraw paints the
 * dots. Attaching to a window starts the animation and detaching cancels it.
 */
package com.handmark.pulltorefresh.library.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AmazingLoadingView extends View {

    private Paint mPathPaint;
    private Path mPathLeft, mPathRight;
    private PathMeasure mPathMeasureLeft, mPathMeasureRight;
    private Paint mCirclePaint;
    /**
     * Current distance along the left path. It drives both dots' pulse sizes in onDraw.
     */
    private float mRunningValue;
    private int mColorLeft,  mRightColor;
    /**
     * Sizes are in px. Field initializers may call dip2px because they run after the super
     * constructor has set the context.
     */
    private float mOvalWidth = dip2px(42);
    private float mOvalHeight = dip2px(20);
    /**
     * The negative offset pulls the right oval 17dp leftward so the two ovals overlap.
     */
    private float mOvalOffset = -dip2px(17);
    /**
     * Two-element x,y buffers filled by getPosTan and read in onDraw.
     */
    private float[] mCurrentPositionLeftPath;
    private float[] mCurrentPositionRightPath;
    /**
     * One lap of each oval takes this many milliseconds.
     */
    private long mDuration = 2000;
    private ValueAnimator mValueAnimatorLeft, mValueAnimatorRight;
    private float mPadding = dip2px(4);
    private float mPathLeftStartX = mPadding;
    private float mPathLeftStartY = mPadding;
    /**
     * Worked at density 2: padding 8.5, width 84.5, height 40.5 and offset -34.5 give a left rect
     * from (8.5, 8.5) to (93, 49). The right rect is given from (143, 49) to (58.5, 8.5).
     */
    private float mPathRightStartX = mPathLeftStartX + mOvalWidth * 2 + mOvalOffset;
    private float mPathRightStartY = mPathLeftStartY + mOvalHeight;
    private float mPathLeftEndX = mPathLeftStartX + mOvalWidth;
    private float mPathLeftEndY = mPathLeftStartY + mOvalHeight;
    private float mPathRightEndX = mPathLeftStartX + mOvalWidth + mOvalOffset;
    private float mPathRightEndY = mPathLeftStartY;

    public AmazingLoadingView(Context context) {
        super(context);
        init();
    }

    public AmazingLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmazingLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must complete before onDraw or run, since both read the paths and measures built here.
     */
    private void init() {
        mColorLeft = Color.parseColor("#ffe400");
        mRightColor = Color.parseColor("#b97aff");
        // Path画笔
        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(1);
        // A transparent stroke makes the oval paths invisible, leaving only the dots on screen.
        mPathPaint.setColor(Color.TRANSPARENT);
        // 圆点画笔
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStrokeWidth(1);
        // 当前点的实时位置
        mCurrentPositionLeftPath = new float[2];
        mCurrentPositionRightPath = new float[2];
        // 路径对象
        mPathLeft = new Path();
        mPathRight = new Path();
        // 定义路径的起点、终点坐标
        RectF leftRectF = new RectF(mPathLeftStartX, mPathLeftStartY, mPathLeftEndX, mPathLeftEndY);
        RectF rightRectF = new RectF(mPathRightStartX, mPathRightStartY, mPathRightEndX, mPathRightEndY);
        mPathLeft.addOval(leftRectF, Path.Direction.CW);
        // The opposite directions send the two dots around their ovals in opposite senses.
        mPathRight.addOval(rightRectF, Path.Direction.CCW);
        mPathLeft.close();
        mPathRight.close();
        // forceClosed true makes getLength cover the whole closed outline.
        mPathMeasureLeft = new PathMeasure(mPathLeft, true);
        mPathMeasureRight = new PathMeasure(mPathRight, true);
        // Places each dot at distance 0, so a draw before animation starts shows them at the path
        // start.
        mPathMeasureLeft.getPosTan(0, mCurrentPositionLeftPath, null);
        mPathMeasureRight.getPosTan(0, mCurrentPositionRightPath, null);



    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotates 30 degrees about the right rect's end corner, (58.5, 8.5) at density 2.
        // save/restore keeps the rotation off the left oval.
        canvas.rotate(30, mPathRightEndX, mPathRightEndY);
        canvas.drawPath(mPathRight, mPathPaint);
        mCirclePaint.setColor(mColorLeft);
        // The radius is dip2px(|cos(pi*t)|*4.5+2), where t is the left animator's fraction, so it
        // swings between dip2px(2) and dip2px(6.5). At t 0.5, cos is 0 and the radius is
        // dip2px(2).
        canvas.drawCircle(mCurrentPositionRightPath[0],
                mCurrentPositionRightPath[1], dip2px((float) Math.abs(Math.cos((mRunningValue / mPathMeasureLeft
                        .getLength()) * Math.PI)) * 4.5f + 2), mCirclePaint);
        canvas.restore();
        canvas.save();
        // Tilts the left oval -30 degrees about its top-right corner.
        canvas.rotate(-30, mPathLeftStartX + mOvalWidth, mPathLeftStartY);
        canvas.drawPath(mPathLeft, mPathPaint);
        mCirclePaint.setColor(mRightColor);
        // Uses sin instead of cos, so this dot peaks when the other is smallest. At t 0.5 it
        // reaches dip2px(6.5).
        canvas.drawCircle(mCurrentPositionLeftPath[0],
                mCurrentPositionLeftPath[1], dip2px((float) Math.abs(Math.sin((mRunningValue / mPathMeasureLeft
                        .getLength()) * Math.PI)) * 4.5f + 2), mCirclePaint);
        canvas.restore();

    }

    /**
     * Animators are built once and reused, so later calls only restart them. Each runs from 0 to
     * its path length over mDuration and repeats forever.
     */
    public void run() {
        if (mValueAnimatorLeft == null) {
            mValueAnimatorLeft = ValueAnimator.ofFloat(0, mPathMeasureLeft.getLength());
            mValueAnimatorLeft.setDuration(mDuration);
            mValueAnimatorLeft.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimatorLeft.setInterpolator(new LinearInterpolator());
            mValueAnimatorLeft.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Only the left animator sets mRunningValue, so both pulses follow its phase.
                    mRunningValue = (Float) animator.getAnimatedValue();
                    mPathMeasureLeft.getPosTan(mRunningValue, mCurrentPositionLeftPath, null);
                    // postInvalidate may be called from any thread and schedules onDraw.
                    postInvalidate();
                }
            });
        }
        if (mValueAnimatorRight == null) {
            mValueAnimatorRight = ValueAnimator.ofFloat(0, mPathMeasureRight.getLength());
            mValueAnimatorRight.setDuration(mDuration);
            mValueAnimatorRight.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimatorRight.setInterpolator(new LinearInterpolator());
            mValueAnimatorRight.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimatorRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mPathMeasureRight.getPosTan((Float) animator.getAnimatedValue(), mCurrentPositionRightPath, null);
                    postInvalidate();
                }
            });
        }
        mValueAnimatorLeft.start();
        mValueAnimatorRight.start();
    }

    /**
     * Stops whichever animators exist. A later run call starts them again.
     */
    public void cancle() {
        if (mValueAnimatorLeft != null) {
            mValueAnimatorLeft.cancel();
        }
        if (mValueAnimatorRight != null) {
            mValueAnimatorRight.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The defaults are 75 by 45 dp when the parent does not fix the size.
        setMeasuredDimension(measureDimension(dip2px(75), widthMeasureSpec),
                measureDimension(dip2px(45), heightMeasureSpec));
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default at it, and UNSPECIFIED keeps the
     * default. For example, default 150 with AT_MOST 100 yields 100.
     */
    public int measureDimension(float defaultSize, int measureSpec) {
        int result = (int) defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min((int) defaultSize, specSize);
        }

        return result;
    }

    public final float dip2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // The extra 0.5 rounds when callers cast to int. At density 3, 42dp gives 126.5.
        return dpValue * scale + 0.5f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animation runs only while attached, since onDetachedFromWindow cancels it.
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancle();
    }
}
