/*
 * A TextView that tells the framework it always has focus, so TextView's marquee scrolling keeps
 * running even when another view holds focus. The three constructors only forward to TextView, and
 * isFocused first checks whether a patch replaces it before returning its fixed answer.
 */
package com.youku.miniplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AlwaysMarqueeTextView extends TextView {
    /**
     * Starts null; whenever AndroidInstantRuntime.support accepts it for a method's string id,
     * that method runs through ipc$dispatch instead of its own body.
     */
    private static transient IpChange $ipChange;

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Always report focus so the marquee keeps scrolling.
    @Override
    public boolean isFocused() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55251")) {
            return (Boolean) change.ipc$dispatch("55251", new Object[]{this});
        }
        return true;
    }
}
