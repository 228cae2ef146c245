/*
 * Draws an animated ring whose filled arc shows value as a fraction of mMaxValue. setValue clamps
 * to the maximum and animates animatedFraction from its current level to the new fraction over
 * animTime. Each frame rewrites value and invalidates, and onDraw rotates the canvas to startAngle
 * and draws the track and a gradient progress arc from that fraction. onSizeChanged fits the ring
 * inside padding and stroke width and rebuilds the sweep gradient, so geometry is valid only after
 * layout. When an animation ends with value at exactly 0, the ProgressListener gets
 * onProgressReset.
 */
package com.youku.laifeng.cms.bizcomponent.shortvideo.interactive.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    /**
     * Fired only from animateTo's end callback, and only when the animation finished with value at
     * 0.
     */
    public interface ProgressListener {
        void onProgressReset(View view);
    }

    private boolean antiAlias = true;//抗锯齿
    private int viewSize;
    /**
     * Starting at 100 with a maximum of 100 makes init animate the fraction from 0 to 1 over 3000
     * ms, so a new ring fills up after creation.
     */
    private float value = 100;//当前进度值
    private int precision;//显示的精度，
    private String precisionFormat;//根据精度创建出来的format
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so rotating by 270 puts angle 0 at 12
     * o'clock.
     */
    private float startAngle = 270.0F;//开始角度 12点方向
    private float sweepAngle = 360.0F;//扫过的总角度 360
    /**
     * The first and last colors match, so the sweep gradient shows no seam where it wraps around.
     */
    private int[] mGradientColors = new int[]{-44044, -21424, -44044};//渐变颜色
    private float[] gradientPositions = new float[]{1.0F, 1.0F, 1.0F};//渐变颜色相对于路径的位置
    private long animTime;//动画时间

    //文字
    private CharSequence hint;//提示
    private float hintTextSize;//提示文字大小
    private int hintColor;//提示颜色

    private float valueTextSize;//过程值大小
    private int valueColor;

    private CharSequence unit;//进度值单位
    private float unitTextSize;//进度值单位文字大小
    private int unitColor;//进度值单位颜色

    //径向参数
    private float progressStrokeWidth;//进度宽度
    private float trackStrokeWidth;//轨道宽度
    private int trackColor;//进度后不动的颜色
    private float radiusRatio;//内圈的半径比例

    private float hintY;//提示高度
    private float valueY;
    private float unitY;

    private TextPaint hintPaint;
    private TextPaint valuePaint;
    private TextPaint unitPaint;
    private Paint progressPaint;
    private Paint trackPaint;
    private SweepGradient mSweepGradient;

    private float mRadius;
    private Point center;
    private RectF mRectF;

    private ValueAnimator mAnimator;//动画
    private float animatedFraction;//百分比

    private Context mContext;
    private ProgressListener progressListener;

    private float mMaxValue;//最大限制值

    public CircleProgress(Context context) {
        super(context);
        init(context);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 填充默认属性
     */
    private void init(Context context) {
        mContext = context;
        viewSize = dipToPx(mContext, 150);
        progressStrokeWidth = dipToPx(mContext, 10);//进度条Stroke
        trackStrokeWidth = dipToPx(mContext, 10);//原track Stroke

        // animateTo cancels and clears the existing animator before replacing it, so one must
        // exist before init's first setValue.
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        center = new Point();

        setAnimTime(3000);//增长动画时间
        // Must run before the setValue below, which divides by the maximum; until this call the
        // maximum is 0.
        setMaxValue(100);
        initPaint();
        setValue(value);//默认进度值
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(antiAlias);
        hintPaint.setTextSize(hintTextSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);


        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(antiAlias);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        valuePaint.setTextAlign(Paint.Align.CENTER);

        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //只动态测量宽高，大小由w/h决定
        setMeasuredDimension(measureSize(widthMeasureSpec, viewSize),
                measureSize(heightMeasureSpec, viewSize));
    }

    /**
     * Example: with a default of 450 px (150 dp at density 3), AT_MOST 400 gives 400, EXACTLY 600
     * gives 600, and UNSPECIFIED gives 450.
     */
    private static int measureSize(int measureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                return defaultSize;
            case MeasureSpec.AT_MOST:
                return Math.min(defaultSize, specSize);
            case MeasureSpec.EXACTLY:
                return specSize;
        }
        return defaultSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float maxStrokeWidth = Math.max(progressStrokeWidth, trackStrokeWidth);
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        int availableHeight = h - getPaddingTop() - getPaddingBottom();
        // The diameter is the smaller padded side minus a full stroke on each end. Example: 300 x
        // 300 px, no padding and a 30 px stroke give 240, so mRadius is 120 and mRectF spans 15 to
        // 285, which puts the stroke's outer edge on the view bounds; an odd size such as 241 also
        // gives 120.
        int minSize = Math.min(availableWidth - (int) maxStrokeWidth * 2,
                availableHeight - (int) maxStrokeWidth * 2);
        mRadius = minSize / 2;

        //圆心
        center.x = w / 2;
        center.y = h / 2;

        mRectF.left = center.x - mRadius - maxStrokeWidth / 2;
        mRectF.top = center.y - mRadius - maxStrokeWidth / 2;
        mRectF.right = center.x + mRadius + maxStrokeWidth / 2;
        mRectF.bottom = center.y + mRadius + maxStrokeWidth / 2;

        // Each baseline is shifted down by half the text height so the glyphs center on their
        // line; radiusRatio stays 0 here, so the hint and unit lines also sit at the center.
        valueY = center.y + getTextCenterOffset(valuePaint);
        hintY = center.y - mRadius * radiusRatio + getTextCenterOffset(hintPaint);
        unitY = center.y + mRadius * radiusRatio + getTextCenterOffset(unitPaint);

        updateGradient();
    }

    /**
     * 计算垂直偏移量
     */
    private float getTextCenterOffset(Paint paint) {
        return measureTextHeight(paint) / 2F;
    }

    /**
     * 计算文字高度
     */
    private static float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return Math.abs(fontMetrics.ascent) - fontMetrics.descent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas) {
        // save and restore keep the rotation from affecting anything drawn after this method.
        canvas.save();
        // Example: a fraction of 0.25 gives a 90 degree progress arc.
        float swipe = sweepAngle * animatedFraction;//根据百分比算出当前进度到总进度的角度
        canvas.rotate(startAngle, center.x, center.y);//开始角度
        // The track starts where the progress arc starts and sweeps clockwise over the rest of the
        // ring and 2 degrees further. In the example, it starts at -5 and sweeps 272.
        canvas.drawArc(mRectF, -5.0F, sweepAngle - swipe + 2, false, trackPaint);
        // The negative sweep draws counterclockwise from -5, so a 90 degree progress covers -5 to
        // -95 and overlaps the track's far end by 2 degrees.
        canvas.drawArc(mRectF, -5.0F, -swipe, false, progressPaint);
        canvas.restore();
    }

    /**
     * 更新渐变
     */
    private void updateGradient() {
        // Null positions spread the colors evenly around the center, and center is only set in
        // onSizeChanged, so a gradient built before layout is centered at the origin until the
        // next size change.
        mSweepGradient = new SweepGradient(center.x, center.y, mGradientColors, null);
        progressPaint.setShader(mSweepGradient);
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public CharSequence getUnit() {
        return unit;
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    /**
     * Only the upper bound is clamped. Example: with a maximum of 100, setValue(150) animates to a
     * fraction of 1, and setValue(50) animates to 0.5 from wherever the current animation has
     * reached.
     */
    public void setValue(float value) {
        float maxValue = mMaxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        // value is not set here; the update listener rewrites it each frame, so getValue reports
        // the in-flight level.
        animateTo(animatedFraction, value / mMaxValue, animTime);
    }

    private void animateTo(float start, float end, long animTime) {
        // Clearing listeners before cancel keeps the replaced animator's end callback, which
        // cancel triggers, from reporting a reset.
        mAnimator.removeAllListeners();
        mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                value = animatedFraction * mMaxValue;
                invalidate();
            }
        });
        mAnimator.start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The exact comparison works because the last frame sets animatedFraction to the
                // end value, so an animation to 0 leaves value at exactly 0; an animation to 1
                // never fires it.
                if (value == 0 && progressListener != null) {
                    progressListener.onProgressReset(CircleProgress.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    public ProgressListener getOnProgressListener() {
        return progressListener;
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(float mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * 设置精度（小数点保留位数），并生成对应的format
     */
    public void setPrecision(int precision) {
        this.precision = precision;
        // Example: a precision of 1 gives the format "%.1f".
        this.precisionFormat = buildPrecisionFormat(precision);
    }

    private static String buildPrecisionFormat(int precision) {
        return "%." + precision + "f";
    }

    public int[] getGradientColors() {
        return mGradientColors;
    }

    /**
     * 设置渐变色并更新渐变
     */
    public void setGradientColors(int[] gradientColors) {
        // The caller's array is kept by reference.
        this.mGradientColors = gradientColors;

        updateGradient();
    }

    public long getAnimTime() {
        return animTime;
    }

    /**
     * Only animations started after this call use the new duration.
     */
    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    /**
     * Jumps the fraction to 1 with a zero-length animation, so the ring shows full; because value
     * ends at the maximum, no reset callback fires.
     */
    public void reset() {
        mAnimator.cancel();
        animateTo(animatedFraction, 1, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private static int dipToPx(Context context, float dip) {
        // Rounds half away from zero. Example: 10 dp at density 2.75 gives 27.5, which becomes 28
        // after adding 0.5 and truncating.
        return (int) (dip * context.getResources().getDisplayMetrics().density + (dip >= 0 ? 0.5f : -0.5f));
    }


}
