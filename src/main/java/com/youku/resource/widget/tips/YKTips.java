/*
 * A text view subclass whose two constructors each call an init override that does nothing, so the
 * passed attributes are not read by this class.
 */
package com.youku.resource.widget.tips;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.resource.widget.YKTextView;

public class YKTips extends YKTextView {
    public YKTips(Context context) {
        super(context);
        init(context, null);
    }

    public YKTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Deliberately skips the base text view setup.
    }
}
