/*
 * Draws a list of strings on one line as outlined tags, each box padded around its text and
 * separated by tagInterval. onDraw walks the tags left to right and asks drawTag for each width.
 * drawTag calls drawTagText, which fits the text into the remaining width with breakText and
 * appends an ellipsis when the text is cut, and then draws the outline. The first tag that cannot
 * fit a single character ends the pass. Static defaults are computed once and fill in any missing
 * XML attributes, and the paints and font metrics are built lazily.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.R;
import com.youku.resource.utils.ThemeConfig;
import com.youku.resource.utils.TextBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行标签文字布局：每个标签带描边，放不下的标签文字用省略号截断。
 */
public class TagsView extends View {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, the call is forwarded to this
     * hook instead of running. setOnClickListener reverses the test and throws when the hook
     * declines.
     */
    private static transient IpChange $ipChange;

    /**
     * 文字大小 (sp w dp)
     */
    protected int mTextSize;
    /**
     * 文字颜色
     */
    protected int mTextColor;
    protected int mStrokeColor;
    /**
     * 描边大小 (sp w dp)
     */
    protected int mStrokeWidth;
    protected int strokeRadius;
    protected List<String> tags;
    /**
     * 标签间距 (sp w dp)
     */
    protected int tagInterval;
    /**
     * 设置左右标签文字的间距 (dp)
     */
    protected int fontPadding;

    /**
     * 设置左边标签文字的间距 (dp)
     */
    protected int fontPaddingStart;
    /**
     * 设置右边标签文字的间距 (dp)
     */
    protected int fontPaddingEnd;

    /**
     * Holds each drawn tag's right boundary, placed at the middle of the gap that follows the tag.
     * onDraw grows it to the tag count and never shrinks it.
     */
    protected int[] tagEnds = new int[4];

    private TextPaint mTextPaint;
    private Paint.FontMetrics textFontMetrics;
    private Paint strokePaint;
    /**
     * One-slot out parameter through which breakText reports the width of the characters that
     * fitted.
     */
    private float[] textWidth = new float[1];
    /**
     * Stays negative until getTagEllipsizeWidth measures the ellipsis once.
     */
    private float ellipsisWidth = -1;
    private TextBuffer ellipsisBuffer = new TextBuffer();
    /**
     * X of the last ACTION_UP in view coordinates, the same coordinates tagEnds uses; it is -1
     * until the first touch ends.
     */
    private float lastTouchX = -1;
    private TagClickListener tagClickListener;
    /**
     * Shared by all instances. defaultTextSize also marks whether initDefaults has already run.
     */
    private static int defaultTextSize = -1;
    private static int defaultTextColor;
    private static int defaultStrokeWidth;
    private static int defaultStrokeRadius = -1;
    private static int defaultStrokeColor;
    private static int defaultTagInterval;
    private static int defaultFontPadding;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context, attrs);
        readAttributes(context, attrs);
        setup();
    }

    private void initDefaults(@NonNull Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62484")) {
            change.ipc$dispatch("62484", new Object[]{this, context, attrs});
            return;
        }
        // Runs once per process. After the first instance stores a positive text size, later
        // instances reuse these values, so the density and theme colours read here are not
        // refreshed.
        if (defaultTextSize > 0) {
            return;
        }
        float density;
        Resources resources = context.getResources();
        defaultTextSize = resources.getDimensionPixelSize(R.dimen.resource_size_9);

        defaultTextColor = (Integer) ThemeConfig.getInstance()
            .getColorMap()
            .get("ykn_tertiaryInfo");
        density = resources.getDisplayMetrics().density;
        // Half a dp, rounded: density 3 gives (int) 2.0 = 2 px, and density 0.75 gives 0, which is
        // raised to 1 so the outline stays visible.
        defaultStrokeWidth = (int)(density * .5f + .5);
        if (defaultStrokeWidth <= 0) {
            defaultStrokeWidth = 1;
        }
        defaultStrokeRadius = (int)(density * 2 + .5);

        defaultStrokeColor = (Integer) ThemeConfig.getInstance()
            .getColorMap()
            .get("ykn_quaternaryInfo");
        // At density 3 this gives (int) 9.5 = 9 px between tags and (int) 6.5 = 6 px of text
        // padding.
        defaultTagInterval = (int)(density * 3 + .5);
        defaultFontPadding = (int)(density * 2 + .5);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62529")) {
            change.ipc$dispatch("62529", new Object[]{this, context, attrs});
            return;
        }

        //no attributes, use defaults
        if (attrs == null) {
            mTextSize = defaultTextSize;
            mTextColor = defaultTextColor;
            mStrokeWidth = defaultStrokeWidth;
            strokeRadius = defaultStrokeRadius;
            mStrokeColor = defaultStrokeColor;
            tagInterval = defaultTagInterval;
            fontPadding = defaultFontPadding;
            this.fontPaddingStart = fontPadding;
            this.fontPaddingEnd = fontPadding;
            return;
        }

        //read attributes
        TypedArray a = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.TagsView, 0, 0);
        mTextSize = a.getDimensionPixelSize(R.styleable.TagsView_textSize, defaultTextSize);
        mTextColor = a.getColor(R.styleable.TagsView_textColor, defaultTextColor);
        mStrokeWidth =
            a.getDimensionPixelSize(R.styleable.TagsView_strokeWidthYK, defaultStrokeWidth);
        strokeRadius = a.getDimensionPixelSize(R.styleable.TagsView_strokeRadius, defaultStrokeRadius);
        mStrokeColor = a.getColor(R.styleable.TagsView_strokeColorYK, defaultStrokeColor);
        tagInterval =
            a.getDimensionPixelSize(R.styleable.TagsView_tagInterval, defaultTagInterval);
        fontPadding =
            a.getDimensionPixelSize(R.styleable.TagsView_fontPadding, defaultFontPadding);
        // Each side falls back to fontPadding, which itself fell back to the default, so
        // fontPadding alone can set both sides.
        this.fontPaddingStart =
            a.getDimensionPixelSize(R.styleable.TagsView_fontPaddingStart, fontPadding);
        this.fontPaddingEnd =
            a.getDimensionPixelSize(R.styleable.TagsView_fontPaddingEnd, fontPadding);

        a.recycle();
    }

    //region Getters and Setters
    public void setTagTextColor(int textColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62598")) {
            change.ipc$dispatch("62598", new Object[]{this, textColor});
            return;
        }
        // Zero restores the default colour, so fully transparent (ARGB 0) cannot be chosen. If the
        // paint does not exist yet, it picks up mTextColor when it is created.
        if (textColor == 0) {
            textColor = defaultTextColor;
        }
        if (textColor == mTextColor) {
            return;
        }
        mTextColor = textColor;
        if (mTextPaint != null) {
            mTextPaint.setColor(mTextColor);
        }
    }

    public void setStrokeColor(int strokeColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62648")) {
            change.ipc$dispatch("62648", new Object[]{this, strokeColor});
            return;
        }
        // Same zero-means-default rule as setTagTextColor.
        if (strokeColor == 0) {
            strokeColor = defaultStrokeColor;
        }
        if (strokeColor == mStrokeColor) {
            return;
        }
        mStrokeColor = strokeColor;
        if (strokePaint != null) {
            strokePaint.setColor(mStrokeColor);
        }
    }

    public void setOnTagClickListener(TagClickListener tagClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62673")) {
            change.ipc$dispatch("62673", new Object[]{this, tagClickListener});
            return;
        }
        this.tagClickListener = tagClickListener;
    }

    @Override public void setOnClickListener(@Nullable OnClickListener l) {
        IpChange change = $ipChange;
        // Unless the hook accepts this key, the call always throws, and the message directs
        // callers to setOnTagClickListener.
        if (!AndroidInstantRuntime.support(change, "62674")) {
            throw new UnsupportedOperationException("Please use setOnTagClickListener instead.");
        }
        change.ipc$dispatch("62674", new Object[]{this, l});
    }

    //endregion

    //region Touch events


    @Override public boolean onTouchEvent(MotionEvent e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62678")) {
            return (Boolean) change.ipc$dispatch("62678", new Object[]{this, e});
        }
        // Only the lift-off position is recorded; all other handling is left to View.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            lastTouchX = e.getX();
        }
        return super.onTouchEvent(e);
    }

    //endregion

    //region Drawing
    @Override protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62692")) {
            change.ipc$dispatch("62692", new Object[]{this, canvas});
            return;
        }

        if (tags == null || tags.size() == 0) {
            return;
        }

        final int len = tags.size();
        ensureTagEndsCapacity(len);

        int x = getPaddingLeft();
        int maxStartX;

        int tagWidth;
        for (int i = 0; i < len; i++) {
            // Example with paddingLeft 0, stroke 1, both paddings 2, interval 3 and text width
            // 20.6: drawTag returns 20 + 3 + 2 + 2 + 2 = 29, tagEnds[0] becomes 29 - 1 = 28, and
            // the next tag starts at x = 29.
            tagWidth = drawTag(canvas, tags.get(i), x);
            // Zero means not even one character fitted. Later tags are not drawn, and their
            // tagEnds entries keep values from earlier draws.
            if (tagWidth <= 0) {
                break;
            }

            x += tagWidth;


            maxStartX = x - (tagInterval >> 1);
            tagEnds[i] = maxStartX;
        }
    }

    private void ensureTagEndsCapacity(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62700")) {
            change.ipc$dispatch("62700", new Object[]{this, count});
            return;
        }
        if (tagEnds.length < count) {
            tagEnds = new int[count];
        }
    }

    private int drawTag(Canvas canvas, String tag, int x) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62716")) {
            return (Integer) change.ipc$dispatch("62716", new Object[]{this, canvas, tag, x});
        }

        Paint.FontMetrics fontMetrics = getTextFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float height = getMeasuredHeight();
        // Gives the top of the text box, centring the text height plus both stroke widths: height
        // 20, descent minus ascent 12 and stroke 1 give (20 - 12 - 2) / 2 = 3.
        int texty = (int)((height - textHeight - (mStrokeWidth << 1)) / 2.0f);

        float textW = drawTagText(canvas, tag, x, texty);
        // Nothing is outlined when no text was drawn, and the 0 returned stops onDraw.
        if (textW <= 0) {
            return 0;
        }
        Paint strokePaint = getStrokePaint();

        // Despite the name, this is the box's absolute right edge: x plus the text, both strokes
        // and both paddings.
        float textWidthWithPadding =
            x + textW + (mStrokeWidth << 1) + fontPaddingStart + fontPaddingEnd;

        float top = 0;
        float bottom = height;

        // The outline is inset by half the stroke width because the stroke is centred on the path.
        // With a 1 px stroke, 1 >> 1 is 0 and there is no inset.
        int x2 = mStrokeWidth >> 1;
        float left = x + x2;
        float right = textWidthWithPadding - x2;
        float left2 = top + x2;
        float right2 = bottom - x2;
        // The float-coordinate drawRoundRect overload exists from API 21, so older devices get
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, left2, right, right2, this.strokeRadius, this.strokeRadius,
                strokePaint);
        } else {
            canvas.drawRect(left, left2, right, right2, strokePaint);
        }

        // Unlike the outline, the returned advance truncates the text width to an int and adds
        // tagInterval, which places the gap after the box.
        return (int)textW + tagInterval + (mStrokeWidth << 1) + fontPaddingStart + fontPaddingEnd;
    }

    private float drawTagText(Canvas canvas, String tag, int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62729")) {
            return (Float) change.ipc$dispatch("62729", new Object[]{this, canvas, tag, x, y});
        }

        final TextPaint textPaint = getTextPaint();
        // The space left runs from x to the view's measured width, minus both strokes and both
        // paddings.
        final float paddingX = (mStrokeWidth << 1) + fontPaddingStart + fontPaddingEnd;
        final float availableWidth = getMeasuredWidth() - x - paddingX;
        final int measured = textPaint.breakText(tag, true, availableWidth, textWidth);
        if (measured <= 0) {
            return 0;
        }
        Paint.FontMetrics fontMetrics = getTextFontMetrics();

        // Example: 50 px available, 8 characters fit in 48 px, and the ellipsis is 6 px. Since 54
        // > 50, the eighth character (say 5 px) is dropped, and the reported width is 48 + 6 - 5 =
        // 49. At most one character is removed.
        if (measured < tag.length()) {
            float ellipsisWidth;
            int leftIndex;
            float ellipsizeWidth;
            // The shared buffer is reset through its size rather than reallocated, so every
            // truncated tag reuses it.
            ellipsisBuffer.size = 0;
            ellipsisBuffer.appendRange(tag, 0, measured);
            ellipsisWidth = getTagEllipsizeWidth();
            ellipsizeWidth = 0;
            if (textWidth[0] + ellipsisWidth > availableWidth) {
                leftIndex = ellipsisBuffer.size;
                ellipsisBuffer.removeLast();
                ellipsizeWidth = textPaint.measureText(tag, ellipsisBuffer.size, leftIndex);
            }
            textWidth[0] += ellipsisWidth - ellipsizeWidth;

            ellipsisBuffer.append(
                "\u2026", 0);
            // The baseline sits below the box top by the stroke width minus the negative ascent,
            // so texty 3, stroke 1 and ascent -10 give 14. The text starts after the left stroke
            // and the start padding.
            canvas.drawText(ellipsisBuffer.chars, 0, ellipsisBuffer.size,
                x + mStrokeWidth + fontPaddingStart, mStrokeWidth - fontMetrics.ascent + y,
                textPaint);
        } else {
            canvas.drawText(tag, 0, measured, x + mStrokeWidth + fontPaddingStart,
                mStrokeWidth - fontMetrics.ascent + y, textPaint);
        }
        // This is the fitted width, including the ellipsis when one was added.
        return textWidth[0];
    }

    //endregion

    //region Utils

    private float getTagEllipsizeWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62756")) {
            return (Float) change.ipc$dispatch("62756", new Object[]{this});
        }
        // Measured once. The text size is set only when the text paint is created, so the cached
        // width stays valid.
        if (ellipsisWidth <= 0) {
            ellipsisWidth = getTextPaint().measureText("\u2026");
        }
        return ellipsisWidth;
    }

    private List<String> getTagsList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62763")) {
            return (List<String>) change.ipc$dispatch("62763", new Object[]{this});
        }
        if (tags == null) {
            // Created with room for four tags on first request.
            tags = new ArrayList<>(4);
        }
        return tags;
    }

    private TextPaint getTextPaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62770")) {
            return (TextPaint) change.ipc$dispatch("62770", new Object[]{this});
        }
        // Colour and size are copied from the fields at creation. Later colour changes reach the
        // paint through setTagTextColor.
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(mTextColor);
            mTextPaint.setTextSize(mTextSize);
        }
        return mTextPaint;
    }

    private Paint getStrokePaint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62776")) {
            return (Paint) change.ipc$dispatch("62776", new Object[]{this});
        }
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(mStrokeColor);
            // STROKE style makes drawTag draw only the outline of each box.
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(mStrokeWidth);
        }
        return strokePaint;
    }

    private Paint.FontMetrics getTextFontMetrics() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62782")) {
            return (Paint.FontMetrics) change.ipc$dispatch("62782", new Object[]{this});
        }
        if (textFontMetrics == null) {
            // Cached like the paint, whose text size never changes, so the metrics match every
            // draw.
            textFontMetrics = getTextPaint().getFontMetrics();
        }
        return textFontMetrics;
    }

    private void setup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62566")) {
            change.ipc$dispatch("62566", new Object[]{this});
        }
    }

    //endregion

    public interface TagClickListener {

    }
}
