/*
 * Image view that overlays a press highlight and, optionally, a vertical gradient shadow across
 * the lower part of its content. When its width is exact, it keeps its height at width times
 * aspectRatio. dispatchSetPressed invalidates on every press change so that onDraw repaints the
 * highlight, either as a full-canvas fill or as a circle. initShadow creates the shadow's paint
 * and matrix, called from the constructor or setShadowFlag. onDraw rescales the gradient matrix
 * whenever the content height changes.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youku.crazytogether.res.StyleableAttrs;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.laifeng.baseutil.utils.Logger;

/**
 * 实现按压阴影，支持自定义按压阴影形状
 * shadowRatio表示阴影的高度与View高度的比值（0-1）
 *
 */
public class CustomSelectorImageView extends ImageView {

	private int pressedColor;
	private String pressShape = "polygon"; //circle & polygon
	
	private Paint pressPaint;
	private float aspectRatio = 1;//长宽比，默认情况是正方形；
	
	private boolean shadowEnabled = false;
	private int shadowStartColor = 0xFFFFFFFF;
	private int shadowEndColor = 0xFFFFFFFF;
	private Paint shadowPaint;
	private Matrix shadowMatrix;
	private float shadowRatio;
	
	/**
	 * First set in initShadow from the screen width; onDraw resizes it to the view's content height.
	 */
	int shadowHeight = 0;//阴影的高度
	
	public CustomSelectorImageView(Context context) {
		this(context, null);
	}

	public CustomSelectorImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attributes are read in a fixed order through an incrementing index, so these lines must
	 * follow the order of the styleable array. A shadowRatio outside 0 to 1 throws. An absent
	 * shape defaults to polygon, and any other shape string draws no highlight.
	 */
	public CustomSelectorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomSelectorImageView);
		int index = 0;
		pressedColor = a.getColor(index++, 0x64bebebe);
		pressShape = a.getString(index++);
		aspectRatio = a.getFloat(index++, 1.0f);
		shadowEnabled = a.getBoolean(index++, false);
		shadowStartColor = a.getColor(index++, 0xFFFFFFFF);
		shadowEndColor = a.getColor(index++, 0xFFFFFFFF);
		shadowRatio = a.getFloat(index++, 0.5f);
		if (shadowRatio > 1.0f || shadowRatio < 0.0f) {
			throw new IllegalArgumentException("CustomSelectorImageView' shadowRatio must be positive number or zero "
					+ "and must be not bigger than 1.");
		}
		if (pressShape == null) {
			pressShape = "polygon";
		}
		pressPaint = new Paint();
		pressPaint.setColor(pressedColor);
		pressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		pressPaint.setAntiAlias(true);
		
		a.recycle();
		
		if (shadowEnabled) {
			initShadow();
		}
	}

	/**
	 * 初始化阴影资源
	 */
	private void initShadow() {
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Paint.Style.FILL);
		// The gradient runs from y = 1 (start color) to y = 0 (end color). Scaling y by
		// shadowHeight stretches it over the shadow rectangle, which puts the start color at the
		// rectangle's bottom edge.
		LinearGradient gradient = new LinearGradient(0f, 1f, 0f, 0f, shadowStartColor, shadowEndColor, Shader.TileMode.CLAMP);
		shadowMatrix = new Matrix();
		// First estimate, assuming a screen-wide view: a 1080 px screen with no padding,
		// aspectRatio 1 and shadowRatio 0.5 gives 540.
		shadowHeight = Math.round(aspectRatio * (ViewUtils.getScreenWidth(getContext()) - getPaddingRight() - getPaddingLeft())
								  * shadowRatio);
		shadowMatrix.postScale(1, shadowHeight);
		gradient.setLocalMatrix(shadowMatrix);
		shadowPaint.setShader(gradient );
	}

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception during drawing is caught and printed, so a failing frame does not
        // propagate the error.
        try {
            super.onDraw(canvas);
            Logger.debug("SelectorImage", "--- onDraw ----");
            canvas.drawColor(Color.TRANSPARENT); // 绘制透明背景色
            if (shadowEnabled && getHeight() > 0 && getWidth() > 0) {
                //draw shadow
                canvas.save();
                // With 300 px of content height and shadowRatio 0.5, the shadow starts at y = 150
                // and is 150 px tall, covering the lower half.
                int top = Math.round((getHeight() - getPaddingBottom() - getPaddingTop()) * (1 - shadowRatio));
                int right = getWidth() - getPaddingLeft() - getPaddingRight();
                int height = Math.round((getHeight() - getPaddingBottom() - getPaddingTop()) * shadowRatio);
                if (height != shadowHeight) {
                    shadowHeight = height;
                    shadowMatrix.setScale(1, shadowHeight);
                    shadowPaint.getShader().setLocalMatrix(shadowMatrix);
                }
                canvas.translate(0, top);
                canvas.drawRect(0, 0, right, shadowHeight, shadowPaint);
                canvas.restore();
            }
            if (isPressed()) {
                // polygon fills the whole canvas with the pressed color. circle draws a disc
                // centered on the view with a radius one pixel larger than half the width.
                if (pressShape.equals("polygon")) {
                    canvas.drawColor(pressedColor);
                } else if (pressShape.equals("circle")) {
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f + 1, pressPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enabling creates the shadow resources only if the paint is missing, and disabling releases
     * the paint. The flag is stored afterwards, and onDraw checks the flag before it touches the
     * paint.
     */
    public void setShadowFlag(boolean flag) {
        Logger.debug("SelectorImage", "--- setShadowFlag ----" + flag);
        if (flag) {
            if (shadowPaint == null) {
                initShadow();
            }
        } else {
            if (shadowPaint != null) {
                shadowPaint.reset();
                shadowPaint = null;
            }
        }
        shadowEnabled = flag;
        invalidate();
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Only an exact positive width drives the height; for example, 300 px with aspectRatio 1.5
		// measures 300x450, ignoring the height spec. Every other case falls back to normal
		// ImageView measuring.
		if (widthMode == MeasureSpec.EXACTLY) {
			if (widthSize > 0) {
				int heightSize = Math.round(widthSize * aspectRatio);
				if (heightSize > 0) {
					setMeasuredDimension(widthSize, heightSize);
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
		invalidate();
    }
}
