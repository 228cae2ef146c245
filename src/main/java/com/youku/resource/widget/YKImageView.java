/*
 * Draws text and badge overlays on top of an image view: a rank badge at the top left, a
 * gradient-backed tag at the top right, and bottom-left and bottom-right texts over a bottom
 * gradient strip, plus optional clip drawables and letterbox fill bars. Positions are computed in
 * onMeasure and the setters and stored in fields where 0 means "not laid out yet"; reset zeroes
 * them, and each draw method skips its overlay while its position is still 0.
 * PerformanceUtils.isOptimizeEnabled() chooses between two paths. One caches top-right tags as
 * bitmaps and reuses text and font metrics, and the other recomputes layout and redraws the
 * gradient directly. Paints, pixel sizes, the gradient drawable and all caches are static, so
 * every instance shares them.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.css.binder.CssBinder;
import com.youku.css.binder.CssTagUtils;
import com.youku.css.dto.Css;
import com.youku.css.util.CssColorUtils;
import com.youku.resource.R;
import com.youku.resource.utils.DebugUtils;
import com.youku.resource.utils.DimenUtils;
import com.youku.resource.utils.PerformanceUtils;
import com.youku.resource.utils.ThemeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each method first checks AndroidInstantRuntime.support for its string id; when that returns
 * true, the call is forwarded to ipChange.ipc$dispatch with this and the arguments, and the local
 * body is skipped.
 */
public class YKImageView extends YKRatioImageView implements CssBinder {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Shared by all instances and created lazily by the get*Paint methods. Their text sizes are
     * taken from the static size fields when each paint is first created, so loadResources must
     * have run before any paint is requested.
     */
    private static Paint labelPaint, bottomLeftPaint, topRightPaint, bottomRightPaint, scorePaint, bgPaint, adFillPaint;

    /**
     * Pixel sizes loaded from dimension resources in loadResources; in optimized mode a non-zero
     * size1 marks them as already loaded and stops any reload.
     */
    private static int size1, size2, size3, size4, size5, size6, size7, size9, size11, size12, size13, size16, size24, size50;
    /**
     * One drawable shared by every instance; its colors, bounds, shape and radii are overwritten
     * before each use, so its state is only valid during the draw that set it.
     */
    private static GradientDrawable gradientBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0x0, 0x0});
    /**
     * Mirrors the colors last passed to gradientBg by createTopRightBitmap, so setColors runs only
     * when the pair actually changes.
     */
    private static int[] gradientColors = new int[]{0x0, 0x0};
    private static Typeface labelTypeface;
    private static Typeface scoreTypeface;
    /**
     * Mirrors the bounds last set on gradientBg by createTopRightBitmap, for the same
     * skip-if-unchanged check.
     */
    private static Rect gradientBounds = new Rect(0, 0, 0, 0);
    /**
     * Top-right tag bitmaps, keyed first by the tag text and then by the packed start/end color
     * key from topRightCacheKey.
     */
    private static HashMap<String, LongSparseArray<Bitmap>> topRightBitmapCache = new HashMap<>(12);
    /**
     * Per tag text: index 0 is the text x inside the tag bitmap, index 1 is the baseline y, and
     * index 2 is the tag width (measured width, at least size24).
     */
    private static HashMap<String, float[]> textMetricsCache = new HashMap<>(12);
    /**
     * Font metrics keyed only by text size in pixels.
     */
    private static SparseArray<Paint.FontMetrics> fontMetricsCache = new SparseArray<Paint.FontMetrics>(4);

    /**
     * A null or empty text means that overlay is not drawn.
     */
    private String rankText, bottomLeftText, bottomRightText, topRightText;
    private Drawable backgroundDrawable, bottomBg, stripeMiddleMask;
    private Set<Drawable> clipDrawables;
    private int bottomRightType;
    /**
     * Used as the baseline y of the rank text, not as an x coordinate; 0 means the rank has not
     * been prepared yet.
     */
    private int rankTextX;
    /**
     * Starts at -1; only a positive value produces rankText.
     */
    private int rank = -1;
    /**
     * Text origins filled in by the layout methods; an x of 0 means "recompute on next layout",
     * and the draw methods skip any x that is <= 0.
     */
    float bottomLeftX, bottomRightX, topRightX, bottomLeftY, bottomRightY, topRightY;
    /**
     * Width of the top-right text, raised to at least size24; only the non-optimized path uses it.
     */
    int topRightTextWidth;
    /**
     * Passed to the DebugUtils start/end color getters when extendColor is -1.
     */
    private int colorIndex;
    /**
     * 自定义背景
     */
    private int extendColor = -1;
    /**
     * Written by topRightCacheKey as a side effect and then passed to createTopRightBitmap in the
     * same draw.
     */
    private int startColor;
    private int endColor;

    /**
     * 分数的颜色
     */
    private int scoreColor;
    /**
     * The theme fill color captured at init. setBgColor compares against it, and resetCss("Img")
     * restores it.
     */
    private int defaultBgColor = 0;
    /**
     * bgColor fills the whole view while there is no content drawable; adFillColor paints the bars
     * above and below a FIT_CENTER image.
     */
    private int bgColor, adFillColor;

    /**
     * Scratch buffer for Matrix.getValues, reused on each drawAdFill call instead of allocating a
     * new array.
     */
    private float[] values = new float[9];
    /**
     * When true, drawAdFill paints letterbox bars around a FIT_CENTER image.
     */
    private boolean forceImgBg;
    /**
     * When true, the bottom gradient strip is drawn even if neither bottom text is set.
     */
    private boolean forceDrawBg;
    /**
     * for debug
     */
    private Paint debugPaint;
    /**
     * Side length in pixels of the debug square drawn in the bottom-right corner.
     */
    private int debugSize;
    private Rect debugRect;
    /**
     * When either flag is true, drawDebugRect shows the corner square and onTouchEvent reacts to
     * touches in it.
     */
    private boolean debugFlagA;
    private boolean debugFlagB;
    private OnDebugClickListener debugClickListener;
    /**
     * Both constructors create the clip set and then load theme colors and shared sizes through
     * init.
     */
    public YKImageView(Context context) {
        super(context);
        clipDrawables = new HashSet<>(3);
        init(context, null);
    }

    public YKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipDrawables = new HashSet<>(3);
        init(context, attrs);
    }

    /**
     * Only delegates to loadResources; the attribute set is not read here.
     */
    private void init(final Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62052")) {
            ipChange.ipc$dispatch("62052", new Object[]{this, context, attrs});
        } else {
            loadResources(context);
        }
    }

    /**
     * Per-instance colors and the debug size are read from the theme and resources on every
     * construction. The static sizes are reloaded each time unless optimized mode is on and they
     * are already set. The optimized path also fixes gradientBg's shape here: radii pairs run
     * top-left, top-right, bottom-right, bottom-left, so {0,0,0,0,size2,...} rounds only the two
     * bottom corners.
     */
    private void loadResources(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62060")) {
            ipChange.ipc$dispatch("62060", new Object[]{this, context});
            return;
        }
        bgColor = (int) ThemeConfig.getInstance().getColors().get("ykn_primaryFillColor");
        adFillColor = (int) ThemeConfig.getInstance().getColors().get("ykn_primaryFillColor");
        defaultBgColor = bgColor;
        scoreColor = getResources().getColor(R.color.cy_3);
        debugSize = getResources().getDimensionPixelSize(R.dimen.resource_size_30);
        // This early return also skips the gradient setup below, which the first instance to reach
        // it has already applied.
        if (PerformanceUtils.isOptimizeEnabled()) {
            if (size1 != 0) {
                return;
            }
        }
        size1 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_1);
        size2 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_2);
        size3 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_3);
        size4 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_4);
        size6 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_6);
        size7 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_7);
        size9 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_9);
        size5 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_5);
        size11 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_11);
        size12 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_12);
        size13 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_13);
        size16 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_16);
        size24 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_24);
        size50 = DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_50);

        if (PerformanceUtils.isOptimizeEnabled()) {
            if (PerformanceUtils.isCornerDisabled()) {
                gradientBg.setShape(GradientDrawable.RECTANGLE);
                gradientBg.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            } else {
                gradientBg.setShape(GradientDrawable.RECTANGLE);
                gradientBg.setCornerRadii(new float[]{0, 0, 0, 0, size2, size2, size2, size2});
            }
        }
    }

    /**
     * Sizes are captured before super.onMeasure so a size change made by it can be detected. The
     * optimized path clears positions only when the size changed and fills in missing ones without
     * invalidate, ignoring the boolean results. The other path clears all positions on every
     * measure and lets each layout method invalidate.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62065")) {
            ipChange.ipc$dispatch("62065", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        final int w = this.width;
        final int h = this.height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (PerformanceUtils.isOptimizeEnabled()) {
            if (w != this.width || h != this.height) {
                reset();
            }
            prepareRankBounds();
            // Called for its side effect: measureTopRightText fills textMetricsCache for the
            // current tag text.
            isTopRightChanged();
            layoutBottomLeftChecked();
            layoutBottomRightChecked();
        } else {
            reset();
            prepareRank();
            layoutTopRight();
            layoutBottomLeft();
            layoutBottomRight();
        }
    }

    /**
     * Null is ignored, and the set keeps one entry per drawable.
     */
    private void addClipDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62148")) {
            ipChange.ipc$dispatch("62148", new Object[]{this, drawable});
        } else if (drawable != null) {
            clipDrawables.add(drawable);
        }
    }

    private void removeClipDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62183")) {
            ipChange.ipc$dispatch("62183", new Object[]{this, drawable});
        } else {
            clipDrawables.remove(drawable);
        }
    }

    /**
     * Swaps the previous mask out of the clip set before adding the new one, so this setter keeps
     * at most one mask in the set; passing null just removes the old one.
     */
    public final void setStripeMiddleMask(Drawable stripeMiddleMask) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62216")) {
            ipChange.ipc$dispatch("62216", new Object[]{this, stripeMiddleMask});
            return;
        }
        removeClipDrawable(this.stripeMiddleMask);
        this.stripeMiddleMask = stripeMiddleMask;
        addClipDrawable(this.stripeMiddleMask);
    }

    /**
     * Draw order sets stacking: base content, then each clip drawable clipped to its own bounds,
     * then rank, top-right tag and bottom overlays on top. The clip set is a HashSet, so
     * overlapping clip drawables have no fixed order among themselves.
     */
    @Override
    protected void onDrawContent(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62262")) {
            ipChange.ipc$dispatch("62262", new Object[]{this, canvas});
            return;
        }
        super.onDrawContent(canvas);
        // save/restore around each clip keeps one drawable's clip from limiting the next draw.
        if (!clipDrawables.isEmpty()) {
            for (Drawable drawable : clipDrawables) {
                if (drawable != null) {
                    canvas.save();
                    canvas.clipRect(drawable.getBounds());
                    drawable.draw(canvas);
                    canvas.restore();
                }
            }
        }
        drawRankLabel(canvas);
        drawTopRight(canvas);
        drawBottom(canvas);
    }

    /**
     * With no content drawable the whole view is filled with bgColor. Otherwise, when forceImgBg
     * is set and the scale type is FIT_CENTER, only the vertical gaps are filled. Example: view
     * height 300, intrinsic height 200, matrix scale 1.0 gives realHeight 200 and top 50, so bars
     * cover 0..50 and 250..300. Nothing is drawn when the scaled image fills the height.
     */
    @Override
    protected void drawAdFill(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62277")) {
            ipChange.ipc$dispatch("62277", new Object[]{this, canvas});
            return;
        }
        if (isEmptyDrawable()) {
            canvas.drawRect(0, 0, width, height, getBgPaint());
        } else if (forceImgBg) {
            if (getScaleType() == ScaleType.FIT_CENTER) {
                final Drawable drawable = getDrawable();
                if (drawable == null) {
                    return;
                }
                final float height = drawable.getIntrinsicHeight();
                if (height <= 0) {
                    return;
                }
                final Matrix matrix = getImageMatrix();
                if (matrix == null) {
                    return;
                }
                matrix.getValues(values);
                float realHeight = height * values[Matrix.MSCALE_Y];
                if (realHeight < this.height) {
                    final float top = (this.height - realHeight) / 2;
                    canvas.drawRect(0, 0, this.width, top, getAdFillPaint());
                    canvas.drawRect(0, top + realHeight, this.width, this.height, getAdFillPaint());
                }
            }
        }
    }

    /**
     * Keeps the drawable in backgroundDrawable instead of passing it on to the view.
     */
    @Override
    public void setBackground(Drawable background) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62286")) {
            ipChange.ipc$dispatch("62286", new Object[]{this, background});
        } else {
            backgroundDrawable = background;
        }
    }

    /**
     * Needs rank text, a content drawable and a prepared baseline (rankTextX > 0). Ranks 1 to 3
     * each have their own badge, and any other value, including ranks above 4, uses the fourth
     * badge. Single-digit text starts at x = size6 and longer text at size2, so wider numbers
     * still fit the badge.
     */
    private void drawRankLabel(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62294")) {
            ipChange.ipc$dispatch("62294", new Object[]{this, canvas});
            return;
        }
        if (TextUtils.isEmpty(rankText)) return;
        if (isEmptyDrawable()) return;
        if (rankTextX <= 0) return;
        final Paint paint = getLTPaint();
        switch (rankText) {
            case "1":
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.yk_item_label_no1)).getBitmap(), 0, 0, paint);
                break;
            case "2":
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.yk_item_label_no2)).getBitmap(), 0, 0, paint);
                break;
            case "3":
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.yk_item_label_no3)).getBitmap(), 0, 0, paint);
                break;
            case "4":
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.yk_item_label_no4)).getBitmap(), 0, 0, paint);
                break;
            default:
                canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.yk_item_label_no4)).getBitmap(), 0, 0, paint);
                break;
        }

        canvas.drawText(rankText, rankText.length() == 1 ? size6 : size2, rankTextX, paint);
    }

    /**
     * In optimized mode the bitmap is looked up by text and then by color key, and created on a
     * miss. x = width - tagWidth - 2*size1 - size6 puts the bitmap's right edge at width - size6,
     * because the bitmap is tagWidth + 2*size1 wide. Example: width 300, tagWidth 24, size1 3,
     * size6 18 gives x 252 and right edge 282. The other path needs topRightX from layoutTopRight
     * and draws the gradient and text directly.
     */
    private void drawTopRight(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62372")) {
            ipChange.ipc$dispatch("62372", new Object[]{this, canvas});
            return;
        }
        if (TextUtils.isEmpty(topRightText)) {
            return;
        }
        if (isEmptyDrawable()) {
            return;
        }
        if (PerformanceUtils.isOptimizeEnabled()) {
            Bitmap bitmap;
            final long key = topRightCacheKey();
            LongSparseArray<Bitmap> l = topRightBitmapCache.get(topRightText);
            if (l == null) {
                l = new LongSparseArray<>();
                topRightBitmapCache.put(topRightText, l);
            }
            bitmap = l.get(key);
            if (bitmap == null) {
                bitmap = createTopRightBitmap(startColor, endColor);
                if (bitmap == null) {
                    // A null bitmap means metrics could not be measured (empty text or width <=
                    // 0), so nothing is cached or drawn.
                    return;
                }
                l.put(key, bitmap);
            }
            canvas.drawBitmap(bitmap, width - textMetricsCache.get(topRightText)[2] - size1 * 2 - size6, getPaddingTop() / 2, getRTPaint());
        } else {

            if (topRightX <= 0) {
                return;
            }
            layoutTopRightGradient(canvas);
            drawTopRightText(canvas);
        }
    }

    /**
     * Also stores the chosen colors in startColor/endColor for the caller. The start color fills
     * the high 32 bits and the end color the low 32; the mask stops a negative end color from
     * sign-extending over them. Example: 0xFF112233 and 0xFF445566 pack to 0xFF112233FF445566.
     */
    private long topRightCacheKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62423")) {
            return ((Long) ipChange.ipc$dispatch("62423", new Object[]{this})).longValue();
        }
        if (extendColor != -1) {
            startColor = endColor = extendColor;
        } else {
            startColor = DebugUtils.getStartColor(getContext(), colorIndex);
            endColor = DebugUtils.getEndColor(getContext(), colorIndex);
        }
        return (long) startColor << 32 | ((long) endColor & 0xffffffffL);
    }

    /**
     * Renders the tag once into an ARGB bitmap: (tagWidth + 2*size1) wide and (size16 - size1)
     * tall, gradient first and the white text on top at the cached offsets. The shared gradientBg
     * is recolored and resized only when the static mirrors differ.
     */
    private Bitmap createTopRightBitmap(int startColor, int endColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62485")) {
            return (Bitmap) ipChange.ipc$dispatch("62485", new Object[]{this, Integer.valueOf(startColor), Integer.valueOf(endColor)});
        }
        float[] metrics = textMetricsCache.get(topRightText);
        if (metrics == null) {
            metrics = measureTopRightText();
            if (metrics == null) {
                return null;
            }
        }
        int w = (int) metrics[2] + (size1 << 1);
        int h = size16 - size1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        if (startColor != gradientColors[0] || endColor != gradientColors[1]) {
            gradientColors[0] = startColor;
            gradientColors[1] = endColor;
            gradientBg.setColors(gradientColors);
        }
        if (gradientBounds.right != w || gradientBounds.bottom != h || gradientBounds.left != 0 || gradientBounds.top != 0) {
            gradientBounds.set(0, 0, w, h);
            gradientBg.setBounds(0, 0, w, h);
        }
        gradientBg.draw(canvas);
        Paint paint = getRTPaint();
        canvas.drawText(topRightText, metrics[0], metrics[1], paint);
        return bitmap;
    }

    /**
     * Returns the cached entry for the text, or measures and caches it. Text narrower than size24
     * is widened to size24 and centered. Example: measured 18 with size24 = 24 gives offset 6, x =
     * size1 + 3 and width 24. The baseline y centers the font box in a size16-tall box, since top
     * is negative, and then moves up size1 because the bitmap is size16 - size1 tall. The cache
     * key is the text only, so the first measurement is reused by every instance.
     */
    private float[] measureTopRightText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62542")) {
            return (float[]) ipChange.ipc$dispatch("62542", new Object[]{this});
        }
        if (TextUtils.isEmpty(topRightText) || width <= 0) return null;
        Paint paint = getRTPaint();
        float[] metrics = textMetricsCache.get(topRightText);
        if (metrics == null) {
            metrics = new float[3];
            metrics[2] = paint.measureText(topRightText);
            float offset = 0;
            if (metrics[2] < size24) {
                offset = size24 - metrics[2];
                metrics[2] = size24;
            }
            // The top-right paint uses size11, so its metrics are stored under that size.
            Paint.FontMetrics fontMetrics = getFontMetricsCached(size11, paint);
            metrics[0] = size1 + offset / 2;
            metrics[1] = (size16 - fontMetrics.bottom - fontMetrics.top) / 2 - size1;
            textMetricsCache.put(topRightText, metrics);
        }
        return metrics;
    }

    /**
     * Non-optimized counterpart of the bitmap: it reapplies colors, shape and bottom-only radii on
     * every draw and places the gradient where the optimized path places its bitmap, from width -
     * topRightTextWidth - 2*size1 - size6 to width - size6, with the top at paddingTop / 2.
     */
    private void layoutTopRightGradient(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62548")) {
            ipChange.ipc$dispatch("62548", new Object[]{this, canvas});
            return;
        }
        int startColor, endColor;
        if (extendColor != -1) {
            startColor = endColor = extendColor;
        } else {
            startColor = DebugUtils.getStartColor(getContext(), colorIndex);
            endColor = DebugUtils.getEndColor(getContext(), colorIndex);
        }
        gradientBg.setColors(new int[]{startColor, endColor});
        gradientBg.setShape(GradientDrawable.RECTANGLE);
        gradientBg.setCornerRadii(new float[]{0, 0, 0, 0, size2, size2, size2, size2});
        gradientBg.setBounds(width - topRightTextWidth - size1 * 2 - size6, getPaddingTop() / 2, width - size6, getPaddingTop() / 2 + size16 - size1);
        gradientBg.draw(canvas);
    }

    private void drawTopRightText(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62576")) {
            ipChange.ipc$dispatch("62576", new Object[]{this, canvas});
            return;
        }
        Paint paint = getRTPaint();
        canvas.drawText(topRightText, topRightX, topRightY, paint);
    }

    /**
     * The strip is drawn before the texts so the texts appear over it.
     */
    private void drawBottom(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62581")) {
            ipChange.ipc$dispatch("62581", new Object[]{this, canvas});
            return;
        }
        if (isEmptyDrawable()) return;
        if (!TextUtils.isEmpty(bottomLeftText) || !TextUtils.isEmpty(bottomRightText) || forceDrawBg) {
            drawBottomBg(canvas);
        }
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
    }

    /**
     * An x of 0 means layout has not run yet, so the text is skipped.
     */
    private void drawBottomLeft(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62602")) {
            ipChange.ipc$dispatch("62602", new Object[]{this, canvas});
            return;
        }
        if (TextUtils.isEmpty(bottomLeftText)) return;
        if (bottomLeftX <= 0) return;
        drawBottomLeftText(canvas);
    }

    private void drawBottomLeftText(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62611")) {
            ipChange.ipc$dispatch("62611", new Object[]{this, canvas});
            return;
        }
        Paint paint = getLBPaint();
        canvas.drawText(bottomLeftText, bottomLeftX, bottomLeftY, paint);
    }

    /**
     * Type 1000 draws plain white text, and type 1001 draws the score in scoreColor with the bold
     * asset font; any other type draws nothing.
     */
    private void drawBottomRight(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62647")) {
            ipChange.ipc$dispatch("62647", new Object[]{this, canvas});
            return;
        }
        if (TextUtils.isEmpty(bottomRightText)) return;
        if (bottomRightX <= 0) return;

        if (bottomRightType == 1000) {
            drawBottomRightText(canvas);
        } else if (bottomRightType == 1001) {
            drawRankScore(canvas);
        }
    }

    /**
     * The drawable is loaded once per instance and stretched across the bottom size50 pixels of
     * the view.
     */
    private void drawBottomBg(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62649")) {
            ipChange.ipc$dispatch("62649", new Object[]{this, canvas});
            return;
        }
        if (null == bottomBg) {
            bottomBg = getResources().getDrawable(R.drawable.item_bottom_bg);
        }
        if (bottomBg != null) {
            bottomBg.setBounds(0, height - size50, width, height);
            bottomBg.draw(canvas);
        }
    }


    private void drawBottomRightText(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62675")) {
            ipChange.ipc$dispatch("62675", new Object[]{this, canvas});
            return;
        }
        Paint paint = getRBPaint();
        canvas.drawText(bottomRightText, bottomRightX, bottomRightY, paint);
    }

    private void drawRankScore(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62693")) {
            ipChange.ipc$dispatch("62693", new Object[]{this, canvas});
            return;
        }
        Paint paint = getScorePaint();
        canvas.drawText(bottomRightText, bottomRightX, bottomRightY, paint);
    }

    private Path path;

    /**
     * Sets the rank baseline to size6 + size13 once per layout and invalidates so the badge is
     * drawn.
     */
    private void prepareRank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62698")) {
            ipChange.ipc$dispatch("62698", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(rankText) || width <= 0) return;
        if (rankTextX == 0) {
            if (path == null) {
                path = new Path();
            }
            rankTextX = size6 + size13;
            invalidate();
        }
    }

    /**
     * Same baseline as prepareRank without invalidating; returns true only when it computed a new
     * value.
     */
    private boolean prepareRankBounds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62730")) {
            return ((Boolean) ipChange.ipc$dispatch("62730", new Object[]{this})).booleanValue();
        }
        if (TextUtils.isEmpty(rankText) || width <= 0) return false;
        if (rankTextX == 0) {
            rankTextX = size6 + size13;
            return true;
        }
        return false;
    }

    /**
     * x is size6. y turns a vertical center line into a baseline: bottom is height - textHeight/2,
     * adding (descent - ascent)/2 - descent gives the baseline, and size7 lifts it. Example:
     * height 200, text height 10, top -12, bottom 3 gives 195 + 7.5 - 3 = 199.5, then minus size7.
     */
    private void layoutBottomLeft() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62736")) {
            ipChange.ipc$dispatch("62736", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(bottomLeftText) || width <= 0) return;
        if (bottomLeftX == 0f) {
            final Paint paint = getLBPaint();
            final Rect rect = new Rect();
            paint.getTextBounds(bottomLeftText, 0, bottomLeftText.length(), rect);
            final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            final int bottom = height - rect.height() / 2;
            bottomLeftX = size6;
            bottomLeftY = bottom + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom - size7;
            invalidate();
        }
    }

    /**
     * Same result as layoutBottomLeft, but font metrics come from the size11 cache entry and no
     * invalidate is issued; returns true only when it computed positions.
     */
    private boolean layoutBottomLeftChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62765")) {
            return ((Boolean) ipChange.ipc$dispatch("62765", new Object[]{this})).booleanValue();
        }
        if (TextUtils.isEmpty(bottomLeftText) || width <= 0) return false;
        if (bottomLeftX == 0f) {
            final Paint paint = getLBPaint();
            final Rect rect = new Rect();
            paint.getTextBounds(bottomLeftText, 0, bottomLeftText.length(), rect);
            final Paint.FontMetrics fontMetrics = getFontMetricsCached(size11, paint);
            final int bottom = height - rect.height() / 2;
            bottomLeftX = size6;
            bottomLeftY = bottom + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom - size7;
            return true;
        }
        return false;
    }

    /**
     * Right-aligns the text so its bounds end size9 from the right edge. The paint depends on the
     * type: 1000 uses the white paint and anything else the score paint. y uses the same
     * center-to-baseline formula as the bottom-left text.
     */
    private void layoutBottomRight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62780")) {
            ipChange.ipc$dispatch("62780", new Object[]{this});
            return;
        }

        if (TextUtils.isEmpty(bottomRightText) || width <= 0) return;
        if (bottomRightX == 0f) {
            Paint paint;
            if (bottomRightType == 1000) {
                paint = getRBPaint();
            } else {
                paint = getScorePaint();
            }
            final Rect rect = new Rect();
            // When the text is wider than the view minus size6, the field itself is replaced by
            // at most its first 6 characters plus "...". The full text is not kept after this.
            if (paint.measureText(bottomRightText) > width - size6) {
                bottomRightText = bottomRightText.substring(0, Math.min(6, bottomRightText.length())) + "...";
            }
            paint.getTextBounds(bottomRightText, 0, bottomRightText.length(), rect);
            final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            final int bottom = height - rect.height() / 2;
            bottomRightX = width - rect.width() - size9;
            bottomRightY = bottom + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom - size7;
            invalidate();
        }
    }

    /**
     * Same as layoutBottomRight without invalidate. The font-metrics cache key (size11 or size13)
     * matches the text size of the paint chosen, so each paint reads metrics for its own size.
     */
    private boolean layoutBottomRightChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62821")) {
            return ((Boolean) ipChange.ipc$dispatch("62821", new Object[]{this})).booleanValue();
        }
        if (TextUtils.isEmpty(bottomRightText) || width <= 0) return false;
        if (bottomRightX == 0f) {
            Paint paint;
            int textSize;
            if (bottomRightType == 1000) {
                textSize = size11;
                paint = getRBPaint();
            } else {
                textSize = size13;
                paint = getScorePaint();
            }
            final Rect rect = new Rect();
            if (paint.measureText(bottomRightText) > width - size6) {
                bottomRightText = bottomRightText.substring(0, Math.min(6, bottomRightText.length())) + "...";
            }
            paint.getTextBounds(bottomRightText, 0, bottomRightText.length(), rect);
            final Paint.FontMetrics fontMetrics = getFontMetricsCached(textSize, paint);
            final int bottom = height - rect.height() / 2;
            bottomRightX = width - rect.width() - size9;
            bottomRightY = bottom + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom - size7;
            return true;
        }
        return false;
    }

    /**
     * Tag width is raised to at least size24, and dx/2 centers narrower text. Example: measured 18
     * gives width 24, dx 6 and x = width - 24 - size1 - size6 + 3. y centers the integer font box
     * in a 0..size16 rect, then adds paddingTop / 2 and subtracts size1 to match the gradient's
     * top.
     */
    private void layoutTopRight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62830")) {
            ipChange.ipc$dispatch("62830", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(topRightText) || width <= 0) return;
        if (topRightX == 0f) {
            final Paint paint = getRTPaint();
            topRightTextWidth = (int) paint.measureText(topRightText);
            int dx = 0;
            if (topRightTextWidth < size24) {
                dx = size24 - topRightTextWidth;
                topRightTextWidth = size24;
            }
            final Rect rect = new Rect(0, 0, topRightTextWidth, size16);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

            topRightX = width - topRightTextWidth - size1 - size6 + dx / 2;
            topRightY = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2 + (getPaddingTop() / 2) - size1;
            invalidate();
        }
    }

    /**
     * Compares the cache entry before and after measureTopRightText; it is true when that call
     * created a new entry for the text. onMeasure uses it only to fill the cache.
     */
    private boolean isTopRightChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62845")) {
            return ((Boolean) ipChange.ipc$dispatch("62845", new Object[]{this})).booleanValue();
        }
        float[] metrics = textMetricsCache.get(topRightText);
        return metrics != measureTopRightText();
    }

    /**
     * Stores the style type and lays out the bottom-right text again with the matching paint.
     */
    private void setBottomRight(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62864")) {
            ipChange.ipc$dispatch("62864", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        bottomRightType = type;
        if (PerformanceUtils.isOptimizeEnabled()) {
            layoutBottomRightChecked();
        } else {
            layoutBottomRight();
        }
    }

    /**
     * A non-positive rank is stored but leaves rankText as it was; a positive one becomes the
     * badge text and its baseline is prepared.
     */
    public void setRank(int rank) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62889")) {
            ipChange.ipc$dispatch("62889", new Object[]{this, Integer.valueOf(rank)});
            return;
        }
        this.rank = rank;
        if (this.rank <= 0) {
            return;
        }
        rankText = String.valueOf(rank);
        if (PerformanceUtils.isOptimizeEnabled()) {
            prepareRankBounds();
        } else {
            prepareRank();
        }

    }

    /**
     * bottomLeftX is not cleared here, so a view that is already laid out keeps its current
     * bottom-left position until reset runs in onMeasure.
     */
    public void setBottomLeftText(String bottomLeftText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62970")) {
            ipChange.ipc$dispatch("62970", new Object[]{this, bottomLeftText});
            return;
        }
        this.bottomLeftText = bottomLeftText;
        if (PerformanceUtils.isOptimizeEnabled()) {
            layoutBottomLeftChecked();
        } else {
            layoutBottomLeft();
        }
    }

    /**
     * Null or empty text is ignored and the previous text stays. Clearing bottomRightX forces the
     * layout below to re-measure and, if needed, truncate the new text.
     */
    public void setBottomRightText(String bottomRightText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62976")) {
            ipChange.ipc$dispatch("62976", new Object[]{this, bottomRightText});
        } else if (!TextUtils.isEmpty(bottomRightText)) {
            this.bottomRightText = bottomRightText;
            bottomRightX = 0;
            setBottomRight(1000);
        }
    }

    /**
     * Same as setBottomRightText, but the text is laid out and drawn in the score style (type
     * 1001).
     */
    public void setReputation(String bottomRightText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62982")) {
            ipChange.ipc$dispatch("62982", new Object[]{this, bottomRightText});
        } else if (!TextUtils.isEmpty(bottomRightText)) {
            this.bottomRightText = bottomRightText;
            bottomRightX = 0;
            setBottomRight(1001);
        }
    }

    /**
     * Zeroing the positions makes each layout method compute them again on its next call.
     */
    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62995")) {
            ipChange.ipc$dispatch("62995", new Object[]{this});
            return;
        }
        rankTextX = 0;
        bottomRightX = bottomLeftX = topRightX = 0;
    }

    /**
     * Passing -1, which is also opaque white as an ARGB int, goes back to the DebugUtils colors.
     * The color is read on the next draw; nothing is invalidated here.
     */
    public void setExtendSettedConernColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63008")) {
            ipChange.ipc$dispatch("63008", new Object[]{this, Integer.valueOf(color)});
        } else {
            extendColor = color;
        }
    }

    /**
     * The key is the text size only, so whichever paint asks first for a size fixes the metrics
     * that all instances get for that size.
     */
    private Paint.FontMetrics getFontMetricsCached(final int textSize, final Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63017")) {
            return (Paint.FontMetrics) ipChange.ipc$dispatch("63017", new Object[]{this, Integer.valueOf(textSize), paint});
        }
        Paint.FontMetrics fontMetrics = fontMetricsCache.get(textSize);
        if (fontMetrics == null) {
            fontMetrics = paint.getFontMetrics();
            fontMetricsCache.put(textSize, fontMetrics);
        }
        return fontMetrics;
    }

    /**
     * if content image is null, return true;
     * otherwise, return false;
     */
    public boolean isEmptyDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63036")) {
            return ((Boolean) ipChange.ipc$dispatch("63036", new Object[]{this})).booleanValue();
        }
        return isDrawableSameWith(null);
    }

    /**
     * Takes effect on the next drawBottom; no invalidate is issued here.
     */
    public void setForceDrawBg(boolean forceDraw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63046")) {
            ipChange.ipc$dispatch("63046", new Object[]{this, Boolean.valueOf(forceDraw)});
        } else {
            forceDrawBg = forceDraw;
        }
    }

    /**
     * White, fake-bold, size13 text with an italic font from the assets; the typeface is loaded
     * once and shared by all instances.
     */
    private Paint getLTPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63062")) {
            return (Paint) ipChange.ipc$dispatch("63062", new Object[]{this});
        }
        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setAntiAlias(true);
            labelPaint.setColor(0xffffffff);
            labelPaint.setFakeBoldText(true);
            labelPaint.setTextSize(size13);
            if (labelTypeface == null) {
                labelTypeface = Typeface.createFromAsset(getResources().getAssets(), "Trebuchet_MS_Italic.ttf");
            }
            labelPaint.setTypeface(labelTypeface);
        }
        return labelPaint;
    }

    /**
     * White size11 text for the bottom-left overlay; a separate object from the top-right and
     * bottom-right paints even though the settings match.
     */
    private Paint getLBPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63069")) {
            return (Paint) ipChange.ipc$dispatch("63069", new Object[]{this});
        }
        if (bottomLeftPaint == null) {
            bottomLeftPaint = new Paint();
            bottomLeftPaint.setAntiAlias(true);
            bottomLeftPaint.setColor(0xffffffff);
            bottomLeftPaint.setTextSize(size11);
            bottomLeftPaint.setFakeBoldText(false);
        }
        return bottomLeftPaint;
    }

    /**
     * White size11 text, also used as the paint when drawing cached tag bitmaps.
     */
    private Paint getRTPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63076")) {
            return (Paint) ipChange.ipc$dispatch("63076", new Object[]{this});
        }
        if (topRightPaint == null) {
            topRightPaint = new Paint();
            topRightPaint.setAntiAlias(true);
            topRightPaint.setColor(0xffffffff);
            topRightPaint.setTextSize(size11);
            topRightPaint.setFakeBoldText(false);
        }
        return topRightPaint;
    }

    /**
     * White size11 text for type-1000 bottom-right text.
     */
    private Paint getRBPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63086")) {
            return (Paint) ipChange.ipc$dispatch("63086", new Object[]{this});
        }
        if (bottomRightPaint == null) {
            bottomRightPaint = new Paint();
            bottomRightPaint.setAntiAlias(true);
            bottomRightPaint.setColor(0xffffffff);
            bottomRightPaint.setTextSize(size11);
            bottomRightPaint.setFakeBoldText(false);
        }
        return bottomRightPaint;
    }

    /**
     * The paint is shared but scoreColor is per instance, so its color is reapplied on each call
     * whenever it differs.
     */
    private Paint getScorePaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63090")) {
            return (Paint) ipChange.ipc$dispatch("63090", new Object[]{this});
        }
        if (scorePaint == null) {
            scorePaint = new Paint();
            scorePaint.setAntiAlias(true);
            scorePaint.setTextSize(size13);
            scorePaint.setFakeBoldText(false);
            if (scoreTypeface == null) {
                scoreTypeface = Typeface.createFromAsset(getResources().getAssets(), "Trebuchet_MS_Bold.ttf");
            }
            scorePaint.setTypeface(scoreTypeface);
        }
        if (scorePaint.getColor() != scoreColor) {
            scorePaint.setColor(scoreColor);
        }
        return scorePaint;
    }

    /**
     * Shared paint recolored to this instance's bgColor when needed.
     */
    private Paint getBgPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63101")) {
            return (Paint) ipChange.ipc$dispatch("63101", new Object[]{this});
        }
        if (bgPaint == null) {
            bgPaint = new Paint();
        }
        if (bgPaint.getColor() != bgColor) {
            bgPaint.setColor(bgColor);
        }
        return bgPaint;
    }

    /**
     * Shared paint recolored to this instance's adFillColor when needed.
     */
    private Paint getAdFillPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63108")) {
            return (Paint) ipChange.ipc$dispatch("63108", new Object[]{this});
        }
        if (adFillPaint == null) {
            adFillPaint = new Paint();
        }
        if (adFillPaint.getColor() != adFillColor) {
            adFillPaint.setColor(adFillColor);
        }
        return adFillPaint;
    }

    /**
     * Per-instance blue paint for the debug square.
     */
    private Paint getDebugPaint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63122")) {
            return (Paint) ipChange.ipc$dispatch("63122", new Object[]{this});
        }
        if (debugPaint == null) {
            debugPaint = new Paint();
            debugPaint.setAntiAlias(true);
            debugPaint.setColor(Color.BLUE);
        }
        return debugPaint;
    }

    /**
     * Any color other than the theme default clears the error image, placeholder image and
     * placeholder foreground; setting the default again does not restore them.
     */
    public void setBgColor(int bgColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63128")) {
            ipChange.ipc$dispatch("63128", new Object[]{this, Integer.valueOf(bgColor)});
            return;
        }
        this.bgColor = bgColor;
        if (bgColor != defaultBgColor) {
            setErrorImageResId(0);
            setPlaceHoldImageResId(0);
            setPlaceHoldForeground(null);
        }
    }

    /**
     * No invalidate; the new color is applied by getScorePaint on the next draw.
     */
    public void setScoreColor(int scoreColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63138")) {
            ipChange.ipc$dispatch("63138", new Object[]{this, Integer.valueOf(scoreColor)});
        } else {
            this.scoreColor = scoreColor;
        }
    }

    /**
     * "Img" parses the CSS background color, keeping the current bgColor when parsing falls back.
     * "Score" first saves the current scoreColor in a view tag, once, while the tag still reads 0,
     * so resetCss can restore it. Other keys are ignored.
     */
    @Override
    public void bindCss(String key, Css data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63146")) {
            ipChange.ipc$dispatch("63146", new Object[]{this, key, data});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "Img":
                setBgColor(CssColorUtils.parseColor(data.backgroundColor, bgColor));
                break;
            case "Score":
                if (CssTagUtils.getIntTag(this, R.id.tag_css_color) == 0) {
                    CssTagUtils.setIntTag(this, R.id.tag_css_color, scoreColor);
                }
                setScoreColor(CssColorUtils.parseColor(data.color, scoreColor));
                break;
        }
    }

    /**
     * "Img" goes back to the theme default. "Score" restores the saved tag color only when it is
     * non-zero, so a saved color of exactly 0 is treated as not saved.
     */
    @Override
    public void resetCss(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63153")) {
            ipChange.ipc$dispatch("63153", new Object[]{this, key});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "Img":
                setBgColor(defaultBgColor);
                break;
            case "Score":
                final int tmp = CssTagUtils.getIntTag(this, R.id.tag_css_color);
                if (tmp != 0) {
                    setScoreColor(tmp);
                }
                break;
        }
    }

    /**
     * Read by drawAdFill on the next draw; no invalidate is issued here.
     */
    public void setForceImgBg(boolean forceBg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63157")) {
            ipChange.ipc$dispatch("63157", new Object[]{this, Boolean.valueOf(forceBg)});
        } else {
            forceImgBg = forceBg;
        }
    }

    /**
     * Uses getWidth/getHeight, the view's laid-out size, to place a debugSize square in the
     * bottom-right corner.
     */
    @Override
    protected void drawDebugRect(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63163")) {
            ipChange.ipc$dispatch("63163", new Object[]{this, canvas});
            return;
        }
        if (debugFlagA || debugFlagB) {
            int left = getWidth() - debugSize;
            int top = getHeight() - debugSize;
            if (debugRect == null) {
                debugRect = new Rect();
            }
            debugRect.set(left, top, getWidth(), getHeight());
            canvas.drawRect(debugRect, getDebugPaint());
        }
    }

    /**
     * With debugging on, an ACTION_DOWN inside the square returns true so the gesture stays with
     * this view. An ACTION_UP inside it calls the listener and then still goes to super. A down
     * outside the square and all other actions fall through to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63171")) {
            return ((Boolean) ipChange.ipc$dispatch("63171", new Object[]{this, event})).booleanValue();
        }
        if (debugFlagA || debugFlagB) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (debugRect.contains(x, y)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    return super.onTouchEvent(event);
            }
            if (debugClickListener != null && debugRect.contains(x, y)) {
                debugClickListener.onClick(this);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDebugClickListener(OnDebugClickListener l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63194")) {
            ipChange.ipc$dispatch("63194", new Object[]{this, l});
        } else {
            debugClickListener = l;
        }
    }

    /**
     * Receives the view whose debug square was tapped.
     */
    public interface OnDebugClickListener {
        void onClick(View view);
    }
}
