/*
 * Abstract RelativeLayout base for a page of expressions: it holds the grid, the list of key-value
 * rows and the callback for subclasses to fill in, and its constructors only pass through to
 * RelativeLayout.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youku.laifeng.liblivehouse.control.expression.ExpressionCallback;

import java.util.List;
import java.util.Map;

public abstract class PagerExpression extends RelativeLayout {
    protected NoScrollGridView gridView = null;
    protected List<Map<String, Object>> dataList = null;

    protected ExpressionCallback adapter = null;

    public PagerExpression(Context context) {
        super(context);
    }

    public PagerExpression(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
