/*
 * Custom view that draws a one-line tag: a square image or fill color at the left edge, the title
 * starting at textStartOffset and cut with an ellipsis when it runs past the measured width, and
 * an arrow drawn right after the visible text. The constructor loads shared dimensions and
 * drawables into static fields, then per-instance attributes, and computes the fixed tag height
 * and text baseline from the font metrics. onMeasure sets the title width limit, and onDraw paints
 * background, title and arrow in that order, because the arrow's position comes from the text
 * width that the title layout stores. The CSS hooks change the title color and can restore the one
 * it had before.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.css.binder.CssBinder;
import com.youku.css.binder.ViewTagUtils;
import com.youku.css.color.ColorParser;
import com.youku.css.dto.Css;
import com.youku.resource.R;
import com.youku.resource.utils.TextBuffer;

public class DoubleFeedTagWidget extends View implements CssBinder {

    private static transient IpChange $ipChange;
    private int fillColor;
    private Drawable backgroundDrawable;
    /**
     * Static sizes, paints and bounds are shared by all instances and filled by the first one
     * constructed; -1 marks that the resources have not been loaded yet.
     */
    private static int defaultTitleSize = -1;
    private static int defaultTextColor;
    private static int tagPadding;
    private static int imageWidth;
    private static int imageHeight;
    private static int tagHeight;
    private static int textStartOffset;
    /**
     * Width the title may use, set in onMeasure; because it is static, the most recently measured
     * instance sets it for all.
     */
    private static int titleMaxWidth;
    private static TextPaint titlePaint;
    private static Paint fillPaint;
    private int titleTextSize;
    private int mTitleTextColor;
    private static float titleBaseline;
    private static Paint.FontMetrics titleFontMetrics;
    protected String mTitle;
    private int  titleLineOffset = 0;
    /**
     * Reusable buffers for cut title text; canFitTitle only ever uses index 0.
     */
    private TextBuffer[] titleSegments = new TextBuffer[3];
    /**
     * Pixel width of each laid-out segment; drawArrow reads index 0 to place the arrow after the
     * text.
     */
    private int[] segmentWidths = new int[3];
    private static Rect imageBounds;
    /**
     * Output slot for breakText, which writes the width of the characters that fit.
     */
    private float[] measureBuffer = new float[1];
    /**
     * Stays -1 until getTitleEllipsizeWidth measures the ellipsis.
     */
    private float ellipsisWidth = -1f;
    private static Drawable arrowDrawable;

    public DoubleFeedTagWidget(@NonNull Context context) {
        this(context, null);
    }

    public DoubleFeedTagWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleFeedTagWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context, attrs);
        initAttributes(context, attrs);
    }

    private void initResources(@NonNull Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62072")) {
            change.ipc$dispatch("62072", new Object[]{this, context, attrs});
            return;
        }
        // Skips the reload when sizes are already loaded and the cached default color still
        // matches the current resource color; a changed color reloads every shared value.
        if (defaultTitleSize > 0 && defaultTextColor == this.getResources().getColor(R.color.ykn_primary_info)) {
            return;
        }
        Resources resources = context.getResources();
        defaultTitleSize = resources.getDimensionPixelSize(R.dimen.resource_size_12);
        defaultTextColor = resources.getColor(R.color.ykn_primary_info);
        tagPadding = resources.getDimensionPixelOffset(R.dimen.resource_size_12);
        imageWidth = imageHeight = resources.getDimensionPixelSize(R.dimen.resource_size_21);
        textStartOffset = resources.getDimensionPixelSize(R.dimen.resource_size_24);
        arrowDrawable = getResources().getDrawable(R.drawable.double_feed_tag_arrow);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62100")) {
            change.ipc$dispatch("62100", new Object[]{this, context, attrs});
            return;
        }
        // Without XML attributes, the defaults loaded by initResources apply.
        if (attrs == null) {
            titleTextSize = defaultTitleSize;
            mTitleTextColor = defaultTextColor;
        } else {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.PhoneCommonTitlesWidget, 0, 0);
            titleTextSize = (int) a.getDimension(
                    R.styleable.PhoneCommonTitlesWidget_titleTextSize, defaultTitleSize);
            mTitleTextColor = a.getColor(
                    R.styleable.PhoneCommonTitlesWidget_titleTextColor, defaultTextColor);
            a.recycle();
        }
        // Creates the shared title paint if needed; getTitleFontMetrics below reads that paint, so
        // this call must come first.
        getTitlePaint();
        fillColor = getResources().getColor(R.color.ykn_primary_fill_color);
        getFillPaint();
        Paint.FontMetrics paint = getTitleFontMetrics();
        // Tag height is the font's full height plus padding above and below, and the baseline sits
        // half the tag down plus the distance from the glyph box centre to its bottom. Example:
        // top -14 and bottom 4 give height 18 and l = 9 - 4 = 5; with tagPadding 12 the tag is 42
        // high and the baseline is 21 + 5 = 26.
        float height = paint.bottom - paint.top;
        float l = height / 2 - paint.bottom;
        tagHeight = (int)(height + tagPadding * 2);
        titleBaseline = tagHeight / 2 + l;
        // Called here to build the static image rectangle while tagHeight is known.
        getImageBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62105")) {
            change.ipc$dispatch("62105", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Takes the spec size whatever its mode and always uses the fixed tagHeight; the title
        // limit is what remains after the text offset and a right padding, so width 300 with
        // offset 24 and padding 12 gives 264.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        titleMaxWidth = width - textStartOffset - tagPadding;
        setMeasuredDimension(width, tagHeight);
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62143")) {
            change.ipc$dispatch("62143", new Object[]{this, title});
            return;
        }
        // TextUtils.equals treats two nulls as equal, so repeating a title does no work; a redraw
        // is enough because the measured size never depends on the title.
        if (TextUtils.equals(title, mTitle)) {
            return;
        }
        mTitle = title;
        invalidate();
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62175")) {
            return (String) change.ipc$dispatch("62175", new Object[]{this});
        }
        return mTitle;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62284")) {
            change.ipc$dispatch("62284", new Object[]{this, canvas});
            return;
        }
        // Order matters: drawTitle runs layoutSegment, which stores the text width in
        // segmentWidths[0] that drawArrow then reads.
        drawImageBackground(canvas);
        drawTitle(canvas);
        drawArrow(canvas);
    }

    private void drawArrow(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62288")) {
            change.ipc$dispatch("62288", new Object[]{this, canvas});
            return;
        }
        int le = segmentWidths[0];
        int l = textStartOffset + le;
        int r = l + tagPadding;
        // The arrow is a tagPadding-sized box starting where the visible text ends and centred
        // vertically; the measured height equals tagHeight, so with tagHeight 42 and tagPadding 12
        // it spans 15 to 27.
        int t = (tagHeight - tagPadding) / 2;
        int b = (getMeasuredHeight() - tagPadding) / 2 + tagPadding;
        arrowDrawable.setBounds(l, t, r, b);
        arrowDrawable.draw(canvas);
    }

    private void drawImageBackground(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62295")) {
            change.ipc$dispatch("62295", new Object[]{this, canvas});
            return;
        }
        // Draws backgroundDrawable inside imageBounds when one is set; otherwise fills the same
        // rectangle with the fill color.
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(imageBounds);
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawRect(imageBounds, fillPaint);
        }
    }

    private Paint getFillPaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62325")) {
            return (Paint) change.ipc$dispatch("62325", new Object[]{this});
        }
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        // The paint is shared, so its color is reset to this instance's fillColor whenever the two
        // differ.
        if (fillPaint.getColor() != fillColor) {
            fillPaint.setColor(fillColor);
        }
        return fillPaint;
    }

    private Rect getImageBounds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62332")) {
            return (Rect) change.ipc$dispatch("62332", new Object[]{this});
        }
        // Built once for all instances: a square imageWidth wide at the left edge, centred
        // vertically, so with tagHeight 42 and imageHeight 21 it spans y 10 to 31.
        if (imageBounds == null) {
            int l = 0;
            int t = (tagHeight - imageHeight) / 2;
            int r = imageWidth;
            int b = (tagHeight - imageHeight) / 2 + imageHeight;
            imageBounds = new Rect(l, t, r, b);
        }
        return imageBounds;
    }


    private void drawTitle(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62374")) {
            change.ipc$dispatch("62374", new Object[]{this, canvas});
            return;
        }
        // A null or empty title draws nothing and skips layout.
        if (!TextUtils.isEmpty(mTitle)) {
            drawTitleText(canvas, getTitlePaint(), titleBaseline);
        }
    }

    private void drawTitleText(Canvas canvas, Paint paint, float baseline) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62417")) {
            change.ipc$dispatch("62417", new Object[]{this, canvas, paint, Float.valueOf(baseline)});
            return;
        }
        // Width -1 makes layoutSegment use titleMaxWidth; if the whole title fits it is drawn
        // directly, otherwise segment 0 holds the cut prefix with its ellipsis, and an empty
        // segment (no room) draws nothing.
        if (canFitTitle(-1, true)) {
            canvas.drawText(mTitle, textStartOffset, baseline, paint);
        } else if (titleSegments[0].size > 0) {
            canvas.drawText(titleSegments[0].chars, 0, titleSegments[0].size, textStartOffset, baseline, paint);
        }
    }

    private boolean canFitTitle(int totalWidth, boolean withTail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62475")) {
            return ((Boolean) change.ipc$dispatch("62475", new Object[]{this, Integer.valueOf(totalWidth), Boolean.valueOf(withTail)})).booleanValue();
        }
        // With withTail the ellipsis width is reserved so the cut text still fits once the
        // ellipsis is added; without it no ellipsis is appended.
        float EM = withTail ? getTitleEllipsizeWidth() : 0;
        return layoutSegment(totalWidth, titlePaint, mTitle, 0, EM);
    }

    private boolean layoutSegment(int availableWidth, TextPaint paint, String title,
                                  int segIndex, float EM_W) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62510")) {
            return ((Boolean) change.ipc$dispatch("62510", new Object[]{this, Integer.valueOf(availableWidth), paint, title, Integer.valueOf(segIndex), Float.valueOf(EM_W)})).booleanValue();
        }
        // A non-positive width means use titleMaxWidth.
        availableWidth = availableWidth <= 0 ? titleMaxWidth : availableWidth;
        // No room or no text: the segment is emptied and its width zeroed, so later reads find
        // nothing to draw.
        if (availableWidth <= 0 || TextUtils.isEmpty(title)) {
            TextBuffer buffer = getSegment(segIndex);
            buffer.size = 0;
            segmentWidths[segIndex] = 0;
            return false;
        }
        // breakText counts how many leading characters fit and writes their width into
        // measureBuffer[0].
        int count = paint.breakText(title, true, availableWidth, measureBuffer);
        if (count != title.length()) {
            // Title does not fit: keep what fits and, if requested, leave room for the ellipsis
            TextBuffer buffer = getSegment(segIndex);
            float totalWidth = measureBuffer[0];
            float lastCharWidth;
            buffer.size = 0;
            // If the fitting text plus the ellipsis overflows, one character is dropped to make
            // room and its width is kept to subtract. Example: available 100, nine characters
            // measuring 96, ellipsis 8 gives 104 > 100, so eight are kept; if the ninth was 11
            // wide the stored width is 96 + 8 - 11 = 93.
            if (measureBuffer[0] + EM_W > availableWidth && count > 0) {
                count--;
                buffer.append(title, 0, count);
                lastCharWidth = paint.measureText(title, count, count + 1);
            } else {
                buffer.append(title, 0, count);
                lastCharWidth = 0;
            }
            if (EM_W > 0) {
                buffer.appendFrom("\u2026", 0);
                segmentWidths[segIndex] = (int) (totalWidth + EM_W - lastCharWidth);
            } else {
                segmentWidths[segIndex] = (int) measureBuffer[0];
            }
            return false;
        }
        // The whole title fits: only its width is recorded, the buffer is left untouched, and the
        // caller draws mTitle itself.
        segmentWidths[segIndex] = (int) measureBuffer[0];
        return true;
    }

    private float getTitleEllipsizeWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62532")) {
            return ((Float) change.ipc$dispatch("62532", new Object[]{this})).floatValue();
        }
        // Measured once per instance with the shared title paint; the -1 start value triggers the
        // first measurement.
        if (ellipsisWidth <= 0) {
            ellipsisWidth = titlePaint.measureText("\u2026");
        }
        return ellipsisWidth;
    }

    private TextBuffer getSegment(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62546")) {
            return (TextBuffer) change.ipc$dispatch("62546", new Object[]{this, Integer.valueOf(index)});
        }
        // Each buffer is created on first use and then reused across draws.
        if (titleSegments[index] == null) {
            titleSegments[index] = new TextBuffer();
        }
        return titleSegments[index];
    }

    private TextPaint getTitlePaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62567")) {
            return (TextPaint) change.ipc$dispatch("62567", new Object[]{this});
        }
        // Created once for all instances with the color and text size of whichever instance calls
        // first; later color changes go through setTitleTextColor.
        if (titlePaint == null) {
            titlePaint = new TextPaint();
            titlePaint.setAntiAlias(true);
            titlePaint.setColor(mTitleTextColor);
            titlePaint.setTextSize(titleTextSize);
        }
        return titlePaint;
    }


    private Paint.FontMetrics getTitleFontMetrics() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62579")) {
            return (Paint.FontMetrics) change.ipc$dispatch("62579", new Object[]{this});
        }
        // Cached statically from the shared paint on first call, so every instance uses the same
        // metrics for tag height and baseline.
        if (titleFontMetrics == null) {
            titleFontMetrics = titlePaint.getFontMetrics();
        }
        return titleFontMetrics;
    }

    public void setTitleTextColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62587")) {
            change.ipc$dispatch("62587", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        // Zero means use the default text color.
        if (color == 0) {
            color = defaultTextColor;
        }
        // Nothing to do when both the stored color and the paint already match.
        if (color == mTitleTextColor && (titlePaint == null || titlePaint.getColor() == color)) {
            return;
        }
        mTitleTextColor = color;
        // The paint is shared by all instances, so the new color shows in each of them on their
        // next draw.
        if (titlePaint != null) {
            titlePaint.setColor(mTitleTextColor);
        }
        invalidate();
    }

    @Override
    public void applyCss(String moduleName, Css css) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62015")) {
            change.ipc$dispatch("62015", new Object[]{this, moduleName, css});
            return;
        }
        // Only the "Title" module is handled; any other name is ignored.
        switch (moduleName) {
            case "Title":
                // Saves the color in effect before the first CSS change, once, in a view tag for
                // applyDefaultCss to restore; a zero tag means nothing is saved yet.
                if (ViewTagUtils.getIntTag(this, R.id.tag_css_color) == 0) {
                    ViewTagUtils.setIntTag(this, R.id.tag_css_color, mTitleTextColor);
                }
                // The parsed color goes through setTitleTextColor, where a result of 0 falls back
                // to the default text color.
                setTitleTextColor(ColorParser.parseColor(css.color, mTitleTextColor));
                break;
        }

    }

    @Override
    public void applyDefaultCss(String modelName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62048")) {
            change.ipc$dispatch("62048", new Object[]{this, modelName});
            return;
        }
        // Reads the title color saved by applyCss; zero means no CSS color was ever applied, so
        // the current color stays.
        int defaultBgColor = ViewTagUtils.getIntTag(this, R.id.tag_css_color);
        if (defaultBgColor != 0) {
            setTitleTextColor(defaultBgColor);
        }
    }
}
