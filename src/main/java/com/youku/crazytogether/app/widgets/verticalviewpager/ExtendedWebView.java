/*
 * Adds to the platform WebView a test of whether its page can still scroll up (a negative
 * direction) or down.
 */
package com.youku.crazytogether.app.widgets.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasVerticalScrollRoom(int direction) {
        boolean result = false;
        int offset = computeVerticalScrollOffset();
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            result = offset > 0;
        } else {
            // The last pixel counts as the end: with a range of 500, offsets 499 and 500 both give
            // false.
            result = offset < range - 1;
        }

        return result;
    }

}
