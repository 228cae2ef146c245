/*
 * Renders a bitmap as an anti-aliased circle as a TUrlImageView subclass, optionally over a fill
 * colour and inside a stroked border. Each image setter reduces its input to a Bitmap in mBitmap
 * and calls setup. setup rebuilds the paints, the border and image circles from the current view
 * size, and a shader matrix that centre-crops the bitmap into the inner circle. onDraw does not
 * call the inherited drawing; it only paints circles from that cached state. setup is deferred
 * through mReady and mSetupPending until init has run, is skipped while the view has no size, and
 * is run again by onSizeChanged.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.resource.R;

public class YKCircleImageView extends TUrlImageView {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Pixel format used when a drawable that is not a BitmapDrawable has to be drawn into a new
     * bitmap in getBitmapFromDrawable.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * The only scale type this view accepts or reports; updateShaderMatrix reproduces the same
     * crop itself because the image is drawn through a shader.
     */
    private static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    /**
     * Source pixels for the shader; while null, onDraw paints nothing at all, not even the fill or
     * border.
     */
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private int mBitmapWidth;
    private int mBitmapHeight;

    /**
     * mDrawableRadius is the radius of the image and fill circle; mBorderRadius is the radius of
     * the border stroke's centre line.
     */
    private float mDrawableRadius;
    private float mBorderRadius;

    /**
     * Reused rectangles: mBorderRect is the whole view, and mDrawableRect is the area the bitmap
     * is scaled into, inset by the border width unless the border overlays the image.
     */
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();

    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    /**
     * setup configures all three paints, while the colour and filter setters patch single paints
     * without recomputing geometry.
     */
    private final Paint mFillPaint = new Paint();

    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;
    private int mFillColor = Color.TRANSPARENT;

    private ColorFilter mColorFilter;

    /**
     * mReady becomes true in init; until then setup only sets mSetupPending, so init can run it
     * once construction is done.
     */
    private boolean mReady;
    private boolean mSetupPending;
    /**
     * When true, the image fills the whole view and the border is drawn over its edge instead of
     * around it.
     */
    private boolean mBorderOverlay;

    public YKCircleImageView(Context context) {
        super(context);
        init();
    }

    public YKCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads border width, border colour, overlay flag and fill colour from the YKCircleImageView
     * styleable, using defStyle as the default style attribute; the defaults are no border, black,
     * no overlay and transparent fill.
     */
    public YKCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YKCircleImageView, defStyle, 0);

        mBorderWidth = a.getDimensionPixelSize(R.styleable.YKCircleImageView_civ_border_width, 0);
        mBorderColor = a.getColor(R.styleable.YKCircleImageView_civ_border_color, Color.BLACK);
        mBorderOverlay = a.getBoolean(R.styleable.YKCircleImageView_civ_border_overlay, false);
        mFillColor = a.getColor(R.styleable.YKCircleImageView_civ_fill_color, Color.TRANSPARENT);

        a.recycle();

        // init runs after the attributes are stored, so any setup it replays already sees the
        // styled border and fill values.
        init();
    }

    private void init() {
        IpChange ipChange$init = $ipChange;
        // When an IpChange handler is installed and supports this key, the call is handed to it
        // with this and the arguments, and the body is skipped; every method below, apart from the
        // constructors, opens with the same check.
        if (AndroidInstantRuntime.support(ipChange$init,"61817")){
            ipChange$init.ipc$dispatch("61817",new Object[]{this});
            return;
        }
        // Goes straight to the superclass because the overridden setScaleType only validates and
        // never forwards.
        super.setScaleType(SCALE_TYPE);
        mReady = true;

        // Replays any setup requested before mReady was set, such as one from an image setter
        // called during construction.
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        IpChange ipChange$getScaleType = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$getScaleType,"61886")){
            return (ScaleType) ipChange$getScaleType.ipc$dispatch("61886",new Object[]{this});
        }
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        IpChange ipChange$setScaleType = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setScaleType,"61936")){
            ipChange$setScaleType.ipc$dispatch("61936",new Object[]{this,scaleType});
            return;
        }
        // Any other type throws IllegalArgumentException; passing CENTER_CROP again is accepted
        // but does nothing.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        IpChange ipChange$setAdjustViewBounds = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setAdjustViewBounds,"61979")){
            ipChange$setAdjustViewBounds.ipc$dispatch("61979",new Object[]{this,adjustViewBounds});
            return;
        }
        // Only true is rejected; false is ignored and never reaches the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange$onDraw = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$onDraw,"62013")){
            ipChange$onDraw.ipc$dispatch("62013",new Object[]{this,canvas});
            return;
        }
        // With no bitmap nothing is drawn, which is how a null uri, or a drawable that could not
        // be turned into a bitmap, blanks the view.
        if (mBitmap == null) {
            return;
        }

        // Order matters. The fill goes first so it shows through transparent pixels, then the
        // bitmap through its shader, then the border on top, which covers the image edge when
        // mBorderOverlay is set.
        if (mFillColor != Color.TRANSPARENT) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, mDrawableRadius, mFillPaint);
        }
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, mDrawableRadius, mBitmapPaint);
        if (mBorderWidth != 0) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, mBorderRadius, mBorderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange$onSizeChanged = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$onSizeChanged,"62043")){
            ipChange$onSizeChanged.ipc$dispatch("62043",new Object[]{this,Integer.valueOf(w),Integer.valueOf(h),Integer.valueOf(oldw),Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii and the shader matrix both come from getWidth and getHeight, so every size change
        // recomputes them.
        setup();
    }

    public int getBorderColor() {
        IpChange ipChange$getBorderColor = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$getBorderColor,"62170")){
            return ((Integer) ipChange$getBorderColor.ipc$dispatch("62170",new Object[]{this})).intValue();
        }
        return mBorderColor;
    }

    public void setBorderColor(@ColorInt int borderColor) {
        IpChange ipChange$setBorderColor = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setBorderColor,"62188")){
            ipChange$setBorderColor.ipc$dispatch("62188",new Object[]{this,Integer.valueOf(borderColor)});
            return;
        }
        // An equal colour returns early to avoid a redraw; a new colour only needs the paint and a
        // redraw because no geometry depends on it.
        if (borderColor == mBorderColor){
            return;
        }

        mBorderColor = borderColor;
        mBorderPaint.setColor(mBorderColor);
        invalidate();
    }

    public void setBorderColorResource(@ColorRes int borderColorRes) {
        IpChange ipChange$setBorderColorResource = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setBorderColorResource,"62200")){
            ipChange$setBorderColorResource.ipc$dispatch("62200",new Object[]{this,Integer.valueOf(borderColorRes)});
            return;
        }
        // Resolves the resource with the theme-less Resources.getColor and then applies it exactly
        // like setBorderColor.
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    public int getFillColor() {
        IpChange ipChange$getFillColor = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$getFillColor,"62242")){
            return ((Integer) ipChange$getFillColor.ipc$dispatch("62242",new Object[]{this})).intValue();
        }
        return mFillColor;
    }

    public void setFillColor(@ColorInt int fillColor) {
        IpChange ipChange$setFillColor = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setFillColor,"62250")){
            ipChange$setFillColor.ipc$dispatch("62250",new Object[]{this,Integer.valueOf(fillColor)});
            return;
        }
        // Only the paint changes here; onDraw skips the fill circle entirely while the colour is
        // Color.TRANSPARENT.
        if (fillColor == mFillColor){
            return;
        }

        mFillColor = fillColor;
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    public void setFillColorResource(@ColorRes int fillColorRes) {
        IpChange ipChange$setFillColorResource = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setFillColorResource,"62282")){
            ipChange$setFillColorResource.ipc$dispatch("62282",new Object[]{this,Integer.valueOf(fillColorRes)});
            return;
        }
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    public int getBorderWidth() {
        IpChange ipChange$getBorderWidth = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$getBorderWidth,"62291")){
            return ((Integer) ipChange$getBorderWidth.ipc$dispatch("62291",new Object[]{this})).intValue();
        }
        return mBorderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        IpChange ipChange$setBorderWidth = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setBorderWidth,"62326")){
            ipChange$setBorderWidth.ipc$dispatch("62326",new Object[]{this,Integer.valueOf(borderWidth)});
            return;
        }
        if (borderWidth == mBorderWidth){
            return;
        }

        // Unlike the colours, width changes the border radius and, without overlay, the image
        // inset, so setup recomputes the geometry.
        mBorderWidth = borderWidth;
        setup();
    }

    public void setBorderOverlay(boolean borderOverlay) {
        IpChange ipChange$setBorderOverlay = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setBorderOverlay,"62419")){
            ipChange$setBorderOverlay.ipc$dispatch("62419",new Object[]{this,Boolean.valueOf(borderOverlay)});
            return;
        }
        if (borderOverlay == mBorderOverlay){
            return;
        }

        // Toggling overlay moves the image between the whole view and the inset rectangle, so the
        // geometry is recomputed.
        mBorderOverlay = borderOverlay;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        IpChange ipChange$setImageBitmap = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setImageBitmap,"62460")){
            ipChange$setImageBitmap.ipc$dispatch("62460",new Object[]{this,bm});
            return;
        }
        super.setImageBitmap(bm);
        // The given bitmap is kept as is rather than read back from a drawable; setup then builds
        // the shader from it.
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        IpChange ipChange$setImageDrawable = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setImageDrawable,"62481")){
            ipChange$setImageDrawable.ipc$dispatch("62481",new Object[]{this,drawable});
            return;
        }
        super.setImageDrawable(drawable);
        if (drawable instanceof ReleasableBitmapDrawable) {
            ((ReleasableBitmapDrawable) drawable).downgrade2Passable();
        }
        // Whatever drawable the superclass now holds is reduced to a Bitmap, or null if that
        // fails.
        mBitmap = getBitmapFromDrawable(drawable);
        setup();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        IpChange ipChange$setImageResource = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setImageResource,"62501")){
            ipChange$setImageResource.ipc$dispatch("62501",new Object[]{this,Integer.valueOf(resId)});
            return;
        }
        super.setImageResource(resId);
        // Reads back the drawable the superclass loaded for the resource, since only that holds
        // the pixels.
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        IpChange ipChange$setImageURI = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setImageURI,"62503")){
            ipChange$setImageURI.ipc$dispatch("62503",new Object[]{this,uri});
            return;
        }
        super.setImageURI(uri);
        // A null uri clears mBitmap, so setup only invalidates and onDraw draws nothing.
        mBitmap = uri != null ? getBitmapFromDrawable(getDrawable()) : null;
        setup();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        IpChange ipChange$setColorFilter = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setColorFilter,"62574")){
            ipChange$setColorFilter.ipc$dispatch("62574",new Object[]{this,cf});
            return;
        }
        // Compared by reference, so an equal but distinct filter still causes a redraw; it is
        // applied only to the bitmap paint, leaving fill and border untouched, and is not passed
        // to the superclass.
        if (cf == mColorFilter){
            return;
        }

        mColorFilter = cf;
        mBitmapPaint.setColorFilter(mColorFilter);
        invalidate();
    }

    /**
     * BitmapDrawables hand over their own bitmap; any other drawable is drawn into a new bitmap.
     * Returns null for a null drawable or when creating the bitmap throws.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        IpChange ipChange$getBitmapFromDrawable = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$getBitmapFromDrawable,"62589")){
            return (Bitmap) ipChange$getBitmapFromDrawable.ipc$dispatch("62589",new Object[]{this,drawable});
        }
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable is one colour, so 2x2 pixels are enough; the CLAMP shader stretches
            // those edge pixels over the whole circle.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws
                // IllegalArgumentException for sizes not above zero; the catch below turns that
                // into null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds are set to the whole canvas so the drawable fills the new bitmap instead
            // of using whatever bounds it had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setup() {
        IpChange ipChange$setup = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$setup,"62618")){
            ipChange$setup.ipc$dispatch("62618",new Object[]{this});
            return;
        }
        // Before init this only records the request; init calls setup again and clears the flag.
        if (!mReady) {
            mSetupPending = true;
            return;
        }

        // Returns only when both sides are zero; onSizeChanged calls setup again once layout
        // assigns a size.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Without a bitmap the paints are left alone, and the redraw blanks the view because
        // onDraw returns early.
        if (mBitmap == null) {
            invalidate();
            return;
        }

        // CLAMP repeats edge pixels past the bitmap's bounds instead of tiling it.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setShader(mBitmapShader);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(mFillColor);

        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();

        mBorderRect.set(0, 0, getWidth(), getHeight());
        // The stroke is centred on its circle, so half its width is taken off each side. Example:
        // a 108x108 view with border width 4 gives (108 - 4) / 2 = 52, and 52 + 4 / 2 = 54 reaches
        // exactly the edge.
        mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2.0f, (mBorderRect.width() - mBorderWidth) / 2.0f);

        mDrawableRect.set(mBorderRect);
        // Without overlay, the image rectangle shrinks by the full border width: 108x108 inset by
        // 4 becomes 4..104, a 100x100 square with radius 50, which is where the stroke's inner
        // edge begins (52 - 2 = 50).
        if (!mBorderOverlay) {
            mDrawableRect.inset(mBorderWidth, mBorderWidth);
        }
        mDrawableRadius = Math.min(mDrawableRect.height() / 2.0f, mDrawableRect.width() / 2.0f);

        // Must come after the rectangle update, since the matrix is computed from mDrawableRect
        // and the cached bitmap size.
        updateShaderMatrix();
        invalidate();
    }

    /**
     * 按照 CENTER_CROP 模式伸缩图片
     */
    private void updateShaderMatrix() {
        IpChange ipChange$updateShaderMatrix = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$updateShaderMatrix,"62625")){
            ipChange$updateShaderMatrix.ipc$dispatch("62625",new Object[]{this});
            return;
        }
        float scale;
        float dx = 0;
        float dy = 0;

        mShaderMatrix.set(null);

        // Cross-multiplied aspect test: a bitmap relatively wider than the rectangle is scaled by
        // height and its excess width is split on both sides. Example: a 200x100 bitmap in a
        // 100x100 rectangle at (4,4) gives scale 1 and dx = (100 - 200) * 0.5 = -50.
        if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
            scale = mDrawableRect.height() / (float) mBitmapHeight;
            dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / (float) mBitmapWidth;
            dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);
        // Offsets are truncated after adding 0.5, then shifted by the rectangle's corner. In the
        // example, (int)(-49.5) = -49, because the cast truncates toward zero, giving a
        // translation of (-45, 4).
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);

        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
