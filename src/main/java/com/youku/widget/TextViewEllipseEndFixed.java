/*
 * Below API 14 it emulates end ellipsizing for multi-line text: a pending check, cleared by each
 * change that affects layout, makes onDraw cut the text to the allowed lines plus "...". getText
 * keeps returning the untruncated text to callers.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 修复在android2.x下，只支持ellipsize=end的问题
 *
 * 该控件既支持2.x，又支持4.x下的ellipsize的功能，兼容老版本
 *
 */
public class TextViewEllipseEndFixed extends TextView {
    /**
     * Parsed from the legacy string SDK field; true on API levels below 14.
     */
    private static final boolean needsEllipsisFix = Integer.parseInt(Build.VERSION.SDK) < 14;

    /**
     * True means no truncation pass is pending; it is always true when no fix is needed.
     */
    private boolean mChecked;
    private boolean singleLine;
    private int ellipsisWidth;
    private int maxLines;
    private CharSequence originalText;

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mChecked = !needsEllipsisFix;
    }

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChecked = !needsEllipsisFix;
    }

    public TextViewEllipseEndFixed(Context context) {
        super(context);
        mChecked = !needsEllipsisFix;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        super.setSingleLine(singleLine);
    }

    @Override
    public void setMaxLines(int maxlines) {
        this.maxLines = maxlines;
        // The check is queued only for more than one line on old platforms; otherwise it is marked
        // done.
        mChecked = maxlines > 1 && needsEllipsisFix ? false : true;
        super.setMaxLines(maxlines);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        mChecked = !needsEllipsisFix;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        mChecked = !needsEllipsisFix;
        originalText = null;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mChecked = !needsEllipsisFix;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mChecked = false;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // On old platforms an END request is not passed to TextView. Single-line mode is turned
        // off instead, and onDraw truncates by hand.
        if (needsEllipsisFix && where.equals(TextUtils.TruncateAt.END)) {
            mChecked = !needsEllipsisFix;
            if (singleLine) {
                setSingleLine(false);
            }
        } else {
            super.setEllipsize(where);
            mChecked = true;
        }
    }

    @Override
    public CharSequence getText() {
        // While the text is truncated, callers get the full text rather than the one shown with
        // "...".
        if (originalText != null)
            return originalText;
        else
            return super.getText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsisFix && mChecked == false) {
            mChecked = true;

            Layout layout = super.getLayout();

            // An unset maxLines (0) counts as one line.
            int maxLines = this.maxLines > 0 ? this.maxLines : 1;

            if (layout.getLineCount() > maxLines) {
                if (ellipsisWidth == 0) {
                    ellipsisWidth = (int) getPaint().measureText("...");
                }
                originalText = super.getText();
                int lineWidth = layout.getWidth();
                int lineDescent = (int) layout.getLineWidth(maxLines - 1);
                // Character offset where the last allowed line ends.
                int end = layout.getLineEnd(maxLines - 1);
                if (lineDescent + ellipsisWidth > lineWidth) {
                    float textSize = lineDescent + ellipsisWidth - lineWidth;
                    end = end - (int) (textSize / super.getTextSize()) - (textSize % super.getTextSize() == 0 ? 0 : 1);
                }
                CharSequence fullText = originalText;
                super.setText(fullText.subSequence(0, end) + "...");
                // setText triggers onTextChanged, which clears originalText, so the full text is
                // stored again afterwards.
                originalText = fullText;
            }
        }

        super.onDraw(canvas);
    }
}
