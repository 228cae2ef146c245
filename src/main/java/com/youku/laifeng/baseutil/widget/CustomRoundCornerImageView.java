/*
 * Draws an image clipped to a rounded rectangle, optionally with a vertical gradient band over the
 * lower part of the content and a tint while pressed. Styled attributes read once in the
 * constructor set the shape, colors, ratios and corner radius. onMeasure can derive the height
 * from an exact width, and onDraw layers the clip, the image, the gradient and the overlay in that
 * order. initShadowPaint builds the gradient paint at construction, when the flag is switched on,
 * and again on each size change while the paint exists. dispatchSetPressed redraws so the overlay
 * follows the pressed state.
 */
package com.youku.laifeng.baseutil.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.youku.laifeng.baselib.R;

/**
 * easy style ImageView with rounded corners for showing a color with transparency when pressed
 */
@SuppressLint("AppCompatCustomView")
public class CustomRoundCornerImageView extends ImageView {

    private int mPressedColor;

    private Paint mPaint;

    /**
     * Only "polygon" and "circle" produce a pressed overlay; any other value draws none.
     */
    private String mSharp = "polygon";// default sharp

    private float mScaleRatio = 1.0f;// default is the same of width and height

    private boolean mShadowFlag = false;

    private boolean mSharpFlag = true;

    private int mShadowStartColor = Color.WHITE;

    private int mShadowEndColor = Color.WHITE;

    /**
     * Fraction of the content height covered by the gradient band; the constructor keeps it within
     * 0 to 1.
     */
    private float mShadowRatio;

    private Matrix mMatrix;

    private Paint mShadowPaint;

    /**
     * Corner radius in dp; the constructor always replaces this with the attribute value, or 10
     * when the attribute is absent.
     */
    private int mCornerRadius = 4;

    public CustomRoundCornerImageView(Context context) {
        this(context, null);
    }

    public CustomRoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LF_CustomRoundCornerImageView);

        mPressedColor = typedArray.getColor(R.styleable.LF_CustomRoundCornerImageView_lf_pressedColor, 0x64BEBEBE);
        mSharp = typedArray.getString(R.styleable.LF_CustomRoundCornerImageView_lf_sharp);
        mScaleRatio = typedArray.getFloat(R.styleable.LF_CustomRoundCornerImageView_lf_scaleRatio, 1f);
        mShadowFlag = typedArray.getBoolean(R.styleable.LF_CustomRoundCornerImageView_lf_shadowFlag, false);
        mSharpFlag = typedArray.getBoolean(R.styleable.LF_CustomRoundCornerImageView_lf_sharpFlag, true);
        mShadowStartColor = typedArray.getColor(R.styleable.LF_CustomRoundCornerImageView_lf_shadowStartColor, Color.WHITE);
        mShadowEndColor = typedArray.getColor(R.styleable.LF_CustomRoundCornerImageView_lf_shawdowEndColor, Color.WHITE);
        mShadowRatio = typedArray.getFloat(R.styleable.LF_CustomRoundCornerImageView_lf_shawdowRatio, 0.5f);
        mCornerRadius = typedArray.getInteger(R.styleable.LF_CustomRoundCornerImageView_lf_cornerRadius, 10);

        // Out-of-range ratios fail here during inflation, because onDraw and initShadowPaint scale
        // by both the ratio and one minus it.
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
        // The gradient runs from the start color at y=1 to the end color at y=0. The matrix below
        // stretches it to gridentHeight pixels, so the end color sits at the band's top and the
        // start color at its bottom, clamped beyond.
        LinearGradient lg = new LinearGradient(0, 1, 0, 0, mShadowStartColor, mShadowEndColor, Shader.TileMode.CLAMP);

        mMatrix = new Matrix();
        // 初始化shader
        if (getHeight() > 0) {
            gridentHeight = Math.round((getHeight() - getPaddingBottom() - getPaddingTop()) * mShadowRatio);
        } else {
            gridentHeight = Math.round(mScaleRatio * (getScreenWidth() - getPaddingRight() - getPaddingLeft()) * mShadowRatio);
        }
        mMatrix.postScale(1.0f, gridentHeight);

        lg.setLocalMatrix(mMatrix);
        mShadowPaint.setShader(lg);
    }

    /**
     * Band height in pixels, shared by initShadowPaint and onDraw; the drawn rectangle uses this
     * height so the scaled gradient spans it.
     */
    int gridentHeight = 0;

    @Override
    protected void onDraw(Canvas canvas) {

        try{
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // For 10 dp at density 3 this is 30 px; the clip is skipped unless both sides exceed
            // it.
            int pix = dip2px(mCornerRadius); 					//corner radius in pixels
            if (w > pix && h > pix) {
                Path clipPath = new Path();   						//create round rectangle
                // Each corner is a quadratic curve whose control point is the rectangle's corner,
                // approximating a quarter circle of radius pix.
                clipPath.moveTo(pix, 0);
                clipPath.lineTo(w - pix, 0);
                clipPath.quadTo(w, 0, w, pix);
                clipPath.lineTo(w, h - pix);
                clipPath.quadTo(w, h, w - pix, h);
                clipPath.lineTo(pix, h);
                clipPath.quadTo(0, h, 0, h - pix);
                clipPath.lineTo(0, pix);
                clipPath.quadTo(0, 0, pix, 0);
                canvas.clipPath(clipPath);
            }
            // Adds anti-aliasing and bitmap filtering flags to the paints drawn on this canvas,
            // including the one used for the image.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            super.onDraw(canvas);
            canvas.drawColor(Color.TRANSPARENT);
            if (mShadowFlag && getHeight() > 0 && getWidth() > 0) {
                canvas.save();
                // The band starts after (1 - ratio) of the content height. With 200 px of content
                // and ratio 0.5, sc is 100 and the band covers y 100 to 200.
                int sc = Math.round((getHeight() - getPaddingBottom() - getPaddingTop()) * (1 - mShadowRatio));
                int width = getWidth() - getPaddingLeft() - getPaddingRight();// 这里是padding区域的宽
                canvas.translate(0, sc);
                canvas.drawRect(0, 0, width, gridentHeight, mShadowPaint);
                canvas.restore();
            }

            if (isPressed()) {
                // When the clip was applied, this fill stays inside the rounded outline.
                if (mSharp.equals("polygon")) {
                    canvas.drawColor(mPressedColor);
                } else if (mSharp.equals("circle")) {
                    // The radius is half the width plus one pixel, so the circle reaches just past
                    // the left and right edges.
                    canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f,
                            getWidth() / 2.0f + 1.0f, mPaint);
                }
            }
        } catch (Exception e) {
            // An exception skips the rest of this frame's drawing instead of propagating.
            e.printStackTrace();
        }
    }

    /**
     * Turning on builds the paint from the current padding and the view's height (the screen
     * width before layout); a size change rebuilds it. Turning off discards it.
     */
    public void setShadowFlag(boolean flag) {
        if (flag) {
            if (mShadowPaint == null) {
                initShadowPaint();
            }
        } else {
            // Resetting and nulling the paint also stops onSizeChanged from rebuilding it until
            // the flag is set again.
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
        // Rebuilds only while the gradient is enabled, recomputing the band height from the new
        // height.
        if (mShadowPaint != null) {
            initShadowPaint();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is derived only for an exact width with mSharpFlag on; for example, width 300
        // and scale ratio 0.75 give a height of 225, ignoring the height spec. A zero width, or a
        // height that rounds to zero, falls back to ImageView measuring.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            if (mSharpFlag) {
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
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // The pressed state only changes what onDraw paints, so each dispatch requests a redraw.
        invalidate();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        // Width of the default display in pixels, used only as a size estimate before layout.
        return dm.widthPixels;
    }

    private final int dip2px(int dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
