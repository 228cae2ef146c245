/*
 * Draws a bitmap drawable in place of a text range, sized by the drawable's bounds and centered
 * vertically in the line, with an optional solid color behind it. getSize reserves the width and
 * reshapes the line metrics, and draw then paints between the top and bottom those metrics
 * produced.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

/**
 * 重写 ReplacementSpan
 *
 */
public class IntoRoomSpan extends ReplacementSpan {
	private static  transient IpChange $ipChange;

	/**
	 * Must be set, with bounds, before the span is measured or drawn; both overrides read it
	 * without a null check.
	 */
	private BitmapDrawable drawable;
	private int tint;
	private boolean tintFlag;

	public void setDrawable(BitmapDrawable drawable) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39285")) {
			change.ipc$dispatch("39285", new Object[]{this, drawable});
			return;
		}

		this.drawable = drawable;
	}

	public BitmapDrawable getDrawable() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39289")) {
			return (BitmapDrawable) change.ipc$dispatch("39289", new Object[]{this});
		}

		return drawable;
	}

	public void setTintColor(int color) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39291")) {
			change.ipc$dispatch("39291", new Object[]{this, color});
			return;
		}

		// Setting a color also turns the fill on; setTintFlag can later turn it off while keeping
		// the color.
		this.tint = color;
		tintFlag = true;
	}

	public void setTintFlag(boolean flag) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39294")) {
			change.ipc$dispatch("39294", new Object[]{this, flag});
			return;
		}

		this.tintFlag = flag;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39295")) {
			return (Integer) change.ipc$dispatch("39295", new Object[]{this, paint, text, new Integer(start), new Integer(end), fm});
		}

		Rect rect = drawable.getBounds();
		if (fm != null) {
			// fm的修改会影响到 draw 函数中的 bottom、top 参数
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
	        int fontHeight = fmPaint.bottom - fmPaint.top;
	        int drHeight = rect.bottom - rect.top;

	        int height = drHeight / 2;

			// Example: a drawable 40 tall and font top -30, bottom 10 give fontHeight 40 and
			// height 20, so ascent is -(20 + 10) = -30 and descent 20 - 10 = 10, a 40-pixel line
			// matching the image.
			fm.top = fm.ascent = -(height + fontHeight / 4) ;
			fm.descent = height - fontHeight / 4;
			fm.bottom = fm.descent;
		}
		// The width is the bounds' right edge, which equals the image width only when the bounds
		// start at x 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "39301")) {
			change.ipc$dispatch("39301", new Object[]{this, canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint});
			return;
		}

		Bitmap bitmap = drawable.getBitmap();
		if (null != bitmap && !bitmap.isRecycled()) {
			// Example for the offset below: top 0, bottom 50 and bounds bottom 40 give (50 - 0 -
			// 40) / 2 + 0 = 5, leaving 5 pixels above and below the image.
			canvas.save();
	        // 图片在行内垂直居中的偏移
			int transY = (bottom - top - drawable.getBounds().bottom)/2 + top;
	        // 平移画布
			canvas.translate(x, 0);
			// The fill spans the whole line from top to bottom and is drawn before the vertical
			// shift, so only the image moves down.
			if (tintFlag) {
				Paint tintPaint = new Paint();
				tintPaint.setColor(tint);
				tintPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(drawable.getBounds().left, top, drawable.getBounds().right, bottom, tintPaint);
			}
			canvas.translate(0, transY);
			drawable.draw(canvas);
			canvas.restore();
		} else {
			// A missing or recycled bitmap draws nothing for this span; only an error is logged.
			LogUtil.e("ChatBox", "Bitmap is recycled");
		}
	}
}
