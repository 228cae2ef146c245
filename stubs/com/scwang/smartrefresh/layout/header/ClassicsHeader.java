// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the standard view shown above the
// content: a spinning progress bar, and under it the time of the last refresh once one is given.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    private final TextView lastUpdateText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (24 * density);
        int pad = (int) (12 * density);
        setPadding(0, pad, 0, pad);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(new ProgressBar(context), new LinearLayout.LayoutParams(size, size));
        lastUpdateText = new TextView(context);
        lastUpdateText.setTextSize(12);
        lastUpdateText.setVisibility(GONE);
        column.addView(lastUpdateText);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(column, params);
    }

    // Shows when the list was last refreshed; a time at or before the epoch shows nothing.
    public ClassicsHeader setLastUpdateTime(Date time) {
        if (time == null || time.getTime() <= 0) {
            lastUpdateText.setVisibility(GONE);
            return this;
        }
        lastUpdateText.setText(DateFormat.format("MM-dd HH:mm", time));
        lastUpdateText.setVisibility(VISIBLE);
        return this;
    }
}
