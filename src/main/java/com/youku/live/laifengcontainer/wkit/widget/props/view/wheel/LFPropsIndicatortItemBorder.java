/*
 * Draws a rounded-rectangle outline with a three-colour diagonal gradient stroke, inset 2dp from
 * the view's edges; LFPropsIndicator slides it between tabs. The size comes from onMeasure, and
 * the gradient and rectangles are built on the first draw and reused afterwards.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.youku.live.dago.widgetlib.ailproom.utils.DensityUtil;

public class LFPropsIndicatortItemBorder extends View {

    private Paint mPaint;

    private int mViewWidth;
    private int mViewHeight;
    private int mPadding;

    private LinearGradient mLinearGradient;
    private RectF mRectF;
    private Rect mRect;

    public LFPropsIndicatortItemBorder(Context context) {
        this(context, null);
    }

    public LFPropsIndicatortItemBorder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsIndicatortItemBorder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 1.2dp stroke is centred on the path, so about 0.6dp extends outward and stays within
        // the 2dp inset.
        mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1.2f));

        mPadding = DensityUtil.dip2px(getContext(), 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for draw, which builds the gradient and rectangle from these values.
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Wraps the outline drawing in save and restore, so the canvas state returns to what
        // super.draw left.
        canvas.save();
        // Built once only: if the view is measured again at a new size, the gradient and rectangle
        // keep the size from the first draw.
        if (mLinearGradient == null) {
            mLinearGradient = new LinearGradient(0, 0, mViewWidth, mViewHeight,
                    new int[]{0xff5077ff, 0xfff0e9ff, 0xffdb39ff}, null, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
        }
        if (mRect == null) {
            // Example: with a padding of 4px, a 100x40 view gets the rectangle (4, 4, 96, 36).
            mRect = new Rect(mPadding, mPadding, mViewWidth - mPadding, mViewHeight - mPadding);
        }
        if (mRectF == null) {
            mRectF = new RectF(mRect);
        }
        // The 10dp corner radius is converted to pixels on every draw and used for both x and y.
        int radius = DensityUtil.dip2px(getContext(), 10f);
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        canvas.restore();
    }
}
