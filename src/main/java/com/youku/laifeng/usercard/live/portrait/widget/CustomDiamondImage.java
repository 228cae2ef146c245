/*
 * Paints one solid-color diamond into a new bitmap the size of the view on every draw, then copies
 * that bitmap onto the canvas at the origin. getBitmap turns its own canvas 45 degrees about the
 * top-center point and fills a rectangle half the view's width by half its height there.
 */
package com.youku.laifeng.usercard.live.portrait.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CustomDiamondImage extends View {
    private static transient IpChange $ipChange;

    private Paint mPaint;

    private int mWidth;

    private int mHeight;

    private Bitmap diamondBitmap;

    public CustomDiamondImage(Context context) {
        super(context);
    }

    public CustomDiamondImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "30916")) {
            $ipChange.ipc$dispatch("30916", new Object[]{this, canvas});
            return;
        }
        canvas.drawBitmap(getBitmap(),0,0,null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Bitmap getBitmap() {
        if (AndroidInstantRuntime.support($ipChange, "30919")) {
            return (Bitmap) $ipChange.ipc$dispatch("30919", new Object[]{this});
        }
        mWidth = getWidth();
        mHeight = getHeight();
        // Needs a laid-out view, because Bitmap.createBitmap rejects a width or height of zero.
        diamondBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(diamondBitmap);
        mPaint = new Paint();
        mPaint.setColor(0xffeebe69);
        mPaint.setAntiAlias(true);
        // For a 100 by 100 view, the 50 by 50 square rotated about (50, 0) has corners near (50,
        // 0), (85, 35), (50, 71) and (15, 35): a diamond hanging from the top edge.
        canvas.translate(mWidth/2,0);
        canvas.rotate(45);
        canvas.drawRect(0,0,mWidth/2,mHeight/2,mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.rotate(-45);
        canvas.translate(-mWidth/2,0);
        return  diamondBitmap;
    }



}
