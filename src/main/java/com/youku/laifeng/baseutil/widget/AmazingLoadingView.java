/*
 * Draws a loading indicator of two tilted, overlapping oval tracks, each with a colored dot that
 * circles it while the dot's radius swells and shrinks. The constructors derive the oval corners
 * from dp sizes, init builds the two paths and their PathMeasures, and run starts two endless
 * linear animators that turn path distance into dot positions and request a redraw. onDraw rotates
 * the canvas for each oval and sizes both dots from mRunningValue, which only the left animator
 * updates. Inflation from a layout starts the animation, and detaching from the window cancels it.
 */
package com.youku.laifeng.baseutil.widget;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AmazingLoadingView extends View {
    private static transient IpChange $ipChange;
    private static final long DEFAULT_DURATION = 2200;
    private static final int DEFAULT_OVAL_HEIGHT = 17;
    private static final int DEFAULT_OVAL_OFFSET = 13;
    private static final int DEFAULT_OVAL_WIDTH = 36;
    private static final int DEFAULT_PADDING = 4;
    private Paint mCirclePaint;
    private int mColorLeft;
    /**
     * Two-element x, y arrays filled by PathMeasure.getPosTan; init sets them to distance 0, the
     * animator listeners overwrite them, and onDraw reads them.
     */
    private float[] mCurrentPositionLeftPath;
    private float[] mCurrentPositionRightPath;
    private long mDuration;
    private float mOvalHeight;
    private float mOvalOffset;
    private float mOvalWidth;
    private float mPadding;
    private Paint mPathPaint;
    private PathMeasure mPathMeasureLeft;
    private Path mPathLeft;
    private PathMeasure mPathMeasureRight;
    private Path mPathRight;
    private int mRightColor;
    /**
     * Current distance along the left path, from 0 to its length; onDraw divides it by that length
     * to get a 0 to 1 phase for both dot radii.
     */
    private float mRunningValue;
    private ValueAnimator mValueAnimatorLeft;
    private ValueAnimator mValueAnimatorRight;
    private float mPathLeftEndX;
    private float mPathLeftEndY;
    private float mPathLeftStartX;
    private float mPathLeftStartY;
    private float mPathRightEndX;
    private float mPathRightEndY;
    private float mPathRightStartX;
    private float mPathRightStartY;

    public AmazingLoadingView(Context context) {
        super(context);
        // Geometry has to be set before init, which builds the ovals from these fields. At density
        // 2 the padding is 8.5, width 72.5, height 34.5 and offset -26.5, so the left oval spans
        // 8.5 to 81 across and 8.5 to 43 down, while the right fields span 54.5 to 127 across and
        // 8.5 to 43 down, overlapping the left oval by 26.5.
        this.mOvalWidth = dip2px(36.0f);
        this.mOvalHeight = dip2px(17.0f);
        this.mOvalOffset = -dip2px(13.0f);
        this.mDuration = DEFAULT_DURATION;
        this.mPadding = dip2px(4.0f);
        this.mPathLeftStartX = this.mPadding;
        this.mPathLeftStartY = this.mPadding;
        this.mPathRightStartX = this.mPathLeftStartX + (this.mOvalWidth * 2.0f) + this.mOvalOffset;
        this.mPathRightStartY = this.mPathLeftStartY + this.mOvalHeight;
        this.mPathLeftEndX = this.mPathLeftStartX + this.mOvalWidth;
        this.mPathLeftEndY = this.mPathLeftStartY + this.mOvalHeight;
        this.mPathRightEndX = this.mPathLeftStartX + this.mOvalWidth + this.mOvalOffset;
        this.mPathRightEndY = this.mPathLeftStartY;
        init();
    }

    /**
     * Same geometry as the one-argument constructor; a change to the sizes has to be made in all
     * three constructors.
     */
    public AmazingLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mOvalWidth = dip2px(36.0f);
        this.mOvalHeight = dip2px(17.0f);
        this.mOvalOffset = -dip2px(13.0f);
        this.mDuration = DEFAULT_DURATION;
        this.mPadding = dip2px(4.0f);
        this.mPathLeftStartX = this.mPadding;
        this.mPathLeftStartY = this.mPadding;
        this.mPathRightStartX = this.mPathLeftStartX + (this.mOvalWidth * 2.0f) + this.mOvalOffset;
        this.mPathRightStartY = this.mPathLeftStartY + this.mOvalHeight;
        this.mPathLeftEndX = this.mPathLeftStartX + this.mOvalWidth;
        this.mPathLeftEndY = this.mPathLeftStartY + this.mOvalHeight;
        this.mPathRightEndX = this.mPathLeftStartX + this.mOvalWidth + this.mOvalOffset;
        this.mPathRightEndY = this.mPathLeftStartY;
        init();
    }

    public AmazingLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mOvalWidth = dip2px(36.0f);
        this.mOvalHeight = dip2px(17.0f);
        this.mOvalOffset = -dip2px(13.0f);
        this.mDuration = DEFAULT_DURATION;
        this.mPadding = dip2px(4.0f);
        this.mPathLeftStartX = this.mPadding;
        this.mPathLeftStartY = this.mPadding;
        this.mPathRightStartX = this.mPathLeftStartX + (this.mOvalWidth * 2.0f) + this.mOvalOffset;
        this.mPathRightStartY = this.mPathLeftStartY + this.mOvalHeight;
        this.mPathLeftEndX = this.mPathLeftStartX + this.mOvalWidth;
        this.mPathLeftEndY = this.mPathLeftStartY + this.mOvalHeight;
        this.mPathRightEndX = this.mPathLeftStartX + this.mOvalWidth + this.mOvalOffset;
        this.mPathRightEndY = this.mPathLeftStartY;
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3202")) {
            ipChange.ipc$dispatch("3202", new Object[]{this});
            return;
        }
        this.mColorLeft = Color.parseColor("#ffe400");
        this.mRightColor = Color.parseColor("#b97aff");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Color 0 is fully transparent, so the oval tracks are
        // stroked invisibly and only the dots show.
        this.mPathPaint = new Paint(1);
        this.mPathPaint.setStyle(Paint.Style.STROKE);
        this.mPathPaint.setStrokeWidth(1.0f);
        this.mPathPaint.setColor(0);
        this.mCirclePaint = new Paint(1);
        this.mCirclePaint.setStyle(Paint.Style.FILL);
        this.mCirclePaint.setStrokeWidth(1.0f);
        this.mCurrentPositionLeftPath = new float[2];
        this.mCurrentPositionRightPath = new float[2];
        this.mPathLeft = new Path();
        this.mPathRight = new Path();
        RectF leftOval = new RectF(this.mPathLeftStartX, this.mPathLeftStartY, this.mPathLeftEndX, this.mPathLeftEndY);
        RectF rightOval = new RectF(this.mPathRightStartX, this.mPathRightStartY, this.mPathRightEndX, this.mPathRightEndY);
        // The opposite directions make the two dots circle their ovals in opposite senses.
        this.mPathLeft.addOval(leftOval, Path.Direction.CW);
        this.mPathRight.addOval(rightOval, Path.Direction.CCW);
        this.mPathLeft.close();
        this.mPathRight.close();
        // With forceClosed true, getLength covers the full loop, which the animators use as their
        // end value.
        this.mPathMeasureLeft = new PathMeasure(this.mPathLeft, true);
        this.mPathMeasureRight = new PathMeasure(this.mPathRight, true);
        // Places both dots at the start of their paths, so a frame drawn before any animator
        // update still has valid positions.
        this.mPathMeasureLeft.getPosTan(0.0f, this.mCurrentPositionLeftPath, null);
        this.mPathMeasureRight.getPosTan(0.0f, this.mCurrentPositionRightPath, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3203")) {
            ipChange.ipc$dispatch("3203", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        canvas.save();
        // The right oval is drawn rotated 30 degrees about one of its corners. The dot position
        // comes from the unrotated path and turns with the canvas, and save and restore keep this
        // rotation from reaching the left oval.
        canvas.rotate(30.0f, this.mPathRightEndX, this.mPathRightEndY);
        canvas.drawPath(this.mPathRight, this.mPathPaint);
        this.mCirclePaint.setColor(this.mColorLeft);
        // The radius is dip2px of 2 plus 3.5 times the absolute cosine of pi times the phase, so
        // it is 5.5 dp at phase 0 and 2 dp at phase 0.5. Although it rides the right path, this
        // dot takes mColorLeft and the left path's phase.
        canvas.drawCircle(this.mCurrentPositionRightPath[0], this.mCurrentPositionRightPath[1], dip2px(2.0f + (3.5f * Math.abs((float) Math.cos(((double) (this.mRunningValue / this.mPathMeasureLeft.getLength())) * 3.141592653589793d)))), this.mCirclePaint);
        canvas.restore();
        canvas.save();
        // The pivot is the left oval's top-right corner, (81, 8.5) at density 2.
        canvas.rotate(-30.0f, this.mPathLeftStartX + this.mOvalWidth, this.mPathLeftStartY);
        canvas.drawPath(this.mPathLeft, this.mPathPaint);
        this.mCirclePaint.setColor(this.mRightColor);
        // Sine instead of cosine makes this dot smallest when the other is largest. At density 2
        // both radii move between 4.5 and 11.5 px.
        canvas.drawCircle(this.mCurrentPositionLeftPath[0], this.mCurrentPositionLeftPath[1], dip2px(2.0f + (3.5f * Math.abs((float) Math.sin(((double) (this.mRunningValue / this.mPathMeasureLeft.getLength())) * 3.141592653589793d)))), this.mCirclePaint);
        canvas.restore();
    }

    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3204")) {
            ipChange.ipc$dispatch("3204", new Object[]{this});
            return;
        }
        // The animators are built once and reused, so a second call to run, including one after
        // cancle, starts the same animators again.
        if (this.mValueAnimatorLeft == null) {
            this.mValueAnimatorLeft = ValueAnimator.ofFloat(0.0f, this.mPathMeasureLeft.getLength());
            this.mValueAnimatorLeft.setDuration(this.mDuration);
            // Each lap jumps back to distance
            // 0, which on a closed path is the same point, so the motion looks continuous.
            this.mValueAnimatorLeft.setRepeatMode(ValueAnimator.RESTART);
            this.mValueAnimatorLeft.setInterpolator(new LinearInterpolator());
            this.mValueAnimatorLeft.setRepeatCount(ValueAnimator.INFINITE);
            this.mValueAnimatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3198")) {
                        ipChange.ipc$dispatch("3198", new Object[]{this, valueAnimator});
                        return;
                    }
                    // Only this listener stores the distance, so both dot radii follow the left
                    // animator's timing.
                    AmazingLoadingView.this.mRunningValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    AmazingLoadingView.this.mPathMeasureLeft.getPosTan(AmazingLoadingView.this.mRunningValue, AmazingLoadingView.this.mCurrentPositionLeftPath, null);
                    AmazingLoadingView.this.postInvalidate();
                }
            });
        }
        if (this.mValueAnimatorRight == null) {
            this.mValueAnimatorRight = ValueAnimator.ofFloat(0.0f, this.mPathMeasureRight.getLength());
            this.mValueAnimatorRight.setDuration(this.mDuration);
            // 1 and -1 are ValueAnimator.RESTART and INFINITE, matching the left animator.
            this.mValueAnimatorRight.setRepeatMode(1);
            this.mValueAnimatorRight.setInterpolator(new LinearInterpolator());
            this.mValueAnimatorRight.setRepeatCount(-1);
            this.mValueAnimatorRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3468")) {
                        ipChange.ipc$dispatch("3468", new Object[]{this, valueAnimator});
                        return;
                    }
                    // Writes only the right dot's position and leaves mRunningValue alone.
                    AmazingLoadingView.this.mPathMeasureRight.getPosTan(((Float) valueAnimator.getAnimatedValue()).floatValue(), AmazingLoadingView.this.mCurrentPositionRightPath, null);
                    AmazingLoadingView.this.postInvalidate();
                }
            });
        }
        this.mValueAnimatorLeft.start();
        this.mValueAnimatorRight.start();
    }

    public void cancle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3205")) {
            ipChange.ipc$dispatch("3205", new Object[]{this});
            return;
        }
        // The animators are cancelled but kept; the null checks cover a view that was never
        // started.
        if (this.mValueAnimatorLeft != null) {
            this.mValueAnimatorLeft.cancel();
        }
        if (this.mValueAnimatorRight != null) {
            this.mValueAnimatorRight.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3206")) {
            ipChange.ipc$dispatch("3206", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size from super.onMeasure is replaced by a preferred 67 by 45 dp. At density 2 the
        // height becomes 90.5 and is truncated to 90 under an UNSPECIFIED spec.
        setMeasuredDimension(measureDimension(dip2px(67.0f), widthMeasureSpec), measureDimension(dip2px(45.0f), heightMeasureSpec));
    }

    public int measureDimension(float preferredSize, int measureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3207")) {
            return ((Integer) ipChange.ipc$dispatch("3207", new Object[]{this, Float.valueOf(preferredSize), Integer.valueOf(measureSpec)})).intValue();
        }
        // EXACTLY takes the given size, AT_MOST caps the
        // preferred size, and any other mode keeps the preferred size. For example, a preferred
        // 134.5 px truncates to 134, and AT_MOST 100 yields 100.
        int size = View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(measureSpec) : (int) preferredSize;
        return View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.AT_MOST ? Math.min(size, View.MeasureSpec.getSize(measureSpec)) : size;
    }

    public final float dip2px(float dpValue) {
        IpChange ipChange = $ipChange;
        // The 0.5 is added but the result stays float, so each value is half a pixel above dpValue
        // times density. At density 2, 36 becomes 72.5, and the negated oval offset becomes -26.5.
        return AndroidInstantRuntime.support(ipChange, "3208") ? ((Float) ipChange.ipc$dispatch("3208", new Object[]{this, Float.valueOf(dpValue)})).floatValue() : dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f;
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3209")) {
            ipChange.ipc$dispatch("3209", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // Only a view inflated from a layout starts on its own; one created in code needs an
        // explicit call to run.
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3210")) {
            ipChange.ipc$dispatch("3210", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Stops both endless animators once the view leaves the window, so they no longer post
        // redraws for it.
        cancle();
    }
}
