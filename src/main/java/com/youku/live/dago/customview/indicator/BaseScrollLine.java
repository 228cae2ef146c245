/*
 * Abstract base for a scroll indicator: a plain View that takes on the ScrollLine contract. Its
 * three standard constructors pass straight to View and add no state of their own.
 */
package com.youku.live.dago.customview.indicator;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseScrollLine extends View implements ScrollLine {

    public BaseScrollLine(Context context) {
        super(context);
    }

    public BaseScrollLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScrollLine(Context context, @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

}
