package com.youku.laifeng.baselib.commonwidget.expression;

public class ExpressionPanel {
}
