/*
 * Draws two strings side by side on one baseline near the bottom edge, the first at 15sp and the
 * second at 20sp, both bold in the same orange, with a small gap between them. setTexts stores the
 * strings and requests a layout. onMeasure sizes the view to the two text widths plus the gap, and
 * to the taller of the two text heights. onDraw places the strings using the same widths, so the
 * drawing fits the measured box.
 */
package com.youku.crazytogether.app.modules.recharge.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.youku.crazytogether.app.components.utils.ViewUtils;

/**
 * 角标标签
 * 
 * **/
public class CornerMarkView extends View {

	private static final int firstColor = Color.parseColor("#F39700");
	private static final int secondColor = Color.parseColor("#F39700");

	/**
	 * These are static, so every instance shares one value. Each constructor rewrites both from sp
	 * using its own display metrics, before initPaints reads them.
	 */
	private static float firstTextSize = 0;
	private static float secondTextSize = 0;
	private static final int gapWidth = ViewUtils.dp2px(2);

	private String firstText = "";
	private String secondText = "";

	private Paint firstPaint;
	private Paint secondPaint;

	public CornerMarkView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CornerMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		firstTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				15.0f, getResources().getDisplayMetrics());
		secondTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				20.0f, getResources().getDisplayMetrics());
		initPaints();
	}

	// 初始化画笔
	private void initPaints() {
		// 第一个画笔
		firstPaint = new Paint();
		firstPaint.setAntiAlias(true);
		firstPaint.setFakeBoldText(true);
		firstPaint.setTextSize(firstTextSize);
		firstPaint.setStyle(Paint.Style.FILL);
		firstPaint.setColor(firstColor);

		// 第二个画笔
		secondPaint = new Paint();
		secondPaint.setAntiAlias(true);
		secondPaint.setFakeBoldText(true);
		secondPaint.setTextSize(secondTextSize);
		secondPaint.setStyle(Paint.Style.FILL);
		secondPaint.setColor(secondColor);
	}

	// 测绘视图大小
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// TextUtils.isEmpty also treats null as empty, so two null strings fall back to the
		// parent's default sizing.
		if (TextUtils.isEmpty(firstText) && TextUtils.isEmpty(secondText)) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			float w1 = firstPaint.measureText(firstText);
			float w2 = secondPaint.measureText(secondText);

			// Rounded up so the text is not clipped: widths of 30.2 and 40.5 px give 71 px, and
			// then gapWidth is added.
			int width = (int) (Math.ceil(w1 + w2));

			setMeasuredDimension(
					(width + gapWidth),
					(int) (ViewUtils.getTextHeight(firstTextSize) > ViewUtils
							.getTextHeight(secondTextSize) ? Math.ceil(ViewUtils
							.getTextHeight(firstTextSize)) : Math.ceil(ViewUtils
							.getTextHeight(secondTextSize))));
		}
	}

	public void setTexts(String text1, String text2) {
		this.firstText = text1;
		this.secondText = text2;
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int w = getWidth();
		final int h = getHeight();
		if (w > 0 && h > 0) {
			float left = getPaddingLeft();
			// The baseline sits half a dp above the bottom edge.
			float bottom = h - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					0.5f, getResources().getDisplayMetrics());
			canvas.drawText(firstText, left, bottom, firstPaint);
			// Advances by the same measured width and gap that onMeasure used, so the second
			// string ends inside the measured width.
			left += firstPaint.measureText(firstText) + gapWidth;
			canvas.drawText(secondText, left, bottom, secondPaint);
		}

	}

}
