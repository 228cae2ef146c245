/*
 * Shows a loaded bitmap in an ImageView as a rounded rectangle, for the image loader's display
 * step. display wraps the bitmap in RoundedBitmapDrawable, which paints it through a clamped
 * BitmapShader. Each bounds change insets the drawing rect by the margin and rebuilds the shader
 * matrix for the chosen scale type. draw then fills that rect as a rounded rectangle. The rect
 * starts empty, so nothing shows until bounds are set.
 */
package com.youku.laifeng.baselib.utils.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 将Bitmap展示成圆角矩形
 */
public class RoundedBitmapDisPlayer implements BitmapDisplayer {

  /**
   * Picks how onBoundsChange maps the bitmap onto the drawable's full bounds.
   */
  public static enum Type {
    /** 居中展示 */
    center,
    /** 充满显示 */
    fitXY,
    /** 居中裁剪 */
    centerCrop;
  }

  protected final int cornerRadius;
  protected final int margin;
  protected final Type scaleType;

  /**
   * 构造方法
   */
  public RoundedBitmapDisPlayer(int cornerRadius, Type type) {
    this(cornerRadius, 0, type);
  }

  /**
   * 构造方法
   */
  public RoundedBitmapDisPlayer(int cornerRadius, int margin, Type type) {
    this.cornerRadius = cornerRadius;
    this.margin = margin;
    this.scaleType = type;
  }

  @Override
  public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    // Only ImageViewAware targets are accepted; any other ImageAware makes display throw instead
    // of drawing.
    if (!(imageAware instanceof ImageViewAware)) {
      throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
    }
    // A new drawable and shader are built for every bitmap shown.
    imageAware.setImageDrawable(new RoundedBitmapDrawable(bitmap, cornerRadius, margin, scaleType));
  }
  
  /**
   * 圆角矩形 Drawable
   */
  public static class RoundedBitmapDrawable extends Drawable {

    protected Type scaleType = Type.fitXY;

    protected RectF bounds = new RectF();

    protected final float cornerRadius;
    protected final int margin;

    protected final BitmapShader shader;

    protected final Paint paint;

    protected Bitmap mBitmap;

    public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int margin, Type type) {
      this.cornerRadius = cornerRadius;
      this.margin = margin;
      this.scaleType = type;
      this.mBitmap = bitmap;

      // CLAMP repeats the edge pixels wherever the mapped bitmap does not cover the rect, as with
      // center on a larger view.
      shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      // The inset rect only trims the drawn area. The matrix below still uses the full width and
      // height, so a margin crops the image edges rather than shrinking it.
      this.bounds.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
      // 缩放
      Matrix matrix = new Matrix();

      int width = bounds.width();
      int height = bounds.height();
      switch (scaleType) {
        case center:
          // Integer offsets centre the bitmap at its own size. They are negative when the bitmap
          // is larger, which shifts it left or up.
          matrix.postTranslate((width - mBitmap.getWidth()) / 2, (height - mBitmap.getHeight()) / 2);
          break;
        case centerCrop:
          // The larger of the two scales is kept so both sides cover the view. For a 200x100 view
          // and a 100x100 bitmap: width scale 2 gives height 200, which is not below 100, so 2 is
          // kept.
          float scale = width * 1.0f / mBitmap.getWidth();
          if (mBitmap.getHeight() * scale < height) {
            scale = height * 1.0f / mBitmap.getHeight();
          }
          int matchedWidth = Math.round(mBitmap.getWidth() * scale);
          int matchedHeight = Math.round(mBitmap.getHeight() * scale);

          matrix.postScale(scale, scale);

          int translateX = 0, translateY = 0;
          // Whichever side matched exactly stays put and the other is centred. In the example,
          // matched 200x200 equals width 200, so translateY is (200-100)*-1/2 = -50.
          if (matchedWidth == width) {
            translateY = (matchedHeight - height) * (-1) / 2;
          } else {
            translateX = (matchedWidth - width) * (-1) / 2;
          }
          matrix.postTranslate(translateX, translateY);
          break;
        case fitXY:
          // The two axes are scaled on their own, so the aspect ratio is not kept.
          matrix.postScale(width * 1.0f / mBitmap.getWidth(), height * 1.0f / mBitmap.getHeight());
          break;
      }
      // Scale is applied before translate (postScale, then postTranslate), so the offsets are in
      // view pixels.
      shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
      canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getOpacity() {
      // The rounded corners leave transparent pixels.
      return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
      paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
      paint.setColorFilter(cf);
    }
  }

}
