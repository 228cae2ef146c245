/*
 * Draws the page indicator as a row of bitmaps: a wide "checked" bar for the selected page and a
 * short "normal" dot for every other page. Both bitmaps are decoded from drawables once and scaled
 * to fixed dp sizes. onMeasure makes room for one checked slot plus one normal slot and gap per
 * remaining page. onDraw walks the pages left to right, and pages after the selected one are
 * pushed right by the checked bar's extra width.
 */
package com.youku.laifeng.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.taobao.windvane.util.DPUtil;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.game.R;

public class DrawableIndicator extends BaseIndicatorView {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * dot drawable
     */
    private Bitmap checkedBitmap = null;
    private Bitmap normalBitmap = null;

    /**
     * Pixel sizes converted from dp in init: the checked bar is 16 by 4 dp, a normal dot 6 by 4
     * dp, and the gap 2 dp.
     */
    private int dotGap = 0;
    private int checkedWidth = 0;
    private int checkedHeight = 0;
    private int normalWidth = 0;
    private int normalHeight = 0;


    public DrawableIndicator(Context context) {
        super(context);
        init();
    }

    public DrawableIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12646")) {
            ipChange.ipc$dispatch("12646", new Object[]{this});
            return;
        }
        // If decoding returns null, scaleBitmaps skips that bitmap and onDraw draws nothing.
        checkedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_game_banner_indicator_checked);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_game_banner_indicator_normal);
        checkedWidth = DPUtil.dip2px(16);
        normalWidth = DPUtil.dip2px(6);
        checkedHeight = DPUtil.dip2px(4);
        normalHeight = DPUtil.dip2px(4);
        dotGap = DPUtil.dip2px(2);
        // Must run after the target sizes are set, because the scale factors divide those sizes by
        // the decoded sizes.
        scaleBitmaps();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12647")) {
            ipChange.ipc$dispatch("12647", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with 2 px per dp and 3 pages: checked 32, normal 12, gap 4, so the width is 32 +
        // (12 + 4) * 2 = 64 and the height is 8. With 0 pages the formula gives 32 - 16 = 16.
        int height = checkedHeight;
        int width = checkedWidth + (normalWidth + dotGap) * (getPageSize() - 1);
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12649")) {
            ipChange.ipc$dispatch("12649", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // With zero or one page nothing is drawn, even though onMeasure still reserves room for
        // the checked bar.
        if (getPageSize() <= 1 || checkedBitmap == null || normalBitmap == null) {
            return;
        }
        // The loop counter starts at 1, so the page index is i - 1 throughout the body.
        for (int i = 1; i < getPageSize() + 1; i++) {
            int cx = 0, cy = 0;
            Bitmap bitmap = normalBitmap;
            // Every page up to and including the selected one follows only normal slots, so its x
            // is index * (normal + gap).
            if (i - 1 < currentPage) {
                cx = (i - 1) * (normalWidth + dotGap);
                // Each cy centres the bitmap vertically: half the measured height minus half the
                // bitmap's height.
                cy = getMeasuredHeight() / 2 - normalHeight / 2;
            } else if (i - 1 == currentPage) {
                cx = (i - 1) * (normalWidth + dotGap);
                cy = getMeasuredHeight() / 2 - checkedHeight / 2;
                bitmap = checkedBitmap;
            } else {
                // Past the selected page, x counts index - 1 normal dots, index gaps and one
                // checked bar. Example: 3 pages, page 1 selected, px sizes 32/12/4. Page 1 starts
                // at 16 and ends at 48, and page 2 starts at 12 + 8 + 32 = 52, ending exactly at
                // the measured width of 64.
                cx = (i - 2) * normalWidth + (i - 1) * dotGap + checkedWidth;
                cy = getMeasuredHeight() / 2 - normalHeight / 2;
            }
            drawDot(canvas, cx, cy, bitmap);
        }
    }

    /**
     * 绘制小圆点
     *
     * @param canvas canvas
     * @param cy     cy
     */
    private void drawDot(Canvas canvas, int cx, int cy, Bitmap bitmap) {
        // The bitmap's top-left corner is placed at (cx, cy) with no paint; a null bitmap is
        // skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12651")) {
            ipChange.ipc$dispatch("12651", new Object[]{this, canvas, Integer.valueOf(cx), Integer.valueOf(cy), bitmap});
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, cx, cy, null);
        }
    }

    /**
     * Each bitmap is replaced by a filtered copy scaled by target size over decoded size on each
     * axis. For example, a 48 by 12 source aimed at 32 by 8 scales by 32/48 and 8/12, so the drawn
     * sizes match the slot arithmetic in onMeasure and onDraw.
     */
    private void scaleBitmaps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12680")) {
            ipChange.ipc$dispatch("12680", new Object[]{this});
            return;
        }
        if (checkedBitmap != null) {
            int w = checkedBitmap.getWidth();
            int h = checkedBitmap.getHeight();
            float scaleWidth = ((float) checkedWidth) / w;
            float scaleHeight = ((float) checkedHeight) / h;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            checkedBitmap = Bitmap.createBitmap(checkedBitmap, 0, 0, w, h, matrix, true);
        }
        if (normalBitmap != null) {
            int w = normalBitmap.getWidth();
            int h = normalBitmap.getHeight();
            float scaleWidth = ((float) normalWidth) / w;
            float scaleHeight = ((float) normalHeight) / h;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            normalBitmap = Bitmap.createBitmap(normalBitmap, 0, 0, w, h, matrix, true);
        }
    }
}
