/*
 * Draws a banner indicator as a row of bitmaps decoded from drawable resources. The selected page
 * uses the checked bitmap, and every other page uses the normal one. The width is measured from
 * the configured sizes and padding, and each bitmap is centred vertically. The Builder sets the
 * drawables, then the sizes, and then rescales the decoded bitmaps to those sizes. A view
 * configured through its own setters draws the bitmaps at their decoded size.
 */
package com.youku.laifeng.uikit.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 使用 drawable 资源为 banner 的指示器
 */
public class DrawableIndicator extends BaseIndicatorView {

    /**
     * drawable 资源解码后的 bitmap
     * 如果外部没有调用过scale方法, 则默认按照bitmap原始大小显示
     */
    private Bitmap checkedBitmap = null;
    private Bitmap normalBitmap = null;

    /**
     * 图片资源id
     */
    private int checkedDrawableRes = -1;
    private int normalDrawableRes = -1;

    private int indicatorPadding = 0;

    /**
     * 选中的小圆点大小
     */
    private int checkedBitmapWidth = 0;
    private int checkedBitmapHeight = 0;

    /**
     * 未选中的小圆点大小
     */
    private int normalBitmapWidth = 0;
    private int normalBitmapHeight = 0;


    public DrawableIndicator(Context context) {
        super(context);
    }

    public DrawableIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width;
        final int height;
        // The selected bitmap appears once and every other page adds a normal width plus one
        // padding. For example, with checked width 20, normal width 10, padding 5 and 4 pages: 20
        // + 15 * 3 = 65. With one page, the width is only the checked width.
        width = checkedBitmapWidth + (normalBitmapWidth + indicatorPadding) * (getPageSize() - 1);
        // The height follows the checked bitmap only, so normal bitmaps are centred inside it.
        height = checkedBitmapHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn for one page or fewer, or until both bitmaps are decoded. onMeasure
        // still reserves the space.
        if(getPageSize() <= 1 || checkedBitmap == null || normalBitmap == null) {
            return;
        }

        // i runs from 1 to the page size, and i - 1 is the page index being drawn.
        for(int i = 1; i < getPageSize() + 1; i++) {
            Bitmap bitmap = normalBitmap;
            final int left;
            final int top;
            if(i - 1 < currentPosition) {
                // Pages before the selection each take one normal width plus one padding, so page
                // k starts at k * (normal + padding).
                left = (i - 1) * normalBitmapWidth + (i - 1) * indicatorPadding;
                top = getMeasuredHeight() / 2 - normalBitmapHeight / 2;
            }else if (i - 1 == currentPosition) {
                bitmap = checkedBitmap;
                left = (i - 1) * normalBitmapWidth + (i - 1) * indicatorPadding;
                top = getMeasuredHeight() / 2 - checkedBitmapHeight / 2;
            }else {
                // Pages after the selection sit behind the wider checked bitmap. For example, with
                // checked 20, normal 10, padding 5 and selection 1, page 1 starts at 15 and page 2
                // at 20 + 2 * 5 + 1 * 10 = 40, which is the checked end (35) plus one padding.
                left = checkedBitmapWidth + (i - 1) * indicatorPadding + (i - 2) * normalBitmapWidth;
                top = getMeasuredHeight() / 2 - normalBitmapHeight / 2;
            }
            drawIndicator(canvas, left, top, bitmap);
        }
    }

    private void drawIndicator(Canvas canvas, int left, int top, Bitmap bitmap) {
        if(bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, null);
    }

    /**
     * 根据设置的宽高缩放原始 Bitmap 的大小
     */
    private void scaleBitmaps() {
        if(checkedBitmap != null) {
            int width = checkedBitmap.getWidth();
            int height = checkedBitmap.getHeight();
            float scaleWidth = ((float) checkedBitmapWidth) / width;
            float scaleHeight = ((float) checkedBitmapHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // The scaled copy replaces the field, so later draws use the resized bitmap.
            checkedBitmap = Bitmap.createBitmap(checkedBitmap, 0, 0, width, height, matrix, true);
        }


        if(normalBitmap != null) {
            int width = normalBitmap.getWidth();
            int height = normalBitmap.getHeight();
            float scaleWidth = ((float) normalBitmapWidth) / width;
            float scaleHeight = ((float) normalBitmapHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            normalBitmap = Bitmap.createBitmap(normalBitmap, 0, 0, width, height, matrix, true);
        }
    }

    /**
     * 设置选中的图片
     */
    public void setCheckedDrawable(@DrawableRes int checkedRes) {
        checkedDrawableRes = checkedRes;
        // The resource is decoded right away and never rescaled here. Scaling happens only through
        // the Builder.
        checkedBitmap = BitmapFactory.decodeResource(getResources(), checkedRes);
    }

    /**
     * 设置没有选中的图片
     */
    public void setNormalDrawable(@DrawableRes int normalRes) {
        normalDrawableRes = normalRes;
        normalBitmap = BitmapFactory.decodeResource(getResources(), normalRes);
    }

    /**
     * 设置小球之间的间距
     */
    public void setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
    }

    public void setCheckedBitmapWidth(int checkedBitmapWidth) {
        this.checkedBitmapWidth = checkedBitmapWidth;
    }

    public void setCheckedBitmapHeight(int checkedBitmapHeight) {
        this.checkedBitmapHeight = checkedBitmapHeight;
    }

    public void setNormalBitmapWidth(int normalBitmapWidth) {
        this.normalBitmapWidth = normalBitmapWidth;
    }

    public void setNormalBitmapHeight(int normalBitmapHeight) {
        this.normalBitmapHeight = normalBitmapHeight;
    }


    /**
     * Holds indicator settings until build, which applies them to a new DrawableIndicator in a
     * fixed order. The drawables are decoded first, then the sizes are set, and the bitmaps are
     * scaled last.
     */
    public static class Builder {

        private int checkedDrawableRes = -1;
        private int normalDrawableRes = -1;

        private int indicatorPadding = 0;

        private int checkedBitmapWidth = 0;
        private int checkedBitmapHeight = 0;
        private int normalBitmapWidth = 0;
        private int normalBitmapHeight = 0;


        public Builder checkedDrawable(@DrawableRes int res) {
            checkedDrawableRes = res;
            return this;
        }

        public Builder normalDrawable(@DrawableRes int res) {
            normalDrawableRes = res;
            return this;
        }

        public Builder checkedBitmapWidth(int checkedBitmapWidth) {
            this.checkedBitmapWidth = checkedBitmapWidth;
            return this;
        }

        public Builder checkedBitmapHeight(int checkedBitmapHeight) {
            this.checkedBitmapHeight = checkedBitmapHeight;
            return this;
        }

        public Builder normalBitmapWidth(int normalBitmapWidth) {
            this.normalBitmapWidth = normalBitmapWidth;
            return this;
        }

        public Builder normalBitmapHeight(int normalBitmapHeight) {
            this.normalBitmapHeight = normalBitmapHeight;
            return this;
        }

        public Builder indicatorPadding(int indicatorPadding) {
            this.indicatorPadding = indicatorPadding;
            return this;
        }

        public DrawableIndicator build(Context context) {
            DrawableIndicator indicator = new DrawableIndicator(context);
            indicator.setCheckedDrawable(checkedDrawableRes);
            indicator.setNormalDrawable(normalDrawableRes);

            indicator.setCheckedBitmapWidth(checkedBitmapWidth);
            indicator.setCheckedBitmapHeight(checkedBitmapHeight);
            indicator.setNormalBitmapWidth(normalBitmapWidth);
            indicator.setNormalBitmapHeight(normalBitmapHeight);

            indicator.setIndicatorPadding(indicatorPadding);

            // Scaling must come after the size setters, because it reads the target widths and
            // heights from the indicator.
            indicator.scaleBitmaps();
            return indicator;
        }
    }


}
