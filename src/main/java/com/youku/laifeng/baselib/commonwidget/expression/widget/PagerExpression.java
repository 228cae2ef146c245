package com.youku.laifeng.baselib.commonwidget.expression.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.List;
import java.util.Map;

/**
 * One page of the expression panel: a grid of expression cells, each a map with the cell's
 * drawable ("RESOURCE_ID") and name ("RESOURCE_NAME").
 */
public abstract class PagerExpression extends RelativeLayout {

    protected NoScrollGridView mGridview;
    protected ExpressionClickListener mListener;
    protected List<Map<String, Object>> listItems;

    public PagerExpression(Context context) {
        super(context);
    }

    public PagerExpression(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the page with the expressions numbered from start (inclusive) to end (exclusive). */
    public abstract void init(int start, int end, ExpressionClickListener listener);
}
