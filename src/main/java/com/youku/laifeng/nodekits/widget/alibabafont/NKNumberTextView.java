/*
 * Text view that gets its typeface from AlibabaFontHelper while attached to a window. On attach it
 * sets the typeface the helper resolves for this view and turns off font padding. On detach it
 * sets a null typeface and then calls the helper's clearTypeface for this view before finishing
 * the normal detach.
 */
package com.youku.laifeng.nodekits.widget.alibabafont;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.youku.laifeng.uikit.alibabafont.scans.AlibabaFontHelper;

public class NKNumberTextView extends AppCompatTextView {
    public NKNumberTextView(Context context) {
        super(context);
    }

    public NKNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NKNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTypeface(AlibabaFontHelper.resolveTypeface(this));
        setIncludeFontPadding(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        setTypeface(null);
        AlibabaFontHelper.clearTypeface(this);
        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        // Asks the helper on every call instead of returning the typeface stored on the view, so
        // the result can differ from what setTypeface last stored, for example the null set on
        // detach.
        return AlibabaFontHelper.resolveTypeface(this);
    }
}
