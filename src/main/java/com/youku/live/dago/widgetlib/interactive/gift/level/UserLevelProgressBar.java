/*
 * A View that draws a capsule-shaped progress bar in three layers. The first is a full-size
 * rounded background. The second is an optional secondary capsule filled from a bitmap, and the
 * third is the main capsule in solid yellow. Both rates scale the measured width. Each setter
 * stores its value and calls invalidate, and onDraw reuses one shared RectF for every layer.
 */
package com.youku.live.dago.widgetlib.interactive.gift.level;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.util.UIUtil;

/**
 * 礼物 - 个人等级进度条
 */

public class UserLevelProgressBar extends View {

    private Paint bgPaint; // 背景paint
    private Paint secondaryPaint; // 次要数据paint
    private Paint progressPaint; // 主要数据paint
    private RectF rectF;
    // 内圆角矩形 和外圆角矩形圆角处的间距
    private int padding;
    // 背景色
    private int bgColor;
    // progress 进度
    private float progressRate = 0;
    // 次要进度
    private float secondaryProgressRate = 0;

    public UserLevelProgressBar(Context context) {
        super(context);
        init();
    }

    public UserLevelProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserLevelProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private void init() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The bitmap is decoded once here. CLAMP on both axes makes any part of the secondary
        // capsule beyond the bitmap's size repeat its edge pixels.
        BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getResources(),
            R.drawable.dago_pgc_user_level_progress_secondary_bg), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        secondaryPaint.setShader(bitmapShader);
        padding = UIUtil.dip2px(getContext(), 1);
        rectF = new RectF();
        bgColor = Color.parseColor("#E6000000");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgPaint.setColor(bgColor);
        //默认背景色圆角矩形
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // A radius of half the height makes the ends semicircles. This is int division, so a
        // height of 11 gives a radius of 5.
        canvas.drawRoundRect(rectF, getMeasuredHeight() / 2, getMeasuredHeight() / 2, bgPaint);
        //次要进度圆角矩形
        if (secondaryProgressRate > 0) {
            // The left edge is inset by 2*padding and the top and bottom by padding. The right
            // edge is width*rate - 2*padding: with width 200, rate 0.5 and padding 3, the rect
            // runs from 6 to 94.
            rectF.set(padding * 2, padding, getRight(getMeasuredWidth() * secondaryProgressRate - padding * 2), getMeasuredHeight() - padding);
            canvas.drawRoundRect(rectF, (getMeasuredHeight() - padding * 2) / 2, (getMeasuredHeight() - padding * 2) / 2, secondaryPaint);
        }
        //进度圆角矩形
        if (progressRate > 0) {
            // Equal start and end colors give a solid fill. A new shader is built on every draw.
            LinearGradient mGradient = new LinearGradient(0, 0, getRight(getMeasuredWidth() * progressRate - padding), 0, Color.parseColor("#FFE10A"), Color.parseColor("#FFE10A"), Shader.TileMode.CLAMP);
            progressPaint.setShader(mGradient);
            // The right edge is width*rate - padding. With width 200, rate 0.25 and padding 3, it
            // is 47. A rate of 1 reaches width - padding.
            rectF.set(padding, padding, getRight(getMeasuredWidth() * progressRate - padding), getMeasuredHeight() - padding);
            canvas.drawRoundRect(rectF, (getMeasuredHeight() - padding * 2) / 2, (getMeasuredHeight() - padding * 2) / 2, progressPaint);
        }
    }

    /**
     * Returns the larger of per and padding, so a right edge never falls below padding. For
     * example, per 1.5 with padding 3 gives 3.
     */
    private float getRight(float per) {
        if (per > padding) {
            return per;
        }
        return padding;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // The color is kept for onDraw's background capsule. super is not called, so View's own
        // background drawable stays unchanged.
        this.bgColor = color;
        invalidate();
    }

    // 设置进度数据
    public void setProgressRate(float progressRate){
        // A zero or negative rate hides this layer, because onDraw paints it only when the rate is
        // above 0.
        this.progressRate = progressRate;
        invalidate();
    }

    // 设置准备升级数据
    public void setSecondaryProgressRate(float secondaryProgressRate) {
        // As with the main rate, a value at or below 0 skips drawing the secondary capsule.
        this.secondaryProgressRate = secondaryProgressRate;
        invalidate();
    }
}
