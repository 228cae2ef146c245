/*
 * Draws a bitmap recolored by one tint color: a LightingColorFilter multiplies each pixel's RGB by
 * the tint's RGB, and the tint's alpha channel becomes the paint alpha. The filter is built lazily
 * in draw, and setTint clears it, so the next draw rebuilds both the filter and the alpha from the
 * new tint.
 */
package com.youku.laifeng.baseutil.widget.popupwindow.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * A {@link BitmapDrawable} that applies a {@code tint} color.
 */
public final class TintedBitmapDrawable extends BitmapDrawable {
    private static transient IpChange $ipChange;

	private int tint;
     /**
      * Alpha channel of tint, from 0 to 255; for example tint 0x80FF0000 gives 128.
      */
     private int alpha;

     public TintedBitmapDrawable(Resources res, Bitmap bitmap, int tint) {
        super(res, bitmap);
        this.tint = tint;
         this.alpha = Color.alpha(tint);
     }

     @SuppressWarnings("SameParameterValue")
     public TintedBitmapDrawable(Resources res, int bitmapRes, int tint) {
        super(res, BitmapFactory.decodeResource(res, bitmapRes));
        this.tint = tint;
         this.alpha = Color.alpha(tint);
     }

     @Override
     public void setTint(int tint) {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "3245")) {
             ipChange.ipc$dispatch("3245", new Object[]{this, Integer.valueOf(tint)});
             return;
         }
        this.tint = tint;
		this.alpha = Color.alpha(tint);
		// Clearing the filter is what makes draw rebuild it; without this step the old color and
		// alpha would keep showing.
		getPaint().setColorFilter(null);
     }

     @Override public void draw(Canvas canvas) {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "3247")) {
             ipChange.ipc$dispatch("3247", new Object[]{this, canvas});
             return;
         }
         Paint paint = getPaint();
         if (paint.getColorFilter() == null) {
             // The tint is the multiplier and there is no additive term: a white pixel becomes the
             // tint's RGB, and with tint 0xFFFF0000 green and blue are zeroed.
             paint.setColorFilter(new LightingColorFilter(tint, 0));
             paint.setAlpha(alpha);
         }
         super.draw(canvas);
     }
 }
