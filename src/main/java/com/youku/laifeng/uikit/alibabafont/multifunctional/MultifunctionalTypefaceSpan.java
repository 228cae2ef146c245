/*
 * Span that switches a text run to a given Typeface object rather than to a family name; the text
 * view above uses it for digit runs. Drawing and measuring apply the same face, so measured widths
 * match what is drawn. When the previous face was bold or italic and the new face lacks that
 * style, the paint fakes it.
 */
package com.youku.laifeng.uikit.alibabafont.multifunctional;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MultifunctionalTypefaceSpan extends TypefaceSpan {
    private static transient IpChange $ipChange;
    private final Typeface typeface;

    public MultifunctionalTypefaceSpan(Typeface typeface) {
        // The family name passed up is never consulted, because both update methods are
        // overridden.
        super("");
        this.typeface = typeface;
    }

    @Override public void updateDrawState(TextPaint ds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13583")) {
            change.ipc$dispatch("13583", new Object[]{this, ds});
            return;
        }
        applyTypefaceStyle(ds,this.typeface);
    }

    @Override public void updateMeasureState(TextPaint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13585")) {
            change.ipc$dispatch("13585", new Object[]{this, paint});
            return;
        }
        applyTypefaceStyle(paint,this.typeface);
    }

    private static void applyTypefaceStyle(Paint p,Typeface typeface) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13587")) {
            change.ipc$dispatch("13587", new Object[]{p, typeface});
            return;
        }
        // A null typeface leaves the paint untouched, so the run keeps the surrounding font.
        if(typeface == null){
            return;
        }
        int oldStyle;
        Typeface old = p.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }
        // Keeps the style bits the old face had but the new face lacks. For an old BOLD_ITALIC (3)
        // over a plain face (0), 3 & ~0 = 3, so both fake bold and skew apply. Over a BOLD face
        // (1), 3 & ~1 = 2, so only the italic skew applies.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            p.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs to the right, imitating italic.
            p.setTextSkewX(-0.25f);
        }

        p.setTypeface(typeface);
    }
}
