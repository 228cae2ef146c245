/*
 * Draws its text as one centered line filled with a vertical five-color gradient, in place of
 * TextView's normal text drawing. onDraw never calls super. Instead it measures the string with
 * the view's own paint, builds a new LinearGradient over the measured height, sets it as that
 * paint's shader and draws the string once.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * description: 线性渐变的rank TextView
 */
public class GameLineRankTextView extends TextView
{
	private static transient IpChange $ipChange;
	private int mViewHeight = 0;
	private int mViewWidth = 0;
	private Paint mPaint;
	private LinearGradient mLinearGradient;
	private Rect textBounds = new Rect();

	public GameLineRankTextView(Context context) {
		super(context);

		init();
	}

	public GameLineRankTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public GameLineRankTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	private void init(){
		IpChange $ipChange = GameLineRankTextView.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "11985")) {
			$ipChange.ipc$dispatch("11985", new Object[] { this });
			return;
		}
		// Keeping TextView's own paint means measuring and drawing use the view's configured text
		// size and typeface.
		mPaint = getPaint();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		IpChange $ipChange = GameLineRankTextView.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "11986")) {
			$ipChange.ipc$dispatch("11986", new Object[] { this, canvas });
			return;
		}
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		String mText = this.getText().toString();
		mPaint.getTextBounds(mText, 0, mText.length(), textBounds);
		// The gradient is rebuilt on every draw so it follows the current height; null positions
		// spread the five colors evenly from y 0 to the bottom.
		mLinearGradient = new LinearGradient(0, 0, 0, mViewHeight,
				new int[]{0xFFFFFFFF, 0xFFFFF8C2, 0xFFFFEF7E, 0xFFFFE844, 0xFFFFE10A}, null,
				Shader.TileMode.REPEAT);// TileMode.REPEAT代表图片向两边重复，平铺

		mPaint.setShader(mLinearGradient);

		// Integer math centers the text bounds: for a 100x40 view and 60x20 bounds, x = 50 - 30 =
		// 20 and the baseline y = 20 + 10 = 30.
		canvas.drawText(mText, mViewWidth / 2 - textBounds.width() / 2 , mViewHeight / 2 + textBounds.height() / 2, mPaint);
	}
}
