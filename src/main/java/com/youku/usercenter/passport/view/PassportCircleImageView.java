/*
 * Draws its image as a center-cropped circle, with an optional ring border stroked over the
 * circle's edge. Each image setter turns the new drawable into a bitmap. setup() then builds a
 * clamped BitmapShader and works out the border and image circles from the view size and border
 * width. updateShaderMatrix() scales and centers the bitmap into the inner rectangle, so onDraw()
 * only has to paint the two circles with the prepared paints. The scale type is pinned to
 * CENTER_CROP, adjustViewBounds is refused, and the mReady and mSetupPending flags hold back
 * setup() until construction has finished.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

/**
 * 圆形图片显示
 */
public class PassportCircleImageView extends AppCompatImageView {
    /**
     * When AndroidInstantRuntime.support reports a method's key for this field, that method
     * forwards its arguments to it and skips its own body.
     */
    private static transient  IpChange $ipChange;
	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();

	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();

	private int mBorderColor = Color.BLACK;
	private int mBorderWidth = 0;

	private Bitmap mBitmap;
	private BitmapShader mBitmapShader;
	private int mBitmapWidth;
	private int mBitmapHeight;

	/**
	 * Radius of the image circle, half the smaller side of mDrawableRect.
	 */
	private float mDrawableRadius;
	/**
	 * Radius of the border stroke's center line, chosen so the stroke's outer edge touches the
	 * view's shorter side.
	 */
	private float mBorderRadius;

	/**
	 * mReady turns true only in init(); until then setup() just records mSetupPending so the work
	 * can run once init() is reached.
	 */
	private boolean mReady;
	private boolean mSetupPending;

	public PassportCircleImageView(Context context) {
		super(context);
		init();
	}

	public PassportCircleImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PassportCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PassportCircleImageView, defStyle, 0);

		// Border width and color come from the styled attributes, defaulting to 0 and black; the
		// one-argument constructor keeps the same values from the field initializers.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.PassportCircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.PassportCircleImageView_border_color, Color.BLACK);

		a.recycle();

		init();
	}

	/**
	 * Called at the end of each constructor. The base class constructor can set an image before
	 * this class's field initializers run, while the final Paint and RectF fields are still null,
	 * so setup() there only sets mSetupPending. That flag and mBitmap have no initializers, so
	 * they keep their values, and the deferred setup runs here.
	 */
	private void init() {
		if (AndroidInstantRuntime.support($ipChange, "57022")) {
			$ipChange.ipc$dispatch("57022", new Object[]{this});
			return;
		}
		// Calls the base setter directly because the override below only validates and stores
		// nothing.
		super.setScaleType(SCALE_TYPE);
		mReady = true;

		if (mSetupPending) {
			setup();
			mSetupPending = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		if (AndroidInstantRuntime.support($ipChange, "57027")) {
			return (ScaleType) $ipChange.ipc$dispatch("57027", new Object[]{this});
		}
		return SCALE_TYPE;
	}

	@Override
	public void setScaleType(final ScaleType scaleType) {
		if (AndroidInstantRuntime.support($ipChange, "57030")) {
			$ipChange.ipc$dispatch("57030", new Object[]{this, scaleType});
			return;
		}
		// Only CENTER_CROP is accepted, matching the crop that updateShaderMatrix() performs; any
		// other value throws.
		if (scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		if (AndroidInstantRuntime.support($ipChange, "57032")) {
			$ipChange.ipc$dispatch("57032", new Object[]{this, adjustViewBounds});
			return;
		}
		// The circle is sized from the view itself, so letting the bounds follow the image is
		// refused; false is accepted and ignored.
		if (adjustViewBounds) {
			throw new IllegalArgumentException("adjustViewBounds not supported.");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (AndroidInstantRuntime.support($ipChange, "57034")) {
			$ipChange.ipc$dispatch("57034", new Object[]{this, canvas});
			return;
		}
		// With no drawable nothing is drawn, not even the border.
		if (getDrawable() == null) {
			return;
		}

		// Both circles share the view center, and the border is only stroked when its width is
		// non-zero.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, mDrawableRadius, mBitmapPaint);
		if (mBorderWidth != 0) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, mBorderRadius, mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (AndroidInstantRuntime.support($ipChange, "57035")) {
			$ipChange.ipc$dispatch("57035", new Object[]{this, w, h, oldw, oldh});
			return;
		}
		super.onSizeChanged(w, h, oldw, oldh);
		// Radii and shader offsets depend on the view size, so they are rebuilt on each size
		// change.
		setup();
	}

	public int getBorderColor() {
		if (AndroidInstantRuntime.support($ipChange, "57036")) {
			return (int) $ipChange.ipc$dispatch("57036", new Object[]{this});
		}
		return mBorderColor;
	}

	public void setBorderColor(final int borderColor) {
		if (AndroidInstantRuntime.support($ipChange, "57037")) {
			$ipChange.ipc$dispatch("57037", new Object[]{this, borderColor});
			return;
		}
		// Color feeds only the border paint and no geometry, so updating the paint and redrawing
		// is enough.
		if (borderColor == mBorderColor) {
			return;
		}

		mBorderColor = borderColor;
		mBorderPaint.setColor(mBorderColor);
		invalidate();
	}

	public int getBorderWidth() {
		if (AndroidInstantRuntime.support($ipChange, "57038")) {
			return (int) $ipChange.ipc$dispatch("57038", new Object[]{this});
		}
		return mBorderWidth;
	}

	public void setBorderWidth(final int borderWidth) {
		if (AndroidInstantRuntime.support($ipChange, "57039")) {
			$ipChange.ipc$dispatch("57039", new Object[]{this, borderWidth});
			return;
		}
		// Unlike color, width changes both radii and the shader offset, so setup() runs again.
		if (borderWidth == mBorderWidth) {
			return;
		}

		mBorderWidth = borderWidth;
		setup();
	}

	@Override
	public void setImageBitmap(final Bitmap bm) {
		if (AndroidInstantRuntime.support($ipChange, "57040")) {
			$ipChange.ipc$dispatch("57040", new Object[]{this, bm});
			return;
		}
		super.setImageBitmap(bm);
		mBitmap = bm;
		setup();
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		if (AndroidInstantRuntime.support($ipChange, "57041")) {
			$ipChange.ipc$dispatch("57041", new Object[]{this, drawable});
			return;
		}
		super.setImageDrawable(drawable);
		// Each image setter lets the base class take the image first, then derives the bitmap the
		// shader will paint and reruns setup().
		mBitmap = getBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(final int resId) {
		if (AndroidInstantRuntime.support($ipChange, "57042")) {
			$ipChange.ipc$dispatch("57042", new Object[]{this, resId});
			return;
		}
		super.setImageResource(resId);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	public void setImageURI(final Uri uri) {
		if (AndroidInstantRuntime.support($ipChange, "57043")) {
			$ipChange.ipc$dispatch("57043", new Object[]{this, uri});
			return;
		}
		super.setImageURI(uri);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	/**
	 * A BitmapDrawable's own bitmap is reused; any other drawable is rendered into a new ARGB_8888
	 * bitmap at its intrinsic size. Null input, or running out of memory, gives null.
	 */
	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (AndroidInstantRuntime.support($ipChange, "57044")) {
			return (Bitmap) $ipChange.ipc$dispatch("57044", new Object[]{this, drawable});
		}
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		try {
			Bitmap bitmap;
			if (drawable instanceof ColorDrawable) {
				// A ColorDrawable reports no intrinsic size, so a 2x2 bitmap is filled with its
				// color, and CLAMP tiling spreads that color over the whole circle.
				bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void setup() {
		if (AndroidInstantRuntime.support($ipChange, "57046")) {
			$ipChange.ipc$dispatch("57046", new Object[]{this});
			return;
		}
		// Deferred until init() has run; see mSetupPending.
		if (!mReady) {
			mSetupPending = true;
			return;
		}

		// Without a bitmap nothing is rebuilt.
		if (mBitmap == null) {
			return;
		}

		mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setShader(mBitmapShader);

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		mBitmapHeight = mBitmap.getHeight();
		mBitmapWidth = mBitmap.getWidth();

		mBorderRect.set(0, 0, getWidth(), getHeight());
		// Example: a 100x100 view with a 4 px border gives mBorderRadius = min(96/2, 96/2) = 48,
		// so the 4 px stroke spans radii 46 to 50 and its outer edge meets the view edge.
		mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2, (mBorderRect.width() - mBorderWidth) / 2);

		// The image rectangle is inset by the full border width on every side. In the example
		// above it is (4, 4, 96, 96), 92 px across, so mDrawableRadius is 46 and the image meets
		// the stroke's inner edge.
		mDrawableRect.set(mBorderWidth, mBorderWidth, mBorderRect.width() - mBorderWidth, mBorderRect.height() - mBorderWidth);
		mDrawableRadius = Math.min(mDrawableRect.height() / 2, mDrawableRect.width() / 2);

		updateShaderMatrix();
		invalidate();
	}

	/**
	 * Builds a center-crop transform: the bitmap is scaled by the larger of the two fit ratios so
	 * it covers mDrawableRect, then shifted so the overflow is split evenly and the result sits
	 * inside the border.
	 */
	private void updateShaderMatrix() {
		if (AndroidInstantRuntime.support($ipChange, "57047")) {
			$ipChange.ipc$dispatch("57047", new Object[]{this});
			return;
		}
		float scale;
		float dx = 0;
		float dy = 0;

		// Reset to identity so the scale and translate below don't compound with the previous
		// call.
		mShaderMatrix.set(null);

		// Cross-multiplied aspect test, true when the bitmap is relatively wider than the
		// rectangle. Example: a 200x100 bitmap in the 92x92 rectangle gives 18400 > 9200, so scale
		// = 92/100 = 0.92, the bitmap becomes 184 wide and dx = (92 - 184) * 0.5 = -46.
		if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
			scale = mDrawableRect.height() / (float) mBitmapHeight;
			dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
		} else {
			scale = mDrawableRect.width() / (float) mBitmapWidth;
			dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
		}

		mShaderMatrix.setScale(scale, scale);
		// Offsets are rounded by adding 0.5 and casting, which truncates toward zero. In the
		// example, -46 becomes (int) -45.5 = -45, and adding the 4 px border gives -41.
		mShaderMatrix.postTranslate(
				(int) (dx + 0.5f) + mBorderWidth, (int) (dy + 0.5f) + mBorderWidth);

		mBitmapShader.setLocalMatrix(mShaderMatrix);
	}

}
