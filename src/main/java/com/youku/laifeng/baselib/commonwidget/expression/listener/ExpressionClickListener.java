package com.youku.laifeng.baselib.commonwidget.expression.listener;

/**
 * A key of the expression panel was pressed: its text (the resource name, or "lf_delete" for
 * the delete key) and its drawable.
 */
public interface ExpressionClickListener {

    void onExpressionClick(String text, int resId);
}
