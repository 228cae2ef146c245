// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the standard view shown below the content: a spinning progress bar.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Holds only a centred progress bar, while the library's footer also shows an arrow and a text
     * that follows the pull.
     */
    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        int pad = (int) (18 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(new ProgressBar(context), params);
    }
}
