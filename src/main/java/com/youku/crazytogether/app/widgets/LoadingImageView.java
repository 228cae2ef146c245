/*
 * Draws an icon with an animated liquid fill. A two-color sine wave is painted into a bitmap on
 * each size change, and every frame that bitmap is laid as a shader over the icon. It is drawn
 * only where the icon already has pixels. Two infinite animators drive waveShiftRatio and
 * amplitudeRatio through setters that post a redraw, so the wave slides sideways and swells while
 * the view is attached. The offscreen buffer and paints are kept between frames.
 */
package com.youku.crazytogether.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.res.StyleableAttrs;
import com.youku.crazytogether.app.components.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadingImageView extends ImageView {

	private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;

	private static final float DEFAULT_SHIFT_RATIO = 0f;

	private static final float DEFAULT_SCALE_RATIO = 1.0f; // 默认无缩放

	/**
	 * Rendered once from drawable attribute 0 at its intrinsic size; the attribute must be set,
	 * since drawToBitmap reads the drawable's size directly.
	 */
	private final Bitmap sourceBitmap;

	private Paint bitmapPaint;

	private Paint shaderPaint;

	private Paint borderPaint;

	private BitmapShader waveShader;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private WindowManager windowManager;

	private Rect dstRect;
	/**
	 * Set by casting the context, so the view must be built with an Activity context or the
	 * constructor throws ClassCastException.
	 */
	private final Activity activity;

	// 控件绘制一周振动的平均范围
	private double angularFrequency;

	// 振动幅度，比例
	private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;

	// 实际像素
	private float amplitude;

	private int frontColor;

	private int backColor;

	// 缩放比例（相对于振动幅度的比例）
	private float scaleRatio = DEFAULT_SCALE_RATIO;

	/**
	 * waterLevel is the wave's midline in pixels, half the height; waterLevelRatio, reduced modulo
	 * 1 by its setter, moves that line when drawing.
	 */
	private float waterLevel, waterLevelRatio;

	// 位移量
	private float waveShiftRatio = DEFAULT_SHIFT_RATIO;

	private Matrix shaderMatrix;

	private int viewHeight;

	private AnimatorSet animatorSet;

	private float offsetX;

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.activity = (Activity) context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.LoadingImageView, 0, 0);
		Drawable resId = a.getDrawable(0);
		frontColor = a.getColor(2,
				getResources().getColor(R.color.color_b2ffc805));
		backColor = a.getColor(1,
				getResources().getColor(R.color.color_80ffc805));
		sourceBitmap = drawToBitmap(resId);
		a.recycle();

		initPaints();
		
	}

	private void initPaints() {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// 用于波纹着色
		shaderMatrix = new Matrix();
		shaderPaint = new Paint();
		// SRC_ATOP keeps the destination's alpha, so the wave covers only pixels the icon bitmap
		// already put in the buffer.
		PorterDuffXfermode pdMode = new PorterDuffXfermode(
				PorterDuff.Mode.SRC_ATOP);
		shaderPaint.setXfermode(pdMode);
		shaderPaint.setDither(true);
		shaderPaint.setFilterBitmap(true);
		shaderPaint.setAntiAlias(true);

		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
		
		borderPaint = new Paint();
		borderPaint.setDither(true);
		borderPaint.setFilterBitmap(true);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(0);
		
		createAnimators();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The wave bitmap depends on the size, so it is rebuilt here; dstRect insets the icon 3dp
		// from each edge.
		updateShader();
		int padding = ViewUtils.dpToPx(3);
		dstRect = new Rect(padding, padding, getWidth() - padding, getHeight() - padding);
		
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.windowManager == null) {
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
		}
		animatorSet.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animatorSet.cancel();
	}

	private void updateShader() {
		// One full sine period spans the width; for a 200 by 100 view the amplitude is 5px and the
		// midline sits at y 50.
		angularFrequency = 2 * Math.PI / getWidth();
		amplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
		waterLevel = getHeight() * 0.5f;
		viewHeight = getHeight();
		// 初始化波纹位图，以及着色器
		Bitmap wave = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas waveCanvas = new Canvas(wave);
		Paint finalPaint = new Paint();
		finalPaint.setAntiAlias(true);
		// One extra column and row so the wave reaches the last pixel edge.
		final int width = getWidth() + 1;
		final int height = getHeight() + 1;
		float Ys[] = new float[width];
		finalPaint.setColor(frontColor);
		// 绘制第一层波纹
		for (int i = 0; i < width; i++) {
			final float y = (float) (waterLevel + amplitude * Math
					.sin(angularFrequency * i));
			// Each column is filled from the curve down to the bottom, giving a solid body under
			// the wave.
			waveCanvas.drawLine(i, y, i, height, finalPaint);
			Ys[i] = y;
		}

		finalPaint.setColor(backColor);
		// The second layer reuses the first curve, shifted by a quarter of the height: width 200
		// and height 100 give 201 samples and x 25. Column 0 takes Ys[25], and column 190 wraps to
		// Ys[14].
		final int x = viewHeight / 4;
		// 绘制第二层波纹
		for (int i = 0; i < width; i++) {
			waveCanvas.drawLine(i, Ys[(i + x) % width], i, height, finalPaint);
		}
		// 将波纹设置为Shader
		waveShader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		shaderPaint.setShader(waveShader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int rotation = windowManager.getDefaultDisplay().getRotation();
		// Created once at the first draw with the size at that moment, then reused.
		if (buffer == null) {
			buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
		}
		bufferCanvas.drawBitmap(sourceBitmap, null, dstRect, bitmapPaint);
		if (waveShader != null) {
			if (shaderPaint.getShader() == null) {
				shaderPaint.setShader(waveShader);
			}
			// Vertical scale is relative to the 0.05 the bitmap was drawn with and pivots on the
			// midline, so at amplitudeRatio 0.02 the wave is 0.4 as tall; horizontal scale stays 1
			// at the default scaleRatio.
			shaderMatrix.setScale(scaleRatio / DEFAULT_SCALE_RATIO, amplitudeRatio
					/ DEFAULT_AMPLITUDE_RATIO, 0, waterLevel);
			// A shift ratio of 1 moves one full width onto an identical tile. The vertical term
			// puts the midline at (1 - waterLevelRatio) of the height: 0.25 on 100px gives y 75.
			shaderMatrix.postTranslate(waveShiftRatio * getWidth(),
					(0.5f - waterLevelRatio) * getHeight());
			shaderMatrix.postRotate(
					rotation, getWidth() / 2, getHeight() / 2);
			waveShader.setLocalMatrix(shaderMatrix);
			
			
			final float strokeWidth = 0f;
			if (strokeWidth > 0) {
				bufferCanvas.drawRect(strokeWidth / 2, strokeWidth / 2, getWidth()
						- strokeWidth / 2 - 0.5f, getHeight() - strokeWidth / 2
						- 0.5f, borderPaint);
			}

			// Filling the whole rect with the shader paint lays the wave over the icon in the
			// buffer.
			bufferCanvas.drawRect(0, 0, getWidth() - strokeWidth, getHeight()
							- strokeWidth, shaderPaint);
			
		} else {
			shaderPaint.setShader(null);
		}
		
		canvas.drawBitmap(buffer, 0, 0, null);
	}

	
	private Bitmap drawToBitmap(Drawable drawable) {
		// The intrinsic size sets the bitmap size; opaque drawables use RGB_565, others keep alpha
		// with ARGB_8888.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap
				.createBitmap(width, height,
						(drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		return bitmap;
	}

	private void createAnimators() {
		List<Animator> animators = new ArrayList<Animator>();

		// 制造晃动效果
		ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this,
				"waveShiftRatio", 0f, 1f);
		waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
		waveShiftAnim.setDuration(1000);
		waveShiftAnim.setInterpolator(new LinearInterpolator());
		animators.add(waveShiftAnim);

		ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(this,
				"amplitudeRatio", 0.02f, 0.05f);
		amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
		amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
		amplitudeAnim.setDuration(5000);
		amplitudeAnim.setInterpolator(new LinearInterpolator());
		animators.add(amplitudeAnim);

		animatorSet = new AnimatorSet();
		// Started on attach and cancelled on detach.
		animatorSet.playTogether(animators);
	}
	
	
	public void setWaveShiftRatio(float waveShiftRatio) {
		this.waveShiftRatio = waveShiftRatio;
		// postInvalidate lets the animator update from any thread and schedules the next draw.
		postInvalidate();
	}

	public void setWaterLevelRatio(float waterLevelRatio) {
		// % 1 keeps the fractional part: 1.25 becomes 0.25.
		this.waterLevelRatio = waterLevelRatio % 1;
		postInvalidate();
	}

	public void setAmplitudeRatio(float amplitudeRatio) {
		this.amplitudeRatio = amplitudeRatio;
		postInvalidate();
	}
}
