/*
 * A WebView that measures itself to the full height of its content, so it never scrolls internally
 * and scrolling is left to a parent.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NoScrollWebView extends WebView {
    public NoScrollWebView(final Context context) {
        super(context);
    }

    public NoScrollWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public NoScrollWebView(final Context context, final AttributeSet attrs, final int defStyle,
                           final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    //设置不滚动
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 still fits the 30-bit size field of a MeasureSpec, so the mode
        // bits stay intact; AT_MOST with this bound lets the height grow to fit the content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
