package com.youku.laifeng.baselib.commonwidget.expression.listener;

public interface ExpressionClickListener {
}
