/*
 * A text view whose typeface comes from AlibabaFontHelper while it is attached to a window and is
 * dropped again on detach. getTypeface asks the helper every time instead of returning the stored
 * typeface.
 */
package com.youku.laifeng.uikit.alibabafont.scans;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AlibabaScansTextView extends AppCompatTextView {

    public AlibabaScansTextView(Context context) {
        super(context);
    }

    public AlibabaScansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaScansTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The typeface is resolved on each attach, so a view that was detached and re-added gets
        // its font again.
        setTypeface(AlibabaFontHelper.resolveTypeface(this));
        setIncludeFontPadding(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view's own reference is cleared first, and only then does the helper clear its state
        // for this view, before the superclass detaches.
        setTypeface(null);
        AlibabaFontHelper.clearTypeface(this);
        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        return AlibabaFontHelper.resolveTypeface(this);
    }
}
