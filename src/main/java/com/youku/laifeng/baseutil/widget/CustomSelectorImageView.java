/*
 * Draws an image that can carry a vertical gradient band across the lower part of its content and
 * a tint while pressed, and keeps its height a fixed multiple of an exact width. The constructor
 * reads styled attributes once and may build the gradient paint from a screen-width estimate.
 * onDraw corrects the band height from the laid-out size before drawing. dispatchSetPressed
 * triggers redraws so the pressed overlay follows touch state.
 */
package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.youku.laifeng.baselib.R;

public class CustomSelectorImageView extends ImageView {

    private int mPressedColor;

    private Paint mPaint;

    private String mSharp = "polygon";// default sharp

    private float mScaleRatio = 1.0f;// default is the same of width and height

    private boolean mShadowFlag = false;

    private int mShadowStartColor = Color.WHITE;

    private int mShadowEndColor = Color.WHITE;

    /**
     * Share of the content height covered by the gradient; values outside 0 to 1 make the
     * constructor throw.
     */
    private float mShadowRatio;

    private Matrix mMatrix;

    private Paint mShadowPaint;

    public CustomSelectorImageView(Context context) {
        this(context, null);
    }

    public CustomSelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LF_CustomSelectorImageView);

        mPressedColor = typedArray.getColor(R.styleable.LF_CustomSelectorImageView_pressedColor, 0x64BEBEBE);
        mSharp = typedArray.getString(R.styleable.LF_CustomSelectorImageView_sharp);
        mScaleRatio = typedArray.getFloat(R.styleable.LF_CustomSelectorImageView_scaleRatio, 1f);
        mShadowFlag = typedArray.getBoolean(R.styleable.LF_CustomSelectorImageView_shadowFlag, false);
        mShadowStartColor = typedArray.getColor(R.styleable.LF_CustomSelectorImageView_shadowStartColor, Color.WHITE);
        mShadowEndColor = typedArray.getColor(R.styleable.LF_CustomSelectorImageView_shawdowEndColor, Color.WHITE);
        mShadowRatio = typedArray.getFloat(R.styleable.LF_CustomSelectorImageView_shawdowRatio, 0.5f);

        if (mShadowRatio > 1 || mShadowRatio < 0) {
            throw new IllegalArgumentException("CustomSelectorImageView' shadowRatio must be positive number or zero and must be not bigger than 1.");
        }
        if (mSharp == null) {
            mSharp = "polygon";
        }

        mPaint = new Paint();
        mPaint.setColor(mPressedColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        typedArray.recycle();
        // init paint
        if (mShadowFlag) {
            initShadowPaint();
        }
    }

    private void initShadowPaint() {
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.FILL);
        // The gradient spans y 1 to 0 before scaling, so once the matrix stretches it to
        // gridentHeight, the end color is at the band's top and the start color at its bottom.
        LinearGradient lg = new LinearGradient(0, 1, 0, 0, mShadowStartColor, mShadowEndColor, Shader.TileMode.CLAMP);

        mMatrix = new Matrix();
        // 初始化shader
        gridentHeight = Math.round(mScaleRatio * (getScreenWidth() - getPaddingRight() - getPaddingLeft()) * mShadowRatio);
        mMatrix.postScale(1.0f, gridentHeight);

        lg.setLocalMatrix(mMatrix);
        mShadowPaint.setShader(lg);
    }

    /**
     * Current band height, which onDraw keeps equal to the shader's vertical scale.
     */
    int gridentHeight = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);
            canvas.drawColor(Color.TRANSPARENT);
            if (mShadowFlag && getHeight() > 0 && getWidth() > 0) {
                canvas.save();
                int sc = Math.round((getHeight() - getPaddingBottom() - getPaddingTop()) * (1 - mShadowRatio));
                int width = getWidth() - getPaddingLeft() - getPaddingRight();// 这里是padding区域的宽
                // Recomputed every frame because onSizeChanged does not rebuild the paint. With
                // 400 px of content and ratio 0.25 this is 100, and sc above is 300.
                int height = Math.round((getHeight() - getPaddingBottom() - getPaddingTop()) * mShadowRatio);
                if (height != gridentHeight) {
                    gridentHeight = height;
                    // setScale replaces the old scale rather than stacking onto it, and the shader
                    // is given the matrix again so the gradient spans the new height.
                    mMatrix.setScale(1.0f, gridentHeight);
                    mShadowPaint.getShader().setLocalMatrix(mMatrix);
                }
                canvas.translate(0, sc);
                canvas.drawRect(0, 0, width, gridentHeight, mShadowPaint);
                canvas.restore();
            }

            if (isPressed()) {
                // Unknown shape values skip the overlay; the polygon case tints the whole canvas.
                if (mSharp.equals("polygon")) {
                    canvas.drawColor(mPressedColor);
                } else if (mSharp.equals("circle")) {
                    // Centered in the view with a radius of half the width plus one pixel.
                    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f,
                            getWidth() / 2.0f + 1.0f, mPaint);
                }
            }
        } catch (Exception e) {
            // Any exception ends this frame's drawing early and is only printed.
            e.printStackTrace();
        }
    }

    public void setShadowFlag(boolean flag) {
        if (flag) {
            if (mShadowPaint == null) {
                initShadowPaint();
            }
        } else {
            // Dropping the paint means that enabling it again rebuilds it from the screen-width
            // estimate, which the next draw corrects.
            if (mShadowPaint != null) {
                mShadowPaint.reset();
                mShadowPaint = null;
            }
        }
        mShadowFlag = flag;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact width fixes the height: width 360 with scale ratio 1.5 measures 360 by 540
        // regardless of the height spec. A zero width, or a height that rounds to zero, falls back
        // to ImageView.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {

            if (width > 0) {
                int height = Math.round(width * mScaleRatio);
                if (height > 0) {
                    setMeasuredDimension(width, height);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // onDraw reads isPressed, so each dispatched change requests a redraw.
        invalidate();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        // Pixel width of the default display, used before layout to size the band.
        return dm.widthPixels;
    }
}
