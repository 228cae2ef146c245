package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener.OnExpressionClickListener;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

/**
 * One page of the expression panel: a grid of expressions. The page is inflated from a layout
 * whose grid has the id expression_gridview; init fills it.
 */
public abstract class PagerExpression extends RelativeLayout {

    protected Context mContext;
    protected NoScrollGridView mGridview;
    protected OnExpressionClickListener mListener;

    public PagerExpression(Context context) {
        super(context);
        mContext = context;
    }

    public PagerExpression(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /** Fills the page with the expressions from sPager (inclusive) to ePager, and a delete key drawn with resDelete. */
    public abstract void init(int sPager, int ePager, OnExpressionClickListener listener, int resDelete);
}
