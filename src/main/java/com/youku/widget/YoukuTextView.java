/*
 * Text view measured as a square of the width offered by the parent, ignoring the height spec.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YoukuTextView extends TextView{
    public YoukuTextView(Context context) {
        super(context);
    }

	public YoukuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.onMeasure is skipped, so the text's own size never affects the view's measured size.
     */
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
